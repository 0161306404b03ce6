/*
 * Each test starts the activity, feeds input through scan() and polls with waitFor(), because
 * lookups and their display complete later. Results are checked through the visible texts, their
 * sizes and colours, the toasts, and the setup and style preferences printed in key order. The
 * retail price's text size depends on whether the VIP row shows. The live style is reset before
 * and after every test.
 */
package cn.zendatix.queryprice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.TreeMap;

import app.query.Goods;
import app.settings.SettingsStore;
import app.settings.StyleHelper;
import cn.zendatix.queryprice.utils.Style;

/** Data source 1: lookups in pricelist.db and the configuration, style and reset barcodes. */
public class LocalPriceCheckTest extends AppTestBase {
    /**
     * The name1 of the goods with barcode 1234567890123, used to tell when that lookup has been
     * displayed.
     */
    static final String GOODS1 = "Test Goods 1 Name 1";

    /** The live style is a static that outlives a test. */
    @Before
    @After
    public void defaultStyle() {
        // A fresh Style holds the defaults the assertions compare against, such as #C62828 for the
        // price colour.
        StyleHelper.style = new Style();
    }

    @Test
    public void knownBarcodeShowsItsGoodsUnknownToastsNotFound() {
        start();
        scan("1234567890123");
        waitFor(() -> text(R.id.name1_tv).equals(GOODS1));
        assertEquals("Barcode: 1234567890123", text(R.id.barcode_tv));
        assertEquals("Test Goods 1 Name 2", text(R.id.name2_tv));
        assertEquals("Price: 123.12", text(R.id.retail_price_tv));
        assertEquals("VIP: 99.99", text(R.id.vip_price_tv));
        // With the VIP price shown the retail price is 40sp. With it hidden it grows to 56sp, as
        // the next test checks.
        assertShown(R.id.vip_price_tv, View.VISIBLE);
        assertEquals(sp(40), view(R.id.retail_price_tv).getTextSize(), 0.01);

        scan("5555555555555");
        waitFor(() -> ShadowToast.showedToast(activity.getString(R.string.barcode_not_found, "5555555555555")));
    }

    @Test
    public void vipPriceAndStockShowOnlyWhenOnAndPresent() {
        start();
        // A VIP price of 0.0 counts as absent, so the VIP row hides even with VIP display on. A
        // stock of 7.0 shows its row.
        Goods goods = new Goods();
        goods.barCode = "2000000000001";
        goods.name1 = "No VIP";
        goods.retailPrice = 5.5;
        goods.vipPrice = 0.0;
        goods.stockQry = 7.0;
        activity.importState.insert(goods);
        scan("2000000000001");
        waitFor(() -> text(R.id.name1_tv).equals("No VIP"));
        assertShown(R.id.vip_price_tv, View.GONE);
        assertEquals(sp(56), view(R.id.retail_price_tv).getTextSize(), 0.01);
        assertEquals("Stock: 7.0", text(R.id.stock_tv));
        assertShown(R.id.stock_tv, View.VISIBLE);

        scan("1234567890123");
        waitFor(() -> text(R.id.name1_tv).equals(GOODS1));
        assertShown(R.id.vip_price_tv, View.VISIBLE);
        // The configuration barcode turns VIP and stock off. The next lookup then hides both rows,
        // and the retail price takes the larger size.
        scan("{\"enable_vip_price\":false,\"enable_stock\":false}");
        waitFor(() -> ShadowToast.showedToast("Configuration updated."));
        scan("99999999");
        waitFor(() -> text(R.id.name1_tv).equals("Test Goods 2 Name 1"));
        assertShown(R.id.vip_price_tv, View.GONE);
        assertEquals(sp(56), view(R.id.retail_price_tv).getTextSize(), 0.01);
        assertShown(R.id.stock_tv, View.GONE);
    }

    @Test
    public void displayClearsAfterItsStayAndMinusOneKeepsIt() {
        start();
        // A stay of 1 second clears the name, price, barcode and input no sooner than 1000 ms
        // after the scan. A stay of -1 keeps the result, checked here more than 1.5 s later.
        SettingsStore.setDisplayStay(1);
        long scanned = System.currentTimeMillis();
        scan("1234567890123");
        waitFor(() -> text(R.id.name1_tv).equals(GOODS1));
        waitFor(() -> text(R.id.name1_tv).isEmpty());
        assertTrue(System.currentTimeMillis() - scanned >= 1000);
        assertEquals("", text(R.id.retail_price_tv) + text(R.id.barcode_tv) + activity.barcodeEt.getText());

        SettingsStore.setDisplayStay(-1);
        scan("1234567890123");
        waitFor(() -> text(R.id.name1_tv).equals(GOODS1));
        long shown = System.currentTimeMillis();
        waitFor(() -> System.currentTimeMillis() - shown > 1500);
        assertEquals(GOODS1, text(R.id.name1_tv));
    }

    @Test
    public void configurationBarcodeIsStoredAndShopNameShowsOnNextStart() {
        start();
        String config = "{\"server_host\":\"http://127.0.0.1:18080\",\"server_user\":\"admin\",\"server_password\":\"secret\","
                + "\"shop_name\":\"Corner Shop\",\"enable_vip_price\":false,\"enable_stock\":false}";
        scan(config);
        waitFor(() -> ShadowToast.showedToast("Configuration updated."));
        // The stored map, printed in key order, holds every key as sent, with the flags kept as
        // booleans.
        assertEquals("{enable_stock=false, enable_vip_price=false, server_host=http://127.0.0.1:18080, "
                + "server_password=secret, server_user=admin, shop_name=Corner Shop}", prefs("setup"));

        start();
        // A second start() reads shop_name back from the setup preferences into the header.
        assertEquals("Corner Shop", text(R.id.shop_name_tv));
        scan("1234567890123");
        waitFor(() -> text(R.id.name1_tv).equals(GOODS1));
        // A configuration is no barcode to look up.
    }

    @Test
    public void styleBarcodeAppliesAtOnceAndOnNextStartAndRestoreStyleUndoesIt() {
        start();
        // name1_font_size is stored as the float 40.0. Unit 0 is TypedValue's pixel unit, so the
        // name becomes 40 raw pixels instead of the default 32sp.
        scan("{\"price_font_color\":\"#00FF00\",\"price_left\":\"Now \",\"price_right\":\" EUR\",\"name1_font_size\":40,\"name1_font_size_unit\":0}");
        waitFor(() -> ShadowToast.showedToast("Style updated."));
        assertEquals("{name1_font_size=40.0, name1_font_size_unit=0, price_font_color=#00FF00, price_left=Now , price_right= EUR}", prefs("style"));
        scan("1234567890123");
        // price_left and price_right surround the price, replacing the default Price: prefix.
        waitFor(() -> text(R.id.retail_price_tv).equals("Now 123.12 EUR"));
        assertStyled(true);

        StyleHelper.style = new Style(); // as in a new process
        start();
        scan("1234567890123");
        waitFor(() -> text(R.id.retail_price_tv).equals("Now 123.12 EUR"));
        assertStyled(true);

        // restore_style removes every style key. Waiting for the empty map makes sure the reset is
        // done before the next scan.
        scan("{\"restore_style\":true}");
        waitFor(() -> prefs("style").equals("{}"));
        scan("1234567890123");
        waitFor(() -> text(R.id.retail_price_tv).equals("Price: 123.12"));
        assertStyled(false);
    }

    @Test
    public void resetBarcodeEmptiesTheGoodsTable() {
        start();
        // This reset code empties the goods table, so a barcode that was known before now toasts
        // not found.
        scan("000000000044440");
        waitFor(() -> ShadowToast.showedToast("Reset data."));
        scan("1234567890123");
        waitFor(() -> ShadowToast.showedToast(activity.getString(R.string.barcode_not_found, "1234567890123")));
    }

    @Test
    public void emptyInputChangesNothing() {
        start();
        scan("");
        scan("1234567890123"); // runs after the empty input's work
        waitFor(() -> text(R.id.name1_tv).equals(GOODS1));
        // Both preference files are still empty, so the empty input stored neither configuration
        // nor style.
        assertEquals("{}{}", prefs("setup") + prefs("style"));
    }

    void assertStyled(boolean styled) {
        // Styled means #00FF00 price text and a 40 px name; unstyled means the default #C62828 and
        // 32sp.
        assertEquals(Color.parseColor(styled ? "#00FF00" : "#C62828"), view(R.id.retail_price_tv).getCurrentTextColor());
        assertEquals(styled ? 40 : sp(32), view(R.id.name1_tv).getTextSize(), 0.01);
    }

    void assertShown(int id, int visibility) {
        assertEquals(visibility, activity.findViewById(id).getVisibility());
    }

    TextView view(int id) {
        return activity.findViewById(id);
    }

    String prefs(String name) {
        SharedPreferences prefs = activity.getSharedPreferences(name, 0);
        // A TreeMap sorts by key, so the printed form does not depend on the order of the
        // preference map.
        return new TreeMap<>(prefs.getAll()).toString();
    }

    float sp(float size) {
        // Converts sp to pixels with the activity's display metrics, the same unit getTextSize
        // returns.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, activity.getResources().getDisplayMetrics());
    }
}
