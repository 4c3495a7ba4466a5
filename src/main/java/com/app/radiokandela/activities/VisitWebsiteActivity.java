/*
 * Shows a web page in a WebView with JavaScript on and keeps every link inside it. While a page
 * loads, the progress bar is shown and the WebView is pulled up by a negative top margin.
 * Finishing or failing to load hides the bar and resets the margin to zero. Back steps through the
 * WebView's history before closing the activity.
 */
package com.app.radiokandela.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.app.radiokandela.R;
import com.app.radiokandela.utils.LocaleHelper;

public class VisitWebsiteActivity extends AppCompatActivity {

    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Pixel values of -13dp and 0dp, recomputed on each callback from the current display density.
     * At density 2.0, -13dp becomes -26 px, and the cast truncates any fraction toward zero.
     */
    private int dpn13, dp0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_visit_website);
        webView = findViewById(R.id.webView_visit_website);
        progressBar = findViewById(R.id.progressBar);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setHorizontalScrollBarEnabled(false);
        initWebView();
        webView.loadUrl("");
    }

    private void initWebView() {
        webView.setWebChromeClient(new MyWebChromeClient(this));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The top margin overlaps the WebView with the view above it while loading. The
                // options menu is rebuilt on every state change.
                final ViewGroup.MarginLayoutParams coords = (ViewGroup.MarginLayoutParams) webView.getLayoutParams();
                dpn13 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -13, getResources().getDisplayMetrics());
                coords.setMargins(0, dpn13, 0, 0);
                webView.setLayoutParams(coords);
                progressBar.setVisibility(View.VISIBLE);
                invalidateOptionsMenu();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps each clicked link inside this
                // WebView instead of handing it to another app.
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                final ViewGroup.MarginLayoutParams coords = (ViewGroup.MarginLayoutParams) webView.getLayoutParams();
                dp0 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
                coords.setMargins(0, dp0, 0, 0);
                webView.setLayoutParams(coords);
                invalidateOptionsMenu();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // A failed resource is handled like a finished page, so the bar never stays
                // visible after an error.
                super.onReceivedError(view, request, error);
                progressBar.setVisibility(View.GONE);
                final ViewGroup.MarginLayoutParams coords = (ViewGroup.MarginLayoutParams) webView.getLayoutParams();
                dp0 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
                coords.setMargins(0, dp0, 0, 0);
                webView.setLayoutParams(coords);
                invalidateOptionsMenu();
            }

        });
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // Loading a blank page before finishing clears the visible content once the history is
            // used up.
            webView.loadUrl("about:blank");
            finish();
        }
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
        LocaleHelper.setLocale(this,"es");
    }

    /**
     * It keeps a context but overrides nothing, so all chrome callbacks use the WebChromeClient
     * defaults.
     */
    private class MyWebChromeClient extends WebChromeClient {
        Context context;

        private MyWebChromeClient(Context context) {
            this.context = context;
        }
    }

}
