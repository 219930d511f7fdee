/*
 * Base for popups whose content is inflated from a layout resource. The constructor inflates the
 * layout, passes the view to the subclass's convertView, then sets it as content and applies size,
 * focus and a background. A zero width or height becomes FILL_PARENT. showAsDropDown replaces a
 * zero x offset with mOffsetX, and switchDisplay dismisses the popup if it is showing, otherwise
 * shows it under the anchor.
 */
package com.teltarex.www.common.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public abstract class CoPopupWindow extends PopupWindow{

    private View mView;
    protected Context mContext;

    private int mOffsetX;

    public CoPopupWindow(Context context, int layoutResId, int width) {
        this(context, layoutResId, width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public CoPopupWindow(Context context, int layoutResId, int width, int height) {
        super(width, height);

        this.mContext = context;
        mView = LayoutInflater.from(mContext).inflate(layoutResId, null);

        // Called from the constructor, so subclass fields assigned by initializers or the subclass
        // constructor are not yet set when convertView runs.
        convertView(mView);

        // Zero is the caller's way to request FILL_PARENT; other values, including WRAP_CONTENT,
        // pass through unchanged.
        width = (width == 0) ? ViewGroup.LayoutParams.FILL_PARENT : width;
        height = (height == 0) ? ViewGroup.LayoutParams.FILL_PARENT : height;
        setContentView(mView);
        setHeight(height);
        setWidth(width);

        setFocusable(true);

        setBackgroundDrawable(new BitmapDrawable());

        mOffsetX = mView.getWidth() / 2;
    }

    protected abstract void convertView(View view);

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // Only an x offset of exactly 0 is replaced; any other value is used as given.
        if (xoff == 0) {
            xoff = mOffsetX;
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }

    public void showAtLocation(View rootView, int gravity) {
        showAtLocation(rootView, gravity, 0, 0);
    }

    public void switchDisplay(View anchor) {
        if (isShowing()) {
            this.dismiss();
        } else {
            this.showAsDropDown(anchor);
        }
    }

    public View getView() {
        return mView;
    }
}
