/*
 * Stand-in for Firebase Dynamic Links' minified short-link request: its parameters Bundle.
 */
package i.c.d.n.d;

import android.os.Bundle;

public class j_2 {
    public final Bundle a;

    public j_2(Bundle parameters) {
        a = parameters;
    }
}
