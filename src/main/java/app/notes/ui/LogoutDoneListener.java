/*
 * Success callback for signing out: it shows a short "logged out" toast on the backup screen's
 * activity and changes no other state.
 */
package app.notes.ui;

import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;
import com.quadatia.android.notesapp.BackupRestoreActivity;

public class LogoutDoneListener implements OnSuccessListener<Void> {
    private final BackupRestoreActivity activity;

    public LogoutDoneListener(BackupRestoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Void unused) {
        Toast.makeText(activity, "logged out", Toast.LENGTH_SHORT).show();
    }
}
