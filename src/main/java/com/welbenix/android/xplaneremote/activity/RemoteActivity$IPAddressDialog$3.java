package com.welbenix.android.xplaneremote.activity;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Keyboard Done closes the dialog and applies the address like OK. Other actions return false so
 * default handling continues.
 */
public final class RemoteActivity$IPAddressDialog$3 implements TextView.OnEditorActionListener {
	public final RemoteActivity$IPAddressDialog dialog;
	public final Dialog dialogBox;
	public final EditText text;
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			dialogBox.dismiss();
			String ipAddress = text.getText().toString();
			RemoteActivity$IPAddressDialog.storeIpAddress(dialog, ipAddress);
			handled = true;
		}
		return handled;
	}


    public RemoteActivity$IPAddressDialog$3(RemoteActivity$IPAddressDialog dialog, Dialog dialogBox, EditText text) {
		this.dialog = dialog;
		this.dialogBox = dialogBox;
		this.text = text;
	}
}
