/*
 * Connects a search field to the command adapter. Only onTextChanged acts, passing the whole
 * current text to the adapter's filter; the before and after callbacks are left empty. The filter
 * runs asynchronously and refreshes the list when its results are ready, so quick typing can start
 * several passes in a row.
 */
package app.core;

import android.text.Editable;
import android.text.TextWatcher;

import com.welbenix.android.xplaneremote.activity.CommandListActivity;

/**
 * Filters the command list as the search text changes. The adapter's own filter keeps a copy of
 * the full list, so clearing the search shows every command again.
 */
public final class CommandSearchWatcher implements TextWatcher {
    public final CommandListActivity activity;
    public final CommandListAdapter adapter;

    public CommandSearchWatcher(CommandListActivity activity, CommandListAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        adapter.getFilter().filter(s);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
