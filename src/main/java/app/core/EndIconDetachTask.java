/*
 * Removes a TextInputLayout's end icon by setting its click listener, drawable and content
 * description to null; the layout goes to TaskBase with 0.
 */
package app.core;

import androidx.annotation.NonNull;

import com.google.android.material.textfield.TextInputLayout;

public final class EndIconDetachTask extends TaskBase {
    public EndIconDetachTask(@NonNull TextInputLayout textInputLayout) {
        super(textInputLayout, 0);
    }

    @Override
    public final void clearEndIcon() {
        textInputLayout.setEndIconOnClickListener(null);
        textInputLayout.setEndIconDrawable(null);
        textInputLayout.setEndIconContentDescription(null);
    }
}
