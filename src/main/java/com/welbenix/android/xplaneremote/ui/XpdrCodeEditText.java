/*
 * A transponder-code text box built on LedEditText that filters typed input through
 * CodeInputFilter and normalises values to four digits between 0 and 7777.
 */
package com.welbenix.android.xplaneremote.ui;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import java.util.Locale;

import app.core.EditorActionHandler;
import app.core.util.CodeInputFilter;

/** A text box to enter a transponder code. */
public final class XpdrCodeEditText extends LedEditText
{
	public XpdrCodeEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		initListeners();
	}

	@Override
	public void formatValue(View view)
	{
		EditText editText = (EditText)view;
		int current;
		try
		{
			current = Integer.parseInt(editText.getText().toString());
		}
		catch(NumberFormatException e)
		{
			// Empty or non-numeric text counts as 0.
			current = 0;
		}

		// Clamps, then pads below; 42 becomes "0042" and 9000 becomes "7777".
		int code = Math.max(0, Math.min(current, 7777));

		// Locale.US keeps ASCII digits whatever the device locale.
		editText.setText(String.format(Locale.US, "%04d", code));
		editText.selectAll();

		// Fires the view's click listener after reformatting, if one is set.
		callOnClick();
	}

	private void initListeners()
	{
		// Filtering and editor-action handling are skipped in the layout editor.
		if (!isInEditMode())
		{
			setFilters(new InputFilter[] { new CodeInputFilter(this) });
			setOnEditorActionListener(new EditorActionHandler(this));
		}
	}
}
