/*
 * Formats milliseconds as minutes:seconds; minutes are not wrapped, so 3723000 gives "62:03".
 */
package base.util;

import java.util.Locale;

public class AppUtils {

    /**
     * Milliseconds as mm:ss; 65000 gives "01:05".
     */
    public static String formatDuration(long ms) {
        return String.format(Locale.US, "%02d:%02d", ms / 60000, ms / 1000 % 60);
    }
}
