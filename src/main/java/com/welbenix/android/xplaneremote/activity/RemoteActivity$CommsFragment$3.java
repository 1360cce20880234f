package com.welbenix.android.xplaneremote.activity;

import android.view.View;

/**
 * Click on comms_inner_layout, outside the fields: hides the keyboard.
 */
public final class RemoteActivity$CommsFragment$3 implements View.OnClickListener {
	public final RemoteActivity$CommsFragment fragment;

	public RemoteActivity$CommsFragment$3(RemoteActivity$CommsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.hideKeyboard();
	}
}
