/*
 * Pages license image URLs as zoomable photo views. Each page is square, as wide as the shorter
 * screen side, and loads only its data entry through GlideUtil. The adapter registers itself as
 * each photo's tap and outside-tap listener and forwards those callbacks to an optional tap
 * listener. Plain clicks go to an optional click listener. Both listener types are the interfaces
 * nested in ProductDetailPhotoPageAdapter, so callers such as LicenseIconAdapter can pass the same
 * listeners to either adapter.
 */
package com.teltarex.www.product.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.chrisbanes.photoview.PhotoView;
import com.teltarex.www.common.util.glide.GlideUtil;
import com.github.chrisbanes.photoview.OnOutsidePhotoTapListener;
import com.github.chrisbanes.photoview.OnPhotoTapListener;

import java.util.List;

public class ProductLicenseDetailAdapter extends PagerAdapter implements OnPhotoTapListener, OnOutsidePhotoTapListener {

    private List<String> data;
    private List<String> orgImg;
    private Context mContext;

    private ProductDetailPhotoPageAdapter.OnViewTapListener mOnViewTapListener;
    private ProductDetailPhotoPageAdapter.OnViewClickListener mOnViewClickListener;

    public ProductLicenseDetailAdapter(Context context) {
        this.mContext = context;
    }

    public ProductLicenseDetailAdapter setData(List<String> data) {
        this.data = data;
        notifyDataSetChanged();
        return this;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the pager shows no pages until setData runs.
        return data == null ? 0 : data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView view = new PhotoView(mContext);
        // Registering this adapter is what routes photo taps to onPhotoTap and onOutsidePhotoTap
        // below.
        view.setOnPhotoTapListener(this);
        view.setOnOutsidePhotoTapListener(this);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnViewClickListener != null) {
                    mOnViewClickListener.onViewClick(v);
                }
            }
        });
        GlideUtil.load(mContext, data.get(position), view);
        container.addView(view);
        // The params come from the container's addView, so they are read after it. A 720 by 1280
        // screen gives a 720 pixel square.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        DisplayMetrics m = mContext.getResources().getDisplayMetrics();
        int size = Math.min(m.widthPixels, m.heightPixels);
        lp.width = size;
        lp.height = size;
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public ProductLicenseDetailAdapter setOnViewTapListener(ProductDetailPhotoPageAdapter.OnViewTapListener listener) {
        this.mOnViewTapListener = listener;
        return this;
    }

    public ProductLicenseDetailAdapter setOnViewClickListener(ProductDetailPhotoPageAdapter.OnViewClickListener listener) {
        this.mOnViewClickListener = listener;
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
            // -1, -1 marks a tap outside the photo, where no image coordinate applies.
            mOnViewTapListener.onViewTap(imageView, -1, -1);
        }
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    public interface OnViewClickListener {
        void onViewClick(View view);
    }
}
