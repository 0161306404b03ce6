/*
 * Hides the activity's loading image while keeping its layout space; the query callback posts it
 * to the main handler once a query ends.
 */
package app.query;

import android.view.View;

import cn.zendatix.queryprice.MainActivity;

public class HideLoadingRunnable implements Runnable {
    public final MainActivity activity;

    public HideLoadingRunnable(MainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.loadingImage.setVisibility(View.INVISIBLE);
    }
}
