/*
 * Shows a long "Reset data." toast on the activity instance; the constructor argument is not kept.
 */
package app.query;

import android.widget.Toast;

import cn.zendatix.queryprice.MainActivity;

import app.settings.ToastWrapper;

public class ResetDataRunnable implements Runnable {

    public ResetDataRunnable(MainActivity activity) {

    }

    @Override
    public void run() {
        ToastWrapper.makeText(MainActivity.instance, "Reset data.", Toast.LENGTH_LONG).show();
    }
}
