/*
 * Holds a process-wide switch for shortening shared links; MyApplication sets it once from a
 * resource, and callers read it through the static getter.
 */
package app.feed.core;

public final class AppUtils {
    /** Read by MyApplication at start from the bool resource dynamic_links_enabled. */
    public static boolean dynamicLinksEnabled = true;

    private AppUtils() {
    }

    /** Whether shared links are first shortened through Firebase Dynamic Links. */
    public static boolean isDynamicLinksEnabled() {
        return dynamicLinksEnabled;
    }
}
