/*
 * Stand-in for com.google.firebase.dynamiclinks.FirebaseDynamicLinks.
 */
package com.google.firebase.dynamiclinks;

import com.google.firebase.dynamiclinks.internal.FirebaseDynamicLinksImpl;

public abstract class FirebaseDynamicLinks {
    /**
     * One fixed static instance here, while Firebase gets it from the default FirebaseApp.
     */
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinksImpl();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }
}
