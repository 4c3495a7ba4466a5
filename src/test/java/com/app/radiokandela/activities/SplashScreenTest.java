/*
 * Robolectric tests of the splash screen's handover to the home screen. They cover the
 * three-second delay, leaving early, starting offline, and the three network callbacks that must
 * all finish before home opens. Each test reads the application's started-activity queue to see
 * whether home was started, and where it was, follows it to confirm that MediaPlayerService gets
 * the stream URL. The callbacks are driven directly with a placeholder Call, so no network is
 * involved.
 */
package com.app.radiokandela.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.app.radiokandela.AppController;
import com.app.radiokandela.Host;
import com.app.radiokandela.R;
import com.app.radiokandela.model.RadioURLModel;
import com.app.radiokandela.services.MediaPlayerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void opensHomeWithTheStreamAfterThreeSeconds() throws Exception {
        Host host = new Host();
        Activity splash = host.launch().get();
        assertTrue(splash instanceof SplashScreenActivity);
        // At 2000 ms nothing has been started; one more second reaches the three-second mark and
        // the splash finishes.
        host.idleFor(Duration.ofMillis(2000));
        assertNull(shadowOf(host.app).peekNextStartedActivity());
        host.idleFor(Duration.ofSeconds(1));
        assertTrue(splash.isFinishing());
        host.follow(HomeActivity.class);
        assertEquals(AppController.STREAMING_URL, host.started(MediaPlayerService.class).getStringExtra("media"));
    }

    @Test
    public void leavingWithinTheDelayOpensNothing() throws Exception {
        Host host = new Host();
        // Destroyed before the delay ends, so the pending start must not fire three seconds later.
        host.launch().pause().stop().destroy();
        host.idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(host.app).getNextStartedActivity());
    }

    @Test
    public void offlineStartShowsLostInternetAndStays() throws Exception {
        Host host = new Host();
        ConnectivityManager cm = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network at all before launch, so the splash opens in the lost-internet state.
        shadowOf(cm).setActiveNetworkInfo(null);
        host.connectivityChanged();
        host.launch();
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle);
        assertEquals(host.app.getString(R.string.lost_internet), title.getText().toString());
        // Five seconds is past the usual three-second handover, yet nothing is started while
        // offline.
        host.idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(host.app).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    private static <T> Call<T> call() {
        // Every method on the proxy returns null; the Call only fills the callbacks' parameter,
        // and any method on it that returns a primitive would throw.
        return (Call<T>) Proxy.newProxyInstance(Call.class.getClassLoader(), new Class<?>[]{Call.class}, (p, m, a) -> null);
    }

    @Test
    public void callbacksOpenHomeOnlyWhenAllThreeAreDone() throws Exception {
        Host host = new Host();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The schedule call succeeds with an empty list and the upcoming call fails; these two
        // alone do not start home.
        new RadioScheduleCallback(splash).onResponse(call(), Response.success(Collections.emptyList()));
        new RadioUpcomingCallback(splash).onFailure(call(), new Exception("offline"));
        assertNull(shadowOf(host.app).getNextStartedActivity());
        RadioURLModel url = new RadioURLModel() {
            @Override
            public String getUrl() {
                return AppController.STREAMING_URL;
            }
        };
        // The URL answer is the third to arrive, and with it the splash finishes and home opens
        // with that URL.
        new RadioUrlCallback(splash).onResponse(call(), Response.success(Collections.singletonList(url)));
        assertTrue(splash.isFinishing());
        host.follow(HomeActivity.class);
        assertEquals(AppController.STREAMING_URL, host.started(MediaPlayerService.class).getStringExtra("media"));
    }

    @Test
    public void failedUrlCallShowsRetry() throws Exception {
        Host host = new Host();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // All three calls fail; with the URL call failed, a dialog offering Retry is expected and
        // home is not started.
        new RadioScheduleCallback(splash).onFailure(call(), new Exception("offline"));
        new RadioUpcomingCallback(splash).onFailure(call(), new Exception("offline"));
        new RadioUrlCallback(splash).onFailure(call(), new Exception("offline"));
        // Idling the main looper runs any posted work before the dialog is looked up.
        shadowOf(getMainLooper()).idle();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals("Retry", dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertNull(shadowOf(host.app).getNextStartedActivity());
    }
}
