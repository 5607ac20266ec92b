/*
 * Stand-in for androidx.appcompat.app.AppCompatActivity: a FragmentActivity whose support action
 * bar is the platform one of its theme.
 */
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {

    /** null when the theme has no action bar. */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar actionBar = getActionBar();
        return actionBar == null ? null : new ActionBar(actionBar);
    }
}
