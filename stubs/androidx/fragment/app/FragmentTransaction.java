/*
 * Stand-in for androidx.fragment.app.FragmentTransaction: the adds and removes run in order when
 * committed.
 */
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {
    private final FragmentManager manager;
    private final List<Runnable> operations = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        operations.add(() -> manager.add(containerViewId, fragment));
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        operations.add(() -> manager.remove(fragment));
        return this;
    }

    /**
     * Runs the operations again if called twice; androidx throws once a transaction is committed.
     */
    public void commitNow() {
        for (Runnable operation : operations) {
            operation.run();
        }
    }
}
