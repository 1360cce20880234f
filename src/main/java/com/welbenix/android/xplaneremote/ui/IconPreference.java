/*
 * Shows a drawable in a custom preference layout. The constructors set the icon_preference layout
 * and read the prefIcon attribute. setIcon stores a new drawable and requests a rebind, and
 * onBindView puts the stored icon into the layout's icon view or hides that view.
 */
package com.welbenix.android.xplaneremote.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;

import com.welbenix.android.xplaneremote.R;

/**
 * <p>This class extends from {@link Preference} and adds a pre-defined icon to the
 * actual preference layout.</p>
 */
public final class IconPreference extends Preference {

    /**
     * Holds the drawable shown by onBindView. It is separate from the framework's own icon, since
     * setIcon below does not call super.
     */
    private Drawable icon = null;

    public IconPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        ImageView iconFrame = view.findViewById(R.id.icon);

        if (iconFrame != null) {
            if (icon != null) {
                iconFrame.setImageDrawable(icon);
                iconFrame.setVisibility(View.VISIBLE);
            } else {
                // With no icon the view is GONE rather than invisible, so it takes no space in the
                // row.
                iconFrame.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null argument is ignored, so the previous drawable stays. An equal drawable is also
     * ignored, which avoids a rebind through notifyChanged.
     */
    @Override
    public void setIcon(Drawable icon) {
        // If this is actually a new icon, set the icon field and notify.
        if ((this.icon == null && icon != null) || (icon != null && !icon.equals(this.icon))) {
            this.icon = icon;
            notifyChanged();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public IconPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setLayoutResource(R.layout.icon_preference);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.IconPreference, defStyleAttr, 0);
        icon = attributes.getDrawable(R.styleable.IconPreference_prefIcon);
        attributes.recycle();
    }

    public IconPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(R.layout.icon_preference);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.IconPreference, defStyleAttr, 0);
        icon = attributes.getDrawable(R.styleable.IconPreference_prefIcon);
        attributes.recycle();
    }
}
