/*
 * Sets a highlight color on text in the note body editor from a popup of ten color entries. Nine
 * of the entries resolve a matching bg_ color resource through the activity's resources and pass
 * it to setTextBackgroundColor. Matched ids return true; any other id returns false and leaves the
 * editor unchanged.
 */
package app.notes.ui;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.quadatia.android.notesapp.CreateNoteActivity;
import com.quadatia.android.notesapp.R;

public class TextBackgroundMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final CreateNoteActivity activity;

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()){
            case R.id.red:
                // getColor resolves the resource id to a packed color int on every click, not once
                // when the listener is built.
                activity.bodyEditor.setTextBackgroundColor(activity.getResources().getColor(R.color.bg_Red));
                return true;
            case R.id.grey:
                activity.bodyEditor.setTextBackgroundColor(activity.getResources().getColor(R.color.bg_Grey));
                return true;
            case R.id.blue:
                activity.bodyEditor.setTextBackgroundColor(activity.getResources().getColor(R.color.bg_Blue));
                return true;
            case R.id.yellow:
                activity.bodyEditor.setTextBackgroundColor(activity.getResources().getColor(R.color.bg_Yellow));
                return true;
            case R.id.default_color:

                // The default entry has no bg_ color; it calls removeFormat on the editor instead
                // of setting a background.
                activity.bodyEditor.removeFormat();
                return true;
            case R.id.green:
                activity.bodyEditor.setTextBackgroundColor(activity.getResources().getColor(R.color.bg_Green));
                return true;
            case R.id.pink:
                activity.bodyEditor.setTextBackgroundColor(activity.getResources().getColor(R.color.bg_Pink));
                return true;
            case R.id.brown:
                activity.bodyEditor.setTextBackgroundColor(activity.getResources().getColor(R.color.bg_Brown));
                return true;
            case R.id.orange:
                activity.bodyEditor.setTextBackgroundColor(activity.getResources().getColor(R.color.bg_Orange));
                return true;
            case R.id.purple:
                activity.bodyEditor.setTextBackgroundColor(activity.getResources().getColor(R.color.bg_Purple));
                return true;
        }

        // Unknown ids touch neither the editor nor its formatting.
        return false;
    }


    public TextBackgroundMenuListener(CreateNoteActivity activity){
        this.activity = activity;
    }
}
