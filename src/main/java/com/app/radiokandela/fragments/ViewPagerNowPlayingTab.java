/*
 * Builds the now-playing page. It shows an animated GIF and a web page, ties a volume bar to the
 * music stream, forwards play/pause taps to the host activity, and shows a sleep-timer countdown
 * that arrives by broadcast. When the view is built, and again when updatePlayList is called, it
 * works out the title of the show on air and stores it through SharedPrefsUtils. It looks first in
 * the upcoming list, then in the API schedule held in a static field, then in a schedule.json
 * asset parsed into a second static field. The host must implement PlayPauseListener, which
 * onAttach checks before onCreateView uses it. The timer receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.app.radiokandela.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.fragment.app.Fragment;

import com.app.radiokandela.R;
import com.app.radiokandela.customviews.PlayPauseButton;
import com.app.radiokandela.customviews.ProgressArc;
import com.app.radiokandela.interfaces.App_pause;
import com.app.radiokandela.interfaces.PlayPauseListener;
import com.app.radiokandela.interfaces.UpdatePlayListListener;
import com.app.radiokandela.interfaces.VolumeControllerListener;
import com.app.radiokandela.model.RadioScheduleEvent;
import com.app.radiokandela.model.RadioScheduleModel;
import com.app.radiokandela.model.RadioUpcomingModel;
import com.app.radiokandela.services.Timer_Service;
import com.app.radiokandela.utils.SharedPrefsUtils;
import com.cunoraz.gifview.library.GifView;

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
 * Implementing UpdatePlayListListener and VolumeControllerListener lets outside code push a new
 * upcoming list through updatePlayList, and ask through volumeChange for the bar to be re-synced
 * with the device volume.
 */
public class ViewPagerNowPlayingTab extends Fragment implements UpdatePlayListListener, VolumeControllerListener {

    /**
     * This is the host activity, cast in onAttach and cleared in onDetach. onCreateView calls it
     * without a null check, so it relies on onAttach having run first.
     */
    private PlayPauseListener playPauseListener;
    private PlayPauseButton playPauseButton;
    private ImageButton mPlayPauseButton;
    /**
     * Its max is set to the music stream's maximum volume, so the bar's progress is the stream
     * volume index itself, not a percentage.
     */
    private AppCompatSeekBar seekArc;
    private ProgressArc progressArc;
    private AudioManager mAudioManager;
    /**
     * running_time shows the sleep-timer countdown. The receiver, setTimer and onCreateView all
     * touch it, so it is null until the view has been created.
     */
    private TextView volView, running_time;


    WebView mWebView;
    private View mInvisibleLayout;
    private TextView mPlayPauseText, mTextNowPlaying, mNextProgramTextView, mProgramNameTextView, mProgramTimeTextView;


    /**
     * Both lists are static, so they are shared by every instance of this fragment and outlive any
     * single one. A schedule stored by one newInstance call is still seen by fragments created
     * later.
     */
    private static List<RadioScheduleModel> mRadioScheduleModelList;
    private static List<RadioScheduleModel> mRadioScheduleModelListFromAPI;

    /**
     * This list is per instance and may be null. It is set only through newInstance or its setter,
     * and it is read only in onCreateView.
     */
    private List<RadioUpcomingModel> mRadioUpcomingModelList;

    /**
     * Each broadcast must carry a non-null "time" extra. The countdown label is the string
     * resource followed by that time, so "00:05:00" shows as the label plus "00:05:00".
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String time = intent.getStringExtra("time");
            running_time.setVisibility(View.VISIBLE);
            String formatted_time = getString(R.string.label_timer_running) + time;
            running_time.setText(formatted_time);

            // The match is on the one-second-left tick, so the pause request with "0:0:0" goes out
            // one tick before zero. The cast needs the host activity to implement App_pause.
            if (time.equalsIgnoreCase("00:00:01")) {
                ((App_pause) getActivity()).pause_method("0:0:0");
                running_time.setVisibility(View.GONE);
            }
        }
    };


    /**
     * Android re-creates fragments through a public no-argument constructor. For that reason data
     * is handed over through the setters that newInstance calls, not through constructor
     * parameters.
     */
    public ViewPagerNowPlayingTab() {

    }

    /**
     * The upcoming list is stored as given, even when it is null. The schedule is stored only when
     * it is non-empty. Since neither goes into an arguments Bundle, a fragment the framework
     * re-creates starts with a null upcoming list, while the static schedule keeps its value
     * within the same process.
     */
    public static ViewPagerNowPlayingTab newInstance(List<RadioScheduleModel> radioScheduleModelList, List<RadioUpcomingModel> radioUpcomingModel) {
        ViewPagerNowPlayingTab mViewPagerNowPlayingTab = new ViewPagerNowPlayingTab();
        mViewPagerNowPlayingTab.setRadioUpcomingModelList(radioUpcomingModel);
        if (radioScheduleModelList != null && radioScheduleModelList.size() > 0)
            mViewPagerNowPlayingTab.setRadioScheduleModelListFromAPI(radioScheduleModelList);

        return mViewPagerNowPlayingTab;
    }

    public void setRadioUpcomingModelList(List<RadioUpcomingModel> mRadioUpcomingModelList) {
        this.mRadioUpcomingModelList = mRadioUpcomingModelList;
    }

    /**
     * A null or empty list is ignored rather than stored. An earlier non-empty schedule therefore
     * stays in the shared static field, and the API branch keeps taking priority over the local
     * asset.
     */
    public void setRadioScheduleModelListFromAPI(List<RadioScheduleModel> mRadioScheduleModel) {
        if (mRadioScheduleModel != null && mRadioScheduleModel.size() > 0)
            mRadioScheduleModelListFromAPI = mRadioScheduleModel;
    }

    /**
     * The receiver is registered on the activity, not on the fragment, and onDestroy undoes it.
     * getActivity() is non-null here because onAttach has already run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // registering necessary components to show the timer on main screen i.e. now playing fragment
        getActivity().registerReceiver(broadcastReceiver, new IntentFilter(Timer_Service.str_receiver));
    }

    /**
     * The view is wired first and the show data is resolved last. The now-playing result is
     * written to SharedPrefsUtils and not to any view here, so other screens read it from
     * preferences.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        String mNextProgramName = "";

        View view = inflater.inflate(R.layout.view_pager_now_playing_tab, container, false);
        GifView gifView = view.findViewById(R.id.gif2);
        gifView.setVisibility(View.VISIBLE);
        gifView.play();
        seekArc = view.findViewById(R.id.volumeBar);
        progressArc = view.findViewById(R.id.progressArc);
        mPlayPauseButton = view.findViewById(R.id.play_pause_view);
        volView = view.findViewById(R.id.volView);
        running_time = view.findViewById(R.id.running_time);

        mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        // Max is set before progress so the current volume lands inside the bar's range; with a
        // stream max of 15 and volume 7, the bar shows 7 of 15. The change listener is attached
        // further down, so this first sync neither writes the volume back nor fills volView.
        seekArc.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        seekArc.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

        mWebView = view.findViewById(R.id.chucho);
        mWebView.loadUrl("https://station.example/app/");
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links the page opens inside this WebView instead of handing
        // them to an external browser.
        mWebView.setWebViewClient(new WebViewClient());

        // The host's play/pause handler runs once while the view is being built, with the same
        // arguments as a tap, and again on every click. mPlayPauseButton is passed in both the
        // first and the last position.
        playPauseListener.playPauseClick(mPlayPauseButton, progressArc, seekArc, mPlayPauseText, mPlayPauseButton);

        seekArc.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekArc, int progress, boolean fromUser) {
                // Flag 0 changes the volume without showing the system volume panel. fromUser is
                // ignored, so changes made in code, such as those from volumeChange, also write
                // the stream volume and refresh the percentage text.
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                // The percentage divides the progress by the bar's max, the stream's maximum
                // volume. With a max of 15, progress 7 gives (int)(7 / 15 * 100) = 46%.
                volView.setText(getString(R.string.label_vol) + " " + (int) ((float) progress / seekArc.getMax() * 100) + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekArc) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekArc) {

            }
        });

        mPlayPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playPauseListener.playPauseClick(mPlayPauseButton, progressArc, seekArc, mPlayPauseText, mPlayPauseButton);
            }
        });

        //update now playing on main screen
        if (mRadioUpcomingModelList != null && mRadioUpcomingModelList.size() > 0) {
            // Index 1 is read as the next show only when the list has at least two entries. A
            // one-entry list yields no next label.
            if (mRadioUpcomingModelList != null && mRadioUpcomingModelList.size() > 1) {
                if (mRadioUpcomingModelList.get(1).getShowTitle() != null) {
                    mNextProgramName = getString(R.string.label_next) + mRadioUpcomingModelList.get(1).getShowTitle();
                }
            }

            // Index 0 is taken as the show on air. When its title is null, nothing is written, and
            // the preference keeps whatever title was stored before.
            if (mRadioUpcomingModelList.get(0).getShowTitle() != null) {
                String mProgramEndTime = "";
                if (mRadioUpcomingModelList.get(0).getShowTime() != null) {
                    mProgramEndTime = mRadioUpcomingModelList.get(0).getShowTimeEnd();
                }
                SharedPrefsUtils.setNowPlayingTitle(getActivity(), getString(R.string.label_now_playing_on_radio) + mRadioUpcomingModelList.get(0).getShowTitle());
            }
        } else if (mRadioScheduleModelListFromAPI != null && mRadioScheduleModelListFromAPI.size() > 0) {

            // call here to get current schedule on main screen
            Calendar calendar = Calendar.getInstance();
            String currentDay = "";
            // DAY_OF_WEEK returns one of the seven Calendar day constants, and all seven are
            // mapped. The English names are then compared case-insensitively with each schedule
            // entry's day, so an entry for "monday" still matches.
            int day = calendar.get(Calendar.DAY_OF_WEEK);

            switch (day) {
                case Calendar.MONDAY:
                    currentDay = "Monday";
                    break;
                case Calendar.TUESDAY:
                    currentDay = "Tuesday";
                    break;
                case Calendar.WEDNESDAY:
                    currentDay = "Wednesday";
                    break;
                case Calendar.THURSDAY:
                    currentDay = "Thursday";
                    break;
                case Calendar.FRIDAY:
                    currentDay = "Friday";
                    break;
                case Calendar.SATURDAY:
                    currentDay = "Saturday";
                    break;
                case Calendar.SUNDAY:
                    currentDay = "Sunday";
                    break;
            }

            // The formatter uses the default locale and time zone. The current time is formatted
            // to HH:mm and parsed back below, so now, start and end all fall on the same base
            // date, and subtracting them compares only the time of day.
            SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm");
            String currentTime = timeFormatter.format(calendar.getTime());

            // nowPlayingSet is declared inside this loop, so it starts false for every schedule
            // entry, not once per call.
            for (RadioScheduleModel mRadioScheduleModel : mRadioScheduleModelListFromAPI) {
                //check if day matched
                boolean nowPlayingSet = false;
                // getDay() must be non-null for every entry, including entries for other days,
                // because equalsIgnoreCase is called on it.
                if (mRadioScheduleModel.getDay().equalsIgnoreCase(currentDay)) {

                    //if matched then get the list of event for that day
                    List<RadioScheduleEvent> mRadioScheduleEvent = mRadioScheduleModel.getEvents();

                    // When an event matches, setNextItem makes the following event's iteration
                    // build a "next" label. With events 10:00–12:00 and 12:00–14:00 at 11:00, the
                    // first matches and the next label is built from the second.
                    boolean setNextItem = false;
                    //iterate over that event to get event now running
                    for (RadioScheduleEvent radioScheduleEvent : mRadioScheduleEvent) {

                        String showTime = radioScheduleEvent.getShowTime();
                        String showTimeEnd = radioScheduleEvent.getShowTimeEnd();
                        // A new formatter is made for each event. Any time not in HH:mm form
                        // throws ParseException, which is caught below so that only that event is
                        // skipped.
                        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                        try {
                            //comparing current time with show running time to get show name for now
                            Date d1 = format.parse(showTime);
                            Date d2 = format.parse(showTimeEnd);
                            Date d3 = format.parse(currentTime);

                            // Get msec from each, and subtract.
                            long diff1 = d3.getTime() - d1.getTime();
                            // diff1 is the time since the show started and diff2 the time left
                            // before it ends. At 14:30 for a 14:00–15:00 show, both are 1,800,000
                            // ms. At 23:30 for a 22:00–02:00 show, diff1 is 5,400,000 ms and diff2
                            // is −77,400,000 ms.
                            long diff2 = d2.getTime() - d3.getTime();

                            if (setNextItem) {
                                String nextItem = getString(R.string.label_next) + radioScheduleEvent.getShowTitle();
                                setNextItem = false;
                            }
                            // An end time earlier than the start, such as 22:00 to 02:00, means
                            // the show runs past midnight, so it is on air from its start on. The
                            // loop does not break, so if shows overlap, the last matching event's
                            // title is the one stored.
                            if (diff1 >= 0 && (diff2 >= 0 || d2.before(d1))) {
                                // These flags mark that today has a show on air and tell the next
                                // event's iteration to build the next-show label.
                                nowPlayingSet = true;
                                setNextItem = true;

                                // store the now playing title
                                SharedPrefsUtils.setNowPlayingTitle(getActivity(), getString(R.string.label_now_playing_on_radio) + radioScheduleEvent.getShowTitle());

                                if (radioScheduleEvent.getShowTime() != null) {
                                    String mProgramEndTime = radioScheduleEvent.getShowTimeEnd();
                                }
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                    // The title is cleared only when an entry for today exists and none of its
                    // events is on air. If no entry matches today's name at all, the stored title
                    // is left unchanged.
                    if (!nowPlayingSet) {
                        // for main screen don't add any text
                        SharedPrefsUtils.setNowPlayingTitle(getActivity(), "");
                    }
                }

                if (!nowPlayingSet) {
                    // hide the now playing banner when no program is running now
                    if (mTextNowPlaying != null) {
                        mTextNowPlaying.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            // fall back to the bundled schedule when none came from the API
            if (mRadioScheduleModelListFromAPI == null || mRadioScheduleModelListFromAPI.size() < 1) {
                // The asset is parsed again on each pass through this branch. The method repeats
                // the API-empty guard itself, so it is also safe to call directly.
                setRadioScheduleModelListFromLocal();
                // A missing asset or a parse failure on the first entry leaves this list null or
                // empty. In that case the title is cleared below rather than left stale.
                if (mRadioScheduleModelList != null && mRadioScheduleModelList.size() > 0) {
                    // call here to get current schedule on main screen
                    Calendar calendar = Calendar.getInstance();
                    String currentDay = "";
                    int day = calendar.get(Calendar.DAY_OF_WEEK);

                    switch (day) {
                        case Calendar.MONDAY:
                            currentDay = "Monday";
                            break;
                        case Calendar.TUESDAY:
                            currentDay = "Tuesday";
                            break;
                        case Calendar.WEDNESDAY:
                            currentDay = "Wednesday";
                            break;
                        case Calendar.THURSDAY:
                            currentDay = "Thursday";
                            break;
                        case Calendar.FRIDAY:
                            currentDay = "Friday";
                            break;
                        case Calendar.SATURDAY:
                            currentDay = "Saturday";
                            break;
                        case Calendar.SUNDAY:
                            currentDay = "Sunday";
                            break;
                    }

                    SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm");
                    String currentTime = timeFormatter.format(calendar.getTime());

                    // The matching here follows the same steps as the API branch, over the
                    // asset-based list. Unlike that branch, this one does not touch the
                    // now-playing banner view.
                    for (RadioScheduleModel mRadioScheduleModel : mRadioScheduleModelList) {
                        //check if day matched
                        boolean nowPlayingSet = false;

                        if (mRadioScheduleModel.getDay().equalsIgnoreCase(currentDay)) {

                            //if matched then get the list of event for that day
                            List<RadioScheduleEvent> mRadioScheduleEvent = mRadioScheduleModel.getEvents();

                            boolean setNextItem = false;
                            //iterate over that event to get event now running
                            for (RadioScheduleEvent radioScheduleEvent : mRadioScheduleEvent) {

                                String showTime = radioScheduleEvent.getShowTime();
                                String showTimeEnd = radioScheduleEvent.getShowTimeEnd();
                                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                                try {
                                    //comparing current time with show running time to get show name for now
                                    Date d1 = format.parse(showTime);
                                    Date d2 = format.parse(showTimeEnd);
                                    Date d3 = format.parse(currentTime);

                                    // Get msec from each, and subtract.
                                    long diff1 = d3.getTime() - d1.getTime();
                                    long diff2 = d2.getTime() - d3.getTime();

                                    if (setNextItem) {
                                        String nextItem = getString(R.string.label_next) + radioScheduleEvent.getShowTitle();
                                        setNextItem = false;
                                    }
                                    if (diff1 >= 0 && (diff2 >= 0 || d2.before(d1))) {
                                        nowPlayingSet = true;
                                        setNextItem = true;

                                        SharedPrefsUtils.setNowPlayingTitle(getActivity(), getString(R.string.label_now_playing_on_radio) + radioScheduleEvent.getShowTitle());

                                        if (radioScheduleEvent.getShowTime() != null) {
                                            String mProgramEndTime = radioScheduleEvent.getShowTimeEnd();
                                        }
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (!nowPlayingSet) {
                                SharedPrefsUtils.setNowPlayingTitle(getActivity(), "");
                            }
                        }
                    }
                } else {
                    // The local asset gave no usable schedule, so an empty title is stored and
                    // other screens show no now-playing text.
                    SharedPrefsUtils.setNowPlayingTitle(getActivity(), "");
                }
            } else {
                SharedPrefsUtils.setNowPlayingTitle(getActivity(), "");
            }
        }
        return view;
    }

    /**
     * Checking the host here makes a missing interface fail as soon as the fragment attaches,
     * rather than later at the first play/pause call in onCreateView.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PlayPauseListener)
            playPauseListener = (PlayPauseListener) context;
        else
            throw new RuntimeException(context.toString()
                    + " must implement PlayPauseListener");

    }

    @Override
    public void onDetach() {
        super.onDetach();
        playPauseListener = null;
    }

    //to handle now playing on viewpager fragment
    @Override
    public void updatePlayList(List<RadioUpcomingModel> mRadioUpcomingModelListNext) {

        // The same source order as onCreateView is applied to the list passed in, which is not
        // stored in mRadioUpcomingModelList. getString and getActivity need the fragment to be
        // attached, so callers must invoke this while it is attached.
        String mNextProgramName = "";

        if (mRadioUpcomingModelListNext != null && mRadioUpcomingModelListNext.size() > 0) {
            if (mRadioUpcomingModelListNext != null && mRadioUpcomingModelListNext.size() > 1) {
                if (mRadioUpcomingModelListNext.get(1).getShowTitle() != null) {
                    mNextProgramName = getString(R.string.label_next) + mRadioUpcomingModelListNext.get(1).getShowTitle();
                }
            }

            // Only the first entry's title is stored as now playing. A null title leaves the
            // previous preference value in place.
            if (mRadioUpcomingModelListNext.get(0).getShowTitle() != null) {
                String mProgramEndTime = "";
                if (mRadioUpcomingModelListNext.get(0).getShowTime() != null) {
                    mProgramEndTime = mRadioUpcomingModelListNext.get(0).getShowTimeEnd();
                }
                SharedPrefsUtils.setNowPlayingTitle(getActivity(), getString(R.string.label_now_playing_on_radio) + mRadioUpcomingModelListNext.get(0).getShowTitle());
            }
        } else if (mRadioScheduleModelListFromAPI != null && mRadioScheduleModelListFromAPI.size() > 0) {

            // call here to get current schedule on main screen
            Calendar calendar = Calendar.getInstance();
            String currentDay = "";
            int day = calendar.get(Calendar.DAY_OF_WEEK);

            switch (day) {
                case Calendar.MONDAY:
                    currentDay = "Monday";
                    break;
                case Calendar.TUESDAY:
                    currentDay = "Tuesday";
                    break;
                case Calendar.WEDNESDAY:
                    currentDay = "Wednesday";
                    break;
                case Calendar.THURSDAY:
                    currentDay = "Thursday";
                    break;
                case Calendar.FRIDAY:
                    currentDay = "Friday";
                    break;
                case Calendar.SATURDAY:
                    currentDay = "Saturday";
                    break;
                case Calendar.SUNDAY:
                    currentDay = "Sunday";
                    break;
            }


            // As in onCreateView, the current time is reduced to HH:mm and parsed again, so the
            // comparisons below count only minutes within the day.
            SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm");
            String currentTime = timeFormatter.format(calendar.getTime());

            for (RadioScheduleModel mRadioScheduleModel : mRadioScheduleModelListFromAPI) {
                //check if day matched
                boolean nowPlayingSet = false;
                if (mRadioScheduleModel.getDay().equalsIgnoreCase(currentDay)) {

                    //if matched then get the list of event for that day
                    List<RadioScheduleEvent> mRadioScheduleEvent = mRadioScheduleModel.getEvents();

                    boolean setNextItem = false;
                    //iterate over that event to get event now running
                    for (RadioScheduleEvent radioScheduleEvent : mRadioScheduleEvent) {

                        String showTime = radioScheduleEvent.getShowTime();
                        String showTimeEnd = radioScheduleEvent.getShowTimeEnd();
                        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                        try {
                            //comparing current time with show running time to get show name for now
                            Date d1 = format.parse(showTime);
                            Date d2 = format.parse(showTimeEnd);
                            Date d3 = format.parse(currentTime);

                            // Get msec from each, and subtract.
                            long diff1 = d3.getTime() - d1.getTime();
                            long diff2 = d2.getTime() - d3.getTime();

                            if (setNextItem) {
                                String nextItem = getString(R.string.label_next) + radioScheduleEvent.getShowTitle();
                                setNextItem = false;
                            }

                            // This uses the same on-air test as onCreateView, including the case
                            // where a show's end time is earlier than its start.
                            if (diff1 >= 0 && (diff2 >= 0 || d2.before(d1))) {
                                nowPlayingSet = true;
                                setNextItem = true;
                                SharedPrefsUtils.setNowPlayingTitle(getActivity(), getString(R.string.label_now_playing_on_radio) + radioScheduleEvent.getShowTitle());

                                if (radioScheduleEvent.getShowTime() != null) {
                                    String mProgramEndTime = radioScheduleEvent.getShowTimeEnd();
                                }
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                    // The stored title is cleared only when today's entry has no show on air.
                    // Entries for other days leave it untouched.
                    if (!nowPlayingSet) {
                         SharedPrefsUtils.setNowPlayingTitle(getActivity(), "");
                    }
                }
            }
        } else {
            // fall back to the bundled schedule when none came from the API
            if (mRadioScheduleModelListFromAPI == null || mRadioScheduleModelListFromAPI.size() < 1) {
                // This is the asset fallback, reached only when no API schedule is held. It also
                // refills the shared static local list.
                setRadioScheduleModelListFromLocal();
                if (mRadioScheduleModelList != null && mRadioScheduleModelList.size() > 0) {
                    // call here to get current schedule on main screen
                    Calendar calendar = Calendar.getInstance();
                    String currentDay = "";
                    int day = calendar.get(Calendar.DAY_OF_WEEK);

                    switch (day) {
                        case Calendar.MONDAY:
                            currentDay = "Monday";
                            break;
                        case Calendar.TUESDAY:
                            currentDay = "Tuesday";
                            break;
                        case Calendar.WEDNESDAY:
                            currentDay = "Wednesday";
                            break;
                        case Calendar.THURSDAY:
                            currentDay = "Thursday";
                            break;
                        case Calendar.FRIDAY:
                            currentDay = "Friday";
                            break;
                        case Calendar.SATURDAY:
                            currentDay = "Saturday";
                            break;
                        case Calendar.SUNDAY:
                            currentDay = "Sunday";
                            break;
                    }

                    SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm");
                    String currentTime = timeFormatter.format(calendar.getTime());

                    for (RadioScheduleModel mRadioScheduleModel : mRadioScheduleModelList) {
                        //check if day matched
                        boolean nowPlayingSet = false;
                        if (mRadioScheduleModel.getDay().equalsIgnoreCase(currentDay)) {

                            //if matched then get the list of event for that day
                            List<RadioScheduleEvent> mRadioScheduleEvent = mRadioScheduleModel.getEvents();

                            boolean setNextItem = false;
                            //iterate over that event to get event now running
                            for (RadioScheduleEvent radioScheduleEvent : mRadioScheduleEvent) {

                                String showTime = radioScheduleEvent.getShowTime();
                                String showTimeEnd = radioScheduleEvent.getShowTimeEnd();
                                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                                try {
                                    //comparing current time with show running time to get show name for now
                                    Date d1 = format.parse(showTime);
                                    Date d2 = format.parse(showTimeEnd);
                                    Date d3 = format.parse(currentTime);

                                    // Get msec from each, and subtract.
                                    long diff1 = d3.getTime() - d1.getTime();
                                    long diff2 = d2.getTime() - d3.getTime();

                                    if (setNextItem) {
                                        String nextItem = getString(R.string.label_next) + radioScheduleEvent.getShowTitle();
                                        setNextItem = false;
                                    }
                                    if (diff1 >= 0 && (diff2 >= 0 || d2.before(d1))) {
                                        nowPlayingSet = true;
                                        setNextItem = true;
                                        SharedPrefsUtils.setNowPlayingTitle(getActivity(), getString(R.string.label_now_playing_on_radio) + radioScheduleEvent.getShowTitle());

                                        if (radioScheduleEvent.getShowTime() != null) {
                                            String mProgramEndTime = radioScheduleEvent.getShowTimeEnd();
                                        }
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (!nowPlayingSet) {
                                SharedPrefsUtils.setNowPlayingTitle(getActivity(), "");
                            }
                        }
                    }
                } else {
                    SharedPrefsUtils.setNowPlayingTitle(getActivity(), "");
                }
            } else {
                // This branch stores an empty title, as the other no-schedule paths do.
                SharedPrefsUtils.setNowPlayingTitle(getActivity(), "");
            }
        }
    }

    // syncs the volume bar with the current music stream volume
    @Override
    public void volumeChange() {
        // The audio service is fetched again each time. Until onCreateView has run, seekArc is
        // null and only the manager is refreshed. Afterwards, setProgress fires the bar's
        // listener, which writes the same volume back and updates the percentage text.
        mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        if (seekArc != null) {
            seekArc.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This undoes the registration made on the activity in onCreate. It uses getActivity(), so
        // it relies on the fragment still having its host when onDestroy runs.
        if (broadcastReceiver != null)
            getActivity().unregisterReceiver(broadcastReceiver);
    }

    /**
     * INVISIBLE keeps the label's layout space, while the receiver's GONE at timer end frees that
     * space. This method needs the view to have been created.
     */
    public void setTimer() {
        running_time.setVisibility(View.INVISIBLE);
    }

    /**
     * available() is taken as the full asset size, and the bytes are read in a single call and
     * decoded as UTF-8. Any IOException makes the method return null.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getActivity().getAssets().open("schedule.json");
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

    public void setRadioScheduleModelListFromLocal() {
        if (mRadioScheduleModelListFromAPI == null || mRadioScheduleModelListFromAPI.size() < 1) {
            try {
                // The asset is expected as {"schedule":[{"day":…,
                // "events":[{"show_id","show_time","show_time_end","show_title"}]}]}. A missing
                // key makes getString or getJSONArray throw JSONException, which ends the parse.
                JSONObject obj = new JSONObject(loadJSONFromAsset());
                JSONArray array = obj.getJSONArray("schedule");
                // The shared list is replaced before the loop starts. If parsing fails partway, it
                // keeps the days already added before the failure.
                mRadioScheduleModelList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    Log.d("day-->", jsonObject.getString("day"));
                    String day = jsonObject.getString("day");
                    JSONArray eventsArray = jsonObject.getJSONArray("events");
                    // add data to schedule model list
                    RadioScheduleModel mRadioScheduleModel = new RadioScheduleModel();
                    mRadioScheduleModel.setDay(day);
                    List<RadioScheduleEvent> eventList = new ArrayList<>();
                    for (int eventIndex = 0; eventIndex < eventsArray.length(); eventIndex++) {
                        JSONObject eventObject = eventsArray.getJSONObject(eventIndex);
                        String showId = eventObject.getString("show_id");
                        String showTime = eventObject.getString("show_time");
                        String showTimeEnd = eventObject.getString("show_time_end");
                        String showTitle = eventObject.getString("show_title");

                        RadioScheduleEvent mRadioScheduleEvent = new RadioScheduleEvent();
                        mRadioScheduleEvent.setShowId(showId);
                        mRadioScheduleEvent.setShowTime(showTime);
                        mRadioScheduleEvent.setShowTimeEnd(showTimeEnd);
                        mRadioScheduleEvent.setShowTitle(showTitle);
                        eventList.add(mRadioScheduleEvent);
                    }
                    mRadioScheduleModel.setEvents(eventList);
                    mRadioScheduleModelList.add(mRadioScheduleModel);
                }
            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
            }
        }
    }
}
