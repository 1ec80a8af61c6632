/*
 * Robolectric tests that drive RecentlyDeletedActivity against the real NotesDatabaseHelper. Each
 * test seeds notes, each with an image and a checklist item, and gives them trash dates. It then
 * opens the activity, reads the row titles from its RecyclerView and queries the three tables
 * directly. The tests expect that opening the activity purges notes trashed a month or more ago
 * and keeps notes whose date cannot be parsed. They also expect that the row menu and the
 * delete-all dialog change both the list and the tables. The activity's work runs through the main
 * looper, so every helper idles it after acting and before anything is asserted.
 */
package com.quadatia.android.notesapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class RecentlyDeletedTest {

    /**
     * Opened on the same application the activity runs in, so seeding and checks here touch the
     * tables the activity reads.
     */
    private NotesDatabaseHelper db;

    @Before
    public void setUp() {
        db = new NotesDatabaseHelper(RuntimeEnvironment.getApplication());
    }

    /**
     * Moves now back by amount of field, letting Calendar.add do the arithmetic:
     * ago(Calendar.HOUR, 1) is one hour before now, and a month back from a 31st is clamped to the
     * last day of the shorter month.
     */
    private static Calendar ago(int field, int amount) {
        final Calendar when = Calendar.getInstance();
        when.add(field, -amount);
        return when;
    }

    /** A note with an image and a checklist item, moved to the trash at that time (null: not deleted). */
    private int note(String title, Calendar when) {
        // The id comes back as a long and is cast to int for the SQL and the helpers below; a null
        // when leaves the note out of the trash.
        final int id = (int) db.insertNote(title, "<b>" + title + " body</b>", "1 Jan 2024", 0, 0, null, 0, 0, null, null, 0, 0);
        if (when != null) {
            // Stored with minute precision in the default locale, so seconds are dropped and the
            // stored time is up to a minute earlier than when.
            db.setNoteDeleted(String.valueOf(id), 1, new SimpleDateFormat("dd MMM yyyy hh:mm a").format(when.getTime()));
        }
        // The image and checklist item let gone() prove that deletion also clears a note's rows in
        // other tables.
        db.insertImage(new byte[]{1, 2}, id);
        db.insertChecklistItem(title + " item", id, false);
        return id;
    }

    private static RecentlyDeletedActivity open() {
        // setup() takes the activity through create, start and resume, and idling then runs
        // whatever it posted to the main thread, such as loading and purging.
        final RecentlyDeletedActivity activity = Robolectric.buildActivity(RecentlyDeletedActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Reads only the rows laid out as children, which covers the few notes these tests make;
     * sorting makes the checks independent of display order.
     */
    private static List<String> rows(RecentlyDeletedActivity activity) {
        final List<String> titles = new ArrayList<>();
        final RecyclerView list = activity.findViewById(R.id.deleted_recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title_text)).getText().toString());
        }
        Collections.sort(titles);
        return titles;
    }

    /** Taps the row with this title and picks the menu item. */
    private static void pick(RecentlyDeletedActivity activity, String title, int item) {
        // The title must match a shown row, or the popup acted on below is whichever one was
        // opened last.
        final RecyclerView list = activity.findViewById(R.id.deleted_recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            final View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.title_text)).getText().toString().equals(title)) {
                row.findViewById(R.id.note_item).performClick();
            }
        }
        // Runs the chosen item's handler as if it were tapped, then idles so its database and list
        // updates finish.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean exists(String table, String column, int id) {
        // Any matching row counts; try-with-resources closes the cursor on every path.
        try (Cursor cursor = db.getReadableDatabase().rawQuery("select * from " + table + " where " + column + " = " + id, null)) {
            return cursor.moveToNext();
        }
    }

    private boolean gone(int id) {
        // A note counts as gone only if its note row, its images and its checklist items are all
        // absent.
        return !exists("NOTES_TABLE", "NOTE_ID", id) && !exists("IMAGES_TABLE", "IMAGE_NOTE_ID", id)
                && !exists("CHECKLIST_ITEMS_TABLE", "ITEM_NOTE_ID", id);
    }

    /** The trash lists recent deletions, purges old ones, recovers, deletes one and deletes all. */
    @Test
    public void trashListsRecoversDeletesAndDeletesAll() {
        // Never trashed, so it must be neither listed nor removed, not even by delete all.
        final int kept = note("Kept", null);
        // Two months old, past the month limit, so opening the activity must purge it.
        final int old = note("Old", ago(Calendar.MONTH, 2));
        final Calendar recent = ago(Calendar.HOUR, 1);
        final int a = note("A", recent);
        final int b = note("B", recent);
        final int c = note("C", recent);
        final RecentlyDeletedActivity activity = open();
        // Kept is absent because it is not in the trash, and Old is absent because it was purged.
        assertEquals(List.of("A", "B", "C"), rows(activity));
        assertTrue(gone(old));
        final View empty = activity.findViewById(R.id.no_notes_text);
        // The empty-list message stays hidden while rows exist.
        assertEquals(View.GONE, empty.getVisibility());

        pick(activity, "A", R.id.recover);
        try (Cursor cursor = db.getNote(a)) {
            assertTrue(cursor.moveToNext());
            // Recovery must keep the note row and leave 0 in its column 4.
            assertEquals(0, cursor.getInt(4));
        }
        // Recovery keeps the note's image.
        assertTrue(exists("IMAGES_TABLE", "IMAGE_NOTE_ID", a));
        assertEquals(List.of("B", "C"), rows(activity));

        pick(activity, "B", R.id.delete);
        assertEquals("Note deleted.", ShadowToast.getTextOfLatestToast());
        // Single delete removes the note together with its image and item.
        assertTrue(gone(b));
        assertEquals(List.of("C"), rows(activity));

        // Delete all first asks for confirmation, and only the positive button goes ahead.
        activity.findViewById(R.id.delete_all_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Deleted Permanently", ShadowToast.getTextOfLatestToast());
        assertTrue(gone(c));
        assertEquals(List.of(), rows(activity));
        // Delete all touches only trashed notes: the never-trashed note and the recovered one both
        // survive.
        assertFalse(gone(kept) || gone(a));
    }

    /** Rule: what was deleted a month ago is purged with its images and items; what is inside the month stays. */
    @Test
    public void purgesWhatIsAMonthOldAndKeepsTheRest() {
        // Exactly one month old sits on the boundary and must still be purged; minute truncation
        // makes its stored time slightly older still.
        final int monthOld = note("Month", ago(Calendar.MONTH, 1));
        // a month is at least 28 days, so 28 days less 2 minutes is inside it whatever today is
        final Calendar when = ago(Calendar.DAY_OF_MONTH, 28);
        // The two minutes cover the dropped seconds and the time between seeding and opening.
        when.add(Calendar.MINUTE, 2);
        final int inside = note("Inside", when);
        final RecentlyDeletedActivity activity = open();
        assertEquals(List.of("Inside"), rows(activity));
        assertTrue(gone(monthOld));
        assertFalse(gone(inside));
    }

    /** Rule: a deleted date written under another locale cannot be read, so the note is kept, not purged. */
    @Test
    public void unreadableDeletedDateKeepsTheNote() {
        final int id = note("Abroad", null);
        // The trash date is written only with French month names and day-period markers, in the
        // same pattern, which the activity is expected to fail to read.
        db.setNoteDeleted(String.valueOf(id), 1, new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.FRENCH).format(new Date()));
        assertEquals(List.of("Abroad"), rows(open()));
        assertFalse(gone(id));
    }
}
