/*
 * Wraps the app's AppDatabase so screens and view models reach the entry DAO through one shared
 * object.
 */
package app.feed.core.data;

/**
 * The app's one source of entries; MyApplication makes it at start.
 */
public class EntryRepository {
    public final AppDatabase database;

    public EntryRepository(AppDatabase database) {
        this.database = database;
    }
}
