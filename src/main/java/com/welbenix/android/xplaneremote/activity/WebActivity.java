/*
 * Screen that loads the address returned by getUrl into a JavaScript-enabled WebView, with a close
 * icon shown in place of the up arrow. Subclasses pick the page by overriding getUrl, which is
 * read once during onCreate. Both the back key and the close icon are handled here, so they lead
 * to different results.
 */
package com.welbenix.android.xplaneremote.activity;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.welbenix.android.xplaneremote.R;

import app.core.WebActivityClient;

public class WebActivity extends AppCompatActivity
{
    private WebView webView;
    
    @Override
    @SuppressLint({ "SetJavaScriptEnabled" })
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // FULL_USER exists from API 18. Older devices get FULL_SENSOR.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        }
        else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }
        final ActionBar supportActionBar = this.getSupportActionBar();
        if (supportActionBar != null) {
            // The up button shows a close icon, and pressing it is handled as home in
            // onOptionsItemSelected.
            supportActionBar.setHomeAsUpIndicator(R.drawable.ic_close_white_24);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The layout must be set before findViewById, which would otherwise find no WebView.
        this.setContentView(R.layout.activity_web);
        (this.webView = this.findViewById(R.id.webView)).setWebViewClient(new WebActivityClient(null));
        this.webView.getSettings().setJavaScriptEnabled(true);
        // Loads whatever getUrl returns at creation; a later change to the address does not reload
        // the page.
        this.webView.loadUrl(this.getUrl());
    }
    
    /**
     * Subclasses override this to choose the page; the base returns an empty string.
     */
    public String getUrl() {
        return "";
    }
    
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
        // Back steps through web history first and closes the screen only when there is none.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.webView.canGoBack()) {
                this.webView.goBack();
            }
            else {
                this.finish();
            }
            return true;
        }
        // Keys other than a back press go to the default handling.
        return super.onKeyDown(keyCode, keyEvent);
    }
    
    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        // The close icon finishes the screen at once, even when the WebView still has page
        // history.
        if (menuItem.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
