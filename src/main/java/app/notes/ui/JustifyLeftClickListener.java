/*
 * Left-aligns the current text in the note body editor, but only while the activity's formatting
 * toolbar is expanded; otherwise it does nothing.
 */
package app.notes.ui;

import android.view.View;

import com.quadatia.android.notesapp.CreateNoteActivity;

public class JustifyLeftClickListener implements View.OnClickListener {

    public final CreateNoteActivity activity;

    public JustifyLeftClickListener(CreateNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.toolbarExpanded) activity.bodyEditor.setAlignLeft();
    }
}
