/*
 * A copy-on-click preference whose summary is set once, at construction, to the version name from
 * AppUtil.
 */
package com.welbenix.android.xplaneremote.ui;

import android.content.Context;
import android.util.AttributeSet;

import app.core.AppUtil;

public final class VersionPreference extends StaticTextPreference
{
	public VersionPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		String versionName = AppUtil.getVersionName(context);

		setSummary(versionName);
	}
}
