/*
 * Drives EntryDetailsActivity under Robolectric against the real database. Each test stores
 * entries, opens the activity with intent extras, and checks page titles, shown text, read flags,
 * saved positions, font changes, recreation and the id lists of each list mode. Background loads
 * go through a paused AsyncTask executor, so nothing loads until load runs the queued tasks and
 * idles the main looper. Disk writes are awaited through flushDisk.
 */
package app.feed.ui.entries;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import ajiraleo.tanzania.R;
import app.feed.core.data.EntryDao;
import app.feed.model.EntryModel;
import feed.reader.app.AppRun;
import feed.reader.app.MyApplication;
import feed.reader.app.ui.activities.EntryDetailsActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class EntryScreenTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Holds AsyncTask work until runAll, so each test decides when ids load.
     */
    private PausedExecutorService executor;
    private ActivityController<EntryDetailsActivity> controller;

    @Before
    public void setUp() {
        executor = new PausedExecutorService();
        // Every AsyncTask in the test uses this executor instead of the real one.
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    @After
    public void tearDown() {
        // shutdownNow drops tasks that never ran, so none leaks into the next test.
        executor.shutdownNow();
    }

    /** Ids 1 to 3: "Old" (feed 1, read), "Middle" (feed 2), "New" (feed 1), newest first 3, 2, 1. */
    private EntryDao storeThree() {
        // Timestamps 100, 200 and 300 set the order; only Old has isRead 1, which the read and
        // filtered modes rely on.
        AppRun.store(Arrays.asList(new EntryModel(1, "Old", "", "", 100, "https://example.com/1", "", "<p>old</p>", "", 1, 1, 0),
                new EntryModel(2, "Middle", "", "", 200, "https://example.com/2", "", "<p>middle</p>", "", 1, 0, 0),
                new EntryModel(1, "New", "", "", 300, "https://example.com/3", "", "<p>new</p>", "", 1, 0, 0)));
        // The DAO lets tests read flags back after the screen writes them.
        return ((MyApplication) app).getRepository().database.entryDao();
    }

    private EntryDetailsActivity open(Intent intent) {
        // setup takes the activity through create, start and resume, so the pager fragment is
        // attached before load runs.
        controller = Robolectric.buildActivity(EntryDetailsActivity.class, intent).setup();
        load();
        return controller.get();
    }

    private void load() {
        // Runs the queued id loads first, then idles the main looper so their results reach the
        // UI.
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String title(EntryDetailsActivity activity) {
        return String.valueOf(activity.getActionBar().getTitle());
    }

    private static TextView shown(EntryDetailsActivity activity, int id) {
        // Searches only inside the pager, where the pages are.
        return activity.findViewById(R.id.view_pager).findViewById(id);
    }

    private static void flushDisk(EntryPagerFragment fragment) throws Exception {
        // diskIO is single-threaded, so when this empty task finishes, every write queued before
        // it, such as markRead, has finished too.
        fragment.viewModel.executors.diskIO.submit(() -> { }).get();
    }

    @Test
    public void opensOnTheChosenEntry() {
        storeThree();
        // Entry 2 is second in the newest-first list 3, 2, 1, hence the title 2/3: the position
        // from 1 over the total.
        EntryDetailsActivity activity = open(new Intent().putExtra("entry_id", 2));

        assertEquals("2/3", title(activity));
        assertEquals("Middle", shown(activity, R.id.entry_title).getText().toString());
        // trim drops the trailing whitespace Html.fromHtml leaves after the paragraph.
        assertEquals("middle", shown(activity, R.id.entry_body).getText().toString().trim());
    }

    @Test
    public void pageChangeMarksTheEntryReadAndSavesThePosition() throws Exception {
        EntryDao dao = storeThree();
        // id 5 is the category key the position is saved under.
        EntryDetailsActivity activity = open(new Intent().putExtra("entry_id", 3).putExtra("id", 5));
        // Page index 1 is entry 2.
        activity.pagerFragment.viewPager.setCurrentItem(1);
        flushDisk(activity.pagerFragment);

        assertEquals(2, activity.pagerFragment.entryId);
        assertEquals("2/3", title(activity));
        assertEquals(1, dao.getEntry(2).isRead);
        // The saved position is the 0-based page index, 1, while the title shows 2.
        assertEquals(1, prefs.getInt("last_position_5", -1));
    }

    @Test
    public void menuMovesToTheNextAndPreviousEntry() {
        storeThree();
        EntryDetailsActivity activity = open(new Intent().putExtra("entry_id", 3));
        // From index 0, next moves to index 1, which is Middle.
        shadowOf(activity).clickMenuItem(R.id.action_next);

        assertEquals("2/3", title(activity));
        assertEquals("Middle", shown(activity, R.id.entry_title).getText().toString());
        shadowOf(activity).clickMenuItem(R.id.action_previous);
        assertEquals("New", shown(activity, R.id.entry_title).getText().toString());
    }

    @Test
    public void movePageDoesNothingAtEitherEnd() {
        storeThree();
        EntryDetailsActivity activity = open(new Intent().putExtra("entry_id", 3));
        // At index 0 there is no previous page, so the entry stays 3.
        activity.pagerFragment.movePage(false);
        assertEquals(3, activity.pagerFragment.entryId);
        assertEquals("1/3", title(activity));

        activity.pagerFragment.viewPager.setCurrentItem(2);
        // At the last index, 2, next keeps entry 1 and the title 3/3.
        activity.pagerFragment.movePage(true);
        assertEquals(1, activity.pagerFragment.entryId);
        assertEquals("3/3", title(activity));
    }

    @Test
    public void fontSizeChangeRebuildsThePage() {
        storeThree();
        EntryDetailsActivity activity = open(new Intent());
        View before = shown(activity, R.id.entry_body);
        // commit writes synchronously and notifies the preference listener; the idle then lets the
        // main thread handle the change.
        prefs.edit().putInt("entry_detail_font_size", 24).commit();
        shadowOf(Looper.getMainLooper()).idle();

        TextView body = shown(activity, R.id.entry_body);
        // 24 sp converted to pixels with the screen's metrics must equal the body's text size in
        // px.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24,
                activity.getResources().getDisplayMetrics()), body.getTextSize(), 0.01f);
        // A different view object shows the page was rebuilt, not resized in place.
        assertEquals(false, before == body);
    }

    @Test
    public void recreatingKeepsTheEntry() {
        storeThree();
        open(new Intent().putExtra("entry_id", 3));
        shadowOf(controller.get()).clickMenuItem(R.id.action_next);
        // recreate destroys and rebuilds the activity; load then runs the new id load.
        controller.recreate();
        load();

        // The pager comes back on entry 2, the one shown before recreation.
        assertEquals(2, controller.get().pagerFragment.entryId);
        assertEquals("Middle", shown(controller.get(), R.id.entry_title).getText().toString());
    }

    @Test
    public void dummyFragmentShowsItsLayout() {
        EntryDetailsActivity activity = open(new Intent());
        DummyFragment dummy = new DummyFragment();
        // commitNow creates the fragment's view at once.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.container, dummy).commitNow();

        assertNotNull(dummy.T);
        assertSame(dummy.T, activity.findViewById(R.id.dummy));
    }

    @Test
    public void eachListModePicksItsIds() {
        // The activity is opened before the entries are stored, so its own load sees none; the
        // loader below is called directly.
        EntryPagerFragment fragment = open(new Intent()).pagerFragment;
        storeThree();
        // doInBackground is called on the test thread, bypassing the executor.
        EntryPagerFragment.EntryIdsLoader loader = new EntryPagerFragment.EntryIdsLoader(fragment);
        Bundle category = new Bundle();
        category.putBoolean("is_category", true);
        category.putInt("id", 1);
        Bundle read = new Bundle();
        // A position of 2 selects the read list.
        read.putInt("position", 2);
        Bundle search = new Bundle();
        search.putString("search_query", "iddl");

        // An empty bundle gives all ids, newest first.
        assertArrayEquals(new int[]{3, 2, 1}, loader.doInBackground(new Bundle()));
        // Feed 1 holds entries 1 and 3.
        assertArrayEquals(new int[]{3, 1}, loader.doInBackground(category));
        assertArrayEquals(new int[]{1}, loader.doInBackground(read));
        // "iddl" matches inside the title Middle.
        assertArrayEquals(new int[]{2}, loader.doInBackground(search));
        search.putInt("position", 2);
        // Search with position 2 keeps only read matches, and Middle is unread.
        assertArrayEquals(new int[]{}, loader.doInBackground(search));
        prefs.edit().putBoolean("reverse_order", true).commit();
        // reverse_order flips every list to oldest first.
        assertArrayEquals(new int[]{1, 2, 3}, loader.doInBackground(new Bundle()));
        assertArrayEquals(new int[]{1, 3}, loader.doInBackground(category));
        prefs.edit().putString("entries_filter", "unread_entries").commit();
        // With the filter unread_entries, position 2 yields the unread list, 2 and 3 oldest first,
        // instead of the read ids.
        assertArrayEquals(new int[]{2, 3}, loader.doInBackground(read));
        prefs.edit().putBoolean("reverse_order", false).commit();
        // Unread entries in feed 1 leave only entry 3.
        assertArrayEquals(new int[]{3}, loader.doInBackground(category));
    }

    @Test
    public void emptyListLeavesTheProgressBarShowing() {
        EntryDetailsActivity activity = open(new Intent());

        // With no ids, the progress bar stays and no page is inflated.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress).getVisibility());
        assertEquals(null, activity.findViewById(R.id.entry_title));
    }

    @Test
    public void unknownEntryShowsTheFirstPage() {
        storeThree();
        // 99 is not among the ids, so the pager starts at index 0, which is New.
        EntryDetailsActivity activity = open(new Intent().putExtra("entry_id", 99));

        assertEquals("1/3", title(activity));
        assertEquals("New", shown(activity, R.id.entry_title).getText().toString());
    }
}
