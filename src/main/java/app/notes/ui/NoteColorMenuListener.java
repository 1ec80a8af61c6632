/*
 * Maps each of the note color popup's ten menu ids to a fixed background index from 0 to 9, passed
 * to the activity's applyBackgroundColor. Red gives 1, brown gives 9 and default_color gives 0.
 */
package app.notes.ui;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.quadatia.android.notesapp.CreateNoteActivity;
import com.quadatia.android.notesapp.R;

public class NoteColorMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final CreateNoteActivity activity;

    /**
     * Each matched case returns at once, so exactly one index is applied per recognised click.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // each menu entry maps to a background color index of the activity
        switch (item.getItemId()){

            case R.id.red:
                activity.applyBackgroundColor(1);
                return true;


            case R.id.grey:
                activity.applyBackgroundColor(6);
                return true;


            case R.id.blue:
                activity.applyBackgroundColor(5);
                return true;


            case R.id.yellow:
                activity.applyBackgroundColor(3);
                return true;


            case R.id.default_color:
                activity.applyBackgroundColor(0);
                return true;


            case R.id.green:
                activity.applyBackgroundColor(4);
                return true;


            case R.id.pink:
                activity.applyBackgroundColor(7);
                return true;


            case R.id.brown:
                activity.applyBackgroundColor(9);
                return true;


            case R.id.orange:
                activity.applyBackgroundColor(2);
                return true;


            case R.id.purple:
                activity.applyBackgroundColor(8);
                return true;


        }
        // An unrecognised id still resets the background to index 0 before returning false, so the
        // color changes even though the click is reported as unhandled.
        activity.applyBackgroundColor(0);
        return false;
    }

    public NoteColorMenuListener(CreateNoteActivity activity){
        this.activity = activity;
    }
}
