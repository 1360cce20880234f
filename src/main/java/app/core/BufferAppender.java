package app.core;

import java.nio.ByteBuffer;

/**
 * {@link SampleBuffer} that collects several samples one after another in its
 * {@link #data}.
 */
public final class BufferAppender extends SampleBuffer {

    /** The default maximum {@link #count} that can be appended. */
    private static final int DEFAULT_MAX_APPEND_COUNT = 32;

    public int maxCount;
    public int count;
    public long timestamp;

    public BufferAppender() {
        super(2);
        maxCount = DEFAULT_MAX_APPEND_COUNT;
    }

    /** Returns whether at least one sample has been appended. */
    public final boolean hasData() {
        return count > 0;
    }

    /**
     * Tries to append {@code buffer}.
     *
     * @param buffer The buffer to append.
     * @return Whether the buffer was appended successfully.
     */
    public final boolean tryAppend(SampleBuffer buffer) {
        // A sample carrying any of these three flags fails the check before anything is appended.
        StateChecks.check(!buffer.hasFlag(1073741824));
        StateChecks.check(!buffer.hasFlag(268435456));
        StateChecks.check(!buffer.hasFlag(4));
        if (hasData()) {
            // Later samples are refused at maxCount, when their Integer.MIN_VALUE flag differs
            // from this buffer's, or when the combined data would exceed 3,072,000 bytes. The
            // first sample is never refused here.
            if (count >= maxCount
                    || buffer.hasFlag(Integer.MIN_VALUE) != hasFlag(Integer.MIN_VALUE)) {
                return false;
            }
            ByteBuffer bufferData = buffer.data;
            if (bufferData != null && data != null && data.position() + bufferData.remaining() > 3072000) {
                return false;
            }
        }
        // Only the first sample sets timeUs and can set flags to 1.
        if (count++ == 0) {
            timeUs = buffer.timeUs;
            if (buffer.hasFlag(1)) {
                flags = 1;
            }
        }
        // This assignment replaces any flag set above, including 1.
        if (buffer.hasFlag(Integer.MIN_VALUE)) {
            flags = Integer.MIN_VALUE;
        }
        ByteBuffer bufferData = buffer.data;
        if (bufferData != null) {
            ensureCapacity(bufferData.remaining());
            data.put(bufferData);
        }
        // timestamp holds the time of the last appended sample; timeUs keeps the first.
        timestamp = buffer.timeUs;
        return true;
    }

    @Override
    public final void reset() {
        super.reset();
        // Only count is cleared; maxCount and timestamp keep their values.
        count = 0;
    }
}
