/*
 * Key handler for the price color field: each key event makes its status icon visible and passes
 * the field to StyleHelper.applyFontColor under the priceFontColor key.
 */
package app.settings;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.widget.EditText;
import android.widget.ImageView;

import cn.zendatix.queryprice.R;

public class PriceColorKeyListener implements OnKeyListener {
    public final View view;

    public PriceColorKeyListener(View view) {
        this.view = view;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        ImageView imageView = (ImageView)view.findViewById(R.id.price_color_iv);
        imageView.setVisibility(View.VISIBLE);
        EditText editText = (EditText)view.findViewById(R.id.price_color_et);
        StyleHelper.applyFontColor("priceFontColor", editText, imageView);

        // False lets the EditText still handle the key as typed text.
        return false;
    }

}
