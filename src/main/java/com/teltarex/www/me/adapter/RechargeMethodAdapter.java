/*
 * Lists recharge methods, one fixed-height row each, showing the method's text and marking the
 * selected one.
 */
package com.teltarex.www.me.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.teltarex.www.common.adapter.CoAdapter;
import com.teltarex.www.common.bean.RechargeMethod;
import com.teltarex.www.me.R;

import java.util.List;

public class RechargeMethodAdapter extends CoAdapter<RechargeMethod> {

    public RechargeMethodAdapter(Context context, List<RechargeMethod> data) {
        super(context, data, R.layout.me_item_recharge_method);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        // Only freshly inflated rows get these params; recycled views keep the ones set here
        // before.
        if (convertView == null) {
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.c_text_height));
            v.setLayoutParams(lp);
        }
        return v;
    }

    @Override
    protected void convertView(ViewHolder holder, RechargeMethod amount) {
        holder.setText(R.id.tvMethodName, amount.getText());
        // The indicator's selected state follows the item on every bind, so a recycled row does
        // not keep an earlier selection.
        holder.getView(R.id.tvSelected).setSelected(amount.isSelected());
    }
}
