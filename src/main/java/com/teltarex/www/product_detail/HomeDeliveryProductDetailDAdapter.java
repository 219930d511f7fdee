/*
 * Backs a two-column grid of duration choices and keeps the current choice in each
 * HDDetailCommon's own select flag. setList marks the first item selected, and each tap moves the
 * flag to the tapped item. Both report the choice through OnDurationSelectEvent when one is set.
 * The constructor runs setList before any listener exists, so setOnDurationSelectEvent replays the
 * already-selected items to the new listener.
 */
package com.teltarex.www.product_detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltarex.homedelivery.R;
import com.teltarex.www.common.bean.HDDetailCommon;

import java.util.List;

public class HomeDeliveryProductDetailDAdapter extends RecyclerView.Adapter<HomeDeliveryProductDetailDAdapter.HomeDeliveryProductDetailDViewHolder> {

    private List<HDDetailCommon> list;
    private OnDurationSelectEvent ev;

    public HomeDeliveryProductDetailDAdapter(List<HDDetailCommon> list) {
        setList(list);
    }

    @Override
    public HomeDeliveryProductDetailDViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeDeliveryProductDetailDViewHolder(View.inflate(parent.getContext(), R.layout.hd_item_product_detail_f_d, null));
    }

    @Override
    public void onBindViewHolder(HomeDeliveryProductDetailDViewHolder holder, int position) {
        HDDetailCommon c = list.get(position);

        holder.tvText.setText(c.getText());

        // Selected items get a filled background and the others a bordered shape.
        holder.tvText.setBackgroundResource(c.isSelect() ? R.color.c_bg2 : R.drawable.c_shape_border_f0);

        // The bound item rides on the view under key Integer.MAX_VALUE, so onClick can recover it
        // without looking up a position.
        holder.tvText.setTag(Integer.MAX_VALUE, c);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class HomeDeliveryProductDetailDViewHolder
            extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        TextView tvText;

        HomeDeliveryProductDetailDViewHolder(View itemView) {
            super(itemView);

            tvText = (TextView) itemView.findViewById(R.id.tvText);
            tvText.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            HDDetailCommon c = (HDDetailCommon) v.getTag(Integer.MAX_VALUE);

            // The listener hears the choice before any flag changes.
            if (HomeDeliveryProductDetailDAdapter.this.ev != null) {
                HomeDeliveryProductDetailDAdapter.this.ev.onSelected(c);
            }

            // Identity comparison: tapping the second of three items leaves the flags false, true,
            // false. notifyDataSetChanged then rebinds every row so the backgrounds follow.
            for (HDDetailCommon common : list) {
                common.setSelect(common == c);
            }

            notifyDataSetChanged();
        }
    }

    public void setList(List<HDDetailCommon> list) {
        this.list = list;

        if (this.list != null && !this.list.isEmpty()) {
            // Only index 0 is set here; flags already set on other items are left as they are.
            this.list.get(0).setSelect(true);

            if (ev != null) {
                ev.onSelected(this.list.get(0));
            }
        }
        // Runs even for a null or empty list, in which case getItemCount reports 0 rows.
        notifyDataSetChanged();
    }

    public void setOnDurationSelectEvent(OnDurationSelectEvent ev) {
        this.ev = ev;

        // Fires once for each item whose flag is set, so a listener attached after construction
        // still learns the default first choice.
        if (this.list != null && !this.list.isEmpty() && ev != null) {
            for (HDDetailCommon c : this.list) {
                if (c.isSelect()) {
                    ev.onSelected(c);
                }
            }
        }
    }

    public interface OnDurationSelectEvent {
        void onSelected(HDDetailCommon common);
    }
}
