/*
 * Offers static accessors over the default SharedPreferences for the list filter, the sort
 * direction, the entry font size and the last page shown per category. It also registers
 * listeners, so screens can react when a setting changes. Every read supplies its own default, so
 * a fresh install needs no stored values.
 */
package app.feed.core.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings, in the default SharedPreferences.
 */
public final class SettingsStore {
    /**
     * Public so listeners can compare a changed key against these names.
     */
    public static final String ENTRIES_FILTER = "entries_filter";
    public static final String REVERSE_ORDER = "reverse_order";
    public static final String FONT_SIZE = "entry_detail_font_size";

    private SettingsStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void registerPreferenceListener(Context context,
            SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // SharedPreferences does not keep the listener strongly referenced, so the caller must
        // hold its own reference for changes to keep arriving.
        prefs(context).registerOnSharedPreferenceChangeListener(listener);
    }

    /** The last page shown, one key per category. */
    public static void saveLastPosition(Context context, int categoryId, int position) {
        // apply writes in the background; category 5 at page 1 stores 1 under last_position_5.
        prefs(context).edit().putInt("last_position_" + categoryId, position).apply();
    }

    /** "all_entries" (the default), or another value such as "unread_entries" for the filtered list. */
    public static String getEntriesFilter(Context context) {
        return prefs(context).getString(ENTRIES_FILTER, "all_entries");
    }

    public static boolean isReverseOrder(Context context) {
        // The default false means newest first.
        return prefs(context).getBoolean(REVERSE_ORDER, false);
    }

    /** The entry text size in sp. */
    public static int getFontSize(Context context) {
        return prefs(context).getInt(FONT_SIZE, 16);
    }
}
