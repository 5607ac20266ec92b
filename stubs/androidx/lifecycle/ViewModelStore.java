/*
 * Stand-in for androidx.lifecycle.ViewModelStore: the models of one owner by key.
 */
package androidx.lifecycle;

import java.util.HashMap;

public class ViewModelStore {
    public final HashMap<String, ViewModel> mMap = new HashMap<>();

    public final void clear() {
        for (ViewModel model : mMap.values()) {
            model.a();
        }
        mMap.clear();
    }
}
