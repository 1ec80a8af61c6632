/*
 * Turns a click in the checklist color popup into a call to the activity's applyBackgroundColor
 * with a fixed index. The ten menu ids map one to one onto indices 0 through 9, with default_color
 * giving 0, red 1 and brown 9. A matched id returns true to mark the click handled.
 */
package app.notes.ui;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.quadatia.android.notesapp.CreateChecklistActivity;
import com.quadatia.android.notesapp.R;

public class ChecklistColorMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final CreateChecklistActivity activity;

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

        // Any id not listed above skips every case, leaves the background unchanged and reports
        // the click as unhandled.
        return false;
    }

    /**
     * The activity must be non-null, because every matched case dereferences it.
     */
    public ChecklistColorMenuListener(CreateChecklistActivity activity){
        this.activity = activity;
    }
}
