/*
 * Handles the share popup menu. The text option sends the title and the body, with its HTML
 * converted to plain text, in one send intent. The images option writes each attached image to a
 * temp JPEG in the app's pictures directory. It turns each file into a content URI through
 * FileProvider and sends them all through a chooser. Any other item id is left unhandled.
 */
package app.notes.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.core.content.FileProvider;

import com.quadatia.android.notesapp.CreateNoteActivity;
import com.quadatia.android.notesapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ShareMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    public final CreateNoteActivity activity;

    public ShareMenuItemListener(CreateNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        Intent sendIntent;

        switch (item.getItemId()) {

            case R.id.text:

                sendIntent = new Intent(Intent.ACTION_SEND);

                sendIntent.setType("text/plain");

                // A null body is replaced with an empty string before it reaches Html.fromHtml.
                if (this.activity.bodyEditor.getHtml() == null)
                    this.activity.bodyEditor.setHtml("");

                // The shared text is the title, a blank line, then the body with its tags
                // stripped.
                sendIntent.putExtra(Intent.EXTRA_TEXT, this.activity.titleEditText.getText().toString() + "\n\n" + Html.fromHtml(this.activity.bodyEditor.getHtml()).toString());

                break;

            case R.id.images:

                sendIntent = new Intent();

                sendIntent.setAction(Intent.ACTION_SEND_MULTIPLE);

                ArrayList<Uri> imageUris = new ArrayList<>();

                for (int i = 0; i < this.activity.attachedImages.size(); i++) {
                    // Several images can share one second-resolution stamp. createTempFile adds
                    // random characters to the prefix, so the file names still differ.
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                    String imageFileName = "JPEG_" + timeStamp + "_";

                    File storageDir = this.activity.getExternalFilesDir((Environment.DIRECTORY_PICTURES));

                    try {
                        File image = File.createTempFile(
                                imageFileName,  /* prefix */
                                ".jpg",         /* suffix */
                                storageDir      /* directory */
                        );

                        try (FileOutputStream fileOutputStream = new FileOutputStream(image)) {
                            fileOutputStream.write(this.activity.attachedImages.get(i).imageBytes);
                        }
                        // getUriForFile needs this authority to match a declared provider whose
                        // paths cover the pictures directory, and throws IllegalArgumentException
                        // otherwise.
                        imageUris.add(FileProvider.getUriForFile(this.activity, "com.example.android.notesapp.fileprovider", image));
                        image.deleteOnExit();
                    } catch (IOException e) {
                        // A failed write skips only that image; the rest are still shared.
                        e.printStackTrace();
                    }

                }

                sendIntent.setType("image/*");

                sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);

                Intent shareIntent = Intent.createChooser(sendIntent, "Share Image");
                activity.startActivity(shareIntent);

                // This returns here because the chooser was already started. The text case instead
                // falls through to the direct start below.
                return true;

            default:
                return false;
        }

        activity.startActivity(sendIntent);

        return true;
    }
}
