/*
 * Cancel callback for the sign-in task: it reaches the activity through the SignInCallback host's
 * activity field and shows an "Unable to Sign in!" toast.
 */
package app.notes.ui;

import android.widget.Toast;

import com.google.android.gms.tasks.OnCanceledListener;
import com.quadatia.android.notesapp.BackupRestoreActivity;

public class SignInCanceledListener implements OnCanceledListener {

    public final BackupRestoreActivity.SignInCallback host;

    public SignInCanceledListener(BackupRestoreActivity.SignInCallback host) {
        this.host = host;
    }

    @Override
    public void onCanceled(){
        Toast.makeText(host.activity, "Unable to Sign in!", Toast.LENGTH_SHORT).show();
    }

}
