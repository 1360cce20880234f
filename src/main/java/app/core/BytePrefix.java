/*
 * Gives the superclass only the first 25 bytes of the array, which Arrays.copyOfRange zero-pads if
 * the input is shorter, while getBytes returns the full original array.
 */
package app.core;

import java.util.Arrays;

public final class BytePrefix extends ByteSource
{
    public final byte[] data;
    
    @Override
    public final byte[] getBytes() {
        return this.data;
    }
    
    public BytePrefix(final byte[] original) {
        super(Arrays.copyOfRange(original, 0, 25));
        this.data = original;
    }
}
