/*
 * Key listener for a settings dialog: each key event makes the barcode colour preview visible and
 * hands it and the colour text field to StyleHelper.applyFontColor under the barcodeFontColor key.
 */
package app.settings;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.zendatix.queryprice.R;

/**
 * 条形码颜色按键监听器
 * 当用户修改条形码字体颜色输入框时，更新颜色预览
 */
public class BarcodeColorKeyListener implements View.OnKeyListener {
    public final View dialogView;

    public BarcodeColorKeyListener(View v) {
        this.dialogView = v;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        ImageView font_iv = (ImageView) this.dialogView.findViewById(R.id.barcode_color_iv);
        font_iv.setVisibility(View.VISIBLE);
        StyleHelper.applyFontColor("barcodeFontColor", (EditText) this.dialogView.findViewById(R.id.barcode_color_et), font_iv);
        // Returns false so the key is not consumed and still reaches the text field.
        return false;
    }
}
