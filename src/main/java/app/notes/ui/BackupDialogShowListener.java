package app.notes.ui;

import android.content.DialogInterface;

import com.quadatia.android.notesapp.BackupRestoreActivity;
import com.quadatia.android.notesapp.R;

public class BackupDialogShowListener implements DialogInterface.OnShowListener {

    public final BackupRestoreActivity activity;
    public final b.b.c.g_2 dialog;

    public BackupDialogShowListener(BackupRestoreActivity activity, b.b.c.g_2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {

        // Runs every time the dialog is shown, so both buttons get Yellow text on each show.
        dialog.c(DialogInterface.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.Yellow));
        dialog.c(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.Yellow));
    }
}
