/*
 * Pages through a list of images, one zoomable photo view per page, each sized to a square of the
 * screen's shorter side. Taps on a photo and taps outside it are both passed to one optional
 * listener. Data is supplied after construction through setData, which refreshes the pager.
 */
package com.teltarex.www.me.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teltarex.www.common.util.glide.GlideUtil;
import com.teltarex.www.common.widget.imagepicker.bean.ImageItem;
import com.teltarex.www.me.R;
import com.github.chrisbanes.photoview.OnOutsidePhotoTapListener;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.List;

public class ProductDetailPhotoPageAdapter extends PagerAdapter implements OnPhotoTapListener, OnOutsidePhotoTapListener {

    private Context mContext;
    private List<ImageItem> data;
    private OnViewTapListener mOnViewTapListener;

    public ProductDetailPhotoPageAdapter(Context context) {
        mContext = context;
    }

    public ProductDetailPhotoPageAdapter setData(List<ImageItem> data) {
        this.data = data;
        notifyDataSetChanged();
        return this;
    }

    @Override
    public int getCount() {
        // With no data set yet the pager has no pages, so instantiateItem is never asked for a
        // position.
        return data == null ? 0 : data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the view itself, so identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView v = (PhotoView) View.inflate(mContext, R.layout.me_item_photoview, null);
        GlideUtil.load(mContext, data.get(position).path, v);
        container.addView(v);
        // Layout params are read after addView, which gives the inflated view params from the
        // container.
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        DisplayMetrics m = mContext.getResources().getDisplayMetrics();
        // Example: a 1080 x 1920 screen gives 1080 x 1080 pages.
        int size = Math.min(m.widthPixels, m.heightPixels);
        lp.width = size;
        lp.height = size;
        v.setOnPhotoTapListener(this);
        v.setOnOutsidePhotoTapListener(this);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public ProductDetailPhotoPageAdapter setOnViewTapListener(OnViewTapListener listener) {
        mOnViewTapListener = listener;
        return this;
    }

    @Override
    public void onPhotoTap(ImageView view, float x, float y) {
        if (mOnViewTapListener != null) {
            mOnViewTapListener.onViewTap(view, x, y);
        }
    }

    @Override
    public void onOutsidePhotoTap(ImageView imageView) {
        if (mOnViewTapListener != null) {
            // Outside taps report -1, -1 as coordinates so a listener can tell them apart from
            // taps on the photo.
            mOnViewTapListener.onViewTap(imageView, -1, -1);
        }
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
