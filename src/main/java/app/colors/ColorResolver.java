/*
 * Looks the attribute up with references followed; when the result came from a colour resource it
 * is read through getColor with the theme, otherwise the raw data is returned as the colour.
 */
package app.colors;

import android.content.Context;
import android.util.TypedValue;

/**
 * Reads colour attributes from a context's theme.
 */
public class ColorResolver {
    /** The theme's colour for attr, or defaultColor when the theme lacks it. */
    public static int getColor(Context context, int attr, int defaultColor) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return defaultColor;
        }
        if (value.resourceId != 0) {
            return context.getResources().getColor(value.resourceId, context.getTheme());
        }
        return value.data;
    }
}
