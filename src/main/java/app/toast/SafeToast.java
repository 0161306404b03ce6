/*
 * Extends Toast only to front another toast: show forwards to the wrapped one. setContext rewrites
 * a view's private mContext field by reflection so the view carries a different context.
 */
package app.toast;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * A toast for API 25 and below, where showing a toast whose window token is gone crashes: it shows
 * the wrapped toast, whose view gets a ToastContextWrapper as its context.
 */
public class SafeToast extends Toast {
    /** The last API level that needs this wrapper. */
    public static final int version = 25;

    public final Toast toast;

    public SafeToast(Context context, Toast toast) {
        super(context);
        this.toast = toast;
    }

    /** Puts context in place of the view's own context. */
    public static void setContext(View view, Context context) {
        if (view == null) {
            return;
        }
        try {
            // Looks the field up on View itself, because getDeclaredField does not search
            // superclasses of the view's own class; any failure is only logged.
            Field field = View.class.getDeclaredField("mContext");
            field.setAccessible(true);
            field.set(view, context);
        } catch (Throwable t) {
            Log.e("toast", t.toString(), t);
        }
    }

    @Override
    public void show() {
        toast.show();
    }
}
