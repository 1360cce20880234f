/*
 * Formats a radio-frequency entry as the user types, inserting the decimal point and reformatting
 * shortened or replaced digit strings. onTextChanged detaches itself, rewrites the text and
 * restores the cursor before reattaching. It also stores the result in previousText, so the echo
 * of its own edit is ignored.
 */
package app.core;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.welbenix.android.xplaneremote.ui.ComFrequencyEditText;

import java.util.Locale;
import java.util.regex.Pattern;

public final class FrequencyTextWatcher implements TextWatcher {
    public final EditText editText;
    public final ComFrequencyEditText frequencyEdit;
    public Pattern pattern;
    private String previousText;

    public FrequencyTextWatcher(ComFrequencyEditText frequencyEdit, EditText editText) {
        this.frequencyEdit = frequencyEdit;
        this.editText = editText;
        // The two-digit prefixes 11, 12 and 13 wait for a third digit before the dot is added.
        this.pattern = Pattern.compile("1[123]");
        this.previousText = "";
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        String currentText = s.toString();
        // Unchanged text needs no work. This check also stops reformatting text this watcher has
        // just written.
        if (currentText.equals(this.previousText)) {
            return;
        }
        // The watcher is detached so that setText below does not call back into this method.
        this.editText.removeTextChangedListener(this);
        int cursorPosition = this.editText.getSelectionEnd();
        boolean appending;
        String formatted = s.toString();
        if (!formatted.contains(".")) {
            // This branch runs when the text did not grow, for example after a deletion or a
            // same-length replacement. A dotless string of more than three digits is read as
            // thousandths, so "12345" becomes "12.345". Text that cannot be parsed becomes
            // "0.000".
            if (this.previousText.length() >= formatted.length()) {
                appending = false;
                if (formatted.length() > 3) {
                    double parsed = 0.0;
                    try {
                        parsed = Double.parseDouble(formatted);
                    } catch (NumberFormatException e) {
                    }
                    formatted = String.format(Locale.US, "%.3f", parsed / 1000.0);
                }
            } else if ((formatted.length() == 2 && !this.pattern.matcher(formatted).matches()) || formatted.length() == 3) {
                formatted = formatted + ".";
                appending = true;
            } else {
                appending = false;
            }
        } else {
            appending = false;
        }
        this.editText.setText(formatted);
        this.previousText = this.editText.getText().toString();
        // After a dot is inserted, the cursor goes to the end. Otherwise it keeps its old
        // position, clamped to the new length.
        editText.setSelection(appending ? editText.getText().length() : Math.min(cursorPosition, editText.getText().length()));
        this.editText.addTextChangedListener(this);
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable s) {
    }
}
