/*
 * When the user agrees in the rating dialog, builds a Play review manager, stores it on the main
 * activity, and requests review information from the review service. The resulting task goes to
 * ReviewFlowListener, which launches the review flow using the stored manager. Without a usable
 * Play Store connection, the request task is failed at once, so that listener still runs and
 * reports the problem.
 */
package app.notes.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.google.android.gms.common.logging.Logger;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewRequest;
import com.google.android.play.core.review.ReviewService;
import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.TaskCompletionSource;

import com.quadatia.android.notesapp.MainActivity;

public class InAppReviewClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public InAppReviewClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Toast.makeText(activity, "loading.. stay connected to Internet! ", Toast.LENGTH_SHORT).show();

        Context applicationContext = activity.getApplicationContext();
        // Falls back to the activity itself when no application context is returned.
        Context context = applicationContext == null ? activity : applicationContext;
        // The review manager is kept in activity.reviewManager, where ReviewFlowListener reads it to
        // launch the flow.
        ReviewService reviewService = (activity.reviewManager = new ReviewManager(new ReviewService(context))).service;
        Logger logger = ReviewService.LOGGER;
        logger.d("requestInAppReview (%s)", reviewService.packageName);
        Task request;
        if (reviewService.connection == null) {
            // No usable Play Store, so the request fails right away
            logger.e("Play Store app is either not installed or not the official version");
            request = new Task<>();
            request.setException(new ReviewException(-1));
        } else {
            TaskCompletionSource taskSource = new TaskCompletionSource();
            // The completion source's task becomes the request, and it completes when the service
            // answers.
            reviewService.connection.send(new ReviewRequest(reviewService, taskSource, taskSource), taskSource);
            request = taskSource.task;
        }
        // ReviewFlowListener reads activity.reviewManager, so the manager must already be
        // assigned, as it is above, before this listener can fire.
        request.addOnCompleteListener(new ReviewFlowListener(activity));

        // The dialog closes as soon as the request is sent; the rest of the review happens in the
        // listener.
        dialog.dismiss();
    }
}
