/*
 * getCompatActionBar creates its wrapper on the first call that finds a bar and reuses it after
 * that; while the theme has no action bar the field stays null and the lookup is repeated on each
 * call.
 */
package base;

import android.app.ActionBar;
import android.app.Activity;

import app.lifecycle.PermissionHelper;

/**
 * The app's base activity on the framework Activity: the action bar through CompatActionBar, and
 * the request code check done before asking for permissions.
 */
public class CompatActivity extends Activity implements PermissionHelper.PermissionResultCallback {
    public CompatActionBarImpl compatActionBar;

    /**
     * The framework action bar wrapped once, or null when the theme has none.
     */
    public CompatActionBar getCompatActionBar() {
        if (compatActionBar == null) {
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                compatActionBar = new CompatActionBarImpl(actionBar);
            }
        }
        return compatActionBar;
    }

    /**
     * Request codes must fit in the lower 16 bits.
     */
    public void validateRequestCode(int requestCode) {
        // The mask keeps bits 16 to 31, so 65535 passes while 65536 or any negative code throws.
        if ((requestCode & 0xffff0000) != 0) {
            throw new IllegalArgumentException("Can only use lower 16 bits for requestCode");
        }
    }
}
