/*
 * Hooks page loading in the command list's WebView: once a page finishes, it starts printing that
 * view and then clears the activity's document view.
 */
package app.core;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welbenix.android.xplaneremote.activity.CommandListActivity;

public final class CommandListWebViewClient extends WebViewClient {
   public final CommandListActivity activity;

   public CommandListWebViewClient(CommandListActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onPageFinished(WebView view, String url) {
      CommandListActivity.startPrint(this.activity, view);
      CommandListActivity.setDocumentView(this.activity, null);
   }

   @Override
   public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // Returning false lets the WebView load every URL itself.
      return false;
   }
}
