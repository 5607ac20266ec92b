/*
 * Stand-in for Firebase Dynamic Links, a service that can't be had here: the field a shortens a
 * link in-process. An http(s) link gives a short link on its own host with a code computed from the
 * link, and a preview link; any other link fails the task.
 */
package com.google.firebase.dynamiclinks.internal;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import i.c.d.n.d.j_2;

public class FirebaseDynamicLinksImpl extends FirebaseDynamicLinks {
    public final Api a = new Api();

    public static class Api {
        /** Sends the short-link request; the task completes before this returns. */
        public Task<ShortDynamicLink> c(j_2 request) {
            Task<ShortDynamicLink> task = new Task<>();
            // Only the dynamicLink key is read, so other request parameters such as a domain
            // prefix have no effect here.
            Uri link = request.a.getParcelable("dynamicLink");
            String scheme = link == null ? null : link.getScheme();
            if (link == null || link.getHost() == null || !("http".equals(scheme) || "https".equals(scheme))) {
                task.complete(null, new IllegalArgumentException("Cannot shorten " + link));
            } else {
                String code = Integer.toString(link.toString().hashCode() & Integer.MAX_VALUE, 36);
                // The short link sits on the long link's own host, not on the project's domain
                // prefix as in Firebase.
                Uri shortLink = new Uri.Builder().scheme(scheme).authority(link.getAuthority()).path(code).build();
                task.complete(new ShortDynamicLink(shortLink,
                        shortLink.buildUpon().appendQueryParameter("d", "1").build()), null);
            }
            return task;
        }
    }
}
