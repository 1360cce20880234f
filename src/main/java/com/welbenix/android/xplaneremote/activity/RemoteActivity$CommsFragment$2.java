package com.welbenix.android.xplaneremote.activity;

import android.view.View;

/**
 * Click on comms_layout, outside the fields: hides the keyboard.
 */
public final class RemoteActivity$CommsFragment$2 implements View.OnClickListener {
	public final RemoteActivity$CommsFragment fragment;

	public RemoteActivity$CommsFragment$2(RemoteActivity$CommsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.hideKeyboard();
	}
}
