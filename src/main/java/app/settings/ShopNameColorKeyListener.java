/*
 * Key listener for a settings dialog: each key event makes the shop name colour preview visible
 * and hands it and the colour text field to StyleHelper.applyFontColor under the shopNameFontColor
 * key.
 */
package app.settings;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.zendatix.queryprice.R;

/**
 * 店铺名称颜色按键监听器
 * 当用户修改店铺名称字体颜色输入框时，更新颜色预览
 */
public class ShopNameColorKeyListener implements View.OnKeyListener {
    public final View dialogView;

    public ShopNameColorKeyListener(View v) {
        this.dialogView = v;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        ImageView font_iv = (ImageView) this.dialogView.findViewById(R.id.shop_name_color_iv);
        font_iv.setVisibility(View.VISIBLE);
        StyleHelper.applyFontColor("shopNameFontColor", (EditText) this.dialogView.findViewById(R.id.shop_name_color_et), font_iv);
        // Returns false so the key is not consumed and still reaches the text field.
        return false;
    }
}
