package com.pelnevik.pelnevik.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * WebView with a thin loading bar along its top edge. JavaScript and DOM storage are on, since
 * pages talk to the app through a JS bridge.
 */
public class ProgressWebView extends WebView {
    private ProgressBar progressBar;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // 2dp in pixels, e.g. 2 × 3.0 density = 6 px.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        // Placed at x 0, y 0, the bar sits at the top-left of the WebView.
        progressBar.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 0, 0));
        // Matches the 0 to 100 range that onProgressChanged reports.
        progressBar.setMax(100);
        addView(progressBar);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // With overview mode, pages render at their declared width and are zoomed out to fit the
        // screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    /**
     * Told the page title once it is known.
     */
    public interface ReceiveTitle {
        void onTitle(String title);
    }

    /**
     * Drives the loading bar and passes the page title to a context that implements ReceiveTitle.
     */
    public class BaseWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Any lower value shows the bar again, so a new load brings it back.
            if (newProgress >= 100) {
                progressBar.setVisibility(GONE);
            } else {
                progressBar.setVisibility(VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Only a context that implements ReceiveTitle gets the title; other contexts are
            // skipped.
            if (getContext() instanceof ReceiveTitle) {
                ((ReceiveTitle) getContext()).onTitle(title);
            }
        }
    }
}
