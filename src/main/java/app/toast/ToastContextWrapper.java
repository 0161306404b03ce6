/*
 * Passes every context call to base, as ContextWrapper does, and keeps the toast only as a field
 * for code that finds this wrapper.
 */
package app.toast;

import android.content.Context;
import android.content.ContextWrapper;
import android.widget.Toast;

/**
 * The context a SafeToast's view gets: the toast's own context, kept with the toast it belongs to.
 */
public class ToastContextWrapper extends ContextWrapper {
    public final Toast toast;

    public ToastContextWrapper(Context base, Toast toast) {
        super(base);
        this.toast = toast;
    }
}
