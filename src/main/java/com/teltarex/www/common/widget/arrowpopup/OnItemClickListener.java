/*
 * Callback that receives the clicked view and its item position.
 */
package com.teltarex.www.common.widget.arrowpopup;

import android.view.View;

/**
 * OnItemClickListener,
 * 在显示的文字上Item设置点击事件
 * <p/>
 */
public interface OnItemClickListener {
    void onClick(View view, int position);
}
