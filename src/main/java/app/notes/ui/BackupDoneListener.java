/*
 * Success callback for a backup task: it shows a short confirmation toast and closes the
 * activity's progress dialog, so that dialog must already exist when the task completes.
 */
package app.notes.ui;

import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;
import com.quadatia.android.notesapp.BackupRestoreActivity;

public class BackupDoneListener implements OnSuccessListener<Void> {
    private final BackupRestoreActivity activity;

    public BackupDoneListener(BackupRestoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Void unused){
        Toast.makeText(activity, "Back up done Successfully!", Toast.LENGTH_SHORT).show();
        activity.progressDialog.dismiss();
    }
}
