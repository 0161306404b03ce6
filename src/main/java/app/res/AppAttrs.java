/*
 * Groups constant int arrays under public static fields so other code can share them by name. The
 * final class adds no behavior.
 */
package app.res;

public final class AppAttrs {

    public static final int[] themeAttrs = {16843173, 16843551, 2130903080};

    public static final int[] viewAttrs = {2130903323, 2130903324, 2130903325, 2130903326, 2130903327, 2130903328};

    public static final int[] menuAttrs = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903321, 2130903329,
            2130903330, 2130903331, 2130903636};

    public static final int[] textAttrs = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265,
            16843275, 16844048, 16844049, 16844050, 16844051};

    /**
     * The first value here also opens themeAttrs, so the same number sits in two arrays.
     */
    public static final int[] checkableAttrs = {16843173, 16844052};
}
