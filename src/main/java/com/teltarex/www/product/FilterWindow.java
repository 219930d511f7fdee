/*
 * Full-screen popup for choosing filter labels grouped by dimension. Each dimension row shows its
 * name and a flow of label tags. Selection lives in each Label's select flag, so tag taps, Reset
 * and Confirm all read or change those objects in the shared dimension list and then ask the views
 * to redraw. Confirm turns the selected label ids into a comma-separated string, hands it to the
 * FilterEvent listener if one is set, and dismisses the popup.
 */
package com.teltarex.www.product;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.teltarex.www.common.adapter.CoAdapter;
import com.teltarex.www.common.bean.Dimension;
import com.teltarex.www.common.bean.Label;
import com.teltarex.www.common.widget.CoPopupWindow;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

/**
 * 筛选
 */

public class FilterWindow extends CoPopupWindow implements TagFlowLayout.OnTagClickListener {
    private FilterEvent filterEvent;

    /**
     * Receives the string from filterCondition when Confirm is tapped.
     */
    public interface FilterEvent {
        void filter(String condition);
    }

    public void setFilterEvent(FilterEvent filterEvent) {
        this.filterEvent = filterEvent;
    }

    /**
     * Copies the new dimensions into the list already held instead of swapping the reference,
     * since that list object is the one given to the adapter. Passing that same list skips the
     * clear, which would otherwise empty it before addAll; passing null leaves the list empty.
     */
    public void setDimensionList(List<Dimension> dimensionList) {
        if (dimensionList != this.dimensionList) {
            this.dimensionList.clear();
            if (dimensionList != null) {
                this.dimensionList.addAll(dimensionList);
            }
        }
        ((BaseAdapter) lv.getAdapter()).notifyDataSetChanged();
    }

    private ListView lv;
    private List<Dimension> dimensionList;

    public FilterWindow(Context context, final List<Dimension> dimensionList) {
        super(context, R.layout.p_popup_filter, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.dimensionList = dimensionList;
        // lv is assigned only in convertView, so the superclass constructor must already have
        // called it at this point.
        lv.setAdapter(new CoAdapter<Dimension>(mContext, dimensionList, R.layout.p_popup_fiflter_item) {
            @Override
            protected void convertView(ViewHolder holder, Dimension dimension) {
                holder.setText(R.id.tvTitle, dimension.getName());
                TagFlowLayout tags = (TagFlowLayout) holder.getView(R.id.tagLayout);
                tags.setAdapter(new TagAdapter<Label>(dimension.getLabel()) {
                    @Override
                    public View getView(FlowLayout parent, int position, Label label) {
                        // Each tag is inflated fresh: selected labels get the focus border and the
                        // rest get the plain filter background. The Label is stored as the view's
                        // tag for onTagClick to read.
                        TextView tv = (TextView) View.inflate(FilterWindow.this.mContext, R.layout.p_popup_filter_textview, null);
                        tv.setText(label.getName());
                        if (label.isSelect()) {
                            tv.setBackgroundResource(R.drawable.c_shape_round_border_focus);
                        } else {
                            tv.setBackgroundResource(R.drawable.p_shape_filter_bg);
                        }
                        tv.setTag(label);
                        return tv;
                    }
                });
                // All tag groups share this window as their click listener.
                tags.setOnTagClickListener(FilterWindow.this);
            }
        });
    }

    @Override
    protected void convertView(View parent) {
        lv = (ListView) parent.findViewById(R.id.lvFilter);
        parent.findViewById(R.id.tvReset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every label's selection across all dimensions, skipping dimensions that
                // have no labels, and then redraws the list.
                for (Dimension dimension : dimensionList) {
                    if (dimension.getLabel() == null) {
                        continue;
                    }
                    for (Label label : dimension.getLabel()) {
                        label.setSelect(false);
                    }
                }
                ((BaseAdapter) lv.getAdapter()).notifyDataSetChanged();
            }
        });
        parent.findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FilterWindow.this.filterEvent != null) {
                    FilterWindow.this.filterEvent.filter(filterCondition());
                }
                dismiss();
            }
        });
    }

    /**
     * Collects selected ids in dimension order and then label order, each followed by a comma, and
     * trims the last comma. For example, ids 3 and 7 give "3,7", and no selection gives an empty
     * string.
     */
    public String filterCondition() {
        StringBuilder sb = new StringBuilder();
        for (Dimension dimension : dimensionList) {
            if (dimension.getLabel() != null) {
                for (Label label : dimension.getLabel()) {
                    if (label.isSelect()) {
                        sb.append(label.getId()).append(',');
                    }
                }
            }
        }
        String condition = sb.toString();
        if (!TextUtils.isEmpty(condition)) {
            condition = condition.substring(0, condition.length() - 1);
        }
        return condition;
    }

    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        // Toggles the flag on the Label stored in the tapped view, then rebuilds that flow's tags
        // so the background matches.
        Label label = (Label) view.getTag();
        label.setSelect(!label.isSelect());
        ((TagAdapter) ((TagFlowLayout) parent).getAdapter()).notifyDataChanged();
        return false;
    }
}
