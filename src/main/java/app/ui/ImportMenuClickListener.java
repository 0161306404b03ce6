/*
 * Handles the import menu item. It closes the popup, checks registration, then builds and shows
 * the import dialog. The dialog's views are handed to FileImporter's static fields, and the
 * file-picker, search, search-log and import controls are wired. Both path sets are cleared so
 * each new dialog searches from the start. Every path returns false.
 */
package app.ui;

import static cn.zendatix.queryprice.MainActivity.instance;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import android.app.AlertDialog;

import app.license.LicenseChecker;
import app.settings.ToastWrapper;

import cn.zendatix.queryprice.MainActivity;
import cn.zendatix.queryprice.R;

public class ImportMenuClickListener implements MenuItem.OnMenuItemClickListener {

    /**
     * The popup holding this item, dismissed first on each click.
     */
    public final PopupMenu menu;

    public ImportMenuClickListener(PopupMenu menu) {
        this.menu = menu;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Any failure to dismiss the popup is ignored, so the click still goes on.
        try{
            menu.dismiss();
        }catch (Throwable e){
            // do nothing
        }
        // An unregistered app gets a toast and no dialog.
        if (!LicenseChecker.isRegistered()) {
            ToastWrapper.makeText(instance, instance.getResources().getString(R.string.unregistered), 1).show();
            return false;
        };

        AlertDialog.Builder importAlertBuilder = new AlertDialog.Builder(instance);

        final View importView = LayoutInflater.from(instance).inflate(R.layout.import_dialog, null);
        // Stored before any import, because startImport finds its message view inside this layout.
        FileImporter.importView = importView;
        importAlertBuilder.setTitle(R.string.import_data);
        importAlertBuilder.setView(importView);
        // The dialog can be closed only by OK or by the automatic dismiss after a fully successful
        // import.
        importAlertBuilder.setCancelable(false);
        importAlertBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                MainActivity.focusBarcodeInput();
            }
        });

        final View importBtn = importView.findViewById(R.id.import_file_tv);
        importBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opens the system content picker for any file type with request code 1. The
                // choice comes back to the activity's onActivityResult under that code. The extra
                // hints the picker's starting location.
                Uri uri = Uri.parse("content://com.android.externalstorage.documents/root%3Apath");
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.putExtra ("android.provider.extra.INITIAL_URI", uri);
                instance.startActivityForResult(intent, 1);
            }
        });
        // The same view acts as both the picker button and the path display, so a found or chosen
        // path appears where tapping picks another.
        FileImporter.fileText = (TextView)importView.findViewById(R.id.import_file_tv);
        FileImporter.searchingText = (TextView)importView.findViewById(R.id.searching_tv);
        FileImporter.searchingText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(instance);

                final View dialogView = LayoutInflater.from(instance).inflate(R.layout.msg_dialog, null);
                alertBuilder.setView(dialogView);
                alertBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                TextView msgT = (TextView)dialogView.findViewById(R.id.msg_tv);;
                // Before the first search the log is null and the dialog shows empty text.
                msgT.setText(FileImporter.searchLog == null ? "" : FileImporter.searchLog.toString());
                alertBuilder.show();
            }
        });

        Button btn = (Button)importView.findViewById(R.id.search_btn);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new search starts only if 180000 ms (3 minutes) have passed since the last
                // start. SearchTask resets lastSearchTime to 0 when it ends, so the wait applies
                // only while a search runs or for at most three minutes.
                if (System.currentTimeMillis() - FileImporter.lastSearchTime < 3 * 60 * 1000) {// 上次搜索开始不到3分钟，视为仍在搜索
                    ToastWrapper.makeText(instance, "Searching...", Toast.LENGTH_LONG).show();
                } else {
                    FileImporter.lastSearchTime = System.currentTimeMillis();
                    final Thread thread = new Thread(new SearchTask());
                    thread.start(); //开始搜索
                }
            }
        });
        btn = (Button)importView.findViewById(R.id.import_btn);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Imports whatever path fileText currently shows.
                FileImporter.startImport();
            }
        });
        // Clearing before the dialog shows means files offered in an earlier dialog are offered
        // again.
        FileImporter.visitedPaths.clear();
        FileImporter.importedPaths.clear();
        FileImporter.searchDialog = importAlertBuilder.show();

        return false;
    }
}
