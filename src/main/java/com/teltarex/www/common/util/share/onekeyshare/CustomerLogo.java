/*
 * Plain holder for a custom share button: its label, its bitmap and its click listener.
 */
package com.teltarex.www.common.util.share.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

/** 自定义按钮 */
public class CustomerLogo {
	public String label;
	public Bitmap logo;
	public View.OnClickListener listener;
}
