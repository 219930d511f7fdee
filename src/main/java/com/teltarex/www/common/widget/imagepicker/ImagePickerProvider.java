/*
 * Subclasses FileProvider without changes, giving the image picker its own provider class.
 */
package com.teltarex.www.common.widget.imagepicker;

import android.support.v4.content.FileProvider;

public class ImagePickerProvider extends FileProvider {
}
