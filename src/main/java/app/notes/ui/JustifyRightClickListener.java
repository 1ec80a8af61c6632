package app.notes.ui;

import android.view.View;

import com.quadatia.android.notesapp.CreateNoteActivity;

public class JustifyRightClickListener implements View.OnClickListener {

    public final CreateNoteActivity activity;

    public JustifyRightClickListener(CreateNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // Ignored outside edit mode; otherwise sends the right-justify script to the rich editor.
        if (activity.toolbarExpanded) activity.bodyEditor.setAlignRight();
    }
}
