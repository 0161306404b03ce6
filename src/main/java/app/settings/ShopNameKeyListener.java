/*
 * Key handler for the shop name field: each key event shows the undo icon and saves the name
 * through SettingsStore.saveShopName from the dialog root; false lets typing proceed.
 */
package app.settings;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.widget.ImageView;

import cn.zendatix.queryprice.R;

public class ShopNameKeyListener implements OnKeyListener {
    public final View view;

    public ShopNameKeyListener(View view) {
        this.view = view;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        ((ImageView)view.findViewById(R.id.shop_name_undo_iv)).setVisibility(View.VISIBLE);
        SettingsStore.saveShopName(view);
        return false;
    }

}
