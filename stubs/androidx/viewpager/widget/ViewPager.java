/*
 * Stand-in for androidx.viewpager.widget.ViewPager under the shortened names the app calls: it
 * shows one page of its adapter at a time, without scrolling.
 */
package androidx.viewpager.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private PagerAdapter adapter;
    private int currentItem;
    private Object page;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** addOnPageChangeListener. */
    public void b(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    /** Shows the adapter's first page. */
    public void setAdapter(PagerAdapter newAdapter) {
        adapter = newAdapter;
        currentItem = 0;
        adapter.mViewPagerObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                if (page != null && adapter.getItemPosition(page) == PagerAdapter.POSITION_NONE) {
                    removePage();
                }
                populate();
            }
        };
        // Creates only the current page; by default androidx also creates the neighbouring page on
        // each side.
        populate();
    }

    /** Shows page item (kept within the adapter's pages); a change is told to the listeners. */
    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item == currentItem && page != null) {
            return;
        }
        removePage();
        currentItem = item;
        populate();
        // Only the selection is reported; androidx also reports scroll offsets and scroll-state
        // changes as the pager moves.
        for (OnPageChangeListener listener : listeners) {
            listener.g(item);
        }
    }

    private void populate() {
        if (page == null && currentItem < adapter.getCount()) {
            page = adapter.instantiateItem(this, currentItem);
        }
    }

    private void removePage() {
        if (page != null) {
            adapter.destroyItem(this, currentItem, page);
            page = null;
        }
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        /** onPageSelected. */
        void g(int position);

        /** onPageScrollStateChanged. */
        void f(int state);
    }
}
