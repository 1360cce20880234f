/*
 * Holds an int value and a kind. For kind 0, toString shows the value as four characters, and
 * deliver passes the value to an overlay's zzf.
 */
package app.core;

import com.google.android.gms.ads.internal.overlay.zzo;

public class FourCcValue implements ListenerConsumer {
    public final int kind;
    public final int value;

    public FourCcValue(int value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 0:
                return fourCcToString(this.value);
            default:
                return super.toString();
        }
    }

    /**
     * The top byte comes first: 0x66747970 splits into 0x66, 0x74, 0x79 and 0x70, which become the
     * characters f, t, y, p.
     */
    public static String fourCcToString(int fourCc) {
        char c = (char) ((fourCc >> 24) & 0xFF);
        char c2 = (char) ((fourCc >> 16) & 0xFF);
        char c3 = (char) ((fourCc >> 8) & 0xFF);
        char c4 = (char) (fourCc & 0xFF);
        StringBuilder sb = new StringBuilder(4);
        sb.append(c);
        sb.append(c2);
        sb.append(c3);
        sb.append(c4);
        return sb.toString();
    }

    @Override
    public final void deliver(Object obj) {
        zzo overlay = (zzo) obj;
        int i = this.value;
        overlay.zzf(i);
    }

    /**
     * The mask keeps the result in 0 to 255 even for negative ints; for example, 0xFF000000 gives
     * 255.
     */
    public static int extractTopByte(int value) {
        return (value >> 24) & 0xff;
    }
}
