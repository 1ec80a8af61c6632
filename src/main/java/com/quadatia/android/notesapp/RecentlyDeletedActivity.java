/*
 * Reads every note row flagged as deleted, lists those deleted less than a month ago, and
 * permanently removes the older ones together with their images and checklist items. Each kept row
 * becomes a NoteRecord with a short preview text and a background colour, added to the list that
 * the adapter shows. An empty list shows a placeholder text instead. A delete-all button asks for
 * confirmation, then removes every deleted row with its images and checklist items and empties the
 * shown list. A banner ad is requested only when a stored preference enables it.
 */
package com.quadatia.android.notesapp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.notes.ui.NoteRecord;
import app.notes.ui.NotesDatabaseHelper;
import app.notes.ui.DeletedNotesAdapter;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RecentlyDeletedActivity extends AppCompatActivity {

    public List<NoteRecord> notes;
    public RecyclerView recyclerView;
    public DeletedNotesAdapter adapter;
    public NotesDatabaseHelper dbHelper;
    /**
     * Shared by the load in onCreate and the delete-all confirmation; each assigns its own query
     * to it and closes it when finished.
     */
    public Cursor cursor;

    public Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recently_deleted);

        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        dbHelper = new NotesDatabaseHelper(this);

        SharedPreferences preferences = getSharedPreferences("shared_prefs", Context.MODE_PRIVATE);
        // The default of false means ads are requested only when the preference has been stored as
        // true.
        if (preferences.getBoolean("show_ads", false)) {

            final AdView adView = findViewById(R.id.adView);
            AdRequest request = new AdRequest.Builder().build();
            adView.loadAd(request);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The banner becomes visible only after an ad has loaded, so a failed request
                    // leaves it as the layout declares it.
                    adView.setVisibility(View.VISIBLE);
                }
            });
        }


        recyclerView = findViewById(R.id.deleted_recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // With a reversed vertical layout the first list entry sits at the bottom, so rows read
        // later from the query appear above earlier ones.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);

        notes = new ArrayList<>();

        // Columns are read by index in the table's declared order: 0 id, 1 title, 2 HTML body, 3
        // edited date, 5 deletion date, 8 checklist flag, 9 lock flag, 12 colour code.
        cursor = dbHelper.getReadableDatabase().rawQuery("SELECT * FROM NOTES_TABLE WHERE NOTE_DELETED = 1", null);

        TextView noNotesText = findViewById(R.id.no_notes_text);
        while (cursor.moveToNext()) {

            // The stored deletion text must match this pattern (day, short month name, year,
            // 12-hour time and AM/PM marker), parsed with the device's default locale.
            SimpleDateFormat simpleDate =  new SimpleDateFormat("dd MMM yyyy hh:mm a");
            Date parsedDate = null;
            // Starts at the current time; a successful parse replaces it with the deletion time
            // plus one month, and Calendar clamps the day, so a note deleted on the 31st before a
            // 30-day month expires on that month's 30th.
            Calendar expiryCalendar = Calendar.getInstance();
            try {
                String deletedDate = cursor.getString(5);
                parsedDate = simpleDate.parse(deletedDate);
                expiryCalendar.setTime(parsedDate);
                expiryCalendar.add(Calendar.MONTH, 1);

            } catch (ParseException e) {
                // A date that cannot be read, e.g. after the device locale changed, counts as
                // deleted now, so the note is listed rather than purged.
                e.printStackTrace();
                expiryCalendar.add(Calendar.MONTH, 1);
            }


            Calendar nowCalendar = Calendar.getInstance();
            nowCalendar.setTime(Calendar.getInstance().getTime());


            // Notes deleted more than a month ago are removed permanently
            if (nowCalendar.getTimeInMillis() < expiryCalendar.getTimeInMillis()) {

                // The preview is chosen in order: lock message, first checklist items, then the
                // plain text of the body.
                String displayContent;

                // The lock flag is tested first, so a locked checklist note also shows only the
                // lock message and none of its content.
                if (cursor.getInt(9) == 1) {
                    displayContent = "This Note is Locked!";
                }
                else if (cursor.getInt(8) == 1) {
                    displayContent = "";
                    // Builds a numbered preview of at most two items from column 1 of the
                    // checklist rows, e.g. items Milk, Eggs, Bread give "1. Milk\n2. Eggs\n"; a
                    // checklist with no items gives an empty preview.
                    Cursor checklistCursor = dbHelper.getChecklistItemsByNoteId(cursor.getInt(0));
                    int count = 0;
                    while(checklistCursor.moveToNext()) {
                        count = count + 1;
                        displayContent = displayContent + count + ". " + checklistCursor.getString(1) + "\n";
                        if (count == 2) {
                            break;
                        }
                    }
                    checklistCursor.close();
                }
                else {
                    // Converting the stored HTML to a Spanned and then to a String drops the
                    // markup, so the preview shows plain text only.
                    Spanned spanned = Html.fromHtml(cursor.getString(2));
                    displayContent = spanned.toString();
                }

                int color;
                // Codes 1 to 9 select a palette colour; any other value, including 0, falls back
                // to the default background colour.
                switch (cursor.getInt(12)) {
                    case 1:
                        color = getResources().getColor(R.color.bg_Red);
                        break;
                    case 2:
                        color = getResources().getColor(R.color.bg_Orange);
                        break;
                    case 3:
                        color = getResources().getColor(R.color.bg_Yellow);
                        break;
                    case 4:
                        color = getResources().getColor(R.color.bg_Green);
                        break;
                    case 5:
                        color = getResources().getColor(R.color.bg_Blue);
                        break;
                    case 6:
                        color = getResources().getColor(R.color.bg_Grey);
                        break;
                    case 7:
                        color = getResources().getColor(R.color.bg_Pink);
                        break;
                    case 8:
                        color = getResources().getColor(R.color.bg_Purple);
                        break;
                    case 9:
                        color = getResources().getColor(R.color.bg_Brown);
                        break;
                    default:
                        color = getResources().getColor(R.color.bgColor);
                        break;
                }


                // The edited date from column 3 is shown with an "Edited: " prefix; the deletion
                // date is used only for the expiry check.
                notes.add(new NoteRecord(cursor.getInt(0), cursor.getString(1), displayContent,
                        "Edited: " + cursor.getString(3), color));
            }
            else {
                // Expired notes are removed here while the list is built, so they never reach the
                // adapter. Each inner loop repeats its delete until a fresh query for that note id
                // returns no rows.
                dbHelper.deleteNote(String.valueOf(cursor.getInt(0)));
                while(NotesDatabaseHelper.hasRows(dbHelper.getImagesByNoteId(cursor.getInt(0)))) {
                    dbHelper.deleteImagesByNoteId(String.valueOf(cursor.getInt(0)));
                }
                while(NotesDatabaseHelper.hasRows(dbHelper.getChecklistItemsByNoteId(cursor.getInt(0)))) {
                    dbHelper.deleteChecklistItemsByNoteId(String.valueOf(cursor.getInt(0)));
                }
            }

        }
        cursor.close();

        // The check runs after purging, so a screen whose deleted notes have all expired shows the
        // placeholder.
        if(notes.size() == 0) {
            noNotesText.setText("No Deleted Notes.");
            noNotesText.setVisibility(View.VISIBLE);
        }
        else {
            noNotesText.setVisibility(View.GONE);
        }

        // The adapter holds this same list object, which is why clearing it in the delete-all
        // handler empties the display after notifyDataSetChanged.
        adapter = new DeletedNotesAdapter(notes, this);
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);




        TextView delete_all_button = findViewById(R.id.delete_all_button);
        delete_all_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final AlertDialog.Builder builder = new AlertDialog.Builder(RecentlyDeletedActivity.this);
                // The dialog is configured through the builder's setters.
                builder.setMessage("Do you want to delete all Permanently?");
                // Back or a tap outside dismisses the dialog without deleting anything.
                builder.setCancelable(true);
                builder.setPositiveButton("Delete All",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                        // The ids come from a new query rather than from the shown list, and each
                        // row is removed with the same three steps as an expired note.
                        cursor = dbHelper.getReadableDatabase().rawQuery("SELECT * FROM NOTES_TABLE WHERE NOTE_DELETED = 1", null);
                        while (cursor.moveToNext()) {
                            dbHelper.deleteNote(String.valueOf(cursor.getInt(0)));
                            while(NotesDatabaseHelper.hasRows(dbHelper.getImagesByNoteId(cursor.getInt(0)))) {
                                dbHelper.deleteImagesByNoteId(String.valueOf(cursor.getInt(0)));
                            }
                            while(NotesDatabaseHelper.hasRows(dbHelper.getChecklistItemsByNoteId(cursor.getInt(0)))) {
                                dbHelper.deleteChecklistItemsByNoteId(String.valueOf(cursor.getInt(0)));
                            }
                        }
                        cursor.close();

                        Toast.makeText(RecentlyDeletedActivity.this, "Deleted Permanently", Toast.LENGTH_SHORT).show();
                        // The list is cleared only after the database deletes finish, and the
                        // adapter is then told to redraw.
                        notes.clear();
                        adapter.notifyDataSetChanged();
                    }
                });

                builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                final AlertDialog dialog = builder.create();

                // getButton returns the buttons only once the dialog's views exist, so their
                // colour is set when the dialog is shown.
                dialog.setOnShowListener( new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface arg0) {
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.Yellow));
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Yellow));
                    }
                });

                dialog.show();
            }
        });



    }

}
