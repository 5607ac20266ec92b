/*
 * Stand-in for Play services' Task under the shortened names the app calls. Whoever runs the
 * request completes it; listeners run on the main thread afterwards, also when added later.
 */
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<T> {
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final List<Runnable> listeners = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    /** Completes with result, or fails with exception when it is not null. */
    public synchronized void complete(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
        complete = true;
        for (Runnable listener : listeners) {
            mainThread.post(listener);
        }
    }

    /** isSuccessful. */
    public synchronized boolean l() {
        return complete && exception == null;
    }

    /**
     * Gives null before completion or after failure; Play services throws IllegalStateException or
     * RuntimeExecutionException instead.
     */
    public synchronized T getResult() {
        return result;
    }

    /** addOnFailureListener. */
    public Task<T> d(Activity activity, OnFailureListener listener) {
        whenComplete(() -> {
            if (exception != null) {
                listener.onFailure(exception);
            }
        });
        return this;
    }

    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
        whenComplete(() -> listener.onComplete(this));
        return this;
    }

    private synchronized void whenComplete(Runnable listener) {
        if (complete) {
            mainThread.post(listener);
        } else {
            listeners.add(listener);
        }
    }

    public interface OnFailureListener {
        void onFailure(Exception e);
    }

    public interface OnCompleteListener<T> {
        void onComplete(Task<T> task);
    }
}
