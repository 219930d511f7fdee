/*
 * Runs the account-closure request screen, and the server's reply decides what the screen shows.
 * On start it calls the close-account endpoint with all three arguments "0", and updateView fills
 * the rules list and the reason picker or switches to the submitted state. Pressing the submit
 * label sends type "1" with the picked reasons and the typed suggestion, but only when the terms
 * checkbox is ticked. Every reply goes back through updateView. closeAgreeUrl, taken from each
 * reply, is what the terms link opens.
 */
package com.teltarex.www.me.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltarex.www.common.activity.web.WebActivity;
import com.teltarex.www.common.bean.LogoutBean;
import com.teltarex.www.common.bean.Result;
import com.teltarex.www.common.coco.CoActivity;
import com.teltarex.www.common.dialog.LogoutConfirmDialog;
import com.teltarex.www.common.http.ApiService;
import com.teltarex.www.common.http.NetUtil;
import com.teltarex.www.common.util.UT;
import com.teltarex.www.common.widget.MultiSelectionView;
import com.teltarex.www.common.widget.RightListView;
import com.teltarex.www.me.R;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class LogoutAccountActivity extends  CoActivity implements View.OnClickListener{
    private TextView logoutAccountTv;
    private LinearLayout content;
    private TextView suggestTv;
    private  RightListView rightListLl;
    private  MultiSelectionView multiSelectionView;
    private  TextView logoutTermTv;
    private CheckBox cbAcceptLogoutTerms;
    private    RelativeLayout checkLogoutRl;
    /**
     * Stays null until the first reply arrives, which is why the terms click checks it before
     * opening a page.
     */
    private  String closeAgreeUrl;
    @Override
    protected int getLayout() {
        return R.layout.activity_logout_account;
    }

    @Override
    protected void viewsInitializes() {
        setBack(R.id.back);
        setTitle(R.id.tvTitle, R.string.me_logout_title);
        rightListLl = getView(R.id.right_list_ll);
        multiSelectionView = getView(R.id.multiselectionvew);
        logoutAccountTv = getView(R.id.logout_account_tv);
        content = getView(R.id.content);
        suggestTv  = getView(R.id.suggest_tv);
        logoutTermTv  = getView(R.id.tvServiceTerms);
        cbAcceptLogoutTerms  = getView(R.id.cbAcceptLogoutTerms);
       checkLogoutRl =  getView(R.id.check_logout_rl);
       // Html.fromHtml turns the markup in the notice string into styled text, so the label can
       // show emphasis or a link-like look.
       logoutTermTv.setText(Html.fromHtml(getString(R.string.me_agree_notice)));
    }

    @Override
    protected void bindEvent() {
        logoutAccountTv.setOnClickListener(this);
        logoutTermTv.setOnClickListener(this);
    }

    @Override
    protected void afterInitializes( @Nullable Bundle savedInstanceState ) {
        super.afterInitializes(savedInstanceState);
        // The first request, with every argument "0", loads the current closure state without
        // choices; no click can submit before this reply has set up the views.
        logoutAccount("0" ,"0","0");
    }



    private void logoutAccount( final String type, final String reason,final String suggest){
        NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<LogoutBean>>>() {
            @Override
            public Observable<Result<LogoutBean>> apply(ApiService apiService) throws Exception {
                return apiService.applyCloseAccount(type, reason, suggest);
            }
        }, new NetUtil.Callback<LogoutBean>() {
            @Override
            public void onSuccess(LogoutBean data) {
             updateView(data);
            }
            @Override
            public void onCompleted() {
            }
        });
    }


    /**
     * Chooses between the submitted and not-submitted layouts from has_apply. For "1" with a
     * message, the layout only changes after the user confirms the dialog; with no message, it
     * changes at once.
     */
    private void updateView( LogoutBean update ) {
        if (update.getHas_apply().equals("1")) {
            if (update.getMessage() != null) {
                showConfimDialog(update.getMessage());
            } else {
                showConfirmLayout();
            }
                // The rules list is filled in both branches, but the reason picker is only filled
                // when no application exists, so it stays empty once one has been made.
                rightListLl.setData(update.getCloseRuleBeans());
            } else {
                rightListLl.setData(update.getCloseRuleBeans());
                multiSelectionView.setData(update.getCloseReasonBeans());
            }
            closeAgreeUrl = update.getCloseAgreeUrl();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.logout_account_tv) {
            if (checkLogoutTermIsRead()) {
                // Sends type "1" with the picker's selected value and the suggestion text; the
                // reply goes through updateView, so an accepted request moves the screen to the
                // submitted layout.
                logoutAccount("1", multiSelectionView.getCheckValue(), suggestTv.getText().toString());
            } else {
                UT.showToast(this, getResources().getString(R.string.me_need_check));
            }
        }  else  if (v.getId() == R.id.tvServiceTerms) {
            // Ignores taps on the terms label until a reply has supplied the agreement URL.
            if (closeAgreeUrl!= null)
            WebActivity.with(this).title(getString(R.string.me_logout_notice)).hideCartAndShowBtn().url(closeAgreeUrl).go();
        }
    }

    private boolean checkLogoutTermIsRead( ) {
        return cbAcceptLogoutTerms.isChecked();
    }

    private void logoutAccount(){

    }

    /**
     * The confirm listener is set after show(), and the dialog closes itself only after the
     * submitted layout is in place.
     */
    private void showConfimDialog( String message ) {
     final   LogoutConfirmDialog  logoutConfirmDialog = new LogoutConfirmDialog(this, message);
        logoutConfirmDialog.show();
        logoutConfirmDialog.setOnConfirmClickListener(new LogoutConfirmDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick() {
                showConfirmLayout();
                logoutConfirmDialog.dismiss();
            }
        });
    }

    /**
     * Hides the reason content and the checkbox row, then turns the submit label into a disabled,
     * left-aligned status text, so this screen can't send a second request.
     */
    private void showConfirmLayout() {
        content.setVisibility(View.GONE);
        logoutAccountTv.setEnabled(false);
        logoutAccountTv.setTextColor(getResources().getColor(R.color.white));
        logoutAccountTv.setText(getResources().getString(R.string.me_commited_logout));
        logoutAccountTv.setGravity(Gravity.LEFT);
        checkLogoutRl.setVisibility(View.GONE);
    }


}
