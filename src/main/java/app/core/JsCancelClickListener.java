/*
 * Dialog click listener that cancels the stored JsResult whichever button was clicked, so the
 * page's JavaScript dialog is answered as cancelled.
 */
package app.core;

import android.content.DialogInterface;
import android.webkit.JsResult;

public final class JsCancelClickListener implements DialogInterface.OnClickListener {
  public final JsResult result;

  public JsCancelClickListener(JsResult result) {
    this.result = result;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    this.result.cancel();
  }
}
