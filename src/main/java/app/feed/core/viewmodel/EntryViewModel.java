/*
 * Gives the entry screen the app's shared executors and a way to mark an entry read through the
 * repository's EntryDao. Both come from MyApplication, so the Application passed in must be that
 * class.
 */
package app.feed.core.viewmodel;

import android.app.Application;

import androidx.lifecycle.ViewModel;

import feed.reader.app.MyApplication;

import app.feed.core.AppExecutors;
import app.feed.core.data.EntryRepository;

public class EntryViewModel extends ViewModel {
    public final AppExecutors executors;
    private final EntryRepository repository;

    public EntryViewModel(Application application) {
        // Any other Application class makes this cast throw ClassCastException.
        executors = ((MyApplication) application).executors;
        repository = ((MyApplication) application).getRepository();
    }

    /** Marks the entry read; called on executors.diskIO. */
    public void selectEntry(int entryId) {
        // Writes on the calling thread; because diskIO is single-threaded, a write run there
        // follows every earlier write.
        repository.database.entryDao().markRead(entryId);
    }
}
