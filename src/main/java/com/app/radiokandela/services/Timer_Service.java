package com.app.radiokandela.services;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Sleep-timer countdown. It starts from "data" (start time "HH:mm:ss") and "hours" (total
 * minutes) in the default SharedPreferences, broadcasts str_receiver with the remaining "HH:mm:ss"
 * in "time" every second down to "00:00:01", then stops itself.
 */
public class Timer_Service extends Service {

    public static final String str_receiver = "com.app.radiokandela.timer.receiver";
    /**
     * Milliseconds in a day: 86,400,000.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    private final Handler mHandler = new Handler();
    private long mEndTime;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Rounds up to whole seconds, never below 1. With 1,500 ms left it shows 00:00:02; an
            // end already passed shows 00:00:01.
            long seconds = Math.max(1, (mEndTime - SystemClock.elapsedRealtime() + 999) / 1000);
            Intent intent = new Intent(str_receiver);
            intent.putExtra("time", String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
            sendBroadcast(intent);
            if (seconds > 1) {
                mHandler.postDelayed(this, 1000);
            } else {
                stopSelf();
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss", Locale.US);
        try {
            // Both times are parsed on the same base day; a start before midnight counts from the
            // day before, so a restarted service goes on where the countdown stands.
            long start = df.parse(mPrefs.getString("data", "")).getTime();
            long now = df.parse(df.format(Calendar.getInstance().getTime())).getTime();
            // For a start of 23:50:00 and now 00:10:00: (00:10 - 23:50 + 24 h) % 24 h = 20
            // minutes.
            long elapsed = (now - start + DAY) % DAY;
            // "hours" holds minutes; "30" gives 1,800,000 ms.
            long total = Long.parseLong(mPrefs.getString("hours", "")) * 60 * 1000;
            // elapsedRealtime keeps counting in deep sleep and ignores wall-clock changes.
            mEndTime = SystemClock.elapsedRealtime() + total - elapsed;
        } catch (ParseException | NumberFormatException e) {
            // no timer is stored
            stopSelf();
            return START_NOT_STICKY;
        }
        // A new start replaces the running countdown instead of adding a second tick loop.
        mHandler.removeCallbacks(mTick);
        mHandler.post(mTick);
        // Sticky: after a kill the system restarts it with a null intent. The intent is never
        // read, so the countdown is rebuilt from the stored values.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(mTick);
    }
}
