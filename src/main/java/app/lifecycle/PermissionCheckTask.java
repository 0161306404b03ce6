/*
 * Builds permission results without showing any request dialog, by asking the package manager
 * about each permission for the activity's own package. It then passes them to the activity's
 * onRequestPermissionsResult with the saved request code, so the activity must implement
 * PermissionResultCallback.
 */
package app.lifecycle;

import android.app.Activity;
import android.content.pm.PackageManager;

// Reports the current grant state of each permission back to the activity.
public final class PermissionCheckTask implements Runnable {

    public final Activity activity;
    public final String[] permissions;
    public final int requestCode;

    public PermissionCheckTask(String[] permissions, Activity activity, int requestCode) {
        this.permissions = permissions;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        // The two arrays run in parallel: entry i holds the check result for permissions[i], and
        // an empty permissions array gives an empty result.
        int[] grantResults = new int[permissions.length];

        PackageManager packageManager = activity.getPackageManager();
        String packageName = activity.getPackageName();

        final int permissionCount = permissions.length;
        for (int i = 0; i < permissionCount; i++) {
            grantResults[i] = packageManager.checkPermission(permissions[i], packageName);
        }

        ((PermissionHelper.PermissionResultCallback) activity)
                .onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
