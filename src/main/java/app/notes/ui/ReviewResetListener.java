/*
 * Dismisses the review prompt and resets the stored review state, setting review_time back to 0
 * and is_review_done to false in the main activity's preferences and saving them asynchronously
 * with apply.
 */
package app.notes.ui;

import android.content.DialogInterface;

import com.quadatia.android.notesapp.MainActivity;

public class ReviewResetListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public ReviewResetListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.prefsEditor.putInt("review_time",0);
        activity.prefsEditor.putBoolean("is_review_done",false);
        activity.prefsEditor.apply();
    }
}
