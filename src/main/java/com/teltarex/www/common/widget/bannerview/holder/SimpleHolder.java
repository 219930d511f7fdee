package com.teltarex.www.common.widget.bannerview.holder;

import android.content.Context;
import android.view.View;

/**
 * createView builds the banner item view; UpdateUI fills it with the bean for a position.
 */
public interface SimpleHolder<T> {
    /**
     * 创建要显示的item视图
     *
     * @param context 要获取资源的上下文
     * @return 显示的item的view视图
     */
    View createView(Context context);

    /**
     * 更新UI方法
     *
     * @param context  要获取资源的上下文
     * @param position 位置
     * @param data     single bean数据
     */
    void UpdateUI(Context context, int position, T data);
}
