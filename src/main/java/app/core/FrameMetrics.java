/*
 * Immutable holder for four margins, a maximum width and height, and an aspect ratio, stored
 * exactly as given with no validation.
 */
package app.core;

public final class FrameMetrics {
    public final int bottomMargin;
    public final int leftMargin;
    public final int maxHeight;
    public final int maxWidth;
    public final int rightMargin;
    public final int topMargin;
    public final float aspectRatio;

    /**
     * Arguments run left, top, right, bottom, max width, max height, ratio, which is not the order
     * the fields are declared in.
     */
    public FrameMetrics(int leftMargin, int topMargin, int rightMargin, int bottomMargin, int maxWidth, int maxHeight, float aspectRatio) {
        this.leftMargin = leftMargin;
        this.topMargin = topMargin;
        this.rightMargin = rightMargin;
        this.bottomMargin = bottomMargin;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.aspectRatio = aspectRatio;
    }
}
