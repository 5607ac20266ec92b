/*
 * Stand-in for androidx.appcompat.app.ActionBar under its shortened names, over the platform bar.
 */
package androidx.appcompat.app;

public class ActionBar {
    private final android.app.ActionBar actionBar;

    ActionBar(android.app.ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /** setTitle. */
    public void s(CharSequence title) {
        actionBar.setTitle(title);
    }
}
