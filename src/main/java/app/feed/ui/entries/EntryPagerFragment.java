/*
 * Shows a swipeable pager of feed entries, one page per entry id. onCreateView restores the entry,
 * list selector, category, category flag and search query from saved state or the host intent, and
 * builds an empty adapter. X obtains the EntryViewModel and starts EntryIdsLoader, which picks an
 * id query on a background thread, then installs the ids, finds the current entry's page and shows
 * it. Page changes go through positionListener to updateTitleAndPosition, which sets the host's
 * "n/total" title, selects the entry in the view model and saves the last page. A font-size
 * preference change rebuilds every page through refreshAdapter.
 */
package app.feed.ui.entries;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.viewpager.widget.ViewPager;

import feed.reader.app.MyApplication;
import feed.reader.app.ui.activities.EntryDetailsActivity;

import app.feed.core.data.EntryRepository;
import app.feed.core.data.SettingsStore;
import app.feed.core.viewmodel.EntryViewModel;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Locale;

public class EntryPagerFragment extends Fragment
        implements ViewPager.OnPageChangeListener {

    /**
     * Null until X runs; updateTitleAndPosition skips entry selection while it is still null.
     */
    public EntryViewModel viewModel;
    public ViewPager viewPager;
    public EntryPagerAdapter pagerAdapter;
    public PositionCallback positionListener;
    /**
     * Entry currently shown; 0 means none chosen, and the loader then falls back to the first id
     * it receives.
     */
    public int entryId;
    public int categoryId;
    /**
     * Not the page index: the loader treats the value 2 as a request for read entries instead of
     * the category, all or filtered lists.
     */
    public int position;
    public boolean isCategory;
    /**
     * Any non-empty text makes the loader run a search and ignore the category, filter and order
     * settings.
     */
    public String searchQuery = "";
    public final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = (prefs, key) -> {
        String[] prefsToWatch = {"entry_detail_font_size"};
        // Only the font-size key is watched, and only while Q() holds and neither R() nor V()
        // does.
        if (Q() && !R() && !V()
                && Arrays.asList(prefsToWatch).indexOf(key) != -1) {
            // The indexOf test runs first, so a null key never reaches this switch, where a null
            // string would throw.
            switch (key) {
                case "entry_detail_font_size":
                    refreshAdapter();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(ajiraleo.tanzania.R.layout.viewpager, container, false);
        viewPager = v.findViewById(ajiraleo.tanzania.R.id.view_pager);

        // Saved state takes precedence over the intent. The defaults of 1 apply only when a bundle
        // exists but lacks the key; with neither source the fields keep 0, false and "".
        if (savedInstanceState != null) {
            entryId = savedInstanceState.getInt("entry_id", 0);
            position = savedInstanceState.getInt("position", 1);
            categoryId = savedInstanceState.getInt("id", 1);
            isCategory = savedInstanceState.getBoolean("is_category");
            searchQuery = savedInstanceState.getString("search_query", "");
        } else if (s() != null) {
            Intent intent = s().getIntent();
            if (intent != null) {
                Bundle extras = intent.getExtras();
                // The intent's values are read only when it has extras.
                if (extras != null) {
                    entryId = intent.getIntExtra("entry_id", 0);
                    position = intent.getIntExtra("position", 1);
                    categoryId = intent.getIntExtra("id", 1);
                    isCategory = intent.getBooleanExtra("is_category", false);
                    searchQuery = extras.getString("search_query", "");
                }

            }
        }

        // Starts with no ids, so getCount is 0 until the loader fills entryIds.
        pagerAdapter = new EntryPagerAdapter(u(), categoryId);

        viewPager.b(this);

        // Routes page changes from g and from the loader to updateTitleAndPosition.
        positionListener = this::updateTitleAndPosition;
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        SettingsStore.registerPreferenceListener(s(), preferenceListener);
    }

    /**
     * Receives a 0-based page index and the page count. Title errors are swallowed, so selecting
     * the entry and saving the position still run afterwards.
     */
    public void updateTitleAndPosition(int position, int numberOfItems) {
        if (s() != null) {
            EntryDetailsActivity activity = (EntryDetailsActivity) s();
            try {
                if (activity.actionBar != null) {
                    // Example: page index 0 of 12 entries gives displayPosition 1 and the title
                    // "1/12".
                    int displayPosition = position + 1;
                    if (displayPosition > 0 && numberOfItems > 0) {
                        try {
                            activity.positionTitle = String.format(Locale.getDefault(), "%d%s%d", displayPosition, "/", numberOfItems);
                        } catch (Exception e) {
                            // If default-locale formatting throws, the title is formatted again in
                            // Locale.US.
                            activity.positionTitle = String.format(Locale.US, "%d%s%d", displayPosition, "/", numberOfItems);
                        }
                        activity.actionBar.s(activity.positionTitle);
                    }
                }
            } catch (Exception ignored) {
            }
        }

        if (pagerAdapter != null && viewModel != null) {
            // Reads the id for this page into a local, which the lambda captures; the entryId
            // field is left unchanged. selectEntry then runs on the diskIO executor rather than on
            // the calling thread.
            int entryId = pagerAdapter.entryIds[position];
            viewModel.executors.diskIO.execute(() -> viewModel.selectEntry(entryId));
        }

        // Stores the page index for this category, so the value is kept even when there is no
        // title to show.
        SettingsStore.saveLastPosition(s(), categoryId, position);
    }

    /**
     * Forces the pager to rebuild its pages. Because getItemPosition returns POSITION_NONE, every
     * page fragment is created again with the new settings.
     */
    public final void refreshAdapter() {
        if (viewPager == null || pagerAdapter == null) {
            return;
        }
        viewPager.invalidate();
        // Mirrors PagerAdapter.notifyDataSetChanged: the pager's own observer is told under the
        // adapter's lock, and then every registered observer is told.
        synchronized (pagerAdapter) {
            if (pagerAdapter.mViewPagerObserver != null) {
                pagerAdapter.mViewPagerObserver.onChanged();
            }
        }
        pagerAdapter.mObservable.notifyChanged();
    }

    @Override
    public void X(Bundle savedInstanceState) {
        R = true;
        ViewModelStore store = getViewModelStore();
        ViewModelProvider.Factory factory = getDefaultViewModelProviderFactory();
        String canonicalName = EntryViewModel.class.getCanonicalName();
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // Same key form as the default ViewModelProvider key, so the same model instance is found
        // again across configuration changes.
        String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
        ViewModel model = store.mMap.get(key);
        // Reuses a stored EntryViewModel and lets a requery-capable factory see it again.
        if (EntryViewModel.class.isInstance(model)) {
            if (factory instanceof ViewModelProvider.OnRequeryFactory) {
                ((ViewModelProvider.OnRequeryFactory) factory).onRequery(model);
            }
        } else {
            // Otherwise creates the model, through the keyed path when the factory supports it.
            model = factory instanceof ViewModelProvider.KeyedFactory
                    ? ((ViewModelProvider.KeyedFactory) factory).create(key, EntryViewModel.class)
                    : factory.create(EntryViewModel.class);
            // A different model stored under the key is replaced, and a() is called on it.
            ViewModel previous = store.mMap.put(key, model);
            if (previous != null) {
                previous.a();
            }
        }
        viewModel = (EntryViewModel) model;

        // The loader gets a snapshot of the query inputs, so later changes to these fields do not
        // affect a load that is already running.
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putInt("id", categoryId);
        args.putBoolean("is_category", isCategory);
        args.putString("search_query", searchQuery);
        new EntryIdsLoader(this).execute(args);
    }

    @Override
    public void d0(Bundle savedInstanceState) {
        super.d0(savedInstanceState);

        P0(true);
    }

    /**
     * Linear scan that returns the first match. Example: ids {7, 3, 9} and id 3 give 1; an id that
     * is absent, null ids or empty ids give -1.
     */
    public final int indexOfEntry(int entryIdToFind) {
        if (pagerAdapter == null) {
            return -1;
        }
        int[] ids = pagerAdapter.entryIds;
        if (ids == null || ids.length <= 0) {
            return -1;
        }
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == entryIdToFind) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void y0(Bundle bundle) {
        // Writes the same five keys that onCreateView reads back from savedInstanceState.
        bundle.putInt("position", position);
        bundle.putInt("entry_id", entryId);
        bundle.putInt("id", categoryId);
        bundle.putBoolean("is_category", isCategory);
        bundle.putString("search_query", searchQuery);
    }

    /**
     * Example: ids {7, 3, 9} and entryId 3 give index 1; moving right gives index 2 and entryId 9.
     * From index 2, moving right gives 3, which is out of range, so nothing changes.
     */
    public void movePage(boolean toRight) {
        int currentPosition = indexOfEntry(entryId);
        if (currentPosition == -1) {
            return;
        }
        if (toRight) {
            currentPosition += 1;
        } else {
            currentPosition -= 1;
        }
        if (pagerAdapter == null) {
            return;
        }
        int[] ids = pagerAdapter.entryIds;
        if (ids == null || ids.length <= 0) {
            return;
        }
        if (currentPosition < 0 || currentPosition >= ids.length) {
            return;
        }
        entryId = ids[currentPosition];
        // The index is looked up again from the new id; if ids repeat, this gives the first
        // occurrence.
        currentPosition = indexOfEntry(entryId);
        // The pager is moved only when T is non-null. The entryId field has already been changed
        // by this point.
        if (T != null) {
            ViewPager vPager = T.findViewById(ajiraleo.tanzania.R.id.view_pager);
            vPager.setCurrentItem(currentPosition);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void g(int position) {
        if (pagerAdapter == null) {
            return;
        }
        int[] ids = pagerAdapter.entryIds;
        if (ids == null || ids.length <= 0) {
            return;
        }

        entryId = ids[position];
        positionListener.onPositionChanged(position, ids.length);
    }

    @Override
    public void f(int state) {
    }

    /**
     * Holds the fragment weakly, so a pending load does not keep it reachable. Each step re-reads
     * the reference and stops when the fragment has been collected or Q() is false.
     */
    public static class EntryIdsLoader extends AsyncTask<Bundle, Void, int[]> {

        public WeakReference<EntryPagerFragment> fragmentRef;

        public EntryIdsLoader(EntryPagerFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }



        @Override
        public void onPreExecute() {
            super.onPreExecute();
            try {
                EntryPagerFragment fragment = fragmentRef.get();
                if (fragment == null || !fragment.Q()) {
                    return;
                }
                View view = fragment.T;
                if (view != null) {
                    // Shows the progress bar while ids load; onPostExecute hides it once ids
                    // arrive.
                    ProgressBar progressBar = view.findViewById(ajiraleo.tanzania.R.id.progress);
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int[] doInBackground(Bundle... bundles) {
            try {
                EntryPagerFragment fragment = fragmentRef.get();
                if (fragment == null || !fragment.Q() || fragment.s() == null) {
                    return null;
                }
                Context context = fragment.s().getApplicationContext();
                // Assumes the application context is a MyApplication.
                EntryRepository entryRepository = ((MyApplication) context).getRepository();
                Bundle args = bundles[0];
                int position = args.getInt("position", 1);
                int categoryId = args.getInt("id", 1);
                boolean isCategory = args.getBoolean("is_category");
                String searchQuery = args.getString("search_query", "");
                // A search ignores the filter, the order and the category; position 2 searches
                // only read entries.
                if (!TextUtils.isEmpty(searchQuery)) {
                    return (position == 2)
                            ? entryRepository.database.entryDao().searchReadIds(searchQuery) :
                            entryRepository.database.entryDao().searchIds(searchQuery);
                }
                String entriesFilter = SettingsStore.getEntriesFilter(context);
                // Example: "all_entries", reverse order on, position 1, isCategory true and
                // categoryId 5 run getCategoryIdsReversed(5).
                if ("all_entries".equals(entriesFilter)) {
                    if (SettingsStore.isReverseOrder(context)) {
                        return (position == 2)
                                ? entryRepository.database.entryDao().getReadIdsReversed()
                                : (isCategory) ? entryRepository.database.entryDao().getCategoryIdsReversed(categoryId)
                                : entryRepository.database.entryDao().getAllIdsReversed();
                    } else {
                        return (position == 2)
                                ? entryRepository.database.entryDao().getReadIds()
                                : (isCategory) ? entryRepository.database.entryDao().getCategoryIds(categoryId)
                                : entryRepository.database.entryDao().getAllIds();
                    }
                } else {
                    // Any other filter value ignores position and chooses only between the
                    // category list and the full list, in either order.
                    if (SettingsStore.isReverseOrder(context)) {
                        return (isCategory) ? entryRepository.database.entryDao().getFilteredCategoryIdsReversed(categoryId)
                                : entryRepository.database.entryDao().getFilteredIdsReversed();
                    } else {
                        return (isCategory) ? entryRepository.database.entryDao().getFilteredCategoryIds(categoryId)
                                : entryRepository.database.entryDao().getFilteredIds();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any failure or early exit gives null, which onPostExecute ignores.
            return null;
        }

        @Override
        public void onPostExecute(int[] ids) {
            try {
                EntryPagerFragment fragment = fragmentRef.get();
                if (fragment == null || !fragment.Q()) {
                    return;
                }
                int position = 0;
                // A null or empty id list leaves the adapter and the views unchanged.
                if (ids != null && ids.length != 0) {
                    if (fragment.pagerAdapter != null) {
                        fragment.pagerAdapter.entryIds = ids;
                        if (fragment.entryId != 0) {
                            position = fragment.indexOfEntry(fragment.entryId);
                            // The remembered entry is no longer in the list, so the first page and
                            // the first id are used instead.
                            if (position == -1) {
                                position = 0;
                                fragment.entryId = ids[0];
                            }
                            // Called before setAdapter; this works because entryIds was set just
                            // above, and updateTitleAndPosition reads it.
                            if (fragment.positionListener != null) {
                                fragment.positionListener.onPositionChanged(position, ids.length);
                            }
                            p.a.a.c.a("entryId= %s, position= %s, categoryId= %s", fragment.entryId, fragment.position, fragment.categoryId);
                        } else {
                            fragment.entryId = ids[0];
                            if (fragment.positionListener != null) {
                                fragment.positionListener.onPositionChanged(0, ids.length);
                            }
                        }
                        View view = fragment.T;
                        if (view != null) {
                            ViewPager viewPager = view.findViewById(ajiraleo.tanzania.R.id.view_pager);
                            ProgressBar progressBar = view.findViewById(ajiraleo.tanzania.R.id.progress);
                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }
                            if (viewPager != null) {
                                // The adapter is attached only once its ids exist, and the
                                // computed page is then selected.
                                viewPager.setAdapter(fragment.pagerAdapter);
                                viewPager.setCurrentItem(position);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Takes a 0-based page index and the total number of entries.
     */
    public interface PositionCallback {
        void onPositionChanged(int position, int numberOfEntries);
    }

    /**
     * Makes one EntryFragment per id, and every page receives the same category id.
     */
    public static class EntryPagerAdapter extends h.n.d.e0 {

        public int[] entryIds;
        public int categoryId;

        public EntryPagerAdapter(FragmentManager fm, int categoryId) {
            super(fm);
            this.categoryId = categoryId;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager treat every current page as removed whenever
            // data changes, so all pages are recreated.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int i) {
            // Without ids the page is an EntryFragment with no arguments.
            if (entryIds == null || entryIds.length <= 0) {
                return new EntryFragment();
            }
            Fragment fragment = new EntryFragment();
            Bundle args = new Bundle();
            args.putInt("id", categoryId);
            // The page's arguments are handed over through N0.
            args.putInt("entry_id", entryIds[i]);
            fragment.N0(args);
            return fragment;
        }

        @Override
        public int getCount() {
            // Zero pages until the loader assigns entryIds.
            return entryIds == null ? 0 : entryIds.length;
        }
    }
}
