/*
 * RecyclerView adapter that shows note images from a list of ImageItem byte arrays. Each bind
 * decodes the bytes into a bitmap and attaches an ImagePreviewClickListener. That listener opens a
 * preview and can remove the item from this same items list, so the list is state shared between
 * the adapter and its listeners.
 */
package app.notes.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadatia.android.notesapp.R;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter {

    /**
     * Backing list; ImagePreviewClickListener removes entries from it directly and then notifies
     * this adapter.
     */
    List<ImageItem> items;
    Context context;
    //Constructor
    public ImageAdapter(List<ImageItem> items, Context context) {
        this.items = items;
        this.context = context;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.image_item_view,parent,false);
        return new ImageViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder imageViewHolder = (ImageViewHolder)holder;
        ImageItem item = items.get(position);
        byte[] imageBytes = item.imageBytes;
        // Decoding is repeated on every bind with no caching; bytes that can't be decoded give a
        // null bitmap.
        Bitmap bmp = BitmapFactory.decodeByteArray(imageBytes,0, imageBytes.length);
        imageViewHolder.imageView.setImageBitmap(bmp);
        // The decoded bitmap is handed over so the preview shows it without decoding again.
        imageViewHolder.imageView.setOnClickListener(new ImagePreviewClickListener(this,imageViewHolder, item, bmp));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    //class for ViewHolder
    public class ImageViewHolder extends RecyclerView.ViewHolder{

        ImageView imageView;
        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);

        }
    }
}
