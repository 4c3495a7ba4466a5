package com.app.radiokandela;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;

import com.android.volley.ExecutorDelivery;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.app.radiokandela.activities.HomeActivity;
import com.app.radiokandela.services.MediaPlayerService;
import com.app.radiokandela.services.Timer_Service;
import com.app.radiokandela.services.UpdateProgramNamesService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays Android's part where Robolectric only records: it runs the services that the app starts,
 * stops and binds, sends the sticky connectivity broadcast, and holds back the Volley requests so
 * that a test answers them instead of an outside host.
 */
public final class Host {

    public final Application app = RuntimeEnvironment.getApplication();
    public final List<Request<?>> requests = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final Map<String, Intent> started = new HashMap<>();

    public Host() throws Exception {
        // The singleton is cleared so each test builds its queue on its own application rather
        // than reusing an earlier test's queue.
        Field instance = MySingleton.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field queueField = MySingleton.class.getDeclaredField("requestQueue");
        queueField.setAccessible(true);
        RequestQueue queue = (RequestQueue) queueField.get(MySingleton.getInstance(app));
        // A stopped queue still accepts requests and reports REQUEST_QUEUED but never dispatches
        // them, so a test answers each one through respond.
        queue.stop();
        queue.addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) requests.add(request);
        });
        // the stream's input: a media info for the stream URL instead of its host
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppController.STREAMING_URL), new ShadowMediaPlayer.MediaInfo(24 * 3600 * 1000, 0));
        // The broadcast is sticky, so receivers registered after this still get it at once.
        connectivityChanged();
        provide(MediaPlayerService.class);
        provide(UpdateProgramNamesService.class);
        provide(Timer_Service.class);
    }

    private void provide(Class<? extends Service> type) {
        ServiceController<? extends Service> controller = Robolectric.buildService(type).create();
        services.put(type.getName(), controller);
        // onBind(null) is enough because the intent is not read. Timer_Service returns null and is
        // therefore never bound.
        IBinder binder = controller.get().onBind(null);
        if (binder != null) {
            // bindService from the app for this component now connects to this binder.
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, type), new ComponentName(app, type), binder);
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends Service> T service(Class<T> type) {
        return (T) services.get(type.getName()).get();
    }

    /** The last start intent that the app sent to a service, or null. */
    public Intent started(Class<? extends Service> type) {
        return started.get(type.getName());
    }

    /** The system's sticky broadcast after the test set the network state. */
    public void connectivityChanged() {
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Delivers what the app asked of its services, then runs the main looper. */
    public void run() {
        shadowOf(getMainLooper()).idle();
        boolean again = true;
        while (again) {
            again = false;
            Intent intent;
            // Robolectric only records starts, so they are delivered here. Each start may post
            // more work, so the outer loop repeats until nothing new happens.
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                started.put(intent.getComponent().getClassName(), intent);
                services.get(intent.getComponent().getClassName()).withIntent(intent).startCommand(0, 0);
                again = true;
            }
            for (ServiceController<? extends Service> controller : new ArrayList<>(services.values())) {
                // A service that stopped itself is destroyed and replaced by a fresh one, as the
                // next start would create it anew.
                if (shadowOf(controller.get()).isStoppedBySelf()) stopped(controller);
            }
            while ((intent = shadowOf(app).getNextStoppedService()) != null) {
                stopped(services.get(intent.getComponent().getClassName()));
            }
            shadowOf(getMainLooper()).idle();
        }
    }

    private void stopped(ServiceController<? extends Service> controller) {
        Class<? extends Service> type = controller.get().getClass();
        // Skips a controller that was already replaced in this pass, so no instance is destroyed
        // twice.
        if (services.get(type.getName()) != controller) return;
        controller.destroy();
        provide(type);
    }

    public void idleFor(Duration duration) {
        // Runs in one-second steps, with the services run between ticks; any fraction of a second
        // is dropped, so 1.5 s gives one step.
        for (long s = 0; s < duration.getSeconds(); s++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            run();
        }
    }

    /** Starts the app as the launcher does and runs its splash screen. */
    public ActivityController<Activity> launch() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<Activity> type = (Class<Activity>) Class.forName(launcher.getComponent().getClassName());
        ActivityController<Activity> splash = Robolectric.buildActivity(type, launcher).setup();
        run();
        return splash;
    }

    /** Lets the splash delay pass and follows the activity it starts into HomeActivity. */
    public ActivityController<HomeActivity> home() throws Exception {
        launch();
        // Three seconds is the time this helper allows for the splash delay.
        idleFor(Duration.ofSeconds(3));
        return follow(HomeActivity.class);
    }

    /** Opens the activity that the app started last. */
    public <T extends Activity> ActivityController<T> follow(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("not started: " + type.getName() + ", but " + intent);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        run();
        return controller;
    }

    /** Answers a request that the app queued, as Volley delivers a response. */
    @SuppressWarnings("unchecked")
    public void respond(Request<?> request, String body) {
        // The cast assumes the request's response type is String. The null headers give the
        // response no cache entry.
        new ExecutorDelivery(new Handler(getMainLooper())).postResponse((Request<String>) request, Response.success(body, null));
        run();
    }
}
