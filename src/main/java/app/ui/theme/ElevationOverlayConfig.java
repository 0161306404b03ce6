/*
 * Reads the theme's elevation overlay settings once from a context: whether the overlay is enabled
 * (false by default), the overlay and surface colors (0 as fallback), and the screen density scale
 * factor.
 */
package app.ui.theme;

import android.content.Context;

import app.colors.ColorResolver;
import app.resources.AttributeResolver;
import cn.zendatix.queryprice.R;

public class ElevationOverlayConfig {

    public final boolean elevationColor;
    public final int elevationOverlayColor;
    public final int colorSurface;
    public final float displayDensity;

    public ElevationOverlayConfig(Context context) {
        elevationColor = AttributeResolver.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
        elevationOverlayColor = ColorResolver.getColor(context, R.attr.elevationOverlayColor, 0);
        colorSurface = ColorResolver.getColor(context, R.attr.colorSurface, 0);

        displayDensity = context.getResources().getDisplayMetrics().density;
    }
}
