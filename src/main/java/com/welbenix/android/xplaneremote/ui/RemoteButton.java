/*
 * A styled Android button whose text colour shows one of three states. Depending on its layout
 * attributes, it either repeats clicks while touched or, on a long press, calls a public method
 * named by handlerName on its hosting context. The constructor reads every attribute before
 * calling initAppearance, which needs them to choose a listener. setState can be called at any
 * time after that.
 */
package com.welbenix.android.xplaneremote.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.welbenix.android.xplaneremote.R;
import com.welbenix.android.xplaneremote.RemoteApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.core.AppUtil;

@SuppressLint("AppCompatCustomView")
public final class RemoteButton extends Button
{
	/** Represents button states. */
	public enum ButtonState
	{
		/** The button is off. */
		Off,
		/** The button is armed. */
		Armed,
		/** The button is on. */
		On
	}

	/**
	 * Interval passed to the repeat touch listener, used only when repeating is true.
	 */
	private int repeatInterval = 50;
	/**
	 * Minimum width in density-independent units, scaled by display density; 85 at density 2.0
	 * gives 170 pixels.
	 */
	private int minWidth = 85;
	private boolean repeating;
	/**
	 * Name of a public method taking one View on the hosting context, looked up on long press.
	 */
	private String handlerName;

	public RemoteButton(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);

		// The defaults repeat the field initializers.
		TypedArray buttonAttrs = context.obtainStyledAttributes(attrs, R.styleable.RemoteButton);
		minWidth = buttonAttrs.getInteger(R.styleable.RemoteButton_minButtonWidth, 85);
		handlerName = buttonAttrs.getString(R.styleable.RemoteButton_handlerName);
		repeating = buttonAttrs.getBoolean(R.styleable.RemoteButton_repeating, false);
		repeatInterval = buttonAttrs.getInteger(R.styleable.RemoteButton_repeatingInterval, 50);

		// Recycle comes after every read, since the TypedArray must not be used afterwards.
		buttonAttrs.recycle();

		// Runs last because it reads repeating, repeatInterval, minWidth and handlerName as set
		// above.
		initAppearance();
	}

	public void setState(final ButtonState state)
	{
		switch (state)
		{
			case On: setTextColor(getResources().getColor(R.color.remoteButtonOn)); break;
			case Armed: setTextColor(getResources().getColor(R.color.remoteButtonArmed)); break;
			default: setTextColor(getResources().getColor(R.color.remoteButtonOff)); break;
		}
	}

	private void initAppearance()
	{
		// Styling is skipped when rendered in the layout editor, but listener setup below still
		// runs in both cases.
		if (!isInEditMode())
		{
			setTypeface(Typeface.createFromAsset(getContext().getAssets(), "RobotoCondensed-Regular.ttf"));
			setTextSize(24.0f);
			setTextColor(getResources().getColor(R.color.remoteButtonOff));
			setBackground(getResources().getDrawable(R.drawable.custom_button_press_effect));

			final float scale = getContext().getResources().getDisplayMetrics().density;
			setMinimumWidth((int)(minWidth * scale));

			// Eight density-independent units on every side, e.g. 16 pixels at density 2.0.
			int padding = (int)(8 * scale);
			setPadding(padding, padding, padding, padding);
		}

		if (repeating)
		{
			// Repeating buttons get only this touch listener, so no long-press handler is
			// installed for them.
			setOnTouchListener(new RepeatListener(400, repeatInterval, new OnClickListener()
			{
					@Override
					public void onClick(View view)
					{
						performClick();
					}
				}));
		}
		else
		{
			// A non-repeating button with no handler name gets no long-press listener.
			if (!TextUtils.isEmpty(handlerName))
			{
				setOnLongClickListener(new OnLongClickListener()
				{
					// Cached after the first successful lookup, so reflection runs once per
					// button.
					private Method clickHandler;

					@Override
					public boolean onLongClick(View btn)
					{
						Context context = getContext();
						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
						boolean timeoutEnabled = prefs.getBoolean(RemoteApplication.getTimeoutKey(), false);
						// Unless the preference under this key is true, the long press only shows
						// a toast and is consumed.
						if (!timeoutEnabled)
						{
							AppUtil.showToast(Toast.makeText(context, R.string.message_pro_to_sync,
								Toast.LENGTH_SHORT));

							return true;
						}

						// Try to lazy load the clickHandler...
						if (clickHandler == null)
						{
							try
							{
								// getMethod finds only public methods, including inherited ones,
								// so the handler must be public on the context's class.
								clickHandler = context.getClass().getMethod(handlerName, View.class);
							}
							catch (NoSuchMethodException e)
							{
								int id = getId();
								// Adds the view's resource entry name to the message when the view
								// has an id.
								String idText = id == NO_ID ? "" : " with id '"
									+  getContext().getResources().getResourceEntryName(id) + "'";

								throw new IllegalStateException("Could not find a method " + handlerName +
									"(View) in the activity " + context.getClass() + " for onLongClick handler" +
										" on view " + RemoteButton.this.getClass() + idText, e);
							}
						}

						try
						{
							// The context is the receiver, so it must be the object whose class
							// declares the method.
							clickHandler.invoke(context, RemoteButton.this);
						}
						catch (IllegalAccessException e)
						{
							// this should not happen as we get public method
							throw new IllegalStateException("Could not execute non public method of the activity", e);
						}
						catch (InvocationTargetException e)
						{
							throw new IllegalStateException("Could not execute method of the activity", e);
						}

						// Returning true consumes the long press so no ordinary click follows.
						return true;
					}
				});
			}
		}
	}
}
