/*
 * Shows a barcode lookup result in the update dialog; BarcodeQueryCallback posts it to the
 * activity handler.
 */
package app.api;

import android.view.View;
import android.widget.Toast;

import cn.zendatix.queryprice.MainActivity;
import cn.zendatix.queryprice.R;

import app.query.Goods;

import app.settings.ToastWrapper;

public class ShowResultTask implements Runnable {
    public final Goods item;
    public final String barcode;

    public ShowResultTask(Goods item, String barcode) {
        this.item = item;
        this.barcode = barcode;
    }

    @Override
    public void run() {
        // A null item means the barcode was not found; the message goes to a toast and the message
        // view, and showItem(null) below clears the fields.
        if (this.item == null) {
            String msg = MainActivity.instance.getResources().getString(R.string.barcode_not_found, this.barcode);
            ToastWrapper.makeText(MainActivity.instance, msg, Toast.LENGTH_SHORT).show();
            QueryPriceScreen.messageView.setText(msg);
            QueryPriceScreen.messageView.setTextColor(MainActivity.instance.getResources().getColor(R.color.design_default_color_error));
        } else {
            // A found item swaps search for confirm, so the new prices can be sent.
            QueryPriceScreen.searchIcon.setVisibility(View.INVISIBLE);
            QueryPriceScreen.confirmButton.setVisibility(View.VISIBLE);
        }

        // Both undo icons are hidden because the fields are about to be reset to the item's own
        // prices.
        QueryPriceScreen.retailUndoIcon.setVisibility(View.INVISIBLE);
        QueryPriceScreen.vipUndoIcon.setVisibility(View.INVISIBLE);

        QueryPriceScreen.showItem(this.item);
    }
}
