/*
 * Applies the folder a user picks in a FolderAdapter list to whichever screen hosts that list. It
 * ticks the row's checkbox, then, by the adapter's host kind, either filters the main screen or
 * records the folder id on the note or checklist editor and shows it in that editor's menu. Every
 * branch ends by dismissing adapter.callback.
 */
package app.notes.ui;

import android.view.View;
import android.widget.Toast;

import com.quadatia.android.notesapp.CreateChecklistActivity;
import com.quadatia.android.notesapp.CreateNoteActivity;
import com.quadatia.android.notesapp.MainActivity;
import com.quadatia.android.notesapp.R;

public class FolderSelectClickListener implements View.OnClickListener {
    public final FolderAdapter adapter;
    public final ChecklistItem folder;
    public final FolderAdapter.ItemViewHolder holder;

    public FolderSelectClickListener(FolderAdapter adapter, FolderAdapter.ItemViewHolder holder, ChecklistItem folder){
        this.adapter = adapter;
        this.holder = holder;
        this.folder = folder;
    }

    @Override
    public void onClick(View view) {
        holder.checkbox.setImageDrawable(adapter.context.getDrawable(R.drawable.checkbox_checked));
        // Host kind: 0 = note editor, 1 = checklist editor, anything else = main screen
        if(adapter.hostKind != 0 && adapter.hostKind != 1){
            MainActivity activity = (MainActivity) adapter.context;
            activity.selectedFolderId = folder.id;
            activity.folderLabel.setText(folder.text);
            // onStart is called directly so the main screen reruns its start logic with the new
            // selectedFolderId.
            activity.onStart();
            Toast.makeText(activity,folder.text+" folder",Toast.LENGTH_SHORT).show();
        }
        else if(adapter.hostKind == 0){
            CreateNoteActivity activity = (CreateNoteActivity) adapter.context;
            activity.folderId = folder.id;
            // A folder id of 0 resets menu item 5 to its default label without a toast; any other
            // id shows the folder text, e.g. picking Work titles the item Work and toasts Added to
            // Work.
            if(activity.folderId != 0){
                activity.optionsMenu.getItem(5).setTitle(folder.text);
                Toast.makeText(activity,"Added to " + folder.text,Toast.LENGTH_SHORT).show();
            }
            else{
                activity.optionsMenu.getItem(5).setTitle("Add to Folder");
            }
        }
        else {
            CreateChecklistActivity activity = (CreateChecklistActivity) adapter.context;
            activity.folderId = folder.id;
            if(activity.folderId != 0){
                activity.menu.getItem(5).setTitle(folder.text);
                Toast.makeText(activity,"Added to " + folder.text,Toast.LENGTH_SHORT).show();
            }
            else{
                activity.menu.getItem(5).setTitle("Add to Folder");
            }
        }
        adapter.callback.dismiss();
    }
}
