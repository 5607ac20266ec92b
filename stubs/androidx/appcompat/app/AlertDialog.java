/*
 * Stand-in for androidx.appcompat.app.AlertDialog: a platform AlertDialog made from the builder's
 * params by a() (create).
 */
package androidx.appcompat.app;

import android.content.Context;
import android.view.LayoutInflater;

public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        public final AlertController.AlertParams P = new AlertController.AlertParams();
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Applies only the title and the content view; androidx's create also applies buttons,
         * items, the cancelable flag and the listeners.
         */
        public AlertDialog a() {
            AlertDialog dialog = new AlertDialog(context);
            dialog.setTitle(P.f);
            if (P.w != null) {
                dialog.setView(P.w);
            } else if (P.v != 0) {
                dialog.setView(LayoutInflater.from(context).inflate(P.v, null));
            }
            return dialog;
        }
    }
}
