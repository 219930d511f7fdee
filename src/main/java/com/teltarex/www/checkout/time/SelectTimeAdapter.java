/*
 * Adapter for the horizontal list of delivery days, where each day shows its time periods in a
 * nested ListView whose clicks come back to onItemClick. Selection lives in two places kept in
 * step: the select flag ("1" or "0") on each period object, and selectData, a newest-first list
 * rebuilt from those flags whenever data is set. A click toggles a period, replaces any selected
 * period of the same type, and trims the list to frequency entries before telling the listener.
 * getSelectData turns the list into shipping-time strings.
 */
package com.teltarex.www.checkout.time;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.teltarex.www.checkout.R;
import com.teltarex.www.common.bean.DeliveryDate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SelectTimeAdapter extends RecyclerView.Adapter<SelectTimeAdapter.DeliveryTimeViewHolder> implements AdapterView.OnItemClickListener {
    private SelectTimeActivity act;
    private List<DeliveryDate> data;
    private int resId;
    private int width;
    private int height;
    /**
     * Selected periods, newest first; getSelectData and the eviction in onItemClick both rely on
     * this order.
     */
    private LinkedList<DeliveryDate> selectData;
    /**
     * Most periods that may be selected at once. It stays 0 until setFrequency is called, and at 0
     * each new pick is evicted right after it is added.
     */
    private int frequency;
    private OnTimeSelectedListener onTimeSelectedListener;

    public SelectTimeAdapter(SelectTimeActivity act, List<DeliveryDate> data, int width, int height) {
        this.act = act;
        this.data = data;
        this.resId = R.layout.co_item_delivery_time;
        this.width = width;
        this.height = height;
        selectData = new LinkedList<>();
        initData(data);
    }

    public List<DeliveryDate> getData() {
        return data;
    }

    public SelectTimeAdapter setData(List<DeliveryDate> data) {
        this.data = data;
        initData(data);
        notifyDataSetChanged();
        return this;
    }

    /**
     * Rebuilds selectData from the flags the server sent, so after a reload the order follows day
     * and period order rather than pick order. Neither data nor any day's period list may be null,
     * as both are iterated.
     */
    private void initData(List<DeliveryDate> data) {
        selectData.clear();
        // 过滤已经选择的时间
        for (DeliveryDate deliveryDate : data) {
            for (DeliveryDate d : deliveryDate.getTimePeriod()) {
                if ("1".equals(d.isSelect()))
                    selectData.add(d);
            }
        }
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    /**
     * Returns a new list on each call; its first entry is the latest pick when the selection came
     * from clicks.
     */
    public List<String> getSelectData() {
        List<String> times = new ArrayList<>();
        for (DeliveryDate date : selectData) {
            times.add(date.getShippingTime());
        }
        return times;
    }

    @Override
    public DeliveryTimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DeliveryTimeViewHolder holder = new DeliveryTimeViewHolder(View.inflate(act, resId, null));
        holder.lvTimes.setOnItemClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(DeliveryTimeViewHolder holder, int position) {
        // Only a view without layout params gets the fixed column width; params already present
        // are kept unchanged.
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        holder.itemView.setLayoutParams(lp);
        DeliveryDate d = data.get(position);
        View parent = (View) holder.tvWeek.getParent();
        // The day header takes the height of the first row of the activity's period column, so
        // each day header matches that row.
        parent.getLayoutParams().height = height;
        holder.lvTimes.setBackgroundResource(R.drawable.co_layer_delivery_time_bottom_left_top);

        holder.tvDate.setText(d.getDate());
        holder.tvWeek.setText(d.getWeek());
        holder.tvDate.setVisibility(TextUtils.isEmpty(d.getDate()) ? View.GONE : View.VISIBLE);
        holder.tvWeek.setVisibility(TextUtils.isEmpty(d.getWeek()) ? View.GONE : View.VISIBLE);
        // Reuses the nested adapter already attached to a recycled holder and only swaps its
        // periods.
        TimeAdapter timeAdapter = (TimeAdapter) holder.lvTimes.getAdapter();
        if (timeAdapter == null) {
            timeAdapter = new TimeAdapter(act, d.getTimePeriod(), R.layout.co_item_delivery_time_period);
        } else {
            timeAdapter.setData(d.getTimePeriod());
        }
        holder.lvTimes.setAdapter(timeAdapter);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DeliveryDate curDate = (DeliveryDate) parent.getAdapter().getItem(position);
        // Only an isAllow of exactly "0" blocks a click, while TimeAdapter shades every value
        // other than "1".
        if (!"0".equals(curDate.getIsAllow())) {
            // Deselection clears the flag and drops the entry without calling the listener.
            if ("1".equals(curDate.isSelect())) {
                curDate.setSelect("0");
                selectData.remove(curDate);
            } else {
                // 如果时间段类型相同 则替换时间
                Iterator<DeliveryDate> it = selectData.iterator();
                while (it.hasNext()) {
                    DeliveryDate date = it.next();
                    // Periods whose shipping times start with the same character count as the same
                    // type. Example with frequency 2 and selectData [B1, A1]: clicking A2 removes
                    // A1 and gives [A2, B1]. Clicking C1 then gives [C1, A2, B1], which is over
                    // the limit, so B1 is dropped and unflagged. An empty shipping time makes
                    // charAt throw.
                    if (curDate.getShippingTime().charAt(0) == date.getShippingTime().charAt(0)) {
                        date.setSelect("0");
                        it.remove();
                    }
                }
                curDate.setSelect("1");
                selectData.addFirst(curDate);
                if (selectData.size() > frequency) {
                    selectData.removeLast().setSelect("0");
                }
                if (onTimeSelectedListener != null) {
                    onTimeSelectedListener.onTimeSelector();
                }
            }
            // Redraws all days, since a replaced or evicted period may sit under a different date.
            notifyDataSetChanged();
        }
    }

    class DeliveryTimeViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate;
        TextView tvWeek;
        ListView lvTimes;

        DeliveryTimeViewHolder(View itemView) {
            super(itemView);
            tvWeek = (TextView) itemView.findViewById(R.id.tvWeek);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            lvTimes = (ListView) itemView.findViewById(R.id.lvTime);
        }
    }

    /**
     * ListView adapter for one day's periods; each row shows only the selection image and a
     * background marking whether the period is allowed.
     */
    private class TimeAdapter extends BaseAdapter {
        private Context ctx;
        private List<DeliveryDate> data;
        private int layoutId;

        TimeAdapter(Context ctx, List<DeliveryDate> data, int layoutId) {
            this.ctx = ctx;
            this.data = data;
            this.layoutId = layoutId;
        }

        TimeAdapter setData(List<DeliveryDate> data) {
            this.data = data;
            notifyDataSetChanged();
            return this;
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public DeliveryDate getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Rows are recycled, with their child views cached in a Holder stored as the tag.
            if (convertView == null) {
                holder = new Holder();
                convertView = View.inflate(ctx, layoutId, null);
                holder.tvText = (TextView) convertView.findViewById(R.id.tvText);
                holder.flTimeImage = (FrameLayout) convertView.findViewById(R.id.flTimeImage);
                holder.ivTimeImage = (ImageView) convertView.findViewById(R.id.ivTimeImage);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            DeliveryDate i = getItem(position);
            holder.tvText.setVisibility(View.GONE);
            holder.flTimeImage.setVisibility(View.VISIBLE);
            convertView.setBackgroundResource("1".equals(i.getIsAllow()) ? android.R.color.transparent : R.color.c_bg1);
            if ("1".equals(i.isSelect())) {
                // The image's selected state shows whether the period is chosen.
                holder.ivTimeImage.setSelected(true);
            } else {
                holder.ivTimeImage.setSelected(false);
            }
            return convertView;
        }
    }

    private class Holder {
        TextView tvText;
        FrameLayout flTimeImage;
        ImageView ivTimeImage;
    }

    /**
     * Implemented by SelectTimeActivity, which sends the selection whenever a new period is
     * picked.
     */
    public interface OnTimeSelectedListener {
        void onTimeSelector();
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener onTimeSelectedListener) {
        this.onTimeSelectedListener = onTimeSelectedListener;
    }

}
