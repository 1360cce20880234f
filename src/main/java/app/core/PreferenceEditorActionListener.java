package app.core;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.welbenix.android.xplaneremote.ui.CustomEditTextPreference;

public final class PreferenceEditorActionListener implements TextView.OnEditorActionListener
{
    public final CustomEditTextPreference preference;
    
    @Override
    public boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent keyEvent) {
        // Enter key or the IME "done" action confirms the dialog
        if ((keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
            // The entered text is handled as if OK were tapped, and the dialog is then closed.
            this.preference.onClick(this.preference.getDialog(), DialogInterface.BUTTON_POSITIVE);
            this.preference.getDialog().dismiss();
            return true;
        }
        // Returning false leaves any other action to its default handling.
        return false;
    }
    
    public PreferenceEditorActionListener(final CustomEditTextPreference preference) {
        this.preference = preference;
    }
}
