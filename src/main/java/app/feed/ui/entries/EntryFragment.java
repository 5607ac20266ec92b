/*
 * Builds one entry page. It inflates fragment_entry, looks up the entry by its id and fills in the
 * title and the HTML body at the stored font size. The lookup runs synchronously on the thread
 * that creates the view.
 */
package app.feed.ui.entries;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import feed.reader.app.MyApplication;

import app.feed.core.data.SettingsStore;
import app.feed.model.EntryModel;

/**
 * One page of EntryPagerFragment: the title and body of the entry in its "entry_id" argument, the
 * body at the font size setting.
 */
public class EntryFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(ajiraleo.tanzania.R.layout.fragment_entry, container, false);
        // Without s_2, the id 0 is used.
        int entryId = s_2 == null ? 0 : s_2.getInt("entry_id");
        EntryModel entry = ((MyApplication) s().getApplication()).getRepository()
                .database.entryDao().getEntry(entryId);
        // A missing entry leaves the layout's own text in both views.
        if (entry != null) {
            TextView title = v.findViewById(ajiraleo.tanzania.R.id.entry_title);
            TextView body = v.findViewById(ajiraleo.tanzania.R.id.entry_body);
            title.setText(entry.title);
            // Html.fromHtml turns the stored HTML into styled text; null content is shown as
            // empty.
            body.setText(Html.fromHtml(entry.content == null ? "" : entry.content));
            // The one-argument setTextSize takes sp, so the default 16 means 16 sp.
            body.setTextSize(SettingsStore.getFontSize(s()));
        }
        return v;
    }
}
