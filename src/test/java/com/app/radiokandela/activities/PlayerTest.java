/*
 * Robolectric tests of playback control: the home screen starting MediaPlayerService, the
 * play/pause button, the missing-URL case, the foreground notification's actions, and teardown
 * when the home screen is destroyed. Player state is read from the MediaPlayer shadow obtained
 * through HomeTest.playerOf. The button's icon is identified by the drawable resource it was
 * created from. The notification read is the last one the service put in the foreground, so it
 * reflects the latest update.
 */
package com.app.radiokandela.activities;

import static com.app.radiokandela.activities.HomeTest.playerOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.widget.ImageButton;

import com.app.radiokandela.AppController;
import com.app.radiokandela.Host;
import com.app.radiokandela.R;
import com.app.radiokandela.services.MediaPlayerService;
import com.app.radiokandela.utils.SharedPrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    private static int shown(ImageButton button) {
        // Returns the resource ID the current background was created from, which tells stopshop
        // from puuuupu without comparing pixels.
        return shadowOf(button.getBackground()).getCreatedFromResId();
    }

    private static Notification notification(Host host) {
        return shadowOf(host.service(MediaPlayerService.class)).getLastForegroundNotification();
    }

    @Test
    public void firstBuildPlaysTheStream() throws Exception {
        Host host = new Host();
        HomeActivity home = host.home().get();
        Intent intent = host.started(MediaPlayerService.class);
        // The service is started with the stream URL under "media" and the stored now-playing
        // title under "show".
        assertEquals(AppController.STREAMING_URL, intent.getStringExtra("media"));
        assertEquals(SharedPrefsUtils.getNowPlayingTitle(home), intent.getStringExtra("show"));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(playerOf(host)).getState());
        assertEquals(R.drawable.stopshop, shown(home.findViewById(R.id.play_pause_view)));
    }

    @Test
    public void tapsPauseAndResume() throws Exception {
        Host host = new Host();
        HomeActivity home = host.home().get();
        ImageButton button = home.findViewById(R.id.play_pause_view);
        button.performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(playerOf(host)).getState());
        assertEquals(R.drawable.puuuupu, shown(button));
        button.performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(playerOf(host)).getState());
        assertEquals(R.drawable.stopshop, shown(button));
    }

    @Test
    public void noUrlShowsToastAndStartsNothing() throws Exception {
        Host host = new Host();
        // navigate is called on an unattached instance with the application as context; for this
        // URL argument the test expects a toast and no service start.
        new HomeActivity().navigate(host.app, null, null, "");
        // follow picks up any HomeActivity that was started; the assertion below still requires
        // that the service was not started.
        host.follow(HomeActivity.class);
        assertEquals(host.app.getString(R.string.no_url_for_radio), ShadowToast.getTextOfLatestToast());
        assertNull(host.started(MediaPlayerService.class));
    }

    @Test
    public void notificationShowsTheShowAndDrivesThePlayer() throws Exception {
        Host host = new Host();
        HomeActivity home = host.home().get();
        MediaPlayerService service = host.service(MediaPlayerService.class);
        assertEquals(SharedPrefsUtils.getNowPlayingTitle(home), notification(host).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        service.setShowName("Especial de medianoche");
        assertEquals("Especial de medianoche", notification(host).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // actions[0] switches between pause and play, and host.run after each send lets the
        // service handle the PendingIntent.
        notification(host).actions[0].actionIntent.send();
        host.run();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(playerOf(host)).getState());
        // pause() told the screen: its next tap resumes
        home.findViewById(R.id.play_pause_view).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(playerOf(host)).getState());
        // Two more sends, a pause and then a resume, leave the player playing again.
        notification(host).actions[0].actionIntent.send();
        host.run();
        notification(host).actions[0].actionIntent.send();
        host.run();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(playerOf(host)).getState());

        // The shadow is kept so its state can still be read after the stop.
        ShadowMediaPlayer player = shadowOf(playerOf(host));
        // actions[1] stops playback, releases the player to END and finishes the home screen.
        notification(host).actions[1].actionIntent.send();
        host.run();
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
        assertTrue(home.isFinishing());
    }

    @Test
    public void leavingStopsAndReleasesThePlayer() throws Exception {
        Host host = new Host();
        ActivityController<HomeActivity> controller = host.home();
        ShadowMediaPlayer player = shadowOf(playerOf(host));
        controller.pause().stop().destroy();
        host.run();
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
        // Destroy unbinds two connections; HomeTest's rotation test checks which ones.
        assertEquals(2, shadowOf(host.app).getUnboundServiceConnections().size());
        int sent = host.requests.size();
        // Eleven seconds of simulated time, during which a refresh still running would add
        // requests.
        host.idleFor(Duration.ofSeconds(11));
        assertEquals("no now-playing refresh after leaving", sent, host.requests.size());
    }
}
