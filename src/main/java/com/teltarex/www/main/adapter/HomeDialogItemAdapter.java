package com.teltarex.www.main.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.teltarex.www.R;
import com.teltarex.www.common.bean.AlertItemList;

import java.util.List;

/**
 * Rows of the new-guest card: one product each, with a mark on the row picked last. Picking a row
 * reports its product id to the listener.
 */
public class HomeDialogItemAdapter extends GiftExpireItemAdapter {

    private int checkPosition = -1;
    private OnNewGuestSelectedListener onNewGuestSelectedListener;

    public HomeDialogItemAdapter(Context context, List<AlertItemList> items) {
        super(context, items, R.layout.dialog_item_home_card);
    }

    @Override
    protected void convertView(ViewHolder holder, AlertItemList item) {
        super.convertView(holder, item);
        boolean checked = checkPosition >= 0 && checkPosition < getCount() && getItem(checkPosition) == item;
        holder.<ImageView>getView(R.id.ivCheck).setImageResource(checked
                ? R.drawable.hd_circle_solid_009c4c : R.drawable.hd_circle_stroke_009c4c);
    }

    /**
     * Marks the row at position as picked and reports its product id.
     */
    public void setCheckPosition(int position) {
        checkPosition = position;
        notifyDataSetChanged();
        if (onNewGuestSelectedListener != null && position >= 0 && position < getCount()) {
            onNewGuestSelectedListener.onNewGuestSelectd(getItem(position).getProductId());
        }
    }

    public void setOnNewGuestSelectedListener(OnNewGuestSelectedListener onNewGuestSelectedListener) {
        this.onNewGuestSelectedListener = onNewGuestSelectedListener;
    }

    public interface OnNewGuestSelectedListener {
        void onNewGuestSelectd(String productId);
    }
}
