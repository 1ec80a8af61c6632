/*
 * Outdents the current text in the note body editor on click; unlike its sibling toolbar
 * listeners, it does not check whether the toolbar is expanded.
 */
package app.notes.ui;

import android.view.View;

import com.quadatia.android.notesapp.CreateNoteActivity;

public class OutdentClickListener implements View.OnClickListener {

    public final CreateNoteActivity activity;

    public OutdentClickListener(CreateNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.bodyEditor.setOutdent();
    }
}
