/*
 * Handles the confirm button of the add-item dialog. Trimmed, non-empty input becomes a new
 * unchecked item appended to the activity's shared item list, then the adapter is refreshed and
 * the view scrolled to the end.
 */
package app.notes.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.core.widget.NestedScrollView;

import com.quadatia.android.notesapp.CreateChecklistActivity;
import com.quadatia.android.notesapp.R;

public class AddChecklistItemListener implements View.OnClickListener {

    public final EditText input;
    public final Dialog dialog;
    public final CreateChecklistActivity activity;

    public AddChecklistItemListener(CreateChecklistActivity activity,EditText input, Dialog dialog) {
        this.activity = activity;
        this.input = input;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        // Trimming first means whitespace-only input such as "   " counts as empty, so the dialog
        // just closes and nothing is added.
        if (input.getText().toString().trim().equals("")) {
            dialog.dismiss();
        } else {
            activity.items.add((new ChecklistItem(input.getText().toString().trim(), false)));
            dialog.dismiss();
            activity.adapter.notifyDataSetChanged();
            NestedScrollView scrollView = activity.findViewById(R.id.nested_scroll_view);
            // move to the bottom of the list
            scrollView.fullScroll(View.FOCUS_DOWN);
            // After the append, size() - 1 is the new item's index; with 4 items it scrolls to
            // position 3.
            activity.recyclerView.smoothScrollToPosition(activity.items.size() - 1);
        }
    }
}
