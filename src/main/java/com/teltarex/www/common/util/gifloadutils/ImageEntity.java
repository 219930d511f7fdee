package com.teltarex.www.common.util.gifloadutils;

/**
 * A downloaded image kept as its encoded bytes.
 */
public class ImageEntity {

    private final byte[] bytes;

    public ImageEntity(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }

    /**
     * True when the bytes start with the GIF signature ("GIF87a" or "GIF89a").
     */
    public boolean isGif() {
        return bytes != null && bytes.length >= 4
                && bytes[0] == 'G' && bytes[1] == 'I' && bytes[2] == 'F' && bytes[3] == '8';
    }
}
