/*
 * Declares four fixed intent-source constants; NONE is a real constant, not null.
 */
package com.teltarex.www.common.util.scanner.android;

public enum IntentSource {
	NATIVE_APP_INTENT, PRODUCT_SEARCH_LINK, ZXING_LINK,
	NONE
}
