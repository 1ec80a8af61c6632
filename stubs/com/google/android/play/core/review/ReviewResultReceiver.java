// Stand-in for the Play in-app review library (belongs to the app store, not served here): receives the end of the review flow
// from the wrapper activity and completes the flow's task.
package com.google.android.play.core.review;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.google.android.play.core.tasks.TaskCompletionSource;

public class ReviewResultReceiver extends ResultReceiver {
    private final TaskCompletionSource<Void> source;

    public ReviewResultReceiver(Handler handler, TaskCompletionSource<Void> source) {
        super(handler);
        this.source = source;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        source.task.setResult(null);
    }
}
