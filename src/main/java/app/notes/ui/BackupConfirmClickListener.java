package app.notes.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import com.quadatia.android.notesapp.BackupRestoreActivity;

/**
 * Runs the confirmed Drive action; action is compared case-sensitively with "Restore" and
 * "Backup".
 */
public class BackupConfirmClickListener implements DialogInterface.OnClickListener {

    public final BackupRestoreActivity activity;
    public final String action;

    public BackupConfirmClickListener(BackupRestoreActivity activity, String action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The progress dialog is dismissed here only on NullPointerException; otherwise the
        // listeners attached below must close it.
        dialog.cancel();
        activity.progressDialog.setMessage("Please don't close the App or press back button.");

        activity.progressDialog.show();

        if(action.equals("Restore")) {
            try {
                // A null driveServiceHelper surfaces as the NullPointerException caught below,
                // which the toast reports.
                DriveServiceHelper driveServiceHelper = activity.driveServiceHelper;
                c.b.b.b.k.i task = c.b.b.b.d.a_2.c(driveServiceHelper.executor, new RestoreFileCallable(driveServiceHelper));
                task.e(new RestoreSuccessListener(activity));
                task.c(new RestoreFailureListener(activity));
            } catch (NullPointerException e) {
                Toast.makeText(activity, "Something went wrong! Please Disable and Enable Backup again, then Choose a valid Google Account with Stable Internet Connection.", Toast.LENGTH_LONG).show();
                activity.progressDialog.dismiss();
            }
        }
        else if(action.equals("Backup")) {
            try {
                DriveServiceHelper driveServiceHelper = activity.driveServiceHelper;
                c.b.b.b.k.i task = c.b.b.b.d.a_2.c(driveServiceHelper.executor, new UploadFileCallable(driveServiceHelper));
                task.e(new BackupSuccessListener(activity));
                task.c(new BackupFailureListener2(activity));
            } catch (NullPointerException e) {
                Toast.makeText(activity, "Something went wrong! Please Disable and Enable Backup again, then Choose a valid Google Account with Stable Internet Connection.", Toast.LENGTH_LONG).show();
                activity.progressDialog.dismiss();
            }
        }
    }
}
