/*
 * Lets the user type hours and minutes on an on-screen number pad, then starts Timer_Service and
 * shows the countdown text it broadcasts. State is kept in the default SharedPreferences: "finish"
 * marks a running timer, "data" holds the start time as HH:mm:ss, "hours" holds the total minutes
 * and "min" holds the minute text. init rebuilds the layout from these keys on each launch, the
 * start button writes them and starts the service, and both the cancel button and the receiver (on
 * "00:00:01") stop the service and clear them. The receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.app.radiokandela.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;

import cat.xojan.numpad.NumPadButton;
import cat.xojan.numpad.NumPadView;
import cat.xojan.numpad.OnNumPadClickListener;

import com.app.radiokandela.R;
import com.app.radiokandela.services.Timer_Service;
import com.app.radiokandela.utils.LocaleHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Timer_Activity extends AppCompatActivity implements View.OnClickListener {
    private EditText edt_hr, edt_min;
    private View edit_text_seperator;
    private Button btn_start, btn_cancel;
    private TextView tv_timer, timer_status;
    private LinearLayout lin_timer, layout_timer_on;
    private RelativeLayout timer_round;
    /**
     * The one editor is shared by onClick and the receiver, and every put is followed by commit(),
     * which writes synchronously, so each key is stored before the next step runs.
     */
    private SharedPreferences.Editor mEditor;
    //CustomNumpad
    private NumPadView customNumberPad;
    /**
     * Holds the last digit taken from a pad press, one character long.
     */
    private String digit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer);
        TextView btnToolbarBack = findViewById(R.id.text_toolbar_back_label);
        btnToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // init must run first because listener and the receiver both use the views it looks up.
        // Registering last means no broadcast can reach onReceive before those views exist.
        init();
        listener();
        registerReceiver(broadcastReceiver, new IntentFilter(Timer_Service.str_receiver));
    }
    /**
     * Wraps the base context through LocaleHelper before any resources are loaded, then sets the
     * locale code "es" on this activity.
     */
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
        LocaleHelper.setLocale(this,"es");
    }

    private void init() {
        btn_start = findViewById(R.id.btn_timer);
        tv_timer = findViewById(R.id.tv_timer);
        timer_status = findViewById(R.id.timer_status_off);
        edt_hr = findViewById(R.id.edt_hr);
        edt_min = findViewById(R.id.edt_min);
        btn_cancel = findViewById(R.id.btn_cancel);
        lin_timer = findViewById(R.id.lin_timer);
        timer_round = findViewById(R.id.timer_round);
        layout_timer_on = findViewById(R.id.layout_timer_on);
        edit_text_seperator = findViewById(R.id.edit_text_seperator);

        AppCompatSeekBar seekbar = findViewById(R.id.volumeBar);
        seekbar.setEnabled(false);

        /*Disable Keyboards when opens CustomNumpad*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setShowSoftInputOnFocus exists only from API 21. On older devices, the click
            // handlers below are the only thing that hides the keyboard.
            edt_min.setShowSoftInputOnFocus(false);
            edt_hr.setShowSoftInputOnFocus(false);
        }
        // Tapping either field only hides any soft keyboard, so the fields take input from the
        // number pad alone.
        edt_hr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide_keyboard(edt_hr);
            }
        });
        edt_min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide_keyboard(edt_min);
            }
        });
        btn_cancel.setVisibility(View.GONE);
        tv_timer.setText("");
        //CustomNumberPad
        customNumberPad = findViewById(R.id.custom_number_pad);
        customNumberPad.setNumberPadClickListener(new OnNumPadClickListener() {
            @Override
            public void onPadClicked(NumPadButton b) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // The button's enum-style name picks the action. "CUSTOM_BUTTON_1" resets both
                // fields to "00", and every other button is treated as a digit.
                String str = b.toString();
                if (str.equalsIgnoreCase("CUSTOM_BUTTON_1")) {
                    edt_hr.setText("00");
                    edt_min.setText("00");
                } else {
                    // Takes the single character at index 4 of the button name as the typed digit.
                    digit = str.substring(4, 5);
                    try {
                        // getCurrentFocus returns null when nothing has focus; the digit then
                        // goes to the minutes.
                        if (getCurrentFocus() != null && getCurrentFocus().getId() == edt_hr.getId()) {
                            imm.hideSoftInputFromWindow(edt_hr.getWindowToken(), 0);
                            imm.hideSoftInputFromWindow(edt_min.getWindowToken(), 0);
                            // Each field holds at most two digits. Empty takes the digit, one
                            // digit gets the new one appended, and two digits restart with the new
                            // one. For example, "1" followed by 5 gives "15", and a further 3
                            // gives "3".
                            if (edt_hr.getText().length() == 0) {
                                edt_hr.setText(digit);
                                edt_hr.setSelection(edt_hr.getText().length());
                                edt_hr.requestFocus();
                            } else if (edt_hr.getText().length() == 1) {
                                edt_hr.setSelection(edt_hr.getText().length());
                                edt_hr.setText(edt_hr.getText().toString().concat(digit));
                                // Clearing and then requesting focus keeps the hour field focused,
                                // so the next digit still goes to hours.
                                edt_hr.clearFocus();
                                edt_hr.requestFocus();
                            } else if (edt_hr.getText().length() == 2) {
                                edt_hr.setText(digit);
                                edt_hr.setSelection(edt_hr.getText().length());
                            }
                        } else {
                            imm.hideSoftInputFromWindow(edt_hr.getWindowToken(), 0);
                            imm.hideSoftInputFromWindow(edt_min.getWindowToken(), 0);
                            // Same two-digit rule as the hours branch, but it applies whenever the
                            // hour field is not focused.
                            if (edt_min.getText().length() == 0) {
                                edt_min.setText(digit);
                                edt_min.setSelection(edt_min.getText().length());
                            } else if (edt_min.getText().length() == 1) {
                                edt_min.setSelection(edt_min.getText().length());
                                edt_min.setText(edt_min.getText().toString().concat(digit));
                                edt_min.clearFocus();
                                // After the second minute digit, focus moves to the start button,
                                // so further pad presses fall into the minutes branch.
                                btn_start.requestFocus();
                            } else if (edt_min.getText().length() == 2) {
                                edt_min.setText(digit);
                                edt_min.setSelection(edt_min.getText().length());
                            }
                        }
                    } catch (NullPointerException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
        // These are the same default preferences that onClick and the receiver write, so a timer
        // started earlier is restored here.
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        mEditor = mPrefs.edit();

        // An empty "data" means no start time was stored, so the idle layout is shown even if
        // "finish" is true. Only a stored start time together with "finish" true shows the running
        // layout with the cancel button. If reading fails, the trace is printed and the idle state
        // set earlier in init is kept.
        try {
            String str_check_timer = mPrefs.getString("data", "");
            if (str_check_timer.matches("")) {
                btn_start.setEnabled(true);
                btn_cancel.setVisibility(View.GONE);
                btn_start.setVisibility(View.VISIBLE);
                tv_timer.setText("");
            } else if (mPrefs.getBoolean("finish", false)) {
                btn_start.setEnabled(false);
                lin_timer.setVisibility(View.GONE);
                customNumberPad.setVisibility(View.GONE);
                edit_text_seperator.setVisibility(View.GONE);
                timer_round.setVisibility(View.VISIBLE);
                timer_status.setVisibility(View.GONE);
                tv_timer.setVisibility(View.VISIBLE);
                layout_timer_on.setVisibility(View.VISIBLE);
                btn_cancel.setVisibility(View.VISIBLE);
                btn_start.setVisibility(View.GONE);
            } else {
                btn_start.setEnabled(true);
                tv_timer.setText("");
                btn_cancel.setVisibility(View.GONE);
                btn_start.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hide_keyboard(EditText edittext) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
    }

    private void listener() {
        btn_start.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    /**
     * Each broadcast carries the remaining time as text under "time", and it is shown as it
     * arrives. On "00:00:01" the receiver does the same reset as cancel, then asks HomeActivity to
     * pause with "0:0:0".
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String get_timer = intent.getStringExtra("time");
            tv_timer.setText(get_timer);
            if (get_timer.equalsIgnoreCase("00:00:01")) {
                stopService(new Intent(getApplicationContext(), Timer_Service.class));
                layout_timer_on.setVisibility(View.GONE);
                timer_status.setVisibility(View.VISIBLE);
                lin_timer.setVisibility(View.VISIBLE);
                customNumberPad.setVisibility(View.VISIBLE);
                mEditor.putBoolean("finish", false).commit();
                mEditor.putString("data", "").commit();
                mEditor.putString("hours", "").commit();
                mEditor.putString("min", "").commit();
                btn_start.setEnabled(true);
                tv_timer.setText("");
                btn_cancel.setVisibility(View.GONE);
                btn_start.setVisibility(View.VISIBLE);
                timer_round.setVisibility(View.GONE);
                HomeActivity.getInstance().pause_method("0:0:0");
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_timer:
                // Example: hours "01" and minutes empty become "01" and "00", which passes the
                // zero check, parses to 1 and 0, and is within range.
                String str_hr = edt_hr.getText().toString(), str_min = edt_min.getText().toString();
                // Empty minutes count as "00". Both fields "00" is rejected with a toast; any other
                // text goes on to parsing.
                if (str_min.equals("")) {
                    str_min = "00";
                }
                if (str_hr.equalsIgnoreCase("00") && str_min.equalsIgnoreCase("00")) {
                    Toast.makeText(getApplicationContext(), R.string.select_value_for_timer, Toast.LENGTH_SHORT).show();
                } else {
                    // "finish" is set true and the other keys are cleared before validation. If
                    // validation then fails, "data" stays empty, so init still shows the idle
                    // layout.
                    mEditor.putBoolean("finish", true).commit();
                    mEditor.putString("data", "").commit();
                    mEditor.putString("hours", "").commit();
                    mEditor.putString("min", "").commit();
                    // Empty hours skips starting entirely.
                    if (!str_hr.equals("")) {
                        int hr = Integer.valueOf(str_hr);
                        int min = Integer.valueOf(str_min);
                        if (hr > 24 || min >= 60) {
                            Toast.makeText(getApplicationContext(), R.string.select_valid_time_for_timer, Toast.LENGTH_SHORT).show();
                        } else {
                            btn_cancel.setVisibility(View.VISIBLE);
                            btn_start.setVisibility(View.GONE);
                            btn_start.setEnabled(false);
                            tv_timer.setText("");
                            Calendar c = Calendar.getInstance();
                            // Stores the wall-clock start time to the second in the device's
                            // default locale.
                            SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
                            String formattedDate = df.format(c.getTime());
                            mEditor.putString("data", formattedDate).commit();
                            // Multiplying by 60L makes the sum a long. Example: "02" and "30" give
                            // 120 + 30 = 150, stored as "150".
                            long hoursInMinutes = Integer.parseInt(str_hr) * 60L;
                            long totalMinutes = hoursInMinutes + Integer.parseInt(str_min);
                            mEditor.putString("hours", String.valueOf(totalMinutes)).commit();
                            mEditor.putString("min", str_min).commit();
                            lin_timer.setVisibility(View.GONE);
                            customNumberPad.setVisibility(View.GONE);
                            edit_text_seperator.setVisibility(View.GONE);
                            timer_round.setVisibility(View.VISIBLE);
                            timer_status.setVisibility(View.GONE);
                            tv_timer.setVisibility(View.VISIBLE);
                            layout_timer_on.setVisibility(View.VISIBLE);
                            Intent intent = new Intent(getApplicationContext(), Timer_Service.class);
                            startService(intent);
                        }
                    }
                }
                break;
            // Same reset as the receiver's finish path, except that HomeActivity is not notified.
            case R.id.btn_cancel:
                stopService(new Intent(getApplicationContext(), Timer_Service.class));
                layout_timer_on.setVisibility(View.GONE);
                timer_status.setVisibility(View.VISIBLE);
                lin_timer.setVisibility(View.VISIBLE);
                customNumberPad.setVisibility(View.VISIBLE);
                mEditor.putBoolean("finish", false).commit();
                mEditor.putString("data", "").commit();
                mEditor.putString("hours", "").commit();
                mEditor.putString("min", "").commit();
                btn_start.setEnabled(true);
                tv_timer.setText("");
                btn_cancel.setVisibility(View.GONE);
                btn_start.setVisibility(View.VISIBLE);
                timer_round.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Returns the countdown text currently shown, which is empty when idle, as "MyData" with
        // RESULT_OK. The toolbar back label also leads here.
        String str = tv_timer.getText().toString();
        Intent returnIntent = new Intent();
        returnIntent.putExtra("MyData", str);
        setResult(RESULT_OK, returnIntent);
        super.onBackPressed();
    }
}
