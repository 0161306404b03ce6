/*
 * Receives the outcome of a product query for one keyword. Both paths clear busy, which stops the
 * spinner loop, and post UI work to the activity's handler. onResult stores the message and ends
 * by showing a warning image; run shows the found item and leaves the image hidden.
 */
package app.query;

import android.view.View;

import cn.zendatix.queryprice.MainActivity;
import cn.zendatix.queryprice.R;

import app.api.ProductApi;

public class QueryResultCallback extends ProductApi.ItemQueryCallback {
    public final MainActivity activity;
    public final String keyword;

    public QueryResultCallback(MainActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void onResult(String msg) {
        MainActivity.statusMessage = msg;
        activity.busy = false;
        MainActivity.instance.handler.post(new HideLoadingRunnable(activity));
        // Posted after the hide step on the same handler, so it runs later and the warning image
        // ends up visible.
        MainActivity.instance.handler.post(new Runnable() {
            @Override
            public void run() {
                activity.loadingImage.setImageDrawable(MainActivity.instance.getResources().getDrawable(R.drawable.warning));
                activity.loadingImage.setRotation(0);
                activity.loadingImage.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void run() {
        // item is inherited from ItemQueryCallback and is passed with the keyword to the display.
        MainActivity.instance.showResult(keyword, item);
        activity.busy = false;
        MainActivity.instance.handler.post(new HideLoadingRunnable(activity));
        MainActivity.instance.handler.post(new Runnable() {
            public void run() {
                activity.loadingImage.setVisibility(View.INVISIBLE);
            }
        });
    }
}
