/* Stand-in for okdownload's Util (renamed k5.c_2): readable byte counts. */
package k5;

import java.util.Locale;

public class c_2 {
    /** bytes as text, in units of 1000 (si) or 1024: 1500 gives "1.5 kB" or "1.5 KiB". */
    public static String m(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) return bytes + " B";
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String prefix = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format(Locale.ENGLISH, "%.1f %sB", bytes / Math.pow(unit, exp), prefix);
    }
}
