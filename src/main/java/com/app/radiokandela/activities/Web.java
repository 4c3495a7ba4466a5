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

/**
 * Opens one of a fixed set of pages chosen by the "parametro" extra, plus share and Telegram
 * actions bound from the layout.
 */
public class Web extends AppCompatActivity {
    WebView browser;
    String hola, parte1, parte2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        //Aqui  iniciamos especificando que el id recibido sera asignado a nuestra variable string
        Bundle bundle = getIntent().getExtras();
        // getExtras returns null if the intent has no extras, and a missing "parametro" gives a
        // null string, so the switch below would throw; callers must always pass it.
        hola = bundle.getString("parametro");
        // Segun el parametro recibido, elegimos la url que se abrira en el WebView

        switch (hola){
            case "1":
                parte1 = "https://www.facebook.com/examplestation";
                parte2 = "Facebook";
                break;

            case "2":
                parte1 = "https://my.cbox.ws/ExampleStation";
                parte2 = "Chat";
                break;
            case "100":
                parte1 = "https://www.records.example";
                parte2 = "Chat";
                break;
            case "999":
                parte1 = "https://www.records.example/contacto/";
                parte2 = "Chat";
                break;
            case "445":
                parte1 = "https://www.youtube.com/user/ExampleDj";
                parte2 = "Chat";
                break;
            case "3":
                parte1 = "http://tv-station.example/live-broadcast";
                parte2 = "TV";
                break;
            case "4":
                parte1 = "http://tv-station.example/station-marketing";
                parte2 = "Blog Example";
                break;
            case "5":
                parte1 = "https://www6.cbox.ws/box/?boxid=BOX_ID&boxtag=BOX_TAG";
                parte2 = "Cbox";
                break;
            case "12":
                parte1 = "https://www.instagram.com/examplestation/";
                parte2 = "Instagram";
                break;
            case "22":
                parte1 = "https://twitter.com/example_station";
                parte2 = "Twitter";
                break;

            default:
                // Unknown codes load an empty URL.
                parte1 = "";
                parte2 = "Website";
                break;
        }
        // The layout is set a second time, replacing the views inflated above before any were
        // used.
        setContentView(R.layout.activity_web);
        browser = findViewById(R.id.web);
        browser.setWebViewClient(new WebViewClient());
        WebSettings webSettings = browser.getSettings();
        browser.refreshDrawableState();
        browser.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Multiple-window support stays off, so a link that asks for a new window opens in this
        // WebView, which has no chrome client to create one.
        browser.getSettings().setSupportMultipleWindows(false);
        browser.getSettings().setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        browser.loadUrl(parte1);
    }
    public void regre(View v){
        finish();
    }
    public void share(View v){
        Intent intent2 = new Intent();
        intent2.setAction(Intent.ACTION_SEND);
        intent2.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        intent2.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=APP_ID");
        intent2.setType("text/plain");
        startActivity(Intent.createChooser(intent2, "Share"));
    }

    public void sharetv(View v){
        Intent intent2 = new Intent();
        intent2.setAction(Intent.ACTION_SEND);
        intent2.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        intent2.putExtra(Intent.EXTRA_TEXT, "http://tv-station.example/station-tv");
        intent2.setType("text/plain");
        startActivity(Intent.createChooser(intent2, "Share"));
    }

    /**
     * Reloads the same WebView with a fixed page, repeating the setup from onCreate.
     */
    public void kachetetv(View v){
        parte1 = "https://www.facebook.com/ExampleMusicRadio/";
        parte2 = "TV";
        browser = findViewById(R.id.web);
        browser.setWebViewClient(new WebViewClient());
        WebSettings webSettings = browser.getSettings();
        browser.refreshDrawableState();
        browser.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        browser.getSettings().setSupportMultipleWindows(false);
        browser.getSettings().setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        browser.loadUrl(parte1);
    }
    public void closee(View v) {
        finish();
    }
    public void telegram(View v){
        // Opens the link in whatever app handles it, outside this WebView.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/example_booth_radio"));
        startActivity(intent);
    }
}
