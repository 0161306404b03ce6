/*
 * Subclasses call start to launch MainActivity through Robolectric, drive it with scan or type,
 * and read results with text. freshState resets the app's statics and deletes the database before
 * each test, so no test sees another's data or cached token. Background work posts to the main
 * looper, so checks must wait with idle or waitFor.
 */
package cn.zendatix.queryprice;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.api.ProductApi;
import app.query.DatabaseContextWrapper;
import app.query.ImportState;
import storeserver.StoreServer;

/**
 * Starts MainActivity as the app does, on a fresh pricelist.db, and scans barcodes into it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected MainActivity activity;
    protected StoreServer server;

    @Before
    public void freshState() {
        // Robolectric closes the databases after each test; the app keeps its session in statics.
        ImportState.daoSession = null;
        ImportState.dbHelper = null;
        // The click count and status message are static too, so values left by one test would
        // carry into the next.
        MainActivity.statusMessage = null;
        MainActivity.clickCount = 0;
        MainActivity.lastClickTime = 0;
        ProductApi.token = null;
        ProductApi.tokenExpiry = 0;
        // The path comes from DatabaseContextWrapper, so the file deleted is the one at that
        // wrapper's database location.
        new DatabaseContextWrapper(RuntimeEnvironment.getApplication()).getDatabasePath("pricelist.db").delete();
        ShadowEnvironment.addExternalDir("emulated"); // as on a device, its primary external storage
    }

    /** Starts the store stand-in on 127.0.0.1 (user admin, password secret, two items); returns its address. */
    protected String startServer() throws IOException {
        // The CSV is a temp file removed when the JVM exits; the first line names the columns and
        // each later line is one item, the second with empty name2, member price and currency
        // price.
        Path csv = Files.createTempFile("items", ".csv");
        csv.toFile().deleteOnExit();
        Files.write(csv, Arrays.asList("barCode,itemName1,itemName2,itemPrice3,itemMemberPrice,itemStockQty,itemCcyPrice3",
                "6901,Green Tea,500 ml,12.5,11,40,EUR 12.50", "6902,Soap,,3,,7,"));
        // Port 0 is passed and the address is built from getPort afterwards, so it uses whatever
        // port the server reports.
        server = new StoreServer(0, csv.toString(), "admin", "secret");
        server.start();
        return "http://127.0.0.1:" + server.getPort();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        // a shown item's display-stay thread ends without clearing a later test's screen
        if (activity != null) {
            activity.lastDisplayTime = -1;
        }
    }

    protected MainActivity start() {
        // setup runs create, start and resume; idle then drains what they posted to the main
        // looper.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Types code into the barcode field and presses Enter, as the scanner does. */
    protected void scan(String code) {
        sleep(120); // the field ignores a second Enter within 100 ms
        activity.barcodeEt.setText(code);
        activity.barcodeEt.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /** Key events for each character, as a keyboard or scanner sends them. */
    protected static void type(View field, String text) {
        field.requestFocus();
        // getEvents gives down and up events for each character, or null when a character has no
        // key on the virtual keyboard; the text is then appended directly.
        KeyEvent[] events = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray());
        if (events == null) {
            ((EditText) field).append(text);
            return;
        }
        for (KeyEvent event : events) {
            field.dispatchKeyEvent(event);
        }
    }

    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until condition holds (background work posts back to it), for up to 5 s. */
    protected static void waitFor(BooleanSupplier condition) {
        // The condition is checked before the deadline, so one that holds at the 5 s mark still
        // passes; the 20 ms sleeps let background threads run.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            sleep(20);
        }
    }

    protected static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Interruption becomes an unchecked exception, so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }
}
