/*
 * Confirm handler for LockDialog's password form. It compares the typed text with column 10 of the
 * note row in the shared cursor; on a match it closes the dialog and reveals the caller's hidden
 * editing views.
 */
package app.notes.ui;

import android.database.Cursor;
import android.view.View;

public class PasswordConfirmClickListener implements View.OnClickListener {
    private final LockDialog dialog;
    private final Cursor cursor;

    public PasswordConfirmClickListener(LockDialog dialog, Cursor cursor) {
        this.dialog = dialog;
        this.cursor = cursor;
    }

    @Override
    public void onClick(View view) {
        String enteredpwd = dialog.enterPwdField.getText().toString();
        // An empty cursor makes the click do nothing, with no error shown.
        if(cursor.moveToFirst()){
            // the stored note password unlocks the note
            if(cursor.getString(10).equals(enteredpwd)){
                dialog.getDialog().dismiss();
                // callerType 0 means only noteActivity was assigned, otherwise only
                // checklistActivity, so this branch must follow the same value LockDialog used.
                if(dialog.callerType == 0){
                    dialog.noteActivity.scrollView.setVisibility(View.VISIBLE);
                    dialog.noteActivity.addImageButton.setVisibility(View.VISIBLE);
                    dialog.noteActivity.moreIconButton.setVisibility(View.VISIBLE);
                    dialog.noteActivity.toolbar.setVisibility(View.VISIBLE);
                    dialog.noteActivity.unlockButton.setVisibility(View.GONE);
                }else{
                    dialog.checklistActivity.checklistContainer.setVisibility(View.VISIBLE);
                    dialog.checklistActivity.addItemButton.setVisibility(View.VISIBLE);
                    dialog.checklistActivity.toolbarView.setVisibility(View.VISIBLE);
                    dialog.checklistActivity.lockButton.setVisibility(View.GONE);
                }
            }else{
                // A mismatch keeps the dialog open for another attempt.
                dialog.enterPwdField.setError("Wrong Password, please try again!");
            }
        }
    }
}
