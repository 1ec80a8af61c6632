/*
 * Runs after a successful Google sign-in. It tells the user which account is signed in, sets up
 * the Drive service on the owning activity with that account, and then reveals the backup and
 * restore controls.
 */
package app.notes.ui;

import android.view.View;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnSuccessListener;
import com.quadatia.android.notesapp.BackupRestoreActivity;

public class BackupSignInListener implements OnSuccessListener {

    public final BackupRestoreActivity.SignInCallback owner;

    public BackupSignInListener(BackupRestoreActivity.SignInCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object result) {
        // The sign-in task's result must be a GoogleSignInAccount; any other type throws
        // ClassCastException here.
        GoogleSignInAccount googleSignInAccount = (GoogleSignInAccount) result;

        Toast.makeText(owner.activity, "Signed in as " + googleSignInAccount.getEmail(), Toast.LENGTH_SHORT).show();

        // Initialize the drive service to access the drive files, then show Backup and Restore.
        owner.activity.initDriveService(googleSignInAccount);
        owner.activity.backupRestoreContainer.setVisibility(View.VISIBLE);
    }
}
