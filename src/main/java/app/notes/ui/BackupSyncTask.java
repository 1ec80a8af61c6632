package app.notes.ui;

import android.util.Log;

import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * Uploads the local database to Drive. Every file named notes_app.db is updated, or a new one is
 * created if none exists.
 */
public final class BackupSyncTask implements Callable {
    public final DriveBackupHelper session;

    public BackupSyncTask(DriveBackupHelper session){
        this.session = session;
    }

    @Override
    public final Object call() throws IOException {
        FileList result = null;
        try {
            result = session.drive.files().list().setQ("name='notes_app.db'").setSpaces("drive").execute();
        } catch (IOException e) {
            e.printStackTrace();
            // The listing failed, so the backup fails with its error.
            throw e;
        }

        if(result.getFiles().size() > 0){
            for (File file : result.getFiles()) {
                Log.d("TAG-update","updated");
                final String fileId = file.getId();
                // Each update runs here, on the session executor's thread, so the backup ends
                // only once the uploads did, and fails with them.
                new UpdateBackupTask(session,fileId).call();
            }
        }
        else {
            new CreateBackupTask(session).call();
            Log.d("TAG-create","created");
        }
        return null;
    }

}
