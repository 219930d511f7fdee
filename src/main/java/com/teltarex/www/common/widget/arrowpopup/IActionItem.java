package com.teltarex.www.common.widget.arrowpopup;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

/**
 * <strong>Item接口</strong>
 * <p/>
 */
public interface IActionItem {

    /**
     * 设置title
     *
     * @param itemTitle 标题
     */
    void setItemTitle(@NonNull CharSequence itemTitle);

    /**
     * 设置icon
     *
     * @param drawableRes 图片资源id
     */
    void setItemIcon(@DrawableRes int drawableRes);

    /**
     * 返回显示的文字
     *
     * @return 文字
     */
    @NonNull
    CharSequence getItemTitle();

    /**
     * 获取显示的图片
     *
     * @return 图片id
     */
    @DrawableRes
    int getItemIcon();

    /**
     * Integer that identifies the item, read back through getItemtag.
     */
    void setItemTag(int itemTag);

    /**
     * Named with a lower-case t; implementations must use this exact name.
     */
    int getItemtag();
}
