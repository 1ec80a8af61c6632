/*
 * Checks MainActivity and the splash screen against their rules. These cover list order, previews
 * and search, picking a folder and the folder dialog, row menus, first-run tips, toolbar links,
 * and the review and ads counters kept in the shared_prefs preferences. Helpers insert notes
 * directly into the database, launch a fresh MainActivity (each launch counts as an app start for
 * the counters), and idle the main looper before reading views so posted updates have landed. The
 * tall w400dp-h1600dp screen keeps every row these tests read laid out, so its view holder exists.
 */
package com.quadatia.android.notesapp;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.SystemClock;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.notes.ui.FolderAdapter;
import app.notes.ui.NotesDatabaseHelper;

import com.google.android.gms.ads.internal.client.MobileAdsSettingManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The main screen and the rules its jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class MainScreenTest {
    /**
     * The three first-run tip texts in the order they appear; tip finds each one by its text in
     * the window.
     */
    private static final String[] TIPS = {"Create a new Note or Checklist.",
            "- Backup/Restore your Notes. \n- Recently Deleted Folder", "Click on 'All' to Categories Notes in Folders"};
    private Context ctx;
    private NotesDatabaseHelper db;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        db = new NotesDatabaseHelper(ctx);
        // The same preferences file the activity keeps its counters in; Robolectric clears app
        // state between tests, so each test starts from defaults.
        prefs = ctx.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Inserts a note with the trash and reminder flags off, no reminder date, no password or PIN,
     * and colour 0. Type 1 makes a checklist, and folder 0 means no folder.
     */
    private long note(String title, String body, String date, int type, int locked, int folder) {
        return db.insertNote(title, body, date, 0, 0, "no_date", type, locked, null, null, 0, folder);
    }

    /**
     * Each call builds a new activity, so each one counts as another launch for the review and ads
     * counters.
     */
    private MainActivity launch() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return a;
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    private static View row(RecyclerView list, int pos) {
        // Idles first so that any pending list refresh is applied before the holder is looked up;
        // a row with no holder makes this throw.
        idle();
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static List<String> column(MainActivity a, int id) {
        RecyclerView list = a.findViewById(R.id.recycler_view);
        List<String> out = new ArrayList<>();
        // Reads one text field from every row, which gives the list's order as shown.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) out.add(text(row(list, i), id));
        return out;
    }

    private static void search(MainActivity a, String query) {
        ((SearchView) a.findViewById(R.id.search_bar)).setQuery(query, false);
        idle();
    }

    private static Dialog openFolders(MainActivity a) {
        a.findViewById(R.id.folder).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void addFolder(Dialog d, String name) {
        ((EditText) d.findViewById(R.id.folder_name)).setText(name);
        d.findViewById(R.id.add_new).performClick();
        idle();
    }

    private static View folderRow(Dialog d, int pos) {
        return row(d.findViewById(R.id.folders_recycler_view), pos);
    }

    private static Intent started(Activity a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Checks the target class by name and returns the intent so its extras can be read; a null
        // intent fails with a null pointer.
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    private static void rowMenu(MainActivity a, int pos, int itemId) {
        row(a.findViewById(R.id.recycler_view), pos).findViewById(R.id.options_image_view).performClick();
        // Runs the popup item by its id, as a tap on it would.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    private static View tip(MainActivity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the string, ignoring case;
        // null means the tip is not shown.
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    private static void press(AlertDialog d, int button) {
        d.getButton(button).performClick();
        idle();
    }

    private static AlertDialog shownDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null when no dialog is showing, so tests can assert that none opened; a showing dialog
        // that is not an AlertDialog would fail the cast.
        return d != null && d.isShowing() ? (AlertDialog) d : null;
    }

    @Test
    public void splashStartsAdsThenOpensMainAfter800ms() {
        MobileAdsSettingManager ads = MobileAdsSettingManager.getInstance();
        ads.isInitialized = false; // as in a fresh process
        // The delay is measured from before setup, so the looper is moved to 799 ms after start:
        // nothing is started yet, and one more millisecond starts MainActivity.
        long start = SystemClock.uptimeMillis();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Ads are initialised during setup, before any delay passes.
        assertTrue(ads.isInitialized);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(start + 799 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        started(splash.get(), MainActivity.class);
        // The splash finishes itself after starting the main screen.
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void listShowsRowsAndTapOpensEditorByType() {
        TextView empty = launch().findViewById(R.id.no_notes_text);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No Notes to Show.", empty.getText().toString());
        // This note has its reminder flag set, an HTML body and colour 5, which shows as the blue
        // background. The third note has its trash flag set and must not be listed.
        long n = db.insertNote("Shop", "<b>milk</b> &amp; eggs", "05 Mar 2021 10:15 AM", 0, 1, "x", 0, 0, null, null, 5, 0);
        long c = note("List", "", "06 Mar 2021 10:15 AM", 1, 0, 0);
        db.insertNote("Gone", "x", "04 Mar 2021 10:15 AM", 1, 0, "no_date", 0, 0, null, null, 0, 0);
        MainActivity a = launch();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = row(list, 0), second = row(list, 1);
        assertEquals("Shop", text(first, R.id.title_text));
        // The body is rendered from HTML, so the tags vanish and the entity becomes an ampersand.
        assertEquals("milk & eggs", text(first, R.id.body_text));
        assertEquals("Edited: 05 Mar 2021 10:15 AM", text(first, R.id.date_text_view));
        assertEquals(ctx.getColor(R.color.bg_Blue), ((ColorDrawable) first.getBackground()).getColor());
        // The bell follows the reminder flag, and the check box marks checklist rows only.
        assertEquals(View.VISIBLE, first.findViewById(R.id.notification_on_icon).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.check_box).getVisibility());
        assertEquals(View.INVISIBLE, second.findViewById(R.id.notification_on_icon).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.check_box).getVisibility());
        first.performClick();
        // The note type decides which editor opens, and the id extra carries the row id.
        assertEquals(n, started(a, CreateNoteActivity.class).getIntExtra("id", -1));
        second.performClick();
        assertEquals(c, started(a, CreateChecklistActivity.class).getIntExtra("id", -1));
    }

    @Test
    public void searchFiltersByTitleOrBody() {
        note("Shopping", "milk", "01 Jan 2021 10:00 AM", 0, 0, 0);
        note("Work", "report", "02 Jan 2021 10:00 AM", 0, 0, 0);
        MainActivity a = launch();
        // repo matches the body of Work only.
        search(a, "repo");
        assertEquals(asList("Work"), column(a, R.id.title_text));
        search(a, "");
        assertEquals(asList("Shopping", "Work"), column(a, R.id.title_text));
    }

    @Test
    public void pickingAFolderFiltersTheListAndSetsTheLabel() {
        note("Loose", "x", "01 Jan 2021 10:00 AM", 0, 0, 0);
        MainActivity a = launch();
        Dialog d = openFolders(a);
        addFolder(d, "Work");
        // Inserted after launch into folder 1; choosing that folder reloads the list, so this note
        // appears and Loose does not.
        note("In work", "y", "02 Jan 2021 10:00 AM", 0, 0, 1);
        // Row 0 is the no-folder entry, so the folder just added is row 1.
        folderRow(d, 1).findViewById(R.id.checkbox).performClick();
        idle();
        assertFalse(d.isShowing());
        assertEquals("Work", ((TextView) a.findViewById(R.id.folder_label)).getText().toString());
        assertEquals(asList("In work"), column(a, R.id.title_text));
        assertEquals("Work folder", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void roundButtonMenuOpensEditorInTheFolderShown() {
        MainActivity a = launch();
        Dialog d = openFolders(a);
        addFolder(d, "Work");
        folderRow(d, 1).findViewById(R.id.checkbox).performClick();
        idle();
        // Both popup entries, note and checklist, pass the folder being shown as folder_id.
        for (int i = 0; i < 2; i++) {
            a.findViewById(R.id.create_note_icon).performClick();
            PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
            shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
            Intent in = started(a, i == 0 ? CreateNoteActivity.class : CreateChecklistActivity.class);
            assertEquals(1, in.getIntExtra("folder_id", -1));
        }
    }

    @Test
    public void rowMenuDeletesToTrashAndSharesOnlyUnlocked() {
        // The body mixes tags, an entity and a line break, and the share text must turn them into
        // plain text with a newline. The reminder flag is on with a future date.
        long n = db.insertNote("Shop", "<b>Milk</b> &amp; bread<br>eggs", "01 Jan 2021 10:00 AM", 0, 1, "01 Jan 2099 10:00 AM", 0, 0, null, null, 0, 0);
        note("Secret", "pin", "02 Jan 2021 10:00 AM", 0, 1, 0);
        AlarmManager alarms = ctx.getSystemService(AlarmManager.class);
        // Schedules an alarm whose request code is the note's id, so the assertion at the end
        // shows that deleting the note cancelled it.
        alarms.set(AlarmManager.RTC_WAKEUP, 4_000_000_000_000L, PendingIntent.getBroadcast(ctx, (int) n,
                new Intent(ctx, NotificationReceiver.class), PendingIntent.FLAG_IMMUTABLE));
        MainActivity a = launch();
        rowMenu(a, 0, R.id.share);
        Intent send = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Shop:\n\nMilk & bread\neggs", send.getStringExtra(Intent.EXTRA_TEXT).trim());
        rowMenu(a, 1, R.id.share);
        // A locked note starts nothing and shows a toast instead.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("Unlock the Note to share!", ShadowToast.getTextOfLatestToast());
        // Delete takes the note out of the list and out of search results, yet its row remains
        // with the trash flag set and the reminder flag cleared.
        rowMenu(a, 0, R.id.delete);
        assertEquals(asList("Secret"), column(a, R.id.title_text));
        search(a, "milk");
        assertEquals(asList(), column(a, R.id.title_text));
        search(a, "");
        assertEquals(asList("Secret"), column(a, R.id.title_text));
        Cursor c = db.getNote((int) n);
        assertTrue(c.moveToFirst());
        assertEquals(1, c.getInt(4));
        assertEquals(0, c.getInt(6));
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void rateDialogOnReviewTimeEight() {
        // At 8 the launch shows the rate dialog; the positive button closes it and shows the toast
        // checked below.
        prefs.edit().putInt("review_time", 8).commit();
        launch();
        AlertDialog rate = shownDialog();
        press(rate, DialogInterface.BUTTON_POSITIVE);
        assertFalse(rate.isShowing());
        assertEquals("Sorry, A problem occurred while reviewing. you can review us on Play Store!",
                ShadowToast.getTextOfLatestToast());
        launch();
        // Neutral resets the counter to 0, so the dialog waits until the count climbs back to 8.
        press(shownDialog(), DialogInterface.BUTTON_NEUTRAL);
        assertEquals(0, prefs.getInt("review_time", -1));
        prefs.edit().putInt("review_time", 8).commit();
        launch();
        // Negative leaves the counter at 8, yet the next launch shows no dialog, so the refusal is
        // stored apart from the counter.
        press(shownDialog(), DialogInterface.BUTTON_NEGATIVE);
        launch();
        assertNull(shownDialog());
        assertEquals(8, prefs.getInt("review_time", -1));
    }

    @Test
    public void adsOnTheNinthLaunchShowBannerAndInterstitialBeforeTrash() {
        // A stored count of 9 is the ninth-launch case: the banner shows, an interstitial is
        // loaded, and opening Recently Deleted still starts that screen.
        prefs.edit().putInt("show_ads_count", 9).commit();
        MainActivity a = launch();
        assertEquals(View.VISIBLE, a.findViewById(R.id.adView).getVisibility());
        assertNotNull(a.interstitialAd);
        ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.recently_deleted, 0);
        started(a, RecentlyDeletedActivity.class);
    }

    @Test
    public void firstRunTipsShowOnceEach() {
        MainActivity a = launch();
        // Tips appear one at a time: the current one is present and the next absent, and clicking
        // the tip's parent dismisses it and brings up the next.
        for (int i = 0; i < TIPS.length; i++) {
            View shown = tip(a, TIPS[i]);
            assertNotNull(TIPS[i], shown);
            if (i + 1 < TIPS.length) assertNull(tip(a, TIPS[i + 1]));
            ((View) shown.getParent()).performClick();
            idle();
            assertNull(tip(a, TIPS[i]));
        }
        // A second launch shows none of them, so each dismissal is stored and not kept only in the
        // activity.
        MainActivity again = launch();
        for (String t : TIPS) assertNull(t, tip(again, t));
    }

    @Test
    public void toolbarMenuOpensBackupAndRecentlyDeleted() {
        MainActivity a = launch();
        Toolbar bar = a.findViewById(R.id.toolbar);
        assertEquals("Backup/Restore", bar.getMenu().findItem(R.id.backup_restore).getTitle().toString());
        bar.getMenu().performIdentifierAction(R.id.backup_restore, 0);
        started(a, BackupRestoreActivity.class);
        assertEquals("Recently Deleted", bar.getMenu().findItem(R.id.recently_deleted).getTitle().toString());
        bar.getMenu().performIdentifierAction(R.id.recently_deleted, 0);
        started(a, RecentlyDeletedActivity.class);
    }

    // Rule: date order (oldest first, by time not text) and the checklist and locked previews
    @Test
    public void listIsOldestFirstWithChecklistAndLockedPreviews() {
        long c = note("C", "", "01 Feb 2021 09:00 AM", 1, 0, 0);
        for (String item : new String[]{"a", "b", "c"}) db.insertChecklistItem(item, (int) c, false);
        note("L", "secret", "15 Jan 2021 01:00 PM", 0, 1, 0);
        note("B", "body", "15 Jan 2021 11:00 AM", 0, 0, 0);
        note("A", "x", "31 Dec 2020 11:59 PM", 0, 0, 0);
        MainActivity a = launch();
        // Sorted as text, the titles would come C, L, B, A, because the date strings start with
        // the day and use a 12-hour clock. Parsed as times they run A, B, L, C.
        assertEquals(asList("A", "B", "L", "C"), column(a, R.id.title_text));
        // A checklist previews its items numbered, and a locked note hides its body behind a fixed
        // message.
        assertEquals(asList("x", "body", "This Note is Locked!", "1. a\n2. b\n"), column(a, R.id.body_text));
    }

    // Rule: the filter trims the query and ignores case; a blank query shows all
    @Test
    public void searchTrimsAndIgnoresCase() {
        note("Buy Milk", "two litres", "01 Jan 2021 10:00 AM", 0, 0, 0);
        note("Call", "ask about MILKSHAKE", "02 Jan 2021 10:00 AM", 0, 0, 0);
        note("Gym", "legs", "03 Jan 2021 10:00 AM", 0, 0, 0);
        MainActivity a = launch();
        // The query is trimmed and compared without case, so it matches Milk in one title and
        // MILKSHAKE in another note's body.
        search(a, "  mILK ");
        assertEquals(asList("Buy Milk", "Call"), column(a, R.id.title_text));
        search(a, "   ");
        assertEquals(asList("Buy Milk", "Call", "Gym"), column(a, R.id.title_text));
    }

    // Rule: review counter: below 8 counts up, above 8 resets to 0, 8 shows the dialog and stays
    @Test
    public void reviewCounter() {
        // Above 8 the counter resets to 0 with no dialog. Below 8 it counts up by one, so 7
        // becomes 8, and the next launch shows the dialog and leaves it at 8.
        prefs.edit().putInt("review_time", 9).commit();
        launch();
        assertEquals(0, prefs.getInt("review_time", -1));
        prefs.edit().putInt("review_time", 7).commit();
        launch();
        assertNull(shownDialog());
        assertEquals(8, prefs.getInt("review_time", -1));
        launch();
        assertNotNull(shownDialog());
        assertEquals(8, prefs.getInt("review_time", -1));
    }

    // Rule: ads counter: show_ads turns on at the ninth launch, not before
    @Test
    public void adsCounterTurnsAdsOnAtTheNinthLaunch() {
        // After launch k of the first eight, the stored count is k+1, so the eighth launch leaves
        // 9. The ninth launch finds 9, turns show_ads on and keeps the count at 9.
        for (int launch = 1; launch <= 8; launch++) {
            MainActivity a = launch();
            assertEquals(launch + 1, prefs.getInt("show_ads_count", 0));
            assertFalse(prefs.getBoolean("show_ads", false));
            assertEquals(View.GONE, a.findViewById(R.id.adView).getVisibility());
        }
        launch();
        assertTrue(prefs.getBoolean("show_ads", false));
        assertEquals(9, prefs.getInt("show_ads_count", 0));
    }

    // Rule: folder dialog: add (empty refused), rename (empty drops it from the list), delete after confirm
    @Test
    public void folderDialogAddRenameDelete() {
        MainActivity a = launch();
        Dialog d = openFolders(a);
        // An empty name is refused with an error and writes no folder row.
        addFolder(d, "");
        assertEquals("Please type a Folder name.", ((EditText) d.findViewById(R.id.folder_name)).getError().toString());
        assertFalse(db.getFolder(1).moveToFirst());
        addFolder(d, "Work");
        addFolder(d, "Home");
        // Row 0 is the no-folder entry, so Work is row 1 and Home is row 2.
        assertEquals("Home", text(folderRow(d, 2), R.id.text));
        folderRow(d, 1).findViewById(R.id.text).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edit_text)).setText(" Play ");
        rename.findViewById(R.id.done_text).performClick();
        Cursor f = db.getFolder(1);
        assertTrue(f.moveToFirst());
        assertEquals("Play", f.getString(1));
        folderRow(d, 2).findViewById(R.id.text).performClick();
        rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edit_text)).setText("  ");
        rename.findViewById(R.id.done_text).performClick();
        RecyclerView folders = d.findViewById(R.id.folders_recycler_view);
        assertEquals(2, folders.getAdapter().getItemCount());
        assertEquals("Play", text(folderRow(d, 1), R.id.text));
        // a row that showed a folder, reused for the no-folder entry, renames nothing
        FolderAdapter adapter = (FolderAdapter) folders.getAdapter();
        // One holder is bound to a folder and then to the no-folder entry. Because the latest
        // dialog is still the earlier rename dialog, the click opened nothing.
        FolderAdapter.ItemViewHolder reused = adapter.createViewHolder(folders, 0);
        adapter.onBindViewHolder(reused, 1);
        adapter.onBindViewHolder(reused, 0);
        reused.text.performClick();
        assertSame(rename, ShadowDialog.getLatestDialog());
        // A note filed in folder 1 shows that deleting the folder does not send its notes to the
        // trash.
        long n = note("Kept", "x", "01 Jan 2021 10:00 AM", 0, 0, 1);
        folderRow(d, 1).findViewById(R.id.cross_button).performClick();
        AlertDialog confirm = shownDialog();
        // The cross only asks for confirmation; the folder stays until the positive button is
        // pressed.
        assertTrue(db.getFolder(1).moveToFirst());
        press(confirm, DialogInterface.BUTTON_POSITIVE);
        assertFalse(db.getFolder(1).moveToFirst());
        assertEquals(1, folders.getAdapter().getItemCount());
        Cursor kept = db.getNote((int) n);
        assertTrue(kept.moveToFirst());
        assertEquals(0, kept.getInt(4));
    }
}
