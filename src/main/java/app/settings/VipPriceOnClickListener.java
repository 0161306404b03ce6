/*
 * Click handler that saves enable_vip_price as true, matching its default.
 */
package app.settings;

import android.view.View;

public class VipPriceOnClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        SettingsStore.setVipPriceEnabled(true);
    }
}
