/*
 * Edits one checklist. onCreate either loads an existing row and its items by the "id" extra, or
 * starts a new checklist with noteId -1, then binds items to a ChecklistItemAdapter. The items
 * list, lockState, reminderState, backgroundColorIndex and folderId are shared state: the menu,
 * dialogs and click listeners change them, and saveChecklist writes them. Saving happens on the
 * back button, on back press and in onStop, and the first successful save turns noteId into the
 * new row id so later saves update that row. Every save of a stored checklist cancels its alarm
 * and sets a new one only while the reminder is on.
 */
package com.quadatia.android.notesapp;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.notes.ui.AddChecklistItemClickListener;
import app.notes.ui.AddChecklistItemListener;
import app.notes.ui.ChecklistItemAdapter;
import app.notes.ui.ChecklistColorMenuListener;
import app.notes.ui.ChecklistItem;
import app.notes.ui.DismissClickListener;
import app.notes.ui.FolderDialog;
import app.notes.ui.LockDialog;
import app.notes.ui.NotesDatabaseHelper;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Checklist editor: a title and a list of items, stored as a TYPE 1 row of NOTES_TABLE with its
 * rows in CHECKLIST_ITEMS_TABLE. Menu, lock, reminder and folder work as in CreateNoteActivity.
 */
public class CreateChecklistActivity extends AppCompatActivity {

    public ConstraintLayout rootLayout;
    public Toolbar toolbarView;
    public ImageView backButton;
    public EditText titleEditText;
    public TextView dateTextView;
    public LinearLayout checklistContainer;
    public RecyclerView recyclerView;
    public FloatingActionButton addItemButton;
    public Button lockButton;
    /**
     * Shared with the adapter and its listeners. saveChecklist writes exactly these entries, in
     * this order.
     */
    public List<ChecklistItem> items = new ArrayList<>();
    public ChecklistItemAdapter adapter;
    public NotesDatabaseHelper notesDatabase;
    /**
     * One pattern serves created, saved and reminder dates. Stored reminder strings are parsed
     * back with it, so changing it would stop them from parsing.
     */
    public SimpleDateFormat dateFormat;
    /**
     * The time the alarm fires at. It starts as now, then comes from the stored reminder or from
     * the picker.
     */
    public Calendar reminderCalendar;
    /**
     * Null until onCreateOptionsMenu runs. The reminder and lock code reach menu items by position
     * through it.
     */
    public Menu menu;
    public boolean noteDeleted = false;
    /**
     * reminderDate is the formatted reminder, set only while loading a reminder that is on or
     * after picking one. createdDate is what the date line shows.
     */
    public String reminderDate, createdDate;
    /**
     * noteId -1 means not stored yet. lockState and reminderState use 1 for on and 0 for off.
     * folderId 0 means no folder.
     */
    public int noteId, reminderState, lockState = 0, backgroundColorIndex = 0, folderId = 0;
    /**
     * Values stored with a checklist that has no password or PIN, as for a note.
     */
    public String password = "no_pwd", pin = "no_pin";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_checklist);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        toolbarView = findViewById(R.id.toolbar);
        toolbarView.setOverflowIcon(getDrawable(R.drawable.ic_baseline_more_vert_24));
        setSupportActionBar(toolbarView);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        notesDatabase = new NotesDatabaseHelper(this);
        rootLayout = findViewById(R.id.checklist_layout);
        lockButton = findViewById(R.id.unlock);
        checklistContainer = findViewById(R.id.checklist_container);
        titleEditText = findViewById(R.id.title_edit_text);
        dateTextView = findViewById(R.id.date_text_view);
        addItemButton = findViewById(R.id.add_item);
        // Produces the day, short month name, year, 12-hour time and AM/PM marker.
        dateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a");
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as onBackPressed: save, then close. onStop then saves again, which updates
                // the row the first save made.
                saveChecklist();
                finish();
            }
        });

        reminderCalendar = Calendar.getInstance();
        Intent intent = getIntent();
        // Folder 0 means the checklist is in no folder.
        folderId = intent.getIntExtra("folder_id", 0);
        // An "id" extra means an existing checklist. Without it the screen starts empty as a new
        // one.
        if (intent.hasExtra("id")) {
            noteId = intent.getIntExtra("id", 0);
            Cursor cursor = notesDatabase.getNote(noteId);
            // If no row matches, the fields keep their defaults, but the items below are still
            // loaded for that id.
            if (cursor.moveToNext()) {
                // Same column indexes as CreateNoteActivity: 1 title, 3 date, 6 reminder state,
                // 7 reminder date, 9 lock state, 10 password, 11 PIN, 12 colour, 13 folder.
                lockState = cursor.getInt(9);
                password = cursor.getString(10);
                pin = cursor.getString(11);
                // The stored folder replaces the one taken from the intent.
                folderId = cursor.getInt(13);
                // A locked checklist hides its content, toolbar and add button behind a button
                // that opens LockDialog asking for the password, with type 1 for a checklist.
                if (lockState == 1) {
                    checklistContainer.setVisibility(View.INVISIBLE);
                    toolbarView.setVisibility(View.INVISIBLE);
                    addItemButton.setVisibility(View.INVISIBLE);
                    lockButton.setVisibility(View.VISIBLE);
                    lockButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LockDialog lockDialog = new LockDialog();
                            Bundle bundle = new Bundle();
                            bundle.putString("visible", "enterPassword");
                            bundle.putInt("type", 1);
                            lockDialog.setArguments(bundle);
                            lockDialog.show(getSupportFragmentManager(), "My  Fragment");
                        }
                    });
                }
                titleEditText.setText(cursor.getString(1));
                createdDate = cursor.getString(3);
                dateTextView.setText(createdDate);
                reminderState = cursor.getInt(6);
                if (reminderState == 1) {
                    reminderDate = cursor.getString(7);
                    // The ParsePosition form returns null instead of throwing when the text does
                    // not match, so the calendar then keeps the current time.
                    Date reminderTime = dateFormat.parse(reminderDate, new java.text.ParsePosition(0));
                    if (reminderTime != null) reminderCalendar.setTime(reminderTime);
                    String symbol = new String(Character.toChars(0x1F514));
                    // The date line gains a second line with a symbol and the reminder time.
                    dateTextView.setText(createdDate + "\n" + symbol + ": " + reminderDate);
                }
                // This also sets backgroundColorIndex, so an unchanged color is saved back as it
                // was loaded.
                applyBackgroundColor(cursor.getInt(12));
            }
            cursor.close();
            // Item rows: 0 ITEM_ID, 1 ITEM_TITLE, 2 ITEM_NOTE_ID, 3 ITEM_COMPLETED.
            Cursor itemsCursor = notesDatabase.getChecklistItemsByNoteId(noteId);
            // ITEM_COMPLETED 1 becomes checked. Any other value, including 0, becomes unchecked.
            while (itemsCursor.moveToNext())
                items.add(new ChecklistItem(itemsCursor.getInt(0), itemsCursor.getString(1), itemsCursor.getInt(3) == 1));
            itemsCursor.close();
        } else {
            // -1 marks the checklist as not yet stored, which makes saveChecklist insert instead
            // of update.
            noteId = -1;
            createdDate = dateFormat.format(System.currentTimeMillis());
            dateTextView.setText(createdDate);
        }

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets this activity as context and the very items list that saveChecklist
        // reads.
        adapter = new ChecklistItemAdapter(items, this);
        recyclerView.setAdapter(adapter);

        addItemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog = new Dialog(CreateChecklistActivity.this);
                dialog.setContentView(R.layout.edit_item_dialog);
                EditText input = dialog.findViewById(R.id.edit_text);
                // Keeps the keyboard open for the focused input as soon as the dialog shows.
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                input.requestFocus();
                // Each of the three buttons gets its own listener built with this activity and the
                // dialog. The two add buttons also get the input field.
                dialog.findViewById(R.id.next_text).setOnClickListener(new AddChecklistItemClickListener(CreateChecklistActivity.this, input, dialog));
                dialog.findViewById(R.id.done_text).setOnClickListener(new AddChecklistItemListener(CreateChecklistActivity.this, input, dialog));
                dialog.findViewById(R.id.cancel_text).setOnClickListener(new DismissClickListener(CreateChecklistActivity.this, dialog));
                dialog.show();
                // Sized after show() so the dialog spans the full width and is only as tall as its
                // content.
                dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
        });
    }

    /**
     * Codes 1 to 9 pick a color as in CreateNoteActivity.applyBackgroundColor; any other code falls
     * back to the default background but is still stored as given.
     */
    public void applyBackgroundColor(int colorCode) {
        // Example: code 4 paints bg_Green and stores 4. Code 0 or 12 paints bgColor and stores 0
        // or 12.
        backgroundColorIndex = colorCode;
        int colorRes;
        switch (colorCode) {
            case 1: colorRes = R.color.bg_Red; break;
            case 2: colorRes = R.color.bg_Orange; break;
            case 3: colorRes = R.color.bg_Yellow; break;
            case 4: colorRes = R.color.bg_Green; break;
            case 5: colorRes = R.color.bg_Blue; break;
            case 6: colorRes = R.color.bg_Grey; break;
            case 7: colorRes = R.color.bg_Pink; break;
            case 8: colorRes = R.color.bg_Purple; break;
            case 9: colorRes = R.color.bg_Brown; break;
            default: colorRes = R.color.bgColor; break;
        }
        rootLayout.setBackgroundColor(getResources().getColor(colorRes));
    }

    /**
     * Nothing is stored when the title and the list are both empty. A new checklist is inserted
     * once as TYPE 1; later calls update that row. The item rows are rewritten from items.
     */
    public void saveChecklist() {
        String title = titleEditText.getText().toString();
        // An existing checklist emptied of both title and items therefore keeps its last stored
        // content rather than being updated.
        if (title.isEmpty() && items.isEmpty())
            return;
        // The saved date is the time of this save, while the shown createdDate stays as it was
        // loaded.
        String date = dateFormat.format(System.currentTimeMillis());
        if (noteId != -1) {
            // Empty body and type 1: the checklist's content lives only in its item rows.
            notesDatabase.updateNote(String.valueOf(noteId), title, "", date, 0, reminderState, reminderDate, 1, lockState, password, pin, backgroundColorIndex, folderId);
            // The old alarm is cancelled first and a new one is set only while the reminder is on,
            // so a reminder turned off takes effect here.
            CreateNoteActivity.cancelReminder(this, noteId);
            if (reminderState == 1)
                scheduleReminder(noteId);
            // All old item rows are removed and every entry is inserted again below, so item ids
            // change on every save.
            notesDatabase.deleteChecklistItemsByNoteId(String.valueOf(noteId));
        } else {
            long id = notesDatabase.insertNote(title, "", date, 0, reminderState, reminderDate, 1, lockState, password, pin, backgroundColorIndex, folderId);
            // Assigned before the check, so a failed insert leaves noteId at -1 and the next save
            // tries to insert again.
            noteId = (int) id;
            if (id == -1) {
                Toast.makeText(this, "not inserted", Toast.LENGTH_SHORT).show();
                return;
            }
            if (reminderState == 1)
                scheduleReminder(noteId);
        }
        // Items are written after the note row exists, with its id as their note id.
        for (ChecklistItem item : items)
            notesDatabase.insertChecklistItem(item.text, noteId, item.checked);
    }

    /**
     * As CreateNoteActivity.scheduleReminder, with type 1 so the notification opens this screen
     * and the numbered items as its text.
     */
    public void scheduleReminder(int noteId) {
        Intent intent = new Intent(getApplicationContext(), NotificationReceiver.class);
        // The notification gets the checklist's title and numbered items as they are when the
        // alarm is scheduled.
        intent.putExtra("id", noteId);
        intent.putExtra("title", titleEditText.getText().toString());
        intent.putExtra("body", numberedItems());
        intent.putExtra("type", 1);
        // Using noteId as the request code gives each checklist its own alarm. FLAG_UPDATE_CURRENT
        // replaces the extras of an existing one with the same id.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), noteId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(reminderCalendar.getTimeInMillis(), pendingIntent);
        // setAlarmClock fires at the exact time held in reminderCalendar.
        alarmManager.setAlarmClock(alarmClockInfo, pendingIntent);
    }

    /** The items as "1. a\n2. b", the form the main list's share uses. */
    public String numberedItems() {
        String text = "";
        // Example: items milk and eggs give "1. milk\n2. eggs". An empty list gives an empty
        // string.
        for (int i = 0; i < items.size(); i++)
            text = text + (i == 0 ? "" : "\n") + (i + 1) + ". " + items.get(i).text;
        return text;
    }

    /**
     * Picks a date and time for the reminder. Only a future time turns the reminder on, and the
     * alarm itself is set at the next save.
     */
    public void showReminderDialog() {
        final View view = View.inflate(this, R.layout.set_reminder_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        view.findViewById(R.id.date_time_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePicker datePicker = view.findViewById(R.id.date_picker);
                TimePicker timePicker = view.findViewById(R.id.time_picker);
                // DatePicker months are zero-based like Calendar.MONTH, so they copy across
                // unchanged. Seconds are zeroed.
                reminderCalendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                reminderCalendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
                reminderCalendar.set(Calendar.SECOND, 0);
                reminderCalendar.set(Calendar.DATE, datePicker.getDayOfMonth());
                reminderCalendar.set(Calendar.MONTH, datePicker.getMonth());
                reminderCalendar.set(Calendar.YEAR, datePicker.getYear());
                // A time in the past is refused by reopening the dialog.
                if (reminderCalendar.getTimeInMillis() < System.currentTimeMillis()) {
                    dialog.dismiss();
                    // A new dialog replaces the dismissed one. reminderCalendar keeps the rejected
                    // values until the next pick.
                    showReminderDialog();
                    Toast.makeText(CreateChecklistActivity.this, "Please select a time somewhere in future.", Toast.LENGTH_SHORT).show();
                } else {
                    reminderState = 1;
                    // reminderDate is saved with the checklist. The date line is not updated here.
                    reminderDate = dateFormat.format(reminderCalendar.getTime());
                    dialog.dismiss();
                    Toast.makeText(CreateChecklistActivity.this, "Reminder on " + reminderDate, Toast.LENGTH_SHORT).show();
                    menu.getItem(0).setIcon(R.drawable.notification_active);
                    menu.getItem(0).setTitle("Reminder On");
                }
            }
        });
        dialog.setView(view);
        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.create_note_activity_menu, menu);
        // Shows icons on overflow items, which the menu otherwise hides.
        if (menu instanceof MenuBuilder)
            ((MenuBuilder) menu).setOptionalIconsVisible(true);
        // Items by position, as in CreateNoteActivity: 0 reminder, 3 lock, 5 folder.
        if (reminderState == 0) {
            menu.getItem(0).setIcon(R.drawable.notification_off);
            menu.getItem(0).setTitle("Reminder Off");
        } else {
            menu.getItem(0).setIcon(R.drawable.notification_active);
            menu.getItem(0).setTitle("Reminder On");
        }
        if (lockState == 1) {
            menu.getItem(3).setIcon(R.drawable.lock_open);
            menu.getItem(3).setTitle("Unlock");
        } else {
            menu.getItem(3).setIcon(R.drawable.lock);
            menu.getItem(3).setTitle("Lock");
        }
        if (folderId != 0) {
            Cursor cursor = notesDatabase.getFolder(folderId);
            // If the folder row is gone, folderId resets to 0, so the next save stores the
            // checklist in no folder. Otherwise item 5 shows the folder's name.
            if (cursor.moveToFirst())
                menu.getItem(5).setTitle(cursor.getString(1));
            else
                folderId = 0;
            cursor.close();
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.share:
                // Same text as the main list's row share: "title:\n" then "\n1. a\n2. b".
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // Example: title Shop with milk and eggs gives "Shop:\n\n1. milk\n2. eggs". With
                // no items it gives "Shop:\n".
                sendIntent.putExtra(Intent.EXTRA_TEXT, titleEditText.getText().toString() + ":\n" + (items.isEmpty() ? "" : "\n" + numberedItems()));
                startActivity(sendIntent);
                return true;
            case R.id.bg_color:
                // The popup is anchored to the toolbar's bg_color item view.
                PopupMenu bgColorPopupMenu = new PopupMenu(this, findViewById(R.id.bg_color));
                bgColorPopupMenu.getMenuInflater().inflate(R.menu.background_color_menu, bgColorPopupMenu.getMenu());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                    bgColorPopupMenu.setForceShowIcon(true);
                bgColorPopupMenu.setOnMenuItemClickListener(new ChecklistColorMenuListener(this));
                bgColorPopupMenu.show();
                return true;
            case R.id.delete:
                AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(this);
                deleteBuilder.setMessage("Do you want to Delete this Checklist?");
                deleteBuilder.setCancelable(true);
                deleteBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // noteDeleted stops onStop from saving the checklist back.
                        noteDeleted = true;
                        // A checklist that was never saved has no row, so Yes only closes the
                        // screen and nothing is written.
                        if (noteId != -1) {
                            // Soft delete: the row is flagged and dated, then its reminder is
                            // switched off and its alarm cancelled.
                            notesDatabase.setNoteDeleted(String.valueOf(noteId), 1, dateFormat.format(System.currentTimeMillis()));
                            notesDatabase.updateReminder(String.valueOf(noteId), 0, "no_date");
                            CreateNoteActivity.cancelReminder(CreateChecklistActivity.this, noteId);
                            Toast.makeText(CreateChecklistActivity.this, "Moved to Recently Deleted", Toast.LENGTH_SHORT).show();
                        }
                        finish();
                        dialog.cancel();
                    }
                });
                deleteBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Resets the flag so onStop saves as usual.
                        noteDeleted = false;
                        dialog.cancel();
                    }
                });
                final AlertDialog deleteAlert = deleteBuilder.create();
                // The buttons are colored in onShow because getButton returns them only once the
                // dialog is shown.
                deleteAlert.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        deleteAlert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.Yellow));
                        deleteAlert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Yellow));
                    }
                });
                deleteAlert.show();
                return true;
            case R.id.reminder:
                // Turning the reminder on opens the picker. Turning it off only changes state
                // here, and the alarm is cancelled at the next save.
                if (reminderState == 0)
                    showReminderDialog();
                else {
                    reminderState = 0;
                    dateTextView.setText(createdDate);
                    Toast.makeText(this, "Reminder Off.", Toast.LENGTH_SHORT).show();
                    menu.getItem(0).setIcon(R.drawable.notification_off);
                    menu.getItem(0).setTitle("Reminder Off");
                }
                return true;
            case R.id.lock:
                // Locking asks for a new password through LockDialog; unlocking only clears the
                // flag, which is stored at the next save.
                if (lockState == 0) {
                    LockDialog lockDialog = new LockDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("visible", "setPassword");
                    bundle.putInt("type", 1);
                    lockDialog.setArguments(bundle);
                    lockDialog.show(getSupportFragmentManager(), "My  Fragment");
                } else {
                    Toast.makeText(this, "Unlocked", Toast.LENGTH_SHORT).show();
                    lockState = 0;
                    menu.getItem(3).setIcon(R.drawable.lock);
                    menu.getItem(3).setTitle("Lock");
                }
                return true;
            case R.id.add_to_folder:
                FolderDialog folderDialog = new FolderDialog();
                Bundle bundle = new Bundle();
                bundle.putInt("folder_id", folderId);
                // 1 is the value FolderAdapter's hostKind uses for the checklist editor.
                bundle.putInt("activity", 1);
                folderDialog.setArguments(bundle);
                folderDialog.show(getSupportFragmentManager(), "Folders  Fragment");
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called. Saving and then finish close the screen instead.
        saveChecklist();
        finish();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Skipped after a delete so the checklist is not written back.
        if (!noteDeleted)
            saveChecklist();
    }
}
