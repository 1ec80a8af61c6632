/*
 * Asks for confirmation before deleting one folder shown by a FolderAdapter. Yes removes the
 * folder at the position captured at construction from the adapter's list, refreshes the list, and
 * deletes the matching FOLDERS_TABLE row by the folder's id. Cancel, or tapping outside since the
 * dialog is cancelable, leaves the list and the database as they are.
 */
package app.notes.ui;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.quadatia.android.notesapp.R;

public class DeleteFolderClickListener implements View.OnClickListener {
    public final FolderAdapter adapter;
    public final int position;
    public final ChecklistItem folder;

    public DeleteFolderClickListener(FolderAdapter adapter, int position, ChecklistItem folder) {
        this.adapter = adapter;
        this.position = position;
        this.folder = folder;
    }

    @Override
    public void onClick(View view) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);

        // Dialog message, cancelable flag and the two buttons
        builder.setMessage("Do you want to delete Folder? Your Notes will not be deleted!");
        builder.setCancelable(true);
        final AlertDialog alertDialog;
        builder.setPositiveButton("Yes",
        new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                        // The delete that follows touches only FOLDERS_TABLE, as the dialog
                        // message promises.
                        adapter.folders.remove(position);
                        adapter.notifyItemRemoved(position);
                        adapter.notifyDataSetChanged();
                        // The folder id is passed as a string argument bound to the ? placeholder,
                        // e.g. id 7 becomes "7".
                        String id_string = Long.toString(folder.id)+"";
                        adapter.dbHelper.getWritableDatabase()
                                .delete("FOLDERS_TABLE","FOLDER_ID = ?",new String[]{id_string});
                    }
                });

        builder.setNegativeButton("Cancel",
        new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                    }
                });
        alertDialog = builder.create();
        // AlertDialog buttons are available only once the dialog has been built on show, so both
        // are recoloured yellow in the show callback.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
                        adapter.context.getResources().getColor(R.color.Yellow));
                alertDialog.getButton(
                        DialogInterface.BUTTON_POSITIVE).setTextColor(
                        adapter.context.getResources().getColor(R.color.Yellow));
            }
        });
        alertDialog.show();
    }
}
