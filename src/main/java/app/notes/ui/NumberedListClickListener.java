package app.notes.ui;

import android.view.View;

import com.quadatia.android.notesapp.CreateNoteActivity;

public class NumberedListClickListener implements View.OnClickListener {
    public final CreateNoteActivity activity;

    @Override
    public void onClick(View v) {
        // Acts only while activity.toolbarExpanded is set; otherwise the click is ignored.
        if (!activity.toolbarExpanded) return;
        activity.bodyEditor.setNumbers();
    }

    public NumberedListClickListener(CreateNoteActivity activity) {
        this.activity = activity;
    }
}
