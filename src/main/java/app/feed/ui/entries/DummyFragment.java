/*
 * Shows the fragment_dummy layout and holds no data or behaviour of its own; d0 only calls
 * P0(false) after the base call.
 */
package app.feed.ui.entries;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class DummyFragment extends Fragment {

    @Override
    public void d0(Bundle savedInstanceState) {
        super.d0(savedInstanceState);

        P0(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        return inflater.inflate(ajiraleo.tanzania.R.layout.fragment_dummy, container, false);
    }

}
