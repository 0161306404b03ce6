/*
 * Click handler that saves the enable_vip_price setting as false.
 */
package app.settings;

import android.view.View;

public class VipPriceOffClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        SettingsStore.setVipPriceEnabled(false);
    }
}
