/*
 * Failure callback for the sign-in task: it reaches the activity through the host's activity field
 * and shows the same toast as a cancellation. Unlike that case, it also turns the backup switch
 * off.
 */
package app.notes.ui;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.quadatia.android.notesapp.BackupRestoreActivity;

public class SignInErrorListener implements OnFailureListener {

    public final BackupRestoreActivity.SignInCallback host;

    public SignInErrorListener(BackupRestoreActivity.SignInCallback host) {
        this.host = host;
    }

    @Override
    public void onFailure(@NonNull Exception e){
        Toast.makeText(host.activity, "Unable to Sign in!", Toast.LENGTH_SHORT).show();
        // Without an account backup stays off.
        host.activity.backupSwitch.setChecked(false);
    }

}
