// Stand-in for the Play in-app review library (belongs to the app store, not served here): a task that completes once, with a
// result or an error, and then calls its completion listeners (also those added later).
package c.b.b.d.a.g;

import java.util.ArrayList;
import java.util.List;

public class r<T> {
    private final List<a_2<T>> listeners = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception error;

    /** Adds a completion listener. */
    public r<T> a(a_2<T> listener) {
        synchronized (this) {
            if (!complete) {
                listeners.add(listener);
                return this;
            }
        }
        listener.a(this);
        return this;
    }

    /** The result. */
    public synchronized T b() {
        return result;
    }

    /** Whether it completed with a result. */
    public synchronized boolean c() {
        return complete && error == null;
    }

    /** Completes it with an error. */
    public void d(Exception e) {
        complete(null, e);
    }

    /** Completes it with a result. */
    public void e(T value) {
        complete(value, null);
    }

    private void complete(T value, Exception e) {
        List<a_2<T>> waiting;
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
        for (a_2<T> listener : waiting) {
            listener.a(this);
        }
    }
}
