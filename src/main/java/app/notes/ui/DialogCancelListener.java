/*
 * Cancels the dialog whose button was pressed; the activity passed to the constructor is neither
 * kept nor used.
 */
package app.notes.ui;

import android.content.DialogInterface;

import com.quadatia.android.notesapp.BackupRestoreActivity;

public class DialogCancelListener implements DialogInterface.OnClickListener{
    public DialogCancelListener(BackupRestoreActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
