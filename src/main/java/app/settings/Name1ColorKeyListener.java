/*
 * Key handler for the first name color field: each key event reveals the field's status icon, then
 * StyleHelper.applyFontColor checks the text and stores it as name1FontColor.
 */
package app.settings;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.widget.EditText;
import android.widget.ImageView;

import cn.zendatix.queryprice.R;

public class Name1ColorKeyListener implements OnKeyListener {
    public final View view;

    public Name1ColorKeyListener(View view) {
        this.view = view;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        ImageView imageView = (ImageView)view.findViewById(R.id.name1_color_iv);
        imageView.setVisibility(View.VISIBLE);
        EditText editText = (EditText)view.findViewById(R.id.name1_color_et);
        StyleHelper.applyFontColor("name1FontColor", editText, imageView);

        // False lets the EditText still process the key as typed text.
        return false;
    }

}
