package com.teltarex.www.dialog;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltarex.www.R;
import com.teltarex.www.common.CoApp;
import com.teltarex.www.common.activity.web.WebActivity;
import com.teltarex.www.common.bean.AlertCard;
import com.teltarex.www.common.bean.AlertEvent;
import com.teltarex.www.common.bean.AlertItemList;
import com.teltarex.www.common.coco.CoDialog;
import com.teltarex.www.main.adapter.HomeDialogItemAdapter;

import java.util.List;

/**
 * Shows a new-registration card with a selectable list of items. show fills a
 * HomeDialogItemAdapter with the card's items, and row taps are passed to the adapter through
 * setCheckPosition. The adapter reports the chosen product id back through onNewGuestSelectd, and
 * that id is kept in newGuestProductId. The register button opens the card event's URL, dismisses,
 * and then copies the kept id into the static CoApp.newGuestProId, so other code reads the
 * selection from there. Every dismiss first broadcasts "action_dialog_dismiss" locally.
 */
public class HomeCardDialog extends CoDialog implements View.OnClickListener, AdapterView.OnItemClickListener,HomeDialogItemAdapter.OnNewGuestSelectedListener{
    private RelativeLayout dialog_bg;
    private TextView title;
    private TextView subTitle;
    private TextView lookMore;
    private TextView register;
    private TextView close;
    private AlertCard newRegistAlert;
    private HomeDialogItemAdapter homeDialogItemAdapter;
    private List<AlertItemList> alertItemLists;
    private AlertEvent alertEvent;
    private ListView listView;
    /**
     * Stays null until the adapter reports a selection, and afterwards holds the most recent one.
     */
    private String newGuestProductId;
    private Context context;

    public HomeCardDialog(Context ct, AlertCard newRegistAlert) {
        super(ct, R.layout.dialog_home_card_layout);
        this.newRegistAlert = newRegistAlert;
        this.context = ct;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvRegister:
                if (alertEvent != null) {
                    WebActivity.with(context).url(alertEvent.getUrl()).title(alertEvent.getTitle()).go();
                }
                dismiss();
                // Runs after dismiss; if no row was ever selected, null is written.
                CoApp.newGuestProId = newGuestProductId;
                break;

            case R.id.close:
                dismiss();
                break;

        }
    }

    @Override
    protected void convertView(View v) {

        dialog_bg = (RelativeLayout) v.findViewById(R.id.dialog_bg);
        title = (TextView) v.findViewById(R.id.title);
        subTitle = (TextView) v.findViewById(R.id.sub_title);
        register = (TextView) v.findViewById(R.id.tvRegister);
        lookMore = (TextView) v.findViewById(R.id.look_more);
        close = (TextView) v.findViewById(R.id.close);
        listView = (ListView) v.findViewById(R.id.dialog_lv);

        int stdWidth = 500;    // dialog width on the reference screen
        int stdHeight = 700;  // dialog height on the reference screen
        float stdDensity = 640f;    // reference screen width

        int orgWidth = getContext().getResources().getDisplayMetrics().widthPixels;  //像素点

        int width = (int) (1f * orgWidth * stdWidth / stdDensity);
        // Height is 1.4 times the width; on a 720px-wide screen the width is 562 and the height is
        // 562*700/500 = 786.8, truncated to 786.
        int height = width * stdHeight / stdWidth;

        ViewGroup.LayoutParams lp = dialog_bg.getLayoutParams();
        lp.width = width;
        lp.height = height;
        dialog_bg.setLayoutParams(lp);

        close.setOnClickListener(this);
        register.setOnClickListener(this);
    }

    @Override
    public void show() {
        alertItemLists = newRegistAlert.getAlertItemLists();
        alertEvent = newRegistAlert.getAlertEvent();

        homeDialogItemAdapter = new HomeDialogItemAdapter(getContext(), alertItemLists);
        // Registering this dialog lets the adapter push the selected product id back into
        // newGuestProductId.
        homeDialogItemAdapter.setOnNewGuestSelectedListener(this);
        listView.setAdapter(homeDialogItemAdapter);
        // Row taps reach onItemClick, which only forwards the position to the adapter.
        listView.setOnItemClickListener(this);

        title.setText(newRegistAlert.getTitle());
        subTitle.setText(newRegistAlert.getSubTitle());

        // Without an event the register button keeps its layout text and a tap only dismisses.
        if (alertEvent != null) {
            register.setText(alertEvent.getText());
        }
        // The remind text replaces the look-more text only when it is non-empty; otherwise the
        // layout text stays.
        if (!TextUtils.isEmpty(newRegistAlert.getRemind())) {
            lookMore.setText(newRegistAlert.getRemind());
        }
        super.show();
    }

    @Override
    public void dismiss() {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action_dialog_dismiss"));
        super.dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter owns the checked state; this dialog only tells it which row was tapped.
        homeDialogItemAdapter.setCheckPosition(position);
    }

    @Override
    public void onNewGuestSelectd(String productId) {
        newGuestProductId = productId;
    }

}
