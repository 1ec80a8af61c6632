/*
 * Click handler that applies heading level 1 to the note body editor, only while the formatting
 * toolbar is expanded; otherwise the click does nothing.
 */
package app.notes.ui;

import android.view.View;

import com.quadatia.android.notesapp.CreateNoteActivity;

public class HeadingOneClickListener implements View.OnClickListener {
    private final CreateNoteActivity activity;

    public HeadingOneClickListener(CreateNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.toolbarExpanded) {
            activity.bodyEditor.setHeading(1);
        }
    }
}
