/*
 * Stand-in for Timber's minified debug log, written through android.util.Log.
 */
package p.a.a;

import android.util.Log;

public final class c {
    private c() {
    }

    public static void a(String message, Object... args) {
        // Always logs, unlike Timber with no tree planted.
        Log.d("feed", String.format(message, args));
    }
}
