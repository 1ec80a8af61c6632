package app.notes.ui;

import android.widget.Toast;

import com.quadatia.android.notesapp.BackupRestoreActivity;

public class BackupFailureListener2 implements c.b.b.b.k.e_2 {

    public final BackupRestoreActivity activity;

    public BackupFailureListener2(BackupRestoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(Exception e) {
        Toast.makeText(activity,"Something went wrong please check Internet Connection or try disable and enabling Backup/Restore.",Toast.LENGTH_LONG).show();

        // Closes the progress dialog shown before the backup; the exception itself is not
        // inspected.
        activity.progressDialog.dismiss();
    }
}
