// Stand-in for the Play in-app review library (belongs to the app store, not served here): the review manager.
package com.google.android.play.core.review;

import android.os.Handler;
import android.os.Looper;

/**
 * Lacks the library's requestReviewFlow and launchReviewFlow methods.
 */
public class ReviewManager {
    public final ReviewService service;
    /** The handler that review flow results are delivered on. */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public ReviewManager(ReviewService service) {
        this.service = service;
    }
}
