/*
 * Shows notes in a RecyclerView and supports search, opening a note, and deleting or sharing one
 * from a row menu. Each bind reads the note's database row to decide whether the reminder and
 * checkbox icons show. On tap, the same row decides whether the note opens in the plain editor or
 * the checklist editor. Search refills the shown items list in place from the allItems snapshot,
 * while delete removes the note from both lists and marks it deleted in the database.
 */
package app.notes.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.quadatia.android.notesapp.CreateChecklistActivity;
import com.quadatia.android.notesapp.CreateNoteActivity;
import com.quadatia.android.notesapp.NotificationReceiver;
import com.quadatia.android.notesapp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class NotesAdapter extends RecyclerView.Adapter implements Filterable {

    /**
     * The list being shown; the filter clears and refills this same object, so a caller that
     * passed it in sees its contents change.
     */
    public List<NoteRecord> items;
    /**
     * Search source; each filtered result is drawn from this list, never from items.
     */
    public List<NoteRecord> allItems;
    /**
     * Used for database helpers, starting activities, toasts and the alarm service; inflation uses
     * the parent's context instead.
     */
    public Context context;

    public NotesAdapter(List<NoteRecord> items, Context context) {
        this.items = items;
        // The filter searches this copy taken once here; a row-menu delete removes the note from
        // both lists, so it does not come back through the search.
        this.allItems = new ArrayList<>(items);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notes_item_view, parent, false);

        return new NoteViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // bind data with the view item here

        NoteRecord note = items.get(position);
        // Views are recycled, so after an earlier note hid the title or body, the else branches
        // must make it visible again; an empty title or body hides its view.
        if (note.title.isEmpty() ) ((NoteViewHolder)holder).titleText.setVisibility(View.GONE);
        else {
            ((NoteViewHolder)holder).titleText.setVisibility(View.VISIBLE);
            ((NoteViewHolder)holder).titleText.setText(note.title);
        }

        if (note.content.isEmpty()) ((NoteViewHolder)holder).bodyText.setVisibility(View.GONE);
        else {
            ((NoteViewHolder)holder).bodyText.setVisibility(View.VISIBLE);
            ((NoteViewHolder)holder).bodyText.setText(note.content);
        }

        ((NoteViewHolder)holder).noteItemLayout.setBackgroundColor(note.color);

        ((NoteViewHolder)holder).dateText.setText(note.tag);

        // Check if reminder for this note is set or not and we can show a ring if reminder is running on this note

        Cursor reminderCursor = new NotesDatabaseHelper(context).getNote(note.id);
        // Column 6 of the note's row is taken as the reminder flag; a missing row gives 0, and any
        // value other than 1 hides the icon.
        int isReminderSet = reminderCursor.moveToNext() ? reminderCursor.getInt(6) : 0;
        reminderCursor.close();

        if(isReminderSet == 1) ((NoteViewHolder)holder).notificationIcon.setVisibility(View.VISIBLE);
        else((NoteViewHolder)holder).notificationIcon.setVisibility(View.INVISIBLE);

        // Check if we need to display a check box icon here or not

        Cursor checkCursor = new NotesDatabaseHelper(context).getNote(note.id);

        if(checkCursor.moveToNext()){

            // A zero in column 8 hides the checkbox icon, and any other value shows it; with no
            // row, the icon keeps whatever visibility the recycled view last had.
            if(checkCursor.getInt(8) == 0 ) ((NoteViewHolder)holder).checkBox.setVisibility(View.GONE);
            else ((NoteViewHolder)holder).checkBox.setVisibility(View.VISIBLE);
        }
        checkCursor.close();

        // One helper is shared by the row's options listener and tap listener; every bind creates
        // new helpers.
        NotesDatabaseHelper dbHelper = new NotesDatabaseHelper(context);

        ((NoteViewHolder)holder).optionsImage.setOnClickListener(new NoteOptionsClickListener(this, dbHelper, note, holder, position));

        ((NoteViewHolder)holder).noteItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent;

                Cursor cursor = dbHelper.getNote(note.id);

                if(cursor.moveToNext()){

                    // The same column 8 test picks the editor: 0 opens the plain note editor, and
                    // anything else opens the checklist editor; both get the note id as the "id"
                    // extra, and nothing opens if the row is gone.
                    if(cursor.getInt(8) == 0){

                        intent = new Intent(context, CreateNoteActivity.class);
                        intent.putExtra("id", note.id);
                        context.startActivity(intent);
                    } else {

                        // open the checklist activity
                        intent = new Intent(context, CreateChecklistActivity.class);
                        intent.putExtra("id", note.id);
                        context.startActivity(intent);
                    }
                }
                cursor.close();
            }
        });
    }

    /**
     * Caches the row's views once at creation so binding avoids repeated lookups.
     */
    public class NoteViewHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout noteItemLayout;
        public TextView titleText, bodyText, dateText;
        public ImageView optionsImage, notificationIcon, checkBox;

        public NoteViewHolder(View view) {
            super(view);
            this.noteItemLayout = view.findViewById(R.id.note_item);
            this.titleText = view.findViewById(R.id.title_text);
            this.bodyText = view.findViewById(R.id.body_text);
            this.dateText = view.findViewById(R.id.date_text_view);
            this.optionsImage = view.findViewById(R.id.options_image_view);

            this.notificationIcon = view.findViewById(R.id.notification_on_icon);
            this.checkBox = view.findViewById(R.id.check_box);

        }
    }

    // Creating a filter

    public Filter filter = new Filter() {
        @Override
        public FilterResults performFiltering(CharSequence constraint) {

            List <NoteRecord> filteredList = new ArrayList<>();

            // A null or empty query brings back every note in allItems.
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(allItems);

            } else {

                // The query and each title and body are lowercased and trimmed before a substring
                // test; for example, "  Milk " becomes "milk", which is found in "buy milk" from
                // the title "Buy milk".
                String filterPattern = constraint.toString().toLowerCase().trim();

                for(NoteRecord item : allItems){

                    if(item.title.toLowerCase().trim().contains(filterPattern) || item.content.toLowerCase().trim().contains(filterPattern)){

                        filteredList.add(item);
                    }
                }
            }

            FilterResults filterResults = new FilterResults();
            // Only values is set; publishResults reads nothing else.
            filterResults.values = filteredList;

            return filterResults;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {

            // performFiltering runs on a worker thread, but this runs on the UI thread, so the
            // shown list is only changed here.
            items.clear();
            items.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };

    @Override
    public Filter getFilter() {return filter;}

    /**
     * Opens a popup menu for one row, offering delete and share; it holds the note and the adapter
     * position captured at bind time.
     */
    private class NoteOptionsClickListener implements View.OnClickListener {

        private final NotesAdapter adapter;
        private final NotesDatabaseHelper dbHelper;
        private final NoteRecord note;
        private final RecyclerView.ViewHolder holder;
        /**
         * Kept current by rebinding: the delete branch notifies a changed range so the rows after
         * a removed one get new listeners with shifted positions.
         */
        private final int position;

        public NoteOptionsClickListener(NotesAdapter adapter, NotesDatabaseHelper dbHelper, NoteRecord note, RecyclerView.ViewHolder holder, int position) {
            this.adapter = adapter;
            this.dbHelper = dbHelper;
            this.note = note;
            this.holder = holder;
            this.position = position;
        }

        @Override
        public void onClick(View v) {


            // Queried when the menu opens, so share reads the row as it was then; the dismiss
            // listener below closes it.
            Cursor cursor = dbHelper.getNote(note.id);

            PopupMenu popupMenu = new PopupMenu(adapter.context, ((NoteViewHolder)holder).optionsImage);

            popupMenu.getMenuInflater().inflate(R.menu.item_menu, popupMenu.getMenu());

            // The cursor is handed to the menu listener, which reads the note from it when sharing
            popupMenu.setOnMenuItemClickListener(new NoteOptionsMenuListener(this, cursor));
            // The menu closes after any choice, or with none, so the cursor is closed then.
            popupMenu.setOnDismissListener(menu -> cursor.close());

            popupMenu.show();
        }

        private class NoteOptionsMenuListener implements PopupMenu.OnMenuItemClickListener {

            private final NoteOptionsClickListener clickListener;
            private final Cursor cursor;

            public NoteOptionsMenuListener(NoteOptionsClickListener clickListener, Cursor cursor) {
                this.clickListener = clickListener;
                this.cursor = cursor;
            }

            @Override
            public boolean onMenuItemClick(MenuItem item) {

                String deletedOn, stringContent;
                PendingIntent pendingIntent;
                Intent sendIntent;
                int counter;

                // Formats the current time as day, short month name, four-digit year and 12-hour
                // time with an AM/PM marker; only the delete branch stores it.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a");
                deletedOn = simpleDateFormat.format(System.currentTimeMillis());

                switch (item.getItemId()){

                    case R.id.delete:

                        // Mark the note as deleted
                        clickListener.dbHelper.setNoteDeleted(String.valueOf(clickListener.note.id), 1,deletedOn);

                        // Remove reminder if it is on

                        clickListener.dbHelper.updateReminder(String.valueOf(clickListener.note.id), 0, "no_date");
                        // Cancelling needs a PendingIntent equal to the scheduled one, with the
                        // same receiver intent and the note id as request code; otherwise the
                        // alarm stays set.
                        Intent i = new Intent(clickListener.adapter.context, NotificationReceiver.class);
                        // Newer Android versions require a mutability flag on PendingIntents,
                        // hence FLAG_IMMUTABLE alongside FLAG_UPDATE_CURRENT.
                        pendingIntent = PendingIntent.getBroadcast(clickListener.adapter.context, clickListener.note.id, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        AlarmManager alarmManager = (AlarmManager) clickListener.adapter.context.getSystemService(Context.ALARM_SERVICE);
                        alarmManager.cancel(pendingIntent);

                        Toast.makeText(clickListener.adapter.context, "Note deleted.", Toast.LENGTH_SHORT).show();

                        // Now remove this item from the UI

                        clickListener.adapter.items.remove(position);
                        // Removed by object rather than by index, because when a search is active
                        // the note's place in allItems differs from its position in items.
                        clickListener.adapter.allItems.remove(clickListener.note);
                        clickListener.adapter.notifyItemRemoved(position);
                        // Rebinds every row from the deleted position on so their listeners get
                        // new positions; for example, deleting position 2 when 4 items remain
                        // rebinds from row 2 onward.
                        clickListener.adapter.notifyItemRangeChanged(position, clickListener.adapter.items.size());

                        break;

                    case R.id.share:

                        // With no row, nothing is shared and no message appears.
                        if(cursor.moveToNext()){

                            // A nonzero column 9 blocks sharing and shows the unlock message
                            // instead.
                            if(cursor.getInt(9) == 0 ){

                                // The shared text starts with column 1 followed by a colon and a
                                // newline.
                                stringContent = cursor.getString(1) + ":\n";

                                // Only a column 8 value of exactly 1 is treated as a checklist
                                // here; otherwise the column 2 body is turned from HTML into plain
                                // text.
                                if(cursor.getInt(8) == 1){

                                    // Means this is a checklist so handle it
                                    Cursor checklistItems = clickListener.dbHelper.getChecklistItemsByNoteId(cursor.getInt(0));

                                    // Items are numbered from 1 on their own lines; for example, a
                                    // title "Groceries" with items "Milk" and "Eggs" gives
                                    // "Groceries:\n\n1. Milk\n2. Eggs".
                                    counter = 0;
                                    while(checklistItems.moveToNext()){

                                        counter++;
                                        stringContent = stringContent + "\n" + counter + ". " + checklistItems.getString(1);
                                    }
                                    checklistItems.close();
                                } else{
                                    // Means this is a normal note so handle it

                                    stringContent = stringContent + "\n" + Html.fromHtml(cursor.getString(2)).toString();
                                }

                                // Sends the text as a plain ACTION_SEND intent so the system lets
                                // the user pick a target app.
                                sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                sendIntent.setType("text/plain");
                                sendIntent.putExtra(Intent.EXTRA_TEXT, stringContent);
                                clickListener.adapter.context.startActivity(sendIntent);
                            } else Toast.makeText(clickListener.adapter.context, "Unlock the Note to share!", Toast.LENGTH_SHORT).show();
                        }

                        break;
                    default:
                        // Unknown menu items report the click as not handled.
                        return false;
                }
                return true;
            }
        }
    }
}
