/*
 * Hosts EntryPagerFragment in R.id.container and routes menu items to it. Previous and next move
 * the pager. Share builds a bundle for the current entry and opens ShareLinkDialog, and share app
 * opens ShareAppDialog with the app's own name and store page. Entry data is read straight from
 * the repository's EntryDao on the main thread.
 */
package feed.reader.app.ui.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import feed.reader.app.MyApplication;

import ajiraleo.tanzania.R;
import app.feed.core.util.ThemeUtils;
import app.feed.model.EntryModel;
import app.feed.ui.entries.EntryPagerFragment;
import app.feed.ui.entries.ShareAppDialog;
import app.feed.ui.entries.ShareLinkDialog;

/**
 * The launcher activity: pages through entries in EntryPagerFragment, which shows its page in
 * the title.
 */
public class EntryDetailsActivity extends AppCompatActivity {
    public ActionBar actionBar;
    public String positionTitle;
    /**
     * The same instance added in onCreate; tests reach the pager through it.
     */
    public EntryPagerFragment pagerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry_details);
        actionBar = getSupportActionBar();
        pagerFragment = new EntryPagerFragment();
        // commitNow attaches the fragment before onCreate returns, so pagerFragment is usable from
        // the first menu click.
        getSupportFragmentManager().beginTransaction().add(R.id.container, pagerFragment).commitNow();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.entry_details, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_previous) {
            // false steps back one page and true steps forward; at either end nothing moves.
            pagerFragment.movePage(false);
        } else if (id == R.id.action_next) {
            pagerFragment.movePage(true);
        } else if (id == R.id.action_share) {
            // The id is read from the pager when the item is clicked, so it follows the page on
            // screen.
            EntryModel entry = ((MyApplication) getApplication()).getRepository()
                    .database.entryDao().getEntry(pagerFragment.entryId);
            // An id with no row opens no dialog, but the click still counts as handled.
            if (entry != null) {
                ShareLinkDialog dialog = new ShareLinkDialog();
                // The link serves as both body and link, so the plain-text intent carries the URL.
                dialog.N0(ThemeUtils.buildShareBundle(entry.title, entry.link, entry.link, entry.imageUrl, entry.author));
                dialog.show(getSupportFragmentManager(), "share_link");
            }
        } else if (id == R.id.action_share_app) {
            ShareAppDialog dialog = new ShareAppDialog();
            // Link, image and author are empty because the app itself is shared, not an entry.
            dialog.N0(ThemeUtils.buildShareBundle(getString(R.string.app_name),
                    "https://play.google.com/store/apps/details?id=" + getPackageName(), "", "", ""));
            dialog.show(getSupportFragmentManager(), "share_app");
        } else {
            // Other items, such as the home button, go to the superclass.
            return super.onOptionsItemSelected(item);
        }
        // true tells the framework the item was handled.
        return true;
    }
}
