/*
 * Joins two strings with `+`, so a null argument appears as the text "null".
 */
package app.text.format.util;

public class StringFormatter {
    public static String concat(String first, String second) {
        return first + second;
    }
}
