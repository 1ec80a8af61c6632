package app.notes.ui;

import android.util.Log;

import com.google.android.gms.tasks.Tasks;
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
    public final Object call() {
        FileList result = null;
        try {
            result = session.drive.files().list().setQ("name='notes_app.db'").setSpaces("drive").execute();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if(result.getFiles().size() > 0){
            for (File file : result.getFiles()) {
                Log.d("TAG-update","updated");
                final String fileId = file.getId();
                // Updates are queued on the session executor and not awaited, so this method
                // returns before they finish.
                Tasks.call(session.executor,new UpdateBackupTask(session,fileId));
            }
        }
        else {
            Tasks.call(session.executor, new CreateBackupTask(session));
            Log.d("TAG-create","created");
        }
        return null;
    }

}
