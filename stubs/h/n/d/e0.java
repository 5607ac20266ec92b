/*
 * Stand-in for androidx's FragmentPagerAdapter, under its minified name: each shown page is the
 * fragment getItem makes, hosted in the pager through the fragment manager.
 */
package h.n.d;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

public abstract class e0 extends PagerAdapter {
    private final FragmentManager fragmentManager;

    public e0(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // getItem runs on every call, while androidx first reuses the fragment it finds by tag.
        Fragment fragment = getItem(position);
        fragmentManager.beginTransaction().add(container.getId(), fragment).commitNow();
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed outright, while androidx detaches it for reuse.
        fragmentManager.beginTransaction().remove((Fragment) object).commitNow();
    }
}
