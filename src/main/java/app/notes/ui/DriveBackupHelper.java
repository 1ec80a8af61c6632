package app.notes.ui;

import android.content.Context;

import com.google.api.services.drive.Drive;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Holds the Drive service and a Context. Its executor runs the tasks given to it one at a time, in
 * order, on one background thread.
 */
public class DriveBackupHelper {

    /** Single background thread for Drive work. */
    public final Executor executor = Executors.newSingleThreadExecutor();

    /** Helper for the on-device notes database. */
    public NotesDatabaseHelper database;
    /** Drive service. */
    public final Drive drive;

    public Context context;

    public DriveBackupHelper(Drive driveService, Context context) {
        this.drive = driveService;
        this.context = context;
    }
}
