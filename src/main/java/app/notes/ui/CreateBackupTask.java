/*
 * Uploads the local notes database file to Drive as a new file named notes_app.db and returns the
 * new file's id; a failed upload prints its IOException and rethrows it.
 */
package app.notes.ui;

import android.util.Log;

import com.google.api.client.http.FileContent;
import com.google.api.services.drive.model.File;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class CreateBackupTask implements Callable {
    public final DriveBackupHelper session;

    public CreateBackupTask(DriveBackupHelper session){
        this.session = session;
    }

    @Override
    public final Object call() throws IOException {
        Log.d("TAG-created_called","created_called");
            // File's metadata.
            File fileMetadata = new File();
            fileMetadata.setName("notes_app.db");

            // Stores a fresh helper on the shared session and runs its WAL checkpoint before the
            // file is taken, so that step has finished when the upload reads the file.
            session.database = new NotesDatabaseHelper(session.context);
            session.database.checkpointWal();
            java.io.File filePath = session.database.getDatabaseFile();

            FileContent mediaContent = new FileContent("*/*", filePath);
            File file = null;
            try {
                // Only the id field is requested, which is all this task returns from the
                // response.
                file = session.drive.files().create(fileMetadata,mediaContent)
                        .setFields("id")
                        .execute();
            } catch (IOException e) {
                e.printStackTrace();
                // The upload failed, so this task fails with its error.
                throw e;
            }

            return file.getId();
    }

}
