/*
 * Click handler that saves the enable_stock setting as true.
 */
package app.settings;

import android.view.View;

public class StockOnClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        SettingsStore.setStockEnabled(true);
    }
}
