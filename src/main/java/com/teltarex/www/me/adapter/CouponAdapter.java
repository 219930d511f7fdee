/*
 * Renders each Coupon as a ticket card whose look depends on whether it is valid, and shows its
 * use note in a dialog when the detail link is tapped. Validity drives the selected state of the
 * language-specific status tag plus the text colors, top background and arrow on the card. The use
 * note is carried as the detail link's tag from convertView to onClick.
 */
package com.teltarex.www.me.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltarex.www.common.CoApp;
import com.teltarex.www.common.adapter.CoAdapter;
import com.teltarex.www.common.bean.Coupon;
import com.teltarex.www.me.R;

import java.util.List;

public class CouponAdapter extends CoAdapter<Coupon> implements View.OnClickListener {
    public CouponAdapter(Context context, List<Coupon> data) {
        super(context, data, R.layout.me_item_coupon);
    }

    @Override
    protected void convertView(ViewHolder holder, Coupon coupon) {
        // A coupon counts as valid only when getValid returns exactly "1"; any other value, null
        // included, renders it as unusable.
        boolean status = "1".equals(coupon.getValid());
        int tag;
        // Picks the status-tag artwork by app language: "zh" and "jp" have their own drawables,
        // and every other code falls back to the English one.
        switch (CoApp.getCoApp().getLanguage()) {
            case "zh":
                tag = R.drawable.me_selector_coupon_item_tag;
                break;
            case "jp":
                tag = R.drawable.me_selector_coupon_item_tag_ja;
                break;
            default:
                tag = R.drawable.me_selector_coupon_item_tag_en;
                break;
        }
        holder.setText(R.id.tvCouponName, coupon.getName())
                .setText(R.id.tvValidDate, context.getString(R.string.me_begin_time) + coupon.getDateStart())
                .setText(R.id.tvInvalidDate, context.getString(R.string.me_end_time) + coupon.getDateEnd());
        ImageView ivCouponState = (ImageView) holder.getView(R.id.ivCouponState);
        ivCouponState.setBackgroundResource(tag);
        // The selected state mirrors validity, so the tag drawable can react to it.
        ivCouponState.setSelected(status);

        TextView useNotice = (TextView) holder.getView(R.id.tvUseCondition);
        // The use-condition text shows only when the cart total string is non-empty.
        if (!TextUtils.isEmpty(coupon.getCartTotal())) {
            useNotice.setVisibility(View.VISIBLE);
            holder.setText(R.id.tvUseCondition, coupon.getCartTotal());
        } else {
            useNotice.setVisibility(View.GONE);
        }

        TextView tvDiscount = (TextView) holder.getView(R.id.tvDiscount);
        tvDiscount.setText(coupon.getDiscount());
        TextView tvDesc = (TextView) holder.getView(R.id.tvDesc);
        LinearLayout llViewDetail = (LinearLayout) holder.getView(R.id.llViewDetail);
        llViewDetail.setOnClickListener(this);
        // The use note is stored on the link for onClick to read; with an empty note both the
        // description and the link are hidden, so the dialog opens only for coupons that have a
        // note.
        llViewDetail.setTag(coupon.getUseNote());
        if (TextUtils.isEmpty(coupon.getUseNote())) {
            tvDesc.setVisibility(View.GONE);
            llViewDetail.setVisibility(View.GONE);
        } else {
            tvDesc.setText(coupon.getUseNote());
            tvDesc.setVisibility(View.VISIBLE);
            llViewDetail.setVisibility(View.VISIBLE);
        }
        int activeColor = context.getResources().getColor(R.color.c_focus);
        int baseColor = context.getResources().getColor(R.color.c_text1);
        // Each branch sets every color and background it touches, so a recycled row never keeps
        // the look of the coupon it showed before.
        if (status) {
            //有效可用
            ((TextView) holder.getView(R.id.tvValidDate)).setTextColor(baseColor);
            ((TextView) holder.getView(R.id.tvInvalidDate)).setTextColor(baseColor);
            tvDiscount.setTextColor(activeColor);
            ((TextView) holder.getView(R.id.tvUseCondition)).setTextColor(activeColor);
            View couponTop = holder.getView(R.id.couponTop);
            couponTop.setBackgroundResource(R.drawable.me_shape_coupon_top_bg);
            ((TextView) llViewDetail.getChildAt(0)).setTextColor(activeColor);
            View couponLine = llViewDetail.getChildAt(1);
            couponLine.setBackgroundResource(R.mipmap.coupon_arrow);
        } else {
            //不可用
            int invalidColor = Color.parseColor("#a4a4a4");
            ((TextView) holder.getView(R.id.tvValidDate)).setTextColor(invalidColor);
            ((TextView) holder.getView(R.id.tvInvalidDate)).setTextColor(invalidColor);
            tvDiscount.setTextColor(invalidColor);
            ((TextView) llViewDetail.getChildAt(0)).setTextColor(invalidColor);
            ((TextView) holder.getView(R.id.tvUseCondition)).setTextColor(invalidColor);
            View couponTop = holder.getView(R.id.couponTop);
            couponTop.setBackgroundResource(R.drawable.me_shape_coupon_top_invalid_bg);
            View couponLine = llViewDetail.getChildAt(1);
            couponLine.setBackgroundResource(R.mipmap.coupon_arrow_invalid);
        }
    }

    @Override
    public void onClick(View v) {
        // Shows the tapped link's use note with a single confirm button that just closes the
        // dialog.
        new AlertDialog.Builder(v.getContext())
                .setMessage((String) v.getTag())
                .setPositiveButton(R.string.c_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }
}
