/*
 * Defers removal of a lifecycle tracker: when run, it unregisters the held CallbackTracker from
 * the application, so it stops receiving activity lifecycle events from then on.
 */
package app.lifecycle;

import android.app.Application;

public final class LifecycleUnregisterTask implements Runnable {

    public final Application application;
    public final RecreateHelper.CallbackTracker callbacks;

    public LifecycleUnregisterTask(Application application, RecreateHelper.CallbackTracker callbacks) {
        this.application = application;
        this.callbacks = callbacks;
    }

    @Override
    public void run() {
        application.unregisterActivityLifecycleCallbacks(callbacks);
    }
}
