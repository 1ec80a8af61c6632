/*
 * Manages the app's SQLite file through SQLiteOpenHelper. It creates four tables on first open,
 * brings files from versions 1 to 5 up to version 6, and offers insert, update, delete and query
 * calls for notes, images, checklist items and folders. Images and checklist items point at a note
 * only through a plain integer column, so removing a note and its linked rows takes separate
 * delete calls from the caller. Query methods return open cursors the caller must close, and
 * hasRows closes one for loops. checkpointWal flushes the write-ahead log into the main file that
 * getDatabaseFile locates.
 */
package app.notes.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import java.io.File;

public class NotesDatabaseHelper extends SQLiteOpenHelper {

    /** Context used to resolve the on-device database file. */
    public Context context;

    public NotesDatabaseHelper(@Nullable Context context) {
        // Version 6 drives onUpgrade: opening a file stored at a lower version passes that version
        // in as oldVersion. The file name must match the one in getDatabaseFile.
        super(context, "notes_app.db", null, 6);
        this.context = context;
    }

    /**
     * The id is bound as a string argument. The result is the number of rows removed, which is 0
     * when the note has no images.
     */
    public int deleteImagesByNoteId(String noteId) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("IMAGES_TABLE", "IMAGE_NOTE_ID = ?", new String[]{noteId});
    }

    /**
     * Like the image delete, this returns how many checklist rows were removed, 0 when none
     * matched.
     */
    public int deleteChecklistItemsByNoteId(String noteId) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("CHECKLIST_ITEMS_TABLE", "ITEM_NOTE_ID = ?", new String[]{noteId});
    }

    /**
     * Removes only the note row. Its images and checklist items remain until the two methods above
     * delete them.
     */
    public int deleteNote(String noteId) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("NOTES_TABLE", "NOTE_ID = ?", new String[]{noteId});
    }

    /**
     * The SQL is built by concatenating the int id. FOLDER_ID is the primary key, so the open
     * cursor holds zero or one row.
     */
    public Cursor getFolder(int folderId) {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        return sqLiteDatabase.rawQuery("select * from FOLDERS_TABLE where FOLDER_ID = " + folderId, null);
    }

    /**
     * Tells whether the cursor holds a row, and closes it, for loops that query again on each
     * pass.
     */
    public static boolean hasRows(Cursor cursor) {
        // finally closes the cursor whether moveToNext returns or throws, so a loop that calls
        // this on every pass leaves no cursor open.
        try {
            return cursor.moveToNext();
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns a cursor over every image row for the note; the caller closes it.
     */
    public Cursor getImagesByNoteId(int noteId) {
        return this.getReadableDatabase().rawQuery("SELECT * FROM IMAGES_TABLE WHERE IMAGE_NOTE_ID = " + noteId, null);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // On a file created here, the column order sets the indexes used with getInt: NOTE_ID is 0
        // and TYPE is 8, counting the columns in this statement.
        database.execSQL("create table NOTES_TABLE ( "
                + "NOTE_ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "NOTE_TITLE TEXT, "
                + "NOTE_BODY TEXT, "
                + "DATE TEXT, "
                + "NOTE_DELETED INTEGER DEFAULT 0, "
                + "NOTE_DELETED_DATE TEXT DEFAULT NULL, "
                + "IS_REMINDER_ON INTEGER DEFAULT 0, "
                + "REMINDER_DATE TEXT DEFAULT NULL, "
                + "TYPE INTEGER DEFAULT 0, "
                + "IS_LOCKED INTEGER DEFAULT 0, "
                + "PASSWORD TEXT, "
                + "PIN TEXT, "
                + "THEME INTEGER, "
                + "FOLDER INTEGER DEFAULT 0) "

        );

        // IMAGE holds the raw bytes. IMAGE_NOTE_ID stores the owning note's id, and nothing in the
        // schema checks that value.
        database.execSQL("create table IMAGES_TABLE ( "
                + "IMAGE_ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "IMAGE BLOB, "
                + "IMAGE_NOTE_ID INTEGER "
                + ")");

        database.execSQL("create table CHECKLIST_ITEMS_TABLE ( "
                + "ITEM_ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "ITEM_TITLE TEXT, "
                + "ITEM_NOTE_ID INTEGER , "
                + "ITEM_COMPLETED INTEGER DEFAULT 0"
                + ")");

        // Notes refer to a folder through NOTES_TABLE.FOLDER, which defaults to 0.
        database.execSQL("create table FOLDERS_TABLE ( "
                + "FOLDER_ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "FOLDER_NAME TEXT"
                + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each case ends in break, so none falls into the next. Every case therefore repeats all
        // the steps needed to reach version 6 from its own starting version. For example, from 4
        // this adds THEME, creates FOLDERS_TABLE and adds FOLDER. An oldVersion outside 1 to 5
        // runs nothing. Raising the version means adding a new case and appending the new steps to
        // every existing case.
        switch (oldVersion) {
            // Starting from version 1, both child tables are created before the later NOTES_TABLE
            // columns are added.
            case 1:
                db.execSQL("create table IMAGES_TABLE ( "
                        + "IMAGE_ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "IMAGE BLOB, "
                        + "IMAGE_NOTE_ID INTEGER )"
                );

                db.execSQL("create table CHECKLIST_ITEMS_TABLE ( "
                        + "ITEM_ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "ITEM_TITLE TEXT, "
                        + "ITEM_NOTE_ID INTEGER , "
                        + "ITEM_COMPLETED INTEGER DEFAULT 0"
                        + ")");

                db.execSQL("ALTER TABLE NOTES_TABLE ADD COLUMN TYPE INTEGER DEFAULT 0");

                db.execSQL("ALTER TABLE NOTES_TABLE ADD COLUMN IS_LOCKED INTEGER DEFAULT 0");

                db.execSQL("ALTER TABLE NOTES_TABLE ADD COLUMN PASSWORD TEXT");

                db.execSQL("ALTER TABLE NOTES_TABLE ADD COLUMN PIN TEXT");

                db.execSQL("ALTER TABLE NOTES_TABLE ADD COLUMN THEME INTEGER");

                db.execSQL("create table FOLDERS_TABLE ( "
                        + "FOLDER_ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "FOLDER_NAME TEXT"
                        + ")");

                db.execSQL("ALTER TABLE NOTES_TABLE ADD COLUMN FOLDER INTEGER DEFAULT 0");

                break;

            // A version 2 file already has IMAGES_TABLE, so this case starts with the checklist
            // table.
            case 2:
                db.execSQL("create table CHECKLIST_ITEMS_TABLE ( "
                        + "ITEM_ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "ITEM_TITLE TEXT, "
                        + "ITEM_NOTE_ID INTEGER , "
                        + "ITEM_COMPLETED INTEGER DEFAULT 0"
                        + ")");

                db.execSQL("ALTER TABLE NOTES_TABLE ADD COLUMN TYPE INTEGER DEFAULT 0");

                db.execSQL("ALTER TABLE NOTES_TABLE ADD COLUMN IS_LOCKED INTEGER DEFAULT 0");

                db.execSQL("ALTER TABLE NOTES_TABLE ADD COLUMN PASSWORD TEXT");

                db.execSQL("ALTER TABLE NOTES_TABLE ADD COLUMN PIN TEXT");

                db.execSQL("ALTER TABLE NOTES_TABLE ADD COLUMN THEME INTEGER");

                db.execSQL("create table FOLDERS_TABLE ( "
                        + "FOLDER_ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "FOLDER_NAME TEXT"
                        + ")");

                db.execSQL("ALTER TABLE NOTES_TABLE ADD COLUMN FOLDER INTEGER DEFAULT 0");

                break;

            // A version 3 file already has both child tables and TYPE.
            case 3:
                db.execSQL("ALTER TABLE NOTES_TABLE ADD COLUMN IS_LOCKED INTEGER DEFAULT 0");

                db.execSQL("ALTER TABLE NOTES_TABLE ADD COLUMN PASSWORD TEXT");

                db.execSQL("ALTER TABLE NOTES_TABLE ADD COLUMN PIN TEXT");

                db.execSQL("ALTER TABLE NOTES_TABLE ADD COLUMN THEME INTEGER");

                db.execSQL("create table FOLDERS_TABLE ( "
                        + "FOLDER_ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "FOLDER_NAME TEXT"
                        + ")");

                db.execSQL("ALTER TABLE NOTES_TABLE ADD COLUMN FOLDER INTEGER DEFAULT 0");

                break;

            // A version 4 file lacks only THEME and the folder table and column.
            case 4:
                db.execSQL("ALTER TABLE NOTES_TABLE ADD COLUMN THEME INTEGER");

                db.execSQL("create table FOLDERS_TABLE ( "
                        + "FOLDER_ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "FOLDER_NAME TEXT"
                        + ")");

                db.execSQL("ALTER TABLE NOTES_TABLE ADD COLUMN FOLDER INTEGER DEFAULT 0");

                break;

            // A version 5 file needs only the folder table and the FOLDER column.
            case 5:
                db.execSQL("create table FOLDERS_TABLE ( "
                        + "FOLDER_ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "FOLDER_NAME TEXT"
                        + ")");

                db.execSQL("ALTER TABLE NOTES_TABLE ADD COLUMN FOLDER INTEGER DEFAULT 0");

                break;
        }
    }

    public Cursor getChecklistItemsByNoteId(int noteId) {
        return this.getReadableDatabase().rawQuery("select * from CHECKLIST_ITEMS_TABLE where ITEM_NOTE_ID = " + noteId, null);
    }

    /**
     * The cursor holds the whole row, and callers read it by index, as the deleted-notes list does
     * with TYPE at 8.
     */
    public Cursor getNote(int noteId) {
        return this.getReadableDatabase().rawQuery("select * from NOTES_TABLE where NOTE_ID = " + noteId, null);
    }

    /**
     * Returns the on-device database file.
     */
    public File getDatabaseFile() {
        // Uses the same name passed to the constructor. getDatabasePath resolves the path whether
        // or not the file exists yet.
        return context.getDatabasePath("notes_app.db");
    }

    public boolean insertChecklistItem(String itemTitle, int itemNoteId, boolean isCompleted) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("ITEM_TITLE", itemTitle);
        values.put("ITEM_NOTE_ID", itemNoteId);
        // Stored as 1 or 0, since SQLite has no boolean type.
        values.put("ITEM_COMPLETED", isCompleted ? 1 : 0);

        long result = db.insert("CHECKLIST_ITEMS_TABLE", null, values);

        // insert returns -1 on failure, so the result is false only when the row was not written.
        return result != -1;
    }

    public boolean insertImage(byte[] image, int imageNoteId) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("IMAGE", image);
        values.put("IMAGE_NOTE_ID", imageNoteId);

        long result = db.insert("IMAGES_TABLE", null, values);

        return result != -1;
    }

    public long insertNote(
            String noteTitle,
            String noteBody,
            String noteDate,
            int isNoteDeleted,
            int isReminderOn,
            String reminderDate,
            int type,
            int isLocked,
            String password,
            String pin,
            int theme,
            int folder
    ) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("NOTE_TITLE", noteTitle);
        values.put("NOTE_BODY", noteBody);
        values.put("DATE", noteDate);
        values.put("NOTE_DELETED", isNoteDeleted);
        values.put("IS_REMINDER_ON", isReminderOn);
        values.put("REMINDER_DATE", reminderDate);
        values.put("TYPE", type);
        values.put("IS_LOCKED", isLocked);
        values.put("PASSWORD", password);
        values.put("PIN", pin);
        values.put("THEME", theme);
        values.put("FOLDER", folder);

        // The result is the new NOTE_ID on success or -1 on failure. The check below passes the
        // same value on in both cases.
        long id = db.insert("NOTES_TABLE", null, values);

        if (id == -1) {
            return -1;
        }

        return id;
    }

    /**
     * Runs a full checkpoint of the SQLite write-ahead log (WAL), writing its
     * committed pages into the main {@code .db} file.
     */
    public void checkpointWal() {
        // getWritableDatabase opens the file first if it is not already open.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("PRAGMA wal_checkpoint(full)", null);
        // Android runs a raw query when its cursor is first moved, so the moveToFirst below is
        // what carries out the checkpoint.
        if (cursor != null) {
            // result row is (busy, log, checkpointed); the values are read and ignored.
            if (cursor.moveToFirst()) {
                cursor.getInt(0);
                cursor.getInt(1);
                cursor.getInt(2);
            }
            cursor.close();
        }
    }

    public long setNoteDeleted(
            String noteId,
            int isDeleted,
            String deleteDate
    ) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("NOTE_DELETED", isDeleted);
        // Recover passes 0 here along with the current time.
        values.put("NOTE_DELETED_DATE", deleteDate);

        // For NOTE_ID, a primary key, update returns 1 when the note exists and 0 when no note has
        // that id.
        long id = db.update("NOTES_TABLE", values, "NOTE_ID = ?", new String[]{noteId});

        if (id == -1) {
            return -1;
        }

        return id;
    }

    /**
     * Overwrites all three lock columns at once, so a caller changing one must pass the current
     * values of the other two.
     */
    public long updateNoteLock(String noteId, int isLocked, String password, String pin) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("IS_LOCKED", isLocked);
        values.put("PASSWORD", password);
        values.put("PIN", pin);

        long id = db.update("NOTES_TABLE", values, "NOTE_ID = ?", new String[]{noteId});

        if (id == -1) {
            return -1;
        }

        return id;
    }

    /**
     * Rewrites every listed column of the note, so callers must pass the current values for any
     * fields they are not changing.
     */
    public long updateNote(
            String noteId,
            String noteTitle,
            String noteBody,
            String noteDate,
            int isNoteDeleted,
            int isReminderOn,
            String reminderDate,
            int type,
            int isLocked,
            String password,
            String pin,
            int theme,
            int folder
    ) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("NOTE_TITLE", noteTitle);
        values.put("NOTE_BODY", noteBody);
        values.put("DATE", noteDate);
        values.put("NOTE_DELETED", isNoteDeleted);
        values.put("IS_REMINDER_ON", isReminderOn);
        values.put("REMINDER_DATE", reminderDate);
        values.put("TYPE", type);
        values.put("IS_LOCKED", isLocked);
        values.put("PASSWORD", password);
        values.put("PIN", pin);
        values.put("THEME", theme);
        values.put("FOLDER", folder);

        long id = db.update("NOTES_TABLE", values, "NOTE_ID = ?", new String[]{noteId});

        if (id == -1) {
            return -1;
        }

        return id;
    }

    /**
     * Only the two reminder columns change. The return value counts matched rows, as in the other
     * updates.
     */
    public long updateReminder(String noteId, int isReminderOn, String reminderDate) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("IS_REMINDER_ON", isReminderOn);
        values.put("REMINDER_DATE", reminderDate);

        long id = db.update("NOTES_TABLE", values, "NOTE_ID = ?", new String[]{noteId});

        if (id == -1) {
            return -1;
        }

        return id;
    }
}
