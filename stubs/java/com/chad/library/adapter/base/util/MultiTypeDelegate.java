/*
 * Stand-in for BaseRecyclerViewAdapterHelper (not served here): maps items to view types and view
 * types to row layouts for BaseQuickAdapter.
 */
package com.chad.library.adapter.base.util;

import android.util.SparseIntArray;

import java.util.List;

public abstract class MultiTypeDelegate<T> {
    private final SparseIntArray layouts = new SparseIntArray();

    /**
     * The view type of one item; each type must be registered with a layout.
     */
    protected abstract int getItemType(T t);

    public final int getDefItemViewType(List<T> data, int position) {
        return getItemType(data.get(position));
    }

    /**
     * The layout registered for viewType.
     *
     * @throws IllegalArgumentException when none was registered
     */
    public final int getLayoutId(int viewType) {
        int layoutId = layouts.get(viewType, -1);
        if (layoutId == -1) {
            throw new IllegalArgumentException("No layout registered for view type " + viewType);
        }
        return layoutId;
    }

    public MultiTypeDelegate<T> registerItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
        return this;
    }
}
