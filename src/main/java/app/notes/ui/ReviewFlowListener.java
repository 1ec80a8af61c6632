package app.notes.ui;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;
import com.quadatia.android.notesapp.MainActivity;

/**
 * Handles the review-info request; on success launches the review flow and marks the review done
 * once it ends.
 */
public class ReviewFlowListener implements c.b.b.d.a.g.a_2<ReviewInfo> {

    public final MainActivity activity;

    public ReviewFlowListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(c.b.b.d.a.g.r<ReviewInfo> request) {
        if (request.c()) {
            // We can get the ReviewInfo object
            ReviewInfo reviewInfo = request.b();
            c.b.b.d.a.e.f_2 reviewManager = activity.nativeAd;
            c.b.b.d.a.g.r flow;
            // If reviewInfo.b() is true, no activity starts and the flow completes at once with
            // null; the listener below still runs.
            if (reviewInfo.b()) {
                flow = new c.b.b.d.a.g.r<>();
                flow.e(null);
            } else {
                // Launch the review dialog through the Play Core wrapper activity
                Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
                intent.putExtra("confirmation_intent", reviewInfo.a());
                // Current system UI visibility flags are passed to the wrapper activity under
                // window_flags.
                intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
                c.b.b.d.a.g.n taskSource = new c.b.b.d.a.g.n();
                // The result receiver is built around taskSource, and taskSource's task becomes
                // the flow listened to below.
                intent.putExtra("result_receiver", new c.b.b.d.a.e.e_2(reviewManager.b, taskSource));
                activity.startActivity(intent);
                flow = taskSource.a;
            }
            // Runs on any outcome of the flow, so the done flag is set even if no review was
            // submitted.
            flow.a(new c.b.b.d.a.g.a_2<Void>() {
                @Override
                public void a(c.b.b.d.a.g.r<Void> task) {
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
