/*
 * Informational dialog showing a down order's title and a close button whose label can come from
 * the order's event. convertView binds the views, show fills them from the order, and the close
 * button only dismisses.
 */
package com.teltarex.www.common.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.teltarex.www.common.R;
import com.teltarex.www.common.bean.DownOrder;
import com.teltarex.www.common.coco.CoDialog;

public class DownOrderInfoDialog extends CoDialog implements View.OnClickListener{
    private DownOrder mDownOrder;
    private TextView titleTv;
    private TextView closeTv;

    public DownOrderInfoDialog(Context ct, DownOrder downOrder) {
        super(ct, R.layout.c_downorder_dialog);
        this.mDownOrder = downOrder;
    }

    @Override
    protected void convertView(View v) {
        titleTv = (TextView) v.findViewById(R.id.title);
        closeTv = (TextView) v.findViewById(R.id.close_tv);
        closeTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_tv){
            dismiss();
        }
    }

    @Override
    public void show() {
        // With no order the dialog is never shown, and the close label keeps its layout text when
        // the order has no event.
        if (mDownOrder != null){
            titleTv.setText(mDownOrder.getTitle());
            if (mDownOrder.getEvent() != null){
                closeTv.setText(mDownOrder.getEvent().getText());
            }
            super.show();
        }
    }
}
