package app.notes.ui;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewResultReceiver;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.TaskCompletionSource;
import com.quadatia.android.notesapp.MainActivity;

/**
 * Handles the review-info request; on success launches the review flow and marks the review done
 * once it ends.
 */
public class ReviewFlowListener implements OnCompleteListener<ReviewInfo> {

    public final MainActivity activity;

    public ReviewFlowListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<ReviewInfo> request) {
        if (request.isSuccessful()) {
            // We can get the ReviewInfo object
            ReviewInfo reviewInfo = request.getResult();
            ReviewManager reviewManager = activity.reviewManager;
            Task flow;
            // If reviewInfo.isNoOp() is true, no activity starts and the flow completes at once with
            // null; the listener below still runs.
            if (reviewInfo.isNoOp()) {
                flow = new Task<>();
                flow.setResult(null);
            } else {
                // Launch the review dialog through the Play Core wrapper activity
                Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
                intent.putExtra("confirmation_intent", reviewInfo.getReviewIntent());
                // Current system UI visibility flags are passed to the wrapper activity under
                // window_flags.
                intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
                TaskCompletionSource taskSource = new TaskCompletionSource();
                // The result receiver is built around taskSource, and taskSource's task becomes
                // the flow listened to below.
                intent.putExtra("result_receiver", new ReviewResultReceiver(reviewManager.handler, taskSource));
                activity.startActivity(intent);
                flow = taskSource.task;
            }
            // Runs on any outcome of the flow, so the done flag is set even if no review was
            // submitted.
            flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    // The flow has finished; whatever the result, the review is marked as done.

                    activity.prefsEditor.putBoolean("is_review_done",true);
                    activity.prefsEditor.apply();

                    Toast.makeText(activity,"Thanks for Reviewing! :)",Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // There was some problem, continue regardless of the result.
            Toast.makeText(activity,"Sorry, A problem occurred while reviewing. you can review us on Play Store!",Toast.LENGTH_SHORT).show();
        }
    }
}
