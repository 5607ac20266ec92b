/*
 * Plain stand-in for a minified Play services ads internal the app calls after a share: it logs
 * the share.
 */
package i.c.b.d.j.a;

import android.content.Context;
import android.util.Log;

public final class cu1 {
    private cu1() {
    }

    public static void I0(Context context, String subject, String body) {
        Log.d("cu1", "shared " + subject + ": " + body);
    }
}
