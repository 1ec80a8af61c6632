/*
 * Handles a reminder broadcast for a single note: it clears that note's reminder in the database
 * and then posts a high-priority notification. Tapping the notification opens the note in the note
 * editor or the checklist editor, depending on the type extra. The note id is used as the
 * PendingIntent request code and as the notification id, so each note gets its own notification
 * and its own tap target. The screen is also woken for up to 15 seconds so the reminder can be
 * seen.
 */
package com.quadatia.android.notesapp;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;

import app.notes.ui.NotesDatabaseHelper;

public class NotificationReceiver extends BroadcastReceiver {
    public int noteId, noteType;
    public String title, body;
    public NotesDatabaseHelper notesDbHelper;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Missing extras fall back to id 1 and type 0, so a broadcast with no extras acts on note
        // 1 as a plain note.
        noteId = intent.getIntExtra("id", 1);
        title = intent.getStringExtra("title");
        body = intent.getStringExtra("body");
        noteType = intent.getIntExtra("type", 0);

        notesDbHelper = new NotesDatabaseHelper(context);
        // The note's reminder is reset to 0 and "no_date" as soon as it fires.
        notesDbHelper.updateReminder(String.valueOf(noteId),
                0, "no_date");

        Intent noteIntent;
        // Type 0 opens the note editor; any other value opens the checklist editor.
        if (noteType == 0) {
            noteIntent = new Intent(context, CreateNoteActivity.class);
        } else {
            noteIntent = new Intent(context, CreateChecklistActivity.class);
        }
        noteIntent.putExtra("id", noteId);
        noteIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pi;
        // FLAG_IMMUTABLE only exists from API 23, so older versions use FLAG_UPDATE_CURRENT on its
        // own.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pi = PendingIntent.getActivity(context, noteId, noteIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pi = PendingIntent.getActivity(context, noteId, noteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // Build notification..
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, "notes_app_notification")
                .setContentIntent(pi)
                .setSmallIcon(R.drawable.logo)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setChannelId("notes_app_notification");
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        notification.setSound(defaultSoundUri);

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist from API 26; creating a channel that already exists does not
        // change its settings, so the sound and importance set here only take effect the first
        // time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "notes_app_notification";
            String channelTitle = "notes app Reminder";
            NotificationChannel channel = new NotificationChannel(
                    channelId, channelTitle, NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            AudioAttributes att = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            channel.setSound(defaultSoundUri, att);
            mNotificationManager.createNotificationChannel(channel);
        }

        // Posting with the note id replaces any notification still showing for the same note.
        mNotificationManager.notify(noteId, notification.build());

        PowerManager powerManager =
                (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // wake the device briefly and turn the screen on so the reminder is seen
        PowerManager.WakeLock wakeLock = powerManager
                .newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "Notes:Notifications");
        // The timeout releases the wake lock by itself after 15000 ms, since nothing else releases
        // it.
        wakeLock.acquire(15000);
    }
}
