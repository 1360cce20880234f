/*
 * Changes the speed, pitch and sample rate of interleaved 16-bit samples through a TimeStretcher.
 * configure records the requested formats, and flush applies them by building a new stretcher or
 * clearing the existing one. queueInput feeds samples in, getOutput drains processed frames into a
 * reusable direct buffer, and queueEndOfStream pads and flushes the tail. Speed, pitch and format
 * reach the stretcher only when flush builds it; reset returns every field to its unconfigured
 * state.
 */
package app.core;

import androidx.annotation.Nullable;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public final class SonicAudioProcessor implements AudioStreamProcessor {
   /**
    * Passed to the stretcher when flush builds it; isActive treats a value within 0.0001 of 1 as
    * unchanged.
    */
   public float speed = 1.0F;
   public float pitch = 1.0F;
   public AudioConfig inputFormat;
   public AudioConfig outputFormat;
   public AudioConfig activeInputFormat;
   public AudioConfig activeOutputFormat;
   /**
    * Set by configure and cleared only by reset, so after the first configure every active flush
    * builds a fresh stretcher.
    */
   public boolean configured;
   @Nullable
   public TimeStretcher stretcher;
   public ByteBuffer buffer;
   public ShortBuffer shortBuffer;
   public ByteBuffer outputBuffer;
   /**
    * Byte counts queued and handed out since the last flush or reset.
    */
   public long inputBytes;
   public long outputBytes;
   public boolean inputEnded;
   // Output sample rate to use, or -1 to keep the input rate
   public int sampleRate;

   public SonicAudioProcessor() {
      AudioConfig unset = AudioConfig.UNSET;
      this.inputFormat = unset;
      this.outputFormat = unset;
      this.activeInputFormat = unset;
      this.activeOutputFormat = unset;
      ByteBuffer empty = AudioStreamProcessor.EMPTY_BUFFER;
      this.buffer = empty;
      this.shortBuffer = empty.asShortBuffer();
      this.outputBuffer = empty;
      this.sampleRate = -1;
   }

   @Override
   public final AudioConfig configure(AudioConfig format) throws UnhandledFormatException {
      // Only encoding value 2 is accepted; any other format throws before any field changes.
      if (format.encoding != 2) {
         throw new UnhandledFormatException(format);
      } else {
         int rate = this.sampleRate;
         // With no forced rate, the output rate equals the input rate; the output keeps the
         // input's channel count.
         if (rate == -1) {
            rate = format.sampleRate;
         }

         this.inputFormat = format;
         this.outputFormat = new AudioConfig(rate, format.channelCount, 2);
         this.configured = true;
         return this.outputFormat;
      }
   }

   @Override
   public final void queueInput(ByteBuffer input) {
      if (input.hasRemaining()) {
         TimeStretcher current = this.stretcher;
         // getClass forces a NullPointerException if flush has not created a stretcher yet.
         current.getClass();
         // The short view shares content but not position with the input, so the input's position
         // is advanced by hand after processing to mark every remaining byte consumed.
         ShortBuffer shorts = input.asShortBuffer();
         int remaining = input.remaining();
         this.inputBytes += (long)remaining;
         // Whole frames only: with 2 channels, 10 shorts give 5 frames and samples is 10; (samples
         // + samples) / 2 equals samples, so exactly that many shorts are appended after the
         // frames already buffered.
         int frames = shorts.remaining() / current.channelCount;
         int samples = current.channelCount * frames;
         current.inputBuffer = current.ensureSpace(current.inputBuffer, current.inputFrameCount, frames);
         shorts.get(current.inputBuffer, current.inputFrameCount * current.channelCount, (samples + samples) / 2);
         current.inputFrameCount += frames;
         current.processInput();
         ((Buffer)input).position(input.position() + remaining);
      }
   }

   @Override
   public final boolean isEnded() {
      // Ended once end of stream was queued and either no stretcher exists or it holds no output
      // bytes.
      return this.inputEnded && (this.stretcher == null || this.stretcher.outputFrameCount * this.stretcher.channelCount * 2 == 0);
   }

   @Override
   public final void queueEndOfStream() {
      if (this.stretcher != null) {
         TimeStretcher current = this.stretcher;
         int frames = current.inputFrameCount;
         float speed = current.speed;
         float pitch = current.pitch;
         float rate = current.rate;
         // The number of frames the tail should yield. Example: no pending output, 1000 input
         // frames, speed 2, pitch 1, rate 1, no pitch frames: 1000 / 2 = 500, divided by 1, plus
         // 0.5, truncates to 500.
         int expectedFrames = current.outputFrameCount + (int)(((float)frames / (speed / pitch) + (float)current.pitchFrameCount) / (pitch * rate) + 0.5F);
         // Room is made for twice maxRequiredFrameCount silent frames, which the loop writes just
         // past the frames already buffered.
         current.inputBuffer = current.ensureSpace(current.inputBuffer, frames, current.maxRequiredFrameCount + current.maxRequiredFrameCount + frames);

         for(int frame = 0; frame < current.maxRequiredFrameCount + current.maxRequiredFrameCount; ++frame) {
            for(int channel = 0; channel < current.channelCount; ++channel) {
               int channels = current.channelCount;
               current.inputBuffer[frames * channels + channels * frame + channel] = 0;
            }
         }

         current.inputFrameCount += current.maxRequiredFrameCount + current.maxRequiredFrameCount;
         current.processInput();
         // Caps pending output at the expected count, so the padding cannot push the output past
         // that estimate.
         if (current.outputFrameCount > expectedFrames) {
            current.outputFrameCount = expectedFrames;
         }

         // Clears the input-side counters; pending output stays for getOutput.
         current.inputFrameCount = 0;
         current.remainingInputToCopyFrameCount = 0;
         current.pitchFrameCount = 0;
      }

      this.inputEnded = true;
   }

   @Override
   public final ByteBuffer getOutput() {
      if (this.stretcher != null) {
         TimeStretcher current = this.stretcher;
         // Two bytes per sample: 100 stereo frames give 400 bytes.
         int byteCount = current.outputFrameCount * current.channelCount * 2;
         if (byteCount > 0) {
            // The buffer grows only when too small; a new one is direct and in native byte order,
            // and its short view is rebuilt.
            if (this.buffer.capacity() < byteCount) {
               this.buffer = ByteBuffer.allocateDirect(byteCount).order(ByteOrder.nativeOrder());
               this.shortBuffer = this.buffer.asShortBuffer();
            } else {
               ((Buffer)this.buffer).clear();
               ((Buffer)this.shortBuffer).clear();
            }

            ShortBuffer shorts = this.shortBuffer;
            // The short view holds at least byteCount / 2 shorts, so every pending frame is taken
            // here.
            int frames = Math.min(shorts.remaining() / current.channelCount, current.outputFrameCount);
            shorts.put(current.outputBuffer, 0, current.channelCount * frames);
            current.outputFrameCount -= frames;
            // Moves any frames left over to the front of the stretcher's output array.
            System.arraycopy(current.outputBuffer, frames * current.channelCount, current.outputBuffer, 0, current.outputFrameCount * current.channelCount);
            this.outputBytes += (long)byteCount;
            ((Buffer)this.buffer).limit(byteCount);
            this.outputBuffer = this.buffer;
         }
      }

      // Each filled buffer is returned once; later calls get the empty buffer until more output
      // exists.
      ByteBuffer result = this.outputBuffer;
      this.outputBuffer = AudioStreamProcessor.EMPTY_BUFFER;
      return result;
   }

   @Override
   public final boolean isActive() {
      // A sample rate of -1 means no output format. Otherwise the processor is active when speed
      // or pitch differs from 1 by at least 0.0001 or the two rates differ.
      if (this.outputFormat.sampleRate != -1) {
         if (!(Math.abs(this.speed - 1.0F) >= 0.0001F) && !(Math.abs(this.pitch - 1.0F) >= 0.0001F) && this.outputFormat.sampleRate == this.inputFormat.sampleRate) {
            return false;
         } else {
            return true;
         }
      } else {
         return false;
      }
   }

   @Override
   public final void flush() {
      if (this.isActive()) {
         this.activeInputFormat = this.inputFormat;
         this.activeOutputFormat = this.outputFormat;
         // Without a configure call, the existing stretcher keeps its settings and only its
         // counters and matching state are zeroed.
         if (this.configured) {
            AudioConfig format = this.inputFormat;
            this.stretcher = new TimeStretcher(format.sampleRate, format.channelCount, this.speed, this.pitch, this.activeOutputFormat.sampleRate);
         } else {
            TimeStretcher current = this.stretcher;
            if (current != null) {
               current.inputFrameCount = 0;
               current.outputFrameCount = 0;
               current.pitchFrameCount = 0;
               current.oldRatePosition = 0;
               current.newRatePosition = 0;
               current.remainingInputToCopyFrameCount = 0;
               current.prevPeriod = 0;
               current.prevMinDiff = 0;
               current.minDiff = 0;
               current.maxDiff = 0;
            }
         }
      }

      // Pending output and the counters are dropped even when the processor is inactive.
      this.outputBuffer = AudioStreamProcessor.EMPTY_BUFFER;
      this.inputBytes = 0L;
      this.outputBytes = 0L;
      this.inputEnded = false;
   }

   @Override
   public final void reset() {
      this.speed = 1.0F;
      this.pitch = 1.0F;
      this.inputFormat = AudioConfig.UNSET;
      this.outputFormat = AudioConfig.UNSET;
      this.activeInputFormat = AudioConfig.UNSET;
      this.activeOutputFormat = AudioConfig.UNSET;
      ByteBuffer empty = AudioStreamProcessor.EMPTY_BUFFER;
      this.buffer = empty;
      this.shortBuffer = empty.asShortBuffer();
      this.outputBuffer = empty;
      this.sampleRate = -1;
      this.configured = false;
      this.stretcher = null;
      this.inputBytes = 0L;
      this.outputBytes = 0L;
      this.inputEnded = false;
   }
}
