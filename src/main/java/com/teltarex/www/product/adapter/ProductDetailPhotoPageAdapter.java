/*
 * Pages a list of image URLs as zoomable photo views, each square and sized to the shorter screen
 * side. Every page loads its entry from a second list of original-image URLs, and the matching
 * entry of the first list serves as a Glide thumbnail until the original arrives. updata sets both
 * lists together, while setData replaces only the thumbnail list and leaves the originals as they
 * were. A plain click on any page goes to the registered click listener, and the photo-tap
 * callbacks forward to a tap listener.
 */
package com.teltarex.www.product.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bm.library.PhotoView;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.chrisbanes.photoview.OnOutsidePhotoTapListener;
import com.github.chrisbanes.photoview.OnPhotoTapListener;

import java.util.List;

public class ProductDetailPhotoPageAdapter extends PagerAdapter implements OnPhotoTapListener, OnOutsidePhotoTapListener {

    /**
     * Thumbnail URLs. Its size is the page count.
     */
    private List<String> data;
    /**
     * Original-image URLs, matched to data by index. Only updata sets it.
     */
    private List<String> orgImg;
    private Context mContext;

    private OnViewTapListener mOnViewTapListener;
    private OnViewClickListener mOnViewClickListener;

    public ProductDetailPhotoPageAdapter(Context context) {
        this.mContext = context;
    }

    public ProductDetailPhotoPageAdapter setData(List<String> data) {
        this.data = data;
        notifyDataSetChanged();
        return this;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView view = new PhotoView(mContext);
        view.enable();
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnViewClickListener != null) {
                    mOnViewClickListener.onViewClick(v);
                }
            }
        });
        // Built but not started here. It either becomes the thumbnail of the full request or, in
        // the catch, is loaded on its own.
        DrawableRequestBuilder<String> thumbnailRequest = Glide.with(mContext)
                .load(data.get(position))
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // load the original image, showing the thumbnail meanwhile
        try {
            Glide.with(mContext)
                    .load(orgImg.get(position))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .thumbnail(thumbnailRequest)
                    .dontAnimate()// avoid flashing when the full image replaces the thumbnail
                    .into(view);
        } catch (Exception e) {
            // If orgImg is unset or too short, get throws here and the page is still added, showing
            // the thumbnail instead.
            e.printStackTrace();
            thumbnailRequest.dontAnimate().into(view);
        }
        // The container's addView gives the page its layout params, so they are read and resized
        // only after it.
        container.addView(view);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        DisplayMetrics m = mContext.getResources().getDisplayMetrics();
        // Pages are square: on a 1080 by 1920 screen both sides become 1080 pixels.
        int size = Math.min(m.widthPixels, m.heightPixels);
        lp.width = size;
        lp.height = size;
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public ProductDetailPhotoPageAdapter setOnViewTapListener(OnViewTapListener listener) {
        this.mOnViewTapListener = listener;
        return this;
    }

    public ProductDetailPhotoPageAdapter setOnViewClickListener(OnViewClickListener listener) {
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

    /**
     * Both lists change before the pager redraws, so each page index finds its original and
     * thumbnail together.
     */
    public void updata(List<String> images, List<String> orgimages) {
        this.data = images;
        this.orgImg = orgimages;
        notifyDataSetChanged();
    }


    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    public interface OnViewClickListener {
        void onViewClick(View
                                 view);
    }
}
