/*
 * Works only in onTextChanged. The new text is compared with the field's pending text to see
 * whether it grew; a dot is added or the digits are rescaled; and the result is written back while
 * the watcher is detached. The result then becomes the new pending text, so the next change is
 * compared against it, and the caret is placed last.
 */
package app.core.support;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.welbenix.android.xplaneremote.ui.InHgEditText;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * TextWatcher that formats barometer input in inHg as it is typed by appending or inserting a
 * decimal point. The last formatted text is kept in the field (InHgEditText's pending text), which
 * clears it when focus changes or a value is formatted.
 */
public final class InHgTextWatcher implements TextWatcher {

    public final InHgEditText inHgEditText;
    public final EditText editText;
    public Pattern pattern;

    public InHgTextWatcher(InHgEditText inHgEditText, EditText editText) {
        this.inHgEditText = inHgEditText;
        this.editText = editText;
        // Tested only against a one-character text, to hold back the dot after a first digit of 2
        // or 3.
        pattern = Pattern.compile("[23]");
    }

    @Override public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        String previousText = InHgEditText.getPendingText(inHgEditText);
        // Text equal to the pending text is skipped, so setting a value that was already stored
        // does not reformat it.
        if (!charSequence.toString().equals(previousText)) {
            // Detached so setText does not re-enter this method; reattached at the end.
            editText.removeTextChangedListener(this);
            // Read before setText, which moves the caret.
            int selectionEnd = editText.getSelectionEnd();
            String newText = charSequence.toString();
            boolean moveCursorToEnd = false;

            if (!newText.contains(".")) {
                // Growth is measured against the pending text, not against the text before this
                // edit.
                if (previousText.length() < newText.length()) {
                    // Inserts the dot after one digit, except after 2 or 3, which need a second:
                    // "9" becomes "9." (read as 29.xx), "29" becomes "29.".
                    if ((newText.length() == 1 && !pattern.matcher(newText).matches())
                            || (newText.length() == 2)) {
                        newText = newText + ".";
                        moveCursorToEnd = true;
                    }
                }
                else {
                    // Text did not grow: with the dot deleted, digits are read as hundredths, so
                    // "2992" becomes "29.92"; unparsable input gives "0.00".
                    if (newText.length() > 2) {
                        double input;
                        try {
                            input = Double.parseDouble(newText);
                        }
                        catch (NumberFormatException fe) {
                            input = 0.0;
                        }
                        // Locale.US keeps a dot as the decimal separator on any device language,
                        // the separator the inHg input filter expects.
                        newText = String.format(Locale.US, "%.2f", input / 100.0);
                    }
                }
            }

            editText.setText(newText);
            // Reads the field back instead of storing newText, so the pending text is exactly what
            // the field holds after setText.
            InHgEditText.setPendingText(inHgEditText, editText.getText().toString());

            // After an auto-inserted dot the caret moves to the end; otherwise it keeps its place,
            // clamped to the new length.
            int newSelection = moveCursorToEnd ? editText.getText().length() : Math.min(selectionEnd, editText.getText().length());
            // E.g. typing 9 leaves "9." with the caret after the dot, at 2.
            editText.setSelection(newSelection);
            // Reattached last, so the next user edit is seen again.
            editText.addTextChangedListener(this);
        }
    }

    @Override public void afterTextChanged(Editable editable) {
    }
}
