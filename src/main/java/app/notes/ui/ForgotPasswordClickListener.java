/*
 * Handler for LockDialog's forgot-password link: it switches the dialog to the PIN entry layout
 * and wires its confirm button. That button compares the typed PIN with column 11 of the note row
 * in the shared cursor, and a match returns the user to the set-password form so a new password
 * can be chosen.
 */
package app.notes.ui;

import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

import com.quadatia.android.notesapp.R;

public class ForgotPasswordClickListener implements View.OnClickListener {
    private final Cursor cursor;
    private final LockDialog dialog;

    public ForgotPasswordClickListener(LockDialog dialog, Cursor cursor) {
        this.dialog = dialog;
        this.cursor = cursor;
    }

    @Override
    public void onClick(View view) {
        // Only the PIN entry layout remains visible.
        dialog.setPwdLayout.setVisibility(View.GONE);
        dialog.enterPwdLayout.setVisibility(View.GONE);
        dialog.enterPinLayout.setVisibility(View.VISIBLE);
        dialog.setPinLayout.setVisibility(View.GONE);

        dialog.enterPinField = dialog.dialogView.findViewById(R.id.enter_pin_field);
        dialog.confirmPinButton = dialog.dialogView.findViewById(R.id.confirm_pin_btn);
        dialog.confirmPinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.enterPinField.setError("Wrong Password, please try again!");
                // The cursor is the one LockDialog opened for this note and is rewound on each
                // click; an empty cursor makes the click do nothing.
                if(cursor.moveToFirst()){
                    if(cursor.getString(11).equals(dialog.enterPinField.getText().toString())){
                        dialog.enterPinLayout.setVisibility(View.GONE);
                        dialog.showSetPasswordForm();
                    }else{
                        dialog.enterPinField.setError("Wrong Pin, please try again!");
                        Toast.makeText(dialog.getActivity(), "If you don't even remember the pin, Please contact Developer!", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }
}
