/*
 * toInteger builds on toNumber. " 7 " is trimmed and parsed as 7, while a string that is not a
 * number, such as "12a", makes BigDecimal throw NumberFormatException.
 */
package app.util;

import java.math.BigDecimal;

/**
 * Number conversions for JSON values: Numbers are taken as they are, Strings are parsed, and null
 * stays null.
 */
public class TypeCasts {

    public static Number toNumber(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Number) {
            return (Number) value;
        }
        return new BigDecimal(value.toString().trim());
    }

    /** Fractions are cut off: 12.7 becomes 12. */
    public static Integer toInteger(Object value) {
        Number number = toNumber(value);
        return number == null ? null : Integer.valueOf(number.intValue());
    }
}
