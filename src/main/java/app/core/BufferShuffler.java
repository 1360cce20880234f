/*
 * Reorders or drops channels in each audio frame using an index array. configure checks the array
 * against the input format and reports the output format. commit copies that array into
 * pendingIndices, which shuffle then uses. shuffle copies the chosen 2-byte samples frame by frame
 * into a fresh output buffer. reset clears both arrays.
 */
package app.core;

import androidx.annotation.Nullable;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class BufferShuffler extends BufferProcessor {
    @Nullable
    public int[] indices;
    @Nullable
    public int[] pendingIndices;

    @Override
    public final void commit() {
        pendingIndices = indices;
    }

    @Override
    public final AudioConfig configure(AudioConfig audioFormat) throws UnhandledFormatException {
        int[] indexes = indices;
        if (indexes == null) {
            return AudioConfig.UNSET;
        }
        // Only encoding 2 is accepted, and shuffle reads every sample as a 2-byte short.
        if (audioFormat.encoding != 2) {
            throw new UnhandledFormatException(audioFormat);
        }
        // For example, 2 input channels with indices {1,0} keeps the count but 1 != 0 marks a
        // change, giving a 2-channel config. With {0,1} nothing changes and UNSET is returned.
        boolean areChannelsChanged = audioFormat.channelCount != indexes.length;
        int count = 0;
        int endIndex = 0;
        while (true) {
            int[] indexes2 = this.indices;
            if (endIndex < indexes2.length) {
                int index = indexes2[endIndex];
                if (index < audioFormat.channelCount) {
                    areChannelsChanged |= index != endIndex;
                    endIndex++;
                } else {
                    throw new UnhandledFormatException(audioFormat);
                }
            } else {
                if (areChannelsChanged) {
                    count = indexes2.length;
                }
                return areChannelsChanged ? new AudioConfig(audioFormat.sampleRate, count, 2) : AudioConfig.UNSET;
            }
        }
    }

    @Override
    public final void reset() {
        pendingIndices = null;
        indices = null;
    }

    @Override
    public final void shuffle(ByteBuffer byteBuffer) {
        int[] indexes = this.pendingIndices;
        indexes.getClass();
        int position = byteBuffer.position();
        int limit = byteBuffer.limit();
        // Output size is frames times output frame size: 400 bytes at 4 bytes per frame, keeping
        // one channel (2 bytes per frame), gives 100 × 2 = 200.
        ByteBuffer output = replaceOutputBuffer(((limit - position) / this.inputAudioFormat.bytesPerFrame) * this.outputAudioFormat.bytesPerFrame);
        while (position < limit) {
            for (int index : indexes) {
                // index * 2 is the byte offset of that channel's sample inside the frame that
                // starts at position.
                output.putShort(byteBuffer.getShort(position + (index * 2)));
            }
            position += this.inputAudioFormat.bytesPerFrame;
        }
        ((Buffer) byteBuffer).position(limit);
        ((Buffer) output).flip();
    }
}
