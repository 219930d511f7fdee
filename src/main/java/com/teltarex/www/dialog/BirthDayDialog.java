/*
 * Shows a birthday alert popup built from an AlertCard. convertView binds the layout's views,
 * sizes the background to the screen and wires the two clickable views. show copies the card's
 * title, subtitle, amount and button text into those views before displaying, so those views must
 * already be bound when show runs. The button opens the card event's URL and title in WebActivity,
 * and both it and close end in dismiss, which broadcasts "action_dialog_dismiss" locally before
 * closing.
 */
package com.teltarex.www.dialog;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltarex.www.R;
import com.teltarex.www.common.CoApp;
import com.teltarex.www.common.activity.web.WebActivity;
import com.teltarex.www.common.bean.AlertCard;
import com.teltarex.www.common.bean.AlertEvent;
import com.teltarex.www.common.coco.CoDialog;

public class BirthDayDialog extends CoDialog implements View.OnClickListener {

    private LinearLayout dialog_bg;
    private TextView title;
    private TextView subTitle;
    private TextView amount;
    private TextView btn;
    private TextView close;
    private AlertCard birthAlert;
    private AlertEvent alertEvent;

    private Context context;

    public BirthDayDialog(Context ct, AlertCard birthAlert) {
        super(ct, R.layout.home_dialog_birth_layout);
        this.birthAlert = birthAlert;
        this.context = ct;
    }

    @Override
    protected void convertView(View v) {

        dialog_bg = (LinearLayout) v.findViewById(R.id.dialog_bg);
        title = (TextView) v.findViewById(R.id.title);
        subTitle = (TextView) v.findViewById(R.id.sub_title);
        amount = (TextView) v.findViewById(R.id.amount);
        btn = (TextView) v.findViewById(R.id.btn_text);
        close = (TextView) v.findViewById(R.id.close);

        int stdWidth = 500;    // dialog width on the reference screen
        int stdHeight = 700;  // dialog height on the reference screen
        float stdDensity = 640f;    // reference screen width

        int orgWidth = getContext().getResources().getDisplayMetrics().widthPixels;  //像素点	

        // Width scales with the screen at 500/640 and height keeps a 700:500 ratio; on a
        // 1080px-wide screen, 1080*500/640 = 843.75 truncates to 843, and 843*700/500 = 1180.2
        // truncates to 1180.
        int width = (int) (1f * orgWidth * stdWidth / stdDensity);
        int height = width * stdHeight / stdWidth;

        ViewGroup.LayoutParams lp = dialog_bg.getLayoutParams();
        lp.width = width;
        lp.height = height;
        dialog_bg.setLayoutParams(lp);

        close.setOnClickListener(this);
        btn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                break;

            case R.id.btn_text:
                // alertEvent is only filled in by show, so with no event the button just closes
                // the popup.
                if (alertEvent != null){
                    WebActivity.with(context).url(alertEvent.getUrl()).title(alertEvent.getTitle()).go();
                }
                dismiss();
                break;

            default:
                break;
        }
    }

    @Override
    public void show() {

        alertEvent = birthAlert.getAlertEvent();
        if (alertEvent != null) {
            // When the card has no event the button keeps whatever text the layout gives it.
            btn.setText(birthAlert.getAlertEvent().getText());
        }

        // Any language other than "zh" gets an 18 title size; "zh" gets 20.
        if (!CoApp.getCoApp().getLanguage().equals("zh")) { //多语言
            title.setTextSize(18);
        } else {
            title.setTextSize(20);
        }

        title.setText(birthAlert.getTitle());
        subTitle.setText(birthAlert.getSubTitle());
        amount.setText(birthAlert.getAmount());

        super.show();
    }

    @Override
    public void dismiss() {
        // The broadcast is sent before the base dismiss, on every close path.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action_dialog_dismiss"));
        super.dismiss();
    }

}
