/*
 * Shows folders in the checklist row layout: the text is the folder name, the checkbox image marks
 * a checked entry, and a cross deletes the folder. Each bind creates DeleteFolderClickListener,
 * FolderSelectClickListener and, for every id except 0, RenameFolderClickListener, each built with
 * this adapter and the row's data. The folders list is kept by reference as the constructor
 * receives it.
 */
package app.notes.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadatia.android.notesapp.R;

import java.util.List;

/**
 * Lists folders as ChecklistItem rows. hostKind decides which screen a selected folder is applied
 * to.
 */
public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.ItemViewHolder> {
    // View lookup cache
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView text;
        public ImageView checkbox;
        public ImageView crossButton;

        public ItemViewHolder(View itemView) {
            super(itemView);

            text = itemView.findViewById(R.id.text);
            checkbox =  itemView.findViewById(R.id.checkbox);
            crossButton = itemView.findViewById(R.id.cross_button);
        }
    }

    //Attributes
    public NotesDatabaseHelper dbHelper;
    public List<ChecklistItem> folders;
    public Context context;
    /**
     * The adapter's own methods never read callback. It is kept here for code that holds the
     * adapter.
     */
    public FolderDialog callback;
    /**
     * 0 = note editor, 1 = checklist editor, any other value = main screen.
     */
    public int hostKind;

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Get the data model based on position
        ChecklistItem checklistItem = folders.get(position);

        // Set item views based on your views and data model
        TextView textView = holder.text;
        textView.setText(checklistItem.text);
        ImageView imageView = holder.checkbox;
        // Only the drawable switches here. No tint or strike-through is applied, unlike in
        // ChecklistItemAdapter.
        if (checklistItem.checked) {
            imageView.setImageDrawable(context.getDrawable(R.drawable.checkbox_checked));
        } else {
            imageView.setImageDrawable(context.getDrawable(R.drawable.checkbox_blank));
        }
        ImageView cross = holder.crossButton;
        // Id 0 is the no-folder entry: it gets no delete button and, below, no rename listener.
        cross.setVisibility(checklistItem.id == 0 ? View.GONE :View.VISIBLE);
        // A new helper is made on every bind. The listeners read this field when clicked, so they
        // use the latest helper.
        dbHelper = new NotesDatabaseHelper(context);

        // The position is fixed at bind time, and delete and rename use this value rather than the
        // holder's current position.
        holder.crossButton.setOnClickListener(new DeleteFolderClickListener(this, position, checklistItem));

        // Selection gets the holder rather than a position fixed at bind time.
        holder.checkbox.setOnClickListener(new FolderSelectClickListener(this, holder, checklistItem));

        if(checklistItem.id != 0){
            holder.text.setOnClickListener(new RenameFolderClickListener(this, holder, position, checklistItem));
        } else {
            // A reused row may still hold the rename listener of the folder it showed before.
            holder.text.setOnClickListener(null);
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context, while binding loads drawables through the context
        // field.
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflate the custom layout
        View contactView = inflater.inflate(R.layout.checklist_items, parent, false);
        // Return a new holder instance
        return new ItemViewHolder(contactView);
    }

    /**
     * Keeps the given list and dialog by reference. hostKind uses the codes listed on that field.
     */
    public FolderAdapter(List<ChecklistItem> folders,Context context,FolderDialog callback,int hostKind){
        this.folders = folders;
        this.context = context;
        this.callback = callback;
        this.hostKind = hostKind;
    }

    @Override
    public int getItemCount() {
        // folders must not be null. The no-folder entry, when present, counts as a row like any
        // other.
        return folders.size();
    }
}
