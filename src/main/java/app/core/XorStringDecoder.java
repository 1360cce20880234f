/*
 * Builds a string of the same length by XOR-ing the characters in pairs, working from the last
 * character to the first. For odd lengths, index 0 gets the same key as the last character.
 */
package app.core;

public final class XorStringDecoder {
    // Walks the string from the end, XOR-ing characters alternately with 0x30 and 0x4d.
    public static String xorDecode(Object value) {
        // A non-String argument throws ClassCastException, and null throws NullPointerException at
        // length().
        String input = (String) value;
        char[] out = new char[input.length()];
        int i = out.length - 1;
        while (true) {
            if (i >= 0) {
                char c = input.charAt(i);
                int i2 = i - 1;
                out[i] = (char) (c ^ '0');
                // When i2 drops below zero, the string has odd length and the loop ends after that
                // single character.
                if (i2 >= 0) {
                    i = i2 - 1;
                    out[i2] = (char) (input.charAt(i2) ^ 'M');
                } else {
                    break;
                }
            } else {
                break;
            }
        }
        return new String(out);
    }
}
