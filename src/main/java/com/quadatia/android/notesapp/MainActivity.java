/*
 * Builds the app's main screen: a list of the notes that are not deleted, read from the notes
 * database, filtered by the selected folder and by the search field, and sorted by edit date.
 * onCreate sets up the toolbar, the create button, a three-step guided tour, a launch counter that
 * decides when to ask for a rating, and a second launch counter that turns ads on for good once it
 * reaches 9. onStart runs each time the screen becomes visible and rebuilds the whole list from
 * the database, so changes made in other screens show up on return. The interstitial ad loaded in
 * onCreate is stored in a field and shown at most once, when the user opens the recently deleted
 * screen from the options menu.
 */
package com.quadatia.android.notesapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.notes.ui.FolderDialog;
import app.notes.ui.ReviewDoneListener;
import app.notes.ui.InAppReviewClickListener;
import app.notes.ui.FolderNewItemMenuListener;
import app.notes.ui.ReviewResetListener;
import app.notes.ui.NotesAdapter;
import app.notes.ui.NoteRecord;
import app.notes.ui.NotesDatabaseHelper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.play.core.review.ReviewManager;

import me.toptas.fancyshowcase.FancyShowCaseQueue;
import me.toptas.fancyshowcase.FancyShowCaseView;
import me.toptas.fancyshowcase.FocusShape;
import me.toptas.fancyshowcase.internal.AndroidProperties;
import me.toptas.fancyshowcase.internal.FocusedView;
import me.toptas.fancyshowcase.internal.Properties;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {

    //variable declaration
    public Toolbar toolbar;
    public FloatingActionButton createNoteButton;
    public SimpleDateFormat dateFormat;
    public Date currentDate;
    public RecyclerView recyclerView;
    public NotesAdapter notesAdapter;
    public List<NoteRecord> notes;
    public NotesDatabaseHelper dbHelper;
    public SearchView searchView;
    public LinearLayout folderLayout;
    public TextView folderLabel;
    public AdView adView;
    public InterstitialAd interstitialAd;
    public SharedPreferences.Editor prefsEditor;
    public ReviewManager reviewManager;
    public AdRequest adRequest;
    /**
     * Folder filter applied in onStart and passed to the folder dialog; 0 means all folders, so
     * every note passes the folder check.
     */
    public int selectedFolderId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Lets the system dark mode setting choose between the light and dark themes.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setOverflowIcon(getDrawable(R.drawable.ic_baseline_more_vert_24));
        setSupportActionBar(toolbar);
        // The toolbar's default title text is hidden.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        currentDate = Calendar.getInstance().getTime();
        dateFormat = new SimpleDateFormat("dd MMM yyyy  hh:mma");  //display date in format
        searchView = findViewById(R.id.search_bar);
        folderLayout = findViewById(R.id.folder);
        folderLabel = findViewById(R.id.folder_label);
        // Not focusable, so the search field does not take focus when the screen opens;
        // setIconifiedByDefault(false) keeps it shown as a full field rather than collapsing it to
        // an icon.
        searchView.setFocusable(false);
        searchView.setIconifiedByDefault(false);
        createNoteButton = findViewById(R.id.create_note_icon);
        createNoteButton.setOnClickListener(view -> {
            final PopupMenu popup = new PopupMenu(this, createNoteButton);
            popup.getMenuInflater().inflate(R.menu.create_new, popup.getMenu());
            // setForceShowIcon only exists from API 29, so on older versions the popup items
            // appear without icons.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                popup.setForceShowIcon(true);
            }
            // The listener is given this activity so it can act on the chosen item, a note or a
            // checklist.
            popup.setOnMenuItemClickListener(new FolderNewItemMenuListener(this));
            popup.show();
        });

        //showcase view
        Properties firstProps = new Properties(null, null, 0.0, 0, 0, 0, 0, 0, 0, 0, 0, 0, false, false, false, null, 0L, false, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, false, null, null, null, null, null, null, null, -1, 15);
        AndroidProperties firstAndroidProps = new AndroidProperties(null, null, null, null, null, 31);
        firstProps.title = "Create a new Note or Checklist.";
        firstAndroidProps.spannedTitle = null;
        // The first step highlights the create button with the default focus shape; the next two
        // both highlight the whole toolbar with a rounded rectangle.
        firstProps.focusedView = new FocusedView(createNoteButton);
        firstProps.fancyId = "create_new_note";
        FancyShowCaseView firstTarget = new FancyShowCaseView(this, firstProps, firstAndroidProps, null);

        Properties secondProps = new Properties(null, null, 0.0, 0, 0, 0, 0, 0, 0, 0, 0, 0, false, false, false, null, 0L, false, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, false, null, null, null, null, null, null, null, -1, 15);
        AndroidProperties secondAndroidProps = new AndroidProperties(null, null, null, null, null, 31);
        secondProps.title = "- Backup/Restore your Notes. \n- Recently Deleted Folder";
        secondAndroidProps.spannedTitle = null;
        secondProps.fancyId = "backup_restore_notes";
        secondProps.focusedView = new FocusedView(toolbar);
        secondProps.focusShape = FocusShape.ROUNDED_RECTANGLE;
        FancyShowCaseView secondTarget = new FancyShowCaseView(this, secondProps, secondAndroidProps, null);

        Properties thirdProps = new Properties(null, null, 0.0, 0, 0, 0, 0, 0, 0, 0, 0, 0, false, false, false, null, 0L, false, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, false, null, null, null, null, null, null, null, -1, 15);
        AndroidProperties thirdAndroidProps = new AndroidProperties(null, null, null, null, null, 31);
        thirdProps.title = "Click on 'All' to Categories Notes in Folders";
        thirdAndroidProps.spannedTitle = null;
        thirdProps.fancyId = "all_button";
        thirdProps.focusedView = new FocusedView(toolbar);
        thirdProps.focusShape = FocusShape.ROUNDED_RECTANGLE;
        FancyShowCaseView thirdTarget = new FancyShowCaseView(this, thirdProps, thirdAndroidProps, null);

        // The queue shows the steps one after another in the order they are added, starting the
        // next when the current one is dismissed.
        FancyShowCaseQueue sequence = new FancyShowCaseQueue();
        sequence.add(firstTarget);
        sequence.add(secondTarget);
        sequence.add(thirdTarget);
        sequence.show();

        // Rate US popup
        SharedPreferences prefs = getSharedPreferences("shared_prefs", MODE_PRIVATE);
        // One editor is shared by the review counter and the ads counter, so both apply calls
        // below write through the same editor.
        prefsEditor = prefs.edit();
        boolean isReviewDone = prefs.getBoolean("is_review_done", false);
        if (!isReviewDone) {     //if user has not clicked 'no'
            // review_time counts launches from 0 up to 8; when a launch reads exactly 8 the dialog
            // is shown and the count is left as it is here. Example: a new install reads 0 and
            // stores 1, and after eight launches it reads 8, so the ninth launch shows the dialog.
            if (prefs.getInt("review_time", 0) == 8) {
                //pop up dialog
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder
                        .setTitle("Rate Notes App")
                        .setIcon(R.mipmap.ic_launcher)
                        .setMessage("Please take a moment to give us your valuable feedback to improve the App. Thanks for your support!\n(if you have already reviewed it, please click on 'No' button.)")
                        .setCancelable(false)
                        .setPositiveButton("Review it", new InAppReviewClickListener(this))
                        .setNegativeButton("No", new ReviewDoneListener(this))
                        .setNeutralButton("Not Now", new ReviewResetListener(this));

                AlertDialog review = builder.create();
                review.show();
            } else {
                // A value above 8 is put back to 0 so the count restarts instead of never matching
                // 8 again.
                if (prefs.getInt("review_time", 0) < 8) {
                    //incrementing review time
                    prefsEditor.putInt("review_time", prefs.getInt("review_time", 0) + 1);
                } else {
                    //resetting the review time to zero
                    prefsEditor.putInt("review_time", 0);
                }

                prefsEditor.apply();
            }
        }

        // show_ads_count starts at 1 and rises by one per launch; the launch that reads 9 sets
        // show_ads to true, and the flag is never cleared in this code, so ads stay on from then.
        // Example: launches 1 to 8 read 1 to 8 and store 2 to 9, and launch 9 turns ads on.
        if (prefs.getInt("show_ads_count", 1) >= 9) {
            prefsEditor.putBoolean("show_ads", true);
        } else {
            prefsEditor.putInt("show_ads_count", prefs.getInt("show_ads_count", 1) + 1);
        }
        prefsEditor.apply();

        // apply updates the in-memory preferences at once, so the show_ads value written just
        // above is already visible to this read on the same launch.
        if (prefs.getBoolean("show_ads", false)) {
            adView = findViewById(R.id.adView);
            // The banner only becomes visible once an ad has loaded, so nothing is shown when
            // loading fails.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);
                }
            });
            AdRequest.Builder builder = new AdRequest.Builder();
            // The same request is reused for both the banner and the interstitial load.
            adRequest = builder.build();
            adView.loadAd(adRequest);

            String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
            // Loading runs in the background; interstitialAd stays null until the callback fires,
            // and the menu handler checks for null before showing it.
            InterstitialAd.load(this, AD_UNIT_ID, adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            Log.d("ContentValues", adError.toString());
                            interstitialAd = null;
                        }

                        @Override
                        public void onAdLoaded(InterstitialAd it) {
                            interstitialAd = it;
                            Log.i("ContentValues", "onAdLoaded");
                        }
                    });
        }

        // The dialog gets the current folder id and the value 2 under "activity" as arguments
        // before it is shown.
        folderLayout.setOnClickListener(view -> {
            FolderDialog folderDialog = new FolderDialog();
            Bundle args = new Bundle();
            args.putInt("folder_id", selectedFolderId);
            args.putInt("activity", 2);
            folderDialog.setArguments(args);
            folderDialog.show(getSupportFragmentManager(), "Folders  Fragment");
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new database helper is created on each start and closed again once the list has been
        // read.
        dbHelper = new NotesDatabaseHelper(this);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);//increase storing drawing cache view
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Reverse layout with stack-from-end draws the last item at the top, so the list sorted
        // oldest-first below shows the most recent edit first.
        layoutManager.setReverseLayout(true);        //ordering to display downward
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        // The list is rebuilt from scratch on each start, so items from an earlier start are never
        // duplicated.
        notes = new ArrayList<>();
        NoteRecord record;
        Resources resources;
        int colorID;

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Columns are read by position below: 0 id, 1 title, 2 body HTML, 3 edit date, 8 checklist
        // flag, 9 locked flag, 12 colour code, 13 folder id; column 4 must also be 0 for a row to
        // be listed.
        Cursor cursor = db.rawQuery("select * from NOTES_TABLE WHERE NOTE_DELETED = 0", null);
        String data;
        TextView noNotesText = findViewById(R.id.no_notes_text);
        while (cursor.moveToNext()) {
            if (cursor.getInt(4) == 0) {
                if (cursor.getInt(13) == selectedFolderId || selectedFolderId == 0) {
                    data = "";
                    //if locked is yes
                    if (cursor.getInt(9) == 1) {
                        data = "This Note is Locked!";
                    } else {
                        if (cursor.getInt(8) == 1) {
                            //only if it's checklist
                            Cursor cursor1 = dbHelper.getChecklistItemsByNoteId(cursor.getInt(0));
                            int count = 0;
                            while (cursor1.moveToNext()) {
                                count++;
                                data = data + count + ". " + cursor1.getString(1) + "\n";
                                // The checklist preview holds at most two numbered items, for
                                // example "1. milk\n2. eggs\n"; a checklist with no items gives an
                                // empty preview.
                                if (count == 2) {
                                    break;
                                }
                            }
                            cursor1.close();
                        } else {
                            // The body is stored as HTML, so it is turned into plain text for the
                            // preview.
                            data = Html.fromHtml(cursor.getString(2)).toString();
                        }
                    }

                    // Colour codes 1 to 9 each choose a background colour; any other value,
                    // including 0, uses the default background.
                    switch (cursor.getInt(12)) {
                        case 1:
                            resources = getResources();
                            colorID = R.color.bg_Red;
                            break;
                        case 2:
                            resources = getResources();
                            colorID = R.color.bg_Orange;
                            break;
                        case 3:
                            resources = getResources();
                            colorID = R.color.bg_Yellow;
                            break;
                        case 4:
                            resources = getResources();
                            colorID = R.color.bg_Green;
                            break;
                        case 5:
                            resources = getResources();
                            colorID = R.color.bg_Blue;
                            break;
                        case 6:
                            resources = getResources();
                            colorID = R.color.bg_Grey;
                            break;
                        case 7:
                            resources = getResources();
                            colorID = R.color.bg_Pink;
                            break;
                        case 8:
                            resources = getResources();
                            colorID = R.color.bg_Purple;
                            break;
                        case 9:
                            resources = getResources();
                            colorID = R.color.bg_Brown;
                            break;
                        default:
                            resources = getResources();
                            colorID = R.color.bgColor;
                            break;
                    }
                    // The edit date is stored with an "Edited: " prefix in the record's tag; the
                    // comparator relies on that prefix.
                    record = new NoteRecord(cursor.getInt(0), cursor.getString(1), data, "Edited: " + cursor.getString(3), resources.getColor(colorID));
                    notes.add(record);
                }
            }
        }
        cursor.close();
        dbHelper.close();

        // An empty list, whether caused by no notes, the folder filter or every note being locked
        // out by column 4, shows the placeholder text instead.
        if (notes.size() == 0) {
            noNotesText.setText("No Notes to Show.");
            noNotesText.setVisibility(View.VISIBLE);
        } else {
            noNotesText.setVisibility(View.GONE);
        }
        // Sorts records oldest first by the date in their tag; null records sort after non-null
        // ones, and a tag whose date cannot be parsed compares as equal (0).
        Comparator<NoteRecord> comparator = (noteRecord, t1) -> {
            int mReturnVal = 0;
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.ENGLISH);
            if (noteRecord != null && t1 != null) {
                try {
                    // substring(8) drops the 8-character "Edited: " prefix, leaving only the date
                    // text to parse.
                    Date noteDate = sdf.parse(noteRecord.tag.substring(8));
                    Date t1Date = sdf.parse(t1.tag.substring(8));
                    // A null parse result sorts after a real date, in the same way a null record
                    // does.
                    if (noteDate == null) {
                        mReturnVal = (t1Date == null) ? 0 : 1;
                    } else {
                        if (t1Date != null) {
                            mReturnVal = noteDate.compareTo(t1Date);
                        } else {
                            mReturnVal = -1;
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else if (noteRecord != null) {
                mReturnVal = -1;
            } else {
                if (t1 != null) {
                    mReturnVal = 1;
                } else {
                    mReturnVal = 0;
                }
            }
            return mReturnVal;
        };
        // If the sort throws an IllegalArgumentException it is only logged, and the list is shown
        // in whatever order it has at that point.
        try {
            Collections.sort(notes, comparator);
        } catch (IllegalArgumentException ex) {
            Log.i("ERROR", "" + ex);
        }

        // The adapter gets the same list that was just sorted, and its filter narrows that list as
        // the search text changes.
        notesAdapter = new NotesAdapter(notes, this);
        recyclerView.setAdapter(notesAdapter);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false on submit leaves the default search view handling in place;
                // filtering already happens on every change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every change to the text, including clearing it, is passed to the adapter's
                // filter.
                if (newText != null) {
                    notesAdapter.getFilter().filter(newText);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.main_activity_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.backup_restore:
                startActivity(new Intent(this, BackupRestoreActivity.class));
                return true;
            case R.id.recently_deleted:
                Intent deletedIntent;
                // The interstitial is shown first and then the deleted-notes screen is started,
                // whether or not an ad was ready.
                if (interstitialAd != null) {
                    interstitialAd.show(this);
                    // An interstitial shows once, so it is not kept for the next visit.
                    interstitialAd = null;
                    deletedIntent = new Intent(this, RecentlyDeletedActivity.class);
                } else {
                    deletedIntent = new Intent(this, RecentlyDeletedActivity.class);
                }
                startActivity(deletedIntent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
