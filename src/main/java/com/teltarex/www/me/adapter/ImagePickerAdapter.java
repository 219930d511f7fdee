/*
 * Feeds a RecyclerView with a private copy of the picked images plus one trailing add tile, and
 * turns taps into calls on two optional listeners. setImages replaces the copy and redraws.
 * getItemCount, onBindViewHolder and Holder.onClick all treat positions below mData.size() as
 * images and the one position past them as the add tile. Because of that shared test, the add tile
 * never reports a delete, and its taps report -1 instead of its position.
 */
package com.teltarex.www.me.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teltarex.www.common.util.glide.GlideUtil;
import com.teltarex.www.common.widget.imagepicker.bean.ImageItem;
import com.teltarex.www.me.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the picked images, each with a delete button, followed by an add tile while fewer than
 * the limit are picked. A tap on an image reports its position; a tap on the add tile reports -1.
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.Holder> {

    private Context mContext;
    private int maxImgCount;
    /**
     * Rebuilt as a new list by setImages, so later changes to the caller's list are not shown
     * until setImages is called again.
     */
    private List<ImageItem> mData = new ArrayList<>();
    private OnRecyclerViewItemClickListener listener;
    private OnPicDeleteListener onPicDeleteListener;

    public ImagePickerAdapter(Context context, List<ImageItem> images, int maxImgCount) {
        this.mContext = context;
        this.maxImgCount = maxImgCount;
        // A null list leaves the grid holding only the add tile, as long as maxImgCount is at
        // least 1.
        setImages(images);
    }

    /**
     * Shows a copy of images.
     */
    public void setImages(List<ImageItem> images) {
        mData = new ArrayList<>();
        if (images != null) {
            mData.addAll(images);
        }
        // Redraws every cell, since both the image cells and whether the add tile exists may have
        // changed.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnPicDeleteListener(OnPicDeleteListener onPicDeleteListener) {
        this.onPicDeleteListener = onPicDeleteListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.me_fb_selected_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Any position at or past mData.size() can only be the add tile, because getItemCount adds
        // exactly one cell beyond the images and only while below the limit.
        if (position < mData.size()) {
            holder.deleteIv.setVisibility(View.VISIBLE);
            GlideUtil.load(mContext, mData.get(position).path, holder.iv);
        } else {
            holder.deleteIv.setVisibility(View.GONE);
            GlideUtil.load(mContext, R.mipmap.add_pic, holder.iv);
        }
    }

    /**
     * Worked example with maxImgCount 9: 3 images give 4 cells (3 images plus the add tile), and 9
     * images give 9 cells with no add tile. If mData holds 11, only the first 9 are shown.
     */
    @Override
    public int getItemCount() {
        // The add tile is shown only below the limit.
        return mData.size() < maxImgCount ? mData.size() + 1 : maxImgCount;
    }

    /**
     * position is the image index, or -1 for the add tile.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Receives the index into the adapter's list. The adapter removes nothing itself, so the grid
     * changes only after setImages is called with the new list.
     */
    public interface OnPicDeleteListener {
        void picDelete(int position);
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView iv;
        ImageView deleteIv;

        Holder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.select_pic);
            deleteIv = (ImageView) itemView.findViewById(R.id.delete_iv);
            // Both images share this one listener, and onClick tells them apart by identity.
            iv.setOnClickListener(this);
            deleteIv.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time rather than bind time, so it follows moves.
            // NO_POSITION means the adapter has no position for this holder, and the tap is
            // dropped.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            boolean isImage = position < mData.size();
            // deleteIv is GONE on the add tile, but isImage is still checked, so a tap there can
            // never report a delete.
            if (v == deleteIv) {
                if (isImage && onPicDeleteListener != null) {
                    onPicDeleteListener.picDelete(position);
                }
            } else if (listener != null) {
                listener.onItemClick(v, isImage ? position : -1);
            }
        }
    }
}
