/*
 * Click handler that switches the stock setting off through SettingsStore, whichever view was
 * clicked.
 */
package app.settings;

import android.view.View;
import android.view.View.OnClickListener;

public class DisableStockListener implements OnClickListener {
    @Override
    public void onClick(View v) {
        SettingsStore.setStockEnabled(false);
    }
}
