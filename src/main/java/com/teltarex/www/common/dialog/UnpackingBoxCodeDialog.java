/*
 * Dialog that shows an order's box code with a title, subtitle and service phone, all taken from
 * the order's box bean. The constructor reads the bean from the order, convertView binds the
 * views, and show copies the bean's fields into them before displaying. The close button opens the
 * bean's event URL in a web page when there is an event, then dismisses.
 */
package com.teltarex.www.common.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltarex.www.common.R;
import com.teltarex.www.common.activity.web.WebActivity;
import com.teltarex.www.common.bean.BoxBean;
import com.teltarex.www.common.bean.Order;
import com.teltarex.www.common.coco.CoDialog;

public class UnpackingBoxCodeDialog extends CoDialog implements android.view.View.OnClickListener {

    private Order order;
    private BoxBean boxBean;
    private LinearLayout content;
    private Context context;
    TextView titleTv;
    TextView boxCodeTv;
    TextView contentTv;
    TextView phoneTv;
    TextView closeTv;

    public UnpackingBoxCodeDialog(Context ct, Order order) {
        super(ct, R.layout.c_unpacking_code_dialog);
        this.context = ct;
        this.order = order;
        // The bean is read once here, so order must not be null and a later change to the order's
        // bean is not seen.
        boxBean = order.getBoxBean();

    }

    @Override
    protected void convertView(View v) {
        titleTv = (TextView) v.findViewById(R.id.title);
        boxCodeTv = (TextView) v.findViewById(R.id.box_code_tv);
        contentTv = (TextView) v.findViewById(R.id.sub_title);
        phoneTv = (TextView) v.findViewById(R.id.phone);
        closeTv = (TextView) v.findViewById(R.id.close_tv);
        content = (LinearLayout) v.findViewById(R.id.content);
        closeTv.setOnClickListener(this);
    }


    /**
     * These setters do nothing before convertView binds the views. show overwrites the same fields
     * from the bean (the close label only when there is an event), so they take effect only when
     * called after show.
     */
    public void setBoxCode(String boxCode) {
        if (boxCodeTv != null) {
            boxCodeTv.setText(boxCode);
        }
    }

    public void setTitle(String title) {
        if (titleTv != null) {
            titleTv.setText(title);
        }
    }

    public void setContent(String content) {
        if (contentTv != null) {
            contentTv.setText(content);
        }
    }

    public void setPhone(String phone) {
        if (phoneTv != null) {
            phoneTv.setText(phone);
        }
    }

    public void setClose(String close) {
        if (closeTv != null) {
            closeTv.setText(close);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_tv) {
            if (boxBean.getEvent() != null) {
                WebActivity.with(context).url(boxBean.getEvent().getUrl()).go();
            }
            dismiss();
        }
    }

    @Override
    public void show() {
        // Without a bean the dialog is not shown at all.
        if (boxBean != null) {
            titleTv.setText(boxBean.getTitle());
            boxCodeTv.setText(boxBean.getPwd());
            contentTv.setText(boxBean.getSubTitle());
            phoneTv.setText(boxBean.getCsTel());
            if (boxBean.getEvent() != null) {
                closeTv.setText(boxBean.getEvent().getText());
            }
            super.show();
        }
    }
}
