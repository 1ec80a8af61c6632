/*
 * Failure callback for signing out: it shows a short "log out failed" toast on the backup activity
 * and does not show the exception, so the user never sees the cause.
 */
package app.notes.ui;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.quadatia.android.notesapp.BackupRestoreActivity;

public class LogoutFailureListener implements OnFailureListener {
    private final BackupRestoreActivity activity;

    public LogoutFailureListener(BackupRestoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        Toast.makeText(activity, "log out failed!", Toast.LENGTH_SHORT).show();
    }
}
