/*
 * Turns a held touch into repeated clicks on the main thread. ACTION_DOWN clicks at once and
 * schedules repeater after initialMs, and repeater then reschedules itself every intervalMs until
 * ACTION_UP or ACTION_CANCEL removes it. downView carries the pressed view from the touch to the
 * repeated clicks.
 */
package com.welbenix.android.xplaneremote.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that clicks once when the view is pressed, then again every intervalMs after
 * initialMs while it stays pressed.
 */
public final class RepeatListener implements View.OnTouchListener
{
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final int initialMs;
	private final int intervalMs;
	private final View.OnClickListener clickListener;
	private View downView;

	private final Runnable repeater = new Runnable()
	{
		@Override
		public void run()
		{
			// Rescheduling before the click keeps the chain going. With initialMs 400 and
			// intervalMs 100, a press held for 650 ms clicks at 0, 400, 500 and 600 ms.
			handler.postDelayed(this, intervalMs);
			clickListener.onClick(downView);
		}
	};

	public RepeatListener(int initialMs, int intervalMs, View.OnClickListener clickListener)
	{
		this.initialMs = initialMs;
		this.intervalMs = intervalMs;
		this.clickListener = clickListener;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				// Clears a chain left from an earlier press, so two chains never run at once.
				handler.removeCallbacks(repeater);
				handler.postDelayed(repeater, initialMs);
				downView = view;
				// The touch is consumed here, so the pressed look is set by hand.
				downView.setPressed(true);
				clickListener.onClick(view);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				handler.removeCallbacks(repeater);
				if (downView != null)
				{
					downView.setPressed(false);
					downView = null;
				}
				return true;
		}
		// Moves and other actions are not consumed and change nothing.
		return false;
	}
}
