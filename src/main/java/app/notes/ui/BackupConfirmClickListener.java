/*
 * Handles the confirm button of the backup or restore dialog. It closes the dialog, shows the
 * activity's progress dialog with a warning not to leave, and then runs either a restore or a
 * backup as a task on the Drive helper's executor. The action string given at construction picks
 * the branch. The success and failure listeners attached to the task take over from there, so the
 * progress dialog stays up until one of them runs.
 */
package app.notes.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.quadatia.android.notesapp.BackupRestoreActivity;

public class BackupConfirmClickListener implements DialogInterface.OnClickListener {

    public final BackupRestoreActivity activity;
    /**
     * Compared by exact, case-sensitive equality with "Restore" and "Backup"; any other value
     * shows the progress dialog but starts no task.
     */
    public final String action;

    public BackupConfirmClickListener(BackupRestoreActivity activity, String action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.cancel();
        activity.progressDialog.setMessage("Please don't close the App or press back button.");

        activity.progressDialog.show();

        if(action.equals("Restore")) {
            try {
                // If the activity has no Drive helper yet, reading its executor throws
                // NullPointerException, which the catch below turns into a message and a dismissed
                // progress dialog.
                DriveBackupHelper driveServiceHelper = activity.driveHelper;
                Task task = Tasks.call(driveServiceHelper.executor, new RestoreBackupTask(driveServiceHelper));
                task.addOnSuccessListener(new RestoreDoneListener(activity));
                task.addOnFailureListener(new RestoreFailureListener(activity));
            } catch (NullPointerException e) {
                Toast.makeText(activity, "Something went wrong! Please Disable and Enable Backup again, then Choose a valid Google Account with Stable Internet Connection.", Toast.LENGTH_LONG).show();
                activity.progressDialog.dismiss();
            }
        }
        else if(action.equals("Backup")) {
            try {
                DriveBackupHelper driveServiceHelper = activity.driveHelper;
                Task task = Tasks.call(driveServiceHelper.executor, new BackupSyncTask(driveServiceHelper));
                task.addOnSuccessListener(new BackupDoneListener(activity));
                task.addOnFailureListener(new BackupSyncFailureListener(activity));
            } catch (NullPointerException e) {
                Toast.makeText(activity, "Something went wrong! Please Disable and Enable Backup again, then Choose a valid Google Account with Stable Internet Connection.", Toast.LENGTH_LONG).show();
                activity.progressDialog.dismiss();
            }
        }
    }
}
