/*
 * Logout confirmation dialog that shows a message and one confirm action, and cannot be cancelled
 * by touching outside it. The constructor's message is written into the bound text view on each
 * show. A tap on the logout view is forwarded to the registered listener.
 */
package com.teltarex.www.common.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltarex.www.common.R;
import com.teltarex.www.common.coco.CoDialog;

public class LogoutConfirmDialog extends CoDialog implements View.OnClickListener {
    private TextView contentTv;
    private TextView logoutTv;
    private LinearLayout content;
    private String msg;
    public OnConfirmClickListener onConfirmClickListener;

    public LogoutConfirmDialog(Context ct, String msg) {
        super(ct, R.layout.c_logout_cofirm_dialog);
        this.msg = msg;
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void convertView(View v) {
        contentTv = (TextView) v.findViewById(R.id.content_tv);
        logoutTv = (TextView) v.findViewById(R.id.logout_tv);
        content = (LinearLayout) v.findViewById(R.id.content);
        logoutTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog does not dismiss itself here; closing it is left to the listener, and with no
        // listener the tap does nothing.
        if (v.getId() == R.id.logout_tv) {
            if (onConfirmClickListener != null) {
                onConfirmClickListener.onConfirmClick();
            }
        }
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        this.onConfirmClickListener = listener;
    }

    @Override
    public void show() {
        contentTv.setText(msg);
        super.show();
    }

    public interface OnConfirmClickListener {
        void onConfirmClick();
    }
}
