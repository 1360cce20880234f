/*
 * Base for the LED-style numeric fields. Outside the layout editor it applies an asset font, large
 * single-line text, select-all on focus, density-scaled width and padding, and a Done IME action.
 * Subclasses supply formatValue.
 */
package com.welbenix.android.xplaneremote.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.welbenix.android.xplaneremote.R;

@SuppressLint("AppCompatCustomView")
public class LedEditText extends EditText {

    public LedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        styleEditor();
    }

    private void styleEditor() {
        if (!isInEditMode()) {
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "Crysta.ttf"));
            setTextSize(48);
            setTextColor(getResources().getColor(R.color.ledTextColor));
            setMaxLines(1);
            setSelectAllOnFocus(true);
            float multiplier = getContext().getResources().getDisplayMetrics().density;
            // dp values are scaled by screen density. At density 2.0, for example, the minimum
            // width is 130 px and the padding 16 px.
            setMinimumWidth((int)(65 * multiplier));
            int padding = (int)(8 * multiplier);
            setPadding(padding, padding, padding, padding);
            setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        }
    }

    public void formatValue(View view) {
        throw new UnsupportedOperationException("not implemented");
    }
}
