package com.app.radiokandela.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.app.radiokandela.interfaces.UpdatePlayListListener;

/**
 * Every minute hands the listener the upcoming shows, so the show on air follows the clock.
 */
public class UpdateProgramNamesService extends Service {

    private static final long INTERVAL = 60 * 1000;

    private final IBinder iBinder = new LocalBinder();
    private final Handler mHandler = new Handler();
    private UpdatePlayListListener updatePlayListListener;

    private final Runnable callService = new Runnable() {
        @Override
        public void run() {
            // AppController gives the upcoming service no host, so there is no upcoming list: the
            // listener derives the show on air from the schedule.
            if (updatePlayListListener != null) {
                updatePlayListListener.updatePlayList(null);
            }
            // The runnable reposts itself, so updates continue until cancelCallService or
            // onDestroy.
            mHandler.postDelayed(this, INTERVAL);
        }
    };

    public class LocalBinder extends Binder {
        public UpdateProgramNamesService getService() {
            return UpdateProgramNamesService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return iBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Cleared first so that repeated starts still leave a single loop.
        cancelCallService();
        // The first update comes one minute after the start, not at once.
        mHandler.postDelayed(callService, INTERVAL);
        return START_NOT_STICKY;
    }

    public void setUpdatePlayListListener(UpdatePlayListListener updatePlayListListener) {
        this.updatePlayListListener = updatePlayListListener;
    }

    public void cancelCallService() {
        mHandler.removeCallbacks(callService);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelCallService();
    }
}
