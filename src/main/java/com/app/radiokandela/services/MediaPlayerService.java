/*
 * Streams audio from the URL in the "media" extra with MediaPlayer and keeps a foreground
 * notification showing the show name with play/pause and close actions. The first plain start
 * intent creates the player and prepares it asynchronously, and onPrepared starts playback. The
 * notification's actions come back as start intents carrying ACTION_PLAY_PAUSE or ACTION_CLOSE.
 * Each outcome is reported through ServiceCallBacks when a bound screen has set them, and
 * showNotification runs after each state change so the button label follows isPlaying.
 */
package com.app.radiokandela.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.app.radiokandela.R;
import com.app.radiokandela.interfaces.ServiceCallBacks;

import java.io.IOException;

/**
 * Plays the stream given in the "media" extra and keeps a notification with the show name and
 * play/pause and close actions. What happens is reported through ServiceCallBacks.
 */
public class MediaPlayerService extends Service implements MediaPlayer.OnPreparedListener {

    public static final String ACTION_PLAY_PAUSE = "com.app.radiokandela.action.PLAY_PAUSE";
    public static final String ACTION_CLOSE = "com.app.radiokandela.action.CLOSE";
    private static final String CHANNEL_ID = "radio_player";
    private static final int NOTIFICATION_ID = 1;

    private final IBinder iBinder = new LocalBinder();
    private MediaPlayer mediaPlayer;
    /**
     * True only from onPrepared until stopMedia. playMedia refuses to start the player without it,
     * because calling start on an unprepared MediaPlayer is an illegal state.
     */
    private boolean prepared = false;
    private String showName;
    /**
     * Null until a bound screen calls setCallbacks. Every report checks for null, so the
     * notification actions still work when no screen is bound.
     */
    private ServiceCallBacks callbacks;

    public class LocalBinder extends Binder {
        public MediaPlayerService getService() {
            return MediaPlayerService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, getString(R.string.notification_channel), NotificationManager.IMPORTANCE_LOW));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return iBinder;
    }

    public void setCallbacks(ServiceCallBacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_NOT_STICKY the system does not restart the service with a null intent, so
        // every intent arriving here comes from a real start call.
        if (ACTION_PLAY_PAUSE.equals(intent.getAction())) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                pauseMedia();
                if (callbacks != null) callbacks.pause();
            } else {
                // This branch is taken whenever the player is not playing, including while it is
                // still preparing. In that case playMedia does nothing, yet play is still
                // reported.
                playMedia();
                if (callbacks != null) callbacks.play();
            }
        } else if (ACTION_CLOSE.equals(intent.getAction())) {
            // After stopMedia, prepared is false, so a later play/pause action cannot restart the
            // stream; the player is released only in onDestroy.
            stopMedia();
            if (callbacks != null) callbacks.close();
            stopSelf();
        } else if (mediaPlayer == null) {
            showName = intent.getStringExtra("show");
            initMediaPlayer(intent.getStringExtra("media"));
        }
        return START_NOT_STICKY;
    }

    private void initMediaPlayer(String media) {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        try {
            mediaPlayer.setDataSource(media);
        } catch (IOException e) {
            e.printStackTrace();
            stopSelf();
            return;
        }
        mediaPlayer.prepareAsync();
        // The notification is shown at once so the service is in the foreground while buffering;
        // its button reads Play, since isPlaying is still false.
        showNotification();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        mp.start();
        // The notification is rebuilt now that isPlaying is true, so the action switches to Pause.
        showNotification();
        if (callbacks != null) callbacks.start();
    }

    public void playMedia() {
        if (prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            showNotification();
        }
    }

    public void pauseMedia() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            showNotification();
        }
    }

    public void stopMedia() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        prepared = false;
    }

    public void setShowName(String showName) {
        this.showName = showName;
        showNotification();
    }

    private void showNotification() {
        boolean playing = mediaPlayer != null && mediaPlayer.isPlaying();
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.puuuupu)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(showName)
                .setOngoing(true)
                .addAction(playing ? R.drawable.stopshop : R.drawable.puuuupu,
                        getString(playing ? R.string.label_pause : R.string.label_play), action(ACTION_PLAY_PAUSE))
                .addAction(R.drawable.stopshop, getString(R.string.label_close), action(ACTION_CLOSE))
                .build();
        // Each update calls startForeground again with the same id, which replaces the existing
        // notification instead of adding another.
        startForeground(NOTIFICATION_ID, notification);
    }

    private PendingIntent action(String action) {
        Intent intent = new Intent(this, MediaPlayerService.class).setAction(action);
        // Both actions use request code 0. Their intents differ by action, so the two
        // PendingIntents stay separate instead of overwriting each other.
        return PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            // The player is stopped before it is released and the field is cleared;
            // stopForeground(true) then removes the notification.
            stopMedia();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        stopForeground(true);
    }
}
