package app.settings;

import android.view.View;

/**
 * Static references to the register dialog and its content view.
 */
public class SettingsDialogHolder {
    /**
     * Null until first assigned; RegisterMenuListener replaces both on each open.
     */
    public static View dialogView;
    public static android.app.AlertDialog dialog;
}
