/*
 * Ad listener subclass that keeps the anchor view, an optional web-view context and fixed
 * configuration flags. It also has a mutable component handle.
 */
package app.core;

import android.view.View;

import androidx.annotation.Nullable;

public final class ViewComponentHolder extends AdListener2
{
    @Nullable
    public ComponentHandle component;
    public final View anchorView;
    @Nullable
    public final WebViewContext ownerRef;
    public final int ecState;
    public final boolean trackImpressions;
    public final ViewConfig input;
    public final boolean autoStart;

    public final boolean isOwnerReady () {
        // Returns true only when the owner is present and, cast to ReadyOwner, reports ready;
        // getOwner is called twice.
        return this.ownerRef.getOwner() != null && ((ReadyOwner) this.ownerRef.getOwner()).isReady();
    }

    public ViewComponentHolder (final ModuleParent parent, final View anchorView, @Nullable final WebViewContext ownerRef, final SessionOptions sessionOptions, final int ecState, final boolean autoStart, final boolean trackImpressions, final ViewConfig input) {
        super(parent);

        this.anchorView = anchorView;
        this.ownerRef = ownerRef;
        this.ecState = ecState;
        this.autoStart = autoStart;
        this.trackImpressions = trackImpressions;
        this.input = input;
    }
}
