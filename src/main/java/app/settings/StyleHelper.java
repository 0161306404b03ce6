/*
 * Holds the live and default Style objects and turns typed hex colors into saved font colors.
 * applyFontColor maps a Style field name to a snake_case preference key. Blank input clears the
 * key and restores the default, and a valid six-digit color is saved with a leading hash to the
 * "style" preferences and the live Style. Any other input marks the icon as an error, and clicking
 * the icon restores the live value. Failures are logged and shown as a toast.
 */
package app.settings;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.zendatix.queryprice.MainActivity;
import cn.zendatix.queryprice.R;
import cn.zendatix.queryprice.utils.Style;

import java.lang.reflect.Field;
import java.util.regex.Pattern;

public class StyleHelper {
    /**
     * Live style updated by reflection in applyFontColor; SetupMenuListener fills the color fields
     * from it.
     */
    public static Style style = new Style();
    /**
     * Source of the values restored when a color field is cleared.
     */
    public static Style defaultStyle = new Style();

    public static String stripLeadingHash(String color) {
        // "#FF0000" becomes "FF0000"; null, a lone "#" or text without a leading hash comes back
        // unchanged.
        if (color != null && color.length() > 1 && color.charAt(0) == '#') {
            return color.substring(1);
        }
        return color;
    }

    /**
     * Each uppercase letter becomes an underscore plus its lowercase form, so "name1FontColor"
     * gives "name1_font_color".
     */
    public static String toSnakeCase(String str) {
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (Character.isUpperCase(c)) {
                s.append("_");
                s.append(Character.toLowerCase(c));
            }
            else {
                s.append(c);
            }
        }
        return s.toString();
    }

    public static void applyFontColor(String key, EditText editText, ImageView imageView) {
        try {
            final String keySnakeCase = toSnakeCase(key);
            // getField finds only public fields, so key must name a public Style field or the
            // outer catch reports the error.
            final Field field = Style.class.getField(key);

            final SharedPreferences preferences = MainActivity.instance.getSharedPreferences("style", 0);

            String keyName = editText.getText().toString();
            // Blank or whitespace-only input clears the color, but the live field is reset only
            // when a saved preference existed.
            if (keyName == null || keyName.trim().length() == 0) {
                if (preferences.contains(keySnakeCase)) {
                    SharedPreferences.Editor editor = preferences.edit(); //open as writable
                    editor.remove(keySnakeCase);
                    editor.commit(); //save the change

                    String value = (String)field.get(defaultStyle);
                    field.set(style, value);
                }
                imageView.setImageDrawable(null);
            }
            else {
                // Exactly six hex digits in either case: "1a2B3c" is saved as "#1a2B3c", while
                // "#1a2B3c" or "FFF" fail.
                Pattern pattern = Pattern.compile("^[A-Fa-f0-9]{6}$");
                if (pattern.matcher(keyName).matches()) {
                    imageView.setImageDrawable(MainActivity.instance.getResources().getDrawable(R.drawable.check_right));

                    // find PreferenceEditor
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString(keySnakeCase, "#" + keyName);
                    editor.commit(); //save the change

                    field.set(style, "#" + keyName);

                    imageView.setClickable(false);
                }
                else {
                    imageView.setImageDrawable(MainActivity.instance.getResources().getDrawable(R.drawable.check_error));
                    // On invalid input the icon becomes a button that puts the live value back
                    // without its hash and then hides itself.
                    imageView.setClickable(true);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                final String value = String.valueOf(field.get(style));
                                editText.setText(stripLeadingHash(value));
                                v.setVisibility(View.INVISIBLE);
                            } catch (Throwable t) {
                                Log.e("style", t.toString(), t);
                                ToastWrapper.makeText(MainActivity.instance, t.toString(), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            }
        } catch (Throwable e){
            Log.e("style", e.toString(), e);
            ToastWrapper.makeText(MainActivity.instance, e.toString(), Toast.LENGTH_LONG).show();
        }
    }


}
