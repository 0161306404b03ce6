/*
 * Runs a whole scripted session as one JUnit test. run builds and settles MainActivity, then takes
 * each script line in turn. A plain line is typed into barcodeEt and followed by Enter, while a
 * '>' line has its words passed to act. After each line the test settles again and calls print.
 * act fixes its target once per step, using the open dialog or else the main screen, and finds
 * views by layout name through id. print reads the screen, the newest popup menu and dialog, then
 * drains toasts and started activities, with toastsSeen carried between prints.
 */
package cn.zendatix.queryprice;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import app.settings.ServerSourceListener;
import app.settings.UDiskSourceListener;
import app.ui.FileImporter;

/**
 * The app as a user runs it here: MainActivity under Robolectric (the Android host), fed scanner
 * input from the file named by -Dscan. Each line is typed into the barcode field key by key, then
 * Enter; then the main screen (and an open dialog) is printed, with any toast. Lines starting
 * with '>' are a user's other actions:
 *   >tap ID [N]        tap view ID (on the open dialog, else the main screen) N times
 *   >menu ID           choose item ID of the open popup menu
 *   >type ID TEXT      type TEXT into field ID of the open dialog, key by key
 *   >set ID TEXT       put TEXT into field ID of the open dialog at once, as a soft keyboard does
 *   >enter ID          press Enter in field ID of the open dialog
 *   >close             press the open dialog's button (Close or OK)
 *   >wait MS           let MS milliseconds pass
 * and two steps that begin behind the licence check, as the tests do (an unregistered app opens
 * neither dialog): ">behind-licence source N" clicks the setup dialog's data source N (1 U disk,
 * 2 server), ">behind-licence import FILE" opens the import dialog's view on FILE and imports it.
 * A settings screen that the app opens is printed too. -Dpng=FILE saves the screen at the end.
 * The pricelist.db of one run stays for the next.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanRun {
    /**
     * Built once in run and read by every step; print checks isFinishing on it because a step may
     * end the app.
     */
    MainActivity activity;
    /**
     * How many of the application's shown toasts print has already written. The list only grows,
     * so starting from this index prints each toast once: after 2 are printed, a step that shows
     * one more prints just index 2.
     */
    int toastsSeen;

    @Test
    public void run() throws Exception {
        ShadowEnvironment.addExternalDir("emulated"); // as on a device, its primary external storage
        // setup() takes the activity through create, start and resume, so its views exist before
        // the first print.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(500);
        print("start");
        // -Dscan must be set: a missing property hands Paths.get a null and the run fails before
        // any step.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("scan")))) {
            if (line.startsWith(">")) {
                // The '>' is cut off and the rest split into at most three words, so TEXT keeps
                // its spaces: '>type name_et Green Tea' gives type, name_et and Green Tea.
                act(line.substring(1).trim().split(" ", 3));
            } else {
                AppTestBase.type(activity.barcodeEt, line);
                enter(activity.barcodeEt);
            }
            // Every step, '>' lines included, is followed by -Dsettle milliseconds (1000 when
            // unset), so work it started can reach the screen before print reads it.
            settle(Long.getLong("settle", 1000));
            print(line);
        }
        String png = System.getProperty("png");
        if (png != null) {
            View screen = activity.getWindow().getDecorView();
            // The decor view must already be laid out: a zero width or height makes createBitmap
            // throw. PNG is lossless, so the quality 100 below has no effect.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen saved to " + png);
        }
    }

    /**
     * The target is fixed when the step starts: the newest dialog if it still shows, else the main
     * screen. A dialog opened by this step is therefore only used from the next step on. A step
     * missing a word it needs fails with an index error.
     */
    void act(String[] a) {
        Dialog dialog = openDialog();
        View root = dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        switch (a[0]) {
            case "tap":
                // The count defaults to 1. '>tap plus_btn 3' clicks three times with no settling
                // in between, and 0 or less clicks nothing.
                for (int i = a.length > 2 ? Integer.parseInt(a[2]) : 1; i > 0; i--) {
                    root.findViewById(id(a[1])).performClick();
                }
                break;
            case "menu":
                // The newest popup menu is used whether or not it still shows;
                // performIdentifierAction runs the item as the user's choice would, with flags 0.
                PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
                menu.getMenu().performIdentifierAction(id(a[1]), 0);
                break;
            case "type":
                // Without TEXT an empty string is typed.
                AppTestBase.type(root.findViewById(id(a[1])), a.length > 2 ? a[2] : "");
                break;
            case "set":
                ((TextView) root.findViewById(id(a[1]))).setText(a.length > 2 ? a[2] : "");
                break;
            case "enter":
                enter(root.findViewById(id(a[1])));
                break;
            case "close":
                // An AlertDialog must be open. A button that was never set is not visible, so a
                // dialog with only a negative button gets that one pressed.
                View button = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                (button.getVisibility() == View.VISIBLE ? button : ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE)).performClick();
                break;
            case "wait":
                // This wait comes on top of the settle that follows every step.
                settle(Long.parseLong(a[1]));
                break;
            case "behind-licence":
                if ("source".equals(a[1])) {
                    (a[2].equals("2") ? new ServerSourceListener() : new UDiskSourceListener()).onClick(null);
                } else {
                    // FileImporter's static view, its two text fields and the dialog are all set
                    // before fileText receives FILE and startImport runs. FILE keeps its spaces
                    // through the three-way split.
                    FileImporter.importView = LayoutInflater.from(activity).inflate(R.layout.import_dialog, null);
                    FileImporter.fileText = FileImporter.importView.findViewById(R.id.import_file_tv);
                    FileImporter.searchingText = FileImporter.importView.findViewById(R.id.searching_tv);
                    FileImporter.searchDialog = new AlertDialog.Builder(activity).setTitle(R.string.import_data)
                            .setView(FileImporter.importView).setPositiveButton(R.string.ok, null).show();
                    FileImporter.fileText.setText(a[2]);
                    FileImporter.startImport();
                }
                break;
            default:
                // An unknown verb ends the whole run with this exception, failing the test.
                throw new IllegalArgumentException("unknown action: " + a[0]);
        }
    }

    int id(String name) {
        // Maps a view name as written in the layouts to its id in the app's package; getIdentifier
        // gives 0 for a name it doesn't know.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    void enter(View field) {
        // Down then up, as a hardware key sends them, so a listener reacting to either event sees
        // it.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    void settle(long ms) {
        // Loops until the wall clock passes end, with an idle and a 20 ms sleep each round. The
        // do-while runs at least one round even for 0 ms, and the last round can overshoot by its
        // sleep.
        long end = System.currentTimeMillis() + ms;
        do {
            AppTestBase.idle();
            AppTestBase.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    Dialog openDialog() {
        // Only the newest dialog is checked. If it was dismissed this returns null, even while an
        // older dialog still shows.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    void print(String input) {
        System.out.println("== " + input);
        // A finished activity's views are not read; this note replaces the whole dump for the
        // step.
        if (activity.isFinishing()) {
            System.out.println("   (the app has finished)");
            return;
        }
        // A field whose view is not visible prints (hidden) instead of its text.
        System.out.println("   shop:    " + text(R.id.shop_name_tv));
        System.out.println("   barcode: " + text(R.id.barcode_tv));
        System.out.println("   name1:   " + text(R.id.name1_tv));
        System.out.println("   name2:   " + text(R.id.name2_tv));
        System.out.println("   price:   " + text(R.id.retail_price_tv));
        System.out.println("   vip:     " + text(R.id.vip_price_tv));
        System.out.println("   stock:   " + text(R.id.stock_tv));
        // Needs both a visible status image and a message. Newlines become spaces so each item
        // stays on one output line.
        if (activity.loadingImage.getVisibility() == View.VISIBLE && MainActivity.statusMessage != null) {
            System.out.println("   status icon shown; tapping it says: " + MainActivity.statusMessage.replace("\n", " "));
        }
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Only a menu that still shows is printed, with its visible items as [title] in menu
        // order.
        if (menu != null && shadowOf(menu).isShowing()) {
            StringBuilder items = new StringBuilder();
            for (int i = 0; i < menu.getMenu().size(); i++) {
                if (menu.getMenu().getItem(i).isVisible()) {
                    items.append(" [").append(menu.getMenu().getItem(i).getTitle()).append("]");
                }
            }
            System.out.println("   menu:   " + items);
        }
        Dialog dialog = openDialog();
        if (dialog != null) {
            System.out.println("   dialog: " + shadowOf(dialog).getTitle());
            dump(dialog.getWindow().getDecorView());
        }
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            // The text is read from the private text field of Robolectric's toast shadow;
            // String.valueOf prints null if it was never set.
            Object toastText = ReflectionHelpers.getField(shadowOf(toasts.get(toastsSeen)), "text");
            System.out.println("   toast:   " + String.valueOf(toastText).replace("\n", " "));
        }
        // getNextStartedActivity removes each intent it returns, so this drains the queue and
        // prints each opened screen once. An intent without an action prints null.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            System.out.println("   opened:  " + next.getAction());
        }
    }

    String text(int id) {
        TextView view = activity.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "(hidden)";
    }

    /** The shown text views of a dialog that have an id and some text. */
    void dump(View view) {
        // A view that is not visible is skipped with all its children, even children that are
        // visible themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // View.NO_ID is -1, so views without an id are left out, as are empty ones. The id prints
        // as its entry name, and newlines in the text become ' / '.
        if (view instanceof TextView && view.getId() > 0 && ((TextView) view).getText().length() > 0) {
            String name = view.getResources().getResourceEntryName(view.getId());
            System.out.println("     " + name + ": " + ((TextView) view).getText().toString().replace("\n", " / "));
        }
        if (view instanceof ViewGroup) {
            // Depth first in child order, so fields print in the order they are nested in the
            // layout.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
