/*
 * Shows a message's image full screen in a zoomable photo view and lets the user share it. Tapping
 * on the photo or outside it closes the window. A long press opens a share window filled from the
 * same message. setImage must be called before any long press, because the share parameters read
 * the stored message.
 */
package com.teltarex.www.me.popup;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teltarex.www.common.bean.Message;
import com.teltarex.www.common.util.glide.GlideUtil;
import com.teltarex.www.common.util.share.SharePlatforms;
import com.teltarex.www.common.util.share.ShareUtil;
import com.teltarex.www.common.util.share.ShareWin;
import com.teltarex.www.common.widget.CoPopupWindow;
import com.teltarex.www.me.R;
import com.github.chrisbanes.photoview.OnOutsidePhotoTapListener;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.Map;

public class ImagePopupView extends CoPopupWindow implements View.OnLongClickListener, OnOutsidePhotoTapListener {

    private PhotoView photoView;
    private Message message;

    public ImagePopupView(Context context) {
        super(context, R.layout.me_popup_message, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void convertView(View contentView) {
        photoView = (PhotoView) contentView.findViewById(R.id.photoView);
        photoView.setOnLongClickListener(this);
        photoView.setOnOutsidePhotoTapListener(this);
        photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                dismiss();
            }
        });
    }

    public void setImage(Message message) {
        this.message = message;
        // The image is loaded through GlideUtil into the photo view, and message must be non-null
        // because its image is read here.
        GlideUtil.load(mContext, message.getImage(), photoView);
    }

    @Override
    public boolean onLongClick(View v) {
        // The share window is anchored at the bottom of the activity's root content view, so the
        // long-pressed view's context must be an Activity for the cast to succeed.
        new ShareWin(v.getContext()) {
            @Override
            protected Map<String, SharePlatforms.SharePlatform> getPlatforms() {
                return SharePlatforms.getSharePlatforms();
            }

            @Override
            protected ShareUtil.ShareParams getParams() {
                // The message URL serves as both the title link and the shared link.
                return new ShareUtil.ShareParams()
                        .setImageUrl(message.getImage())
                        .setTitle(message.getTitle())
                        .setText(message.getDescription())
                        .setTitleUrl(message.getUrl())
                        .setShareUrl(message.getUrl());
            }
        }.showAtLocation(((Activity) v.getContext()).findViewById(android.R.id.content), Gravity.BOTTOM);
        // Returning true consumes the long press, so it is not handled as a click as well.
        return true;
    }

    @Override
    public void onOutsidePhotoTap(ImageView imageView) {
        dismiss();
    }
}
