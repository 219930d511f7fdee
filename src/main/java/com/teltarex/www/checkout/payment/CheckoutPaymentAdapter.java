/*
 * Builds a single-choice payment list for a ListView by flattening the wrapper's online and
 * on-delivery groups into one list, with a String section title in front of each group's Payment
 * entries. Rows are recycled through a SparseArray of child views kept as the row tag. Each row
 * also stores its item under tag key Integer.MAX_VALUE, which the shared click handler reads back.
 * Clicking a Payment row selects it, clears the previously remembered choice, redraws the list and
 * notifies the listener.
 */
package com.teltarex.www.checkout.payment;

import android.content.Context;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltarex.www.checkout.R;
import com.teltarex.www.common.bean.Payment;
import com.teltarex.www.common.bean.PaymentWrapper;

import java.util.ArrayList;
import java.util.List;

public class CheckoutPaymentAdapter extends BaseAdapter implements View.OnClickListener{

    private Context context;
    /**
     * Mixed list: String entries are section titles and every other entry is a Payment; getView
     * and onClick tell them apart with instanceof.
     */
    private List<Object> payments;
    /**
     * Current choice, set by clicks, by setCurPm, or while binding a row whose Payment already
     * reports isSelect.
     */
    private Payment pm;
    private int layoutRes;
    /**
     * While true, getCount reports zero rows, so the whole list disappears whatever data it holds.
     */
    private boolean balanceEnough;

    public CheckoutPaymentAdapter(Context context, PaymentWrapper data, int layoutRes) {
        this.context = context;
        this.layoutRes = layoutRes;
        resetList(data);
    }

    public boolean isBalanceEnough() {
        return balanceEnough;
    }

    public CheckoutPaymentAdapter setBalanceEnough(boolean balanceEnough) {
        this.balanceEnough = balanceEnough;
        notifyDataSetChanged();
        return this;
    }

    public void setCurPm(Payment pm){
        this.pm = pm;
    }

    public Payment getPm() {
        return pm;
    }

    public void setData(PaymentWrapper payment){
        resetList(payment);
        notifyDataSetChanged();
    }

    /**
     * Reuses the same list instance, and payment must be non-null. A null group adds neither title
     * nor entries, e.g. online [A, B] with offline null gives [online title, A, B].
     */
    private void resetList(PaymentWrapper payment) {
        if(payments == null){
            payments = new ArrayList<>();
        } else {
            payments.clear();
        }
        if(payment.getOnline() != null) {
            payments.add(context.getString(R.string.co_payment_online));
            payments.addAll(payment.getOnline());
        }
        if(payment.getOffline() != null) {
            payments.add(context.getString(R.string.co_payment_on_delivery));
            payments.addAll(payment.getOffline());
        }
    }

    @Override
    public int getCount() {
        return balanceEnough || payments == null ? 0 : payments.size();
    }

    @Override
    public Object getItem(int position) {
        return payments == null ? null : payments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Maps view ids to child views so recycled rows skip findViewById.
        SparseArray<View> holder;
        if(convertView == null){
            convertView = View.inflate(context, layoutRes, null);
            holder = new SparseArray<>();
            holder.put(R.id.tvTitle, convertView.findViewById(R.id.tvTitle));
            holder.put(R.id.tvCheck, convertView.findViewById(R.id.tvCheck));
            // One listener serves every row; the clicked item comes back from the tag set at the
            // end of this method.
            convertView.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (SparseArray<View>) convertView.getTag();
        }
        TextView tvTitle = (TextView) holder.get(R.id.tvTitle);
        TextView tvCheck = (TextView) holder.get(R.id.tvCheck);
        String title;
        // Title rows hide the check mark and use plain text styling on a flat background.
        if(getItem(position) instanceof String){
            title = (String) getItem(position);
            tvCheck.setVisibility(View.GONE);
            tvTitle.setTextColor(context.getResources().getColor(R.color.c_text1));
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            convertView.setBackgroundResource(R.color.c_bg1);
        } else {
            convertView.setBackgroundResource(R.drawable.c_selector_back);
            Payment pm = (Payment) getItem(position);
            title = pm.getText();
            tvTitle.setTextColor(context.getResources().getColor(R.color.c_text2));
            tvCheck.setVisibility(View.VISIBLE);
            tvCheck.setSelected(pm.isSelect());
            // Binding also syncs this.pm, so a payment preselected in the data is the one cleared
            // on the next click.
            if(pm.isSelect()){
                this.pm = pm;
            }
        }
        tvTitle.setText(title);
        // This key is the one onClick reads to find which item the row shows.
        convertView.setTag(Integer.MAX_VALUE, getItem(position));
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Clicks on title rows do nothing.
        if(!(v.getTag(Integer.MAX_VALUE) instanceof String)) {
            Payment pm = (Payment) v.getTag(Integer.MAX_VALUE);
            pm.setSelect(true);
            // Clears the previous choice so that one Payment stays selected; clicking the same row
            // again only redraws and re-notifies.
            if (this.pm != null && this.pm != pm) {
                this.pm.setSelect(false);
            }
            this.pm = pm;
            notifyDataSetChanged();
            if(onPaymentSelectedListener != null){
                onPaymentSelectedListener.onPaymentSelected();
            }
        }
    }

    private OnPaymentSelectedListener onPaymentSelectedListener;

    public void setOnPaymentSelectedListener(OnPaymentSelectedListener onPaymentSelectedListener) {
        this.onPaymentSelectedListener = onPaymentSelectedListener;
    }

    /**
     * 监听支付方式选中
     */
    public interface OnPaymentSelectedListener{
        void onPaymentSelected();
    }
}
