/*
 * Opens an edit dialog prefilled with a folder row's trimmed label so the user can rename that
 * folder. Done with non-blank text writes the trimmed name to the row's view, the folder object
 * and the FOLDER_NAME column of its FOLDERS_TABLE row. Done with blank text instead removes the
 * folder at the captured position from the adapter's list and refreshes the list, without touching
 * the database. Cancel just dismisses the dialog.
 */
package app.notes.ui;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.quadatia.android.notesapp.R;

public class RenameFolderClickListener implements View.OnClickListener {
    public final FolderAdapter adapter;
    public final FolderAdapter.ItemViewHolder holder;
    public final int position;
    public final ChecklistItem folder;

    public RenameFolderClickListener(FolderAdapter adapter, FolderAdapter.ItemViewHolder holder, int position, ChecklistItem folder) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.folder = folder;
    }

    @Override
    public void onClick(View view) {
        final Dialog dialog = new Dialog(adapter.context);
        dialog.setContentView(R.layout.edit_item_dialog);
        final EditText text = dialog.findViewById(R.id.edit_text);
        // Asks for the soft keyboard to be shown with the dialog so typing can start at once.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        text.setText(holder.text.getText().toString().trim());
        text.requestFocus();
        TextView nextText = dialog.findViewById(R.id.next_text);
        // The layout's next_text view is hidden; only Cancel and Done act in this dialog.
        nextText.setVisibility(View.INVISIBLE);
        TextView cancel = dialog.findViewById(R.id.cancel_text);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        TextView done = dialog.findViewById(R.id.done_text);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String trimmedText = text.getText().toString().trim();
                // Trimming first means input of only spaces counts as blank, e.g. three spaces
                // take the removal branch.
                if (!trimmedText.equals("")) {
                    holder.text.setText(text.getText().toString().trim());
                    folder.text = text.getText().toString().trim();
                    String id = folder.id+"";

                    // Gets the data repository in write mode
                    SQLiteDatabase db = adapter.dbHelper.getWritableDatabase();

                    // New value for one column
                    ContentValues values = new ContentValues();
                    values.put("FOLDER_NAME",folder.text);

                    // Which row to update, based on the folder id
                    String selection = "FOLDER_ID = ?";
                    String[] selectionArgs = {id};

                    // Only FOLDER_NAME is written, and only for the row whose FOLDER_ID equals
                    // this folder's id.
                    db.update(
                            "FOLDERS_TABLE",
                            values,
                            selection,
                            selectionArgs);
                }
                else {
                    adapter.folders.remove(position);
                    adapter.notifyItemRemoved(position);
                    adapter.notifyDataSetChanged();
                }
                dialog.dismiss();
            }
        });

        dialog.show();
        // The window is sized after show so the dialog spans the screen width and wraps its
        // content height.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
