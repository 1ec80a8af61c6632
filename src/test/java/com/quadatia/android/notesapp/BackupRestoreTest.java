/*
 * Drives the backup and restore screen against a local Drive server. Setup points the app's Drive
 * root at that server, adds a device account and answers the sign-in that the switch starts, so
 * each test begins signed in with the buttons shown. The run helper clicks a button, confirms, and
 * waits on the Drive helper's executor until the queued work drains. backups and content then read
 * the uploaded file straight from the server over HTTP, so the checks see what was actually
 * stored.
 */
package com.quadatia.android.notesapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.notes.ui.BackupSyncTask;
import app.notes.ui.NotesDatabaseHelper;
import app.notes.ui.RestoreBackupTask;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import drive.server.DriveServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {

    private static final String EMAIL = "user@example.com";
    /**
     * Compared verbatim with the toast, so it must match the app's message character for
     * character.
     */
    private static final String FAILED = "Something went wrong please check Internet Connection or try disable and enabling Backup/Restore.";

    /**
     * JUnit builds a new instance for each test, so every test gets its own empty server, which
     * tearDown stops.
     */
    private final DriveServer server = new DriveServer();
    private String root;
    private Application app;
    private NotesDatabaseHelper db;
    private BackupRestoreActivity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 asks the system for a free port, and the value start returns is used as the port
        // in the root URL.
        root = "http://127.0.0.1:" + server.start(0) + "/";
        app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the root URL is stored before the activity below is
        // built and reads it.
        app.getSharedPreferences("PREFS", Context.MODE_PRIVATE).edit().putString("DRIVE_ROOT_URL", root).commit();
        // Registers the sign-in address as a device account in Robolectric's account manager.
        shadowOf(AccountManager.get(app)).addAccount(new Account(EMAIL, "com.google"));
        db = new NotesDatabaseHelper(app);
        activity = Robolectric.buildActivity(BackupRestoreActivity.class).setup().get();
        // Turning the switch on starts the sign-in activity for a result. The next two lines take
        // that request and answer it with a signed-in account, as a completed sign-in would.
        activity.backupSwitch.setChecked(true);
        final ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", new GoogleSignInAccount(EMAIL)));
        // Runs the work posted after the result, so the sign-in toast and the visible buttons are
        // in place before a test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Clicks Backup or Restore, confirms, and waits for the Drive work the tasks queued. */
    private void run(View button) throws InterruptedException {
        // The button only opens a confirm dialog; its positive button is what starts the task.
        button.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // While the task runs, the latest dialog must be the progress dialog, which shows it
        // replaced the confirm dialog.
        assertEquals(activity.progressDialog, ShadowDialog.getLatestDialog());
        final Executor executor = activity.driveHelper.executor;
        final CountDownLatch done = new CountDownLatch(1);
        // queued behind the task and behind what that task queues in turn
        executor.execute(() -> executor.execute(done::countDown));
        // Waits at most 30 seconds, so a stuck task fails the test instead of hanging it. The idle
        // that follows runs the results the tasks posted to the main thread, such as the toast and
        // closing the progress dialog.
        assertTrue(done.await(30, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.progressDialog.isShowing());
    }

    /**
     * ISO-8859-1 maps each byte to one char, so a binary body such as a database file survives
     * intact and the plain text inside it can be searched.
     */
    private static String get(String url) throws Exception {
        final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty("Authorization", "Bearer test");
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }

    /** The files named notes_app.db on the server. */
    private JsonArray backups() throws Exception {
        // The q parameter is name='notes_app.db' URL-encoded, and the response's files array holds
        // one object per matching file.
        return new Gson().fromJson(get(root + "drive/v3/files?q=name%3D%27notes_app.db%27&spaces=drive"), JsonObject.class)
                .getAsJsonArray("files");
    }

    private String content(JsonArray files) throws Exception {
        // Downloads the first listed file's bytes, because alt=media asks for content rather than
        // metadata. An empty list makes get(0) throw.
        return get(root + "drive/v3/files/" + files.get(0).getAsJsonObject().get("id").getAsString() + "?alt=media");
    }

    private boolean hasNote(String title) {
        // True if at least one row has exactly this title.
        try (Cursor cursor = new NotesDatabaseHelper(app).getReadableDatabase()
                .rawQuery("select * from NOTES_TABLE where NOTE_TITLE = ?", new String[]{title})) {
            return cursor.moveToNext();
        }
    }

    /** Sign-in shows the buttons, Backup uploads the notes, Restore brings them back, off signs out. */
    @Test
    public void signInBackupRestoreAndSignOut() throws Exception {
        assertEquals("Signed in as " + EMAIL, ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.backupRestoreContainer.getVisibility());
        // The note is written straight to the database after the activity started; the backup must
        // still pick it up.
        final long id = db.insertNote("Groceries list", "milk", "1 Jan 2024", 0, 0, null, 0, 0, null, null, 0, 0);

        run(activity.backupButton);
        assertEquals("Back up done Successfully!", ShadowToast.getTextOfLatestToast());
        assertTrue(content(backups()).contains("Groceries list"));

        // Deleting locally and then restoring proves that the restore wrote the uploaded copy back
        // into the local database.
        db.deleteNote(String.valueOf(id));
        assertFalse(hasNote("Groceries list"));
        run(activity.restoreButton);
        assertEquals("Restore done Successfully!", ShadowToast.getTextOfLatestToast());
        assertTrue(hasNote("Groceries list"));

        // Turning the switch off signs out and hides the buttons; the idle runs the sign-out's
        // posted result.
        activity.backupSwitch.setChecked(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("logged out", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.backupRestoreContainer.getVisibility());
    }

    /** Rule: a second backup updates the existing notes_app.db rather than adding one. */
    @Test
    public void secondBackupUpdatesTheFile() throws Exception {
        db.insertNote("First note", "", "1 Jan 2024", 0, 0, null, 0, 0, null, null, 0, 0);
        run(activity.backupButton);
        db.insertNote("Second note", "", "1 Jan 2024", 0, 0, null, 0, 0, null, null, 0, 0);
        run(activity.backupButton);
        // Both backups use the same file name, so one match that holds the second note shows the
        // file was updated and not duplicated.
        final JsonArray files = backups();
        assertEquals(1, files.size());
        assertTrue(content(files).contains("Second note"));
    }

    /** Error path: with the server stopped the failure toast shows and the progress dialog closes. */
    @Test
    public void backupWithServerStoppedShowsFailure() throws Exception {
        // With the server stopped, connections are refused, so the task fails and the activity
        // shows the generic failure toast.
        server.stop();
        run(activity.backupButton);
        assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
        // the tasks fail with the connection's error
        assertThrows(IOException.class, () -> new BackupSyncTask(activity.driveHelper).call());
        assertThrows(IOException.class, () -> new RestoreBackupTask(activity.driveHelper).call());
    }

    /** Error path: Drive lists the backup but refuses its upload, and the backup shows failure. */
    @Test
    public void refusedUploadShowsFailure() throws Exception {
        // A bare server on loopback and a free port. Every GET gets a listing with one
        // notes_app.db file, and every other method gets 403 with no body (length -1), so the
        // backup finds the file but its upload is refused.
        final HttpServer refusing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        refusing.createContext("/", exchange -> {
            final byte[] list = "{\"files\":[{\"id\":\"f1\",\"name\":\"notes_app.db\"}]}".getBytes(StandardCharsets.UTF_8);
            final boolean get = exchange.getRequestMethod().equals("GET");
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(get ? 200 : 403, get ? list.length : -1);
            if (get) exchange.getResponseBody().write(list);
            exchange.close();
        });
        refusing.start();
        app.getSharedPreferences("PREFS", Context.MODE_PRIVATE).edit()
                .putString("DRIVE_ROOT_URL", "http://127.0.0.1:" + refusing.getAddress().getPort() + "/").commit();
        // Rebuilt after the root URL changes, so the backup below targets the refusing server.
        activity.initDriveService(new GoogleSignInAccount(EMAIL));
        try {
            run(activity.backupButton);
        } finally {
            // stop(0) closes at once, and the finally runs it even when run fails.
            refusing.stop(0);
        }
        assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
    }

    /** Error path: a cancelled or failed sign-in turns the switch back off and keeps the buttons hidden. */
    @Test
    public void failedSignInLeavesBackupOff() {
        // Switching off first undoes the sign-in from setup, so turning the switch on below starts
        // a fresh sign-in.
        activity.backupSwitch.setChecked(false);
        shadowOf(Looper.getMainLooper()).idle();
        // Two failure shapes: a cancelled result with no data, and an OK result whose intent
        // carries no account.
        for (Intent data : new Intent[]{null, new Intent()}) {
            activity.backupSwitch.setChecked(true);
            final ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
            shadowOf(activity).receiveResult(signIn.intent, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(activity.backupSwitch.isChecked());
            assertEquals(View.GONE, activity.backupRestoreContainer.getVisibility());
            // The default is true, so reading false proves the preference was written as false and
            // not merely left absent.
            assertFalse(app.getSharedPreferences("PREFS", Context.MODE_PRIVATE).getBoolean("BACKUP_ENABLE", true));
        }
    }
}
