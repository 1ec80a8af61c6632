// Stand-in for the Play in-app review library (belongs to the app store, not served here): a task that completes once, with a
// result or an error, and then calls its completion listeners (also those added later).
package com.google.android.play.core.tasks;

import java.util.ArrayList;
import java.util.List;

public class Task<T> {
    private final List<OnCompleteListener<T>> listeners = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception error;

    /** Adds a completion listener. */
    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        synchronized (this) {
            if (!complete) {
                listeners.add(listener);
                return this;
            }
        }
        listener.onComplete(this);
        return this;
    }

    /** The result. */
    public synchronized T getResult() {
        // Null before completion or after an error; the library's getResult throws there instead.
        return result;
    }

    /** Whether it completed with a result. */
    public synchronized boolean isSuccessful() {
        return complete && error == null;
    }

    /** Completes it with an error. */
    public void setException(Exception e) {
        complete(null, e);
    }

    /** Completes it with a result. */
    public void setResult(T value) {
        complete(value, null);
    }

    private void complete(T value, Exception e) {
        List<OnCompleteListener<T>> waiting;
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            result = value;
            error = e;
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        // Listeners run on the completing thread; the library calls them on the main thread.
        for (OnCompleteListener<T> listener : waiting) {
            listener.onComplete(this);
        }
    }
}
