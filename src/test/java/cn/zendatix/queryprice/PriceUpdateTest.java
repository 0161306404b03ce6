/*
 * Tests the price update dialog in server mode. The test selects the server data source, scans a
 * configuration barcode pointing at a server it starts, and opens Update price from the hidden
 * menu. It then queries, edits and confirms prices through the dialog's views. Login happens on
 * the first confirm and leaves a token in the static ProductApi.token, which later updates reuse.
 * The last test drives the login callback and updateItemPrice directly to check how error replies
 * are reported.
 */
package cn.zendatix.queryprice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.api.LoginCallback;
import app.api.ProductApi;
import app.api.QueryPriceScreen;
import app.api.UpdateTask;
import app.http.HttpResponse;
import app.query.Goods;
import app.settings.ServerSourceListener;
import app.settings.SettingsStore;

/** The hidden menu's "update price" against the store stand-in. */
public class PriceUpdateTest extends AppTestBase {

    /** Server mode, the configuration barcode with this password (and more), then the menu item. */
    private void openDialog(String password, String more) throws Exception {
        // The static current item is cleared so each dialog starts with no queried product, which
        // confirm checks first.
        QueryPriceScreen.currentItem = null;
        start();
        // Clicking the server source listener with a null view sets data source 2. That, together
        // with the password below, makes Update price visible.
        new ServerSourceListener().onClick(null);
        // more is added straight after the password, so it must begin with a comma.
        scan("{\"server_host\":\"" + startServer() + "\",\"server_user\":\"admin\",\"server_password\":\""
                + password + "\"" + more + "}");
        waitFor(() -> ShadowToast.showedToast("Configuration updated."));
        for (int i = 0; i < 5; i++) {
            activity.findViewById(R.id.setup_iv).performClick();
        }
        Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        assertTrue(menu.findItem(R.id.update_price_item).isVisible());
        menu.performIdentifierAction(R.id.update_price_item, 0);
        idle();
    }

    private View view(int id) {
        // This returns the most recent dialog, which after openDialog is the update dialog.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private String field(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void type(int id, String text) {
        type(view(id), text);
    }

    private void query(String barcode) {
        type(R.id.barcode_et, barcode);
        view(R.id.search_iv).performClick();
        // The confirm button becomes visible only once the query result is shown, so waiting for
        // it means the fields are filled.
        waitFor(() -> view(R.id.confirm_button).getVisibility() == View.VISIBLE);
    }

    private void confirmAndWaitFor(String message) {
        view(R.id.confirm_button).performClick();
        // msg_tv is matched by prefix because the messages carry the server's port and reply body.
        waitFor(() -> field(R.id.msg_tv).startsWith(message));
    }

    @Test
    public void updateLogsInFirstAndChangesTheServerPrice() throws Exception {
        openDialog("secret", "");
        type(R.id.barcode_et, "6901");
        // An Enter key-down in the barcode field starts the query as the search icon does, and the
        // icon stays hidden while the result is shown.
        view(R.id.barcode_et).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> view(R.id.confirm_button).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, view(R.id.search_iv).getVisibility());
        assertEquals("Green Tea\n500 ml", field(R.id.name_tv));
        assertEquals("11.0", field(R.id.vip_price_et));

        type(R.id.retail_price_et, "9"); // the cursor stands at 0: the first key clears the field
        assertEquals("9", field(R.id.retail_price_et));
        // Changing the price shows its undo icon. Undo puts back the queried 12.5 and hides the
        // icon.
        assertEquals(View.VISIBLE, view(R.id.retail_price_undo_iv).getVisibility());
        view(R.id.retail_price_undo_iv).performClick();
        assertEquals("12.5", field(R.id.retail_price_et));
        assertEquals(View.INVISIBLE, view(R.id.retail_price_undo_iv).getVisibility());

        type(R.id.retail_price_et, "13.5");
        type(R.id.vip_price_et, "12");
        // There is no token before the first confirm, so the update logs in first. The message
        // shows the prices as parsed doubles, with 12 becoming 12.0.
        assertNull(ProductApi.token);
        confirmAndWaitFor("Updated: 6901, 13.5, 12.0");
        assertNotNull(ProductApi.token);

        // A new query reads the updated prices back from the server.
        view(R.id.barcode_et).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> field(R.id.retail_price_et).equals("13.5"));
        assertEquals("12.0", field(R.id.vip_price_et));
    }

    @Test
    public void wrongPasswordShowsTheLoginError() throws Exception {
        openDialog("wrong", "");
        query("6901");
        // The password is masked with one asterisk per character, so five letters give five. A
        // login reply with code 200 still fails when its body reports an invalid user or password,
        // and no token is kept.
        confirmAndWaitFor("Update failed: Login to http://127.0.0.1:");
        assertTrue(field(R.id.msg_tv), field(R.id.msg_tv).contains(" as admin (password *****) failed: code: 200")
                && field(R.id.msg_tv).contains("Invalid user or password"));
        assertNull(ProductApi.token);

        // without a user the login still goes out, after its warning
        activity.getSharedPreferences("setup", 0).edit().putString("server_user", "").commit();
        ((TextView) view(R.id.msg_tv)).setText("");
        // msg_tv was emptied just before, so the prefix wait sees this confirm's message and not
        // the previous one.
        confirmAndWaitFor("Update failed: Login to");
        assertTrue(ShadowToast.showedToast("Server user is not set"));
    }

    @Test
    public void confirmWantsAQueryOfTheSameBarcodeAndARetailPrice() throws Exception {
        openDialog("secret", "");
        // Confirm refuses until a query has run, and again when the barcode text no longer matches
        // the queried barcode.
        view(R.id.confirm_button).performClick();
        assertEquals("Query by barcode first!", ShadowToast.getTextOfLatestToast());
        query("6901");
        ((TextView) view(R.id.barcode_et)).setText("6902"); // a soft keyboard sends no key events
        view(R.id.confirm_button).performClick();
        assertEquals("Barcode changed, query first!", ShadowToast.getTextOfLatestToast());

        // 6902 has no VIP price: 6901's is not kept for it
        sleep(120);
        view(R.id.search_iv).performClick();
        // Soap has no VIP price, so its VIP field is empty. With a retail price still present, the
        // empty VIP field is what confirm rejects.
        waitFor(() -> field(R.id.name_tv).equals("Soap"));
        assertEquals("", field(R.id.vip_price_et));
        view(R.id.confirm_button).performClick();
        assertEquals("VIP price can't be empty", ShadowToast.getTextOfLatestToast());

        ((TextView) view(R.id.retail_price_et)).setText("");
        // An empty retail price and a lone dot are each rejected before any login, so the token
        // stays null.
        view(R.id.confirm_button).performClick();
        assertEquals("Retail price can't be empty", ShadowToast.getTextOfLatestToast());
        ((TextView) view(R.id.retail_price_et)).setText(".");
        view(R.id.confirm_button).performClick();
        assertEquals("A price must be a number", ShadowToast.getTextOfLatestToast());
        assertNull(ProductApi.token);
    }

    /** The VIP row is hidden, so the VIP price is neither asked for nor sent. */
    @Test
    public void vipOffUpdatesTheRetailPriceAlone() throws Exception {
        // Turning VIP off in the configuration hides the VIP row, and the update message then
        // lists only the barcode and the retail price.
        openDialog("secret", ",\"enable_vip_price\":false");
        assertEquals(View.GONE, view(R.id.vip_price_row).getVisibility());
        query("6902");
        type(R.id.retail_price_et, "4");
        confirmAndWaitFor("Updated: 6902, 4.0");
        // The exact match shows that no VIP value follows the retail price.
        assertEquals("Updated: 6902, 4.0", field(R.id.msg_tv));
    }

    /** A non-200 login or update reply is reported once, and a token in its body is not taken. */
    @Test
    public void aLoginOrUpdateErrorReplyIsReportedOnce() throws Exception {
        start();
        // A config built by hand lets the callback run without a server. The password abc is
        // masked as three asterisks.
        SettingsStore.ServerConfig config = new SettingsStore.ServerConfig();
        config.host = "http://shop";
        config.user = "admin";
        config.password = "abc";
        List<String> messages = new ArrayList<>();
        ProductApi.MessageCallback callback = new ProductApi.MessageCallback() {
            public void onMessage(String m) {
                messages.add(m);
            }

            public void run() {
                messages.add("updated");
            }
        };
        // A 502 reply whose body holds a token is reported as a login failure with its code and
        // body. The token is not stored, and the update's run() never adds updated.
        new LoginCallback(new UpdateTask(new Goods(), callback), config).onSuccess(new HttpResponse<>(502, "{\"token\":\"t\"}"));
        assertEquals(Arrays.asList("Login to http://shop as admin (password ***) failed: code: 502\n{\"token\":\"t\"}"), messages);
        assertNull(ProductApi.token);

        // A host path with no endpoint makes the update request get a 404. A token with an
        // unlimited expiry skips the login, so the failure reported is the request itself.
        String host = startServer() + "/none";
        activity.getSharedPreferences("setup", 0).edit().putString("server_host", host).commit();
        ProductApi.token = "t";
        ProductApi.tokenExpiry = Long.MAX_VALUE;
        messages.clear();
        ProductApi.updateItemPrice(new Goods(), callback);
        waitFor(() -> !messages.isEmpty());
        // The extra pause gives any second message time to arrive, so the exact list proves the
        // error was reported only once.
        sleep(200);
        assertEquals(Arrays.asList("Query to " + host + " failed: code: 404\nNot found"), messages);
    }
}
