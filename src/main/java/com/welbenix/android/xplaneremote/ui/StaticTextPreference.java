/*
 * A preference that, when clicked, copies its title and summary to the system clipboard as a
 * plain-text clip and shows a toast. It then runs the normal preference click handling. Every
 * constructor keeps the context, which onClick uses for the clipboard service and the toast.
 */
package com.welbenix.android.xplaneremote.ui;

import android.content.Context;
import android.os.Build;
import android.preference.Preference;
import android.util.AttributeSet;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.welbenix.android.xplaneremote.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.core.AppUtil;

public class StaticTextPreference extends Preference
{
	private final Context context;

	/**
	 * The four-argument form needs API 21, as its superclass constructor does.
	 */
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public StaticTextPreference(Context c, AttributeSet attrs, int defStyleAttr,
		int defStyleRes)
	{
		super(c, attrs, defStyleAttr, defStyleRes);

		this.context = c;
	}

	@Override
	public void onClick()
	{
		// Copy the text to the system clipboard.
		CharSequence title = getTitle();
		CharSequence data = getSummary();

		try
		{
			Object clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE);

			// Nothing is copied and no toast is shown if the service, title or summary is null.
			if (clipboard != null && title != null && data != null)
			{
				// ClipboardManager and ClipData are reached by reflection; any lookup or
				// invocation failure is caught below and the copy is skipped silently.
				Class<?> clipboardClass = Class.forName("android.content.ClipboardManager");
				Class<?> clipDataClass = Class.forName("android.content.ClipData");

				Method newPlainText = clipDataClass.getMethod("newPlainText", CharSequence.class, CharSequence.class);
				// The method is static, so the receiver is null; the title becomes the clip label
				// and the summary its text.
				Object clip = newPlainText.invoke(null, title, data);
				Method setPrimaryClip = clipboardClass.getMethod("setPrimaryClip", clipDataClass);
				setPrimaryClip.invoke(clipboardClass.cast(clipboard), clipDataClass.cast(clip));

				AppUtil.showToast(Toast.makeText(context, R.string.text_copied, Toast.LENGTH_SHORT));
			}
		}
		catch (ClassNotFoundException
			| IllegalAccessException
			| IllegalArgumentException
			| InvocationTargetException
			| NoSuchMethodException e)
		{
			// ignore
		}

		// Runs whether or not the copy succeeded.
		super.onClick();
	}

	public StaticTextPreference(Context c, AttributeSet attrs)
	{
		super(c, attrs);

		this.context = c;
	}

	public StaticTextPreference(Context c, AttributeSet attrs, int defStyleAttr)
	{
		super(c, attrs, defStyleAttr);

		this.context = c;
	}
}
