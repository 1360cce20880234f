/*
 * Extends ArrayAdapter to change only each row's typeface, leaving row text and view recycling to
 * the base adapter. The set of own commands is fetched from the activity on every getView call, so
 * changes to it show as rows are redrawn.
 */
package app.core;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welbenix.android.xplaneremote.activity.CommandListActivity;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Lists command texts; the chosen profile's own commands are shown in bold, those shared from the
 * X-Plane profile in the normal face.
 */
public final class CommandListAdapter extends ArrayAdapter<String> {
    public final CommandListActivity activity;

    public CommandListAdapter(CommandListActivity activity, Context context, int resource, ArrayList<String> items) {
        super(context, resource, items);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast requires the row layout resource to be a TextView.
        TextView view = (TextView) super.getView(position, convertView, parent);
        HashSet profileCommands = CommandListActivity.getProfileCommands(activity);
        // A null set, or a command not in it, gives the normal face; the typeface is set either
        // way because a recycled row may still be bold.
        boolean own = profileCommands != null && profileCommands.contains(getItem(position));
        view.setTypeface(null, own ? Typeface.BOLD : Typeface.NORMAL);
        return view;
    }
}
