package com.welbenix.android.xplaneremote.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch on inhg_edittext. The field is focusable only while the read-write preference is on
 * (onLayoutReady). A read-only field consumes the touch, so a tap neither selects it nor sends its
 * shown value through its onClick handler.
 */
public final class RemoteActivity$CommsFragment$4 implements View.OnTouchListener {
	public final RemoteActivity$CommsFragment fragment;

	public RemoteActivity$CommsFragment$4(RemoteActivity$CommsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return !view.isFocusable();
	}
}
