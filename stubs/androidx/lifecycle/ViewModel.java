/*
 * Stand-in for androidx.lifecycle.ViewModel under its shortened names.
 */
package androidx.lifecycle;

public abstract class ViewModel {
    /** onCleared: the store that held the model is cleared. */
    public void a() {
    }
}
