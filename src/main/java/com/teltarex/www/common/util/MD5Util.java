package com.teltarex.www.common.util;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * MD5 digests.
 */
public class MD5Util {

    /**
     * The lowercase hex MD5 of the UTF-8 bytes of text, 32 characters.
     */
    public static String encode(String text) {
        return DigestUtils.md5Hex(text);
    }
}
