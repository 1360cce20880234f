/*
 * Formats typed text in an EditText as a frequency with one decimal place, inserting the decimal
 * point itself. It remembers the last text it wrote so it can ignore changes that match it. It
 * also detaches itself while rewriting, so its own setText does not trigger it again.
 */
package app.core;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.welbenix.android.xplaneremote.ui.AdfFrequencyEditText;

import java.util.Locale;
import java.util.regex.Pattern;

public final class AdfFrequencyWatcher implements TextWatcher {
    public final AdfFrequencyEditText frequencyView;
    public final EditText inputView;
    /**
     * Matches three-digit values from 100 to 179. These get no point after the third digit, so a
     * fourth digit can still follow.
     */
    public Pattern validPattern;
    private String lastText;

    public AdfFrequencyWatcher(AdfFrequencyEditText frequencyView, EditText inputView) {
        this.frequencyView = frequencyView;
        this.inputView = inputView;
        validPattern = Pattern.compile("1[0-7]\\d");
        lastText = "";
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        String inputString = charSequence.toString();
        if (inputString.equals(lastText)) {
            return;
        }
        inputView.removeTextChangedListener(this);
        int previousSelectionEnd = inputView.getSelectionEnd();
        inputString = charSequence.toString();
        boolean placeCursorAtEnd = false;
        // Only text without a point is changed. When the text grew, a three-digit value outside
        // 100–179 gets a point ("250" becomes "250."), and so does any four-digit value ("1750"
        // becomes "1750."). The cursor then moves to the end.
        if (!inputString.contains(".")) {
            if (lastText.length() < inputString.length()) {
                if ((inputString.length() == 3 && !validPattern.matcher(inputString).matches()) || inputString.length() == 4) {
                    inputString = inputString + ".";
                    placeCursorAtEnd = true;
                }
            } else if (inputString.length() > 4) {
                double d;
                try {
                    d = Double.parseDouble(inputString);
                } catch (NumberFormatException e) {
                    d = 0.0;
                }
                inputString = String.format(Locale.US, "%.1f", d / 10.0);
            }
        }
        inputView.setText(inputString);
        // lastText is read back from the view, so the next check compares against what the view
        // holds. Otherwise the cursor keeps its old position, clamped to the new length.
        lastText = inputView.getText().toString();
        inputView.setSelection(placeCursorAtEnd ? inputView.getText().length() : Math.min(previousSelectionEnd, inputView.getText().length()));
        inputView.addTextChangedListener(this);
    }

    @Override
    public final void afterTextChanged(Editable s) {}
}
