/*
 * Starts the app in Robolectric on a real feed file: the feed is parsed, its entries are written
 * straight into the app's entries table, and EntryDetailsActivity is launched with a launcher
 * intent. The background tasks are drained on a paused executor and the main looper is idled, then
 * the bar title, entry title and body are printed. The static store method is also what
 * ShareDialogsTest uses to seed its single entry. It has to be called after the Robolectric
 * application exists and before the activity is built, so that the first load sees the rows.
 */
package feed.reader.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.TextView;

import ajiraleo.tanzania.R;
import app.feed.core.data.AppDatabase;
import app.feed.model.EntryModel;
import app.feed.parser.FeedParser;
import feed.reader.app.ui.activities.EntryDetailsActivity;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app in Robolectric as the launcher would, on the entries of the feed file named by
 * -Dfeed (see README). Outside the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    /** Writes the entries into the app's own entries table. */
    public static void store(List<EntryModel> entries) {
        // Goes through the application's repository, so the rows land in the same database the
        // activity reads; the running application must be MyApplication, or the cast throws.
        SQLiteDatabase db = ((MyApplication) RuntimeEnvironment.getApplication())
                .getRepository().database.getWritableDatabase();
        for (EntryModel e : entries) {
            ContentValues row = new ContentValues();
            // Every field is put by column name, so these names must match the columns of
            // AppDatabase's entries table.
            row.put("feedId", e.feedId);
            row.put("title", e.title);
            row.put("author", e.author);
            row.put("dateText", e.dateText);
            row.put("link", e.link);
            row.put("timestamp", e.timestamp);
            row.put("content", e.content);
            row.put("summary", e.summary);
            row.put("imageUrl", e.imageUrl);
            row.put("isNew", e.isNew);
            row.put("isRead", e.isRead);
            row.put("isFavorite", e.isFavorite);
            db.insert(AppDatabase.ENTRIES, null, row);
        }
    }

    @Test
    public void run() throws Exception {
        // Without -Dfeed the property is null and the FileInputStream constructor throws
        // NullPointerException before anything runs.
        try (InputStream feed = new FileInputStream(System.getProperty("feed"))) {
            // The entries are parsed and stored before the executor is swapped and the activity is
            // built, so the activity's first load already finds them.
            store(new FeedParser().parseFeed(1, feed));
        }
        // Installed just before setup, so the activity's AsyncTasks wait in this executor until
        // runAll.
        PausedExecutorService executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        EntryDetailsActivity activity = Robolectric.buildActivity(EntryDetailsActivity.class, launch).setup().get();
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        // Reads what the screen shows once loading has finished: the bar title, then the entry's
        // title and body views.
        System.out.println("Title: " + activity.getActionBar().getTitle());
        System.out.println("Entry: " + ((TextView) activity.findViewById(R.id.entry_title)).getText());
        System.out.println(((TextView) activity.findViewById(R.id.entry_body)).getText());
        // Drops anything still queued so no background work outlives the run.
        executor.shutdownNow();
    }
}
