package com.teltarex.www.dialog;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.teltarex.www.R;
import com.teltarex.www.common.CoApp;
import com.teltarex.www.common.activity.web.WebActivity;
import com.teltarex.www.common.bean.Alert;
import com.teltarex.www.common.coco.CoDialog;
import com.teltarex.www.common.util.SharePrefs;

/**
 * Shows an image popup for an Alert at most once per alert id and language. show builds a key from
 * the current language and compares the stored value with the alert id plus language. Only when
 * they differ does it save the new value, load the alert image into the ImageView with Glide and
 * display the dialog. Tapping the image opens the alert URL in WebActivity when one is set, close
 * just dismisses, and each dismiss broadcasts "action_dialog_dismiss" locally.
 */
public class HomeDialog extends CoDialog implements View.OnClickListener {

    private Alert alert;
    private ImageView image;
    private Context ct;

    public HomeDialog(Context ct, Alert alert) {
        super(ct, R.layout.dialog_register_success);
        this.ct = ct;
        // Only stores the alert; the image is not loaded until show.
        setImage(alert);
    }

    @Override
    protected void convertView(View v) {
        // The register-success layout is reused here with its space view hidden.
        v.findViewById(R.id.space).setVisibility(View.GONE);
        v.findViewById(R.id.close).setOnClickListener(this);

        image = (ImageView) v.findViewById(R.id.dialog_bg);
        // The background is cleared and the image is stretched to fill the computed size.
        image.setBackground(null);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        float density = getContext().getResources().getDisplayMetrics().density;
        int stdWidth = 500;    // dialog width on the reference screen
        int stdHeight = 700;  // dialog height on the reference screen
        float stdDensity = 640f;    // reference screen width

        int orgWidth = getContext().getResources().getDisplayMetrics().widthPixels;  //像素点

        int width = (int) (1f * orgWidth * stdWidth / stdDensity);
        // On a 1440px-wide screen this gives 1440*500/640 = 1125 wide and 1125*700/500 = 1575
        // high.
        int height = width * stdHeight / stdWidth;

        ViewGroup.LayoutParams lp = image.getLayoutParams();
        lp.width = width;
        lp.height = height;
        image.setLayoutParams(lp);

        image.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_bg:
                // With an empty URL the tap only dismisses.
                if (!TextUtils.isEmpty(alert.getUrl())) {
                    WebActivity.with(v.getContext()).url(alert.getUrl()).go();
                }
                dismiss();
                break;

            case R.id.close:
                dismiss();
                break;

        }
    }

    public void setImage(Alert alert) {
        this.alert = alert;
    }

    @Override
    public void show() {
        // only show each alert once per language
        String oldId = SharePrefs.newInstance().getString("alertId" + CoApp.getCoApp().getLanguage(), "");
        // With language "en" and id 7, the key is "alertId" plus "en" and the stored value becomes
        // "7en". A later show of the same alert finds "7en" and returns without showing, so no
        // dismiss broadcast is sent either.
        if (!oldId.equals(alert.getId() + CoApp.getCoApp().getLanguage())) {
            // The id is saved before the image loads, so the alert counts as seen even if loading
            // fails.
            SharePrefs.newInstance().putString("alertId" + CoApp.getCoApp().getLanguage(), alert.getId() + CoApp.getCoApp().getLanguage());
            Glide.with(image.getContext()).load(alert.getImage()).into(new GlideDrawableImageViewTarget(image) {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                    // The override adds nothing beyond the default Glide target behaviour.
                    super.onResourceReady(resource, animation);

                }
            });
            super.show();
        }
    }

    @Override
    public void dismiss() {
        // The broadcast goes out before the base dismiss closes the dialog.
        LocalBroadcastManager.getInstance(ct).sendBroadcast(new Intent("action_dialog_dismiss"));
        super.dismiss();
    }
}
