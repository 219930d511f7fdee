/*
 * Backs a two-column grid of frequency choices with single selection stored in each
 * HDDetailCommon's select flag. setList selects the first entry, and a tap moves the flag to the
 * tapped entry. Both report the choice through OnFrequencySelectEvent once a listener exists. The
 * constructor calls setList while the listener is still null, so setOnFrequencySelectEvent replays
 * the selected entries to the listener it receives.
 */
package com.teltarex.www.product_detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltarex.homedelivery.R;
import com.teltarex.www.common.bean.HDDetailCommon;

import java.util.List;

public class HomeDeliveryProductDetailFAdapter extends RecyclerView.Adapter<HomeDeliveryProductDetailFAdapter.HomeDeliveryProductDetailFViewHolder> {

    private List<HDDetailCommon> list;
    private OnFrequencySelectEvent ev;

    public HomeDeliveryProductDetailFAdapter(List<HDDetailCommon> list) {
        setList(list);
    }

    @Override
    public HomeDeliveryProductDetailFViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeDeliveryProductDetailFViewHolder(View.inflate(parent.getContext(), R.layout.hd_item_product_detail_f_d, null));
    }

    @Override
    public void onBindViewHolder(HomeDeliveryProductDetailFViewHolder holder, int position) {
        HDDetailCommon c = list.get(position);

        holder.tvText.setText(c.getText());

        // The key Integer.MAX_VALUE ties the bound entry to the view so the click handler can read
        // it back.
        holder.tvText.setTag(Integer.MAX_VALUE, c);

        // A filled background marks the selected entry and a bordered shape marks the rest.
        holder.tvText.setBackgroundResource(c.isSelect() ? R.color.c_bg2 : R.drawable.c_shape_border_f0);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class HomeDeliveryProductDetailFViewHolder
            extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        TextView tvText;

        HomeDeliveryProductDetailFViewHolder(View itemView) {
            super(itemView);

            tvText = (TextView) itemView.findViewById(R.id.tvText);
            tvText.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            HDDetailCommon c = (HDDetailCommon) v.getTag(Integer.MAX_VALUE);

            // The callback fires before the select flags are updated.
            if (HomeDeliveryProductDetailFAdapter.this.ev != null) {
                HomeDeliveryProductDetailFAdapter.this.ev.onSelected(c);
            }

            // Compared by reference: with entries A, B and C, tapping C leaves only C flagged. The
            // full notify that follows redraws every background.
            for (HDDetailCommon common : list) {
                common.setSelect(common == c);
            }

            notifyDataSetChanged();
        }
    }

    public void setList(List<HDDetailCommon> list) {
        this.list = list;

        if (this.list != null && !this.list.isEmpty()) {
            // Only the first entry is flagged; earlier flags on other entries are not cleared.
            this.list.get(0).setSelect(true);

            if (ev != null) {
                ev.onSelected(this.list.get(0));
            }
        }
        // A null or empty list still triggers a redraw, with zero rows.
        notifyDataSetChanged();
    }

    public void setOnFrequencySelectEvent(OnFrequencySelectEvent ev) {
        this.ev = ev;

        // Calls the listener for every flagged entry, so the default set by the constructor
        // reaches a listener added later.
        if (this.list != null && !this.list.isEmpty() && ev != null) {
            for (HDDetailCommon c : this.list) {
                if (c.isSelect()) {
                    ev.onSelected(c);
                }
            }
        }
    }

    public interface OnFrequencySelectEvent {
        void onSelected(HDDetailCommon common);
    }
}
