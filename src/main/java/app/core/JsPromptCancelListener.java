/*
 * Dialog click listener that cancels the held JavaScript prompt result whatever button is passed,
 * so the page's prompt ends without entered text.
 */
package app.core;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

public final class JsPromptCancelListener implements DialogInterface.OnClickListener {
    public final JsPromptResult result;
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        this.result.cancel();
    }
    
    public JsPromptCancelListener(final JsPromptResult result) {
        this.result = result;
    }
}
