/*
 * Packs text, raw bytes and digit strings into small integer values stored as chars and appended
 * to a StringBuilder. encodeText walks characters through four submodes, emitting shift or switch
 * values when a character's class changes, then packs value pairs into one char each and returns
 * the submode it ended in. encodeBytes and encodeNumeric convert groups of bytes or digits to base
 * 900. The static block builds the two 128-entry reverse lookup tables from the alphabets before
 * any method runs.
 */
package app.codec;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class TextCompactionCodec {
    private static final byte EMPTY_MARKER = -1;
    public static final byte[] upperAlphabet = {};
    public static final byte[] lowerAlphabet = {};
    public static final byte[] upperIndex = new byte[128];
    public static final byte[] lowerIndex = new byte[128];
    public static final Charset ISO_CHARSET;

    public static boolean isLowerOrSpace(char ch) {
        return ch == 32 || ch >= 97 && ch <= 122;
    }

    public static boolean isUpperOrSpace(char ch) {
        return ch == 32 || ch >= 65 && ch <= 90;
    }

    // Submodes 0 and 1 hold letters, 2 looks up upperIndex, any other value looks up lowerIndex.
    public static int encodeText(CharSequence msgBuffer, int startPos, int count, StringBuilder sb, int initialSubmode) {
        // Values collect in tmp first because they are only paired into sb once the last character
        // is handled.
        StringBuilder tmp = new StringBuilder(count);
        int idx = 0;
        int submode = initialSubmode;

        while(true) {
            // Characters that reach the table lookups must be below 128, the tables' length, or
            // the index is out of range.
            char ch = msgBuffer.charAt(startPos + idx);

            switch(submode) {
            case 0:
                if (isUpperOrSpace(ch)) {
                    if (ch == 32) {
                        tmp.append('\u001a');
                    } else {
                        tmp.append((char)(ch - 65));
                    }
                } else if (isLowerOrSpace(ch)) {
                    // Changing submode and continuing without advancing idx re-reads the same
                    // character in the new submode; for example "A b" gives 0, 26, then 27 and, in
                    // submode 1, 1.
                    submode = 1;
                    tmp.append('\u001b');
                    continue;
                } else if (upperIndex[ch] != -1) {
                    submode = 2;
                    tmp.append('\u001c');
                    continue;
                } else {
                    // A character that is neither letter nor upperIndex entry emits 29 and its
                    // lowerIndex position, and submode stays 0.
                    tmp.append('\u001d');
                    tmp.append((char)lowerIndex[ch]);
                }
                break;
            case 1:
                if (isLowerOrSpace(ch)) {
                    if (ch == 32) {
                        tmp.append('\u001a');
                    } else {
                        tmp.append((char)(ch - 97));
                    }
                } else if (isUpperOrSpace(ch)) {
                    // An upper-case letter here is a one-character shift: 27 precedes it but
                    // submode stays 1.
                    tmp.append('\u001b');
                    tmp.append((char)(ch - 65));
                } else if (upperIndex[ch] != -1) {
                    submode = 2;
                    tmp.append('\u001c');
                    continue;
                } else {
                    tmp.append('\u001d');
                    tmp.append((char)lowerIndex[ch]);
                }
                break;
            case 2:
                if (upperIndex[ch] != -1) {
                    tmp.append((char)upperIndex[ch]);
                    break;
                }

                if (isUpperOrSpace(ch)) {
                    tmp.append('\u001c');
                    submode = 0;
                    continue;
                } else if (isLowerOrSpace(ch)) {
                    tmp.append('\u001b');
                    submode = 1;
                    continue;
                } else {
                    // Switches to submode 3 only if the next character also has a lowerIndex
                    // entry; a lone such character is shifted with 29 instead.
                    char nextCh = startPos + idx + 1 < count ? msgBuffer.charAt(startPos + idx + 1) : 0;
                    if (nextCh != 0 && lowerIndex[nextCh] != -1) {
                        submode = 3;
                        tmp.append('\u0019');
                        continue;
                    } else {
                        tmp.append('\u001d');
                        tmp.append((char)lowerIndex[ch]);
                    }
                }
                break;
            default:
                // A character missing from lowerIndex emits 29 and drops back to submode 0, where
                // it is reprocessed.
                if (lowerIndex[ch] == -1) {
                    tmp.append('\u001d');
                    submode = 0;
                    continue;
                }

                tmp.append((char)lowerIndex[ch]);
            }

            ++idx;
            if (idx >= count) {
                // Values are paired as first * 30 + second; an odd last value is padded with 29.
                char h = 0;
                int len = tmp.length();

                // For values 2, 5, 7 this appends 2 * 30 + 5 = 65, and the leftover 7 gives 7 * 30
                // + 29 = 239 below.
                for(int i = 0; i < len; ++i) {
                    boolean odd = (i & 1) != 0;
                    if (!odd) {
                        h = tmp.charAt(i);
                    } else {
                        h = (char)(h * 30 + tmp.charAt(i));
                        sb.append(h);
                    }
                }

                if ((len & 1) != 0) {
                    sb.append((char)(h * 30 + 29));
                }

                return submode;
            }
        }
    }

    // Each group of six bytes is written as five base-900 values; remaining bytes are copied as they are.
    public static void encodeBytes(byte[] msgBuffer, int startPos, int count, StringBuilder sb) {
        int idx = 0;
        // The prefix value depends on the case: 913 for a single byte at position 0, 924 when
        // count is a multiple of six, otherwise 901.
        if (count == 1 && startPos == 0) {
            sb.append('\u0391');
        } else if (count % 6 == 0) {
            sb.append('\u039c');
        } else {
            sb.append('\u0385');
        }

        int len;
        if (count >= 6) {
            char[] chars = new char[5];

            while(0 + count - idx >= 6) {
                // Six bytes form a 48-bit big-endian number below 2^48, which is less than 900^5,
                // so five base-900 values always suffice; they are computed least significant
                // first and appended in reverse.
                long t = 0L;

                for(int i = 0; i < 6; ++i) {
                    t <<= 8;
                    t += (long)(msgBuffer[0 + idx + i] & 255);
                }

                for(int i = 0; i < 5; ++i) {
                    chars[i] = (char)(t % 900L);
                    t /= 900L;
                }

                for(int i = chars.length - 1; i >= 0; --i) {
                    sb.append(chars[i]);
                }

                idx += 6;
            }
        }

        // Leftover bytes, fewer than six, are appended as one value each in 0 to 255; with count
        // 8, one group of five values is followed by two byte values.
        for(len = 0 + count; idx < len; ++idx) {
            sb.append((char)(msgBuffer[idx] & 255));
        }

    }

    // Each chunk of up to 44 digits, prefixed with "1", is written in base 900.
    public static void encodeNumeric(int startPos, int count, String msgBuffer, StringBuilder sb) {
        StringBuilder tmp = new StringBuilder(count / 3 + 1);
        BigInteger num900 = BigInteger.valueOf(900L);
        BigInteger i0 = BigInteger.valueOf(0L);

        // With count 50 there are two chunks, of 44 and 6 digits.
        for(int idx = 0; idx < count; idx += 44) {
            tmp.setLength(0);
            int len = Math.min(44, count - idx);
            // The leading 1 keeps leading zeros: "007" becomes 1007 = 1 * 900 + 107, giving values
            // 1 and 107. A non-digit character makes the BigInteger constructor throw
            // NumberFormatException.
            String part = "1" + msgBuffer.substring(startPos + idx, startPos + idx + len);
            BigInteger bigint = new BigInteger(part);

            int i;
            do {
                tmp.append((char)bigint.mod(num900).intValue());
                bigint = bigint.divide(num900);
            } while(!bigint.equals(i0));

            for(i = tmp.length() - 1; i >= 0; --i) {
                sb.append(tmp.charAt(i));
            }
        }

    }

    static {
        // Every slot starts at -1 so characters outside an alphabet read the marker; each positive
        // alphabet byte then maps to its position, and a repeated byte keeps its last position.
        Arrays.fill(upperIndex, EMPTY_MARKER);

        int i;
        for(i = 0; i < upperAlphabet.length; ++i) {
            byte b = upperAlphabet[i];
            if (b > 0) {
                upperIndex[b] = (byte)i;
            }
        }

        Arrays.fill(lowerIndex, EMPTY_MARKER);

        for(i = 0; i < lowerAlphabet.length; ++i) {
            byte b = lowerAlphabet[i];
            if (b > 0) {
                lowerIndex[b] = (byte)i;
            }
        }

        ISO_CHARSET = StandardCharsets.ISO_8859_1;
    }
}
