/*
 * Opens the price-update dialog from a popup menu item and wires its controls to the static fields
 * of QueryPriceScreen, which the query callbacks and ShowResultTask also read and write. A barcode
 * typed or scanned into the dialog is queried, and the found item fills the price fields for
 * editing. The confirm button then checks the input against that item and sends the new prices.
 * When no unexpired token is held, a login request is sent first and carries the update task with
 * it. Success and failure are both reported by posting changes to the dialog's message view
 * through the activity's handler.
 */
package app.api;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import android.app.AlertDialog;

import cn.zendatix.queryprice.MainActivity;
import cn.zendatix.queryprice.R;

import app.query.Goods;

import app.request.PostRequestBuilder;

import app.settings.SettingsStore;
import app.settings.ToastWrapper;

import app.http.HttpMethod;

import params.RequestParams;

import util.UrlBuilder;

public class PriceUpdateMenuListener implements MenuItem.OnMenuItemClickListener {

    /**
     * The popup that owns the menu item; it is dismissed before the dialog opens.
     */
    public final PopupMenu menu;

    public PriceUpdateMenuListener(PopupMenu menu) {
        this.menu = menu;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        try {
            // Any failure to dismiss the popup is ignored, so the dialog still opens.
            menu.dismiss();
        } catch (Throwable throwable) {
        }

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.instance);
        // Every later findViewById call and showItem look up their controls in this stored view,
        // so it must be assigned before the fields below.
        QueryPriceScreen.dialogView = LayoutInflater.from(MainActivity.instance).inflate(R.layout.update_material_dialog, null);
        alertDialog.setTitle(R.string.update_price);
        alertDialog.setView(QueryPriceScreen.dialogView);
        // The back key and touches outside do not close the dialog; only the close button does.
        alertDialog.setCancelable(false);
        alertDialog.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EditText materialEdit = (EditText) QueryPriceScreen.dialogView.findViewById(R.id.barcode_et);
                // QueryPriceScreen.dialog is assigned when the dialog is shown at the end of this
                // method, which happens before this button can be pressed.
                InputMethodManager imm = (InputMethodManager) QueryPriceScreen.dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard, then returns focus to the main screen's barcode input.
                imm.hideSoftInputFromWindow(materialEdit.getWindowToken(), 0);
                MainActivity.focusBarcodeInput();
            }
        });

        // This must be assigned before focusBarcode runs its posted task, because that task does
        // nothing while the field is null.
        QueryPriceScreen.barcodeEdit = (EditText) QueryPriceScreen.dialogView.findViewById(R.id.barcode_et);
        QueryPriceScreen.focusBarcode(true);
        // Android calls this for key down and key up alike, so Enter calls queryBarcode twice; the
        // 100 ms guard there drops the second call when it comes that quickly.
        QueryPriceScreen.barcodeEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    QueryPriceScreen.queryBarcode();
                    return false;
                }

                // queryBarcode leaves the cursor at position 0 with the old barcode still in the
                // field, so the first key of the next entry lands here. It clears the old text and
                // the shown item, and the next scan starts from an empty field.
                if (QueryPriceScreen.barcodeEdit.getText().length() > 0 && QueryPriceScreen.barcodeEdit.getSelectionEnd() == 0) {
                    QueryPriceScreen.barcodeEdit.setText("");
                    QueryPriceScreen.focusBarcode(false);
                    QueryPriceScreen.showItem(null);
                }

                // Any key other than Enter means the text may no longer match the loaded item, so
                // search returns and confirm is hidden until ShowResultTask finds an item again.
                QueryPriceScreen.searchIcon.setVisibility(View.VISIBLE);
                QueryPriceScreen.confirmButton.setVisibility(View.INVISIBLE);
                return false;
            }
        });

        QueryPriceScreen.messageView = (TextView) QueryPriceScreen.dialogView.findViewById(R.id.msg_tv);
        QueryPriceScreen.searchIcon = (ImageView) QueryPriceScreen.dialogView.findViewById(R.id.search_iv);
        QueryPriceScreen.searchIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                QueryPriceScreen.queryBarcode();
            }
        });

        QueryPriceScreen.retailUndoIcon = (ImageView) QueryPriceScreen.dialogView.findViewById(R.id.retail_price_undo_iv);
        QueryPriceScreen.retailUndoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the retail price loaded by the last query; with no current item the
                // icon only hides itself.
                if (QueryPriceScreen.currentItem != null) {
                    QueryPriceScreen.retailPriceEdit.setText(String.valueOf(QueryPriceScreen.currentItem.retailPrice));
                }

                v.setVisibility(View.INVISIBLE);
            }
        });
        QueryPriceScreen.retailPriceEdit = (EditText) QueryPriceScreen.dialogView.findViewById(R.id.retail_price_et);
        QueryPriceScreen.retailPriceEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    return false;
                }

                // The same cursor-at-start rule as the barcode field: the first key typed there
                // replaces the whole price.
                if (QueryPriceScreen.retailPriceEdit.getText().length() > 0 && QueryPriceScreen.retailPriceEdit.getSelectionEnd() == 0) {
                    QueryPriceScreen.retailPriceEdit.setText("");
                }

                // The undo icon shows whenever the text differs from the loaded price as
                // String.valueOf renders it. For example, a loaded 12.5 renders as "12.5", so
                // typing "12.50" counts as a change.
                if (QueryPriceScreen.currentItem != null && !String.valueOf(QueryPriceScreen.currentItem.retailPrice).equals(QueryPriceScreen.retailPriceEdit.getText().toString())) {
                    QueryPriceScreen.retailUndoIcon.setVisibility(View.VISIBLE);
                } else {
                    QueryPriceScreen.retailUndoIcon.setVisibility(View.INVISIBLE);
                }
                return false;
            }
        });

        QueryPriceScreen.vipUndoIcon = (ImageView) QueryPriceScreen.dialogView.findViewById(R.id.vip_price_undo_iv);
        QueryPriceScreen.vipUndoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same undo behavior as the retail price, for the VIP price.
                if (QueryPriceScreen.currentItem != null) {
                    QueryPriceScreen.vipPriceEdit.setText(String.valueOf(QueryPriceScreen.currentItem.vipPrice));
                }

                v.setVisibility(View.INVISIBLE);
            }
        });
        QueryPriceScreen.vipPriceEdit = (EditText) QueryPriceScreen.dialogView.findViewById(R.id.vip_price_et);
        QueryPriceScreen.vipPriceEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    return false;
                }

                if (QueryPriceScreen.vipPriceEdit.getText().length() > 0 && QueryPriceScreen.vipPriceEdit.getSelectionEnd() == 0) {
                    QueryPriceScreen.vipPriceEdit.setText("");
                }

                // Same comparison as the retail field: any text that differs from String.valueOf
                // of the loaded VIP price shows the undo icon.
                if (QueryPriceScreen.currentItem != null && !String.valueOf(QueryPriceScreen.currentItem.vipPrice).equals(QueryPriceScreen.vipPriceEdit.getText().toString())) {
                    QueryPriceScreen.vipUndoIcon.setVisibility(View.VISIBLE);
                } else {
                    QueryPriceScreen.vipUndoIcon.setVisibility(View.INVISIBLE);
                }
                return false;
            }
        });

        // With VIP prices off the row is removed from the layout; ConfirmClickListener and
        // ShowSuccessTask check the same setting, so the hidden field is neither read nor shown.
        if (!SettingsStore.isVipPriceEnabled()) {
            QueryPriceScreen.dialogView.findViewById(R.id.vip_price_row).setVisibility(View.GONE);
        }

        QueryPriceScreen.confirmButton = (Button) QueryPriceScreen.dialogView.findViewById(R.id.confirm_button);
        QueryPriceScreen.confirmButton.setOnClickListener(new ConfirmClickListener());

        // show() returns the dialog, which the close button's handler needs for its context.
        QueryPriceScreen.dialog = alertDialog.show();

        return false;
    }


    /**
     * Checks the dialog's input against the last query result and sends the new prices, logging in
     * first when needed.
     */
    private static class ConfirmClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Goods currentItem = QueryPriceScreen.currentItem;
            // No query has found an item yet, so there is nothing to update.
            if (currentItem == null) {
                ToastWrapper.makeText(MainActivity.instance, "Query by barcode first!", Toast.LENGTH_LONG).show();
                return;
            }

            String barcode = currentItem.barCode;
            String currentBarcode = QueryPriceScreen.barcodeEdit.getText().toString();
            // The field must still hold the loaded item's barcode. For example, item 6901234 with
            // the field edited to 690123 is rejected until a new query loads a matching item.
            if (barcode == null || !barcode.equals(currentBarcode)) {
                ToastWrapper.makeText(MainActivity.instance, "Barcode changed, query first!", Toast.LENGTH_LONG).show();
                return;
            }

            // The new Goods carries only the barcode and the new prices, not the names from the
            // query.
            Goods goods = new Goods();
            goods.barCode = QueryPriceScreen.currentItem.barCode;
            // An empty retail price is rejected before parsing, with its own message.
            if (QueryPriceScreen.retailPriceEdit.length() == 0) {
                ToastWrapper.makeText(MainActivity.instance, MainActivity.instance.getResources().getString(R.string.retail_price_can_not_be_empty), Toast.LENGTH_LONG).show();
                return;
            }
            try {
                // Double.valueOf throws NumberFormatException on text such as "abc" or "1,5"; the
                // catch below turns that into a toast, and nothing is sent.
                goods.retailPrice = Double.valueOf(QueryPriceScreen.retailPriceEdit.getText().toString());

                // The VIP price is checked and read only when VIP prices are on; otherwise its row is hidden.
                if (SettingsStore.isVipPriceEnabled() && QueryPriceScreen.vipPriceEdit.length() == 0) {
                    ToastWrapper.makeText(MainActivity.instance, MainActivity.instance.getResources().getString(R.string.vip_price_can_not_be_empty), Toast.LENGTH_LONG).show();
                    return;
                }
                // With VIP prices off, vipPrice stays null and the hidden field is not parsed.
                goods.vipPrice = SettingsStore.isVipPriceEnabled() ? Double.valueOf(QueryPriceScreen.vipPriceEdit.getText().toString()) : null;
            } catch (NumberFormatException e) {
                Log.e("update", e.toString(), e);
                ToastWrapper.makeText(MainActivity.instance, MainActivity.instance.getResources().getString(R.string.price_format_invalid), Toast.LENGTH_LONG).show();
                return;
            }

            // The same callback reports the outcome in both branches below.
            PriceUpdateCallback priceUpdateCallback = new PriceUpdateCallback(goods);
            // Without a valid token, log in first and update the price afterwards
            if (ProductApi.token == null || ProductApi.tokenExpiry < System.currentTimeMillis()) {
                UpdateTask updateTask = new UpdateTask(goods, priceUpdateCallback);

                SettingsStore.ServerConfig serverConfig = SettingsStore.getServerConfig();

                // These checks only show toasts; the login request below is still built from
                // whatever values are set.
                if (serverConfig.host == null || serverConfig.host.isEmpty()) {
                    MainActivity.showToast(MainActivity.instance.getResources().getString(R.string.server_host_undefined), Toast.LENGTH_LONG);
                }

                if (serverConfig.user == null || serverConfig.user.isEmpty()) {
                    MainActivity.showToast(MainActivity.instance.getResources().getString(R.string.server_user_undefined), Toast.LENGTH_LONG);
                }

                if (serverConfig.password == null || serverConfig.password.isEmpty()) {
                    MainActivity.showToast(MainActivity.instance.getResources().getString(R.string.server_password_undefined), Toast.LENGTH_LONG);
                }

                // The login body has two fields, userCode and userPwd, taken from the server
                // settings.
                RequestParams requestParams = new RequestParams();
                requestParams.fields.put("userCode", serverConfig.user);
                requestParams.fields.put("userPwd", serverConfig.password);

                // The login URL is built from the configured host and the /ZendaTix/login path.
                PostRequestBuilder request = new PostRequestBuilder<>(UrlBuilder.buildUrl(new StringBuilder(), serverConfig.host, "/ZendaTix/login"));
                request.tag = MainActivity.instance;
                request.body = requestParams.build();
                request.method = HttpMethod.POST;
                // LoginCallback receives the pending update task and the settings used for the
                // login.
                request.execute(new LoginCallback(updateTask, serverConfig));
            } else {
                // A token that has not yet expired lets the update go straight to ProductApi.
                ProductApi.updateItemPrice(goods, priceUpdateCallback);
            }
        }

        /**
         * Reports the update outcome. onMessage shows a failure text in the error color, and run
         * posts ShowSuccessTask; both go through the activity handler.
         */
        private static class PriceUpdateCallback extends ProductApi.MessageCallback {
            protected final Goods goods;

            public PriceUpdateCallback(Goods goods) {
                this.goods = goods;
            }

            @Override
            public void onMessage(final String msg) {
                MainActivity.instance.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null message appears as an empty string inside the failure text.
                        QueryPriceScreen.messageView.setText(MainActivity.instance.getResources().getString(R.string.server_update_failed, msg == null ? "" : msg));
                        QueryPriceScreen.messageView.setTextColor(MainActivity.instance.getResources().getColor(R.color.design_default_color_error));
                    }
                });
            }

            @Override
            public void run() {
                // Passes this callback so the success task can read the goods that were sent.
                MainActivity.instance.handler.post(new ShowSuccessTask(this));
            }

            private static class ShowSuccessTask implements Runnable {
                /**
                 * As a static nested class it has no implicit outer reference, so the callback is
                 * held here.
                 */
                private final PriceUpdateCallback outer;

                public ShowSuccessTask(PriceUpdateCallback outer) {
                    this.outer = outer;
                }

                @Override
                public void run() {
                    StringBuffer priceMsg = new StringBuffer();

                    // For example, barcode 6901234, retail 12.5 and VIP 11.0 give "6901234, 12.5,
                    // 11.0"; with VIP off the text ends after the retail price.
                    priceMsg.append(this.outer.goods.barCode).append(", ").append(this.outer.goods.retailPrice);
                    if (SettingsStore.isVipPriceEnabled()) {
                        priceMsg.append(", ").append(this.outer.goods.vipPrice);
                    }

                    QueryPriceScreen.messageView.setText(MainActivity.instance.getResources().getString(R.string.server_update_success, priceMsg.toString()));
                    QueryPriceScreen.messageView.setTextColor(MainActivity.instance.getResources().getColor(R.color.design_default_color_primary_dark));
                    // After success the fields are cleared and confirm is hidden, so the next
                    // update needs a new query; the search icon returns on the next key in the
                    // barcode field.
                    QueryPriceScreen.showItem(null);
                    QueryPriceScreen.confirmButton.setVisibility(View.INVISIBLE);
                    QueryPriceScreen.focusBarcode(true);
                }
            }
        }
    }

}
