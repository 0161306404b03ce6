/*
 * Tests the data import dialog. A CSV chosen by path, picked through the activity result, or found
 * by searching external storage is loaded into the goods table, and its barcodes can then be
 * scanned. The dialog's views and the search's path sets live in static FileImporter fields, so
 * each test clears them first and openImportDialog fills the views as the menu item would. Imports
 * finish later, so tests wait for the completion toast before checking counts or scanning.
 */
package cn.zendatix.queryprice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.view.LayoutInflater;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.query.Goods;
import app.query.ImportState;
import app.ui.FileImporter;
import app.ui.SearchTask;
import query.FilePathResolver;

public class ImportTest extends AppTestBase {
    /**
     * The visited and imported path sets are static, so clearing them makes each search and import
     * start from nothing.
     */
    @Before
    public void noImportDialog() {
        FileImporter.importView = null;
        FileImporter.searchDialog = null;
        FileImporter.visitedPaths.clear();
        FileImporter.importedPaths.clear();
    }

    @Test
    public void importIsRefusedWhileUnregistered() {
        start();
        // Five taps open the hidden menu. While unregistered, the import item only toasts and
        // never builds the import view.
        for (int i = 0; i < 5; i++) {
            activity.findViewById(R.id.setup_iv).performClick();
        }
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.import_data_item, 0);
        idle();
        assertEquals("Unregistered", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(FileImporter.importView);
    }

    @Test
    public void importReplacesTheTableCountsAndLogsBadRows() throws Exception {
        // The header row is skipped. Rows 2 and 3 load: quotes and a leading apostrophe are
        // stripped, and a missing VIP price is allowed. The blank row 4, the two-column row 5 and
        // the non-numeric prices in rows 6 and 7 fail, giving 2 succeeded and 4 failed.
        File csv = csv("goods.csv", "barcode,name,retail,vip\n\"111\",\"Tea\",'12.5,\"9.9\"\n222,Coffee,3\n\n"
                + "333,Short\n444,Cake,abc\n555,Milk,2,x\n");
        start();
        openImportDialog();
        FileImporter.fileText.setText(csv.getPath());
        FileImporter.startImport();
        String done = "Import of " + csv.getPath() + " completed";
        waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        TextView message = FileImporter.importView.findViewById(R.id.import_msg_tv);
        assertEquals("Import completed: 2 succeeded, 4 failed", message.getText().toString());
        // A count of exactly 2 shows the import replaced the goods table rather than adding to it.
        assertEquals(2, ImportState.daoSession.getDao(Goods.class).count());
        assertTrue("kept open to show the log", FileImporter.searchDialog.isShowing());

        // Clicking the summary opens the log: one line per failed row, numbered with the header as
        // row 1, then the summary itself.
        message.performClick();
        TextView log = ShadowDialog.getLatestDialog().findViewById(R.id.msg_tv);
        assertEquals("Row 4 is empty\nRow 5 has only 2 columns: 333,Short\nRow 6: invalid retail price \"abc\"\n"
                + "Row 7: invalid VIP price \"x\"\nImport completed: 2 succeeded, 4 failed\n", log.getText().toString());

        scan("111");
        waitFor(() -> text(R.id.name1_tv).equals("Tea"));
        assertEquals("Price: 12.5", text(R.id.retail_price_tv));
        assertEquals("VIP: 9.9", text(R.id.vip_price_tv));
        // This barcode was present before the import and is now unknown, which confirms the table
        // was replaced.
        scan("1234567890123");
        waitFor(() -> "Barcode 1234567890123 not found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aPickedFileIsImported() throws Exception {
        // A bad row keeps the dialog open, so no thread is left to close it after the test.
        File csv = csv("sub/picked.csv", "barcode,name,retail\n777,Rice,8\nbad\n");
        start();
        openImportDialog();
        // A result with request code 1 and a file uri fills the path field and starts the import
        // with no further call, as the picker's result would.
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(csv)));
        assertEquals(csv.getPath(), FileImporter.fileText.getText().toString());
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Import of"));
        scan("777");
        waitFor(() -> text(R.id.name1_tv).equals("Rice"));

        // The picker's external-storage document uri names a file under the storage root.
        ResolveInfo provider = new ResolveInfo();
        provider.providerInfo = new ProviderInfo();
        provider.providerInfo.authority = "com.android.externalstorage.documents";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), provider);
        assertEquals(csv.getPath(), FilePathResolver.getPath(activity,
                DocumentsContract.buildDocumentUri(provider.providerInfo.authority, "primary:sub/picked.csv")));
    }

    @Test
    public void searchOffersEachCsvInExternalStorageInTurn() throws Exception {
        // Two CSVs in nested folders plus a txt file. Each run offers the next unvisited .csv in
        // turn, never the .txt, and the search log marks found files with [F].
        File a = csv("a.csv", "");
        File b = csv("sub/b.csv", "");
        csv("notes.txt", "");
        start();
        openImportDialog();
        new SearchTask().run();
        idle();
        assertEquals(a.getPath(), FileImporter.fileText.getText().toString());
        new SearchTask().run();
        idle();
        assertEquals(b.getPath(), FileImporter.fileText.getText().toString());
        assertTrue(FileImporter.searchLog.toString().contains("[F] " + a.getPath()));
        new SearchTask().run(); // nothing new: the search starts over
        idle();
        assertEquals("Search completed.", ShadowToast.getTextOfLatestToast());
        new SearchTask().run();
        idle();
        // After the completed toast the search begins again, so a.csv is offered first once more.
        assertEquals(a.getPath(), FileImporter.fileText.getText().toString());
    }

    /** The import dialog's statics as its menu item sets them up behind the licence check. */
    private void openImportDialog() {
        // fileText and searchingText are read by the import and search code, so they must point
        // into this view before either runs.
        FileImporter.importView = LayoutInflater.from(activity).inflate(R.layout.import_dialog, null);
        FileImporter.fileText = FileImporter.importView.findViewById(R.id.import_file_tv);
        FileImporter.searchingText = FileImporter.importView.findViewById(R.id.searching_tv);
        FileImporter.searchDialog = new AlertDialog.Builder(activity).setView(FileImporter.importView).show();
    }

    /**
     * Writes the text as UTF-8 under the external storage directory, creating parent folders for
     * nested names such as sub/b.csv.
     */
    private static File csv(String name, String text) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        return file;
    }
}
