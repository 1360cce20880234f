/*
 * Returns false from shouldOverrideUrlLoading, so the WebView loads every link itself rather than
 * passing it to another app.
 */
package app.core;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welbenix.android.xplaneremote.activity.WebActivity;

/**
 * Keeps every link of a web page inside the activity's WebView.
 */
public final class WebActivityClient extends WebViewClient {
    public final WebActivity activity;

    public WebActivityClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
