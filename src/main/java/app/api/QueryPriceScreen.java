/*
 * Holds the update dialog's views, the last found item and the query debounce time in static
 * fields shared by the menu listener, the query callbacks and ShowResultTask. It also offers
 * helpers that fill the fields, run a barcode query and refocus the barcode field. The views are
 * assigned while the dialog is built, and the helpers expect that to have happened.
 */
package app.api;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import android.app.AlertDialog;

import cn.zendatix.queryprice.MainActivity;
import cn.zendatix.queryprice.R;

import app.query.Goods;

public class QueryPriceScreen {

    public static AlertDialog dialog;
    public static View dialogView;
    public static EditText barcodeEdit;
    public static TextView messageView;
    /**
     * Set by BarcodeQueryCallback on each result and null when nothing was found; the confirm
     * button and the undo icons compare against it.
     */
    public static Goods currentItem;
    public static ImageView searchIcon;
    public static Button confirmButton;
    public static EditText retailPriceEdit;
    public static ImageView retailUndoIcon;
    public static EditText vipPriceEdit;
    public static ImageView vipUndoIcon;
    /**
     * Starts at 0, so the first query always runs.
     */
    public static long lastQueryTime;

    /**
     * A null item clears all three fields. A VIP price is written only when it is non-null and
     * positive; otherwise the field is cleared.
     */
    static public void showItem(Goods item) {
        // Non-empty names are joined by a newline, with no leading newline when only name2 is set.
        // For example, "Tea" and "500g" give "Tea\n500g".
        TextView nameView = dialogView.findViewById(R.id.name_tv);
        if (item != null) {
            StringBuffer displayBuffer = new StringBuffer();
            if (item.name1 != null && !item.name1.isEmpty()) {
                displayBuffer.append(item.name1);
            }

            if (item.name2 != null && !item.name2.isEmpty()) {
                if (displayBuffer.length() > 0) {
                    displayBuffer.append("\n");
                }
                displayBuffer.append(item.name2);
            }

            nameView.setText(displayBuffer.toString());
            retailPriceEdit.setText(String.valueOf(item.retailPrice));
            // A VIP price of 0 clears the field, just as a missing one does.
            if (item.vipPrice != null && item.vipPrice > 0) {
                vipPriceEdit.setText(String.valueOf(item.vipPrice));
            } else {
                vipPriceEdit.setText("");
            }
        } else {
            nameView.setText("");
            retailPriceEdit.setText("");
            vipPriceEdit.setText("");
        }
    }

    public static void queryBarcode() {
        // For example, a call at 1000 ms runs, one at 1050 ms is dropped, and one at 1200 ms runs.
        long t = System.currentTimeMillis();
        // Ignore repeated triggers within 100 ms
        if (t - lastQueryTime < 100) {
            return;
        }
        lastQueryTime = t;

        // The text is read on the calling thread, and only the lookup runs on the new thread.
        final String barcode = String.valueOf(QueryPriceScreen.barcodeEdit.getText());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                ProductApi.queryItemByBarcode(barcode, new BarcodeQueryCallback(barcode));
            }
        });
        thread.start();

        // With the cursor at 0, the next key in the barcode field clears the old text, as the key
        // listener does.
        QueryPriceScreen.barcodeEdit.setSelection(0, 0);
    }

    public static void focusBarcode(final boolean selectAll) {
        // Posted to the activity handler, so the focus change runs there whichever thread calls
        // this.
        MainActivity.instance.handler.post(new Runnable() {
            @Override
            public void run() {
                if (QueryPriceScreen.barcodeEdit != null) {
                    QueryPriceScreen.barcodeEdit.setFocusable(true);
                    QueryPriceScreen.barcodeEdit.requestFocus();
                    if (selectAll) {
                        QueryPriceScreen.barcodeEdit.setSelection(0, 0);
                    }
                }
            }
        });
    }


}
