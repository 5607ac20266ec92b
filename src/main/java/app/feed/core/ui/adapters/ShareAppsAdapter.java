/*
 * Feeds a grid with one TextView per ShareTarget constant, the label as its text and the icon
 * drawn above it. Positions map straight to the enum's ordinals, so the grid follows declaration
 * order.
 */
package app.feed.core.ui.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.feed.core.ui.models.ShareTarget;

/**
 * The share grid: one cell per ShareTarget in enum order, its icon above its label.
 */
public class ShareAppsAdapter extends BaseAdapter {
    private final Context context;

    public ShareAppsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // values() returns the constants in declaration order, so adding a constant adds a cell.
        return ShareTarget.values().length;
    }

    @Override
    public ShareTarget getItem(int position) {
        return ShareTarget.values()[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, which stays stable because the enum is fixed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView; anything else is replaced by a new
        // one.
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        cell.setGravity(Gravity.CENTER);
        cell.setText(getItem(position).labelRes);
        // The second argument is the top drawable, which puts the icon above the text.
        cell.setCompoundDrawablesWithIntrinsicBounds(0, getItem(position).iconRes, 0, 0);
        return cell;
    }
}
