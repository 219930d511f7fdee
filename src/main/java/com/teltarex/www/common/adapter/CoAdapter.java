package com.teltarex.www.common.adapter;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of items that all use one row layout. Subclasses fill a row in
 * convertView.
 */
public abstract class CoAdapter<T> extends BaseAdapter {

    protected Context context;
    private List<T> data;
    private final int layoutId;
    private final LayoutInflater inflater;

    public CoAdapter(Context context, List<T> data, @LayoutRes int layoutId) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Fills one row. The holder's views belong to a recycled row, so every view that can differ
     * between items must be set here.
     */
    protected abstract void convertView(ViewHolder holder, T t);

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        convertView(holder, getItem(position));
        return convertView;
    }

    /**
     * The list the adapter shows, the caller's own object. It may be null.
     */
    public List<T> getData() {
        return data;
    }

    /**
     * Shows data instead of the current list.
     */
    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Same as setData: the list is replaced and the rows refreshed.
     */
    public void changedData(List<T> data) {
        setData(data);
    }

    /**
     * Appends items after the current rows.
     */
    public void addData(List<T> items) {
        if (data == null) {
            data = new ArrayList<>();
        }
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Caches the row's views by id.
     */
    public static class ViewHolder {
        private final View convertView;
        private final SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View convertView) {
            this.convertView = convertView;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(@IdRes int id) {
            View v = views.get(id);
            if (v == null) {
                v = convertView.findViewById(id);
                views.put(id, v);
            }
            return (V) v;
        }

        public ViewHolder setText(@IdRes int id, CharSequence text) {
            TextView tv = getView(id);
            tv.setText(text);
            return this;
        }

        public View getConvertView() {
            return convertView;
        }
    }
}
