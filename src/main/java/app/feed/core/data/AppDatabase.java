/*
 * Opens the app's single-file SQLite database, creates the entries table on first open and hands
 * out the one EntryDao bound to this helper, at schema version 1.
 */
package app.feed.core.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite database: one entries table holding EntryModel's fields, articleId the key.
 */
public class AppDatabase extends SQLiteOpenHelper {
    public static final String ENTRIES = "entries";
    /**
     * Built with this helper, so every DAO query opens the database lazily through it; there is
     * one DAO per helper.
     */
    private final EntryDao entryDao = new EntryDao(this);

    public AppDatabase(Context context) {
        super(context, "feed.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids rising and never reuses them, and the three flags are stored as
        // INTEGER 1 or 0.
        db.execSQL("CREATE TABLE " + ENTRIES + " (articleId INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " feedId INTEGER, title TEXT, author TEXT, dateText TEXT, link TEXT,"
                + " timestamp INTEGER, content TEXT, summary TEXT, imageUrl TEXT,"
                + " isNew INTEGER, isRead INTEGER, isFavorite INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public EntryDao entryDao() {
        return entryDao;
    }
}
