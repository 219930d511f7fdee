/*
 * Stand-in for the zhy FlowLayout library (not served here): the adapter that supplies the tag
 * views of a TagFlowLayout.
 */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/**
 * Wraps the list it is given (not a copy), so changes to that list show after
 * {@link #notifyDataChanged()}.
 */
public abstract class TagAdapter<T> {
    private List<T> mTagDatas;
    private OnDataChangedListener mOnDataChangedListener;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    /**
     * Rebuilds the tag views of the layout this adapter is set on.
     */
    public void notifyDataChanged() {
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.onChanged();
        }
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        mOnDataChangedListener = listener;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    interface OnDataChangedListener {
        void onChanged();
    }
}
