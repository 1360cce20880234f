/*
 * Two static text helpers. hash32 turns a string's UTF-8 bytes into a 32-bit hash by mixing 4-byte
 * blocks, then leftover bytes, then a final avalanche. splitWords cuts text into words by walking
 * code points: letters, digits and combining marks build words, characters from the listed
 * CJK-type blocks and ranges each become a one-character word, and anything else separates words
 * and is dropped. Neither method keeps state between calls.
 */
package app.core;

import androidx.annotation.Nullable;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public final class StringUtils {
    // 32-bit MurmurHash3 of the UTF-8 bytes, seed 0
    public static int hash32(final String s) {
        byte[] bytes;
        try {
            // Only if UTF-8 is reported unsupported does it fall back to the platform default
            // charset.
            bytes = s.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException ex) {
            bytes = s.getBytes();
        }
        int tail = 0;
        int hash = 0;
        int i = 0;
        // Rounds the length down to a multiple of 4: for example, 7 bytes give blockEnd 4, so the
        // loop mixes one block and 3 bytes are left for the tail.
        final int blockEnd = bytes.length & 0xFFFFFFFC;
        while (i < blockEnd) {
            // Reads the block little-endian; the top byte needs no mask because shifting it left
            // by 24 pushes its sign-extension bits out of the int.
            final int k = ((bytes[i] & 0xFF) | (bytes[i + 1] & 0xFF) << 8 | (bytes[i + 2] & 0xFF) << 16 | bytes[i + 3] << 24) * -862048943;
            final int mixed = hash ^ (k << 15 | k >>> 17) * 461845907;
            i += 4;
            // Rotates the running hash left by 13, then multiplies by 5 and adds the constant, so
            // each block changes all later state.
            hash = ((mixed << 13 | mixed >>> 19) * 5 - 430675100);
        }
        // Leftover bytes are gathered from the highest down by falling through, so with 3 left all
        // three go into one k before a single mix; with 0 left the hash is unchanged.
        switch (bytes.length & 0x3) {
            case 3:
                tail = (bytes[blockEnd + 2] & 0xFF) << 16;
                // fall through
            case 2:
                tail |= (bytes[blockEnd + 1] & 0xFF) << 8;
                // fall through
            case 1: {
                final int k = ((bytes[blockEnd] & 0xFF) | tail) * -862048943;
                hash ^= (k >>> 17 | k << 15) * 461845907;
                break;
            }
            default:
                break;
        }
        // Folds in the byte count, then runs shift-xor-multiply rounds; an empty string keeps hash
        // 0 through every step and returns 0.
        final int h1 = hash ^ bytes.length;
        final int h2 = -2048144789 * (h1 ^ h1 >>> 16);
        final int h3 = -1028477387 * (h2 ^ h2 >>> 13);
        return h3 ^ h3 >>> 16;
    }

    /**
     * Returns null for null input and an empty array when no word is found. With apostropheInWord
     * true, "don't stop" gives ["don't", "stop"]; with false it gives ["don", "t", "stop"].
     */
    @Nullable
    public static String[] splitWords(@Nullable final String s, final boolean apostropheInWord) {
        if (s == null) {
            return null;
        }
        final ArrayList list = new ArrayList();
        final char[] charArray = s.toCharArray();
        final int length = s.length();
        int i = 0;
        int beginningWordIndex = 0;
        // inWord is 1 while a word is open, and beginningWordIndex then holds the index of its
        // first char.
        int inWord = 0;
        while (i < length) {
            // Steps by code point so surrogate pairs stay together; i always advances by charCount
            // at the end of the loop body.
            final int codePoint = Character.codePointAt(charArray, i);
            final int charCount = Character.charCount(codePoint);
            classify: {
                if (Character.isLetter(codePoint)) {
                    final Character.UnicodeBlock block = Character.UnicodeBlock.of(codePoint);
                    if (block == Character.UnicodeBlock.BOPOMOFO || block == Character.UnicodeBlock.BOPOMOFO_EXTENDED || block == Character.UnicodeBlock.CJK_COMPATIBILITY || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS_SUPPLEMENT || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B || block == Character.UnicodeBlock.ENCLOSED_CJK_LETTERS_AND_MONTHS || block == Character.UnicodeBlock.HANGUL_JAMO || block == Character.UnicodeBlock.HANGUL_SYLLABLES || block == Character.UnicodeBlock.HIRAGANA || block == Character.UnicodeBlock.KATAKANA || block == Character.UnicodeBlock.KATAKANA_PHONETIC_EXTENSIONS || (codePoint >= 65382 && codePoint <= 65437) || (codePoint >= 65441 && codePoint <= 65500)) {
                        // An open word is closed just before the CJK-type character, which is then
                        // added as its own word.
                        if (inWord != 0) {
                            list.add(new String(charArray, beginningWordIndex, i - beginningWordIndex));
                        }
                        // each CJK character is a word of its own
                        list.add(new String(charArray, i, charCount));
                        inWord = 0;
                        break classify;
                    }
                }
                // Non-spacing and spacing combining marks, and a lone apostrophe when
                // apostropheInWord is true, fall through to the word-building step, so they extend
                // an open word or start a new one.
                if (!Character.isLetterOrDigit(codePoint)) {
                    if (Character.getType(codePoint) != Character.NON_SPACING_MARK) {
                        if (Character.getType(codePoint) != Character.COMBINING_SPACING_MARK) {
                            if (!apostropheInWord || Character.charCount(codePoint) != 1 || Character.toChars(codePoint)[0] != '\'') {
                                if (inWord != 0) {
                                    list.add(new String(charArray, beginningWordIndex, i - beginningWordIndex));
                                }
                                inWord = 0;
                                break classify;
                            }
                        }
                    }
                }
                // Records the start only at the first char of a run; later chars just extend the
                // open word.
                if (1 != inWord) {
                    beginningWordIndex = i;
                }
                inWord = 1;
            }
            i += charCount;
        }
        // Adds a word that runs to the end of the string, since no separator after it closed it.
        if (inWord != 0) {
            list.add(new String(charArray, beginningWordIndex, i - beginningWordIndex));
        }
        return (String[]) list.toArray(new String[list.size()]);
    }
}
