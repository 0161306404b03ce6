/*
 * Fields come in groups per screen element: a colour string, a size unit and a size, plus label
 * texts for some. The initialisers are what a new Style holds; every size starts in
 * COMPLEX_UNIT_SP, so those sizes follow the system font scale.
 */
package cn.zendatix.queryprice.utils;

import android.util.TypedValue;

/**
 * Display style of the main screen. Each public field is stored in the "style" preferences under
 * its snake-case name; colours are "#RRGGBB", sizes are in the unit given by the matching
 * ...FontSizeUnit (a TypedValue.COMPLEX_UNIT_* value).
 */
public class Style {
    public String shopNameFontColor = "#1A237E";
    /**
     * With COMPLEX_UNIT_SP, 28 means 28 scaled pixels, so the text grows when the user raises the
     * font size.
     */
    public int shopNameFontSizeUnit = TypedValue.COMPLEX_UNIT_SP;
    public float shopNameFontSize = 28;

    public String barcodeTitle = "Barcode: ";
    public String barcodeFontColor = "#424242";
    public int barcodeFontSizeUnit = TypedValue.COMPLEX_UNIT_SP;
    public float barcodeFontSize = 18;

    public String name1FontColor = "#000000";
    public int name1FontSizeUnit = TypedValue.COMPLEX_UNIT_SP;
    public float name1FontSize = 32;

    public String name2FontColor = "#424242";
    public int name2FontSizeUnit = TypedValue.COMPLEX_UNIT_SP;
    public float name2FontSize = 22;

    public String priceLeft = "Price: ";
    public String priceRight = "";
    public String priceFontColor = "#C62828";
    public int priceFontSizeUnit = TypedValue.COMPLEX_UNIT_SP;
    public float priceFontSize = 40;
    /** The price size when no VIP price is shown. */
    public float maxPriceFontSize = 56;

    public String vipPriceLeft = "VIP: ";
    public String vipPriceRight = "";
    public String vipPriceFontColor = "#6A1B9A";
    public int vipPriceFontSizeUnit = TypedValue.COMPLEX_UNIT_SP;
    public float vipPriceFontSize = 36;

    public String stockTitle = "Stock: ";
    public String stockUnit = "";
    public String stockFontColor = "#2E7D32";
    public int stockFontSizeUnit = TypedValue.COMPLEX_UNIT_SP;
    public float stockFontSize = 20;
}
