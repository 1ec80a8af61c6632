/*
 * Click handler for the text color button. While the note editor's formatting toolbar is expanded,
 * it opens a popup color menu anchored to that button, and TextColorMenuListener handles the
 * chosen item.
 */
package app.notes.ui;

import android.view.View;
import android.widget.PopupMenu;

import com.quadatia.android.notesapp.CreateNoteActivity;
import com.quadatia.android.notesapp.R;

public class ColorPickerClickListener implements View.OnClickListener {
    private final CreateNoteActivity activity;

    public ColorPickerClickListener(CreateNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // With the toolbar collapsed the click does nothing at all.
        if (activity.toolbarExpanded) {
            PopupMenu popupMenu = new PopupMenu(activity, activity.textColorButton);
            popupMenu.getMenuInflater().inflate(R.menu.color_picker_menu, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(new TextColorMenuListener(activity));
            popupMenu.show();
        }
    }
}
