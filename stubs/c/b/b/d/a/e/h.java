// Stand-in for the Play in-app review library (belongs to the app store, not served here): a review request: the store answers
// with the review flow, which opens the app's store page.
package c.b.b.d.a.e;

import android.content.Intent;
import android.net.Uri;

import com.google.android.play.core.review.ReviewInfo;

public class h implements Runnable {
    private final j service;
    private final c.b.b.d.a.g.n<ReviewInfo> target;

    /** The caller passes its task source twice: as the request's owner and as its answer's target. */
    public h(j service, c.b.b.d.a.g.n<ReviewInfo> source, c.b.b.d.a.g.n<ReviewInfo> target) {
        this.service = service;
        this.target = target;
    }

    @Override
    public void run() {
        Intent review = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + service.c_4))
                .setPackage(j.STORE_PACKAGE);
        target.a.e(new ReviewInfo(review, false));
    }
}
