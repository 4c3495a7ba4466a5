/*
 * Robolectric tests for the Web screen, which is started with a code in the "parametro" extra, and
 * for the menu and website screens that lead to it. The helper web builds a fully set-up Web for a
 * given code, and page exposes the shadow of its WebView so a test can read the last URL it
 * loaded. The tests cover the code each menu entry sends, the URL loaded for a code, the share,
 * load, Telegram and close buttons, and the website screen's progress bar and back navigation.
 */
package com.app.radiokandela.activities;

import static com.app.radiokandela.activities.HomeTest.button;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.radiokandela.Host;
import com.app.radiokandela.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    /**
     * Each call builds a new activity, so tests that need two codes get two independent screens.
     */
    private static Web web(String parametro) {
        Intent intent = new Intent().putExtra("parametro", parametro);
        return Robolectric.buildActivity(Web.class, intent).setup().get();
    }

    /**
     * The shadow records loads instead of performing them, so getLastLoadedUrl shows what the
     * screen asked for.
     */
    private static ShadowWebView page(Web web) {
        return shadowOf((WebView) web.findViewById(R.id.web));
    }

    @Test
    public void menuOpensEachPage() throws Exception {
        Host host = new Host();
        HomeActivity home = host.home().get();
        button(home, R.string.label_menu).performClick();
        MainActivityMenu menu = host.follow(MainActivityMenu.class).get();
        // Labels and codes are paired by index: clicking labels[i] must start Web with codes[i],
        // for example label_records with "100".
        int[] labels = {R.string.label_tv, R.string.label_blog, R.string.label_cbox, R.string.label_records, R.string.label_contact};
        String[] codes = {"3", "4", "5", "100", "999"};
        for (int i = 0; i < labels.length; i++) {
            // The same menu instance is clicked on each pass, so every entry is checked from the
            // menu rather than from the Web screen opened before it.
            button(menu, labels[i]).performClick();
            assertEquals(codes[i], host.follow(Web.class).getIntent().getStringExtra("parametro"));
        }
        // The website entry opens VisitWebsiteActivity instead of Web, so it is checked outside
        // the loop.
        button(menu, R.string.label_website).performClick();
        host.follow(VisitWebsiteActivity.class);
    }

    @Test
    public void webLoadsThePageOfItsCode() {
        assertEquals("http://tv-station.example/live-broadcast", page(web("3")).getLastLoadedUrl());
        // A code with no page, such as "77", is expected to load an empty URL rather than fail.
        assertEquals("", page(web("77")).getLastLoadedUrl());
    }

    @Test
    public void webButtonsShareLoadAndClose() {
        Web web = web("1");
        button(web, R.string.label_share).performClick();
        // getNextStartedActivity takes the oldest started intent off the queue, so each later read
        // sees only the next button's intent.
        Intent chooser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=APP_ID",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        button(web, R.string.label_share_tv).performClick();
        assertEquals("http://tv-station.example/station-tv",
                ((Intent) shadowOf(web).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // This button loads its page in the screen's own WebView instead of starting an activity.
        button(web, R.string.label_tv).performClick();
        assertEquals("https://www.facebook.com/ExampleMusicRadio/", page(web).getLastLoadedUrl());
        button(web, R.string.label_telegram).performClick();
        Intent telegram = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, telegram.getAction());
        assertEquals("https://t.me/example_booth_radio", telegram.getDataString());
        // Checking first that the screen is still open shows that the back button, and not an
        // earlier step, finishes it.
        assertFalse(web.isFinishing());
        button(web, R.string.label_back).performClick();
        assertTrue(web.isFinishing());
        Web other = web("2");
        button(other, R.string.label_close).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void websiteShowsProgressWhileLoadingAndBackWalksHistory() {
        VisitWebsiteActivity site = Robolectric.buildActivity(VisitWebsiteActivity.class).setup().get();
        WebView webView = site.findViewById(R.id.webView_visit_website);
        View progress = site.findViewById(R.id.progressBar);
        // The test calls the client's callbacks directly, so progress visibility depends only on
        // the screen's client and not on real loading.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, "https://example.org/", null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        client.onPageFinished(webView, "https://example.org/");
        assertEquals(View.GONE, progress.getVisibility());
        client.onPageStarted(webView, "https://example.org/a", null);
        // a failed subresource: WebViewClient's own handling looks no further
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (p, m, a) -> m.getReturnType() == boolean.class ? false : null);
        // The error arrives while a load is in progress and passes a null WebResourceError, yet
        // the bar is still expected to be hidden.
        client.onReceivedError(webView, request, null);
        assertEquals(View.GONE, progress.getVisibility());

        // While the WebView has history, back must step back once and leave the activity open.
        shadowOf(webView).setCanGoBack(true);
        site.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(site.isFinishing());
        // With no history left, back loads about:blank and then finishes the activity.
        shadowOf(webView).setCanGoBack(false);
        site.onBackPressed();
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
        assertTrue(site.isFinishing());
    }
}
