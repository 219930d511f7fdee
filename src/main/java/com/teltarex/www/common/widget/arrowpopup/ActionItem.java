/*
 * Holds a popup action's title, icon resource and integer tag, which are fixed at construction and
 * read back through the IActionItem getters.
 */
package com.teltarex.www.common.widget.arrowpopup;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.view.View;

public class ActionItem implements IActionItem {

    /**
     * Predefined values for the itemTag argument; getItemtag returns whichever value the
     * constructor received.
     */
    public static final int BOXCODE = 0;
    public static final int DOWNLOADORDER = 1;
    private int mDrawable;
    private CharSequence mTitle;
    private View.OnClickListener listener;
    private int mTag;

    /**
     * This constructor leaves icon and tag at 0, so the item reports the BOXCODE tag.
     */
    public ActionItem(CharSequence mTitle) {
        this.mTitle = mTitle;
    }

    public ActionItem(@DrawableRes int drawable, CharSequence title, int itemTag) {
        this.mDrawable = drawable;
        this.mTitle = title;
        this.mTag = itemTag;
    }

    @Override
    public void setItemTitle(@NonNull CharSequence itemTitle) {

    }

    @Override
    public void setItemIcon(@DrawableRes int drawableRes) {

    }

    @NonNull
    @Override
    public CharSequence getItemTitle() {
        return this.mTitle;
    }

    @DrawableRes
    @Override
    public int getItemIcon() {
        return this.mDrawable;
    }

    @Override
    public void setItemTag(int itemTag) {

    }



    @Override
    public int getItemtag() {
        return mTag;
    }
}
