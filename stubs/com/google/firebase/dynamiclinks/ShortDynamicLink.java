/*
 * Stand-in for com.google.firebase.dynamiclinks.ShortDynamicLink under its shortened names.
 */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class ShortDynamicLink {
    private final Uri shortLink;
    private final Uri previewLink;

    /**
     * This stub is a class built from both links, whereas Firebase's ShortDynamicLink is an
     * interface.
     */
    public ShortDynamicLink(Uri shortLink, Uri previewLink) {
        this.shortLink = shortLink;
        this.previewLink = previewLink;
    }

    /** getShortLink. */
    public Uri c() {
        return shortLink;
    }

    /** getPreviewLink. */
    public Uri g() {
        return previewLink;
    }
}
