/*
 * Stand-in for com.google.firebase.FirebaseApp: the app's one instance, whose API key is the
 * string resource google_api_key.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;
    public final Options options;

    private FirebaseApp(Options options) {
        this.options = options;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        int apiKey = context.getResources().getIdentifier("google_api_key", "string", context.getPackageName());
        // Replaces any earlier instance and keeps a null key; Firebase returns the existing
        // default app, or null when there are no options.
        instance = new FirebaseApp(new Options(apiKey == 0 ? null : context.getString(apiKey)));
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
        }
        return instance;
    }

    /** checkNotDeleted; nothing deletes the app here. */
    public void a() {
    }

    public static class Options {
        public final String apiKey;

        Options(String apiKey) {
            this.apiKey = apiKey;
        }
    }
}
