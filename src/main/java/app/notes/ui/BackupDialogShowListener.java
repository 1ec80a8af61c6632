/*
 * Tints both buttons of an alert dialog with the app's yellow color once the dialog appears.
 */
package app.notes.ui;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.quadatia.android.notesapp.BackupRestoreActivity;
import com.quadatia.android.notesapp.R;

public class BackupDialogShowListener implements DialogInterface.OnShowListener {

    public final BackupRestoreActivity activity;
    public final AlertDialog dialog;

    public BackupDialogShowListener(BackupRestoreActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {

        // AlertDialog only returns its buttons after the dialog is shown, so the tint is applied
        // here in onShow rather than when the dialog is built.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.Yellow));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.Yellow));
    }
}
