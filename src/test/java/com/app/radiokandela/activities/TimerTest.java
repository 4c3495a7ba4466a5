/*
 * Robolectric tests of the sleep-timer screen, reached from the home screen's drawer as a person
 * would reach it. openTimer fills the host, home and timer fields, so each test calls it first.
 * enter types hours and minutes, presses start and lets the host run Timer_Service. The tests
 * check the number pad, input checks, the countdown on both screens, cancelling, the stream
 * pausing at the end and the result sent back to home, mostly through view visibility and the
 * "hours" and "data" default preferences.
 */
package com.app.radiokandela.activities;

import static com.app.radiokandela.activities.HomeTest.playerOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.radiokandela.Host;
import com.app.radiokandela.R;
import com.app.radiokandela.services.Timer_Service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cat.xojan.numpad.NumPadButton;

@RunWith(RobolectricTestRunner.class)
public class TimerTest {

    /**
     * Set by openTimer; each test must call it before using these fields.
     */
    private Host host;
    private HomeActivity home;
    private Timer_Activity timer;

    /** Opens the timer from the home screen's drawer, as a person does. */
    private void openTimer() throws Exception {
        host = new Host();
        home = host.home().get();
        ListView drawer = home.findViewById(R.id.fragment_navigation_drawer);
        drawer.performItemClick(drawer.getChildAt(2), 2, 2);
        // peek leaves the entry queued, so backReturnsTheCountdownToHome can take it again
        // afterwards.
        ShadowActivity.IntentForResult forResult = shadowOf(home).peekNextStartedActivityForResult();
        assertEquals(1, forResult.requestCode);
        // follow is expected to start the timer activity from the intent that home sent.
        timer = host.follow(Timer_Activity.class).get();
    }

    private void press(NumPadButton key) {
        // Keys are found by their tag, which is the NumPadButton value.
        timer.findViewById(R.id.custom_number_pad).findViewWithTag(key).performClick();
    }

    /** Robolectric's Activity.getCurrentFocus answers what the test says has focus. */
    private void focus(int id) {
        View field = timer.findViewById(id);
        field.requestFocus();
        // Both calls are needed: requestFocus moves focus on the view, and setCurrentFocus sets
        // what the activity reports.
        shadowOf(timer).setCurrentFocus(field);
    }

    private void enter(String hours, String minutes) {
        ((EditText) timer.findViewById(R.id.edt_hr)).setText(hours);
        ((EditText) timer.findViewById(R.id.edt_min)).setText(minutes);
        timer.findViewById(R.id.btn_timer).performClick();
        host.run();
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return timer.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void numberPadFillsTheFocusedField() throws Exception {
        openTimer();
        focus(R.id.edt_hr);
        press(NumPadButton.NUM_0);
        press(NumPadButton.NUM_7);
        // Two digits fill the hours field as "07"; a third key starts it over as "3" rather than
        // making "073".
        assertEquals("07", text(timer, R.id.edt_hr));
        press(NumPadButton.NUM_3);
        assertEquals("3", text(timer, R.id.edt_hr));
        focus(R.id.edt_min);
        press(NumPadButton.NUM_1);
        press(NumPadButton.NUM_5);
        assertEquals("15", text(timer, R.id.edt_min));
        // CUSTOM_BUTTON_1 resets both fields to "00".
        press(NumPadButton.CUSTOM_BUTTON_1);
        assertEquals("00", text(timer, R.id.edt_hr));
        assertEquals("00", text(timer, R.id.edt_min));
    }

    @Test
    public void theStartClearsATimerLeftFromBefore() throws Exception {
        // Preferences as a previous timer would have left them, with "finish" true; commit writes
        // synchronously before the activity starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("finish", true).putString("data", "10:00:00").putString("hours", "30").commit();
        openTimer();
        // The screen still opens idle, with the start button shown and the running layout hidden.
        assertTrue(shown(R.id.btn_timer));
        assertTrue(!shown(R.id.layout_timer_on));
    }

    @Test
    public void invalidTimesAreRefused() throws Exception {
        openTimer();
        // 00:00 gets the "select a value" message, while 25:00 and 24:60 get the "valid time" one.
        enter("00", "00");
        assertEquals(timer.getString(R.string.select_value_for_timer), ShadowToast.getTextOfLatestToast());
        enter("25", "00");
        assertEquals(timer.getString(R.string.select_valid_time_for_timer), ShadowToast.getTextOfLatestToast());
        // Reset so the next check sees only the toast raised for 24:60.
        ShadowToast.reset();
        enter("24", "60");
        assertEquals(timer.getString(R.string.select_valid_time_for_timer), ShadowToast.getTextOfLatestToast());
        assertNull(host.started(Timer_Service.class));
        assertTrue(shown(R.id.btn_timer));
    }

    @Test
    public void runningTimerCountsDownOnBothScreens() throws Exception {
        openTimer();
        // 01:30 is stored as total minutes: 1 × 60 + 30 = 90.
        enter("01", "30");
        assertTrue(shown(R.id.layout_timer_on));
        assertTrue(shown(R.id.btn_cancel));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(timer);
        assertEquals("90", prefs.getString("hours", ""));
        assertTrue(prefs.getString("data", "").matches("\\d\\d:\\d\\d:\\d\\d"));
        String first = text(timer, R.id.tv_timer);
        // A second may tick between starting and reading, hence either 01:30:00 or 01:29:59.
        assertTrue(first, first.equals("01:30:00") || first.equals("01:29:59"));
        host.idleFor(Duration.ofSeconds(2));
        String later = text(timer, R.id.tv_timer);
        // Two simulated seconds on, the display reads 01:29:58 or 01:29:57, depending on the first
        // reading.
        assertTrue(later, later.equals("01:29:58") || later.equals("01:29:57"));
        // Home shows the same remaining time after its running-timer label.
        assertEquals(home.getString(R.string.label_timer_running) + later, text(home, R.id.running_time));
        assertTrue(home.findViewById(R.id.running_time).getVisibility() == View.VISIBLE);
    }

    @Test
    public void hoursWithoutMinutesStartTheTimer() throws Exception {
        openTimer();
        // Empty minutes count as zero: 2 × 60 = 120.
        enter("2", "");
        assertTrue(shown(R.id.layout_timer_on));
        assertEquals("120", PreferenceManager.getDefaultSharedPreferences(timer).getString("hours", ""));
    }

    @Test
    public void cancelStopsTheTimer() throws Exception {
        openTimer();
        enter("00", "05");
        timer.findViewById(R.id.btn_cancel).performClick();
        host.run();
        assertTrue(shown(R.id.btn_timer));
        assertTrue(shown(R.id.timer_status_off));
        assertTrue(!shown(R.id.layout_timer_on));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(timer);
        // Cancelling empties both stored values; the "x" default tells an empty value from a
        // missing key.
        assertEquals("", prefs.getString("data", "x"));
        assertEquals("", prefs.getString("hours", "x"));
        String stopped = text(timer, R.id.tv_timer);
        host.idleFor(Duration.ofSeconds(2));
        // The display stays unchanged after cancelling, so no countdown is running.
        assertEquals(stopped, text(timer, R.id.tv_timer));
    }

    @Test
    public void endPausesTheStream() throws Exception {
        openTimer();
        enter("00", "01");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(playerOf(host)).getState());
        // 61 seconds covers the one-minute timer plus one second.
        host.idleFor(Duration.ofSeconds(61));
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(playerOf(host)).getState());
        assertTrue(shown(R.id.btn_timer));
        assertTrue(!shown(R.id.timer_round));
        assertEquals("", text(timer, R.id.tv_timer));
        assertTrue(home.findViewById(R.id.running_time).getVisibility() != View.VISIBLE);
        // Two more seconds leave the display empty, so nothing is still counting.
        host.idleFor(Duration.ofSeconds(2));
        assertEquals("the service stopped", "", text(timer, R.id.tv_timer));
    }

    @Test
    public void backReturnsTheCountdownToHome() throws Exception {
        openTimer();
        ShadowActivity.IntentForResult forResult = shadowOf(home).getNextStartedActivityForResult();
        // Back sets a result whose "MyData" is empty when no timer is running.
        timer.onBackPressed();
        Intent data = shadowOf(timer).getResultIntent();
        assertEquals("", data.getStringExtra("MyData"));
        // Forced visible first, so the INVISIBLE state checked below can only come from delivering
        // the result.
        home.findViewById(R.id.running_time).setVisibility(View.VISIBLE);
        // The intent queued in openTimer comes back with RESULT_OK, as the system would deliver
        // it.
        shadowOf(home).receiveResult(forResult.intent, Activity.RESULT_OK, data);
        assertEquals(View.INVISIBLE, home.findViewById(R.id.running_time).getVisibility());
    }
}
