/*
 * Immutable description of an audio stream's sample rate, channel count and encoding, plus a
 * bytes-per-frame value worked out once at construction; UNSET marks an unknown format by putting
 * -1 in every field.
 */
package app.core;

public final class AudioConfig {
    public static final AudioConfig UNSET = new AudioConfig(-1, -1, -1);
    public final int sampleRate;
    public final int channelCount;
    public final int encoding;
    public final int bytesPerFrame;

    public AudioConfig(final int sampleRate, final int channelCount, final int encoding) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.encoding = encoding;
        // Frame size only has a meaning for PCM encodings; for any other encoding it stays -1, so
        // callers must check it before using it to size buffers.
        this.bytesPerFrame = AudioConstants.isEncodingPcm(encoding) ? AudioConstants.getBytesPerFrame(encoding, channelCount) : -1;
    }

    @Override
    public String toString() {
        final int f = this.sampleRate;
        final int j = this.channelCount;
        final int y = this.encoding;
        // The result reads AudioFormat[sampleRate=..., channelCount=..., encoding=...], with the
        // encoding appended after the builder that the formatter returns.
        final StringBuilder u = StringFormatter2.format(83, "AudioFormat[sampleRate=", f, ", channelCount=", j);
        u.append(", encoding=");
        u.append(y);
        u.append(']');
        return u.toString();
    }
}
