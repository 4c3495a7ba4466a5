/*
 * Posts a notification titled with label_reminder whose text is the intent's "showName" extra. On
 * Android O and later it first creates the show_reminders channel.
 */
package com.app.radiokandela.receivers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.app.radiokandela.R;

/**
 * Target of HomeActivity.setAlarm: shows the reminder in the "showName" extra.
 */
public class ReminderReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "show_reminders";
    /**
     * A fixed id means each new reminder replaces the previous one instead of stacking. It differs
     * from the player notification's id 1, so the two do not replace each other.
     */
    private static final int NOTIFICATION_ID = 2;

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists only updates its name, so repeating this
            // on every broadcast keeps a single channel.
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, context.getString(R.string.label_reminder), NotificationManager.IMPORTANCE_DEFAULT));
        }
        notificationManager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.puuuupu)
                .setContentTitle(context.getString(R.string.label_reminder))
                .setContentText(intent.getStringExtra("showName"))
                .setAutoCancel(true)
                .build());
    }
}
