/*
 * Drives CreateNoteActivity under Robolectric through its real widgets, menus, popups and dialogs,
 * then checks the outcome in the NOTES_TABLE and IMAGES_TABLE rows and in shadow state such as
 * alarms, toasts and started activities. Each test seeds rows with NotesDatabaseHelper, opens the
 * editor with open(), and acts through small helpers. The dialog helpers always read the most
 * recently shown dialog, so they only work after the step that showed it. Saving is observed after
 * back navigation or after ctl.pause().stop(), so every database check must come after one of
 * those. open() replaces the shared ctl and act fields, and later helpers act on whichever editor
 * was opened last.
 */
package com.quadatia.android.notesapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import app.notes.ui.NotesDatabaseHelper;

/** The note editor and the rules its lock, reminder and image paths rest on. */
@RunWith(RobolectricTestRunner.class)
public class NoteEditorTest {
    private Context ctx;
    private NotesDatabaseHelper db;
    /**
     * Controller and activity from the most recent open(); opening again replaces both without
     * destroying the earlier activity.
     */
    private ActivityController<CreateNoteActivity> ctl;
    private CreateNoteActivity act;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        db = new NotesDatabaseHelper(ctx);
    }

    /** Opens the editor on a stored note, or on a new one when id is -1. */
    private void open(long id) {
        // A new note gets no "id" extra at all; a stored one gets it narrowed to int, which is the
        // type the extra is put as here.
        Intent intent = new Intent(ctx, CreateNoteActivity.class);
        if (id != -1) intent.putExtra("id", (int) id);
        // setup() runs create, start and resume, then idle() runs work the editor posted while
        // loading, so assertions see the loaded note.
        ctl = Robolectric.buildActivity(CreateNoteActivity.class, intent).setup();
        act = ctl.get();
        idle();
    }

    private static void idle() {
        // The main looper runs posted tasks only when idled, so every UI step that posts work is
        // followed by this call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A stored note; locked ones have password "pw" and PIN "1234". */
    private long addNote(String title, String body, String reminderDate, int locked) {
        // The reminder flag follows reminderDate: null stores 0, and any date stores 1. The
        // password "pw" and PIN "1234" are stored even when locked is 0.
        return db.insertNote(title, body, "01 Jan 2024 10:00 AM", 0, reminderDate == null ? 0 : 1,
                reminderDate, 0, locked, "pw", "1234", 0, 0);
    }

    private String col(long id, String name) {
        Cursor c = db.getNote((int) id);
        // Fails the test if no row has this id, rather than reading an empty cursor.
        assertTrue(c.moveToFirst());
        // Returns the value as text, so numeric columns are compared as strings such as "0" or
        // "1".
        return c.getString(c.getColumnIndexOrThrow(name));
    }

    private long count(String table, String where) {
        // A null where counts every row; otherwise the string is a raw SQL condition on the table.
        return DatabaseUtils.queryNumEntries(db.getReadableDatabase(), table, where);
    }

    private void menu(int id) {
        shadowOf(act).clickMenuItem(id);
        idle();
    }

    private void popup(int id) {
        // Acts on the last popup shown, so the step that opens it must come first.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(id, 0);
        idle();
    }

    private View view(int id) {
        // Looks views up in the latest dialog only; a view from an older dialog is not found here.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /**
     * Only sets the text; nothing is submitted until a button is clicked.
     */
    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private void click(int id) {
        view(id).performClick();
        idle();
    }

    private String error(int id) {
        CharSequence e = ((EditText) view(id)).getError();
        return e == null ? null : e.toString();
    }

    private String title(int itemId) {
        // Reads the editor's own options menu, so titles reflect state changes made by menu
        // actions.
        return act.optionsMenu.findItem(itemId).getTitle().toString();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
    }

    private static byte[] png(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value has no effect; the bytes are what the content
        // resolver serves or the images table stores.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static Bitmap redSquare() {
        // An 8x8 image encodes to a few hundred bytes, far below the one-megabyte limit tested
        // further down.
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        return b;
    }

    /** Picks an image in the gallery while the editor is stopped behind it, as on a device. */
    private void pickFromGallery(Bitmap bitmap) {
        // The more button reveals the bar that holds the add-image button, whose popup offers the
        // gallery.
        act.moreIconButton.performClick();
        act.addImageButton.performClick();
        popup(R.id.gallery);
        Intent pick = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // Registers the image bytes at the URI so that opening it through the content resolver
        // returns this PNG.
        shadowOf(ctx.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png(bitmap)));
        // The result is delivered while the editor is stopped, and then it restarts, so the test
        // covers a result that arrives across a stop.
        ctl.pause().stop();
        shadowOf(act).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        ctl.restart().resume();
        idle();
    }

    private static void layout(View v) {
        // The RecyclerView creates no child views until it is measured and laid out: 1080 pixels
        // wide exactly, and at most 1920 tall.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
    }

    /** Fills the reminder dialog and presses Set. */
    private void setReminder(Calendar day, int hour, int minute) {
        ((DatePicker) view(R.id.date_picker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
                day.get(Calendar.DAY_OF_MONTH));
        TimePicker time = (TimePicker) view(R.id.time_picker);
        time.setHour(hour);
        time.setMinute(minute);
        // Set both validates the chosen time and acts on it; the past-time test shows what happens
        // when it is refused.
        click(R.id.date_time_set);
    }

    @Test
    public void noteIsSavedOnBackBackArrowAndStopAndBlankNoteLeavesNoRow() {
        // A new note gets its row on the first save. Back saves it, and the stop that follows
        // updates that row instead of adding a second one.
        open(-1);
        act.titleEditText.setText("Shopping");
        act.bodyEditor.setHtml("<b>milk</b>");
        act.onBackPressed();
        assertEquals(1, count("NOTES_TABLE", null));
        ctl.pause().stop();
        assertEquals(1, count("NOTES_TABLE", null));
        // noteId is only known after the first save, so it is read here and not before.
        long id = act.noteId;
        assertEquals("<b>milk</b>", col(id, "NOTE_BODY"));

        open(id);
        act.titleEditText.setText("Groceries");
        // The toolbar back arrow saves just as the system back does.
        act.backButton.performClick();
        assertEquals("Groceries", col(id, "NOTE_TITLE"));

        open(id);
        act.bodyEditor.setHtml("bread");
        // A stop alone, with no back navigation, also saves the body.
        ctl.pause().stop();
        assertEquals("bread", col(id, "NOTE_BODY"));

        open(-1);
        // A new note left blank is stopped without writing a row, so the count stays at 1.
        ctl.pause().stop();
        assertEquals(1, count("NOTES_TABLE", null));
    }

    @Test
    public void moreButtonTogglesFormattingBarWhoseButtonsReachTheEditor() {
        open(-1);
        // Simulates the editor page finishing its load; editor commands sent before this point
        // wait until the page is ready.
        shadowOf(act.bodyEditor).getWebViewClient().onPageFinished(act.bodyEditor, "file:///android_asset/editor.html");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // commands queued before the page was ready
        View bar = act.findViewById(R.id.horizontal_bar);
        act.moreIconButton.performClick();
        // The first tap shows the formatting bar.
        assertEquals(View.VISIBLE, bar.getVisibility());
        act.findViewById(R.id.action_bold).performClick();
        // Each formatting button sends one JavaScript call to the editor.
        assertEquals("javascript:RE.setBold();", shadowOf(act.bodyEditor).getLastEvaluatedJavascript());
        act.findViewById(R.id.action_text_color).performClick();
        popup(R.id.red);
        assertTrue(shadowOf(act.bodyEditor).getLastEvaluatedJavascript().startsWith("javascript:RE.setTextColor("));

        // A second tap hides the bar; the 300 ms idle lets the hiding finish before visibility is
        // checked.
        act.moreIconButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.GONE, bar.getVisibility());
        act.findViewById(R.id.action_italic).performClick();
        // With the bar hidden, tapping italic must send no command, so the last call still does
        // not mention italic.
        assertFalse(shadowOf(act.bodyEditor).getLastEvaluatedJavascript().contains("Italic"));
    }

    @Test
    public void galleryImageIsListedSavedPreviewedSharedAndRemoved() throws Exception {
        open(-1);
        act.titleEditText.setText("Pics");
        pickFromGallery(redSquare());
        ctl.pause().stop();
        // The image row is keyed by the note id, so the image is saved with the note only once the
        // note has a row.
        assertEquals(1, count("IMAGES_TABLE", "IMAGE_NOTE_ID = " + act.noteId));
        ctl.restart().resume();
        RecyclerView list = act.findViewById(R.id.images_recycler_view);
        layout(list);
        assertEquals(1, list.getChildCount());

        // Tapping a thumbnail opens a preview dialog whose image view holds the picture.
        list.getChildAt(0).findViewById(R.id.image).performClick();
        assertNotNull(((ImageView) view(R.id.image_view)).getDrawable());
        // no file can be written where the pictures folder should be: nothing is shared
        File pictures = act.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Replacing the pictures folder with a plain file makes writing the shared copy fail,
        // which must show a toast and start nothing.
        assertTrue(pictures.delete() && pictures.createNewFile());
        // Clears earlier launches, such as the gallery pick, so the null check below only sees
        // what this share starts.
        shadowOf(act).clearNextStartedActivities();
        click(R.id.share_button);
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(act).getNextStartedActivity());
        assertTrue(pictures.delete() && pictures.mkdir());
        click(R.id.share_button);
        // The send intent is wrapped in a chooser, so the real ACTION_SEND comes from
        // EXTRA_INTENT.
        Intent shared = shadowOf(act).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertNotNull(shared.getParcelableExtra(Intent.EXTRA_STREAM));
        click(R.id.remove_button);
        // Remove empties the list at once, but the row only goes away at the next save, which the
        // stop below performs.
        assertEquals(0, list.getAdapter().getItemCount());
        ctl.pause().stop();
        assertEquals(0, count("IMAGES_TABLE", "IMAGE_NOTE_ID = " + act.noteId));
    }

    @Test
    public void futureReminderArmsAlarmForReceiverAndMenuTurnsItOff() {
        long id = addNote("Call", "mum", null, 0);
        open(id);
        menu(R.id.reminder);
        // Tomorrow keeps the chosen 09:30 in the future whenever the test runs.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 1);
        setReminder(day, 9, 30);
        assertEquals("Reminder On", title(R.id.reminder));
        ctl.pause().stop();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        day.set(Calendar.HOUR_OF_DAY, 9);
        day.set(Calendar.MINUTE, 30);
        day.set(Calendar.SECOND, 0);
        // day still carries the current milliseconds, so both sides are cut to whole seconds: for
        // example 09:30:00.457 and 09:30:00.000 both give the same value.
        assertEquals(day.getTimeInMillis() / 1000, alarm.getTriggerAtMs() / 1000);
        // The alarm's PendingIntent targets NotificationReceiver and carries the note id as an int
        // extra.
        Intent fires = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotificationReceiver.class.getName(), fires.getComponent().getClassName());
        assertEquals(id, fires.getIntExtra("id", -1));
        assertEquals("1", col(id, "IS_REMINDER_ON"));

        ctl.restart().resume();
        // Choosing Reminder while one is on turns it off; the alarm is cancelled and the flag
        // cleared at the next save.
        menu(R.id.reminder);
        assertEquals("Reminder Off", title(R.id.reminder));
        ctl.pause().stop();
        assertNull(alarms().peekNextScheduledAlarm());
        assertEquals("0", col(id, "IS_REMINDER_ON"));
    }

    @Test
    public void shareSendsTitleAndPlainBodyOrTheImages() {
        long id = addNote("Trip", "<b>Pack</b> bags", null, 0);
        db.insertImage(png(redSquare()), (int) id);
        open(id);
        menu(R.id.share);
        popup(R.id.text);
        Intent text = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, text.getAction());
        // Tags are stripped and title and body are joined by a blank line: "<b>Pack</b> bags"
        // becomes "Pack bags".
        assertEquals("Trip\n\nPack bags", text.getStringExtra(Intent.EXTRA_TEXT));

        menu(R.id.share);
        popup(R.id.images);
        // Images go out through a chooser wrapping ACTION_SEND_MULTIPLE, with one stream URI for
        // each stored image.
        Intent images = shadowOf(act).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, images.getAction());
        ArrayList<Uri> uris = images.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, uris.size());
    }

    @Test
    public void colourMenuPaintsNoteAndIsSaved() {
        long id = addNote("Plants", "water", null, 0);
        open(id);
        menu(R.id.bg_color);
        popup(R.id.green);
        // The background changes at once, before any save.
        assertEquals(ctx.getColor(R.color.bg_Green), ((ColorDrawable) act.rootLayout.getBackground()).getColor());
        ctl.pause().stop();
        // Green is stored as theme 4.
        assertEquals("4", col(id, "THEME"));
    }

    @Test
    public void deleteAfterConfirmMovesNoteToTrashAndCancelsReminder() throws Exception {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 2);
        // The same pattern and default locale as the stored reminder text, so the expected trigger
        // time below matches the editor's parse.
        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy hh:mm a");
        long id = addNote("Old", "x", format.format(day.getTime()), 0);
        open(id);
        ctl.pause().stop();
        // saving the reopened note arms the alarm at the stored time, not now
        assertEquals(format.parse(format.format(day.getTime())).getTime(), alarms().peekNextScheduledAlarm().getTriggerAtMs());
        ctl.restart().resume();
        menu(R.id.delete);
        // Choosing Delete only shows a confirmation; the row is untouched until it is confirmed.
        assertEquals("0", col(id, "NOTE_DELETED"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(act.isFinishing());
        ctl.pause().stop();
        // Deleting is a flag on the row, not a removal, and it also clears the reminder flag and
        // cancels the alarm.
        assertEquals("1", col(id, "NOTE_DELETED"));
        assertEquals("0", col(id, "IS_REMINDER_ON"));
        assertNull(alarms().peekNextScheduledAlarm());
    }

    /** Fills the lock form: the password twice, then the PIN. */
    private void setPasswordAndPin(String password, String pin) {
        type(R.id.set_pwd_field, password);
        type(R.id.confirm_pwd_field, password);
        // A valid password reveals the PIN section; the refusal test below shows it stays hidden
        // otherwise.
        click(R.id.set_pwd_btn);
        type(R.id.set_pin_field, pin);
        click(R.id.set_pin_btn);
    }

    @Test
    public void lockMenuSetsPasswordTwiceAndPin() {
        long id = addNote("Diary", "dear", null, 0);
        open(id);
        menu(R.id.lock);
        setPasswordAndPin("s3cret", "4321");
        // The stored columns change without a stop, so setting the lock is written straight away.
        assertEquals("1", col(id, "IS_LOCKED"));
        assertEquals("s3cret", col(id, "PASSWORD"));
        assertEquals("4321", col(id, "PIN"));
        assertEquals("Unlock", title(R.id.lock));
    }

    @Test
    public void lockedNoteOpensHiddenAndOnlyTheRightPasswordShowsIt() {
        open(addNote("Diary", "dear", null, 1));
        // A locked note opens with its content hidden and the unlock button shown.
        assertEquals(View.INVISIBLE, act.scrollView.getVisibility());
        assertEquals(View.VISIBLE, act.unlockButton.getVisibility());
        act.unlockButton.performClick();
        idle();
        type(R.id.enter_pwd_field, "guess");
        click(R.id.confirm_pwd_btn);
        // A wrong password sets an error on the field and leaves the content hidden.
        assertEquals("Wrong Password, please try again!", error(R.id.enter_pwd_field));
        assertEquals(View.INVISIBLE, act.scrollView.getVisibility());
        type(R.id.enter_pwd_field, "pw");
        click(R.id.confirm_pwd_btn);
        // "pw" matches the password addNote stores, so the content is shown and the unlock button
        // goes away.
        assertEquals(View.VISIBLE, act.scrollView.getVisibility());
        assertEquals(View.GONE, act.unlockButton.getVisibility());
    }

    @Test
    public void forgotPasswordRightPinLetsANewPasswordBeSet() {
        long id = addNote("Diary", "dear", null, 1);
        open(id);
        act.unlockButton.performClick();
        idle();
        // The forgot link swaps the password entry for PIN entry; "1234" is the PIN addNote
        // stores.
        click(R.id.forget_pwd_text);
        type(R.id.enter_pin_field, "1234");
        click(R.id.confirm_pin_btn);
        // The right PIN leads on to the same set-password form that locking uses.
        setPasswordAndPin("fresh", "9876");
        assertEquals("fresh", col(id, "PASSWORD"));
        assertEquals("9876", col(id, "PIN"));
    }

    @Test
    public void menuUnlockClearsTheLock() {
        long id = addNote("Diary", "dear", null, 1);
        open(id);
        assertEquals("Unlock", title(R.id.lock));
        menu(R.id.lock);
        // Unlocking from the menu takes effect at once with no prompt; the stored flag changes at
        // the next save.
        assertEquals("Lock", title(R.id.lock));
        ctl.pause().stop();
        assertEquals("0", col(id, "IS_LOCKED"));
    }

    @Test
    public void folderDialogPutsNoteInFolderAndNamesTheMenuItem() {
        ContentValues folder = new ContentValues();
        folder.put("FOLDER_NAME", "Work");
        // Inserts the folder directly so the folder dialog has one to list.
        long folderId = db.getWritableDatabase().insert("FOLDERS_TABLE", null, folder);
        long id = addNote("Report", "due", null, 0);
        open(id);
        menu(R.id.add_to_folder);
        RecyclerView folders = (RecyclerView) view(R.id.folders_recycler_view);
        layout(folders);
        // The checkbox on the second child is the one that selects Work, as the title and the
        // FOLDER column below show.
        folders.getChildAt(1).findViewById(R.id.checkbox).performClick();
        assertEquals("Work", title(R.id.add_to_folder));
        ctl.pause().stop();
        // FOLDER holds the id of the chosen folder, read back as text.
        assertEquals(String.valueOf(folderId), col(id, "FOLDER"));
    }

    // Rule: the set-password form refuses a mismatch, an empty password and a PIN of other than 4 digits
    @Test
    public void passwordFormRefusesMismatchEmptyPasswordAndShortPin() {
        long id = addNote("Diary", "dear", null, 0);
        open(id);
        menu(R.id.lock);
        String refusal = "Your Password and Confirm Password should be same and should not be Empty!";
        type(R.id.set_pwd_field, "one");
        type(R.id.confirm_pwd_field, "two");
        click(R.id.set_pwd_btn);
        // The error goes on the confirm field, not the first one.
        assertEquals(refusal, error(R.id.confirm_pwd_field));
        type(R.id.set_pwd_field, "");
        type(R.id.confirm_pwd_field, "");
        ((EditText) view(R.id.confirm_pwd_field)).setError(null);
        click(R.id.set_pwd_btn);
        assertEquals(refusal, error(R.id.confirm_pwd_field));
        // After a refusal the PIN section stays hidden.
        assertEquals(View.GONE, view(R.id.set_pin_linear_layout).getVisibility());
        type(R.id.set_pwd_field, "two");
        type(R.id.confirm_pwd_field, "two");
        click(R.id.set_pwd_btn);
        type(R.id.set_pin_field, "123");
        click(R.id.set_pin_btn);
        // A three-digit PIN is refused even after a valid password, and the note stays unlocked.
        assertEquals("Type for 4 digits pin!", error(R.id.set_pin_field));
        assertEquals("0", col(id, "IS_LOCKED"));
    }

    // Rule: a wrong PIN does not open the new-password form
    @Test
    public void wrongPinIsRefused() {
        open(addNote("Diary", "dear", null, 1));
        act.unlockButton.performClick();
        idle();
        click(R.id.forget_pwd_text);
        type(R.id.enter_pin_field, "0000");
        click(R.id.confirm_pin_btn);
        assertEquals("Wrong Pin, please try again!", error(R.id.enter_pin_field));
        // After a wrong PIN the form for a new password stays hidden.
        assertEquals(View.GONE, view(R.id.set_pwd_linear_layout).getVisibility());
    }

    // Rule: a past reminder time is refused and the dialog opens again
    @Test
    public void pastReminderTimeIsRefusedAndDialogReopens() {
        open(addNote("Call", "mum", null, 0));
        menu(R.id.reminder);
        Dialog first = ShadowDialog.getLatestDialog();
        // Midnight today has already passed, so the time is refused.
        setReminder(Calendar.getInstance(), 0, 0);
        assertEquals("Please select a time somewhere in future.", ShadowToast.getTextOfLatestToast());
        // The refused dialog is dismissed and a new one is shown in its place.
        assertFalse(first.isShowing());
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // reminderState stays 0, so the refused time turns nothing on.
        assertEquals(0, act.reminderState);
    }

    // Rule: compressBitmap cannot bring a large noisy image under 1 MB, so it is refused
    @Test
    public void imageThatStaysOverOneMegabyteIsRefused() {
        open(-1);
        // Four million random black and white pixels; the fixed seed makes each run pick the same
        // image.
        int n = 2000;
        int[] px = new int[n * n];
        Random random = new Random(8);
        for (int i = 0; i < px.length; i++) px[i] = random.nextBoolean() ? Color.WHITE : Color.BLACK;
        pickFromGallery(Bitmap.createBitmap(px, n, n, Bitmap.Config.ARGB_8888));
        assertEquals("Image size is too big", ShadowToast.getTextOfLatestToast());
        // A refused image is not attached.
        assertTrue(act.attachedImages.isEmpty());
    }

    // Rule: a stored reminder date written under another locale does not stop the note opening
    @Test
    public void reminderDateFromAnotherLocaleStillOpensTheNote() {
        // Month and period names under the French locale can differ from those the editor's
        // pattern expects, yet the note must still load.
        open(addNote("Abroad", "x", new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.FRENCH).format(new Date()), 0));
        assertEquals("Abroad", act.titleEditText.getText().toString());
    }

    // Rule: saving an existing note replaces its image rows rather than adding to them
    @Test
    public void savingExistingNoteReplacesItsImageRows() {
        long id = addNote("Album", "two", null, 0);
        db.insertImage(png(redSquare()), (int) id);
        db.insertImage(png(redSquare()), (int) id);
        open(id);
        ctl.pause().stop();
        // Two rows stay two after the save; appending to them would give four.
        assertEquals(2, count("IMAGES_TABLE", "IMAGE_NOTE_ID = " + id));
    }
}
