/*
 * Applies italic through the note editor's body editor on click, but only while the activity's
 * toolbar is expanded; otherwise the click is ignored.
 */
package app.notes.ui;

import android.view.View;

import com.quadatia.android.notesapp.CreateNoteActivity;

public class ItalicClickListener implements View.OnClickListener {
    public final CreateNoteActivity activity;

    public ItalicClickListener(CreateNoteActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        if(activity.toolbarExpanded){
            activity.bodyEditor.setItalic();
        }
    }

}
