/*
 * Wraps a DataReader so that every reported position is relative to a fixed offset. The position,
 * limit and end values are the delegate's values minus the offset, while skip, peek and read calls
 * go to the delegate. Several of these calls cast the delegate to ExtractorInputReader, so it must
 * be of that type or they throw ClassCastException.
 */
package app.core;

public final class OffsetStreamReader implements DataReader {
  public final DataReader delegate;
  public final long offset;

  public OffsetStreamReader(DataReader delegate, long offset) {
    this.delegate = delegate;

    // This requires the delegate's end position to be at least the offset, so the shifted end is
    // never negative when the reader is built.
    Preconditions.checkArgument(delegate.getEndPosition() >= offset);
    this.offset = offset;
  }

  @Override
  public final void skip(int readOffset) {
    ((ExtractorInputReader) this.delegate).skipFully(readOffset, false);
  }

  @Override
  public final long getPosition() {
    // For example, a delegate at position 1000 with an offset of 200 reports 800.
    return this.delegate.getPosition() - this.offset;
  }

  @Override
  public final long getLimit() {
    return this.delegate.getLimit() - this.offset;
  }

  @Override
  public final long getEndPosition() {
    return this.delegate.getEndPosition() - this.offset;
  }

  @Override
  public final int getBufferedBytes() {
    throw null;
  }

  @Override
  public final void resetPeek() {
    // Peek state belongs to the delegate, so resetting it here resets the delegate directly.
    this.delegate.resetPeek();
  }

  @Override
  public final void advancePeek(int advance) {
    ((ExtractorInputReader) this.delegate).advancePeekPosition(advance);
  }

  @Override
  public final boolean peekFullyOrEnd(byte[] target, int offset, int readOffset, boolean allowEndOfStream) {
    return this.delegate.peekFullyOrEnd(target, 0, 8, true);
  }

  @Override
  public final int peekBytes(byte[] target, int offset, int length) {
    // Counts of bytes are the same with or without the offset, so this call is forwarded
    // unchanged.
    return this.delegate.peekBytes(target, offset, length);
  }

  @Override
  public final void peekFully(byte[] target, int offset, int length) {
    ((ExtractorInputReader) this.delegate).peekFullyOrEnd(target, offset, length, false);
  }

  @Override
  public final boolean readFullyOrEnd(byte[] target, int offset, int readOffset,  boolean allowEndOfStream) {
    return this.delegate.readFullyOrEnd(target, 0, 8, true);
  }

  @Override
  public final int readBytes(byte[] target, int offset, int size) {
    throw null;
  }

  @Override
  public final void readFully(byte[] target, int offset, int readOffset) {
    ((ExtractorInputReader) this.delegate).readFullyOrEnd(target, offset, readOffset, false);
  }
}
