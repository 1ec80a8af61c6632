/*
 * Success callback for a restore task: it shows a short confirmation toast and closes the
 * activity's progress dialog, which must already exist when the task completes.
 */
package app.notes.ui;

import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;
import com.quadatia.android.notesapp.BackupRestoreActivity;

public class RestoreDoneListener implements OnSuccessListener<Void> {
    private final BackupRestoreActivity activity;

    public RestoreDoneListener(BackupRestoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Void unused){
        Toast.makeText(activity, "Restore done Successfully!", Toast.LENGTH_SHORT).show();
        activity.progressDialog.dismiss();
    }
}
