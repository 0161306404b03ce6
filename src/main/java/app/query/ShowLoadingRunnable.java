/*
 * Sets the loading image back to the loading drawable, replacing any warning image left by a
 * failed query, and makes it visible.
 */
package app.query;

import android.view.View;

import cn.zendatix.queryprice.MainActivity;
import cn.zendatix.queryprice.R;

public class ShowLoadingRunnable implements Runnable {
    public final MainActivity activity;

    public ShowLoadingRunnable(MainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.loadingImage.setImageDrawable(MainActivity.instance.getResources().getDrawable(R.drawable.loading));
        activity.loadingImage.setVisibility(View.VISIBLE);
    }
}
