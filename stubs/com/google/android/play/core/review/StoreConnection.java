// Stand-in for the Play in-app review library (belongs to the app store, not served here): the connection to the store app; it
// runs requests on the main thread.
package com.google.android.play.core.review;

import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.tasks.TaskCompletionSource;

public class StoreConnection {
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Runs the request; if it cannot be queued, its task fails. */
    public void send(ReviewRequest request, TaskCompletionSource source) {
        if (!handler.post(request)) {
            source.task.setException(new ReviewException(-1));
        }
    }
}
