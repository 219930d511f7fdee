package com.teltarex.www.common.util;

/**
 * String helpers.
 */
public class Strings {

    /**
     * Turns \\uXXXX escapes into their characters and keeps everything else as it is, e.g.
     * "\\u2744" gives the snowflake character. A null input gives null.
     */
    public static String unicode2String(String unicode) {
        if (unicode == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(unicode.length());
        int i = 0;
        int n = unicode.length();
        while (i < n) {
            char c = unicode.charAt(i);
            if (c == '\\' && i + 6 <= n && (unicode.charAt(i + 1) == 'u' || unicode.charAt(i + 1) == 'U')
                    && isHex(unicode, i + 2, i + 6)) {
                sb.append((char) Integer.parseInt(unicode.substring(i + 2, i + 6), 16));
                i += 6;
            } else {
                sb.append(c);
                i++;
            }
        }
        return sb.toString();
    }

    private static boolean isHex(String s, int start, int end) {
        for (int i = start; i < end; i++) {
            if (Character.digit(s.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }
}
