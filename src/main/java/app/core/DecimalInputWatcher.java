/*
 * Reformats a decimal reading as the user types into the editor. When digits are added, it inserts
 * a decimal point after the third or fourth digit. When the text holds five or more plain digits
 * without having grown, it rescales them to two decimals. lastText holds what the watcher itself
 * last wrote.
 */
package app.core;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.welbenix.android.xplaneremote.ui.MBarEditText;

import java.util.Locale;
import java.util.regex.Pattern;

public final class DecimalInputWatcher implements TextWatcher {
  public final MBarEditText barField;
  public final EditText editor;

  public Pattern validPattern = Pattern.compile("10[0-8]");
  private String lastText = "";

  public DecimalInputWatcher(MBarEditText mBarEditText, EditText editText) {
    this.barField = mBarEditText;
    this.editor = editText;
  }

  @Override
  public void afterTextChanged(Editable s) {}

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Returning when the text equals what was last written stops the watcher from acting on its
    // own setText.
    if (s.toString().equals(lastText)) {
      return;
    }
    String value;
    boolean moveCursorToEnd = false;

    // The watcher is detached during the rewrite so that setText does not re-enter this method,
    // and it is reattached at the end.
    editor.removeTextChangedListener(this);

    int cursorPos = editor.getSelectionEnd();

    value = s.toString();

    // text that already has a decimal point is left as typed
    if (!value.contains(".")) {
      if (lastText.length() < value.length()) {
        // For growing input, "995" fails the 10[0-8] pattern and becomes "995.", while "101" waits
        // for a fourth digit, as when "1013" becomes "1013.".
        if (value.length() == 3 && !validPattern.matcher(value).matches()
            || value.length() == 4) {
          value = value + ".";
          moveCursorToEnd = true;
        }
      } else {
        // For shorter or same-length input, deleting the dot from "1013.2" leaves "10132", which
        // is shown as 101.32; digits that cannot be parsed become "0.00".
        if (value.length() > 4) {
          double barVal = 0;
          try {
            barVal = Double.parseDouble(value);
          } catch (NumberFormatException e) {
            // unparsable input keeps 0
          }
          value =
              String.format(
                  Locale.US,
                  "%.2f",
                  barVal / (double) 100);
        }
      }
    }

    editor.setText(value);
    lastText = editor.getText().toString();

    // The cursor goes to the end after an inserted dot; otherwise it keeps its place, clamped to
    // the new length.
    cursorPos =
        moveCursorToEnd ? editor.getText().length() : Math.min(cursorPos, editor.getText().length());

    editor.setSelection(cursorPos);

    // attach TextWatcher back
    editor.addTextChangedListener(this);
  }
}
