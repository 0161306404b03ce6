/*
 * Holds two constant arrays of integer attribute identifiers, exposed as shared static fields.
 */
package app.attr;

public final class AttrIds {
    public static final int[] attrsPrimary = {2130903390, 2130903534};
    public static final int[] attrsSecondary = {16842931, 2130903395, 2130903396, 2130903397, 2130903400, 2130903401, 2130903402};
}
