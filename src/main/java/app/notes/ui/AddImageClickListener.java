/*
 * Click handler for the note editor's add-image button. While the toolbar is expanded, it opens a
 * popup anchored on that button, inflated from add_image_menu, and passes item choices to
 * ImagePickMenuListener. When the toolbar is collapsed, the click does nothing.
 */
package app.notes.ui;

import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;

import com.quadatia.android.notesapp.CreateNoteActivity;
import com.quadatia.android.notesapp.R;

public class AddImageClickListener implements View.OnClickListener {
    public final CreateNoteActivity activity;

    public AddImageClickListener(CreateNoteActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if(activity.toolbarExpanded) {
            PopupMenu popupMenu = new PopupMenu(activity, activity.addImageButton);
            MenuInflater inflater = popupMenu.getMenuInflater();
            inflater.inflate(R.menu.add_image_menu, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener( new ImagePickMenuListener(activity));
            popupMenu.show();
        }
    }

}
