/*
 * Stand-in for androidx.fragment.app.FragmentManager: adds fragments into container views of its
 * activity and removes them, running their lifecycle at once. On recreation each fragment gets the
 * state its y0 saved, matched by the order the fragments were added in.
 */
package androidx.fragment.app;

import android.os.Bundle;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    private final FragmentActivity activity;
    private final List<Fragment> fragments = new ArrayList<>();
    /** What saveState wrote before the activity was recreated. */
    Bundle restoredState;

    FragmentManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    void add(int containerViewId, Fragment fragment) {
        ViewGroup container = containerViewId == 0 ? null : activity.findViewById(containerViewId);
        // Keys follow the add order, where androidx matches saved state by the fragment's internal
        // id; adding the same fragment twice is not rejected, unlike androidx.
        String key = "fragment:" + fragments.size();
        fragments.add(fragment);
        fragment.performAdd(activity, container,
                restoredState == null ? null : restoredState.getBundle(key));
    }

    void remove(Fragment fragment) {
        if (fragments.remove(fragment)) {
            fragment.performRemove();
        }
    }

    void saveState(Bundle outState) {
        for (int i = 0; i < fragments.size(); i++) {
            Bundle state = new Bundle();
            fragments.get(i).y0(state);
            outState.putBundle("fragment:" + i, state);
        }
    }
}
