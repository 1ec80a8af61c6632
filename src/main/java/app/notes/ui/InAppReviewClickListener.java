package app.notes.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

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
        // Falls back to the activity itself when no application context is available.
        Context context = applicationContext == null ? activity : applicationContext;
        // The review manager is kept in activity.nativeAd, where ReviewFlowListener reads it to
        // launch the flow.
        c.b.b.d.a.e.j reviewService = (activity.nativeAd = new c.b.b.d.a.e.f_2(new c.b.b.d.a.e.j(context))).a;
        c.b.b.d.a.c.f_2 logger = c.b.b.d.a.e.j.a;
        logger.d("requestInAppReview (%s)", reviewService.c_4);
        c.b.b.d.a.g.r request;
        if (reviewService.b == null) {
            // No usable Play Store, so the request fails right away
            logger.b("Play Store app is either not installed or not the official version");
            c.b.b.d.a.e.a_2 exception = new c.b.b.d.a.e.a_2(-1);
            request = new c.b.b.d.a.g.r<>();
            request.d(exception);
        } else {
            c.b.b.d.a.g.n taskSource = new c.b.b.d.a.g.n();
            reviewService.b.b(new c.b.b.d.a.e.h(reviewService, taskSource, taskSource), taskSource);
            request = taskSource.a;
        }
        // Attached on both branches, so ReviewFlowListener also receives the immediate failure.
        request.a(new ReviewFlowListener(activity));

        // Dismissed once the request starts, not when it completes.
        dialog.dismiss();
    }
}
