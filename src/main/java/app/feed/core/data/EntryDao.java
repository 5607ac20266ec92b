/*
 * Reads entry ids for each list mode of the pager, reads single entries and marks entries read.
 * Every list query goes through ids, which fills in the WHERE clause and the sort direction, binds
 * the arguments as strings and returns the ids in cursor order as an int array. getEntry maps one
 * row onto EntryModel, and markRead is the only write.
 */
package app.feed.core.data;

import android.database.Cursor;

import app.feed.model.EntryModel;

/**
 * The entry queries. The id lists are newest first by timestamp, the ...Reversed ones oldest
 * first; a category is the entries' feedId, read is isRead 1 and filtered is unread.
 */
public class EntryDao {
    /** A title or content that contains the query, given twice as a parameter. */
    private static final String MATCHES = "(title LIKE '%' || ? || '%' OR content LIKE '%' || ? || '%')";
    private final AppDatabase database;

    EntryDao(AppDatabase database) {
        this.database = database;
    }

    public int[] getAllIds() {
        // A WHERE of 1 matches every row.
        return ids("1", "DESC");
    }

    public int[] getAllIdsReversed() {
        return ids("1", "ASC");
    }

    public int[] getCategoryIds(int categoryId) {
        // The category id is bound as a parameter, not concatenated into the SQL.
        return ids("feedId = ?", "DESC", String.valueOf(categoryId));
    }

    public int[] getCategoryIdsReversed(int categoryId) {
        return ids("feedId = ?", "ASC", String.valueOf(categoryId));
    }

    public int[] getReadIds() {
        return ids("isRead = 1", "DESC");
    }

    public int[] getReadIdsReversed() {
        return ids("isRead = 1", "ASC");
    }

    public int[] getFilteredIds() {
        return ids("isRead = 0", "DESC");
    }

    public int[] getFilteredIdsReversed() {
        return ids("isRead = 0", "ASC");
    }

    public int[] getFilteredCategoryIds(int categoryId) {
        return ids("isRead = 0 AND feedId = ?", "DESC", String.valueOf(categoryId));
    }

    public int[] getFilteredCategoryIdsReversed(int categoryId) {
        return ids("isRead = 0 AND feedId = ?", "ASC", String.valueOf(categoryId));
    }

    /** Entries whose title or content contains the query. */
    public int[] searchIds(String query) {
        // SQLite LIKE ignores ASCII case, so the query "iddl" finds the title "Middle".
        return ids(MATCHES, "DESC", query, query);
    }

    public int[] searchReadIds(String query) {
        // Read-only search is always newest first; there is no reversed search.
        return ids("isRead = 1 AND " + MATCHES, "DESC", query, query);
    }

    /** The entry, or null when there is none with that id. */
    public EntryModel getEntry(int entryId) {
        // The SELECT columns follow the constructor's parameter order, so cursor indexes 0 to 11
        // line up with it; adding a column means changing both.
        try (Cursor c = database.getReadableDatabase().rawQuery("SELECT feedId, title, author,"
                + " dateText, timestamp, link, imageUrl, content, summary, isNew, isRead, isFavorite"
                + " FROM " + AppDatabase.ENTRIES + " WHERE articleId = ?", new String[]{String.valueOf(entryId)})) {
            if (!c.moveToFirst()) {
                return null;
            }
            EntryModel entry = new EntryModel(c.getInt(0), c.getString(1), c.getString(2), c.getString(3),
                    c.getLong(4), c.getString(5), c.getString(6), c.getString(7), c.getString(8),
                    c.getInt(9), c.getInt(10), c.getInt(11));
            // articleId is not selected, so it is copied from the argument.
            entry.articleId = entryId;
            return entry;
        }
    }

    public void markRead(int entryId) {
        // An unknown id updates no row and raises nothing.
        database.getWritableDatabase().execSQL("UPDATE " + AppDatabase.ENTRIES
                + " SET isRead = 1 WHERE articleId = ?", new Object[]{entryId});
    }

    private int[] ids(String where, String order, String... args) {
        // where and order are concatenated into the SQL, so only this class's fixed strings may go
        // there, and user text must go through args; ties on timestamp are broken by articleId in
        // the same direction, so equal timestamps still give a fixed order.
        try (Cursor c = database.getReadableDatabase().rawQuery("SELECT articleId FROM " + AppDatabase.ENTRIES
                + " WHERE " + where + " ORDER BY timestamp " + order + ", articleId " + order, args)) {
            // The array is sized from the row count first, so an empty result gives an empty
            // array.
            int[] ids = new int[c.getCount()];
            while (c.moveToNext()) {
                // getPosition is 0-based after each moveToNext, so ids fill the array in query
                // order: timestamps 100, 200 and 300 with DESC put the entry at 300 first.
                ids[c.getPosition()] = c.getInt(0);
            }
            return ids;
        }
    }
}
