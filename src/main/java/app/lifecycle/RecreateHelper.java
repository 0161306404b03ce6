/*
 * Holds only CallbackTracker, whose lifecycle methods are all empty; its one piece of state is the
 * currentToken field, which other code sets and reads.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Helpers for an activity being recreated.
 */
public class RecreateHelper {
    /**
     * Lifecycle callbacks registered while an activity is recreated; currentToken is the token of
     * the activity instance being tracked (set later by FieldAssignTask), removed again by
     * LifecycleUnregisterTask.
     */
    public static class CallbackTracker implements Application.ActivityLifecycleCallbacks {
        /**
         * Public and unsynchronised; nothing in this class reads it.
         */
        public Object currentToken;

        /**
         * Every callback ignores its activity, so registering the tracker changes no activity
         * behaviour by itself.
         */
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        public void onActivityStarted(Activity activity) {
        }

        public void onActivityResumed(Activity activity) {
        }

        public void onActivityPaused(Activity activity) {
        }

        public void onActivityStopped(Activity activity) {
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        public void onActivityDestroyed(Activity activity) {
        }
    }
}
