/*
 * Runs the screen that creates or edits one note. onCreate either loads an existing note named by
 * the "id" extra or starts a blank one with noteId -1, then wires the formatting bar, the image
 * picker and a first-run walkthrough. The note's state lives in public fields (title, HTML body,
 * reminder, lock, color, folder, attached images), which the toolbar listeners, dialogs and menu
 * handlers read and write. saveNote writes those fields to NotesDatabaseHelper, inserting on the
 * first call and updating after that. It runs from the back button, onBackPressed and onStop,
 * unless the note was deleted.
 */
package com.quadatia.android.notesapp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.ads.AdRequest;

import app.notes.ui.AddImageClickListener;
import app.notes.ui.UndoClickListener;
import app.notes.ui.RedoClickListener;
import app.notes.ui.BoldClickListener;
import app.notes.ui.ItalicClickListener;
import app.notes.ui.FolderDialog;
import app.notes.ui.StrikeThroughClickListener;
import app.notes.ui.UnderlineClickListener;
import app.notes.ui.ImageAdapter;
import app.notes.ui.ImageItem;
import app.notes.ui.HeadingOneClickListener;
import app.notes.ui.LockDialog;
import app.notes.ui.HeadingTwoClickListener;
import app.notes.ui.HeadingThreeClickListener;
import app.notes.ui.ColorPickerClickListener;
import app.notes.ui.TextBackgroundClickListener;
import app.notes.ui.IndentClickListener;
import app.notes.ui.OutdentClickListener;
import app.notes.ui.JustifyLeftClickListener;
import app.notes.ui.JustifyCenterClickListener;
import app.notes.ui.JustifyRightClickListener;
import app.notes.ui.BulletsClickListener;
import app.notes.ui.NumberedListClickListener;
import app.notes.ui.NoteColorMenuListener;
import app.notes.ui.NotesDatabaseHelper;
import app.notes.ui.ShareMenuItemListener;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import me.toptas.fancyshowcase.FancyShowCaseQueue;
import me.toptas.fancyshowcase.FancyShowCaseView;
import me.toptas.fancyshowcase.FocusShape;
import me.toptas.fancyshowcase.internal.AndroidProperties;
import me.toptas.fancyshowcase.internal.FocusedView;
import me.toptas.fancyshowcase.internal.Properties;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jp.wasabeef.richeditor.RichEditor;

/**
 * Many fields are public because the listener classes below are built with this activity and work
 * on the editor and note state through it.
 */
public class CreateNoteActivity extends AppCompatActivity{

    /**
     * Fallback for getIntExtra on the "id" extra. getIntExtra returns it only when the extra is
     * absent or not an int, and the read happens only after hasExtra has found the key.
     */
    public static final int placeholderInt = 0;
    public ConstraintLayout rootLayout;
    public Button unlockButton;
    public ScrollView scrollView;
    public EditText titleEditText;
    public RichEditor bodyEditor;
    public HorizontalScrollView toolbarScrollView;
    public ImageView addImageButton;
    public TextView dateTextView, textColorButton, bgColorButton;
    public FloatingActionButton moreIconButton;
    public SimpleDateFormat dateFormat;
    /**
     * noteDeleted stops onStop from saving again after the delete dialog has binned the note.
     * toolbarExpanded tracks whether the formatting bar is open and drives
     * updateToolbarVisibility.
     */
    public boolean noteDeleted = false, toolbarExpanded;
    /**
     * savedTitle and savedBody hold the text loaded from the database. reminderDate is kept in the
     * dd MMM yyyy hh:mm a pattern that dateFormat uses.
     */
    public String savedTitle, savedBody, reminderDate, createdDate, deletedDate;
    public ImageView backButton;
    /**
     * Holds the chosen reminder time. showReminderDialog writes it, onCreate restores it from the
     * stored reminder date, and scheduleReminder reads it when setting the alarm.
     */
    public Calendar reminderCalendar;
    /**
     * reminderState is 1 while a reminder is set and 0 otherwise. noteId is -1 for a note not yet
     * inserted, and saveNote replaces it with the new row id.
     */
    public int reminderState, noteId;
    public NotesDatabaseHelper notesDatabase;
    public Menu optionsMenu;
    /**
     * attachedImages is the live list that ImageAdapter shows and saveNote writes back.
     * originalImages receives the image rows of an existing note, which are then copied into
     * attachedImages.
     */
    public List<ImageItem> attachedImages = new ArrayList<>();
    public List<ImageItem> originalImages = new ArrayList<>();
    public AdView adView;
    /**
     * Chooses how imagePickerLauncher reads its result: true decodes the photo at imageUri, false
     * decodes the URI returned in the result intent.
     */
    public boolean useCameraCapture = true;
    public ActivityResultLauncher<Intent> imagePickerLauncher;
    /**
     * In camera mode, tempImageFile and imageUri must point at the capture target before the
     * launcher starts. The result callback deletes the file after decoding it.
     */
    public File tempImageFile;
    public Uri imageUri;
    /**
     * Sentinel values stored when the note has no password or no PIN.
     */
    public String notePassword = "no_pwd", notePin = "no_pin";
    /**
     * A value of 1 hides the note behind the unlock button when it is opened and turns lock menu
     * item 3 into Unlock.
     */
    public int lockState = 0;
    /**
     * 0 selects the default bgColor; 1 to 9 select the colors mapped in applyBackgroundColor.
     */
    public int backgroundColorIndex = 0;
    /**
     * Compresses to JPEG starting at quality 70 and dropping 20 per pass, so it tries 70, 50, 30
     * and 10 at most. After the pass at 10 the quality becomes -10 and the loop stops. The final
     * array can still be 1 MB or more, so callers check the size again.
     */
    public static byte[] compressBitmap(CreateNoteActivity activity, Bitmap bitmap) {
        byte[] byteArray = null;
        int quality = 70;
        // Lower the JPEG quality until the image is below 1 MB or no lower quality is left
        do {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteStream);
            byteArray = byteStream.toByteArray();
            quality = quality - 20;
        } while (byteArray.length / 1024.00 / 1024 >= 1 && quality > 0);
        return byteArray;
    }
    public Toolbar toolbar;
    /**
     * Alpha is set along with visibility because the slide animations leave the bar at their end
     * position. The toggle calls this at once when expanding, and 250 ms later when collapsing so
     * the slide-out stays visible.
     */
    public static void updateToolbarVisibility(CreateNoteActivity activity) {
        // Update the visibility of the toolbarScrollView based on toolbarExpanded
        if (activity.toolbarExpanded) {
            activity.toolbarScrollView.setVisibility(View.VISIBLE);
            activity.toolbarScrollView.setAlpha(1f);
        } else {
            activity.toolbarScrollView.setVisibility(View.GONE);
            activity.toolbarScrollView.setAlpha(0f);
        }
    }


    /**
     * 0 means no folder. It comes from the intent, is overwritten by the stored folder of an
     * existing note, and is reset to 0 by onCreateOptionsMenu if that folder row is gone.
     */
    public int folderId = 0;

    /**
     * Saves only if the title or the body is non-empty, so a blank note is not inserted. An
     * existing note is updated, its alarm is canceled and rescheduled when reminderState is 1, and
     * its images are replaced. A new note is inserted and noteId takes the new id, so later calls
     * update that same row. One exit can call this twice (onBackPressed, then onStop); the second
     * call takes the update path.
     */
    public void saveNote() {
        // The placeholder text counts as empty, so a body holding only that text is stored as an
        // empty string.
        if (bodyEditor.getHtml() == null || bodyEditor.getHtml().equals("Write Your Note Here."))
            bodyEditor.setHtml("");
        if (!(titleEditText.getText().toString().isEmpty()) || !(bodyEditor.getHtml().isEmpty())) {
            if (noteId != -1) {
                notesDatabase.updateNote(String.valueOf(noteId), titleEditText.getText().toString(), bodyEditor.getHtml(), dateFormat.format(System.currentTimeMillis()), 0, reminderState, reminderDate, 0, lockState, notePassword, notePin, backgroundColorIndex, folderId);
                // The old alarm is always canceled first, so turning a reminder off and saving
                // removes it. The cancel matches by note id and receiver class, as
                // scheduleReminder uses.
                CreateNoteActivity.cancelReminder(CreateNoteActivity.this, noteId);
                if (reminderState == 1) {
                    scheduleReminder(noteId);
                    notesDatabase.updateReminder(String.valueOf(noteId), 1, reminderDate);
                }
                // Deletes this note's image rows, repeating until the query returns none. It then
                // writes every item in attachedImages, so the stored images match the in-memory
                // list, including removals.
                while (NotesDatabaseHelper.hasRows(notesDatabase.getImagesByNoteId(noteId)))
                    notesDatabase.deleteImagesByNoteId(String.valueOf(noteId));
                for (int i = 0; i < attachedImages.size(); i++) {
                    ImageItem imageItem = attachedImages.get(i);
                    notesDatabase.insertImage(imageItem.imageBytes, noteId);
                }
            } else {
                long id = notesDatabase.insertNote(titleEditText.getText().toString(), bodyEditor.getHtml(), dateFormat.format(System.currentTimeMillis()), 0, reminderState, reminderDate, 0, lockState, notePassword, notePin, backgroundColorIndex, folderId);
                // If the insert returns -1, noteId stays -1 and the next save attempts another
                // insert.
                noteId = (int) id;
                if (id == -1)
                    Toast.makeText(CreateNoteActivity.this, "not inserted", Toast.LENGTH_SHORT).show();
                else {
                    if (reminderState == 1)
                        scheduleReminder(noteId);
                    for (int i = 0; i < attachedImages.size(); i++) {
                        ImageItem imageItem = attachedImages.get(i);
                        notesDatabase.insertImage(imageItem.imageBytes, noteId);
                    }
                }
            }
        }
    }
    /**
     * Stores the index for saving and paints the editor, the formatting bar and the root layout
     * with the mapped color. For example, colorCode 5 gives bg_Blue, while 0 or any value outside
     * 1 to 9 falls back to bgColor.
     */
    public final void applyBackgroundColor(int colorCode) {
        backgroundColorIndex = colorCode;
        bodyEditor.requestFocus();
        bodyEditor.focusEditor();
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
        bodyEditor.setBackgroundColor(getResources().getColor(colorRes));
        toolbarScrollView.setBackgroundColor(getResources().getColor(colorRes));
        rootLayout.setBackgroundColor(getResources().getColor(colorRes));
    }

    /**
     * Shows the date and time picker. On confirm, the picked values go into reminderCalendar with
     * seconds set to zero. A time earlier than now closes this dialog and opens a fresh one with a
     * toast; otherwise the reminder is marked on and the menu label updated. Nothing is stored or
     * scheduled here; saveNote does that when the note is saved.
     */
    public void showReminderDialog() {
        final View view = View.inflate(this, R.layout.set_reminder_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        view.findViewById(R.id.date_time_set).setOnClickListener(new View.OnClickListener() {@Override
        public void onClick(View v) {
            DatePicker datePicker = view.findViewById(R.id.date_picker);
            TimePicker timePicker = view.findViewById(R.id.time_picker);
            datePicker.setMinDate(System.currentTimeMillis() - 1000);
            reminderCalendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
            reminderCalendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
            reminderCalendar.set(Calendar.SECOND, 0);
            // The date fields are written after the time fields. DatePicker's month is zero-based,
            // as Calendar.MONTH expects.
            reminderCalendar.set(Calendar.DATE, datePicker.getDayOfMonth());
            reminderCalendar.set(Calendar.MONTH, datePicker.getMonth());
            reminderCalendar.set(Calendar.YEAR, datePicker.getYear());
            // The check uses the full date and time, so a time already passed today is rejected
            // even though the date is today.
            if (reminderCalendar.getTimeInMillis() < System.currentTimeMillis()) {
                dialog.dismiss();
                showReminderDialog();
                Toast.makeText(CreateNoteActivity.this, "Please select a time somewhere in future.", Toast.LENGTH_SHORT).show();
            } else {
                reminderState = 1;
                dateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a");
                reminderDate = dateFormat.format(reminderCalendar.getTime());
                dialog.dismiss();
                Toast.makeText(CreateNoteActivity.this, "Reminder on " + reminderDate, Toast.LENGTH_SHORT).show();
                // Position 0 of the options menu is taken to be the reminder item, the same
                // position onCreateOptionsMenu uses.
                optionsMenu.getItem(0).setIcon(R.drawable.notification_active);
                optionsMenu.getItem(0).setTitle("Reminder On");
            }
        }
        });
        dialog.setView(view);
       dialog.show();}

    @Override
    public void onCreate(Bundle savedInstanceState) {super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_note);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setOverflowIcon(getDrawable(R.drawable.ic_baseline_more_vert_24));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        SharedPreferences sharedPreferences = getSharedPreferences("shared_prefs", CreateNoteActivity.MODE_PRIVATE);
        // Ads load only when the show_ads preference is true (default false). The ad view becomes
        // visible only once an ad has loaded.
        boolean showAds = sharedPreferences.getBoolean("show_ads", false);
        if (showAds) {
            adView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);
                }
            });
        }
        notesDatabase = new NotesDatabaseHelper(this);
        rootLayout = findViewById(R.id.create_note_layout);
        unlockButton = findViewById(R.id.unlock);
        scrollView = findViewById(R.id.scrollView2);

        titleEditText = findViewById(R.id.title_edit_text);
        toolbarScrollView = findViewById(R.id.horizontal_bar);
        bodyEditor = findViewById(R.id.body_edit_text1);
        bodyEditor.setEditorFontSize(18);
        bodyEditor.setPlaceholder("Write Your Note Here.");
        bodyEditor.setBackgroundColor(backgroundColorIndex);
        bodyEditor.setEditorFontColor(getResources().getColor(R.color.TextColor));
        bodyEditor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            public int count = 0;
            public int previousCount = 0;
            @Override
            public void onTextChange(String text) {
            }
        });
        addImageButton = findViewById(R.id.add_image);

        moreIconButton = findViewById(R.id.more_icon);
        dateTextView = findViewById(R.id.date_text_view);
        dateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a");backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save the note when the back button is pressed
                saveNote();
                finish();
            }
        });

        // Starts at the current time; a stored reminder date replaces it below when one parses.
        reminderCalendar = Calendar.getInstance();
        Intent intent = getIntent();
        // Folder from the caller, 0 if absent. For an existing note, the stored folder in column
        // 13 replaces it.
        folderId = intent.getIntExtra("folder_id", 0);
        // An "id" extra means edit mode. The note row is read by column position: 1 title, 2 body,
        // 3 created date, 6 reminder state, 7 reminder date, 9 lock state, 10 password, 11 PIN, 12
        // color index, 13 folder.
        if (intent.hasExtra("id")) {
            titleEditText.clearFocus();
            noteId = intent.getIntExtra("id", placeholderInt);
            Cursor cursor = notesDatabase.getNote(noteId);
            if (cursor.moveToNext()) {
                lockState = cursor.getInt(9);
                notePassword = cursor.getString(10);
                notePin = cursor.getString(11);
                folderId = cursor.getInt(13);
                // A locked note still has its content loaded, but the scroll view, toolbar and
                // both buttons are hidden. Only the unlock button shows, and it opens LockDialog
                // in enterPassword mode.
                if (lockState == 1) {
                    scrollView.setVisibility(View.INVISIBLE);
                    toolbar.setVisibility(View.INVISIBLE);
                    addImageButton.setVisibility(View.INVISIBLE);
                    moreIconButton.setVisibility(View.INVISIBLE);
                    unlockButton.setVisibility(View.VISIBLE);
                    unlockButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LockDialog lockDialog = new LockDialog();
                            Bundle bundle = new Bundle();
                            bundle.putString("visible", "enterPassword");
                            bundle.putInt("type", 0);
                            lockDialog.setArguments(bundle);
                            lockDialog.show(getSupportFragmentManager(), "My  Fragment");
                        }
                    });
                }
                savedTitle = cursor.getString(1);
                titleEditText.setText(savedTitle);
                savedBody = cursor.getString(2);
                // Newline characters in the stored text become <br /> tags, so they still show as
                // line breaks once the body is loaded as HTML.
                savedBody = savedBody.replaceAll("\\n", "<br />");
                bodyEditor.setHtml(savedBody);
                createdDate = cursor.getString(3);
                dateTextView.setText(createdDate);
                reminderState = cursor.getInt(6);
                if (reminderState == 1) {
                    reminderDate = cursor.getString(7);
                    // A date that no longer parses, e.g. after a locale change, leaves the time at now.
                    Date reminderTime = dateFormat.parse(reminderDate, new java.text.ParsePosition(0));
                    if (reminderTime != null) reminderCalendar.setTime(reminderTime);
                    // With a reminder set, the date label shows the created date, a line break,
                    // then a symbol and the reminder date.
                    String symbol = new String(Character.toChars(0x1F514));
                    dateTextView.setText(createdDate + "\n" + symbol + ": " + reminderDate);
                }
                backgroundColorIndex = cursor.getInt(12);
                applyBackgroundColor(backgroundColorIndex);
            }
            cursor.close();
            // Each image row supplies columns 0, 1 and 2, with the bytes in column 1. The loaded
            // items seed attachedImages, so the adapter shows them and saveNote writes them back.
            Cursor cursorImages = notesDatabase.getImagesByNoteId(noteId);
            while (cursorImages.moveToNext())
                originalImages.add(new ImageItem(cursorImages.getInt(0), cursorImages.getBlob(1), cursorImages.getInt(2)));
            cursorImages.close();
            attachedImages.addAll(originalImages);
        } else {noteId = -1;
            createdDate = dateFormat.format(System.currentTimeMillis());
            dateTextView.setText(createdDate);
            bodyEditor.requestFocus();
            bodyEditor.focusEditor();
            bodyEditor.clearFocusEditor();
        }

        // Toggles the formatting bar. Expanding shows the bar first and slides it up from its own
        // height. Collapsing leaves it visible, slides it down by its height, and hides it after
        // 250 ms, the animation's length. setFillAfter keeps the bar at the end of each slide.
        moreIconButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!toolbarExpanded) {
                    toolbarExpanded = true;
                    updateToolbarVisibility(CreateNoteActivity.this);
                    moreIconButton.setImageResource(R.drawable.cross);
                    TranslateAnimation animation = new TranslateAnimation(0, 0,
                            toolbarScrollView.getHeight(), 0);
                    animation.setDuration(250);
                    animation.setFillAfter(true);
                    toolbarScrollView.startAnimation(animation);
                } else {
                    toolbarExpanded = false;
                    toolbarScrollView.setVisibility(View.VISIBLE); // kept shown while it slides out
                    moreIconButton.setImageResource(R.drawable.add);
                    TranslateAnimation animation = new TranslateAnimation(0, 0, 0,
                            toolbarScrollView.getHeight());
                    animation.setDuration(250);
                    animation.setFillAfter(true);
                    toolbarScrollView.startAnimation(animation);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateToolbarVisibility(CreateNoteActivity.this);
                        }
                    }, 250);
                }
            }
        });

        // Each formatting listener receives this activity so it can act on bodyEditor and the
        // other public fields.
        addImageButton.setOnClickListener(new AddImageClickListener(this));
        findViewById(R.id.action_undo).setOnClickListener(new UndoClickListener(this));
        findViewById(R.id.action_redo).setOnClickListener(new RedoClickListener(this));
        findViewById(R.id.action_bold).setOnClickListener(new BoldClickListener(this));
        findViewById(R.id.action_italic).setOnClickListener(new ItalicClickListener(this));
        findViewById(R.id.action_strikethrough).setOnClickListener(new StrikeThroughClickListener(this));
        findViewById(R.id.action_underline).setOnClickListener(new UnderlineClickListener(this));
        findViewById(R.id.action_heading1).setOnClickListener(new HeadingOneClickListener(this));
        findViewById(R.id.action_heading2).setOnClickListener(new HeadingTwoClickListener(this));
        findViewById(R.id.action_heading3).setOnClickListener(new HeadingThreeClickListener(this));
        textColorButton = findViewById(R.id.action_text_color);
        textColorButton.setOnClickListener(new ColorPickerClickListener(this));
        bgColorButton = findViewById(R.id.action_bg_color);
        bgColorButton.setOnClickListener(new TextBackgroundClickListener(this));
        findViewById(R.id.action_indent).setOnClickListener(new IndentClickListener(this));
        findViewById(R.id.action_outdent).setOnClickListener(new OutdentClickListener(this));
        findViewById(R.id.action_align_left).setOnClickListener(new JustifyLeftClickListener(this));
        findViewById(R.id.action_align_center).setOnClickListener(new JustifyCenterClickListener(this));
        findViewById(R.id.action_align_right).setOnClickListener(new JustifyRightClickListener(this));
        findViewById(R.id.action_insert_bullets).setOnClickListener(new BulletsClickListener(this));
        findViewById(R.id.action_insert_numbers).setOnClickListener(new NumberedListClickListener(this));
        // Registered during onCreate because result launchers must be registered before the
        // activity starts. On RESULT_OK the image is decoded, passed through compressBitmap and
        // added to attachedImages only if it is under 1 MB. Any other result code shows a toast
        // and adds nothing.
        imagePickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == RESULT_OK) {
                    if (useCameraCapture) {
                        try {
                            // Camera mode reads the full image from imageUri. The temporary file
                            // is deleted after a success and after an IOException.
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                            byte[] data = compressBitmap(CreateNoteActivity.this, bitmap);
                            double dataSize = data.length / 1024.00 / 1024;
                            if (dataSize >= 1)
                                Toast.makeText(CreateNoteActivity.this, "Image size is too big", Toast.LENGTH_LONG).show();
                            else
                                attachedImages.add(new ImageItem(1, compressBitmap(CreateNoteActivity.this, bitmap), 1));
                            tempImageFile.delete();
                        } catch (IOException e) {e.printStackTrace();
                            tempImageFile.delete();
                            Toast.makeText(CreateNoteActivity.this, "Something went wrong", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        try {
                            // Gallery mode takes the URI from the returned intent and decodes it
                            // through a content-resolver stream, closed once decoding ends.
                            Uri selectedImage = result.getData().getData();
                            InputStream imageStream = getContentResolver().openInputStream(selectedImage);
                            Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
                            imageStream.close();
                            byte[] data = compressBitmap(CreateNoteActivity.this, bitmap);
                            double dataSize = data.length / 1024.00 / 1024;
                            if (dataSize >= 1)
                                Toast.makeText(CreateNoteActivity.this, "Image size is too big", Toast.LENGTH_LONG).show();
                            else
                                attachedImages.add(new ImageItem(1, compressBitmap(CreateNoteActivity.this, bitmap), 1));
                        } catch (IOException e) {e.printStackTrace();
                            Toast.makeText(CreateNoteActivity.this, "Something went wrong", Toast.LENGTH_LONG).show();        }
                    }
                } else
                    Toast.makeText(CreateNoteActivity.this, "You haven't picked Image", Toast.LENGTH_LONG).show();
            }
        });
            // Each walkthrough step starts from a Properties built with zero, false and null
            // arguments, then sets its title, id, focused view and focus shape.
            final Properties prompt1 = new Properties(null, null, 0.0D, 0, 0, 0, 0,  0,
                    0, 0, 0, 0, false, false, false,
                    null, 0L, false, 0, 0, 0,
                    0, 0, 0,  0, 0,
                    0, 0, false, null, null, null,
                    null, null, null,  null, -1, 15);
            final AndroidProperties options1 = new AndroidProperties(null, null, null,
                    null, null, 31);

            prompt1.title = "Add Images and Format text in your Note.";
            options1.spannedTitle = null;
            prompt1.fancyId = "add_image_icon";
            prompt1.focusedView = new FocusedView(moreIconButton);
            prompt1.focusShape = FocusShape.ROUNDED_RECTANGLE;
            final FancyShowCaseView target1 = new FancyShowCaseView(this, prompt1, options1, null);


            final Properties prompt2 = new Properties(null, null, 0.0D, 0, 0, 0, 0,
                    0, 0, 0, 0, 0,
                    false, false, false, null,
                    0L, false, 0, 0, 0, 0,  0,
                    0, 0, 0, 0, 0, false, null,
                    null, null,
                    null, null, null, null, -1, 15);
            final AndroidProperties options2 = new AndroidProperties(null, null, null,
                    null, null, 31);

            prompt2.title = "Write the Title of your Note here (if you want).";
            options2.spannedTitle = null;
            prompt2.focusedView = new FocusedView(titleEditText);
            prompt2.focusShape = FocusShape.ROUNDED_RECTANGLE;
            prompt2.fancyId = "title_edit_text";
            prompt2.focusCircleRadiusFactor = 1.0D;
            final FancyShowCaseView target2 = new FancyShowCaseView(this, prompt2, options2, null);


            final Properties prompt3 = new Properties(null, null, 0.0D, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, false,
                    false, false, null, 0L, false,
                    0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, false, null, null,
                    null, null, null, null, null, -1, 15);
            final AndroidProperties options3 = new AndroidProperties(null, null, null,
                    null, null, 31);

            prompt3.title = "Write your Note here.";
            options3.spannedTitle = null;
            prompt3.focusedView = new FocusedView(bodyEditor);
            prompt3.fancyId = "body_edit_text";
            prompt3.focusShape = FocusShape.ROUNDED_RECTANGLE;
            prompt3.focusCircleRadiusFactor = 1.0D;
            final FancyShowCaseView target3 = new FancyShowCaseView(this, prompt3, options3, null);



            final Properties prompt4 = new Properties(null, null, 0.0D, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, false,
                    false, false, null, 0L, false,
                    0, 0, 0, 0,  0,
                    0, 0, 0, 0, 0, false, null, null,
                    null, null, null, null, null, -1, 15);
            final AndroidProperties options4 = new AndroidProperties(null, null, null,
                    null, null, 31);

            prompt4.title = " - Turn On/Off Reminder.\n - Share your Note.\n - Choose Color Themes.\n - Delete your Note.\n - Lock/Unlock Note. \n - Add to Folder";
            options4.spannedTitle = null;
            prompt4.fancyId = "delete_note";
            prompt4.focusShape = FocusShape.ROUNDED_RECTANGLE;
            prompt4.focusedView = new FocusedView(toolbar);
            final FancyShowCaseView target4 = new FancyShowCaseView(this, prompt4, options4, null);
            
            // Steps run in queue order, not creation order: title field, body editor, the more
            // button, then the toolbar menu.
            final FancyShowCaseQueue sequence = new FancyShowCaseQueue();
            sequence.add(target2);
            sequence.add(target3);
            sequence.add(target1);
            sequence.add(target4);
            sequence.show();
        }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        optionsMenu = menu;
        getMenuInflater().inflate(R.menu.create_note_activity_menu, menu);
        // MenuBuilder is the AppCompat menu class; enabling optional icons shows icons in the
        // overflow list.
        if (menu instanceof MenuBuilder) {
            ((MenuBuilder) menu).setOptionalIconsVisible(true);}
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
        // A folder id whose row is missing is reset to 0, so the next save stores the note without
        // a folder. Otherwise item 5 shows the folder name from column 1.
        if (folderId != 0) {
            Cursor cursor = notesDatabase.getFolder(folderId);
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
                // The share popup is anchored to the menu item's view, found by its id.
                View view = CreateNoteActivity.this.findViewById(R.id.share);
                PopupMenu popupMenu = new PopupMenu(CreateNoteActivity.this, view);
                popupMenu.getMenuInflater().inflate(R.menu.share_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new ShareMenuItemListener(this)); popupMenu.show();
                return true;
            case R.id.bg_color:
                View bgColorView = this.findViewById(item.getItemId());
                PopupMenu bgColorPopupMenu = new PopupMenu(CreateNoteActivity.this, bgColorView);
                bgColorPopupMenu.getMenuInflater().inflate(R.menu.background_color_menu, bgColorPopupMenu.getMenu());
                // setForceShowIcon exists only from API 29, so the color popup shows icons only
                // from that version on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                    bgColorPopupMenu.setForceShowIcon(true);
                bgColorPopupMenu.setOnMenuItemClickListener(new NoteColorMenuListener(this)); bgColorPopupMenu.show();
                return true;
            case R.id.delete:
                AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(CreateNoteActivity.this);
                deleteBuilder.setMessage("Do you want to Delete this Note?");
                deleteBuilder.setCancelable(true);
                deleteBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming sets noteDeleted so onStop skips saving. For a saved note, it
                        // then sets the deleted flag with a timestamp, clears the stored reminder
                        // and cancels the alarm. A new, never-inserted note just closes.
                        noteDeleted = true;if (noteId != -1) {
                            deletedDate = (dateFormat.format(System.currentTimeMillis()));
                            notesDatabase.setNoteDeleted(String.valueOf(noteId), 1, deletedDate);
                            notesDatabase.updateReminder(String.valueOf(noteId), 0, "no_date");
                            CreateNoteActivity.cancelReminder(CreateNoteActivity.this, noteId);
                            Toast.makeText(CreateNoteActivity.this, "Moved to Recently Deleted", Toast.LENGTH_SHORT).show();
                        }
                        finish();
                        dialog.cancel();  }
                });
                deleteBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) {
                        noteDeleted = false; dialog.cancel();
                    }
                });final AlertDialog deleteAlert = deleteBuilder.create();deleteAlert.setOnShowListener(new DialogInterface.OnShowListener() {
                    // Button colors are set in the show listener, when the dialog's buttons exist.
                    @Override
                    public void onShow(DialogInterface dialog) {deleteAlert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.Yellow));
                        deleteAlert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Yellow));
                    }
                });deleteAlert.show();
                return true;
            case R.id.reminder:
                // Turning the reminder off only changes the state and labels here. The stored
                // value and the alarm change when saveNote passes reminderState 0 and cancels the
                // alarm.
                if (reminderState == 0)
                    showReminderDialog();
                else {reminderState = 0;
                    dateTextView.setText(createdDate);
                    Toast.makeText(this, "Reminder Off.", Toast.LENGTH_SHORT).show();
                    optionsMenu.getItem(0).setIcon(R.drawable.notification_off);
                    optionsMenu.getItem(0).setTitle("Reminder Off");
                }
                return true;
            case R.id.lock:
                // Locking opens LockDialog in setPassword mode. Unlocking only sets lockState to 0
                // here, and the change is stored on the next save.
                if (lockState == 0) {
                    LockDialog lockDialog = new LockDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("visible", "setPassword");
                    bundle.putInt("type", 0);
                    lockDialog.setArguments(bundle);
                    lockDialog.show(getSupportFragmentManager(), "My  Fragment");
                } else {
                    Toast.makeText(this, "Unlocked", Toast.LENGTH_SHORT).show();
                    lockState = 0;
                    optionsMenu.getItem(3).setIcon(R.drawable.lock);
                    optionsMenu.getItem(3).setTitle("Lock");
                }                return true;
            case R.id.add_to_folder:
                FolderDialog folderDialog = new FolderDialog();
                Bundle bundle = new Bundle();
                bundle.putInt("folder_id", folderId);
                bundle.putInt("activity", 0);
                folderDialog.setArguments(bundle);
                folderDialog.show(getSupportFragmentManager(), "Folders  Fragment");

                return true;        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        RecyclerView imagesRecyclerView = findViewById(R.id.images_recycler_view);
        imagesRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        imagesRecyclerView.setLayoutManager(layoutManager);
        ImageAdapter imageAdapter = new ImageAdapter(attachedImages, this);
        imagesRecyclerView.setAdapter(imageAdapter);
    }
    /**
     * Builds a PendingIntent with the same receiver class and request code (the note id) as
     * scheduleReminder. PendingIntent matching ignores extras, so this matches the scheduled
     * intent and the alarm is removed.
     */
    public static void cancelReminder(Context context, int reminderId) {
        Intent intent = new Intent(context, NotificationReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, reminderId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }
    /**
     * createTempFile inserts generated characters between the prefix and the suffix, so names stay
     * unique even within one second. The file is placed in the app's external Pictures directory.
     */
    public final File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir =   getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        return image;
    }


    /**
     * Sets an alarm-clock alarm at reminderCalendar's time that broadcasts to
     * NotificationReceiver. The extras carry the note id, the title, the body converted from HTML
     * to plain text, and type 0. Request code noteId gives one alarm per note, and
     * FLAG_UPDATE_CURRENT replaces the extras of a matching pending intent. noteId must be a saved
     * row id; saveNote calls this only for an existing note or after a successful insert.
     */
    public void scheduleReminder(int noteId) {
        Intent intent = new Intent(getApplicationContext(), NotificationReceiver.class);
        intent.putExtra("id", noteId);
        intent.putExtra("title", titleEditText.getText().toString());
        intent.putExtra("body", Html.fromHtml(bodyEditor.getHtml()).toString());
        intent.putExtra("type", 0);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), noteId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            alarmManager.canScheduleExactAlarms();
        }
        AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(reminderCalendar.getTimeInMillis(), pendingIntent);
        alarmManager.setAlarmClock(alarmClockInfo, pendingIntent);
    }


    @Override
    public void onBackPressed() {
        saveNote();
        finish();
    }

    @Override
    public void onStop() {super.onStop();
        Log.d("SampleLifeCycle", "ON_ACTIVITY_STOP");
        if (!noteDeleted)
            saveNote();
    }

}
