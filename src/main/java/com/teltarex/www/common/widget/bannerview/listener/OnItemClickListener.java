package com.teltarex.www.common.widget.bannerview.listener;

/**
 * Unlike the arrow popup's listener, this one receives only the position.
 */
public interface OnItemClickListener {
    /**
     * 事件回调
     *
     * @param position 点击的位置
     */
    void onItemClick(int position);
}
