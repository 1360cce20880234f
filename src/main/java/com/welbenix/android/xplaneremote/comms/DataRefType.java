/*
 * Names six dataref value kinds, Int through Base64, at ordinals 0 to 5.
 */
package com.welbenix.android.xplaneremote.comms;

public enum DataRefType
{
	Int, Float, Double, ArrayFloat, ArrayInt, Base64
}
