/*
 * Positions a CoordinatorLayout child below a dependency view that the subclass picks in
 * findDependency. Measuring gives the child the parent's available height, adjusted by the
 * dependency's scroll range. Layout places the child under the dependency's bottom edge, shifts it
 * up by the overlap, and records the gap in verticalOffset. Both steps fall back to the parent's
 * default handling when no dependency is found, and every layout pass reuses tempRect and
 * resultRect.
 */
package app.core;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.math.MathUtils;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.List;

public abstract class DependentViewBehavior extends OffsetViewBehavior<View> {

  public final Rect tempRect = new Rect();
  public final Rect resultRect = new Rect();

  /**
   * Gap from the dependency's bottom to the child's placed top, taken before the overlap shift; 0
   * when no dependency was found.
   */
  public int verticalOffset = 0;
  public int overlap;

  public DependentViewBehavior() {}

  public DependentViewBehavior(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public final boolean onMeasureChild(
      @NonNull CoordinatorLayout parent,
      @NonNull View child,
      int parentWidthMeasureSpec,
      int widthUsed,
      int parentHeightMeasureSpec,
      int heightUsed) {
    final int childLpHeight = child.getLayoutParams().height;
    // Only match_parent and wrap_content children are measured here. Returning false for other
    // children, or when no dependency exists, lets the parent measure them normally.
    if (childLpHeight == LayoutParams.MATCH_PARENT || childLpHeight == LayoutParams.WRAP_CONTENT) {
      // If the child's height is set to match_parent/wrap_content then measure it
      // with the maximum visible height

      final List<View> dependencies = parent.getDependencies(child);
      final View dependency = findDependency(dependencies);

      if (dependency != null) {
        int availableHeight = View.MeasureSpec.getSize(parentHeightMeasureSpec);
        if (availableHeight == 0) {
          // If the measure spec doesn't specify a size, use the current height
          availableHeight = parent.getHeight();
        } else if (ViewCompat.getFitsSystemWindows(dependency)) {
          WindowInsetsCompat insets = parent.getLastWindowInsets();
          if (insets != null) {
            // If we're set to handle insets, then we can expand
            availableHeight += insets.getSystemWindowInsetTop() + insets.getSystemWindowInsetBottom();
          }
        }

        // With the default scroll range, which equals the dependency's measured height, the two
        // terms cancel, so 1000 available pixels give the child 1000. A range of 150 on a
        // 200-pixel dependency would give 950. match_parent measures exactly that height,
        // wrap_content at most that height.
        final int height = availableHeight + getScrollRange(dependency) - dependency.getMeasuredHeight();
        final int heightMode =
            (childLpHeight == LayoutParams.MATCH_PARENT)
                ? View.MeasureSpec.EXACTLY
                : View.MeasureSpec.AT_MOST;
        parent.onMeasureChild(
            child,
            parentWidthMeasureSpec,
            widthUsed,
            View.MeasureSpec.makeMeasureSpec(height, heightMode),
            heightUsed);

        return true;
      }
    }

    return false;
  }

  @Override
  public final void layoutChild(
      @NonNull CoordinatorLayout parent, @NonNull View child, int layoutDirection) {
    final List<View> dependencies = parent.getDependencies(child);
    View dependency = findDependency(dependencies);

    if (dependency != null) {
      final CoordinatorLayout.LayoutParams lp =
          (CoordinatorLayout.LayoutParams) child.getLayoutParams();
      final Rect parentRect = tempRect;
      // The bottom bound is the parent height plus the dependency's bottom. The area is therefore
      // as tall as the parent but starts below the dependency and runs past the parent's lower
      // edge.
      int left = parent.getPaddingLeft() + lp.leftMargin;
      int top = dependency.getBottom() + lp.topMargin;
      int right = parent.getWidth() - parent.getPaddingRight() - lp.rightMargin;
      int bottom =
          parent.getHeight()
              + dependency.getBottom()
              - parent.getPaddingBottom()
              - lp.bottomMargin;
      parentRect.set(left, top, right, bottom);

      final WindowInsetsCompat parentInsets = parent.getLastWindowInsets();
      if (parentInsets != null && ViewCompat.getFitsSystemWindows(parent)
          && !ViewCompat.getFitsSystemWindows(child)) {
        // If we're set to handle insets but this child isn't, then it has been measured as
        // if there are no insets. We need to lay it out to match horizontally.
        parentRect.left += parentInsets.getSystemWindowInsetLeft();
        parentRect.right -= parentInsets.getSystemWindowInsetRight();
      }

      int effectiveGravity = lp.gravity;

      if (effectiveGravity == Gravity.NO_GRAVITY) {
        effectiveGravity = Gravity.TOP | GravityCompat.START;
      }

      // The child is moved up by this amount after gravity placement, so its top sits that many
      // pixels above the placed position.
      final int overlapAmount = computeOverlap(dependency);

      View tmp = child;
      GravityCompat.apply(effectiveGravity,
          tmp.getMeasuredWidth(), tmp.getMeasuredHeight(),
          parentRect, resultRect,
          layoutDirection);
      int xi = resultRect.left;
      int yi = resultRect.top - overlapAmount;

      int xf = resultRect.right;
      int yf = resultRect.bottom - overlapAmount;

      tmp.layout(xi, yi, xf, yf);

      // Taken from resultRect, which excludes the overlap shift. With top gravity and a top margin
      // of 8, this is 8.
      verticalOffset = resultRect.top - dependency.getBottom();
    } else {
      parent.onLayoutChild(child, layoutDirection);
      verticalOffset = 0;
    }
  }

  /**
   * Returns 0 when overlap is 0; otherwise ratio times overlap, clamped to [0, overlap]. With
   * overlap 40 and ratio 0.5 the result is 20, and the default ratio of 1 gives the full 40.
   */
  public final int computeOverlap(View dependency) {
    return overlap == 0 ? 0
        : MathUtils.clamp((int) (getOverlapRatio(dependency) * overlap), 0, overlap);
  }

  public float getOverlapRatio(View dependency) {
    return 1f;
  }

  /**
   * Read only while measuring; a subclass can return a larger range to give the child extra
   * height.
   */
  public int getScrollRange(@NonNull View dependency) {
    return dependency.getMeasuredHeight();
  }

  @Nullable
  public abstract View findDependency(List<View> dependencies);

}
