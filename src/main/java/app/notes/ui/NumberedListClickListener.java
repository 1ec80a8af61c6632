package app.notes.ui;

import android.view.View;

import com.quadatia.android.notesapp.CreateNoteActivity;

public class NumberedListClickListener implements View.OnClickListener {
    public final CreateNoteActivity activity;

    @Override
    public void onClick(View v) {
        // Acts only while activity.numbered is set; otherwise the click is ignored.
        if (!activity.numbered) return;
        activity.editor.d("javascript:RE.setNumbers();");
    }

    public NumberedListClickListener(CreateNoteActivity activity) {
        this.activity = activity;
    }
}
