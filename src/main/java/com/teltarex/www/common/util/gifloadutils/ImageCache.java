/*
 * Contract for storing raw image bytes under a url and reading entities back.
 */
package com.teltarex.www.common.util.gifloadutils;

public interface ImageCache {

    ImageEntity getBitmap(String url);

    void putBitmap(String url, byte[] bitmapBytes);
}
