/*
 * Robolectric tests of the time-based parts of the home screen: the once-a-minute refresh of the
 * on-air title through UpdateProgramNamesService, and weekly show reminders set and cancelled with
 * HomeActivity.setAlarm and cancelAlarm. The refresh test overwrites the stored title and
 * notification text, then counts simulated seconds to see when they are derived again. The alarm
 * tests read the AlarmManager shadow and, because Robolectric never fires alarms itself, deliver
 * the saved broadcast by hand.
 */
package com.app.radiokandela.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.radiokandela.Host;
import com.app.radiokandela.R;
import com.app.radiokandela.services.MediaPlayerService;
import com.app.radiokandela.services.UpdateProgramNamesService;
import com.app.radiokandela.utils.SharedPrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    /**
     * One week in milliseconds, the repeat interval expected for every reminder.
     */
    private static final long WEEK = 7 * AlarmManager.INTERVAL_DAY;

    @Test
    public void everyMinuteTheShowOnAirIsDerivedAgainForThePlayer() throws Exception {
        Host host = new Host();
        HomeActivity home = host.home().get();
        MediaPlayerService player = host.service(MediaPlayerService.class);
        // Both the stored title and the player's notification get a stale value, so the refresh is
        // seen to correct each of them.
        SharedPrefsUtils.setNowPlayingTitle(home, "Otro programa");
        player.setShowName("Otro programa");
        // At 59 seconds the refresh has not run yet; one more second reaches 60, and by then it
        // must have run.
        host.idleFor(Duration.ofSeconds(59));
        assertEquals("Otro programa", SharedPrefsUtils.getNowPlayingTitle(home));
        host.idleFor(Duration.ofSeconds(1));
        String onAir = home.getString(R.string.label_now_playing_on_radio) + HomeTest.showOnAirNow();
        assertEquals(onAir, SharedPrefsUtils.getNowPlayingTitle(home));
        Notification notification = shadowOf(player).getLastForegroundNotification();
        assertEquals(onAir, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // After cancelling, two full minutes pass without any refresh touching the title.
        host.service(UpdateProgramNamesService.class).cancelCallService();
        SharedPrefsUtils.setNowPlayingTitle(home, "Otro programa");
        host.idleFor(Duration.ofSeconds(120));
        assertEquals("Otro programa", SharedPrefsUtils.getNowPlayingTitle(home));
    }

    private static String day(Calendar calendar) {
        // English day names such as "Friday" are passed to setAlarm whatever the default locale.
        return calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.ENGLISH);
    }

    @Test
    public void setAlarmRemindsWeeklyAtTheNextSuchDayAndTime() throws Exception {
        Host host = new Host();
        HomeActivity home = host.home().get();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE));
        long now = System.currentTimeMillis();
        Calendar later = Calendar.getInstance();
        // Two days ahead at 20:30 lies between one and three days away, so the trigger must fall
        // within (now, now + WEEK].
        later.add(Calendar.DAY_OF_MONTH, 2);
        // 7 is the same ID that the next test passes to cancelAlarm; the time is "HH:mm" and the
        // day an English name.
        home.setAlarm(7, "20:30", day(later), "Noche de clásicos");
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(WEEK, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(later.get(Calendar.DAY_OF_WEEK), at.get(Calendar.DAY_OF_WEEK));
        assertEquals(20, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        assertTrue(alarm.getTriggerAtMs() > now && alarm.getTriggerAtMs() <= now + WEEK);

        // a day and time already past this week go a week on
        Calendar past = Calendar.getInstance();
        // One minute ago today, so that day and time have already passed this week.
        past.add(Calendar.MINUTE, -1);
        home.setAlarm(8, new SimpleDateFormat("HH:mm", Locale.US).format(past.getTime()), day(past), "Madrugada");
        long trigger = alarms.getNextScheduledAlarm().getTriggerAtMs();
        // For example, set at 10:00 for 09:59 today, it fires at 09:59 seven days later: one
        // minute short of now + WEEK and well above now + WEEK minus one day.
        assertTrue(trigger > now + WEEK - AlarmManager.INTERVAL_DAY && trigger <= now + WEEK);
    }

    @Test
    public void firedAlarmShowsTheReminderAndCancelRemovesIt() throws Exception {
        Host host = new Host();
        HomeActivity home = host.home().get();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE));
        home.setAlarm(7, "20:30", "Friday", "Noche de clásicos empieza ya");
        // the system fires the alarm: Robolectric leaves that to the test, so the receiver that
        // the PendingIntent names is made and given its intent
        Intent fired = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
        ((BroadcastReceiver) Class.forName(fired.getComponent().getClassName()).getDeclaredConstructor().newInstance())
                .onReceive(home.getApplicationContext(), fired);
        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        boolean shown = false;
        // Any posted notification with the reminder text counts; others, such as the player's, are
        // ignored.
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            CharSequence text = notification.extras.getCharSequence(Notification.EXTRA_TEXT);
            shown |= text != null && text.toString().equals("Noche de clásicos empieza ya");
        }
        assertTrue(shown);
        home.cancelAlarm(7);
        // Cancelling ID 7 leaves no scheduled alarm at all.
        assertEquals(0, alarms.getScheduledAlarms().size());
    }
}
