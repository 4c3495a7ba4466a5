/*
 * Robolectric tests of the home screen, each starting from a fresh Host and reaching HomeActivity
 * through host.home(). They check the fragment layout, the now-playing title and listener line,
 * and volume handling. They also cover the drawer items and link buttons, and how the screen and
 * player react when connectivity drops and returns or the activity is rebuilt. button and find
 * locate views by their visible text rather than by ID, and showOnAirNow gives the expected
 * schedule title for the current hour. playerOf reaches into the running MediaPlayerService for
 * its MediaPlayer so its shadow can report playback state; PlayerTest and TimerTest reuse it.
 */
package com.app.radiokandela.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.radiokandela.Host;
import com.app.radiokandela.R;
import com.app.radiokandela.fragments.HomeFragment;
import com.app.radiokandela.fragments.ViewPagerNowPlayingTab;
import com.app.radiokandela.model.RadioUpcomingModel;
import com.app.radiokandela.services.MediaPlayerService;
import com.app.radiokandela.utils.SharedPrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** The shows of assets/schedule.json, the same every day, by the hour they start. */
    static String showOnAirNow() {
        // Hour of day 0 to 23 in the default time zone; at 15 the chain passes the checks for 6,
        // 10 and 14 and stops at 18, giving "Tarde en vivo".
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hour < 6 ? "Madrugada musical" : hour < 10 ? "Despertar con la radio" : hour < 14 ? "Mañana de éxitos"
                : hour < 18 ? "Tarde en vivo" : hour < 22 ? "Noche de clásicos" : "Cierre de la noche";
    }

    static View button(Activity activity, int label) {
        // The label is resolved from resources, so the match follows the active locale, which the
        // first test asserts is Spanish.
        return find(activity.getWindow().getDecorView(), activity.getString(label));
    }

    private static View find(View view, String text) {
        // Depth-first and pre-order, so the first TextView in child order whose whole text equals
        // the label wins; Buttons match too because they extend TextView. A missing label returns
        // null and fails later at performClick.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void homeShowsTheNowPlayingTabAndTheShowOnAir() throws Exception {
        Host host = new Host();
        HomeActivity home = host.home().get();
        assertTrue(home.findViewById(R.id.drawer_layout) instanceof DrawerLayout);
        Fragment fragment = home.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(fragment instanceof HomeFragment);
        assertTrue(fragment.getChildFragmentManager().getFragments().get(0) instanceof ViewPagerNowPlayingTab);
        // The stored title is "Al aire: " followed by the show for the current hour; a run that
        // crosses an hour boundary between startup and this check can see a different show.
        assertEquals("Al aire: " + showOnAirNow(),
                SharedPrefsUtils.getNowPlayingTitle(home));
        assertEquals("es", home.getResources().getConfiguration().locale.getLanguage());
        // Only getShowTitle is overridden, so the check below shows that updatePlayList takes the
        // title from the given entry.
        RadioUpcomingModel onAir = new RadioUpcomingModel() {
            @Override
            public String getShowTitle() {
                return "Especial de medianoche";
            }
        };
        ((HomeFragment) fragment).updatePlayList(Collections.singletonList(onAir));
        assertEquals("Al aire: Especial de medianoche", SharedPrefsUtils.getNowPlayingTitle(home));
    }

    @Test
    public void nowPlayingLineShowsTitleAndListeners() throws Exception {
        Host host = new Host();
        HomeActivity home = host.home().get();
        TextView title = home.findViewById(R.id.textView);
        TextView listeners = home.findViewById(R.id.textViewtres);
        // The latest recorded request is answered with both a title and a listener count; the
        // count appears after "Conectados: ".
        host.respond(host.requests.get(host.requests.size() - 1), "{\"autodj_title\":\"Canción\",\"listeners\":\"12\"}");
        assertEquals("Canción", title.getText().toString());
        assertEquals("Conectados: 12", listeners.getText().toString());
        // escuchas sends another request; its answer carries only listeners, and the assertions
        // expect both lines to keep their earlier values.
        home.escuchas();
        host.respond(host.requests.get(host.requests.size() - 1), "{\"listeners\":\"40\"}");
        assertEquals("Canción", title.getText().toString());
        assertEquals("Conectados: 12", listeners.getText().toString());
    }

    @Test
    public void volumeBarAndVolumeKeysFollowTheMusicStream() throws Exception {
        Host host = new Host();
        HomeActivity home = host.home().get();
        AudioManager audio = (AudioManager) home.getSystemService(Context.AUDIO_SERVICE);
        SeekBar bar = home.findViewById(R.id.volumeBar);
        // The bar position is expected to become the music stream level directly, 7 on the bar
        // being 7 on the stream.
        bar.setProgress(7);
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The label shows the level as a whole percentage of the stream's range, 46% for level 7.
        assertEquals(home.getString(R.string.label_vol) + " 46%", ((TextView) home.findViewById(R.id.volView)).getText().toString());
        // Flags of 0 change the level without system UI; after the key press the bar must show the
        // stream's value of 3 rather than step down from 7.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(3, bar.getProgress());
    }

    @Test
    public void drawerItemsOpenStoreTimerAndHome() throws Exception {
        Host host = new Host();
        HomeActivity home = host.home().get();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Opened without animation before the listener is attached, so the counter starts at zero
        // and only the close caused by a click can raise it.
        drawer.openDrawer(GravityCompat.START, false);
        final int[] closing = {0};
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int state) {
                // A closing animation enters SETTLING once, so a count of exactly 1 means the
                // click closed the drawer once.
                if (state == DrawerLayout.STATE_SETTLING) closing[0]++;
            }
        });
        ListView list = home.findViewById(R.id.fragment_navigation_drawer);
        assertEquals(3, list.getCount());
        // Position 1 opens the store page for the app's package with ACTION_VIEW.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("the drawer closes", 1, closing[0]);
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.app.radiokandela", store.getDataString());
        list.performItemClick(list.getChildAt(2), 2, 2);
        // Position 2 starts an activity for a result with request code 1; TimerTest shows this is
        // the timer screen.
        assertEquals(1, shadowOf(home).getNextStartedActivityForResult().requestCode);
        list.performItemClick(list.getChildAt(0), 0, 0);
        ViewPager pager = home.findViewById(R.id.pager);
        // Position 0 returns the pager to its first page.
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void linksShareAndOpenPages() throws Exception {
        Host host = new Host();
        HomeActivity home = host.home().get();
        button(home, R.string.label_share).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent travels inside the chooser as EXTRA_INTENT, and its text ends with the
        // store details path for the app.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.app.radiokandela"));
        int[] labels = {R.string.label_facebook, R.string.label_twitter, R.string.label_youtube, R.string.label_instagram, R.string.label_chat};
        // Each label opens the Web activity with its own "parametro" value, matched to labels by
        // index.
        String[] codes = {"1", "22", "445", "12", "2"};
        for (int i = 0; i < labels.length; i++) {
            button(home, labels[i]).performClick();
            Intent web = shadowOf(home).getNextStartedActivity();
            assertEquals(Web.class.getName(), web.getComponent().getClassName());
            assertEquals(codes[i], web.getStringExtra("parametro"));
        }
        int[] views = {R.string.label_telegram, R.string.label_events, R.string.label_videos};
        String[] urls = {"https://station.example/", "https://media-portal.example/eventos/dates-list/", "https://media-portal.example/videos/"};
        // These labels open external pages through ACTION_VIEW, with the URL matched by index.
        for (int i = 0; i < views.length; i++) {
            button(home, views[i]).performClick();
            Intent view = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(urls[i], view.getDataString());
        }
    }

    @Test
    public void lostConnectionStopsTheStreamUntilItReturns() throws Exception {
        Host host = new Host();
        ActivityController<HomeActivity> controller = host.home();
        HomeActivity home = controller.get();
        ShadowMediaPlayer player = shadowOf(playerOf(host));
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the original network can be put back later in the test.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A WiFi network in DISCONNECTED state stands for losing the connection.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // The change is announced through the host, and host.run then lets pending work finish
        // before the dialog is read.
        host.connectivityChanged();
        host.run();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(home.getString(R.string.lost_internet), ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        // END means the MediaPlayer was released, not just paused.
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
        shadowOf(cm).setActiveNetworkInfo(online);
        host.connectivityChanged();
        host.run();
        assertFalse(dialog.isShowing());
        // A different instance behind the controller shows that the home screen was recreated once
        // the network returned.
        assertNotSame(home, controller.get());
    }

    @Test
    public void homeRotatedOfflineUnbindsOnlyWhatItBound() throws Exception {
        Host host = new Host();
        ActivityController<HomeActivity> rotated = host.home();
        ConnectivityManager cm = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection at all, and it is set before the rotation.
        shadowOf(cm).setActiveNetworkInfo(null);
        host.connectivityChanged();
        host.run();
        Bundle state = new Bundle();
        rotated.pause().saveInstanceState(state).stop().destroy();
        host.run();
        // Rebuilding from the saved Bundle and the same intent mirrors a configuration change.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, rotated.getIntent()).setup(state);
        host.run();
        // Copied as a snapshot, so later changes to the shadow's list cannot alter the expected
        // value.
        List<ServiceConnection> bound = new ArrayList<>(shadowOf(host.app).getBoundServiceConnections());
        List<ServiceConnection> unbound = shadowOf(host.app).getUnboundServiceConnections();
        // Connections unbound by the first, destroyed instance are already listed; only entries
        // after this index come from the second instance.
        int before = unbound.size();
        controller.pause().stop().destroy();
        // The connections unbound on destroy must be exactly the ones still bound, in the same
        // order, so nothing bound by the first instance is unbound twice.
        assertEquals("it unbinds only what it bound", bound, unbound.subList(before, unbound.size()));
    }

    static android.media.MediaPlayer playerOf(Host host) throws Exception {
        // Reads the private mediaPlayer field by reflection, so renaming that field breaks every
        // test that uses this helper.
        java.lang.reflect.Field field = MediaPlayerService.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        return (android.media.MediaPlayer) field.get(host.service(MediaPlayerService.class));
    }
}
