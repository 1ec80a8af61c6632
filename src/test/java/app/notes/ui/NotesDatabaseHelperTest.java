/*
 * Builds each old schema version by hand from STEPS, stores one note, and checks that opening the
 * database through NotesDatabaseHelper upgrades it to the version-6 layout. For version v the loop
 * runs steps 0 to v-1, so version 1 has only the first NOTES_TABLE and version 5 ends with THEME.
 * The test also checks that the note survived, with TYPE and FOLDER read as 0.
 */
package app.notes.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotesDatabaseHelperTest {

    /** What each old version added: version v holds the steps 0..v-1. */
    private static final String[][] STEPS = {
            {"create table NOTES_TABLE (NOTE_ID INTEGER PRIMARY KEY AUTOINCREMENT, NOTE_TITLE TEXT, NOTE_BODY TEXT,"
                    + " DATE TEXT, NOTE_DELETED INTEGER DEFAULT 0, NOTE_DELETED_DATE TEXT DEFAULT NULL,"
                    + " IS_REMINDER_ON INTEGER DEFAULT 0, REMINDER_DATE TEXT DEFAULT NULL)"},
            {"create table IMAGES_TABLE (IMAGE_ID INTEGER PRIMARY KEY AUTOINCREMENT, IMAGE BLOB, IMAGE_NOTE_ID INTEGER)"},
            {"create table CHECKLIST_ITEMS_TABLE (ITEM_ID INTEGER PRIMARY KEY AUTOINCREMENT, ITEM_TITLE TEXT,"
                    + " ITEM_NOTE_ID INTEGER, ITEM_COMPLETED INTEGER DEFAULT 0)",
                    "ALTER TABLE NOTES_TABLE ADD COLUMN TYPE INTEGER DEFAULT 0"},
            {"ALTER TABLE NOTES_TABLE ADD COLUMN IS_LOCKED INTEGER DEFAULT 0",
                    "ALTER TABLE NOTES_TABLE ADD COLUMN PASSWORD TEXT", "ALTER TABLE NOTES_TABLE ADD COLUMN PIN TEXT"},
            {"ALTER TABLE NOTES_TABLE ADD COLUMN THEME INTEGER"}};

    /**
     * The text columns() must produce: each table name followed by its column names in table
     * order. No step creates FOLDERS_TABLE or FOLDER, so every upgrade path has to add them.
     */
    private static final String VERSION_6 = "NOTES_TABLE[NOTE_ID, NOTE_TITLE, NOTE_BODY, DATE, NOTE_DELETED,"
            + " NOTE_DELETED_DATE, IS_REMINDER_ON, REMINDER_DATE, TYPE, IS_LOCKED, PASSWORD, PIN, THEME, FOLDER]"
            + " IMAGES_TABLE[IMAGE_ID, IMAGE, IMAGE_NOTE_ID]"
            + " CHECKLIST_ITEMS_TABLE[ITEM_ID, ITEM_TITLE, ITEM_NOTE_ID, ITEM_COMPLETED]"
            + " FOLDERS_TABLE[FOLDER_ID, FOLDER_NAME]";

    /** Rule: onUpgrade takes each old version (1..5) to the version-6 columns, in order, keeping the notes. */
    @Test
    public void upgradeFromEachOldVersionReachesVersion6() {
        final Context context = RuntimeEnvironment.getApplication();
        for (int version = 1; version <= 5; version++) {
            // Deleting first makes each pass start from an empty file, not from the previous
            // pass's upgraded one.
            context.deleteDatabase("notes_app.db");
            final SQLiteDatabase old = context.openOrCreateDatabase("notes_app.db", Context.MODE_PRIVATE, null);
            for (int step = 0; step < version; step++) {
                for (String sql : STEPS[step]) {
                    old.execSQL(sql);
                }
            }
            // The first row of a new AUTOINCREMENT table gets NOTE_ID 1, which getNote(1) reads
            // below.
            old.execSQL("insert into NOTES_TABLE (NOTE_TITLE) values ('kept')");
            // The helper compares this stored user version with its own to run onUpgrade from this
            // version.
            old.setVersion(version);
            // Closed so the helper opens the file fresh.
            old.close();

            final NotesDatabaseHelper helper = new NotesDatabaseHelper(context);
            final SQLiteDatabase db = helper.getReadableDatabase();
            assertEquals("from version " + version, VERSION_6, columns(db));
            final Cursor note = helper.getNote(1);
            note.moveToNext();
            assertEquals("kept", note.getString(1));
            // Column 8 is TYPE and column 13 is FOLDER. The old row must read 0 for both, whether
            // the column came from a step or from the upgrade.
            assertEquals(0, note.getInt(8));
            assertEquals(0, note.getInt(13));
            note.close();
            helper.close();
        }
    }

    private static String columns(SQLiteDatabase db) {
        final StringBuilder all = new StringBuilder();
        for (String table : new String[]{"NOTES_TABLE", "IMAGES_TABLE", "CHECKLIST_ITEMS_TABLE", "FOLDERS_TABLE"}) {
            final List<String> names = new ArrayList<>();
            try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
                while (cursor.moveToNext()) {
                    names.add(cursor.getString(1));
                }
            }
            // Tables are joined by single spaces, matching VERSION_6.
            all.append(all.length() == 0 ? "" : " ").append(table).append(names);
        }
        return all.toString();
    }
}
