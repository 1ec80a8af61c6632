/*
 * Exercises the checklist editor through its real screens. One test creates a checklist from the
 * main list's popup, and another checks the add and edit dialog's rules on blank and padded input.
 * A third walks the editor's menu through share, colour, folder, reminder, lock and delete. Static
 * helpers build activities, force a RecyclerView layout so view holders exist, and type into
 * dialogs. Each test then checks what the database holds after the editor closes, and what a
 * reopened editor shows.
 */
package com.quadatia.android.notesapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.notes.ui.NotesDatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Calendar;

/** The checklist editor, and its add/edit dialog rules. */
@RunWith(RobolectricTestRunner.class)
public class ChecklistTest {
    Context ctx;
    NotesDatabaseHelper db;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        db = new NotesDatabaseHelper(ctx);
    }

    /**
     * Creates, starts and resumes the activity with the given intent, and returns it ready for
     * clicks.
     */
    static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /**
     * A RecyclerView only has holders for rows it has laid out, so this measures and lays it out
     * at 1000 by 3000 first. A position that does not fit in that height still has no holder, and
     * the lookup then throws a null pointer.
     */
    static View row(RecyclerView rv, int pos, int id) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 3000);
        return rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(id);
    }

    /**
     * The add button shows the item dialog, so the latest dialog is that one.
     */
    static Dialog addDialog(CreateChecklistActivity a) {
        a.addItemButton.performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Types into the dialog's single field and presses one of its buttons: next, done or cancel.
     */
    static void type(Dialog d, String text, int button) {
        ((EditText) d.findViewById(R.id.edit_text)).setText(text);
        d.findViewById(button).performClick();
    }

    static String text(RecyclerView rv, int pos) {
        return ((TextView) row(rv, pos, R.id.text)).getText().toString();
    }

    /**
     * A ticked item is drawn struck through, so the strike-through paint flag gives the item's
     * checked state.
     */
    static boolean ticked(RecyclerView rv, int pos) {
        return (((TextView) row(rv, pos, R.id.text)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
    }

    @Test
    public void newChecklistIsSavedListedAndReopened() {
        MainActivity main = open(MainActivity.class, new Intent(ctx, MainActivity.class));
        main.findViewById(R.id.create_note_icon).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Item 1 of the round button's popup opens the checklist editor; the editor is then built
        // from the intent MainActivity started.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(1));
        CreateChecklistActivity a = open(CreateChecklistActivity.class, shadowOf(main).getNextStartedActivity());
        a.titleEditText.setText("Shopping");
        Dialog d = addDialog(a);
        // Next adds the item and keeps the dialog open for another; Done adds its item and closes
        // the dialog.
        type(d, "milk", R.id.next_text);
        type(d, "eggs", R.id.next_text);
        assertTrue(d.isShowing());
        type(d, "tea", R.id.done_text);
        assertFalse(d.isShowing());
        RecyclerView rv = a.recyclerView;
        // Ticks milk, opens eggs for editing, then removes tea with its cross, which leaves two
        // rows.
        row(rv, 0, R.id.checkbox).performClick();
        row(rv, 1, R.id.text).performClick();
        type(ShadowDialog.getLatestDialog(), "brown eggs", R.id.done_text);
        row(rv, 2, R.id.cross_button).performClick();
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("brown eggs", text(rv, 1));
        // Leaving the editor is what saves the note and its items.
        a.onBackPressed();

        Cursor note = db.getNote(a.noteId);
        assertTrue(note.moveToFirst());
        assertEquals("Shopping", note.getString(1));
        assertEquals(1, note.getInt(8));
        Cursor items = db.getChecklistItemsByNoteId(a.noteId);
        assertEquals(2, items.getCount());
        items.moveToNext();
        assertEquals("milk", items.getString(1));
        // Item rows come back in the order they were added. Column 3 holds the tick: 1 for milk
        // and 0 for the edited item.
        assertEquals(1, items.getInt(3));
        items.moveToNext();
        assertEquals("brown eggs", items.getString(1));
        assertEquals(0, items.getInt(3));

        main = open(MainActivity.class, new Intent(ctx, MainActivity.class));
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // The main list previews a checklist as numbered lines, each ending in a newline.
        assertEquals("1. milk\n2. brown eggs\n", ((TextView) row(list, 0, R.id.body_text)).getText().toString());
        row(list, 0, R.id.note_item).performClick();
        a = open(CreateChecklistActivity.class, shadowOf(main).getNextStartedActivity());
        rv = a.recyclerView;
        assertEquals("Shopping", a.titleEditText.getText().toString());
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("milk", text(rv, 0));
        // Reopening restores both the text and the tick of each item.
        assertTrue(ticked(rv, 0));
        assertEquals("brown eggs", text(rv, 1));
        assertFalse(ticked(rv, 1));
    }

    @Test
    public void blankInputInAddAndEditDialogs() {
        CreateChecklistActivity a = open(CreateChecklistActivity.class, new Intent(ctx, CreateChecklistActivity.class));
        Dialog d = addDialog(a);
        EditText in = d.findViewById(R.id.edit_text);
        type(d, "  ", R.id.next_text); // Next refuses blank input and stays open
        assertTrue(d.isShowing());
        // The field shows an error and no item is added.
        assertEquals("this field can't be empty", in.getError().toString());
        assertEquals(0, a.items.size());
        type(d, " x ", R.id.next_text); // trimmed, input cleared
        assertEquals("x", a.items.get(0).text);
        assertEquals("", in.getText().toString());
        type(d, " ", R.id.done_text); // Done ignores blank input and closes
        assertFalse(d.isShowing());
        assertEquals(1, a.items.size());
        d = addDialog(a);
        type(d, "y", R.id.cancel_text); // Cancel adds nothing
        assertFalse(d.isShowing());
        assertEquals(1, a.items.size());
        row(a.recyclerView, 0, R.id.text).performClick();
        d = ShadowDialog.getLatestDialog();
        // In edit mode Next is INVISIBLE, which keeps its space but leaves only Done and Cancel
        // usable.
        assertEquals(View.INVISIBLE, d.findViewById(R.id.next_text).getVisibility());
        type(d, "  ", R.id.done_text); // an edit to blank removes the item
        assertEquals(0, a.items.size());
        a.onBackPressed(); // nothing to save: no row
        assertEquals(0, db.getReadableDatabase().rawQuery("select * from NOTES_TABLE", null).getCount());
    }

    @Test
    public void menuShareColourFolderReminderLockDelete() {
        // An existing checklist note (type 1, unlocked) with two items, one of them ticked, opened
        // by its id.
        int id = (int) db.insertNote("Trip", "", "d", 0, 0, null, 1, 0, "no_pwd", "no_pin", 0, 0);
        db.insertChecklistItem("map", id, false);
        db.insertChecklistItem("tent", id, true);
        Intent open = new Intent(ctx, CreateChecklistActivity.class).putExtra("id", id);
        CreateChecklistActivity a = open(CreateChecklistActivity.class, open);

        shadowOf(a).clickMenuItem(R.id.share);
        // Share sends the title, a blank line, then the numbered items with no trailing newline,
        // unlike the list preview.
        assertEquals("Trip:\n\n1. map\n2. tent", shadowOf(a).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(a).clickMenuItem(R.id.bg_color);
        PopupMenu colours = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(colours).getOnMenuItemClickListener().onMenuItemClick(colours.getMenu().findItem(R.id.red));
        // Picking red sets the root layout's background to the red colour resource.
        assertEquals(ctx.getColor(R.color.bg_Red), ((ColorDrawable) a.rootLayout.getBackground()).getColor());

        shadowOf(a).clickMenuItem(R.id.add_to_folder);
        // Idling first lets any posted work that shows the folder dialog run before the latest
        // dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog folders = ShadowDialog.getLatestDialog();
        ((EditText) folders.findViewById(R.id.folder_name)).setText("Camping");
        folders.findViewById(R.id.add_new).performClick();
        // Row 0 is the no-folder entry, so the new folder is row 1. Ticking it files the note and
        // sets menu item 5's title to the folder name.
        row(folders.findViewById(R.id.folders_recycler_view), 1, R.id.checkbox).performClick();
        assertEquals("Camping", a.menu.getItem(5).getTitle().toString());

        shadowOf(a).clickMenuItem(R.id.reminder);
        Dialog reminder = ShadowDialog.getLatestDialog();
        DatePicker date = reminder.findViewById(R.id.date_picker);
        // Next year's date keeps the reminder in the future whatever today is; DatePicker counts
        // months from 0, so 0 is January.
        date.updateDate(Calendar.getInstance().get(Calendar.YEAR) + 1, 0, 15);
        reminder.findViewById(R.id.date_time_set).performClick();
        assertEquals("Reminder On", a.menu.getItem(0).getTitle().toString());

        shadowOf(a).clickMenuItem(R.id.lock);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog lock = ShadowDialog.getLatestDialog();
        ((EditText) lock.findViewById(R.id.set_pwd_field)).setText("pw");
        ((EditText) lock.findViewById(R.id.confirm_pwd_field)).setText("pw");
        // The password and the PIN are set in two steps inside the same dialog.
        lock.findViewById(R.id.set_pwd_btn).performClick();
        ((EditText) lock.findViewById(R.id.set_pin_field)).setText("1234");
        lock.findViewById(R.id.set_pin_btn).performClick();
        a.onBackPressed();

        Cursor c = db.getNote(id);
        c.moveToFirst();
        assertEquals(1, c.getInt(6)); // reminder on
        // The stored reminder text contains the month abbreviation and next year's number chosen
        // above.
        assertTrue(c.getString(7).contains("Jan " + (Calendar.getInstance().get(Calendar.YEAR) + 1)));
        assertEquals(1, c.getInt(9)); // locked
        assertEquals(1, c.getInt(12)); // red
        // The note's folder column points at the folder row created in the dialog.
        Cursor f = db.getFolder(c.getInt(13));
        assertTrue(f.moveToFirst());
        assertEquals("Camping", f.getString(1));
        assertEquals(2, db.getChecklistItemsByNoteId(id).getCount());

        // Reopened as a locked note, the editor hides the checklist and shows the lock button.
        a = open(CreateChecklistActivity.class, open);
        assertEquals(View.INVISIBLE, a.checklistContainer.getVisibility());
        assertEquals(View.VISIBLE, a.lockButton.getVisibility());
        shadowOf(a).clickMenuItem(R.id.delete);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        c = db.getNote(id);
        c.moveToFirst();
        assertEquals(1, c.getInt(4)); // in the trash
        assertEquals(0, c.getInt(6)); // reminder cleared
    }
}
