/*
 * Opens the registration dialog from a popup menu item. It shows the product number from
 * LicenseChecker, pre-fills the stored serial when already registered, and checks the serial field
 * on each key event. A valid serial is written to the "register" preferences and marked with a
 * check icon, and an invalid one gets an error icon. The dialog and its view are kept in
 * SettingsDialogHolder statics so that the close button and key handler can reach them after this
 * method returns.
 */
package app.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import cn.zendatix.queryprice.MainActivity;
import cn.zendatix.queryprice.R;
import app.license.LicenseChecker;

public class RegisterMenuListener implements OnMenuItemClickListener {
    public final PopupMenu menu;
    /**
     * Product number passed to LicenseChecker.verifySerial for every serial typed into the dialog.
     */
    public final String prodNumber;

    public RegisterMenuListener(PopupMenu menu, String prodNumber) {
        this.menu = menu;
        this.prodNumber = prodNumber;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        try {
            // Any failure while dismissing the menu is ignored so the dialog still opens.
            menu.dismiss();
        }
        catch (Throwable e) {}

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(MainActivity.instance);

        LayoutInflater inflater = LayoutInflater.from(MainActivity.instance);
        SettingsDialogHolder.dialogView = inflater.inflate(R.layout.register_dialog, null);
        builder.setTitle(R.string.register);
        builder.setView(SettingsDialogHolder.dialogView);
        // Not cancelable, so the back key does not close it and leaving goes through the close
        // button and its focus handling.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.close,
          new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              EditText serialNumberEditText = (EditText)SettingsDialogHolder.dialogView.findViewById(R.id.serial_number_tv);

              // SettingsDialogHolder.dialog is assigned from builder.show() below, which returns
              // before any button can be clicked, so it is set here.
              InputMethodManager im = (InputMethodManager) SettingsDialogHolder.dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
              im.hideSoftInputFromWindow(serialNumberEditText.getWindowToken(), 0);

              MainActivity.focusBarcodeInput();
            }
          }
        );

        TextView textView = (TextView)SettingsDialogHolder.dialogView.findViewById(R.id.product_number_tv);
        String prodNumberValue = LicenseChecker.getProductNumber();
        textView.setText(prodNumberValue);

        // The stored serial is shown only when LicenseChecker reports the install as registered.
        if (LicenseChecker.isRegistered()) {
            textView = (TextView) SettingsDialogHolder.dialogView.findViewById(R.id.serial_number_tv);
            String serialValue = LicenseChecker.getSerialNumber();
            textView.setText(serialValue);
        }
        SettingsDialogHolder.dialogView.findViewById(R.id.serial_number_tv).setOnKeyListener(new OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Runs before the EditText applies the key, so on key-down the text lacks the new
            // character and the following key-up re-checks the full serial.
            String serialNumberString = ((EditText)v).getText().toString();
            // An empty field leaves the status icon unchanged.
            if (serialNumberString.length() == 0) {
                return false;
            }

            // Verify
            if (LicenseChecker.verifySerial(prodNumber, serialNumberString)) {
              // update Preferences
              SharedPreferences settings = MainActivity.instance.getSharedPreferences("register", 0);
              // Mode 0 is private; commit writes synchronously, so the serial is stored before the
              // icon changes.
              SharedPreferences.Editor editor = settings.edit();
              editor.putString("register.serial", serialNumberString);
              editor.commit();

              ((ImageView)SettingsDialogHolder.dialogView.findViewById(R.id.check_serial_number_iv)).setImageDrawable(MainActivity.instance.getResources().getDrawable(R.drawable.check_right));
            }
            else {
              ((ImageView)SettingsDialogHolder.dialogView.findViewById(R.id.check_serial_number_iv)).setImageDrawable(MainActivity.instance.getResources().getDrawable(R.drawable.check_error));
            }

            // False keeps normal text entry working.
            return false;
        }
        });

        // AlertDialog
        SettingsDialogHolder.dialog = builder.show();

        return false;
    }

}
