package app.core;

import java.io.OutputStream;

public final class NullOutputStream extends OutputStream {

    @Override
    public final void write(int i) {
    }

    @Override
    public final void write(byte[] bArr) {
        // getClass() throws NullPointerException on a null array; the bytes are otherwise
        // discarded.
        bArr.getClass();
    }

    @Override
    public final void write(byte[] bArr, int i, int i2) {
        bArr.getClass();
    }

    @Override
    public final String toString() {
        return "ByteStreams.nullOutputStream()";
    }
}
