/*
 * Dialog fragment that lists folders from FOLDERS_TABLE and lets the user add new ones.
 * onCreateDialog inflates the layout, reads the selected folder id and caller type from the
 * arguments, wires the back and add buttons, then calls loadFolders. loadFolders rebuilds the
 * whole list from the database on every call, always putting an "All" entry with id 0 first and
 * marking the row whose id equals folderId as checked. The view, the folder list, the adapter and
 * the database helper are fields shared between the add handler and loadFolders.
 */
package app.notes.ui;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadatia.android.notesapp.R;

import java.util.ArrayList;
import java.util.List;

public class FolderDialog extends DialogFragment {

    //UI Components
    View dialogView;
    EditText folderNameField;
    ImageView backButton;
    Button addButton;
    RecyclerView foldersRecyclerView;
    //Data Members
    int folderId;
    /**
     * Caller type from the "activity" argument, default 0, passed unchanged to every FolderAdapter
     * that loadFolders creates.
     */
    int activityType;
    /**
     * Replaced by a new list on every loadFolders call; index 0 is always the "All" entry.
     */
    List<ChecklistItem> folders;
    FolderAdapter folderAdapter;
    //Objects
    NotesDatabaseHelper dbHelper;



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        dialogView = getActivity().getLayoutInflater().inflate(R.layout.fragment_folders, null);
        dbHelper = new NotesDatabaseHelper(getActivity());
        // A missing argument gives 0, which marks the "All" entry as selected.
        folderId = getArguments().getInt("folder_id", 0);
        activityType = getArguments().getInt("activity", 0);
        //initializing
        backButton = dialogView.findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FolderDialog.this.getDialog().dismiss();
            }
        });
        folderNameField = dialogView.findViewById(R.id.folder_name);
        addButton = dialogView.findViewById(R.id.add_new);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty name only sets an error on the field and writes nothing to the
                // database.
                if(!folderNameField.getText().toString().equals("")){
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("FOLDER_NAME", folderNameField.getText().toString());
                    // SQLiteDatabase.insert returns -1 on failure, so result is true only when a
                    // row was actually written.
                    boolean result = db.insert("FOLDERS_TABLE", null, values) != -1;
                    if(result){
                        loadFolders();
                        // The list is reloaded before scrolling so the new row is present; with
                        // "All" plus three folders there are four entries, so this scrolls to
                        // index 3.
                        foldersRecyclerView.getLayoutManager().scrollToPosition(folders.size()-1);
                        Toast.makeText(getActivity(), "folder added!", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(getActivity(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    folderNameField.setError("Please type a Folder name.");
                }
            }
        });
        //initialize Data
        loadFolders();

        //creating Dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);

        return builder.create();
    }

    public final void loadFolders(){
        // Runs on each reload, so the layout manager and adapter are recreated rather than updated
        // in place.
        foldersRecyclerView = dialogView.findViewById(R.id.folders_recycler_view);
        foldersRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getActivity());
        foldersRecyclerView.setLayoutManager(manager);
        folders = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from FOLDERS_TABLE", null);

        // The "All" entry is checked only when no specific folder is selected.
        if(folderId==0){
            folders.add(new ChecklistItem(0, "All",true));
        }else{
            folders.add(new ChecklistItem(0, "All",false));
        }
        while (cursor.moveToNext()){
            // Column 0 is compared with folderId to decide the checked state and column 1 supplies
            // the label.
            if(cursor.getInt(0) == folderId){
                folders.add(new ChecklistItem(cursor.getInt(0), cursor.getString(1),true));
            }else{
                folders.add(new ChecklistItem(cursor.getInt(0), cursor.getString(1),false));
            }
        }
        // Closed only after every row has been copied into folders, since the adapter reads the
        // list, not the cursor.
        cursor.close();
        folderAdapter = new FolderAdapter(folders, getActivity(), this, activityType);
        foldersRecyclerView.setAdapter(folderAdapter);

    }

}
