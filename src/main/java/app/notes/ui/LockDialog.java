/*
 * Dialog fragment that locks or unlocks a note or checklist with a password and a four-character
 * PIN. Of its four layouts (set password, set PIN, enter password, enter PIN) one is shown at a
 * time. The "type" argument picks the caller: 0 means a note editor and any other value a
 * checklist. The "visible" argument picks the starting form. Setting a lock goes from password to
 * PIN, then writes both to the database and updates the caller's lock state and menu. Unlocking is
 * done by PasswordConfirmClickListener and ForgotPasswordClickListener, which read this fragment's
 * fields directly.
 */
package app.notes.ui;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.quadatia.android.notesapp.CreateChecklistActivity;
import com.quadatia.android.notesapp.CreateNoteActivity;
import com.quadatia.android.notesapp.R;

public class LockDialog extends DialogFragment {

    //UI Componants
    View dialogView;
    LinearLayout setPwdLayout;
    EditText setPwdField;
    EditText confirmPwdField;
    Button setPwdButton;

    LinearLayout setPinLayout;
    EditText setPinField;
    Button setPinButton;

    LinearLayout enterPwdLayout;
    EditText enterPwdField;
    Button confirmPwdButton;
    TextView forgotPwdText;

    LinearLayout enterPinLayout;
    EditText enterPinField;
    Button confirmPinButton;

    //Data Members
    int callerType;
    //Objects
    CreateNoteActivity noteActivity;
    /**
     * Only one of noteActivity and checklistActivity is assigned, chosen by callerType; the other
     * stays null.
     */
    CreateChecklistActivity checklistActivity;
    NotesDatabaseHelper dbHelper;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        dialogView = getActivity().getLayoutInflater().inflate(R.layout.fragment_lock, null);
        dbHelper = new NotesDatabaseHelper(getActivity());

        //Initializing components
        setPwdLayout = dialogView.findViewById(R.id.set_pwd_linear_layout);
        setPinLayout = dialogView.findViewById(R.id.set_pin_linear_layout);
        enterPwdLayout = dialogView.findViewById(R.id.enter_pwd_linear_layout);
        enterPinLayout = dialogView.findViewById(R.id.enter_pin_linear_layout);

        //getting data from Activities
        callerType = getArguments().getInt("type", 0);
        // The cast requires the host activity to match the type argument, otherwise it throws
        // ClassCastException.
        if(callerType == 0){
            noteActivity = (CreateNoteActivity)getActivity();
        }else{
            checklistActivity = (CreateChecklistActivity)getActivity();
        }
        // Defaults to the set-password form; any value other than the two handled here leaves
        // every layout at its layout-file visibility.
        String visibleContainer = getArguments().getString("visible","setPassword");
        if(visibleContainer.equals("setPassword")){
            showSetPasswordForm();
        }else if(visibleContainer.equals("enterPassword")){
            setPwdLayout.setVisibility(View.GONE);
            enterPwdLayout.setVisibility(View.VISIBLE);
            enterPinLayout.setVisibility(View.GONE);
            setPinLayout.setVisibility(View.GONE);
            enterPwdField = dialogView.findViewById(R.id.enter_pwd_field);
            forgotPwdText = dialogView.findViewById(R.id.forget_pwd_text);
            // One cursor on this note's row is shared by both listeners, which rewind it with
            // moveToFirst on each click.
            Cursor cursor = (callerType==0)?dbHelper.getNote(noteActivity.noteId):dbHelper.getNote(checklistActivity.noteId);
            confirmPwdButton = dialogView.findViewById(R.id.confirm_pwd_btn);
            confirmPwdButton.setOnClickListener(new PasswordConfirmClickListener(this, cursor));
            forgotPwdText.setOnClickListener(new ForgotPasswordClickListener(this, cursor));
        }
        //creating Dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);

        return builder.create();
    }

    /**
     * ForgotPasswordClickListener also calls this after a correct PIN; it shows only the
     * set-password layout and rebinds its button.
     */
    public final void showSetPasswordForm(){
        setPwdLayout.setVisibility(View.VISIBLE);
        enterPwdLayout.setVisibility(View.GONE);
        enterPinLayout.setVisibility(View.GONE);
        setPinLayout.setVisibility(View.GONE);
        setPwdField = dialogView.findViewById(R.id.set_pwd_field);
        confirmPwdField = dialogView.findViewById(R.id.confirm_pwd_field);
        setPwdButton = dialogView.findViewById(R.id.set_pwd_btn);
        //setting up listener
        setPwdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String password = setPwdField.getText().toString();
                // Both fields must match and be non-empty; "abc" and "abc" pass, while "" and ""
                // fail on the empty check.
                if(!password.equals(confirmPwdField.getText().toString()) || password.isEmpty()){
                    confirmPwdField.setError("Your Password and Confirm Password should be same and should not be Empty!");
                }else{
                    // The password is captured by the PIN listener below and saved only together
                    // with a valid PIN.
                    setPinLayout.setVisibility(View.VISIBLE);
                    setPwdLayout.setVisibility(View.GONE);
                    setPinField = dialogView.findViewById(R.id.set_pin_field);
                    setPinButton = dialogView.findViewById(R.id.set_pin_btn);
                    setPinButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String pin = setPinField.getText().toString();
                            // The length must be exactly 4; "1234" saves the lock, while "123" or
                            // "12345" only shows the error.
                            if(pin.length()==4){
                                if(callerType==0){
                                    // The id is sent as a string and 1 is the locked state; the
                                    // same values are copied into the activity's fields so it
                                    // reflects the lock without reloading.
                                    dbHelper.updateNoteLock(noteActivity.noteId+"", 1, password,pin);
                                    noteActivity.lockState=1;
                                    noteActivity.notePassword = password;
                                    noteActivity.notePin = pin;
                                    // Menu item 3 switches to the unlock icon and title, so the
                                    // caller's menu must have at least four items.
                                    noteActivity.optionsMenu.getItem(3).setIcon(R.drawable.lock_open);
                                    noteActivity.optionsMenu.getItem(3).setTitle("Unlock");
                                }else{
                                    dbHelper.updateNoteLock(checklistActivity.noteId+"", 1, password, pin);
                                    checklistActivity.lockState = 1;
                                    checklistActivity.password = password;
                                    checklistActivity.pin = pin;
                                    checklistActivity.menu.getItem(3).setIcon(R.drawable.lock_open);
                                    checklistActivity.menu.getItem(3).setTitle("Unlock");
                                }
                                Toast.makeText(getActivity(), "locked", Toast.LENGTH_SHORT).show();
                                // The dialog closes only on a valid PIN; a wrong length keeps it
                                // open for another try.
                                getDialog().dismiss();
                            }else{
                                setPinField.setError("Type for 4 digits pin!");
                            }

                        }
                    });
                }
            }
        });
    }
}
