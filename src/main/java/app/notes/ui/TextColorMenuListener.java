/*
 * Sets the text color in the note body editor from a ten-entry color popup. Each menu id resolves
 * a color resource through the activity's resources and passes the int to setTextColor. Unlike the
 * background menu, default_color maps to the TextColor resource rather than clearing formatting.
 * Matched ids return true; unknown ids return false and leave the editor unchanged.
 */
package app.notes.ui;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.quadatia.android.notesapp.CreateNoteActivity;
import com.quadatia.android.notesapp.R;

public class TextColorMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final CreateNoteActivity activity;

    /**
     * Keeps the activity so that each click can reach both its resources and its bodyEditor.
     */
    public TextColorMenuListener(CreateNoteActivity activity){
        this.activity=activity;
    }
    @Override
    public boolean onMenuItemClick(MenuItem item) {

        switch (item.getItemId()){
            case R.id.red:
                // Colors are looked up on each click from the plain color resources such as Red,
                // not the bg_ variants used for highlights.
                activity.bodyEditor.setTextColor(activity.getResources().getColor(R.color.Red));
                return true;
            case R.id.grey:
                activity.bodyEditor.setTextColor(activity.getResources().getColor(R.color.Grey));
                return true;
            case R.id.blue:
                activity.bodyEditor.setTextColor(activity.getResources().getColor(R.color.Blue));
                return true;
            case R.id.yellow:
                activity.bodyEditor.setTextColor(activity.getResources().getColor(R.color.Yellow));
                return true;
            case R.id.default_color:
                activity.bodyEditor.setTextColor(activity.getResources().getColor(R.color.TextColor));
                return true;
            case R.id.green:
                activity.bodyEditor.setTextColor(activity.getResources().getColor(R.color.Green));
                return true;
            case R.id.pink:
                activity.bodyEditor.setTextColor(activity.getResources().getColor(R.color.Pink));
                return true;
            case R.id.brown:
                activity.bodyEditor.setTextColor(activity.getResources().getColor(R.color.Brown));
                return true;
            case R.id.orange:
                activity.bodyEditor.setTextColor(activity.getResources().getColor(R.color.Orange));
                return true;
            case R.id.purple:
                activity.bodyEditor.setTextColor(activity.getResources().getColor(R.color.Purple));
                return true;
        }
        // No case matched, so the editor's text color is left as it was.
        return false;
    }
}
