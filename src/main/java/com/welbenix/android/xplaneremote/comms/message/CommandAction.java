/*
 * Three command actions: Once, Begin and End, at ordinals 0 to 2.
 */
package com.welbenix.android.xplaneremote.comms.message;

public enum CommandAction
{
	Once, Begin, End
}
