/*
 * Hosts the radio player screen and the background work around it. navigate stores the schedule
 * lists and stream URL in static fields before launching, and onCreate reads them to build
 * HomeFragment and set the now-playing title. Playback runs in MediaPlayerService and playlist
 * refresh in UpdateProgramNamesService, each bound through a ServiceConnection that registers this
 * activity as its callback target. The flags isPlay, isStarted and serviceBound are shared by
 * playPauseClick, the service callbacks, the timer result and the connectivity receiver. A handler
 * re-runs escuchas every 10 seconds to fetch the track title and listener count, and
 * setAlarm/cancelAlarm manage weekly show reminders.
 */
package com.app.radiokandela.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.radiokandela.MySingleton;
import com.app.radiokandela.R;
import com.app.radiokandela.customviews.PlayPauseButton;
import com.app.radiokandela.customviews.ProgressArc;
import com.app.radiokandela.customviews.SeekArc;
import com.app.radiokandela.fragments.FragmentDrawer;
import com.app.radiokandela.fragments.HomeFragment;
import com.app.radiokandela.interfaces.AlarmManagerListener;
import com.app.radiokandela.interfaces.App_pause;
import com.app.radiokandela.interfaces.PlayPauseListener;
import com.app.radiokandela.interfaces.ServiceCallBacks;
import com.app.radiokandela.interfaces.UpdatePlayListListener;
import com.app.radiokandela.model.RadioScheduleEvent;
import com.app.radiokandela.model.RadioScheduleModel;
import com.app.radiokandela.model.RadioUpcomingModel;
import com.app.radiokandela.receivers.ReminderReceiver;
import com.app.radiokandela.services.MediaPlayerService;
import com.app.radiokandela.services.Timer_Service;
import com.app.radiokandela.services.UpdateProgramNamesService;
import com.app.radiokandela.utils.BasicUtils;
import com.app.radiokandela.utils.Constants;
import com.app.radiokandela.utils.LocaleHelper;
import com.app.radiokandela.utils.SharedPrefsUtils;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each implemented interface is a callback channel: the player service calls start, play, pause
 * and close, the program names service calls updatePlayList, and the drawer and fragments call the
 * rest.
 */
public class HomeActivity extends AppCompatActivity implements ServiceCallBacks,
        PlayPauseListener, FragmentDrawer.FragmentDrawerListener, UpdatePlayListListener, AlarmManagerListener, FragmentDrawer.OnNavigationDrawerCloseClick, App_pause {

    private DrawerLayout mDrawerLayout;
    private Toolbar mToolbar;
    private Handler mHandler;

    /**
     * Assigned only in serviceConnection.onServiceConnected, so it stays null between bindService
     * and the connection arriving.
     */
    private MediaPlayerService mediaPlayerService;
    /**
     * Becomes true only when the connection is delivered, not when bindService is called;
     * showNetworkCheckingDialog resets it after unbinding.
     */
    private boolean serviceBound = false;

    /**
     * Assigned only in backgroundServiceConnection; onDestroy uses it to cancel the service's task
     * and detach the listener.
     */
    private UpdateProgramNamesService updateProgramNamesService;
    private boolean backgroundServiceBound = false;

    /**
     * Set by the start callback once the service reports the stream has started; playPauseClick
     * and pause_method act on the player only while it is true.
     */
    private boolean isStarted = false;
    /**
     * Tracks whether playback is requested or running; it is set to true as soon as playback is
     * requested, before isStarted becomes true.
     */
    private boolean isPlay = false;

    private Fragment fragment;

    /**
     * Static so navigate can fill them before the activity exists; every instance, including one
     * rebuilt by recreate, reads the same values.
     */
    private static List<RadioScheduleModel> mRadioScheduleModelListFromAPI;
    private static List<RadioUpcomingModel> mRadioUpcomingModelList;
    private static String mRadioUrl;

    //Variables for progress dialog
    private static HomeActivity instance;
    /**
     * Both written by startProgress on the main thread and by UpdateProgressTask on a background
     * thread.
     */
    private int mProgressStatus;
    private int mStartAngle;
    /**
     * Kept so start and onDestroy can cancel the looping task; it ends only through cancellation.
     */
    private UpdateProgressTask mUpdateProgressTask;

    //  View Object
    private PlayPauseButton mPlayPauseButton;
    private TextView mPlayPauseText;
    private SeekArc mSeekArc;
    private ProgressArc mProgressArc;

    /**
     * Filled only by setRadioScheduleModelListFromLocal, and only while the API schedule is null
     * or empty.
     */
    private static List<RadioScheduleModel> mRadioScheduleModelListFromLocal;

    /**
     * Non-null only after showNetworkCheckingDialog; the connectivity receiver treats a showing
     * dialog as the signal to recreate once the network returns.
     */
    private AlertDialog mDialog;

    /**
     * Called in onCreate after the first escuchas call, so all four flags start false for each new
     * instance.
     */
    private void initialize() {
        serviceBound = false;
        backgroundServiceBound = false;
        isPlay = false;
        isStarted = false;
    }


    /**
     * Must run before HomeActivity.onCreate, because the lists and URL travel through static
     * fields rather than intent extras. FLAG_ACTIVITY_NEW_TASK lets a non-activity context start
     * it; a splash screen caller is finished so back does not return to it.
     */
    public void navigate(final Context context, List<RadioScheduleModel> mRadioScheduleModelList,
                         List<RadioUpcomingModel> mRadioUpcomingModelList, String mRadioStreamingUrl) {
        HomeActivity.mRadioScheduleModelListFromAPI = mRadioScheduleModelList;
        HomeActivity.mRadioUpcomingModelList = mRadioUpcomingModelList;
        HomeActivity.mRadioUrl = mRadioStreamingUrl;
        Intent intent = new Intent(context, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // destroy splash screen
        try {
            if (context instanceof SplashScreenActivity) {
                ((SplashScreenActivity) context).finish();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    /**
     * On connection it caches the service and registers this activity as its callbacks, which is
     * how start, play, pause and close reach this class.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MediaPlayerService.LocalBinder myBinder = (MediaPlayerService.LocalBinder) service;
            mediaPlayerService = myBinder.getService();
            serviceBound = true;
            mediaPlayerService.setCallbacks(HomeActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBound = false;
        }
    };


    /**
     * On connection it registers this activity as the playlist listener, so the service can later
     * call updatePlayList.
     */
    private ServiceConnection backgroundServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            UpdateProgramNamesService.LocalBinder myBinder = (UpdateProgramNamesService.LocalBinder) service;
            updateProgramNamesService = myBinder.getService();
            backgroundServiceBound = true;
            updateProgramNamesService.setUpdatePlayListListener(HomeActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            backgroundServiceBound = false;
        }
    };


    /**
     * Registered in onCreate and unregistered in onDestroy. A lost connection stops playback and
     * shows the blocking dialog; a regained connection dismisses a showing dialog and recreates
     * the activity, so onCreate rebuilds the fragment and services.
     */
    private final BroadcastReceiver mConnectivityChangeReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent)
        {
            // check Internet connection
            if (!isNetworkAvailable())
            {
                showNetworkCheckingDialog();
            }
            else
            {
                if (mDialog != null)
                {
                    if (mDialog.isShowing())
                    {
                        mDialog.dismiss();
                        //recreate the home activity
                        recreate();
                    }
                    // Cleared even if the dialog was not showing, so a later connected event does
                    // not trigger another recreate.
                    mDialog = null;
                }
            }
        }
    };


    /**
     * ACTIVITY LIFE CYCLE AND INTERFACE IMPLEMENTATION
     **/
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The fullscreen flags are set before setContentView so the window is laid out without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Only schedules the first poll 5 seconds out; the handler field is created with the
        // object, so it already exists here before the layout.
        ejecutar();

        setContentView(R.layout.activity_home);
        // Fetches now-playing info immediately; it must follow setContentView because its response
        // handler looks views up by id.
        escuchas();
        initialize();
        // initialize this instance object
        instance = this;

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        mDrawerLayout = findViewById(R.id.drawer_layout);
        FragmentDrawer drawerFragment = (FragmentDrawer)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        // The drawer fragment wires itself to the drawer layout here; this activity then receives
        // item taps through onDrawerItemSelected.
        drawerFragment.setUp(R.id.fragment_navigation_drawer, mDrawerLayout, mToolbar);
        drawerFragment.setDrawerListener(this);

        // display the first navigation drawer view on app launch
        displayView(0);

        // Matched by the unregisterReceiver call in onDestroy; every onCreate registers exactly
        // once.
        registerReceiver(mConnectivityChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        //Set the radio name from schedule
        setShowNameFromSchedule(mRadioUpcomingModelList);

        // When offline here the container stays empty and no program names service starts; the
        // connectivity receiver recreates the activity once a network is back and its dialog is
        // showing.
        if (isNetworkAvailable()) {
            FragmentManager fm = getSupportFragmentManager();
            // The fragment receives the same static lists the title lookup used; onActivityResult
            // and displayView later cast this field to HomeFragment.
            fragment = HomeFragment.newInstance(mRadioScheduleModelListFromAPI, mRadioUpcomingModelList);
            if (fragment != null)
            {
                fm.beginTransaction().replace(R.id.container, fragment).commit();
            }

            try {
                // the program names service is only started when the local schedule asset exists
                this.getAssets().open("schedule.json").close();
                // Started as well as bound, so it keeps running beyond the binding; onDestroy
                // unbinds it and then stops it explicitly.
                Intent intent = new Intent(HomeActivity.this, UpdateProgramNamesService.class);
                startService(intent);
                bindService(intent, backgroundServiceConnection, Context.BIND_AUTO_CREATE);
            } catch (IOException e) {
                e.printStackTrace();

            }
        }

    }
    /**
     * Takes a View, the signature expected of an XML onClick handler, and opens the menu screen on
     * top of this one.
     */
    public void menumenu(View view){
        Intent intent = new Intent(HomeActivity.this, MainActivityMenu.class);
        startActivity(intent);
    }

    /**
     * Builds plain-text share content holding a store link for this app's own package name and
     * lets the user pick the target app through a chooser.
     */
    public void compartir(View view) {

        Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
        sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        String text = "Descarga nuestra app \n";
        text=text+"https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
        sendIntent.putExtra(android.content.Intent.EXTRA_TEXT,text);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "Share"));

    }

    /**
     * This handler and the next four open the in-app Web screen; they differ only in the code
     * string passed under the "parametro" extra.
     */
    public void fb(View view){
        Intent main = new Intent(this, Web.class);
        main.putExtra("parametro", "1");
        startActivity(main);
    }

    public void tw(View view){
        Intent main = new Intent(this, Web.class);
        main.putExtra("parametro", "22");
        startActivity(main);
    }

    public void youu(View view){
        Intent main = new Intent(this, Web.class);
        main.putExtra("parametro", "445");
        startActivity(main);
    }

    public void instagram(View view){
        Intent main = new Intent(this, Web.class);
        main.putExtra("parametro", "12");
        startActivity(main);
    }
    public void chat(View view){
        Intent main = new Intent(this, Web.class);
        main.putExtra("parametro", "2");
        startActivity(main);
    }

    public void telegramo(View view){

        // This handler and the two below hand a fixed address to whichever installed app handles
        // ACTION_VIEW.
        String url = "https://station.example/";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }


    public void web(View view){

        String url = "https://media-portal.example/eventos/dates-list/";

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    public void descargas(View view){

        String url = "https://media-portal.example/videos/";

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }


    /**
     * Returns the instance most recently assigned in onCreate, or null before any HomeActivity has
     * been created.
     */
    public static HomeActivity getInstance() {
        return instance;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // The bound flags are saved with the state, but onDestroy unbinds both services, so a
        // recreated instance keeps a flag only once its own connection has handed it the service.
        savedInstanceState.putBoolean("ServiceState", serviceBound);
        savedInstanceState.putBoolean("backgroundServiceBound", backgroundServiceBound);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * A flag comes back true only if it was saved true and this instance's own connection has
     * already delivered the service; otherwise playPauseClick sees the player as unbound and binds
     * again.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        serviceBound = savedInstanceState.getBoolean("ServiceState") && mediaPlayerService != null;
        backgroundServiceBound = savedInstanceState.getBoolean("backgroundServiceBound") && updateProgramNamesService != null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the escuchas polling loop first, so no rescheduled request fires after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        stopService(new Intent(this, Timer_Service.class));
        // The dialog is dismissed before the window goes away, and the field is cleared so nothing
        // refers to it afterwards.
        if (mDialog != null)
        {
            if (mDialog.isShowing())
            {
                mDialog.dismiss();
            }
            mDialog = null;
        }

        // unregister receiver for connectivity change event
        unregisterReceiver(mConnectivityChangeReceiver);

        //Unbind Media Player Service
        if (serviceBound) {

            // Callbacks are cleared so the service no longer calls into this destroyed activity.
            if (mediaPlayerService != null)
            {
                // Stop stream on unbindService
                mediaPlayerService.stopSelf();
                // clear the service callbacks on destroy
                mediaPlayerService.setCallbacks(null);
            }

            unbindService(serviceConnection);
            stopService(new Intent(HomeActivity.this, MediaPlayerService.class));
        }

        //Unbind Background Service
        if (backgroundServiceBound) {
            if (updateProgramNamesService != null) {
                // cancel background service task
                updateProgramNamesService.cancelCallService();
                // stop background service on unbindService
                updateProgramNamesService.stopSelf();
                // set null to updateProgramNameService on destroy
                updateProgramNamesService.setUpdatePlayListListener(null);
            }

            unbindService(backgroundServiceConnection);
            stopService(new Intent(HomeActivity.this, UpdateProgramNamesService.class));
        }

        // The progress task loops until cancelled, so it is cancelled here if still running.
        if (mUpdateProgressTask != null && mUpdateProgressTask.getStatus() != AsyncTask.Status.FINISHED) {
            mUpdateProgressTask.cancel(true);
        }
    }

    /**
     * Expects a non-null URL: an empty string shows a toast, and an already bound service is left
     * alone. Otherwise it refreshes the stored title from the first upcoming show, passes the URL
     * and title as extras, and both starts and binds the service.
     */
    private void playAudio(String media) {
        if (!media.equals("")) {
            if (!serviceBound) {
                Intent playerIntent = new Intent(this, MediaPlayerService.class);
                playerIntent.putExtra("media", media);
                if (mRadioUpcomingModelList != null && mRadioUpcomingModelList.size() > 0) {
                    SharedPrefsUtils.setNowPlayingTitle(getApplicationContext(), getString(R.string.label_now_playing_on_radio) + mRadioUpcomingModelList.get(0).getShowTitle());
                }
                playerIntent.putExtra("show", SharedPrefsUtils.getNowPlayingTitle(getApplicationContext()));
                startService(playerIntent);
                bindService(playerIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            }
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.no_url_for_radio), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The service reports a pause; the now-playing text is refreshed and isPlay follows the
     * service.
     */
    @Override
    public void pause() {
        escuchas();
        isPlay = false;
    }

    /**
     * The service reports playback resumed; isPlay is set so the next tap pauses.
     */
    @Override
    public void play() {
        escuchas();

        isPlay = true;
    }

    /**
     * Marks the stream as actually started and stops the progress animation task that
     * startProgress launched.
     */
    @Override
    public void start() {
        isStarted = true;
        if (mUpdateProgressTask != null && mUpdateProgressTask.getStatus() != AsyncTask.Status.FINISHED) {
            mUpdateProgressTask.cancel(true);
        }
    }

    /**
     * The service asks the screen to close, so the activity is finished.
     */
    @Override
    public void close() {
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 1 is the Timer_Activity launch from displayView case 2. A successful result
        // with a null or empty "MyData" string makes the fragment run its setTimer.
        if ((requestCode == 1)) {

            if (resultCode == RESULT_OK) {

                String get_result = data.getStringExtra("MyData");
                if (get_result == null || get_result.equals("")) {
                    if (fragment != null) {
                        ((HomeFragment) fragment).setTimer();
                    }
                }

            }

        }


    }


    /**
     * An open drawer is closed first; otherwise the app goes to the home screen instead of
     * finishing, so the activity and its services keep running.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            minimizeApp();
        }
    }

    /**
     * Four cases. Playing and started: pause. Playing but not yet started: ignored. Stopped and
     * unbound: with a non-empty URL, start the progress task, bind the player and mark playing.
     * Stopped and bound: resume only once started.
     */
    @Override
    public void playPauseClick(ImageButton imgButtonPlay, ProgressArc progressArc, AppCompatSeekBar seekBarVolume,
                               TextView mTextView, ImageButton imageButtonPlayPause) {

        mProgressArc = progressArc;
        mPlayPauseText = mTextView;

        if (isPlay) {
            if (isStarted) {
                // Requires a connected service; isStarted is only set by that service's start
                // callback, so mediaPlayerService is non-null here.
                mediaPlayerService.pauseMedia();
                isPlay = false;
                imageButtonPlayPause.setBackgroundResource(R.drawable.puuuupu);
            }

        } else {

            if (!serviceBound) {
                if (mRadioUrl != null) {
                    if (!mRadioUrl.equals("")) {
                        // Created on the main thread before startProgress, because the background
                        // task posts through mHandler on every step.
                        mHandler = new Handler();
                        startProgress();

                        playAudio(mRadioUrl);
                        // Set before the service connects, so a second tap while buffering goes to
                        // the isPlay branch and is ignored until start arrives.
                        isPlay = true;
                        imageButtonPlayPause.setBackgroundResource(R.drawable.stopshop);
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.no_url_for_radio), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.no_url_for_radio), Toast.LENGTH_SHORT).show();
                }


            } else {
                if (isStarted) {
                    mediaPlayerService.playMedia();
                    isPlay = true;
                    imageButtonPlayPause.setBackgroundResource(R.drawable.stopshop);
                }

            }

        }

    }


    /**
     * Resets the angle to 0 and runs the task on the thread pool executor so it does not wait
     * behind other AsyncTasks on the default serial executor.
     */
    public void startProgress() {
        mProgressStatus = 10;
        mStartAngle = 0;
        mUpdateProgressTask = new UpdateProgressTask();
        mUpdateProgressTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Receives the remaining-time text; only the exact string "0:0:0" stops playback, and only
     * when the stream is playing and started.
     */
    @Override
    public void pause_method(String result) {
        if (result.equalsIgnoreCase("0:0:0")) {
            if (isPlay) {
                if (isStarted) {
                    mediaPlayerService.pauseMedia();
                    isPlay = false;
                }

            }

        }
    }


    // Advances the buffering angle in the background until the task is cancelled
    private class UpdateProgressTask extends AsyncTask<Void, Void, Void> {

        /**
         * Steps the angle 5 degrees every 75 ms, so 0 to 360 takes 72 steps, about 5.4 seconds; at
         * 360 it resets to 0. The angle never reaches 365, so the loop ends only through
         * cancellation.
         */
        @Override
        protected Void doInBackground(Void... params) {
            while (mStartAngle < 365) {

                try {
                    Thread.sleep(75);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (mStartAngle < 360) {
                    mStartAngle = mStartAngle + 5;
                } else {
                    mProgressStatus = 10;
                    mStartAngle = 0;
                }

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });

                // cancel(true) interrupts the sleep; the InterruptedException is swallowed above,
                // so this check is what ends the loop.
                if (isCancelled()) {
                    //if task is cancelled while thread is sleeping break from loop
                    break;
                }
            }
            return null;
        }


    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
        displayView(position);
    }

    /**
     * Position 0 returns the fragment to its first selection if it exists, 1 opens the store page,
     * and 2 starts Timer_Activity for the request code 1 result; other positions are ignored.
     */
    private void displayView(int position) {
        Intent intent = null;
        switch (position) {
            case 0:
                if (fragment != null) {
                    ((HomeFragment) fragment).setSelection(0);
                }
                break;
            case 1:
                // Latest Updates selected
                openPlayStore();
                break;
            case 2:

                intent = new Intent(HomeActivity.this, Timer_Activity.class);
                startActivityForResult(intent, 1);

                break;
            default:
                break;
        }


    }


    /**
     * function to open play store
     */
    private void openPlayStore() {
        final String radio_app_package_name = Constants.GET_PACKAGE_NAME(getApplicationContext());
        // The market scheme is tried first; if no app handles it, ActivityNotFoundException
        // triggers the web address fallback.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + radio_app_package_name)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + radio_app_package_name)));
        }
    }


    /**
     * Called by the program names service. The fragment in the container is expected to exist,
     * since that service is only started after the fragment is added; the title is recomputed and
     * pushed only when a player service is connected.
     */
    @Override
    public void updatePlayList(List<RadioUpcomingModel> mRadioUpcomingModelList) {
        HomeFragment homeFragment = (HomeFragment)
                getSupportFragmentManager().findFragmentById(R.id.container);
        homeFragment.updatePlayList(mRadioUpcomingModelList);
        if (mediaPlayerService != null) {
            setShowNameFromSchedule(mRadioUpcomingModelList);
            mediaPlayerService.setShowName(SharedPrefsUtils.getNowPlayingTitle(getApplicationContext()));
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // change volume when volume keys are pressed
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            HomeFragment homeFragment = (HomeFragment)
                    getSupportFragmentManager().findFragmentById(R.id.container);
            if (homeFragment != null) {
                homeFragment.volumeChange();
            }
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            HomeFragment homeFragment = (HomeFragment)
                    getSupportFragmentManager().findFragmentById(R.id.container);
            if (homeFragment != null) {
                homeFragment.volumeChange();
            }
            return false;
        }

        // Back behaves as in onBackPressed; this method returns true for every key that is not a
        // volume key, so those keys are consumed here.
        if(keyCode == KeyEvent.KEYCODE_BACK){


            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                minimizeApp();
            }
        }


        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // change volume when volume keys are pressed or released
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            HomeFragment homeFragment = (HomeFragment)
                    getSupportFragmentManager().findFragmentById(R.id.container);
            if (homeFragment != null) {
                homeFragment.volumeChange();
            }
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            HomeFragment homeFragment = (HomeFragment)
                    getSupportFragmentManager().findFragmentById(R.id.container);
            if (homeFragment != null) {
                homeFragment.volumeChange();
            }
            return false;
        }
        return true;
    }

    @Override
    public void setAlarm(int alarmId, String showTime, String day, String msg) {
        Intent _intent = new Intent(this, ReminderReceiver.class);
        _intent.putExtra("showName", msg);
        String[] t = showTime.split(":");
        int _hour = Integer.parseInt(t[0]);
        int _minute = Integer.parseInt(t[1]);
        int _day = BasicUtils.getDay(day);

        // cal_alarm corresponds to alarm time
        Calendar cal_alarm = Calendar.getInstance();
        // cal_now corresponds to now time
        Calendar cal_now = Calendar.getInstance();
        cal_alarm.setTimeInMillis(System.currentTimeMillis());
        // The day is set within the current week, so it can land in the past; for example, on
        // Wednesday a Monday 09:00 show lies earlier this week and gets seven days added below.
        cal_alarm.set(Calendar.DAY_OF_WEEK, _day);
        cal_alarm.set(Calendar.HOUR_OF_DAY, _hour);
        cal_alarm.set(Calendar.MINUTE, _minute);
        cal_alarm.set(Calendar.SECOND, 0);
        cal_alarm.set(Calendar.MILLISECOND, 0);
        long alarm_time;
        if (cal_alarm.getTimeInMillis() <= cal_now.getTimeInMillis()) {
            // add one week in milli seconds
            alarm_time = cal_alarm.getTimeInMillis() + AlarmManager.INTERVAL_DAY * 7;
        } else {
            alarm_time = cal_alarm.getTimeInMillis();
        }

        PendingIntent _pintent = PendingIntent.getBroadcast(this, alarmId, _intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager _alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // AlarmManager.RTC_WAKEUP for waking up device for alarm
        _alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, alarm_time, AlarmManager.INTERVAL_DAY * 7, _pintent);


    }

    @Override
    public void cancelAlarm(int alarmId) {
        // PendingIntent matching ignores extras, so the same receiver and the same alarmId as
        // request code are enough to find and cancel the alarm set by setAlarm.
        Intent _intent = new Intent(getBaseContext(), ReminderReceiver.class);
        AlarmManager _alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        _alarmManager.cancel(PendingIntent.getBroadcast(this, alarmId, _intent, PendingIntent.FLAG_UPDATE_CURRENT));


    }


    // show Network checking dialog
    private void showNetworkCheckingDialog() {

        // stop the media if stream is running and unbind media player service
        if (isPlay) {
            if (isStarted) {

                if (mediaPlayerService != null)
                {
                    mediaPlayerService.stopMedia();
                }

                isPlay = false;
                isStarted = false;
            }
        }
        if (serviceBound) {
            if (mediaPlayerService != null) {

                mediaPlayerService.stopSelf();
                mediaPlayerService.setCallbacks(null);
            }

            unbindService(serviceConnection);
            stopService(new Intent(HomeActivity.this, MediaPlayerService.class));
            serviceBound = false;
        }

        // show dialog to alert customer that there is a connection lost
        // build alert dialog builder
        AlertDialog.Builder _builder = new AlertDialog.Builder(this);
        _builder.setTitle(getString(R.string.lost_internet));
        _builder.setMessage(getString(R.string.no_internet));
        _builder.setCancelable(false);

        // show dialog
        mDialog = _builder.create();
        mDialog.show();
    }

    // check if internet connection exists
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when an active network exists and reports itself connected.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped by LocaleHelper before the activity uses it, and the locale
        // is then set to "es" on this activity.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
        LocaleHelper.setLocale(this, "es");
    }


    /**
     * Sends the user to the launcher home screen; this activity is not finished and stays in the
     * back stack.
     */
    public void minimizeApp() {
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }

    /**
     * Reads the whole asset into a buffer sized by available() with a single read and decodes it
     * as UTF-8; any IOException returns null.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getAssets().open("schedule.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }

    /**
     * Set static radio schedule list from local json file
     */
    public void setRadioScheduleModelListFromLocal() {

        // Only rebuilds the local list when the API schedule is null or empty; each call replaces
        // the list with a new one.
        if (null == mRadioScheduleModelListFromAPI || mRadioScheduleModelListFromAPI.size() < 1) {
            try {
                // A null asset string makes this constructor fail, which is one reason the catch
                // below includes NullPointerException alongside JSONException.
                JSONObject obj = new JSONObject(loadJSONFromAsset());
                // Expects a "schedule" array of day objects, each with "day" and an "events" array
                // whose items carry show_id, show_time, show_time_end and show_title.
                JSONArray mainJsonArray = obj.getJSONArray("schedule");
                mRadioScheduleModelListFromLocal = new ArrayList<>();
                for (int i = 0; i < mainJsonArray.length(); i++) {
                    JSONObject mainJsonArrayObject = mainJsonArray.getJSONObject(i);
                    Log.d("day-->", mainJsonArrayObject.getString("day"));
                    String day = mainJsonArrayObject.getString("day");
                    JSONArray eventJsonArray = mainJsonArrayObject.getJSONArray("events");
                    RadioScheduleModel mRadioScheduleModel = new RadioScheduleModel();
                    mRadioScheduleModel.setDay(day);

                    List<RadioScheduleEvent> mRadioScheduleEventList = new ArrayList<>();
                    for (int j = 0; j < eventJsonArray.length(); j++) {
                        JSONObject eventJsonObject = eventJsonArray.getJSONObject(j);
                        String show_id = eventJsonObject.getString("show_id");
                        String show_time = eventJsonObject.getString("show_time");
                        String show_time_end = eventJsonObject.getString("show_time_end");
                        String show_title = eventJsonObject.getString("show_title");
                        RadioScheduleEvent mRadioScheduleEvent = new RadioScheduleEvent();
                        mRadioScheduleEvent.setShowId(show_id);
                        mRadioScheduleEvent.setShowTime(show_time);
                        mRadioScheduleEvent.setShowTimeEnd(show_time_end);
                        mRadioScheduleEvent.setShowTitle(show_title);
                        mRadioScheduleEventList.add(mRadioScheduleEvent);


                    }

                    mRadioScheduleModel.setEvents(mRadioScheduleEventList);
                    // A missing key throws mid-loop, so days parsed before the failure stay in the
                    // list and the rest are dropped.
                    mRadioScheduleModelListFromLocal.add(mRadioScheduleModel);

                }

            } catch (JSONException | NullPointerException ex) {
                ex.printStackTrace();

            }

        }

    }


    /**
     * The first upcoming show wins when any exist. Otherwise today's events from the local
     * schedule (when the API schedule is empty) or from the API schedule are matched against the
     * current time. Each match overwrites the stored title, so the last matching event in the list
     * wins; with no match the stored title is left unchanged.
     */
    private void setShowNameFromSchedule(List<RadioUpcomingModel> mRadioUpcomingModels) {
        if (null != mRadioUpcomingModels && mRadioUpcomingModels.size() > 0) {
            // when internet show name is specified
            SharedPrefsUtils.setNowPlayingTitle(getApplicationContext(), getString(R.string.label_now_playing_on_radio) + mRadioUpcomingModels.get(0).getShowTitle());
        } else {
            //when internet not specified show name from schedule
            if (null == mRadioScheduleModelListFromAPI || mRadioScheduleModelListFromAPI.size() < 1) {
                // Parses the asset first, so the local list reflects the schedule file at the time
                // of this call.
                setRadioScheduleModelListFromLocal();
                if (null != mRadioScheduleModelListFromLocal && mRadioScheduleModelListFromLocal.size() > 0) {

                    String currentDate;

                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");

                    // get current system date time
                    Calendar calendar = Calendar.getInstance();

                    //get current day
                    switch (calendar.get(Calendar.DAY_OF_WEEK)) {
                        case Calendar.SUNDAY:
                            currentDate = "Sunday";
                            break;
                        case Calendar.MONDAY:
                            currentDate = "Monday";
                            break;
                        case Calendar.TUESDAY:
                            currentDate = "Tuesday";
                            break;
                        case Calendar.WEDNESDAY:
                            currentDate = "Wednesday";
                            break;
                        case Calendar.THURSDAY:
                            currentDate = "Thursday";
                            break;
                        case Calendar.FRIDAY:
                            currentDate = "Friday";
                            break;
                        case Calendar.SATURDAY:
                            currentDate = "Saturday";
                            break;
                        default:
                            // Unreachable for real Calendar values, but an empty name would match
                            // no schedule day.
                            currentDate = "";
                            break;
                    }

                    // Formatting to "HH:mm" and parsing it back drops the date and seconds, so the
                    // current time shares a base date with the schedule times. At 15:00 a show
                    // ending at 15:00 and one starting at 15:00 both match, and the later one in
                    // the list is kept.
                    String currentTime = simpleDateFormat.format(calendar.getTime());

                    for (RadioScheduleModel mRadioScheduleModel : mRadioScheduleModelListFromLocal) {
                        if (mRadioScheduleModel.getDay().equalsIgnoreCase(currentDate)) {
                            for (RadioScheduleEvent mRadioScheduleEvent : mRadioScheduleModel.getEvents()) {
                                String sTime = mRadioScheduleEvent.getShowTime();
                                String eTime = mRadioScheduleEvent.getShowTimeEnd();
                                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                                try {
                                    // All three times are parsed with the same "HH:mm" format on
                                    // the same base date, so their millisecond difference compares
                                    // only the time of day. A show that crosses midnight, with its
                                    // end before its start, matches from its start on.
                                    Date startTime = sdf.parse(sTime);
                                    Date endTime = sdf.parse(eTime);
                                    Date mCurrentTime = sdf.parse(currentTime);
                                    long sinceStart = mCurrentTime.getTime() - startTime.getTime();
                                    long untilEnd = endTime.getTime() - mCurrentTime.getTime();

                                    // Worked case: at 14:30 an event from 14:00 to 15:00 gives
                                    // sinceStart of 30 minutes and untilEnd of 30 minutes, both
                                    // non-negative, so its title is stored.
                                    if (sinceStart >= 0 && (untilEnd >= 0 || endTime.before(startTime))) {

                                        SharedPrefsUtils.setNowPlayingTitle(getApplicationContext(), getString(R.string.label_now_playing_on_radio) + mRadioScheduleEvent.getShowTitle());
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                            }

                        }

                    }

                }

            } else {

                if (null != mRadioScheduleModelListFromAPI && mRadioScheduleModelListFromAPI.size() > 0) {

                    String currentDate;

                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");

                    // get current system date time
                    Calendar calendar = Calendar.getInstance();

                    //get current day
                    switch (calendar.get(Calendar.DAY_OF_WEEK)) {
                        case Calendar.SUNDAY:
                            currentDate = "Sunday";
                            break;
                        case Calendar.MONDAY:
                            currentDate = "Monday";
                            break;
                        case Calendar.TUESDAY:
                            currentDate = "Tuesday";
                            break;
                        case Calendar.WEDNESDAY:
                            currentDate = "Wednesday";
                            break;
                        case Calendar.THURSDAY:
                            currentDate = "Thursday";
                            break;
                        case Calendar.FRIDAY:
                            currentDate = "Friday";
                            break;
                        case Calendar.SATURDAY:
                            currentDate = "Saturday";
                            break;
                        default:
                            currentDate = "";
                            break;
                    }

                    String currentTime = simpleDateFormat.format(calendar.getTime());

                    // Same day and time matching as the local branch, applied to the schedule
                    // received through navigate.
                    for (RadioScheduleModel mRadioScheduleModel : mRadioScheduleModelListFromAPI) {
                        if (mRadioScheduleModel.getDay().equalsIgnoreCase(currentDate)) {
                            for (RadioScheduleEvent mRadioScheduleEvent : mRadioScheduleModel.getEvents()) {
                                String sTime = mRadioScheduleEvent.getShowTime();
                                String eTime = mRadioScheduleEvent.getShowTimeEnd();
                                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                                try {
                                    Date startTime = sdf.parse(sTime);
                                    Date endTime = sdf.parse(eTime);
                                    Date mCurrentTime = sdf.parse(currentTime);
                                    long sinceStart = mCurrentTime.getTime() - startTime.getTime();
                                    long untilEnd = endTime.getTime() - mCurrentTime.getTime();

                                    if (sinceStart >= 0 && (untilEnd >= 0 || endTime.before(startTime))) {

                                        SharedPrefsUtils.setNowPlayingTitle(getApplicationContext(), getString(R.string.label_now_playing_on_radio) + mRadioScheduleEvent.getShowTitle());
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                            }

                        }

                    }

                }

            }


        }


    }



    @Override
    public void onNavigationCloseClick() {

    }
    private void ejecutar() {
        // refresh the now-playing info after 5 seconds, then every 10 seconds
        // The first run is after 5 seconds and each later run reschedules itself 10 seconds after
        // the previous one, until onDestroy clears the handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                escuchas();
                // Here this is the anonymous Runnable, so the same object reposts itself for the
                // next 10-second cycle.
                handler.postDelayed(this,10000);
            }
        },5000);
    }

    /**
     * Called from onCreate, the polling loop and the play and pause callbacks. It sends a GET
     * through the shared Volley queue; Volley delivers responses on the main thread, so the views
     * can be updated directly.
     */
    public void escuchas() {


        final String URL = "https://c11.radioboss.fm/w/nowplayinginfo?u=263";
        // fetch the current track title and listener count
        StringRequest postRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        // response
                        String title = "";
                        try {
                            JSONObject jObj = new JSONObject(response);
                            // getString throws JSONException when a key is missing, which skips
                            // the remaining updates; a missing title leaves the listener count
                            // unchanged as well.
                            title = jObj.getString("autodj_title");
                            textView = findViewById(R.id.textView);
                            if(title != null) {
                                textView.setText("" + title);
                            }

                            String listeners = jObj.getString("listeners");
                            online = findViewById(R.id.textViewtres);
                            // An empty listener count leaves the previous text in place.
                            if(!listeners.equals("")){
                                online.setText("Conectados: " + listeners);
                            }

                        } catch(JSONException e){
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener()
                {
                    // Network failures are ignored, so both text views keep their last values
                    // until a later poll succeeds.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error

                    }
                }
        );
        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(postRequest);
    }
    /**
     * Looked up again on each response rather than once in onCreate.
     */
    private TextView textView;
    private TextView online;
    /**
     * Created along with the activity object on the main thread, so it runs the polling Runnable
     * there; onDestroy clears all its pending posts.
     */
    private final Handler handler = new Handler();

}
