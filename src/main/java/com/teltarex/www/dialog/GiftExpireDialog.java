/*
 * Shows a popup listing a card's expiring gift items. convertView binds the views and sizes the
 * background as a square scaled to the screen width. show builds a fresh GiftExpireItemAdapter
 * from the card's item list, fills the title, subtitle and button text, then displays. The button
 * opens the card event's URL in WebActivity when an event exists, and both the button and close go
 * through dismiss, which broadcasts "action_dialog_dismiss" locally first.
 */
package com.teltarex.www.dialog;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.teltarex.www.R;
import com.teltarex.www.common.CoApp;
import com.teltarex.www.common.activity.web.WebActivity;
import com.teltarex.www.common.bean.AlertCard;
import com.teltarex.www.common.bean.AlertEvent;
import com.teltarex.www.common.bean.AlertItemList;
import com.teltarex.www.common.coco.CoDialog;
import com.teltarex.www.main.adapter.GiftExpireItemAdapter;

import java.util.List;

public class GiftExpireDialog extends CoDialog implements View.OnClickListener {
    private FrameLayout dialog_bg;
    private TextView title;
    private TextView subTitle;
    private TextView btn;
    private TextView close;
    private AlertCard expireGiftAlert;
    private GiftExpireItemAdapter homeDialogItemAdapter;
    private List<AlertItemList> alertItemLists;
    private AlertEvent alertEvent;
    private ListView listView;

    private Context context;

    public GiftExpireDialog(Context ct, AlertCard expireGiftAlert) {
        super(ct, R.layout.dialog_gift_expire_layout);
        this.expireGiftAlert = expireGiftAlert;
        this.context = ct;
    }

    @Override
    protected void convertView(View v) {

        dialog_bg = (FrameLayout) v.findViewById(R.id.dialog_bg);
        title = (TextView) v.findViewById(R.id.title);
        subTitle = (TextView) v.findViewById(R.id.sub_title);
        btn = (TextView) v.findViewById(R.id.tvRegister);
        close = (TextView) v.findViewById(R.id.close);
        listView = (ListView) v.findViewById(R.id.dialog_lv);

        int stdWidth = 500;    // dialog width on the reference screen
        // stdHeight equals stdWidth, so the computed height always equals the width.
        int stdHeight = 500;  // dialog height on the reference screen
        float stdDensity = 640f;    // reference screen width

        int orgWidth = getContext().getResources().getDisplayMetrics().widthPixels;  //像素点

        // On a 720px-wide screen, 720*500/640 = 562.5 truncates to 562, and the height is
        // 562*500/500 = 562.
        int width = (int) (1f * orgWidth * stdWidth / stdDensity);
        int height = width * stdHeight / stdWidth;

        ViewGroup.LayoutParams lp = dialog_bg.getLayoutParams();
        lp.width = width;
        lp.height = height;
        dialog_bg.setLayoutParams(lp);

        btn.setOnClickListener(this);
        close.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvRegister:
                // alertEvent is null until show has read it from the card; then the button only
                // dismisses.
                if (alertEvent != null) {
                    WebActivity.with(context).url(alertEvent.getUrl()).title(alertEvent.getTitle()).go();
                }
                dismiss();
                break;

            case R.id.close:
                dismiss();
                break;

        }
    }

    @Override
    public void show() {
        // Both values are re-read from the card on every show, so showing again rebuilds the list
        // from the card's current data.
        alertItemLists = expireGiftAlert.getAlertItemLists();
        alertEvent = expireGiftAlert.getAlertEvent();

        // A new adapter replaces any previous one on each show.
        homeDialogItemAdapter = new GiftExpireItemAdapter(getContext(), alertItemLists);
        listView.setAdapter(homeDialogItemAdapter);

        // Non-"zh" languages get an 18 title size; "zh" gets 25.
        if (!CoApp.getCoApp().getLanguage().equals("zh")) { //多语言
            title.setTextSize(18);
        } else {
            title.setTextSize(25);
        }

        title.setText(expireGiftAlert.getTitle());
        subTitle.setText(expireGiftAlert.getSubTitle());

        // Without an event the button keeps its layout text.
        if (alertEvent != null) {
            btn.setText(alertEvent.getText());
        }

        super.show();
    }

    @Override
    public void dismiss() {
        // Listeners get the local broadcast before the base dismiss runs.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action_dialog_dismiss"));
        super.dismiss();
    }

}
