/*
 * Three dataref message actions: Sub, Unsub and Set, at ordinals 0 to 2.
 */
package com.welbenix.android.xplaneremote.comms.message;

public enum DataRefAction
{
	Sub, Unsub, Set
}
