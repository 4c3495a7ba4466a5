/*
 * Shows a full-screen splash that clears four stored preferences and watches connectivity. When a
 * network is up, it opens HomeActivity after three seconds with AppController.STREAMING_URL. Its
 * package-private flags, lists and URL are shared state that the schedule, upcoming and URL
 * callbacks fill in. The offline dialog and the URL retry dialog share mDialog, so the receiver
 * and onDestroy dismiss whichever one is current.
 */
package com.app.radiokandela.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.app.radiokandela.AppController;
import com.app.radiokandela.R;
import com.app.radiokandela.model.RadioScheduleModel;
import com.app.radiokandela.model.RadioURLModel;
import com.app.radiokandela.model.RadioUpcomingModel;
import com.app.radiokandela.utils.LocaleHelper;
import com.app.radiokandela.utils.SharedPrefsUtils;

import java.util.List;

public class SplashScreenActivity extends AppCompatActivity {

    /**
     * These flags are written by the three callbacks, and navigation from a callback needs all
     * three to be true. A failed schedule or upcoming request also counts as true.
     */
    boolean getScheduleCallCompleted = false;
    boolean getUpcomingCallCompleted = false;
    boolean getRadioUrlCompleted = false;
    List<RadioScheduleModel> mRadioScheduleModelList;
    List<RadioUpcomingModel> mRadioUpcomingModelList;
    String mRadioUrl;
    List<RadioURLModel> mRadioURLModelList;
    private AlertDialog mDialog;
    /**
     * Created with the activity on the main thread, so the delayed splash task runs on the UI
     * thread and can be cancelled all at once in onDestroy.
     */
    private final Handler mHandler = new Handler();


    private void initialize() {
        getScheduleCallCompleted = false;
        getUpcomingCallCompleted = false;
        getRadioUrlCompleted = false;
    }

    /**
     * Resets the finish flag, clears the data, hours and min strings, and registers the
     * connectivity receiver. Navigation is scheduled only if a network is already connected;
     * otherwise this call schedules nothing.
     */
    private void loadActivity() {
        SharedPrefsUtils.setBooleanPreference(getApplicationContext(), "finish", false);
        SharedPrefsUtils.setStringPreference(getApplicationContext(), "data", "");
        SharedPrefsUtils.setStringPreference(getApplicationContext(), "hours", "");
        SharedPrefsUtils.setStringPreference(getApplicationContext(), "min", "");
        RelativeLayout layout = findViewById(R.id.splashScreenLayout);
        layout.setBackgroundResource(R.drawable.splash_screen);
        registerReceiver(mConnectivityChangeReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        if (isNetworkAvailable()) {
            mHandler.postDelayed(new Runnable() {
            /*
             * Showing splash screen with a timer.
             */
                @Override
                public void run() {
                    // This replaces any URL stored by RadioUrlCallback. The two lists are passed
                    // as they stand, null unless a callback has filled them.
                    mRadioUrl = AppController.STREAMING_URL;
                    // Runs 3000 ms after loadActivity unless onDestroy has removed it.
                    new HomeActivity().navigate(SplashScreenActivity.this, mRadioScheduleModelList, mRadioUpcomingModelList, mRadioUrl);
                }
            }, 3000);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        initialize();
        // show the splash screen in full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        loadActivity();
    }


    /**
     * Called from RadioUrlCallback.onFailure. The dialog cannot be cancelled, so only Retry closes
     * it, and Retry reruns loadActivity, which clears the preferences again.
     */
    final void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Unable to fetch URL");
        builder.setMessage("Failed to fetch url from the server. Check internet connection and retry");
        builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                loadActivity();
            }
        });
        builder.setCancelable(false);
        mDialog = builder.create();
        mDialog.show();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();

        // getActiveNetworkInfo returns null when there is no default network, so that case counts
        // as unavailable, as does a network that is known but not connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    private void showNetworkCheckingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.lost_internet));
        builder.setMessage(getString(R.string.no_internet));
        builder.setCancelable(false);
        mDialog = builder.create();
        mDialog.show();
    }

    /**
     * Each offline broadcast builds and shows a new dialog into mDialog. An online broadcast
     * dismisses a showing dialog and recreates the activity, which reruns onCreate and restarts
     * the splash flow.
     */
    private final BroadcastReceiver mConnectivityChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Checking network connectivity
            if (!isNetworkAvailable()) {
                showNetworkCheckingDialog();
            } else {
                if (mDialog != null) {
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                        recreate();
                    }
                    mDialog = null;
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback, so the three-second navigation cannot fire
        // after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        if (mDialog != null) {
            if (mDialog.isShowing())
                mDialog.dismiss();
            mDialog = null;
        }
        unregisterReceiver(mConnectivityChangeReceiver);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is the one LocaleHelper.onAttach returns; AppController.LANGUAGE is
        // then applied through LocaleHelper.setLocale.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
        LocaleHelper.setLocale(SplashScreenActivity.this, AppController.LANGUAGE);
    }
}
