/*
 * Opens the privacy page in a web screen, taking its address from a string resource.
 */
package com.welbenix.android.xplaneremote.activity;

import com.welbenix.android.xplaneremote.R;

public final class PrivacyActivity extends WebActivity
{
    @Override
    public String getUrl() {
        return this.getString(R.string.privacy_url);
    }
}
