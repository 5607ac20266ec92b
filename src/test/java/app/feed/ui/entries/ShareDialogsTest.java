/*
 * Robolectric tests of the share dialogs on the entry details screen. Each test uses openDialog to
 * store one entry through AppRun.store, build EntryDetailsActivity, drain the paused AsyncTask
 * executor and the main looper, then click a menu item and take the grid from the dialog it shows.
 * tap then clicks a grid cell, idles the looper and reads the intent the activity started. chosen
 * unwraps chooser intents. The tests cover the app share, a shortened entry link with a cleaned
 * title, raw SMS text when dynamic links are off, a link that cannot be shortened, and long
 * presses. The executor is replaced for each test, and tearDown resets the static
 * AppUtils.dynamicLinksEnabled flag that one test turns off.
 */
package app.feed.ui.entries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import ajiraleo.tanzania.R;
import app.feed.core.AppUtils;
import app.feed.model.EntryModel;
import feed.reader.app.AppRun;
import feed.reader.app.ui.activities.EntryDetailsActivity;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogsTest {
    /**
     * Replaces AsyncTask's executor, so background work queued by the activity runs only when a
     * test calls runAll, at a point the test chooses.
     */
    private PausedExecutorService executor;
    private EntryDetailsActivity activity;

    @Before
    public void setUp() {
        executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    @After
    public void tearDown() {
        executor.shutdownNow();
        // Restores the static flag that withoutDynamicLinksTheArgumentsAreSharedAsTheyAre clears,
        // so no test's result depends on which test ran before it.
        AppUtils.dynamicLinksEnabled = true;
    }

    /** Opens the entry screen on one entry and picks a menu item; returns the dialog's grid. */
    private GridView openDialog(String title, String link, int menuItem) {
        AppRun.store(Collections.singletonList(new EntryModel(1, title, "", "", 1, link, "", "<p>body</p>", "", 1, 0, 0)));
        activity = Robolectric.buildActivity(EntryDetailsActivity.class, new Intent()).setup().get();
        // Runs the background tasks queued during setup, then idles the main looper so their
        // posted results are applied before the menu item is clicked.
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).clickMenuItem(menuItem);
        // The menu item must show an AlertDialog whose content view is the grid; otherwise the
        // cast fails.
        return (GridView) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView();
    }

    /** Taps a grid cell, lets the share finish and returns the text that was sent. */
    private Intent tap(GridView grid, int position) {
        grid.performItemClick(null, position, position);
        // Runs whatever the tap posted to the main thread, so a share that completes
        // asynchronously has started its intent before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Gives null when nothing was started; reading the intent also removes it from the queue.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Fails unless the started intent is a chooser, then returns the intent the chooser wraps.
     */
    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void sharesTheAppThroughTheChooser() {
        GridView grid = openDialog("Clerk", "https://example.com/1", R.id.action_share_app);
        assertEquals("Share: Ajira Leo Tanzania", shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
        // Cell 0 goes through the chooser, and cell 2 is the SMS cell, as the later tests show.
        Intent sent = chosen(tap(grid, 0));

        assertEquals("Ajira Leo Tanzania", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://play.google.com/store/apps/details?id=ajiraleo.tanzania", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void sharesTheShortLinkOfAnEntryWithAStrippedTitle() {
        GridView grid = openDialog("<b>Tom &amp; Jerry</b>", "https://example.com/jobs/1", R.id.action_share);
        Intent sent = chosen(tap(grid, 0));

        assertEquals("Share: Tom & Jerry", shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
        assertEquals("Tom & Jerry", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text must still point at example.com yet differ from the full link, which shows the
        // link was shortened and not passed through.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://example.com/"));
        assertNotEquals("https://example.com/jobs/1", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void withoutDynamicLinksTheArgumentsAreSharedAsTheyAre() {
        AppUtils.dynamicLinksEnabled = false;
        // With dynamic links off, cell 2 starts an SMSTO intent directly, with no chooser, and its
        // body is the raw title (markup kept) and the link joined by a newline.
        Intent sms = tap(openDialog("<b>Clerk</b>", "https://example.com/1", R.id.action_share), 2);

        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        assertEquals("<b>Clerk</b>\nhttps://example.com/1", sms.getStringExtra("sms_body"));
    }

    @Test
    public void aLinkThatCannotBeShortenedIsSharedPlain() {
        // Dynamic links stay on here, yet the ftp link comes out unchanged.
        Intent sent = chosen(tap(openDialog("Clerk", "ftp://example.com/1", R.id.action_share), 0));

        assertEquals("ftp://example.com/1", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void longPressShowsTheLabelAndIsConsumed() {
        // Both dialogs are checked, each on a freshly built activity, because openDialog replaces
        // the activity field.
        for (int menuItem : new int[] {R.id.action_share, R.id.action_share_app}) {
            GridView grid = openDialog("Clerk", "https://example.com/1", menuItem);

            // Consumed, so the release is not also taken as a click that shares.
            assertTrue(grid.getOnItemLongClickListener().onItemLongClick(grid, null, 2, 2));
            assertEquals("SMS", ShadowToast.getTextOfLatestToast());
            // Ends this round's activity before the next round builds another.
            activity.finish();
        }
    }
}
