/*
 * Provides helpers for sharing and display. A share bundle is built once from an entry's fields,
 * then a share method turns it into a plain-text ACTION_SEND intent or an SMS intent and starts
 * it. shareToApp aims the intent at one installed app and falls back to the system chooser. dpToPx
 * and showToast are small display helpers.
 */
package app.feed.core.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import ajiraleo.tanzania.R;
import app.feed.core.ui.models.ShareTarget;

/**
 * Sizes, toasts and the share intents of the share dialogs. A share bundle holds "shareSubject",
 * "shareBody" and "shareLink".
 */
public final class ThemeUtils {

    private ThemeUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: 15 dp at density 1.5 gives 22.5, which rounds to 23.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static Bundle buildShareBundle(String subject, String body, String link,
            String imageUrl, String author) {
        Bundle bundle = new Bundle();
        bundle.putString("shareSubject", subject);
        bundle.putString("shareBody", body);
        bundle.putString("shareLink", link);
        // The image URL and author are stored for readers of the bundle; the intents built here
        // use only subject and body.
        bundle.putString("shareImageUrl", imageUrl);
        bundle.putString("shareAuthor", author);
        return bundle;
    }

    public static Uri getLinkUri(Bundle bundle) {
        // A missing shareLink is read as an empty string rather than null, so parse never gets
        // null.
        return Uri.parse(bundle.getString("shareLink", ""));
    }

    private static Intent sendIntent(Bundle bundle) {
        // Only subject and body go into the intent; the link reaches it only when the caller puts
        // it in the body, as EntryDetailsActivity does.
        return new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, bundle.getString("shareSubject"))
                .putExtra(Intent.EXTRA_TEXT, bundle.getString("shareBody"));
    }

    public static void shareWithChooser(Context context, Bundle bundle) {
        context.startActivity(Intent.createChooser(sendIntent(bundle), context.getString(R.string.share)));
    }

    /** Shares to the app of the target with this icon; the chooser when that app is missing. */
    public static void shareToApp(Context context, Bundle bundle, int iconRes) {
        for (ShareTarget target : ShareTarget.values()) {
            // Targets without a package, such as ANDROID and SMS, never match here.
            if (target.iconRes == iconRes && target.packageName != null) {
                Intent intent = sendIntent(bundle).setPackage(target.packageName);
                // resolveActivity returns null when no installed activity takes the intent, and
                // the loop then moves on.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                    return;
                }
            }
        }
        // Reached when no target has this icon, or when its app cannot take the intent.
        shareWithChooser(context, bundle);
    }

    public static void shareToFacebook(Context context, Bundle bundle, int iconRes) {
        // Takes the same path as any other app target; the icon picks the package.
        shareToApp(context, bundle, iconRes);
    }

    public static void shareViaSms(Context context, Bundle bundle) {
        // smsto: with no number leaves the recipient to the user; subject and body are joined by a
        // newline, and the link is not added.
        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"))
                .putExtra("sms_body", bundle.getString("shareSubject") + "\n" + bundle.getString("shareBody")));
    }

    public static void showToast(Context context, String message, boolean longDuration) {
        Toast.makeText(context, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
