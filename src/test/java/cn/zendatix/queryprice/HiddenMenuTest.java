/*
 * Tests the hidden popup menu behind the setup icon on the main screen. Five quick taps open the
 * menu, and its visible items follow the stored data source and server password. Each item's
 * action is run by its id. The tests share the activity from the base class and reset static
 * state, so one test's style or tap count does not carry into the next. Setup's controls are
 * tested by inflating the dialog layout directly and wiring the app's listeners by hand, because
 * the menu item itself stops at the licence check.
 */
package cn.zendatix.queryprice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import app.settings.PriceColorKeyListener;
import app.settings.ServerSourceListener;
import app.settings.SettingsStore;
import app.settings.ShopNameKeyListener;
import app.settings.ShopNameUndoListener;
import app.settings.Stay60ClickListener;
import app.settings.StyleHelper;

public class HiddenMenuTest extends AppTestBase {
    /**
     * StyleHelper.style is static, and the setup test writes a new price colour into it. Restoring
     * the default keeps later tests at the default price colour.
     */
    @After
    public void restoreStyle() {
        StyleHelper.style.priceFontColor = StyleHelper.defaultStyle.priceFontColor;
    }

    @Test
    public void fiveQuickTapsOpenTheMenuWithItemsForTheDataSource() {
        start();
        tapSetup(4);
        // Four taps are one short of the five needed, so no popup exists yet.
        assertNull("four taps", ShadowPopupMenu.getLatestPopupMenu());
        MainActivity.lastClickTime -= 2001; // the fifth tap comes too late: the count starts again
        tapSetup(1);
        assertNull("slow fifth tap", ShadowPopupMenu.getLatestPopupMenu());
        // The slow tap counted as the first of a new run, so four more make five and open the menu
        // with the default data source's items.
        tapSetup(4);
        assertEquals("Import data|Register|Setup|Exit|", visibleItems());

        // With data source 2 and no server password, neither Import data nor Update price shows.
        // Storing a password then brings Update price in.
        setup().putInt("data_source", 2).commit();
        assertEquals("Register|Setup|Exit|", visibleItems());
        setup().putString("server_password", "secret").commit();
        assertEquals("Update price|Register|Setup|Exit|", visibleItems());
    }

    @Test
    public void registerRefusesAWrongSerial() {
        // The register dialog shows the secure Android id as the product number, so setting it
        // first makes the shown value known.
        Settings.Secure.putString(application().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        start();
        menu(R.id.register_item);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("a1b2c3d4", ((TextView) dialog.findViewById(R.id.product_number_tv)).getText().toString());
        EditText serial = dialog.findViewById(R.id.serial_number_tv);
        // ABC is rejected: the check icon switches to the error drawable and nothing is written
        // under register.serial.
        type(serial, "ABC");
        assertEquals(R.drawable.check_error, shadowOf(((ImageView) dialog.findViewById(R.id.check_serial_number_iv))
                .getDrawable()).getCreatedFromResId());
        assertFalse(application().getSharedPreferences("register", 0).contains("register.serial"));

        // The soft keyboard is shown before OK is pressed, so the test can check that closing the
        // dialog also hides it.
        InputMethodManager keyboard = activity.getSystemService(InputMethodManager.class);
        keyboard.showSoftInput(serial, 0);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void setupSavesEachControlBehindTheLicenceCheck() {
        start();
        menu(R.id.setup_item);
        // Without a registration, the setup item only toasts Unregistered and never shows its
        // dialog.
        assertEquals("Unregistered", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // Behind the check: the dialog's view with the app's own listeners.
        setup().putString("shop_name", "Old Shop").commit();
        // The layout is shown in a plain dialog with the listeners attached by hand, which
        // reproduces the setup dialog without passing the licence check.
        View view = LayoutInflater.from(activity).inflate(R.layout.setup_dialog, null);
        new AlertDialog.Builder(activity).setView(view).show();
        EditText shopName = view.findViewById(R.id.shop_name_et);
        shopName.setOnKeyListener(new ShopNameKeyListener(view));
        View undo = view.findViewById(R.id.shop_name_undo_iv);
        // The undo listener gets the shop config while the name is still Old Shop. After typing,
        // undo puts that name back in both the field and the store, then hides itself.
        undo.setOnClickListener(new ShopNameUndoListener(view, SettingsStore.getShopConfig()));
        type(shopName, "New Shop");
        assertEquals("New Shop", SettingsStore.getShopConfig().name);
        assertEquals(View.VISIBLE, undo.getVisibility());
        undo.performClick();
        assertEquals("Old Shop", shopName.getText().toString());
        assertEquals("Old Shop", SettingsStore.getShopConfig().name);
        assertEquals(View.INVISIBLE, undo.getVisibility());

        // Each radio button's listener stores its value as soon as it is clicked: the one-minute
        // button stores 60 as the display stay, and the server button stores data source 2.
        view.findViewById(R.id.display_stay_1m_rb).setOnClickListener(new Stay60ClickListener());
        view.findViewById(R.id.display_stay_1m_rb).performClick();
        assertEquals(60, SettingsStore.getDisplayStay());
        view.findViewById(R.id.data_source_server).setOnClickListener(new ServerSourceListener());
        view.findViewById(R.id.data_source_server).performClick();
        assertEquals(2, SettingsStore.getDataSource());

        EditText color = view.findViewById(R.id.price_color_et);
        ImageView check = view.findViewById(R.id.price_color_iv);
        color.setOnKeyListener(new PriceColorKeyListener(view));
        // A valid six-digit hex value gets the check icon. It is applied to the live style with a
        // leading # and also stored under price_font_color.
        type(color, "00FF00");
        assertEquals(R.drawable.check_right, shadowOf(check.getDrawable()).getCreatedFromResId());
        assertEquals("#00FF00", StyleHelper.style.priceFontColor);
        assertEquals("#00FF00", application().getSharedPreferences("style", 0).getString("price_font_color", null));
        // A single digit is not a colour, so the icon turns to error while the live style keeps
        // #00FF00.
        type(color, "1");
        assertEquals(R.drawable.check_error, shadowOf(check.getDrawable()).getCreatedFromResId());
        check.performClick(); // an invalid colour's icon restores the last good one
        assertEquals("00FF00", color.getText().toString());
        assertEquals("#00FF00", StyleHelper.style.priceFontColor);
        // Clearing the text and sending a Delete release resets the colour to the default #C62828,
        // removes the stored key and clears the icon.
        color.setText("");
        type(color, "");
        assertEquals("#C62828", StyleHelper.style.priceFontColor);
        assertFalse(application().getSharedPreferences("style", 0).contains("price_font_color"));
        assertNull(check.getDrawable());
    }

    @Test
    public void exitFinishesTheApp() {
        start();
        menu(R.id.exit_item);
        assertTrue(activity.isFinishing());
    }

    /**
     * Each click counts toward the five taps the menu needs, so callers pass how many they want to
     * add.
     */
    private void tapSetup(int times) {
        for (int i = 0; i < times; i++) {
            activity.findViewById(R.id.setup_iv).performClick();
        }
    }

    /**
     * Opens the menu with five taps, runs the item with the given id, then idles so the item's
     * work is done before the caller's checks.
     */
    private void menu(int item) {
        tapSetup(5);
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
        idle();
    }

    /**
     * The static click count is zeroed first, so five taps always open a fresh popup whatever
     * earlier taps left. Each visible title is followed by |, so hidden items drop out, and a menu
     * with none visible gives an empty string.
     */
    private String visibleItems() {
        MainActivity.clickCount = 0;
        tapSetup(5);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(shadowOf(popup).isShowing());
        StringBuilder items = new StringBuilder();
        Menu menu = popup.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            items.append(menu.getItem(i).isVisible() ? menu.getItem(i).getTitle() + "|" : "");
        }
        return items.toString();
    }

    /**
     * Returns an editor for the setup preferences that the menu reads. Callers commit() so the
     * value is stored before the next tap.
     */
    private SharedPreferences.Editor setup() {
        return application().getSharedPreferences("setup", 0).edit();
    }

    private static Application application() {
        return RuntimeEnvironment.getApplication();
    }

    /** Key events for each character, as a keyboard sends them; for "" one Delete key release. */
    private static void type(EditText field, String text) {
        // Focus comes first so the field takes the dispatched keys as it would from a real
        // keyboard.
        field.requestFocus();
        // An empty string yields no characters, so a single Delete release is sent instead to
        // reach listeners that react to a cleared field.
        KeyEvent[] events = text.isEmpty()
                ? new KeyEvent[] {new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)}
                : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray());
        for (KeyEvent event : events) {
            field.dispatchKeyEvent(event);
        }
    }
}
