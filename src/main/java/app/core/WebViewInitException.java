/*
 * Checked exception wrapping the cause of a failed WebView initialization with a fixed message.
 */
package app.core;

public final class WebViewInitException extends Exception {
    public WebViewInitException(final Throwable t) {
        super("Webview initialization failed.", t);
    }
}
