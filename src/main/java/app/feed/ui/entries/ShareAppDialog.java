/*
 * Shows a dialog with a grid of share targets and sends a fixed message to the one tapped. d0 sets
 * the subject to the app name and reads the body from the "shareBody" argument, and onCreateDialog
 * then uses that subject in the title. A tap builds a share bundle and sends it either through the
 * system chooser or to one app, then closes the dialog. A long press only shows the target's
 * label.
 */
package app.feed.ui.entries;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.feed.core.ui.adapters.ShareAppsAdapter;
import app.feed.core.ui.models.ShareTarget;
import app.feed.core.util.ThemeUtils;

public class ShareAppDialog extends DialogFragment {
    public String shareSubject;
    public String shareBody;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (s() == null) {
            return super.onCreateDialog(savedInstanceState);
        }

        // set the custom view
        GridView gridView = new GridView(s());
        // AUTO_FIT fills the width with as many 42dp columns as fit, with 16dp gaps and 22dp
        // padding; with clipping off, items may draw into that padding.
        gridView.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, GridView.LayoutParams.MATCH_PARENT));
        gridView.setHorizontalSpacing(ThemeUtils.dpToPx(s(), 16f));
        gridView.setVerticalSpacing(ThemeUtils.dpToPx(s(), 16f));
        gridView.setColumnWidth(ThemeUtils.dpToPx(s(), 42f));
        int padding = ThemeUtils.dpToPx(s(), 11f * 2f);
        gridView.setPadding(padding, padding, padding, padding);
        gridView.setClipToPadding(false);
        // A transparent selector hides the pressed highlight on grid items.
        gridView.setSelector(android.R.color.transparent);
        gridView.setGravity(Gravity.CENTER);
        gridView.setNumColumns(GridView.AUTO_FIT);
        // attach adapter
        gridView.setAdapter(new ShareAppsAdapter(s()));
        gridView.setOnItemClickListener(this::onAppItemClick);
        gridView.setOnItemLongClickListener(this::onAppItemLongClick);

        if (s() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(s());
            // The title is the share string, a colon and the subject, so this relies on d0 having
            // set shareSubject first.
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
        // The subject is always the app name; only the body comes from the arguments, and it stays
        // null when there are none.
        shareSubject = getString(ajiraleo.tanzania.R.string.app_name);
        Bundle args = s_2;
        if (args != null) {
            shareBody = args.getString("shareBody");

        }
    }
    public void onAppItemClick(AdapterView<?> parent, View view, int which, long id) {
        // The grid position is used directly as an index into ShareTarget.values(), so the
        // adapter's items must follow the enum's order.
        ShareTarget target = ShareTarget.values()[which];
        Bundle bundle = ThemeUtils.buildShareBundle(shareSubject, shareBody,"","","");
        // Comparing names ignoring case picks out the ANDROID constant, which goes to the chooser;
        // any other target goes straight to its app, identified by iconRes.
        if (target.name().equalsIgnoreCase(ShareTarget.ANDROID.name())) {
            ThemeUtils.shareWithChooser(s(), bundle);
        } else
        {
            ThemeUtils.shareToApp(s(), bundle ,target.iconRes);
        }
        // The dialog closes after any tap.
        mDialog.dismiss();
    }
    public boolean onAppItemLongClick(AdapterView<?> parent, View view, int which, long id) {
        ShareTarget target = ShareTarget.values()[which];
        ThemeUtils.showToast(s(), getString(target.labelRes), false);
        // Returning true consumes the long click, so releasing it does not also share.
        return true;
    }
}
