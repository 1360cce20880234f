/*
 * A plain mutable holder with getters and setters and no logic, so its values change only through
 * the setters a panel calls.
 */
package app.core;

import com.welbenix.android.xplaneremote.ui.RemoteButton;

/**
 * What an autopilot panel wants one RemoteButton to show: label, light state and visibility.
 * RemoteActivity$RemoteFragment.bindButton copies it onto the button.
 */
public final class ButtonView {
    /** Null keeps the button's current text. */
    private String label;
    /**
     * Every new view starts Off until setState is called.
     */
    private RemoteButton.ButtonState state = RemoteButton.ButtonState.Off;
    /** A View visibility constant: View.VISIBLE, View.INVISIBLE or View.GONE. */
    private int visibility;

    public String getLabel() { return label; }

    public void setLabel(String label) { this.label = label; }

    public RemoteButton.ButtonState getState() { return state; }

    public void setState(RemoteButton.ButtonState state) { this.state = state; }

    /**
     * The visibility field has no initializer, so it starts at 0, the value of View.VISIBLE, which
     * is why a fresh view is visible.
     */
    public int getVisibility() { return visibility; }

    public void setVisibility(int visibility) { this.visibility = visibility; }
}
