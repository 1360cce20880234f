package com.welbenix.android.xplaneremote.activity;

import android.view.View;

/**
 * Focus listener shared by the radio, transponder and barometer fields. A field that loses focus
 * is refreshed again: typed text that was not sent gives way to the current value.
 */
public final class RemoteActivity$CommsFragment$1 implements View.OnFocusChangeListener {
	public final RemoteActivity$CommsFragment fragment;

	public RemoteActivity$CommsFragment$1(RemoteActivity$CommsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (!hasFocus) {
			fragment.refreshLayout();
		}
	}
}
