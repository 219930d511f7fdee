/*
 * Popup list of shipping dates that hands the tapped entry to a consumer set by the caller.
 * convertView finds the list and wires the mask and row taps, and the constructor then attaches an
 * adapter that shows each entry's text. setDate refreshes the shown entries, and a tap on the mask
 * only dismisses the popup.
 */
package com.teltarex.www.changenexttime;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.teltarex.homedelivery.R;
import com.teltarex.www.common.adapter.CoAdapter;
import com.teltarex.www.common.bean.ChangeNextDeliveryTime;
import com.teltarex.www.common.function.Consumer;
import com.teltarex.www.common.widget.CoPopupWindow;

import java.util.List;

public class HomeDeliveryChangeDateWindow extends CoPopupWindow implements AdapterView.OnItemClickListener, View.OnClickListener {

    private ListView lvDate;
    private List<ChangeNextDeliveryTime.ShippingTimeList> times;
    private CoAdapter<ChangeNextDeliveryTime.ShippingTimeList> adapter;
    /**
     * Null until setMyConsumer is called; row taps are ignored while it is null.
     */
    public Consumer<ChangeNextDeliveryTime.ShippingTimeList> myConsumer;


    public HomeDeliveryChangeDateWindow(Context context, List<ChangeNextDeliveryTime.ShippingTimeList> times) {
        super(context, R.layout.hd_popup_change_date_list, ViewGroup.LayoutParams.MATCH_PARENT);
        this.times = times;
        adapter = new CoAdapter<ChangeNextDeliveryTime.ShippingTimeList>(context, times, R.layout.hd_popup_item_change_date) {
            @Override
            protected void convertView(ViewHolder holder, ChangeNextDeliveryTime.ShippingTimeList shippingTimeList) {
                ((TextView) holder.getView(R.id.tvDate)).setText(shippingTimeList.getText());
            }
        };
        // lvDate is assigned only in convertView, so convertView must already have run here or
        // this call throws a NullPointerException.
        lvDate.setAdapter(adapter);
    }

    @Override
    protected void convertView(View content) {
        lvDate = (ListView) content.findViewById(R.id.lvDate);
        content.findViewById(R.id.vMask).setOnClickListener(this);
        lvDate.setOnItemClickListener(this);
    }

    public void setDate(List<ChangeNextDeliveryTime.ShippingTimeList> times) {
        // Refills the list held since the constructor in place rather than swapping the reference,
        // then tells the adapter to redraw.
        this.times.clear();
        this.times.addAll(times);
        adapter.notifyDataSetChanged();
    }

    public void setMyConsumer(Consumer<ChangeNextDeliveryTime.ShippingTimeList> myConsumer) {
        this.myConsumer = myConsumer;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (myConsumer != null) {
            // adapter.getItem(position) maps the tapped row back to its entry.
            myConsumer.accept(adapter.getItem(position));
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
