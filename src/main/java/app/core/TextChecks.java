/*
 * Returns true for null, for blank text and for "undefined" after trimming, so " undefined "
 * counts too.
 */
package app.core;

public class TextChecks {

    public static boolean isBlankOrUndefined(String text) {
        if (text == null) return true;
        String trimmed = text.trim();
        return trimmed.length() <= 0 || trimmed.equals("undefined");
    }
}
