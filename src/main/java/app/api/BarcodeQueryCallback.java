/*
 * Handles the result of a barcode lookup. A failure message is shown in red in the dialog's
 * message view, and a result is stored as the screen's current item and posted to the activity
 * handler as a ShowResultTask.
 */
package app.api;

import cn.zendatix.queryprice.MainActivity;
import cn.zendatix.queryprice.R;

public class BarcodeQueryCallback extends ProductApi.ItemQueryCallback {

    public final String barcode;

    public BarcodeQueryCallback(String barcode) {
        this.barcode = barcode;
    }

    @Override
    public void onResult(final String msg) {
        MainActivity.instance.handler.post(new Runnable() {
            @Override
            public void run() {
                QueryPriceScreen.messageView.setText(MainActivity.instance.getResources().getString(R.string.server_update_failed, msg == null ? "" : msg));
                QueryPriceScreen.messageView.setTextColor(MainActivity.instance.getResources().getColor(R.color.design_default_color_error));
            }
        });
    }

    @Override
    public void run() {
        // The item may be null; ShowResultTask treats null as a barcode that was not found.
        QueryPriceScreen.currentItem = this.item;
        MainActivity.instance.handler.post(new ShowResultTask(QueryPriceScreen.currentItem, this.barcode));
    }

}
