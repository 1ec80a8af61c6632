/*
 * Reacts to a failed backup task: onFailure shows a long toast about the connection or about
 * re-toggling Backup/Restore, then closes the activity's progress dialog. The activity is held
 * from construction so the callback can reach both.
 */
package app.notes.ui;

import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.quadatia.android.notesapp.BackupRestoreActivity;

public class BackupSyncFailureListener implements OnFailureListener {

    public final BackupRestoreActivity activity;

    public BackupSyncFailureListener(BackupRestoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception e) {
        Toast.makeText(activity,"Something went wrong please check Internet Connection or try disable and enabling Backup/Restore.",Toast.LENGTH_LONG).show();

        // Closes the progress dialog shown before the backup; the exception itself is not
        // inspected.
        activity.progressDialog.dismiss();
    }
}
