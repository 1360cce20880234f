/*
 * Casts both arguments to Box, so any other type throws ClassCastException.
 */
package app.core;

import java.util.Comparator;

/** Orders boxes by left edge, then top edge, then larger area first. */
public final class PointComparator implements Comparator {

  @Override
  public final int compare(Object point1, Object point2) {
    Box point1Code = (Box) point1;
    Box point2Code = (Box) point2;

    if (point1Code.left < point2Code.left) {
      return -1;
    } else if (point1Code.left > point2Code.left) {
      return 1;
    } else if (point1Code.top < point2Code.top) {
      return -1;
    } else if (point1Code.top > point2Code.top) {
      return 1;
    } else {
      // Area is width times height: at the same left and top, a 2x3 box (area 6) sorts ahead of a
      // 4x1 box (area 4).
      float yDiff = (point1Code.right - point1Code.left) * (point1Code.bottom - point1Code.top);
      float _yDiff = (point2Code.right - point2Code.left) * (point2Code.bottom - point2Code.top);
      if (yDiff > _yDiff) {
        return -1;
      } else if (yDiff < _yDiff) {
        return 1;
      }
      // Same left, same top and same area count as equal.
      return 0;
    }
  }
}
