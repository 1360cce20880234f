/*
 * Trims PCM audio by dropping a fixed number of frames at the start of a stream and holding back a
 * fixed number at its end. configure only marks the format as accepted; the following flush sizes
 * the skip count and hold-back buffer from it, so configure must precede flush before input
 * arrives. queueInput first consumes the skip, then emits everything except the newest
 * buffer.length bytes, which stay pending. At end of stream the pending bytes are counted and
 * dropped, and totalFrames accumulates every frame removed at either end.
 */
package app.core;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class PendingBufferProcessor extends BufferProcessor {
  /**
   * Bytes still to be discarded from the start of the stream.
   */
  public int remainingSkip;
  public boolean configured;
  public long totalFrames;
  /**
   * Holds the newest input bytes that may belong to the trimmed end; its length is trimEndFrames
   * times bytesPerFrame.
   */
  public byte[] buffer;
  public int pendingCount;
  public int trimStartFrames;
  public int trimEndFrames;

  @Override
  public final AudioConfig configure( AudioConfig inputAudioFormat) throws UnhandledFormatException {
      // Only encoding value 2 is accepted; any other format throws.
      if (inputAudioFormat.encoding != 2) throw new UnhandledFormatException(inputAudioFormat);
    configured = true;
    // With no trimming requested, AudioConfig.UNSET is returned instead of the input format.
    return this.trimStartFrames != 0 || this.trimEndFrames != 0 ? inputAudioFormat : AudioConfig.UNSET;
  }

  @Override
  public final void queueInput( ByteBuffer inputBuffer) {
    int limit;
    int startPos = inputBuffer.position();
    int inputSize = (limit = inputBuffer.limit()) - startPos;
    if (inputSize == 0) return;
    int skipAmount = Math.min(inputSize, this.remainingSkip);
    // Skipped bytes are counted as removed frames.
    this.totalFrames += (long)(skipAmount / this.inputAudioFormat.bytesPerFrame);
    this.remainingSkip -= skipAmount;
    inputBuffer.position(startPos + skipAmount);
    // While part of the skip is still owed, nothing is output or held.
    if (this.remainingSkip > 0) return;
    // Output everything except the last buffer.length bytes, which are held back as pending.
    int remaining = inputSize - skipAmount;
    int pendingDiff = this.pendingCount + remaining - this.buffer.length;
    ByteBuffer outputBuffer = this.replaceOutputBuffer(pendingDiff);
    // Older pending bytes go out first, then input; e.g. buffer length 8, pendingCount 8,
    // remaining 20 gives pendingDiff 20: 8 pending bytes, then 12 input bytes, and the last 8
    // input bytes become the new pending.
    int pendingToCopy = AudioConstants.clamp(pendingDiff, 0, this.pendingCount);
    outputBuffer.put(this.buffer, 0, pendingToCopy);
    int inputToCopy = AudioConstants.clamp(pendingDiff - pendingToCopy, 0, remaining);
    inputBuffer.limit(inputBuffer.position() + inputToCopy);
    outputBuffer.put(inputBuffer);
    inputBuffer.limit(limit);
    remaining -= inputToCopy;
    this.pendingCount -= pendingToCopy;
    // Shifts the pending bytes that were not output to the front of the buffer before the new tail
    // is appended.
    System.arraycopy(this.buffer, pendingToCopy, this.buffer, 0, this.pendingCount);
    inputBuffer.get(this.buffer, this.pendingCount, remaining);
    this.pendingCount += remaining;
    outputBuffer.flip();
  }

  @Override
  public final ByteBuffer getOutput() {
    // Once the base processor has ended, any bytes still held are emitted as a final output
    // buffer.
    if (super.isEnded() && this.pendingCount > 0) {
      this.replaceOutputBuffer(this.pendingCount).put(this.buffer, 0, this.pendingCount).flip();
      this.pendingCount = 0;
    }
    return super.getOutput();
  }

  @Override
  public final boolean isEnded() {
    // Not ended while held bytes remain to be emitted.
    return super.isEnded() && this.pendingCount == 0;
  }

  @Override
  public final void flush() {
      if (this.configured) {
          this.configured = false;
          // Sizes are recomputed only after a new configure, so a plain flush keeps the current
          // trim sizes and only drops pending bytes.
          this.buffer = new byte[this.trimEndFrames * this.inputAudioFormat.bytesPerFrame];
          this.remainingSkip = this.trimStartFrames * this.inputAudioFormat.bytesPerFrame;
      }
      this.pendingCount = 0;
  }

  @Override
  public final void queueEndOfStream() {
      if (this.configured) {
          if (this.pendingCount > 0) {
              // The held-back tail is discarded rather than output and counted as trimmed frames.
              this.totalFrames += (long)(this.pendingCount / this.inputAudioFormat.bytesPerFrame);
          }
          this.pendingCount = 0;
      }
  }

  @Override
  public final void clearBuffer() {
    this.buffer = AudioConstants.EMPTY_BUFFER;
  }

  public PendingBufferProcessor() {
      this.buffer = AudioConstants.EMPTY_BUFFER;
  }
}
