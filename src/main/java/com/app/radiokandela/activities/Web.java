/*
 * Opens one of a fixed set of pages in a WebView, chosen by the "parametro" string extra, with
 * JavaScript and DOM storage enabled. The remaining public methods take a View so they can serve
 * as click handlers. One closes the activity, two share text through a chooser, one loads a
 * different fixed page into the same WebView, and one opens a link in whichever app handles it.
 */
package com.app.radiokandela.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.app.radiokandela.R;

public class Web extends AppCompatActivity {
    WebView browser;
    String parametro, url, title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        //Aqui  iniciamos especificando que el id recibido sera asignado a nuestra variable string
        Bundle bundle = getIntent().getExtras();
        parametro = bundle.getString("parametro");
        // Segun el parametro recibido, elegimos la url que se abrira en el WebView

        switch (parametro){
            case "1":
                url = "https://www.facebook.com/examplestation";
                title = "Facebook";
                break;

            case "2":
                url = "https://my.cbox.ws/ExampleStation";
                title = "Chat";
                break;
            case "100":
                url = "https://www.records.example";
                title = "Chat";
                break;
            case "999":
                url = "https://www.records.example/contacto/";
                title = "Chat";
                break;
            case "445":
                url = "https://www.youtube.com/user/ExampleDj";
                title = "Chat";
                break;
            case "3":
                url = "http://tv-station.example/live-broadcast";
                title = "TV";
                break;
            case "4":
                url = "http://tv-station.example/station-marketing";
                title = "Blog Example";
                break;
            case "5":
                url = "https://www6.cbox.ws/box/?boxid=BOX_ID&boxtag=BOX_TAG";
                title = "Cbox";
                break;
            case "12":
                url = "https://www.instagram.com/examplestation/";
                title = "Instagram";
                break;
            case "22":
                url = "https://twitter.com/example_station";
                title = "Twitter";
                break;

            default:
                url = "";
                title = "Website";
                break;
        }
        // The layout is inflated a second time, and the WebView is looked up afterwards, so it
        // refers to the layout now on screen.
        setContentView(R.layout.activity_web);
        browser = findViewById(R.id.web);
        // A plain WebViewClient keeps link navigation inside this WebView instead of sending it to
        // a browser app.
        browser.setWebViewClient(new WebViewClient());
        WebSettings webSettings = browser.getSettings();
        browser.refreshDrawableState();
        browser.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Multiple-window support stays off, so a link that asks for a new window opens in this
        // WebView, which has no chrome client to create one.
        browser.getSettings().setSupportMultipleWindows(false);
        browser.getSettings().setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        browser.loadUrl(url);
    }
    public void regre(View v){
        finish();
    }
    /**
     * Sends a store link as plain text with the app name as the subject. The chooser lets the user
     * pick the receiving app each time.
     */
    public void share(View v){
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=APP_ID");
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "Share"));
    }

    /**
     * Same share flow as share, but with the station's page as the text.
     */
    public void sharetv(View v){
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        sendIntent.putExtra(Intent.EXTRA_TEXT, "http://tv-station.example/station-tv");
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "Share"));
    }

    /**
     * Repeats the onCreate WebView setup on the current WebView, then replaces the page with a
     * fixed one. The browser history is kept.
     */
    public void kachetetv(View v){
        url = "https://www.facebook.com/ExampleMusicRadio/";
        title = "TV";
        browser = findViewById(R.id.web);
        browser.setWebViewClient(new WebViewClient());
        WebSettings webSettings = browser.getSettings();
        browser.refreshDrawableState();
        browser.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        browser.getSettings().setSupportMultipleWindows(false);
        browser.getSettings().setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        browser.loadUrl(url);
    }
    public void closee(View v) {
        finish();
    }
    /**
     * ACTION_VIEW hands the link to whichever installed app claims it, outside this activity.
     */
    public void telegram(View v){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/example_booth_radio"));
        startActivity(intent);
    }
}
