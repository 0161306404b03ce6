/*
 * Spins the activity's loading image while activity.busy is true. Every 100 ms it posts a step to
 * the activity's handler that adds 20 degrees of rotation. The loop ends once busy is cleared, as
 * the query callback does, or when an interrupt or other error is logged.
 */
package app.query;

import android.util.Log;

import cn.zendatix.queryprice.MainActivity;

public class LoadingSpinnerRunnable implements Runnable {
    public final MainActivity activity;

    public LoadingSpinnerRunnable(MainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            // Busy is read again on each pass, so clearing it stops the loop within about one
            // sleep.
            while (activity.busy) {
                MainActivity.instance.handler.post(new Runnable()
                {
                    public void run()
                    {
                        try
                        {
                            float rotation = activity.loadingImage.getRotation();
                            // Wraps after passing 360: a rotation of 380 resets to 0 and is set to
                            // 20.
                            if (rotation > 360) {
                                rotation = 0;
                            }
                            activity.loadingImage.setRotation(rotation+20);
                        }
                        catch (Throwable e)
                        {
                            Log.e("main", e.toString(), e);
                        }
                    }
                });
                Thread.sleep(100);
            }
        }
        catch (Throwable e)
        {
            Log.e("loading", e.toString(), e);
        }
    }
}
