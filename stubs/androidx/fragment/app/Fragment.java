/*
 * Stand-in for androidx.fragment.app.Fragment under the shortened names of a minified build, as the
 * app's files call them. Only the called members are here; FragmentManager runs the lifecycle.
 */
package androidx.fragment.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

public class Fragment {
    /** The view made by onCreateView. */
    public View T;
    /** The arguments. */
    public Bundle s_2;
    /** Set by X(Bundle), the way androidx checks that super was called. */
    public boolean R;
    FragmentActivity host;
    boolean added;
    boolean removing;
    boolean hasOptionsMenu;
    private FragmentManager childFragmentManager;
    private final ViewModelStore viewModelStore = new ViewModelStore();

    /** The host activity; null until attached and after removal. */
    public final FragmentActivity s() {
        return host;
    }

    /** Added to its activity. */
    public final boolean Q() {
        return host != null && added;
    }

    /** Detached; nothing detaches a fragment here. */
    public final boolean R() {
        return false;
    }

    /** Being removed. */
    public final boolean V() {
        return removing;
    }

    /** Sets the arguments. */
    public void N0(Bundle args) {
        s_2 = args;
    }

    /** Has an options menu. */
    public void P0(boolean hasMenu) {
        hasOptionsMenu = hasMenu;
    }

    /** The child fragment manager, which hosts fragments in this fragment's view. */
    public final FragmentManager u() {
        if (childFragmentManager == null) {
            // This child manager looks up containers through the host activity, so a container id
            // resolves anywhere in the activity's views, not just inside this fragment's view.
            childFragmentManager = new FragmentManager(host);
        }
        return childFragmentManager;
    }

    /**
     * With host null (before attach or after removal) this throws NullPointerException; androidx
     * throws IllegalStateException.
     */
    public final String getString(int resId) {
        return host.getString(resId);
    }

    public ViewModelStore getViewModelStore() {
        return viewModelStore;
    }

    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return new ViewModelProvider.AndroidViewModelFactory(host.getApplication());
    }

    public void onAttach(Context context) {
    }

    /** onCreate. */
    public void d0(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** onActivityCreated. */
    public void X(Bundle savedInstanceState) {
        R = true;
    }

    /** onSaveInstanceState. */
    public void y0(Bundle outState) {
    }

    /** Runs the lifecycle up to X in androidx's order, the view going into container. */
    void performAdd(FragmentActivity activity, ViewGroup container, Bundle savedState) {
        host = activity;
        added = true;
        removing = false;
        onAttach(activity);
        d0(savedState);
        T = onCreateView(activity.getLayoutInflater(), container, savedState);
        if (T != null && container != null) {
            container.addView(T);
        }
        X(savedState);
    }

    /**
     * Runs no destroy or detach callbacks; androidx calls onDestroyView, onDestroy and onDetach on
     * removal.
     */
    void performRemove() {
        removing = true;
        if (T != null && T.getParent() != null) {
            ((ViewGroup) T.getParent()).removeView(T);
        }
        viewModelStore.clear();
        added = false;
        host = null;
    }
}
