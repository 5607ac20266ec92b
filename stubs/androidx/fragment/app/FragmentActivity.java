/*
 * Stand-in for androidx.fragment.app.FragmentActivity: an Activity with a FragmentManager whose
 * fragments' state is saved with the activity's and handed back when it is recreated.
 */
package androidx.fragment.app;

import android.app.Activity;
import android.os.Bundle;

public class FragmentActivity extends Activity {
    private final FragmentManager fragmentManager = new FragmentManager(this);

    public FragmentManager getSupportFragmentManager() {
        return fragmentManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // androidx recreates saved fragments itself; here they get their state only when the
            // app adds them again, in the same order.
            fragmentManager.restoredState = savedInstanceState.getBundle("androidx:fragments");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle fragments = new Bundle();
        fragmentManager.saveState(fragments);
        outState.putBundle("androidx:fragments", fragments);
    }
}
