/*
 * First-in, first-out queue of ints on a circular array whose capacity stays a power of two, so
 * mask wraps indices with a bitwise AND.
 */
package app.core;

import java.util.NoSuchElementException;

public final class IntDeque {

  public int[] elements;
  public int head;
  public int tail;
  public int mask;
  public int size;

  public IntDeque() {
    this.head = 0;
    // Starting tail at -1 puts the first addLast at index 0, since (-1 + 1) & 15 is 0.
    this.tail = -1;
    this.size = 0;
    this.elements = new int[16];
    this.mask = elements.length - 1;
  }

  public void addLast(int element) {
    if (size == elements.length) {
      // Double capacity.
      int capacity = elements.length;
      int newCapacity = capacity + capacity;
      // Doubling a capacity of 2^30 wraps to a negative int, which is rejected.
      if (newCapacity < 0) {
        throw new IllegalStateException();
      }
      int[] newElements = new int[newCapacity];
      // The ring is unrolled in order: with capacity 16 and head 5, slots 5..15 move to 0..10 and
      // slots 0..4 to 11..15, leaving head at 0 and tail at 15.
      int headSize = capacity - head;

      System.arraycopy(elements, head, newElements, 0, headSize);
      System.arraycopy(elements, 0, newElements, headSize, head);

      head = 0;
      tail = size - 1;
      elements = newElements;
      mask = newElements.length - 1;
    }
    tail = (tail + 1) & mask;
    elements[tail] = element;
    size = size + 1;
  }


  public int removeFirst() {
    if (size == 0) {
      throw new NoSuchElementException();
    }
    int element = elements[head];
    head = (head + 1) & mask;
    size = size - 1;
    return element;
  }
}
