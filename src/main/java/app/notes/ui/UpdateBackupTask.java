/*
 * Overwrites the content of an existing Drive file, chosen by the id given at construction, with
 * the local notes database file, and returns that file's id; upload failures are printed and
 * rethrown.
 */
package app.notes.ui;

import android.util.Log;

import com.google.api.client.http.FileContent;
import com.google.api.services.drive.model.File;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class UpdateBackupTask implements Callable {
    public final DriveBackupHelper session;
    public final String fileId;

    public UpdateBackupTask(DriveBackupHelper session,String fileId){
        this.session = session;
        this.fileId = fileId;
    }

    @Override
    public final Object call() throws IOException {
            Log.d("TAG-updated_called", "updated_called");
            // File's new metadata.
            File fileMetadata = new File();

            // As in creation, a fresh helper is stored on the shared session and checkpointed
            // before its database file is read.
            session.database = new NotesDatabaseHelper(session.context);
            session.database.checkpointWal();
            java.io.File filePath = session.database.getDatabaseFile();

            FileContent mediaContent = new FileContent("*/*", filePath);
            File file = null;
            try {
                // The metadata object is left empty, so only the content is sent and the file
                // keeps its name.
                file = session.drive.files().update(fileId,fileMetadata,mediaContent).execute();
            } catch (IOException e) {
                e.printStackTrace();
                // The upload failed, so this task fails with its error.
                throw e;
            }

            return file.getId();
    }
}
