/*
 * Wraps a backing array as a read-only list of its first length elements, starting at offset zero;
 * the constructor stores the array reference without copying it.
 */
package app.core;

import java.util.Objects;

public final class ImmutableArrayList extends ImmutableList {
  public static final ImmutableArrayList EMPTY;
  public final transient Object[] elements;
  public final transient int length;

  @Override
  public final Object get(int index) {
    // Bounds are checked against length, not the array's size, so trailing slots stay unreachable.
    Checks.checkIndex(index, this.length);
    Object element = this.elements[index];
    // A null element within range throws instead of being returned.
    Objects.requireNonNull(element);
    return element;
  }

  @Override
  public final int size() {
    return this.length;
  }

  @Override
  public final boolean isPartialView() {
    return false;
  }

  @Override
  public final Object[] internalArray() {
    return this.elements;
  }

  @Override
  public final int copyIntoArray(Object[] dst) {
    System.arraycopy(this.elements, 0, dst, 0, this.length);
    return this.length;
  }

  @Override
  public final int internalLength() {
    return this.length;
  }

  @Override
  public final int internalOffset() {
    return 0;
  }

  public ImmutableArrayList(Object[] elements, int length) {
    this.elements = elements;
    this.length = length;
  }

  static {
    EMPTY = new ImmutableArrayList(new Object[0], 0);
  }
}
