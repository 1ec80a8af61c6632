// Stand-in for the Play in-app review library (belongs to the app store, not served here): a review request: the store answers
// with the review flow, which opens the app's store page.
package com.google.android.play.core.review;

import android.content.Intent;
import android.net.Uri;

import com.google.android.play.core.tasks.TaskCompletionSource;

public class ReviewRequest implements Runnable {
    private final ReviewService service;
    private final TaskCompletionSource<ReviewInfo> target;

    /** The caller passes its task source twice: as the request's owner and as its answer's target. */
    public ReviewRequest(ReviewService service, TaskCompletionSource<ReviewInfo> source, TaskCompletionSource<ReviewInfo> target) {
        this.service = service;
        this.target = target;
    }

    @Override
    public void run() {
        // The library's flow shows a rating card over the app rather than opening the store page.
        Intent review = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + service.packageName))
                .setPackage(ReviewService.STORE_PACKAGE);
        target.task.setResult(new ReviewInfo(review, false));
    }
}
