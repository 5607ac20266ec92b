/*
 * Shows the same grid of share targets and shares a link with an HTML-free subject. d0 reads the
 * subject and body from the arguments, and onCreateDialog strips markup from the subject for the
 * title. When dynamic links are enabled, a tap asks Firebase Dynamic Links for a short form of the
 * link built by ThemeUtils.getLinkUri, and onShortLinkComplete later shares that result, or the
 * plain link, to the chosen target. When they are disabled, the argument bundle is shared as it
 * is. The dialog closes right after the tap, before any link request finishes.
 */
package app.feed.ui.entries;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.google.firebase.dynamiclinks.internal.FirebaseDynamicLinksImpl;

import i.c.b.d.j.a.cu1;
import i.c.d.n.d.j_2;

import app.feed.core.AppUtils;
import app.feed.core.ui.adapters.ShareAppsAdapter;
import app.feed.core.ui.models.ShareTarget;
import app.feed.core.util.ThemeUtils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.parser.Parser;

public class ShareLinkDialog extends DialogFragment {
    public String shareSubject;
    public String shareBody;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (s() == null) {
            return super.onCreateDialog(savedInstanceState);
        }

        // set the custom view
        GridView gridView = new GridView(s());
        gridView.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, GridView.LayoutParams.MATCH_PARENT));
        gridView.setHorizontalSpacing(ThemeUtils.dpToPx(s(), 16f));
        gridView.setVerticalSpacing(ThemeUtils.dpToPx(s(), 16f));
        gridView.setColumnWidth(ThemeUtils.dpToPx(s(), 42f));
        int padding = ThemeUtils.dpToPx(s(), 11f * 2f);
        gridView.setPadding(padding, padding, padding, padding);
        gridView.setClipToPadding(false);
        gridView.setSelector(android.R.color.transparent);
        gridView.setGravity(Gravity.CENTER);
        gridView.setNumColumns(GridView.AUTO_FIT);
        // attach adapter
        gridView.setAdapter(new ShareAppsAdapter(s()));
        gridView.setOnItemClickListener(this::onAppItemClick);
        gridView.setOnItemLongClickListener(this::onAppItemLongClick);

        if (s() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(s());
            try {
                // The subject may contain HTML. Parsing it and taking text() strips tags and
                // decodes entities, e.g. "Tom &amp; Jerry" becomes "Tom & Jerry". On any parse
                // failure the raw subject is kept. The result is stored back into the field, so a
                // later call parses text that is already plain.
                Document document = Jsoup.parse(shareSubject, "", Parser.htmlParser());
                shareSubject = document.text();
            } catch (Exception ignored) {
            }
            // Uses the subject after stripping, so tags and entities do not show in the title.
            String title = String.format("%s: %s", getString(ajiraleo.tanzania.R.string.share), shareSubject);
            builder.P.w = gridView;
            builder.P.v = 0;
            builder.P.x = false;
            builder.P.f = title;

            return builder.a();
        }
        return super.onCreateDialog(savedInstanceState);
    }
    @Override
    public void d0(Bundle savedInstanceState) {
        super.d0(savedInstanceState);
        // With no arguments both fields stay null; otherwise each missing key becomes an empty
        // string.
        Bundle args = s_2;
        if (args == null) {
            return;
        }
        shareSubject = args.getString("shareSubject","");
        shareBody = args.getString("shareBody","");
    }
    /**
     * Completion handler for the link request. It builds the share bundle from the subject and
     * either the link returned by the task or contentUri, then sends it by the same four-way
     * target choice used for direct sharing.
     */
    public void onShortLinkComplete(Uri contentUri, ShareTarget target, Activity activity, Task task) {
        // A result counts only if task.l() holds and a result exists; an empty link string keeps
        // the previous shareBody.
        if (task.l() && task.getResult() != null) {
            String shareLinkUrl = ((ShortDynamicLink) task.getResult()).c().toString();
            ((ShortDynamicLink) task.getResult()).g().toString();
            if (!TextUtils.isEmpty(shareLinkUrl)) {
                shareBody = shareLinkUrl;
            }
            Bundle bundle = ThemeUtils.buildShareBundle(shareSubject, shareBody,"","","");
            // FACEBOOK, SMS and ANDROID each have their own sender; every other target goes to
            // shareToApp with its iconRes.
            if (target.name().equalsIgnoreCase(ShareTarget.FACEBOOK.name())) {
                ThemeUtils.shareToFacebook(activity, bundle , target.iconRes);
            } else
            if (target.name().equalsIgnoreCase(ShareTarget.SMS.name())) {
                ThemeUtils.shareViaSms(activity, bundle);
            } else
            if (target.name().equalsIgnoreCase(ShareTarget.ANDROID.name())) {
                ThemeUtils.shareWithChooser(activity, bundle);
            } else
            {
                ThemeUtils.shareToApp(activity, bundle ,target.iconRes);
            }
        } else {
            // no short link: share the plain link instead
            shareBody = contentUri.toString();
            Bundle bundle = ThemeUtils.buildShareBundle(shareSubject, shareBody,"","","");
            if (target.name().equalsIgnoreCase(ShareTarget.FACEBOOK.name())) {
                ThemeUtils.shareToFacebook(activity, bundle , target.iconRes);
            } else
            if (target.name().equalsIgnoreCase(ShareTarget.SMS.name())) {
                ThemeUtils.shareViaSms(activity, bundle);
            } else
            if (target.name().equalsIgnoreCase(ShareTarget.ANDROID.name())) {
                ThemeUtils.shareWithChooser(activity, bundle);
            } else
            {
                ThemeUtils.shareToApp(activity, bundle ,target.iconRes);
            }
        }
    }
    public void onAppItemClick(AdapterView<?> parent, View view, int which, long id) {
        // Grid positions index ShareTarget.values() directly, so the adapter must follow the
        // enum's order.
        ShareTarget target = ShareTarget.values()[which];
        // With dynamic links enabled but no arguments, nothing is shared, although the dialog
        // still closes below.
        if (AppUtils.isDynamicLinksEnabled()) {
            //use api
            Activity activity = s();
            Bundle args = s_2;
            if (args != null) {
                Uri contentUri = ThemeUtils.getLinkUri(args);
                FirebaseDynamicLinksImpl dynamicLinks = (FirebaseDynamicLinksImpl) FirebaseDynamicLinks.getInstance();
                Bundle linkParams = new Bundle();
                FirebaseApp app = FirebaseApp.getInstance();
                app.a();
                // The request takes the Firebase app's API key plus the long link.
                linkParams.putString("apiKey", app.options.apiKey);
                linkParams.putBundle("parameters", new Bundle());
                linkParams.putParcelable("dynamicLink", contentUri);
                if (linkParams.getString("apiKey") == null) {
                    throw new IllegalArgumentException("Missing API key. Set with setApiKey().");
                }
                Uri link = linkParams.getParcelable("dynamicLink");
                // domainUriPrefix is never put into linkParams, so this check throws only when
                // getLinkUri returned null.
                if (TextUtils.isEmpty(linkParams.getString("domainUriPrefix")) && link == null) {
                    throw new IllegalArgumentException("FDL domain is missing. Set with setDomainUriPrefix() or setDynamicLinkDomain().");
                }
                Task task = dynamicLinks.a.c(new j_2(linkParams));
                task.d(activity, v -> {

                });
                // The listener is bound to the activity, not to this dialog, because the dialog is
                // dismissed before the task completes; an activity-scoped listener is dropped when
                // that activity stops.
                task.addOnCompleteListener(activity, result -> onShortLinkComplete(contentUri, target, activity, result));
            }
        } else {
            //share the arguments as they are
            if (target.name().equalsIgnoreCase(ShareTarget.FACEBOOK.name())) {
                // Without dynamic links, s_2 itself, the same bundle d0 reads, is passed to the
                // sender unchanged.
                ThemeUtils.shareToFacebook(s(), s_2, target.iconRes);
            } else
            if (target.name().equalsIgnoreCase(ShareTarget.SMS.name())) {
                ThemeUtils.shareViaSms(s(), s_2);
            } else
            if (target.name().equalsIgnoreCase(ShareTarget.ANDROID.name())) {
                ThemeUtils.shareWithChooser(s(), s_2);
            } else
            {
                ThemeUtils.shareToApp(s(), s_2 ,target.iconRes);
            }
        }
        // Runs right after the request starts, so shareBody here is still the argument value, not
        // the shortened link.
        cu1.I0(s(), shareSubject, shareBody);
        mDialog.dismiss();
    }
    public boolean onAppItemLongClick(AdapterView<?> parent, View view, int which, long id) {
        // Long press shows the target's label and consumes the press, so no share follows.
        ShareTarget target = ShareTarget.values()[which];
        ThemeUtils.showToast(s(), getString(target.labelRes), false);
        return true;
    }
}
