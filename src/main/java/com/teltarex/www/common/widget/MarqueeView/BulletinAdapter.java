/*
 * Supplies item views for a bulletin marquee: subclasses build one view per position from the
 * shared data list and inflate their layouts through getRootView.
 */
package com.teltarex.www.common.widget.MarqueeView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

public abstract class BulletinAdapter<T> {

    protected List<T> mData;

    private LayoutInflater mLayoutInflater;

    public BulletinAdapter(Context context, List<T> data) {
        this.mData = data;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * 获得数据总个数
     */
    public int getCount() {
        // A null list counts as empty, so callers see zero items instead of a crash.
        return mData == null ? 0 : mData.size();
    }

    /**
     * 获得显示视图
     *
     * @param position 位置
     */
    public abstract View getView(int position);

    /**
     * 加载item的根布局
     *
     * @param layoutID 布局id
     */
    protected View getRootView(int layoutID) {
        // Inflating with no parent gives a detached view, so the layout root's layout_ attributes
        // are not applied.
        return mLayoutInflater.inflate(layoutID, null);
    }
}
