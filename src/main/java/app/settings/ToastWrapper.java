/*
 * Creates a toast whose show the caller can call directly. Above API level 25 it holds a plain
 * Toast; otherwise the Toast's view gets a ToastContextWrapper as its context, and the Toast is
 * wrapped in a SafeToast.
 */
package app.settings;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import app.toast.SafeToast;
import app.toast.ToastContextWrapper;

public class ToastWrapper {
    public Toast toast;

    public static ToastWrapper makeText(Context context, String text, int timeInMills) {
        ToastWrapper toastWrapper = new ToastWrapper();

        if (Build.VERSION.SDK_INT > 25) {
            toastWrapper.toast = Toast.makeText(context, text, timeInMills);
        }
        else {
            final int version = SafeToast.version;
            Toast toast = Toast.makeText(context, text, timeInMills);
            SafeToast.setContext(toast.getView(), new ToastContextWrapper(context, toast));
            toastWrapper.toast = new SafeToast(context, toast);
        }

        return toastWrapper;
    }

    public void show() {
        // A wrapper built with new instead of makeText has no toast, so show does nothing.
        if (toast != null) {
            toast.show();
        }
    }

}
