/*
 * Gives a list or grid one fixed-size square image per PathBean, loading its normal path with
 * Glide. The views are built in code without a layout and reused when the list hands them back.
 */
package com.teltarex.www.me.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.teltarex.www.common.bean.PathBean;
import com.teltarex.www.common.util.DimenUtil;
import com.teltarex.www.common.util.glide.GlideUtil;

import java.util.List;

/**
 * Square thumbnails of the pictures attached to one feedback message.
 */
public class CustomerPicAdapter extends BaseAdapter {

    /**
     * Side length in dp, converted to pixels each time a view is created.
     */
    private static final int SIZE_DP = 72;

    private Context context;
    private List<PathBean> paths;

    public CustomerPicAdapter(Context context, List<PathBean> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return paths == null ? 0 : paths.size();
    }

    @Override
    public PathBean getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused view is one this adapter created, so the cast holds.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int size = DimenUtil.dip2px(context, SIZE_DP);
            // Size set through AbsListView params, the kind a list or grid child takes.
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        // Loaded on every call, so a reused view gets the picture of its new position.
        GlideUtil.load(context, getItem(position).getNormal(), imageView);
        return imageView;
    }
}
