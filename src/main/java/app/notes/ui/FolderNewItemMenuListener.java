/*
 * Handles the main screen's new-item popup menu. It opens the checklist editor or the note editor
 * for the choice and passes the activity's selected folder id as the folder_id extra.
 */
package app.notes.ui;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.quadatia.android.notesapp.CreateChecklistActivity;
import com.quadatia.android.notesapp.CreateNoteActivity;
import com.quadatia.android.notesapp.MainActivity;

public class FolderNewItemMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final MainActivity activity;

    public FolderNewItemMenuListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        Intent intent;

        // Items are matched by their displayed title text, so a menu title changed in the
        // resources no longer matches either case and falls through to false.
        switch (item.getTitle().toString()){
            case "Checklist":
                // Goto the checklist Activity

                intent = new Intent(activity, CreateChecklistActivity.class);
                intent.putExtra("folder_id", activity.selectedFolderId);
                activity.startActivity(intent);

                return true;
            case "Note":
                // Goto the Normal Note
                intent = new Intent(activity, CreateNoteActivity.class);
                intent.putExtra("folder_id", activity.selectedFolderId);
                activity.startActivity(intent);

                return true;
        }
        // Any other title reports the click as not consumed.
        return false;
    }
}
