// Stand-in for the Play in-app review library (belongs to the app store, not served here): what a review request answers:
// the store's review intent, and whether the flow is a no-op.
package com.google.android.play.core.review;

import android.content.Intent;

public class ReviewInfo {
    /**
     * A plain Intent here; the library's holds a PendingIntent.
     */
    private final Intent intent;
    private final boolean noOp;

    public ReviewInfo(Intent intent, boolean noOp) {
        this.intent = intent;
        this.noOp = noOp;
    }

    public Intent getReviewIntent() {
        return intent;
    }

    public boolean isNoOp() {
        return noOp;
    }
}
