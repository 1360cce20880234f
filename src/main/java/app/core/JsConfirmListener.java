/*
 * Dialog click handler that confirms the pending JavaScript result whichever button was pressed,
 * since which is ignored.
 */
package app.core;

import android.content.DialogInterface;
import android.webkit.JsResult;

public final class JsConfirmListener implements DialogInterface.OnClickListener {
    public final JsResult result;

    public JsConfirmListener(final JsResult result) {
        this.result = result;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        this.result.confirm();
    }
}
