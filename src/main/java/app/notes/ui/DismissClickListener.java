/*
 * Click listener whose only action is to close the dialog it was built with; it holds no other
 * state.
 */
package app.notes.ui;

import android.app.Dialog;
import android.view.View;

import com.quadatia.android.notesapp.CreateChecklistActivity;

public class DismissClickListener implements View.OnClickListener {


    public final Dialog dialog;


    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

    public DismissClickListener(CreateChecklistActivity activity, Dialog d){
        dialog = d;
    }
}
