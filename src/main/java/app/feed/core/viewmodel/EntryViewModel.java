package app.feed.core.viewmodel;

import android.app.Application;

import androidx.lifecycle.ViewModel;

import feed.reader.app.MyApplication;

import app.feed.core.AppExecutors;
import app.feed.core.data.EntryRepository;

public class EntryViewModel extends ViewModel {
    public final AppExecutors executors = new AppExecutors();
    private final EntryRepository repository;

    public EntryViewModel(Application application) {
        repository = ((MyApplication) application).getRepository();
    }

    /** Marks the entry read; called on executors.diskIO. */
    public void selectEntry(int entryId) {
        repository.database.entryDao().markRead(entryId);
    }

    @Override
    public void a() {
        executors.diskIO.shutdown();
    }
}
