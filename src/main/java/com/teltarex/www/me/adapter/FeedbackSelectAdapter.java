/*
 * Drives up to three feedback image cells, plus an extra add cell while fewer than three images
 * are chosen. Image cells show the picture with a delete badge and report their position through
 * PicDeleteListener or PicClickListener. The add cell shows a placeholder and reports position -1
 * to PicClickListener. Callers swap the image list with notifyData and keep a separate list of
 * strings through notifyOssData and getOssData.
 */
package com.teltarex.www.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.teltarex.www.common.util.glide.GlideUtil;
import com.teltarex.www.common.widget.imagepicker.bean.ImageItem;
import com.teltarex.www.me.R;

import java.util.ArrayList;
import java.util.List;

public class FeedbackSelectAdapter extends BaseAdapter {
    private Context mContext;

    private List<ImageItem> items;

    private List<String> selectedList;

    private boolean isAdded;

    private PicDeleteListener picDeleteListener;

    private PicClickListener picClickListener;


    public FeedbackSelectAdapter(Context context, List<ImageItem> items, List<String> selectedList) {
        this.mContext = context;
        this.items = items;
        this.selectedList = selectedList;
    }

    @Override
    public int getCount() {
        // Two images give 3 cells, the last being the add cell; three or more give exactly 3
        // cells, so no add cell appears and images past the third are not shown.
        return items.size() < 3 ? items.size() + 1 : 3;
    }

    @Override
    public ImageItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Myholder myholder;
        // The inflated row keeps its two ImageViews in a Myholder tag so recycled rows skip
        // findViewById.
        if (convertView == null) {
            myholder = new Myholder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.me_fb_selected_item, null);
            myholder.iv = (ImageView) convertView.findViewById(R.id.select_pic);
            myholder.deleteIv = (ImageView) convertView.findViewById(R.id.delete_iv);
            convertView.setTag(myholder);
        } else {
            myholder = (Myholder) convertView.getTag();
        }
        // Positions below the image count are image cells; the one position past them is the add
        // cell.
        if (items != null && position < items.size()) {
            myholder.deleteIv.setVisibility(View.VISIBLE);
            // Listeners are recreated on each bind to capture this position, since a recycled view
            // may now stand for a different cell.
            myholder.deleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (picDeleteListener != null) {
                        picDeleteListener.onPicDeleteListener(position);
                    }
                }
            });
            myholder.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (picClickListener != null) {
                        picClickListener.onPicCLickListener(position);
                    }
                }
            });
            GlideUtil.load(mContext, getItem(position).path, myholder.iv);
        } else {
            // The add cell reports -1, which lets the click listener tell it apart from a real
            // image index.
            myholder.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (picClickListener != null) {
                        picClickListener.onPicCLickListener(-1);
                    }
                }
            });
            myholder.deleteIv.setVisibility(View.GONE);
            GlideUtil.load(mContext, R.mipmap.add_pic, myholder.iv);
        }
        return convertView;
    }


    public void setOnPicDeleteListener(PicDeleteListener picDeleteListener) {
        this.picDeleteListener = picDeleteListener;
    }

    public void setOnPicClickListener(PicClickListener picClickListener) {
        this.picClickListener = picClickListener;
    }

    /**
     * Replaces the list reference and redraws, which also changes the cell count getCount reports.
     */
    public void notifyData(ArrayList<ImageItem> images) {
        items = images;
        notifyDataSetChanged();
    }

    /**
     * Stores the new list without redrawing, because getView does not read it.
     */
    public void notifyOssData(List<String> selectedList) {
        this.selectedList = selectedList;
    }

    public List<ImageItem> getData() {
        return items;
    }

    public List<String> getOssData() {
        return selectedList;
    }

    class Myholder {
        ImageView iv;
        ImageView deleteIv;
    }

    public interface PicDeleteListener {
        void onPicDeleteListener(int position);

        void onAddClickListener(View view);
    }

    public interface PicClickListener {
        void onPicCLickListener(int position);
    }
}
