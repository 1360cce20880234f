/*
 * Looks up the preference's current value among its entries and moves the dialog's list to that
 * row, so a checked entry below the first screenful is in view when the dialog opens.
 */
package app.core.support;

import android.widget.ListView;

import com.welbenix.android.xplaneremote.ui.CustomListPreference;

/**
 * Scrolls a list preference's dialog to the checked entry. Posted to the list so it runs once the
 * list has been laid out.
 */
public final class ListScrollRunnable implements Runnable {
    public final CustomListPreference preference;
    public final ListView list;

    @Override
    public void run() {
        // -1 when the value matches no entry, and then the list stays at the top.
        int index = preference.findIndexOfValue(preference.getValue());
        if (index >= 0) {
            list.setSelection(index);
        }
    }

    public ListScrollRunnable(CustomListPreference preference, ListView list) {
        this.preference = preference;
        this.list = list;
    }
}
