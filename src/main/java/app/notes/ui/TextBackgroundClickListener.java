/*
 * Opens the background color popup when its view is tapped while the note editor's toolbar is
 * expanded. The menu is anchored to the activity's bgColorButton, not to the tapped view. Its
 * choices go to a TextBackgroundMenuListener built with the same activity.
 */
package app.notes.ui;

import android.os.Build;
import android.view.View;
import android.widget.PopupMenu;

import com.quadatia.android.notesapp.CreateNoteActivity;
import com.quadatia.android.notesapp.R;

public class TextBackgroundClickListener implements View.OnClickListener {

    /**
     * toolbarExpanded and bgColorButton are read at click time, so their current values count.
     */
    public final CreateNoteActivity activity;

    public TextBackgroundClickListener(CreateNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored outside edit mode, so the color menu only opens while editing.
        if (activity.toolbarExpanded) {
            PopupMenu popupMenu = new PopupMenu(activity, activity.bgColorButton);
            popupMenu.getMenuInflater().inflate(R.menu.background_color_menu, popupMenu.getMenu());
            // setForceShowIcon exists only from API 29 (Q); older devices show the menu without
            // icons.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) popupMenu.setForceShowIcon(true);
            popupMenu.setOnMenuItemClickListener(new TextBackgroundMenuListener(activity));
            popupMenu.show();
        }
    }
}
