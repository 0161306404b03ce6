/*
 * Starts MainActivity under Robolectric, then checks a first scan and the all-files access request
 * that the start makes.
 */
package cn.zendatix.queryprice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppOpsManager;
import org.robolectric.shadows.ShadowSettings;

public class StartTest extends AppTestBase {
    @Test
    public void startsAndFindsTheFirstTestGoods() {
        start();
        scan("1234567890123");
        waitFor(() -> text(R.id.name1_tv).equals("Test Goods 1 Name 1"));
        assertEquals("Price: 123.12", text(R.id.retail_price_tv));
    }

    /** In U-disk mode the start opens the all-files access settings only until that is granted. */
    @Test
    public void allFilesAccessIsAskedForOnlyUntilGranted() {
        Application app = RuntimeEnvironment.getApplication();
        // Overlay and write-storage are granted, so the all-files app op is the only thing
        // withheld.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowAppOpsManager appOps = shadowOf(app.getSystemService(AppOpsManager.class));
        // MODE_IGNORED leaves all-files access denied for this app's uid.
        appOps.setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);
        start();
        // getNextStartedActivity removes what it returns, so the check after the second start sees
        // only what that start opens.
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
        appOps.setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        start();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
