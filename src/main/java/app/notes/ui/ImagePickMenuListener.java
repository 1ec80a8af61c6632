/*
 * Starts image selection for a note from a gallery or camera popup entry. Each branch records the
 * choice in the activity's useCameraCapture flag and then launches through the activity's
 * imagePickerLauncher. The gallery entry sends a pick intent for any image type. The camera entry
 * first creates a temporary file, exposes it as a FileProvider URI stored in imageUri, and passes
 * that URI as the capture output.
 */
package app.notes.ui;

import android.content.Intent;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.core.content.FileProvider;

import com.quadatia.android.notesapp.CreateNoteActivity;
import com.quadatia.android.notesapp.R;

import java.io.IOException;

public class ImagePickMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final CreateNoteActivity activity;

    public ImagePickMenuListener(CreateNoteActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()){

            case R.id.gallery:
                Intent pickIntent=new Intent(Intent.ACTION_PICK);
                pickIntent.setType("image/*");
                activity.useCameraCapture=false;
                activity.imagePickerLauncher.launch(pickIntent);
                return true;

            case R.id.camera:
                activity.useCameraCapture=true;
                Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // Proceeds only when some app can handle the capture intent; otherwise nothing
                // launches, yet the click is still reported as handled.
                if(intent.resolveActivity(activity.getPackageManager())!=null){
                    activity.tempImageFile=null;
                    try{
                        activity.tempImageFile=activity.createImageFile();
                    }
                    catch (IOException e){
                        Log.e("ERROR","error while creating file");
                    }

                    // If createImageFile threw, tempImageFile stays null, so only the log entry is
                    // written and no camera is launched.
                    if (activity.tempImageFile!=null) {
                        activity.imageUri=FileProvider.getUriForFile(activity,"com.example.android.notesapp.fileprovider",activity.tempImageFile);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,activity.imageUri);
                        activity.imagePickerLauncher.launch(intent);

                    }
                }
                return true;
        }
        return false;
    }
}
