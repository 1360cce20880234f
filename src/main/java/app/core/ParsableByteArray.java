/*
 * Reads binary numbers and strings from a byte array through a moving cursor: position marks the
 * next byte and limit the end of valid data. Each read advances position by the bytes it consumes,
 * so calls must follow the data's layout. Fixed-width readers rely only on Java array bounds, not
 * on limit.
 */
package app.core;

import androidx.annotation.Nullable;

import java.nio.charset.Charset;
import java.util.Arrays;

public final class ParsableByteArray {
    public byte[] data;
    public int limit;
    public int position;
    /**
     * Reads eight bytes as a big-endian long and rejects a set top bit; the eight bytes stay
     * consumed even when it throws.
     */
    public final long readNonNegativeLong() {
        final long v = this.readBigEndianLong();
        if (v >= 0L) {
            return v;
        }
        throw new IllegalStateException(new StringBuilder(38).append("Top bit not zero: ").append(v).toString());
    }
    /**
     * Decodes one UTF-8-style sequence into a long, not limited to Unicode ranges: for 0xC3 0xA9
     * the first zero is at bit 5, the low five bits give 3, the continuation adds 0x29, so the
     * result is 3 << 6 | 41 = 233 and position moves by two.
     */
    public final long readUtf8EncodedLong() {
        final byte[] data = this.data;
        final int position = this.position;
        // The byte is sign-extended into n, but each returning path either has bit 7 clear or
        // masks n to its low bits first, so the extension never reaches the result.
        long n = data[position];
        // The leading one bits of the first byte give the length of the sequence.
        for (int i = 7; i >= 0; --i) {
            if ((1 << i & n) == 0L) {
                // A first zero at bit i below 6 means 7 - i leading ones and 7 - i bytes in all; a
                // first byte of 0xFE therefore needs six continuation bytes.
                if (i < 6) {
                    n &= (1 << i) - 1;
                    final int n2 = 7 - i;
                    int j = 1;
                    while (j < n2) {
                        final byte b = this.data[position + j];
                        if ((b & 0xC0) != 0x80) {
                            throw new NumberFormatException(new StringBuilder(62).append("Invalid UTF-8 sequence continuation byte: ").append(n).toString());
                        }
                        n = (n << 6 | (long)(b & 0x3F));
                        ++j;
                    }
                    this.position += n2;
                    return n;
                }
                if (i == 6) {
                    break;
                }
                // Only reached with i equal to 7, a single-byte value, so exactly one byte is
                // consumed and the loop below never runs.
                final int n2 = (i == 7) ? 1 : 0;
                int j = 1;
                while (j < n2) {
                    final byte b = this.data[position + j];
                    if ((b & 0xC0) != 0x80) {
                        throw new NumberFormatException(new StringBuilder(62).append("Invalid UTF-8 sequence continuation byte: ").append(n).toString());
                    }
                    n = (n << 6 | (long)(b & 0x3F));
                    ++j;
                }
                this.position += n2;
                return n;
            }
        }
        throw new NumberFormatException(new StringBuilder(55).append("Invalid UTF-8 sequence first byte: ").append(n).toString());
    }
    
    /**
     * Starts with an empty shared array and limit and position at zero; reset or reserve must
     * supply storage before reading.
     */
    public ParsableByteArray() {
        this.data = AudioConstants.EMPTY_BYTE_ARRAY;
    }
    
    public ParsableByteArray(final int n) {
        this.data = new byte[n];
        this.limit = n;
    }
    
    public ParsableByteArray(final byte[] data) {
        this.data = data;
        this.limit = data.length;
    }
    
    public ParsableByteArray(final byte[] data, final int limit) {
        this.data = data;
        this.limit = limit;
    }
    
    /**
     * Returns null only when no bytes remain, otherwise UTF-8 up to a zero byte or the limit:
     * "ab", zero, "c" read from position 0 with limit 4 gives "ab" and leaves position at 3, past
     * the terminator; without a terminator position stops at limit.
     */
    @Nullable public final String readNullTerminatedString() {
        if (this.limit - this.position == 0) {
            return null;
        }
        int i;
        for (i = this.position; i < this.limit && this.data[i] != 0; ++i) {}
        final String s = new String(this.data, this.position, i - this.position, CharsetConstants.UTF_8);
        this.position = i;
        if (i < this.limit) {
            this.position = i + 1;
        }
        return s;
    }
    
    /**
     * Always consumes n bytes but drops a single trailing zero when the last byte is zero and lies
     * before limit, so "abc" plus a zero with n = 4 gives "abc"; zero bytes earlier in the field
     * stay in the string.
     */
    public final String readFixedLengthString(final int n) {
        if (n == 0) {
            return "";
        }
        final int n2 = this.position + n - 1;
        int n3 = n;
        if (n2 < this.limit && this.data[n2] == 0) {
            n3 = n - 1;
        }
        final String s = new String(this.data, this.position, n3, CharsetConstants.UTF_8);
        this.position += n;
        return s;
    }
    
    /**
     * Reuses the array when it already holds n bytes, keeping its old contents; otherwise it
     * allocates a fresh zeroed array without copying. Either way limit becomes n and position 0.
     */
    public final void reserve(final int n) {
        final byte[] data = this.data;
        this.reset((data.length < n) ? new byte[n] : data, n);
    }
    
    public final void reset(final byte[] data, final int limit) {
        this.data = data;
        this.limit = limit;
        this.position = 0;
    }
    
    /**
     * Goes through setPosition, so a move below zero or past limit fails the argument check and
     * leaves position unchanged.
     */
    public final void skipBytes(final int n) {
        this.setPosition(this.position + n);
    }
    
    /**
     * Copies n2 bytes into array from index n; only array bounds are checked, so callers must keep
     * n2 within limit minus position.
     */
    public final void readBytes(final byte[] array, final int n, final int n2) {
        System.arraycopy(this.data, this.position, array, n, n2);
        this.position += n2;
    }
    
    /**
     * Overwrites the start of the reader's data and rewinds it to 0 so it reads the copied bytes
     * from the beginning.
     */
    public final void readBytesTo(final BitArrayReader bitArray, final int n) {
        this.readBytes(bitArray.data, 0, n);
        bitArray.setPosition(0);
    }
    
    public final int readUnsignedByte() {
        return this.data[this.position++] & 0xFF;
    }
    
    /**
     * Bytes 0x12 0x34 give 0x1234 (4660); the little-endian reader below gives 0x3412 for the same
     * bytes.
     */
    public final int readBigEndianUnsignedShort() {
        final byte[] data = this.data;
        final int position = this.position;
        this.position = position + 1;
        final byte b = data[position];
        this.position = position + 1 + 1;
        return (b & 0xFF) << 8 | (data[position + 1] & 0xFF);
    }
    
    public final int readLittleEndianUnsignedShort() {
        final byte[] data = this.data;
        final int position = this.position;
        this.position = position + 1;
        final byte b = data[position];
        this.position = position + 1 + 1;
        return (data[position + 1] & 0xFF) << 8 | (b & 0xFF);
    }
    
    /**
     * The short cast keeps the sign, so 0xFF 0xFE gives -2 where the unsigned reader gives 65534.
     */
    public final short readBigEndianShort() {
        final byte[] data = this.data;
        final int position = this.position;
        this.position = position + 1;
        final byte b = data[position];
        this.position = position + 1 + 1;
        return (short)((b & 0xFF) << 8 | (data[position + 1] & 0xFF));
    }
    
    public final int readBigEndianUnsignedInt24() {
        final byte[] data = this.data;
        final int position = this.position;
        this.position = position + 1;
        final byte b = data[position];
        this.position = position + 1 + 1;
        final byte b2 = data[position + 1];
        this.position = position + 1 + 1 + 1;
        return (b & 0xFF) << 16 | (b2 & 0xFF) << 8 | (data[position + 1 + 1] & 0xFF);
    }
    
    public final int readBigEndianInt() {
        final byte[] data = this.data;
        final int position = this.position;
        this.position = position + 1;
        final byte b = data[position];
        this.position = position + 1 + 1;
        final byte b2 = data[position + 1];
        this.position = position + 1 + 1 + 1;
        final byte b3 = data[position + 1 + 1];
        this.position = position + 1 + 1 + 1 + 1;
        return (b & 0xFF) << 24 | (b2 & 0xFF) << 16 | (b3 & 0xFF) << 8 | (data[position + 1 + 1 + 1] & 0xFF);
    }
    
    /**
     * Throws when the top bit is set, after the four bytes are already consumed.
     */
    public final int readBigEndianNonNegativeInt() {
        final int v = this.readBigEndianInt();
        if (v >= 0) {
            return v;
        }
        throw new IllegalStateException(MessageBuilder.build(29, "Top bit not zero: ", v));
    }
    
    /**
     * The OR terms are written out of order, but the shifts still put the first byte highest, so
     * this is a big-endian unsigned read into a long, from 0 to 4294967295.
     */
    public final long readMixedEndianUnsignedInt() {
        final byte[] data = this.data;
        final int position = this.position;
        this.position = position + 1;
        final byte b = data[position];
        this.position = position + 1 + 1;
        final byte b2 = data[position + 1];
        this.position = position + 1 + 1 + 1;
        final byte b3 = data[position + 1 + 1];
        this.position = position + 1 + 1 + 1 + 1;
        return (b2 & 0xFFL) << 16 | (b & 0xFFL) << 24 | (b3 & 0xFFL) << 8 | (data[position + 1 + 1 + 1] & 0xFFL);
    }
    
    /**
     * The first byte fills bits 56 to 63, so a first byte of 0x80 or above gives a negative value.
     */
    public final long readBigEndianLong() {
        final byte[] data = this.data;
        final int position = this.position;
        this.position = position + 1;
        final byte b = data[position];
        this.position = position + 1 + 1;
        final byte b2 = data[position + 1];
        this.position = position + 1 + 1 + 1;
        final byte b3 = data[position + 1 + 1];
        this.position = position + 1 + 1 + 1 + 1;
        final byte b4 = data[position + 1 + 1 + 1];
        this.position = position + 1 + 1 + 1 + 1 + 1;
        final byte b5 = data[position + 1 + 1 + 1 + 1];
        this.position = position + 1 + 1 + 1 + 1 + 1 + 1;
        final byte b6 = data[position + 1 + 1 + 1 + 1 + 1];
        this.position = position + 1 + 1 + 1 + 1 + 1 + 1 + 1;
        final byte b7 = data[position + 1 + 1 + 1 + 1 + 1 + 1];
        this.position = position + 1 + 1 + 1 + 1 + 1 + 1 + 1 + 1;
        return (b2 & 0xFFL) << 48 | (b & 0xFFL) << 56 | (b3 & 0xFFL) << 40 | (b4 & 0xFFL) << 32 | (b5 & 0xFFL) << 24 | (b6 & 0xFFL) << 16 | (b7 & 0xFFL) << 8 | (data[position + 1 + 1 + 1 + 1 + 1 + 1 + 1] & 0xFFL);
    }
    
    public final int readLittleEndianNonNegativeInt() {
        final int v = this.readLittleEndianInt();
        if (v >= 0) {
            return v;
        }
        throw new IllegalStateException(MessageBuilder.build(29, "Top bit not zero: ", v));
    }
    
    /**
     * The first byte is least significant: 0x01 0x00 0x00 0x80 gives 0x80000001, a negative int.
     */
    public final int readLittleEndianInt() {
        final byte[] data = this.data;
        final int position = this.position;
        this.position = position + 1;
        final byte b = data[position];
        this.position = position + 1 + 1;
        final byte b2 = data[position + 1];
        this.position = position + 1 + 1 + 1;
        final byte b3 = data[position + 1 + 1];
        this.position = position + 1 + 1 + 1 + 1;
        return (b2 & 0xFF) << 8 | ((b & 0xFF) | (b3 & 0xFF) << 16 | (data[position + 1 + 1 + 1] & 0xFF) << 24);
    }
    
    public final long readLittleEndianUnsignedInt() {
        final byte[] data = this.data;
        final int position = this.position;
        this.position = position + 1;
        final byte b = data[position];
        this.position = position + 1 + 1;
        final byte b2 = data[position + 1];
        this.position = position + 1 + 1 + 1;
        final byte b3 = data[position + 1 + 1];
        this.position = position + 1 + 1 + 1 + 1;
        return (b2 & 0xFFL) << 8 | (b & 0xFFL) | (b3 & 0xFFL) << 16 | (data[position + 1 + 1 + 1] & 0xFFL) << 24;
    }
    
    /**
     * Java evaluates the four reads left to right, so the first byte supplies the highest seven
     * bits; 00 00 02 01 gives 2 << 7 | 1 = 257. Each byte's top bit is expected to be clear, since
     * it is not masked.
     */
    public final int readSynchSafeInt() {
        return this.readUnsignedByte() << 21 | this.readUnsignedByte() << 14 | this.readUnsignedByte() << 7 | this.readUnsignedByte();
    }
    
    public final String readString(final int n, final Charset charset) {
        final String s = new String(this.data, this.position, n, charset);
        this.position += n;
        return s;
    }
    
    /**
     * Position may equal limit, which means no bytes remain.
     */
    public final void setPosition(final int n) {
        ArgumentChecks.checkArgument(n >= 0 && n <= this.limit);
        this.position = n;
    }
    
    /**
     * Limit is checked against the array length but not against position, so a limit below the
     * current position is accepted.
     */
    public final void setLimit(final int n) {
        final byte[] data = this.data;
        boolean b;
        if (n >= 0 && n <= data.length) {
            b = true;
        }
        else {
            b = false;
        }
        ArgumentChecks.checkArgument(b);
        this.limit = n;
    }
    
    /**
     * Grows by copying, so existing bytes are kept; it never shrinks and leaves limit and position
     * as they were.
     */
    public final void ensureCapacity(final int n) {
        if (n > this.data.length) {
            this.data = Arrays.copyOf(this.data, n);
        }
    }
    
    public final int getPosition() {
        return this.position;
    }
    
    /**
     * Returns the live array, so writes made through it show up in later reads.
     */
    public final byte[] getData() {
        return this.data;
    }
}
