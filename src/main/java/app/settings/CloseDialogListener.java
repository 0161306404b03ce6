/*
 * Dialog button handler that ignores which button fired and just calls
 * MainActivity.focusBarcodeInput.
 */
package app.settings;

import android.content.DialogInterface;

import cn.zendatix.queryprice.MainActivity;

public class CloseDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainActivity.focusBarcodeInput();
    }
}
