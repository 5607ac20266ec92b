/*
 * Stand-in for androidx.appcompat.app.AlertController: only AlertParams, under the shortened names
 * the app sets.
 */
package androidx.appcompat.app;

import android.view.View;

public class AlertController {

    public static class AlertParams {
        /** The title. */
        public CharSequence f;
        /** A layout for the content, used when no view is given. */
        public int v;
        /** The content view. */
        public View w;
        /** Whether the view's spacing was given; none is given here. */
        public boolean x;
    }
}
