/*
 * Two button message actions, Press at ordinal 0 and Release at 1.
 */
package com.welbenix.android.xplaneremote.comms.message;

public enum ButtonAction
{
	Press, Release
}
