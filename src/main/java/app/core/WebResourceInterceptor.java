/*
 * Client whose string-URL shouldInterceptRequest overload forwards the WebView and URL to the
 * inherited intercept with null as the third argument and returns whatever response that gives;
 * construction just passes its arguments to the superclass.
 */
package app.core;

import android.annotation.TargetApi;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

@TargetApi(11)
public final class WebResourceInterceptor extends BaseWebViewClient
{
    @Override
    public final WebResourceResponse shouldInterceptRequest(final WebView webView, final String s) {
        return this.intercept(webView, s, null);
    }
    
    public WebResourceInterceptor(final WebViewContext webViewContext, final WebViewSettings webViewSettings, final boolean b) {
        super(webViewContext, webViewSettings, b);
    }
}
