/*
 * Lists notes that are in the deleted state. Each row shows its title and body, each hidden when
 * empty, and puts the note's tag in the date view. A per-row lookup of the TYPE column decides
 * whether the check box is shown. Tapping a row opens a popup with recover and delete. Recover
 * clears the deleted flag. Delete removes the note row and then its images and checklist items.
 * Both actions drop the entry from the shared list and notify the adapter.
 */
package app.notes.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.quadatia.android.notesapp.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class DeletedNotesAdapter extends RecyclerView.Adapter {

    /**
     * This is the backing list shared with the row listeners, which remove entries from it
     * directly by position.
     */
    public List<NoteRecord> notes;
    public Context context;

    public DeletedNotesAdapter(List<NoteRecord> notes, Context context) {
        this.notes = notes;
        this.context = context;
    }

    public class NoteViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public TextView bodyText;
        public TextView dateText;
        public ImageView optionsImageView;
        public ImageView checkBox;
        public ConstraintLayout noteItemLayout;

        public NoteViewHolder(View itemView) {
            super(itemView);

            noteItemLayout = itemView.findViewById(R.id.note_item);
            titleText = itemView.findViewById(R.id.title_text);
            bodyText = itemView.findViewById(R.id.body_text);
            dateText = itemView.findViewById(R.id.date_text_view);
            optionsImageView = itemView.findViewById(R.id.options_image_view);
            // Rows here have no options icon; the whole row is the tap target instead.
            optionsImageView.setVisibility(View.GONE);
            checkBox = itemView.findViewById(R.id.check_box);

        }


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.notes_item_view, parent, false);
        return new NoteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        NoteRecord note = notes.get(position);

        // This helper is handed to the row's click listener for recover and delete. The TYPE
        // lookup below opens its own separate helper.
        NotesDatabaseHelper databaseHelper = new NotesDatabaseHelper(context);

        // An empty title or body hides its view. The VISIBLE branch is needed because a recycled
        // holder may still carry GONE from an earlier row.
        if (note.title.isEmpty()) {
            ((NoteViewHolder) holder).titleText.setVisibility(View.GONE);
        } else {
            ((NoteViewHolder) holder).titleText.setVisibility(View.VISIBLE);
            ((NoteViewHolder) holder).titleText.setText(note.title);
        }

        if (note.content.isEmpty()) {
            ((NoteViewHolder) holder).bodyText.setVisibility(View.GONE);
        } else {
            ((NoteViewHolder) holder).bodyText.setVisibility(View.VISIBLE);
            ((NoteViewHolder) holder).bodyText.setText(note.content);
        }

        ((NoteViewHolder) holder).dateText.setText(note.tag);

        // column 8 is TYPE: notes with a non-zero type show the check box
        Cursor cursor = new NotesDatabaseHelper(context).getNote(note.id);
        // If the cursor has no row, meaning no note has this id, the check box keeps whatever
        // visibility the recycled holder had.
        if (cursor.moveToNext()) {
            if (cursor.getInt(8) == 0) {
                ((NoteViewHolder) holder).checkBox.setVisibility(View.GONE);
            } else {
                ((NoteViewHolder) holder).checkBox.setVisibility(View.VISIBLE);
            }
        }
        cursor.close();

        ((NoteViewHolder) holder).noteItemLayout.setOnClickListener(new ItemOptionsClickListener(this, holder, databaseHelper, note, position));
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }


    /**
     * Holds the note and the position it had when bound. Positions go stale once rows shift, which
     * is why the removals below also notify a changed range so later rows are bound again.
     */
    private static class ItemOptionsClickListener implements View.OnClickListener {

        private final DeletedNotesAdapter adapter;
        private final RecyclerView.ViewHolder holder;
        private final NotesDatabaseHelper databaseHelper;
        private final NoteRecord note;
        private final int position;

        ItemOptionsClickListener(DeletedNotesAdapter adapter, RecyclerView.ViewHolder holder, NotesDatabaseHelper databaseHelper, NoteRecord note, int position) {
            this.adapter = adapter;
            this.holder = holder;
            this.databaseHelper = databaseHelper;
            this.note = note;
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            PopupMenu popupMenu = new PopupMenu(adapter.context, ((NoteViewHolder) holder).noteItemLayout);
            popupMenu.getMenuInflater().inflate(R.menu.deleted_item_menu, popupMenu.getMenu());

            // The menu listener reads the note, position, helper and adapter back through this
            // listener.
            popupMenu.setOnMenuItemClickListener(new DeleteRecoverMenuItemListener(this));

            popupMenu.show();
        }

        private static class DeleteRecoverMenuItemListener implements PopupMenu.OnMenuItemClickListener {

            private final ItemOptionsClickListener listener;

            DeleteRecoverMenuItemListener(ItemOptionsClickListener listener) {
                this.listener = listener;
            }

            @Override
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()) {

                    case R.id.recover:

                        // The pattern gives day, abbreviated month and year, then two spaces, then
                        // 12-hour time with an AM/PM marker.
                        @SuppressLint("SimpleDateFormat")
                        String deleteDate = new SimpleDateFormat("dd MMM yyyy  hh:mma").format(System.currentTimeMillis());

                        // Passing 0 returns the note to the normal list. The deleted-date column
                        // is overwritten with the current time rather than cleared.
                        listener.databaseHelper.setNoteDeleted(String.valueOf(listener.note.id), 0, deleteDate);

                        // The entry is removed by its bound position. notifyItemRangeChanged then
                        // rebinds the rows that moved up, so their listeners capture their new
                        // positions.
                        listener.adapter.notes.remove(listener.position);
                        listener.adapter.notifyItemRemoved(listener.position);
                        listener.adapter.notifyItemRangeChanged(listener.position, listener.adapter.notes.size());

                        return true;

                    case R.id.delete:
                        // deleteNote returns the number of rows removed, so 0 means no note with
                        // this id was found.
                        int deletedRows = listener.databaseHelper.deleteNote(String.valueOf(listener.note.id));

                        if (deletedRows > 0) {
                            Toast.makeText(listener.adapter.context, "Note deleted.", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(listener.adapter.context, "Note not deleted", Toast.LENGTH_SHORT).show();
                            // When nothing was deleted, this returns before touching images,
                            // checklist items or the list, so the row stays on screen.
                            return true;
                        }

                        // query again after each delete until no rows remain for the note
                        while (NotesDatabaseHelper.hasRows(listener.databaseHelper.getImagesByNoteId(listener.note.id))) {
                            // Each pass removes every matching row. The loop ends when a fresh
                            // query, closed by hasRows, finds none.
                            listener.databaseHelper.deleteImagesByNoteId(String.valueOf(listener.note.id));
                        }

                        while (NotesDatabaseHelper.hasRows(listener.databaseHelper.getChecklistItemsByNoteId(listener.note.id))) {
                            listener.databaseHelper.deleteChecklistItemsByNoteId(String.valueOf(listener.note.id));
                        }

                        // This uses the same removal and rebind as recover, run only after the
                        // linked rows are gone.
                        listener.adapter.notes.remove(listener.position);
                        listener.adapter.notifyItemRemoved(listener.position);
                        listener.adapter.notifyItemRangeChanged(listener.position, listener.adapter.notes.size());

                        return true;
                }

                // Returning false for any other menu id leaves the click unhandled.
                return false;
            }
        }
    }
}
