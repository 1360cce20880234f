/*
 * Cancel listener that cancels the stored JsResult when its dialog is cancelled, so the page's
 * JavaScript dialog still gets an answer.
 */
package app.core;

import android.content.DialogInterface;
import android.webkit.JsResult;

public final class JsResultCancelListener implements DialogInterface.OnCancelListener {

    public final JsResult result;

    public JsResultCancelListener(final JsResult result) {
        this.result = result;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        result.cancel();
    }
}
