/*
 * Downloads the Drive file named notes_app.db over the local notes database and returns null. It
 * lists matches in the drive space. For each match it rebuilds the session's database helper, runs
 * its WAL checkpoint, deletes the local database if the file exists, and streams the download into
 * that same path, so with several matches each one overwrites the previous. No match only logs,
 * and a failed listing or download ends the task with its IOException.
 */
package app.notes.ui;

import android.util.Log;

import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

public final class RestoreBackupTask implements Callable {
    public final DriveBackupHelper session;

    public RestoreBackupTask(DriveBackupHelper session){
        this.session = session;
    }

    @Override
    public final Object call() throws IOException {
            Log.d("TAG-restore_called", "restore_called");

            FileList result = null;

            try {
                result = session.drive.files().list().setQ("name='notes_app.db'").setSpaces("drive").execute();
            } catch (IOException e) {
                e.printStackTrace();
                // The listing failed, so the restore fails with its error.
                throw e;
            }

            if(result.getFiles().size() > 0){
                for (File file : result.getFiles()) {
                    Log.d("TAG- file id", file.getId());
                    session.database = new NotesDatabaseHelper(session.context);
                    session.database.checkpointWal();
                    java.io.File db = session.database.getDatabaseFile();
                    if (db.exists()) {
                        Log.d("TAG-", (session.context.deleteDatabase("notes_app.db")) ? "deleted local" : "not deleted local");
                    }
                    // Try-with-resources closes the stream even if the download throws.
                    try (FileOutputStream outputStream = new FileOutputStream(db)) {
                        session.drive.files().get(file.getId())
                                .executeMediaAndDownloadTo(outputStream);
                    }
                }
            }
            else {
                Log.d("TAG-No_file", "no file");
            }


        return null;
    }
}
