/*
 * Dismisses the review prompt and stores is_review_done as true in the main activity's
 * preferences, using apply so the write happens asynchronously.
 */
package app.notes.ui;

import android.content.DialogInterface;

import com.quadatia.android.notesapp.MainActivity;

public class ReviewDoneListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public ReviewDoneListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.prefsEditor.putBoolean("is_review_done",true);
        activity.prefsEditor.apply();
    }
}
