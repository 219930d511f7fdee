/*
 * Shows a list of information rows and handles logout, sending an email and checking for updates.
 * Each row holds a string resource id, shows that string, and on click maps the id to a web page
 * template, a route or an action. Web page templates carry a %s that is filled with the app's
 * language before WebActivity opens the page, titled with the row's text. Every row click is also
 * logged to analytics. Logout and the update check run through NetUtil; logout disables the tapped
 * view and shows progress until its request completes.
 */
package com.teltarex.www.me.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.teltarex.www.common.CoApp;
import com.teltarex.www.common.activity.web.WebActivity;
import com.teltarex.www.common.adapter.CoAdapter;
import com.teltarex.www.common.bean.Data;
import com.teltarex.www.common.bean.Result;
import com.teltarex.www.common.bean.Update;
import com.teltarex.www.common.coco.CoActivity;
import com.teltarex.www.common.function.Function;
import com.teltarex.www.common.http.ApiService;
import com.teltarex.www.common.http.NetUtil;
import com.teltarex.www.common.receiver.LoginReceiver;
import com.teltarex.www.common.util.AppUtil;
import com.teltarex.www.common.util.GoogleAnalyticsUtil;
import com.teltarex.www.me.R;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多
 */
@Route(path = "/me/more")
public class MoreActivity extends CoActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private ListView lvMore;
    /**
     * String resource ids, one per row, in display order. Each id is both the row's label and the
     * key that onItemClick and convertView branch on.
     */
    private List<Integer> items;
    private CoAdapter<Integer> adapter;

    @Override
    public String getPageName() {
        return "了解更多";
    }

    @Override
    protected int getLayout() {
        return R.layout.me_act_more;
    }

    @Override
    protected void dataInitializes(Bundle savedInstanceState) {
        // Six rows are built here on every creation, so the list needs no saved state.
        items = new ArrayList<>();
        items.add(R.string.me_delivery_range);
        items.add(R.string.me_payment);
        items.add(R.string.me_after_service);
        items.add(R.string.me_service_terms);
        items.add(R.string.me_service_rules);
        items.add(R.string.me_about_us);
    }

    @Override
    protected void viewsInitializes() {
        setBack(R.id.back);
        setTitle(R.id.tvTitle, R.string.me_about_more);

        lvMore = (ListView) getView(R.id.lvMore);
        adapter = new CoAdapter<Integer>(this, items, R.layout.me_item_more) {
            @Override
            protected void convertView(ViewHolder holder, Integer resId) {
                String text;
                // The version row formats its string with the app version from AppUtil; every
                // other row shows its plain string.
                if (resId == R.string.me_version) {
                    text = getString(R.string.me_version, AppUtil.getVersion(context));
                } else {
                    text = getString(resId);
                }
                holder.setText(R.id.tvItemName, text);
                // The arrow is visible only on the manage-account row.
                holder.getView(R.id.arrow).setVisibility(resId != R.string.me_manage_account ? View.GONE : View.VISIBLE);
            }
        };
        lvMore.setAdapter(adapter);
    }

    @Override
    protected void bindEvent() {
        lvMore.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stays null for rows that navigate or act directly, so only rows with a page template
        // reach the WebActivity call below.
        String url = null;
        int i = adapter.getItem(position);
        if (i == R.string.me_manage_account) {
            ARouter.getInstance().build("/me/account/manage").navigation();
        } else if (i == R.string.me_delivery_range) {
            url = "https://m.shop.example/%s/store/pureText.html?type=deliveryRange";
        } else if (i == R.string.me_payment) {
            url = "https://m.shop.example/%s/store/pureText.html?type=helpPay";
        } else if (i == R.string.me_after_service) {
            url = "https://m.shop.example/%s/store/pureText.html?type=returnPolicy";
        } else if (i == R.string.me_service_terms) {
            url = "https://m.shop.example/%s/store/pureText.html?type=serviceTerms";
        } else if (i == R.string.me_feedback) {
            startActivity(new Intent(this, FeedbackActivity.class));
        } else if (i == R.string.me_version) {
            checkUpdate();
        } else if (i == R.string.me_about_us) {
            url = "https://m.shop.example/index.php/%s/store/information?information_id=3319";
        } else if (i == R.string.me_service_rules) {
            url = "https://m.shop.example/index.php/%s/store/information?information_id=3483";
        }

        if (url != null) {
            // String.format replaces the %s in the template with CoApp's language, and the page
            // title is the clicked row's string.
            WebActivity.with(this).url(String.format(url, CoApp.getCoApp().getLanguage())).hideCartAndShowBtn().title(getString(adapter.getItem(position))).go();
        }
        // Logged for every row click after its branch has run, with the row's text in the label.
        GoogleAnalyticsUtil.getInstance().eventStatistics("了解更多", "click", "点击" + getString(i), this);
    }

    @Override
    public void onClick(final View v) {
        if (R.id.tvSendEmail == v.getId()) {
            // ACTION_SENDTO with a mailto: URI is answered by email apps, and the address comes
            // from the me_cs_email string.
            Intent data = new Intent(Intent.ACTION_SENDTO);
            data.setData(Uri.parse("mailto:" + getString(R.string.me_cs_email)));
            // startActivity throws ActivityNotFoundException when no app can handle the intent;
            // catching it keeps the tap from crashing the screen.
            try {
                startActivity(data);
            } catch (ActivityNotFoundException e) {
                // No email app is installed, so there is nothing to open.
            }
        } else if (R.id.tvLogout == v.getId()) {
            // Logout runs only after the user confirms. The tapped view is passed on so it can be
            // disabled while the request is pending.
            showDialog(getString(R.string.me_logout), new Function<DialogInterface, Boolean>() {
                @Override
                public Boolean apply(DialogInterface dialogInterface) {
                    logout(v);
                    return false;
                }
            });
        }
    }

    private void logout(final View v) {
        NetUtil.newInstance().execute(
                new io.reactivex.functions.Function<ApiService, Observable<Result<Data>>>() {
                    @Override
                    public Observable<Result<Data>> apply(ApiService apiService) throws Exception {
                        return apiService.logout();
                    }
                },
                new NetUtil.Callback<Data>() {
                    @Override
                    public void onSuccess(Data data) {
                        super.onSuccess(data);
                        // On success the analytics profile is signed off, a login-change broadcast
                        // is sent, and the main route opens with page set to 4.
                        MobclickAgent.onProfileSignOff();
                        LoginReceiver.sendLoginChange(MoreActivity.this);
                        ARouter.getInstance().build("/app/main").withInt("page", 4).navigation();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Re-enabled in onCompleted, so the view is blocked only while the request
                        // is pending.
                        v.setEnabled(true);
                        hideProgress();
                    }
                }
        );
        // Disabled right after the request is queued, so repeat taps cannot start a second logout.
        v.setEnabled(false);
        showProgress();
    }

    private void checkUpdate() {
        NetUtil.newInstance().execute(
                new io.reactivex.functions.Function<ApiService, Observable<Result<Update>>>() {
                    @Override
                    public Observable<Result<Update>> apply(ApiService apiService) throws Exception {
                        return apiService.update();
                    }
                },
                new NetUtil.Callback<Update>() {
                    @Override
                    public void onSuccess(final Update update) {
                        super.onSuccess(update);
                        // An update with an empty url only shows its message. Otherwise,
                        // confirming the dialog opens the url with ACTION_VIEW.
                        if (TextUtils.isEmpty(update.getUrl())) {
                            showDialog(update.getMsg());
                        } else {
                            showDialog(update.getMsg(), new Function<DialogInterface, Boolean>() {
                                @Override
                                public Boolean apply(DialogInterface dialogInterface) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    Uri content_url = Uri.parse(update.getUrl());
                                    intent.setData(content_url);
                                    startActivity(intent);
                                    return false;
                                }
                            });
                        }
                    }
                });
    }
}
