package com.welbenix.android.xplaneremote.activity;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * OK button: passes the field text to storeIpAddress. The input filter is the only check on it.
 */
public final class RemoteActivity$IPAddressDialog$2 implements DialogInterface.OnClickListener {
	public final RemoteActivity$IPAddressDialog dialog;
	public final EditText text;
	public void onClick(DialogInterface dialogInterface, int buttonId) {
		String ipAddress = text.getText().toString();
		RemoteActivity$IPAddressDialog.storeIpAddress(dialog, ipAddress);
	}

    public RemoteActivity$IPAddressDialog$2(RemoteActivity$IPAddressDialog dialog, EditText text) {
		this.dialog = dialog;
		this.text = text;
	}
}
