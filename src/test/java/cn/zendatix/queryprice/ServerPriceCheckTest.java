/*
 * Checks MainActivity when it asks the store server for prices. serverSource starts the app,
 * stores a host and switches to the server source; each test then scans and waits on the screen,
 * the status icon or toasts. One test gets its answers from startServer. Another holds a raw
 * socket open without replying, to watch the loading icon. The last feeds QueryCallback its
 * replies by hand, with no network at all.
 */
package cn.zendatix.queryprice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import app.api.QueryCallback;
import app.http.HttpResponse;
import app.query.QueryResultCallback;
import app.settings.ServerSourceListener;
import app.settings.SettingsStore;

/** Data source 2: the main screen asks the store server. */
public class ServerPriceCheckTest extends AppTestBase {

    /** Saves host as the setup dialog's server tab does, and picks data source 2 as its radio button does. */
    private void serverSource(String host) {
        // start comes first because the tab below is inflated from activity.
        start();
        SettingsStore.setDisplayStay(-1); // no clearing thread left behind for later tests
        View tab = LayoutInflater.from(activity).inflate(R.layout.setup_dialog, null);
        ((EditText) tab.findViewById(R.id.server_host_et)).setText(host);
        ((EditText) tab.findViewById(R.id.server_user_et)).setText("admin");
        ((EditText) tab.findViewById(R.id.server_password_et)).setText("secret");
        SettingsStore.saveServerSettings(tab);
        // The listener is called directly with a null view.
        new ServerSourceListener().onClick(null);
    }

    private int statusIcon() {
        // The drawable resource the status image was created from, so tests compare it with
        // R.drawable ids.
        return shadowOf(activity.loadingImage.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheServerItemAndTellsAnUnknownBarcode() throws Exception {
        serverSource(startServer());
        scan("6901");
        waitFor(() -> text(R.id.name1_tv).equals("Green Tea"));
        assertEquals("500 ml", text(R.id.name2_tv));
        assertEquals("Price: EUR 12.50", text(R.id.retail_price_tv)); // itemCcyPrice3 before itemPrice3
        assertEquals("VIP: 11.0", text(R.id.vip_price_tv));
        assertEquals("Stock: 40.0", text(R.id.stock_tv));
        // The next scan starts only once the first query's icon is hidden.
        waitFor(() -> activity.loadingImage.getVisibility() == View.INVISIBLE);

        scan("404");
        waitFor(() -> ShadowToast.showedToast("Barcode 404 not found"));
        waitFor(() -> activity.loadingImage.getVisibility() == View.INVISIBLE);
        // An unknown barcode leaves the previous item on screen.
        assertEquals("Green Tea", text(R.id.name1_tv));
    }

    @Test
    public void iconTurnsWhileAskingThenAFailureLeavesTheWarning() throws Exception {
        String host;
        // Port 0 takes any free loopback port, with backlog 1. The socket accepts the app's
        // connection but never answers it.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            host = "http://127.0.0.1:" + silent.getLocalPort();
            serverSource(host);
            // accept gives up with SocketTimeoutException after 5 s, instead of hanging, if the
            // app never connects.
            silent.setSoTimeout(5000);
            scan("6901");
            try (Socket request = silent.accept()) {
                // While the request is held open the icon turns; 40 degrees shows that it has
                // moved.
                waitFor(() -> activity.loadingImage.getRotation() >= 40);
                assertEquals(View.VISIBLE, activity.loadingImage.getVisibility());
                assertEquals(R.drawable.loading, statusIcon());
            } // the server goes away without answering
        }
        waitFor(() -> MainActivity.statusMessage != null && statusIcon() == R.drawable.warning);
        assertEquals(View.VISIBLE, activity.loadingImage.getVisibility());
        // The failure stops the turning and resets rotation to 0, while the warning stays visible.
        assertEquals(0f, activity.loadingImage.getRotation(), 0f);
        assertTrue(MainActivity.statusMessage, MainActivity.statusMessage.startsWith("Query to " + host + " failed: code: -1"));
        // Tapping the icon toasts the same message.
        activity.findViewById(R.id.status_iv).performClick();
        assertEquals(MainActivity.statusMessage, ShadowToast.getTextOfLatestToast());
    }

    /** A non-200 reply is reported once and never parsed as an item; a JSON retDesc is the message. */
    @Test
    public void anErrorReplyIsReportedOnce() {
        start();
        SettingsStore.ServerConfig config = new SettingsStore.ServerConfig();
        config.host = "http://shop";
        // The callback is driven by hand with a 404 whose body holds an item; that item must not
        // reach the screen.
        new QueryCallback(config, new QueryResultCallback(activity, "6901"), "6901")
                .onSuccess(new HttpResponse<>(404, "{\"data\":[{\"itemName1\":\"Green Tea\"}]}"));
        idle();
        // Exactly one toast, so the failure is reported once.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Query to http://shop failed: code: 404\n{\"data\":[{\"itemName1\":\"Green Tea\"}]}", MainActivity.statusMessage);
        assertEquals("", text(R.id.name1_tv));
        assertEquals(View.VISIBLE, activity.loadingImage.getVisibility());

        new QueryCallback(config, new QueryResultCallback(activity, "6901"), "6901")
                .onSuccess(new HttpResponse<>(200, "{\"retCode\":1,\"retDesc\":\"Shop closed\"}"));
        idle();
        assertEquals("Shop closed", MainActivity.statusMessage);
    }
}
