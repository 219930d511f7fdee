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
 * Rows of the expiring-gift card: image, name and price of each gift.
 */
public class GiftExpireItemAdapter extends BaseAdapter {

    private Context context;
    private List<AlertItemList> items;

    public GiftExpireItemAdapter(Context context, List<AlertItemList> items) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.dialog_item_gift_expire, parent, false);
            holder = new ViewHolder();
            holder.ivImage = (ImageView) convertView.findViewById(R.id.ivImage);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AlertItemList item = getItem(position);
        GlideUtil.load(context, item.getImage(), holder.ivImage);
        holder.tvName.setText(item.getName());
        holder.tvPrice.setText(item.getPrice());
        return convertView;
    }

    private static class ViewHolder {
        ImageView ivImage;
        TextView tvName;
        TextView tvPrice;
    }
}
