/*
 * Handles a failed restore task the same way as a failed backup: a long toast asks the user to
 * check the connection or re-toggle Backup/Restore, and the activity's progress dialog is closed.
 */
package app.notes.ui;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.quadatia.android.notesapp.BackupRestoreActivity;

public class RestoreFailureListener implements OnFailureListener {
    private final BackupRestoreActivity activity;

    public RestoreFailureListener(BackupRestoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        Toast.makeText(activity, "Something went wrong please check Internet Connection or try disable and enabling Backup/Restore.", Toast.LENGTH_LONG).show();
        activity.progressDialog.dismiss();
    }
}
