/*
 * Fires NotificationReceiver directly, as an alarm would, and checks the notification it posts,
 * the screen that notification opens, and the reminder columns of the note. Each note is inserted
 * with the reminder on at WHEN, with type 0 for a plain note and 1 for a checklist. fire() looks
 * up the notification posted under the note id and returns the intent held by its content
 * PendingIntent. Rows are read by column position: 6 is the reminder flag and 7 the reminder date.
 */
package com.quadatia.android.notesapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.PowerManager;

import app.notes.ui.NotesDatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;

/** The reminder's receiver: the alarm posts a notification that opens the note and clears its reminder. */
@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {
    /**
     * Far in the future, so the alarm armed from it always lies ahead.
     */
    static final String WHEN = "15 Jan 2099 09:30 AM";
    Context ctx;
    NotesDatabaseHelper db;
    NotificationManager nm;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        db = new NotesDatabaseHelper(ctx);
        nm = ctx.getSystemService(NotificationManager.class);
    }

    int insert(int type) {
        return (int) db.insertNote("T" + type, "", "d", 0, 1, WHEN, type, 0, "no_pwd", "no_pin", 0, 0);
    }

    /** Fires the receiver as the alarm does; returns the screen its notification opens. */
    Intent fire(Intent alarm) {
        new NotificationReceiver().onReceive(ctx, alarm);
        // Notifications are posted under the note id; an alarm intent without an id is looked up
        // as 1.
        Notification n = shadowOf(nm).getNotification(alarm.getIntExtra("id", 1));
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    Cursor row(int id) {
        Cursor c = db.getNote(id);
        c.moveToFirst();
        return c;
    }

    int reminder(int id) {
        return row(id).getInt(6);
    }

    @Test
    public void checklistAlarmPostsNotificationThatOpensItAndClearsReminder() throws Exception {
        int id = insert(1);
        db.insertChecklistItem("map", id, false);
        Intent open = new Intent(ctx, CreateChecklistActivity.class).putExtra("id", id);
        // Backing out of the checklist saves it, and that save arms the alarm from the stored
        // date.
        Robolectric.buildActivity(CreateChecklistActivity.class, open).setup().get().onBackPressed();

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(ctx.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        assertEquals(new SimpleDateFormat("dd MMM yyyy hh:mm a").parse(WHEN).getTime(), alarm.getTriggerAtMs());
        Intent screen = fire(shadowOf(alarm.operation).getSavedIntent());

        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("T1", n.extras.getString(Notification.EXTRA_TITLE));
        // The body lists the checklist items, each numbered: one item "map" gives "1. map".
        assertEquals("1. map", n.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(nm.getNotificationChannel(n.getChannelId()));
        // The wake lock flags are read from the wake lock's mFlags field.
        assertEquals(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
                (int) ReflectionHelpers.getField(ShadowPowerManager.getLatestWakeLock(), "mFlags"));
        assertEquals(CreateChecklistActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals(id, screen.getIntExtra("id", -1));
        assertEquals(0, reminder(id));
        // Firing also resets the stored date to "no_date".
        assertEquals("no_date", row(id).getString(7));
    }

    @Test
    public void screenFollowsTypeAndOnlyThatNotesReminderIsCleared() {
        int note = insert(0), list = insert(1), other = insert(0);
        Intent base = new Intent(ctx, NotificationReceiver.class);
        assertEquals(CreateNoteActivity.class.getName(),
                fire(new Intent(base).putExtra("id", note).putExtra("type", 0)).getComponent().getClassName());
        assertEquals(CreateChecklistActivity.class.getName(),
                fire(new Intent(base).putExtra("id", list).putExtra("type", 1)).getComponent().getClassName());
        assertEquals(0, reminder(note));
        assertEquals(0, reminder(list));
        // Only the note that was fired has its reminder cleared; the others keep theirs.
        assertEquals(1, reminder(other));
        // no type: a plain note
        assertEquals(CreateNoteActivity.class.getName(),
                fire(new Intent(base).putExtra("id", other)).getComponent().getClassName());
        assertEquals(0, reminder(other));
        // Each firing posts under its own note id, so there are three notifications and none
        // replaces another.
        assertEquals(3, shadowOf(nm).size());
    }
}
