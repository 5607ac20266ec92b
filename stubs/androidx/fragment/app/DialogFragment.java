/*
 * Stand-in for androidx.fragment.app.DialogFragment: show() adds the fragment without a view, then
 * creates and shows its dialog.
 */
package androidx.fragment.app;

import android.app.Dialog;
import android.os.Bundle;

public class DialogFragment extends Fragment {
    public Dialog mDialog;

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(s());
    }

    /**
     * Ignores tag; androidx commits asynchronously and shows the dialog on start.
     */
    public void show(FragmentManager manager, String tag) {
        manager.beginTransaction().add(0, this).commitNow();
        mDialog = onCreateDialog(null);
        mDialog.show();
    }
}
