/*
 * Stand-in for androidx.viewpager.widget.PagerAdapter: the pages a ViewPager shows, and the
 * observers told when they change.
 */
package androidx.viewpager.widget;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    public static final int POSITION_UNCHANGED = -1;
    public static final int POSITION_NONE = -2;

    public final DataSetObservable mObservable = new DataSetObservable();
    /** Set by the ViewPager the adapter is attached to. */
    public DataSetObserver mViewPagerObserver;

    public abstract int getCount();

    /** POSITION_NONE makes the pager make that page again when the data changes. */
    public int getItemPosition(Object object) {
        return POSITION_UNCHANGED;
    }

    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, int position, Object object);
}
