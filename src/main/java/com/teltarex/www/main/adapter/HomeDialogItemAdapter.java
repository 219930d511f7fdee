package com.teltarex.www.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltarex.www.R;
import com.teltarex.www.common.bean.AlertItemList;
import com.teltarex.www.common.util.glide.GlideUtil;

import java.util.List;

/**
 * Rows of the new-guest card: one product each, with a mark on the row picked last. Picking a row
 * reports its product id to the listener.
 */
public class HomeDialogItemAdapter extends BaseAdapter {

    private Context context;
    private List<AlertItemList> items;
    private int checkPosition = -1;
    private OnNewGuestSelectedListener onNewGuestSelectedListener;

    public HomeDialogItemAdapter(Context context, List<AlertItemList> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public AlertItemList getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.dialog_item_home_card, parent, false);
            holder = new ViewHolder();
            holder.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
            holder.ivImage = (ImageView) convertView.findViewById(R.id.ivImage);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AlertItemList item = getItem(position);
        holder.ivCheck.setImageResource(position == checkPosition
                ? R.drawable.hd_circle_solid_009c4c : R.drawable.hd_circle_stroke_009c4c);
        GlideUtil.load(context, item.getImage(), holder.ivImage);
        holder.tvName.setText(item.getName());
        holder.tvPrice.setText(item.getPrice());
        return convertView;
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

    private static class ViewHolder {
        ImageView ivCheck;
        ImageView ivImage;
        TextView tvName;
        TextView tvPrice;
    }
}
