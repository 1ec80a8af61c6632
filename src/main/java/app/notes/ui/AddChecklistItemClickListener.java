/*
 * Handles the dialog's add button. Blank input is rejected with an error; otherwise the trimmed
 * text becomes a new unchecked item in the activity's list, the list scrolls to it, and the dialog
 * reopens for the next entry.
 */
package app.notes.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.core.widget.NestedScrollView;

import com.quadatia.android.notesapp.CreateChecklistActivity;
import com.quadatia.android.notesapp.R;

public class AddChecklistItemClickListener implements View.OnClickListener {

    public final EditText textInput;
    public final Dialog dialog;
    public final CreateChecklistActivity activity;

    public AddChecklistItemClickListener(CreateChecklistActivity activity, EditText textInput, Dialog dialog) {
        this.activity = activity;
        this.textInput = textInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        // Whitespace-only input counts as empty. Returning here leaves the dialog open with the
        // error shown.
        if (textInput.getText().toString().trim().equals("")) {
            textInput.setError("this field can't be empty");
            return;
        }

        activity.items.add(new ChecklistItem(textInput.getText().toString().trim(), false));

        textInput.setText("");

        dialog.dismiss();

        activity.adapter.notifyDataSetChanged();

        NestedScrollView nestedScrollView = activity.findViewById(R.id.nested_scroll_view);

        // scroll to the bottom
        nestedScrollView.fullScroll(View.FOCUS_DOWN);

        // bring the newly added item into view
        activity.recyclerView.smoothScrollToPosition(activity.items.size() - 1);

        // The dialog is shown again after the dismiss above, so several items can be added in a
        // row.
        dialog.show();

    }
}
