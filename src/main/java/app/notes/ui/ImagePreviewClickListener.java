/*
 * Click handler for an image thumbnail that opens a preview dialog with remove and share buttons.
 * Remove closes the dialog, deletes the item from the adapter's shared list and notifies the
 * adapter. Share writes the item's bytes to a temporary JPEG in the app's external pictures
 * directory, exposes it through a FileProvider content URI, and starts a chooser with an
 * ACTION_SEND intent.
 */
package app.notes.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.quadatia.android.notesapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImagePreviewClickListener implements View.OnClickListener {
    private final ImageAdapter adapter;
    private final ImageAdapter.ImageViewHolder holder;
    private final ImageItem item;
    private final Bitmap bitmap;

    public ImagePreviewClickListener(ImageAdapter adapter, ImageAdapter.ImageViewHolder holder, ImageItem item, Bitmap bitmap) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
        this.bitmap = bitmap;
    }

    @Override
    public void onClick(View view) {
        View customView = View.inflate(adapter.context,R.layout.image_view_activity,null);
        AlertDialog dialog = new AlertDialog.Builder(adapter.context).create();
        ImageView imageView = customView.findViewById(R.id.image_view);
        customView.findViewById(R.id.remove_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes first, then the entry at the holder's current position is
                // removed and the adapter is told which rows changed.
                dialog.cancel();
                //remove the image from the list and refresh the UI
                adapter.items.remove(holder.getAdapterPosition());
                adapter.notifyItemRemoved(holder.getAdapterPosition());
                adapter.notifyItemRangeChanged(holder.getAdapterPosition(), adapter.items.size());
            }
        });
        customView.findViewById(R.id.share_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                // The timestamp only gives a readable prefix; createTempFile adds its own random
                // part, so names stay unique.
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                String imageFileName = "JPEG_" + timeStamp + "_";
                File image = null;
                Uri photoURI =null;
                try {
                    image = File.createTempFile(
                            imageFileName,
                            ".jpg",
                            adapter.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                    );
                    //saving Data to temp file
                    try (FileOutputStream fileOutputStream = new FileOutputStream(image)) {
                        // The stored bytes are written as they are, not the decoded bitmap, so the
                        // shared file keeps its original encoding.
                        fileOutputStream.write(item.imageBytes);
                    }
                    // Receiving apps get a content URI rather than a file path; the authority must
                    // match the provider declared in the manifest.
                    photoURI = FileProvider.getUriForFile(
                            adapter.context,
                            "com.quadatia.android.notesapp.fileprovider",
                            image);
                } catch (IOException e) {
                    e.printStackTrace();
                    // Nothing to share without the file.
                    Toast.makeText(adapter.context, "Something went wrong", Toast.LENGTH_LONG).show();
                    return;
                }
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, photoURI);
                adapter.context.startActivity(Intent.createChooser(share, "Share Image"));
                // This only marks the file for deletion at process exit, so it still exists while
                // the chosen app reads it.
                image.deleteOnExit();
            }
        });
        imageView.setImageBitmap(bitmap);
        dialog.setView(customView);
        dialog.show();
        // The size is set after show(), once the window exists, so the dialog wraps the image
        // instead of taking the default width.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
