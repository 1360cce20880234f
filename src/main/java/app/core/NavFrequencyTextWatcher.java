/*
 * Reformats a NAV frequency as the user types into an EditText. It adds the decimal point once the
 * whole-number part is complete, and rebuilds a two-decimal value when a deletion removes the dot
 * from a longer entry. Only onTextChanged does any work; it records the text it set so that its
 * own edits are skipped.
 */
package app.core;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.welbenix.android.xplaneremote.ui.NavFrequencyEditText;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * TextWatcher that watches for input to a NAV frequency input and makes sure
 * it is formatted correctly.
 */
public final class NavFrequencyTextWatcher implements TextWatcher {

    public final NavFrequencyEditText navEditText;
    public final EditText editText;
    public Pattern pattern;
    private String previousText;

    public NavFrequencyTextWatcher(NavFrequencyEditText navEditText, EditText editText) {
        this.navEditText = navEditText;
        this.editText = editText;
        // Matches "10" and "11", which may still take a third digit, so no dot is added after
        // them.
        pattern = Pattern.compile("1[01]");
        previousText = "";
    }

    @Override public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // A call caused by this watcher's own setText sees text equal to previousText and does
        // nothing.
        if (!charSequence.toString().equals(previousText)) {
            // Detached during the rewrite so that setText does not re-enter this method.
            editText.removeTextChangedListener(this);
            int selectionEnd = editText.getSelectionEnd();
            String newText = charSequence.toString();
            boolean moveCursorToEnd = false;

            if (!newText.contains(".")) {
                if (previousText.length() < newText.length()) {
                    // Growing to two digits other than 10 or 11 appends the dot ("12" becomes
                    // "12."), and so does growing to three digits ("108" becomes "108.").
                    if ((newText.length() == 2 && !pattern.matcher(newText).matches())
                            || (newText.length() == 3)){
                        newText = newText + ".";
                        moveCursorToEnd = true;
                    }
                }
                else {
                    if (newText.length() > 3) {
                        double input;
                        try {
                            input = Double.parseDouble(newText);
                        }
                        catch (NumberFormatException fe) {
                            input = 0.0;
                        }
                        // Deleting the dot from "108.50" leaves "10850", which becomes "108.50".
                        // Unparsable text becomes "0.00".
                        newText = String.format(Locale.US, "%.2f", input / 100.0);
                    }
                }

            }

            editText.setText(newText);
            previousText = editText.getText().toString();


            // Keeps the old cursor position, clamped to the new length, unless a dot was appended.
            int newSelection = moveCursorToEnd ? editText.getText().length() : Math.min(selectionEnd, editText.getText().length());
            editText.setSelection(newSelection);
            editText.addTextChangedListener(this);
        }
    }

    @Override public void afterTextChanged(Editable editable) {
    }
}
