/*
 * Declares only the callback; CompatActivity implements it to receive the request code, the
 * permission names and the grant results.
 */
package app.lifecycle;

/**
 * Receives the grant results that PermissionCheckTask reports.
 */
public class PermissionHelper {
    public interface PermissionResultCallback {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
