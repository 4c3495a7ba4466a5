/*
 * Drives a single Robolectric run from the splash screen to the home screen. It starts the app
 * through Host, lets three seconds of simulated time pass so the splash can hand over, then picks
 * up the HomeActivity that was started. save and print both work on each activity's decor view, so
 * they cover the whole window.
 */
package com.app.radiokandela;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.radiokandela.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start under Robolectric, its host here: mvn -B -ntp test -Dtest=StartApp. It launches the
 * app as the launcher does, saves target/screens/splash.png and home.png, and prints the texts on
 * the home screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        Host host = new Host();
        Activity splash = host.launch().get();
        save(splash, "splash");
        // The splash waits three seconds before starting home, as SplashScreenTest asserts; idling
        // less would leave home not yet started when follow looks for it.
        host.idleFor(Duration.ofSeconds(3));
        HomeActivity home = host.follow(HomeActivity.class).get();
        save(home, "home");
        System.out.println("Home screen texts:");
        print(home.getWindow().getDecorView());
    }

    private static void save(Activity activity, String name) throws Exception {
        // Runs pending main-looper work so layout and posted updates finish before drawing; a
        // decor still at zero size would make createBitmap throw.
        shadowOf(getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // mkdirs creates target/screens on the first run and does nothing when it already exists.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }

    private static void print(View view) {
        // A hidden or gone view skips its whole subtree, so text inside invisible containers is
        // never printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
