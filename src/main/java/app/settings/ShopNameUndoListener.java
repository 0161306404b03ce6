/*
 * Undo click for the shop name: restores the name from the ShopConfig passed in by
 * SetupMenuListener, using empty text for null, saves it again and hides the clicked icon.
 */
package app.settings;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import cn.zendatix.queryprice.R;

public class ShopNameUndoListener implements OnClickListener {
    public final View view;
    public final SettingsStore.ShopConfig shopSettings;

    public ShopNameUndoListener(View view, SettingsStore.ShopConfig shopSettings) {
        this.view = view;
        this.shopSettings = shopSettings;
    }

    @Override
    public void onClick(View v) {
      ((EditText)view.findViewById(R.id.shop_name_et)).setText(shopSettings.name == null ? "" : shopSettings.name);
      SettingsStore.saveShopName(view);
      v.setVisibility(View.INVISIBLE);
    }
}
