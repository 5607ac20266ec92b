/*
 * Holds the app-wide state: one AppExecutors created with the application object, and the
 * EntryRepository. onCreate builds the repository after initialising Firebase and reading the
 * dynamic links flag from resources.
 */
package feed.reader.app;

import android.app.Application;

import com.google.firebase.FirebaseApp;

import app.feed.core.AppExecutors;
import app.feed.core.AppUtils;
import app.feed.core.data.AppDatabase;
import app.feed.core.data.EntryRepository;

public class MyApplication extends Application {
    /** The app's one set of background executors. */
    public final AppExecutors executors = new AppExecutors();
    /**
     * Stays null until onCreate runs, so getRepository returns null before then.
     */
    private EntryRepository repository;

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
        AppUtils.dynamicLinksEnabled = getResources().getBoolean(ajiraleo.tanzania.R.bool.dynamic_links_enabled);
        // Constructing AppDatabase does not open the file; it opens on the first query.
        repository = new EntryRepository(new AppDatabase(this));
    }

    public EntryRepository getRepository() {
        return repository;
    }
}
