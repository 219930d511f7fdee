/*
 * Shows certificate thumbnails in a RecyclerView. Tapping any thumbnail opens a centered popup
 * with a swipeable pager of full images. Each row's image view uses this adapter as its click
 * listener. onClick flattens the image lists of every CertImage into one list and hands it to
 * lookBigImage. The popup and its pager adapter are kept in fields, so later taps only replace the
 * pager's data and show it again over the activity's root view.
 */
package com.teltarex.www.product.adapter;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teltarex.www.common.bean.CertImage;
import com.teltarex.www.common.util.glide.GlideUtil;
import com.teltarex.www.common.widget.CoPopupWindow;
import com.teltarex.www.product.R;

import java.util.ArrayList;
import java.util.List;

public class LicenseIconAdapter extends RecyclerView.Adapter<LicenseIconAdapter.LicenseIconViewHolder>
        implements View.OnClickListener {
    private List<CertImage> icons;
    private Activity ctx;

    public LicenseIconAdapter(List<CertImage> icons, Activity ctx) {
        this.icons = icons;
        this.ctx = ctx;
    }

    public List<CertImage> getIcons() {
        return icons;
    }

    public LicenseIconAdapter setIcons(List<CertImage> icons) {
        this.icons = icons;
        notifyDataSetChanged();
        return this;
    }

    @Override
    public LicenseIconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent. The click listener is attached once per holder here rather
        // than on every bind.
        View view = View.inflate(ctx, R.layout.p_org_report, null);

        ImageView image = (ImageView) view.findViewById(R.id.imageView);
        image.setOnClickListener(this);

        return new LicenseIconViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LicenseIconViewHolder holder, int position) {
        GlideUtil.load(ctx, icons.get(position).getThumb(),
                (ImageView) holder.itemView.findViewById(R.id.imageView));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can exist before setIcons supplies data.
        return icons == null ? 0 : icons.size();
    }

    @Override
    public void onClick(View v) {

        List<String> ls = new ArrayList<>();
        // Every image from every certificate goes into the pager in list order, whatever thumbnail
        // was tapped. A certificate with two images and one with three give five pages.
        for (CertImage licenseIcon : icons) {
            ls.addAll(licenseIcon.getImage());
        }
        lookBigImage(ls);
    }

    CoPopupWindow mPPWPhotoView;
    ProductLicenseDetailAdapter mPhotoViewPageAdapter;

    private void lookBigImage(List<String> images) {
        // Only the first call builds the popup. convertView assigns the pager adapter that setData
        // below fills, and its click listener closes the popup.
        if (mPPWPhotoView == null) {
            mPPWPhotoView = new CoPopupWindow(ctx, R.layout.popup_photo_view, 0, 0) {
                @Override
                protected void convertView(View view) {
                    ViewPager bannerView = (ViewPager) view.findViewById(R.id.bannerView);
                    mPhotoViewPageAdapter = new ProductLicenseDetailAdapter(ctx);
                    mPhotoViewPageAdapter.setOnViewClickListener(new ProductDetailPhotoPageAdapter.OnViewClickListener() {
                        @Override
                        public void onViewClick(View v) {
                            mPPWPhotoView.dismiss();
                        }
                    });
                    bannerView.setAdapter(mPhotoViewPageAdapter);
                }
            };
        }
        mPhotoViewPageAdapter.setData(images);
        mPPWPhotoView.showAtLocation(ctx.findViewById(R.id.root), Gravity.CENTER);
    }

    public static class LicenseIconViewHolder extends RecyclerView.ViewHolder {
        public LicenseIconViewHolder(View itemView) {
            super(itemView);
        }
    }
}
