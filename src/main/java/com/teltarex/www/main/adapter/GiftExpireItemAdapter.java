/*
 * Binds each AlertItemList to a row, loading its image with Glide and setting its name and price.
 * The protected constructor lets a subclass reuse this binding with another layout.
 */
package com.teltarex.www.main.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.widget.ImageView;

import com.teltarex.www.R;
import com.teltarex.www.common.adapter.CoAdapter;
import com.teltarex.www.common.bean.AlertItemList;
import com.teltarex.www.common.util.glide.GlideUtil;

import java.util.List;

/**
 * Rows of the expiring-gift card: image, name and price of each gift.
 */
public class GiftExpireItemAdapter extends CoAdapter<AlertItemList> {

    public GiftExpireItemAdapter(Context context, List<AlertItemList> items) {
        this(context, items, R.layout.dialog_item_gift_expire);
    }

    /**
     * The layout must contain ivImage, tvName and tvPrice, since convertView looks them up in
     * every row.
     */
    protected GiftExpireItemAdapter(Context context, List<AlertItemList> items, @LayoutRes int layoutId) {
        super(context, items, layoutId);
    }

    @Override
    protected void convertView(ViewHolder holder, AlertItemList item) {
        GlideUtil.load(context, item.getImage(), holder.<ImageView>getView(R.id.ivImage));
        holder.setText(R.id.tvName, item.getName()).setText(R.id.tvPrice, item.getPrice());
    }
}
