/*
 * Runs the settings screen: each row's click is routed by view id in onClick to a screen, a dialog
 * or a request, and most branches also log an analytics event. The logout button's visibility
 * follows login state, first from CoApp and then from a login broadcast whose receiver is
 * registered in afterInitializes and unregistered in onDestroy. The notification switch is kept in
 * step with the server through switchNotify and updateSwitchView. Cache size is measured on entry
 * and measured again after clearing, and the two FileManager callbacks share the cacheSize field.
 */
package com.teltarex.www.me.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.teltarex.www.common.CoApp;
import com.teltarex.www.common.bean.Data;
import com.teltarex.www.common.bean.NotifyBean;
import com.teltarex.www.common.bean.Result;
import com.teltarex.www.common.bean.Update;
import com.teltarex.www.common.coco.CoActivity;
import com.teltarex.www.common.function.Consumer;
import com.teltarex.www.common.http.ApiService;
import com.teltarex.www.common.http.NetUtil;
import com.teltarex.www.common.receiver.LoginReceiver;
import com.teltarex.www.common.util.AppUtil;
import com.teltarex.www.common.util.DeviceUtil;
import com.teltarex.www.common.util.FileManager;
import com.teltarex.www.common.util.GoogleAnalyticsUtil;
import com.teltarex.www.common.widget.SwitchButton;
import com.teltarex.www.me.R;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

@Route(path = "/me/account/manage")
public class ManageAccountActivity extends CoActivity  implements View.OnClickListener{
    /**
     * Kept as a field so onDestroy unregisters the same instance that afterInitializes registered.
     */
    private LoginReceiver loginReceiver;

    private LinearLayout baseLl;
    private LinearLayout bindPhoneLl;
    private LinearLayout bindEmailLl;
    private LinearLayout changePwdLl;
    private LinearLayout messageSetLl;
    private LinearLayout feedbackLl;
    private LinearLayout clearCacheLl;
    private LinearLayout versionLl;
    private LinearLayout learnMoreLl;
    private LinearLayout logoutAccountLl;
    private View logout;

    /**
     * Written by the size-reading callback in calcCacheSize and read by the callback that shows
     * it, so it holds the text from the latest measurement.
     */
    private String cacheSize;
    private TextView versionTv, cacheTv;
    private SwitchButton switchNotifyBtn;

    @Override
    public String getPageName() {
        return "设置中心";
    }

    @Override
    protected int getLayout() {
        return R.layout.me_act_manage_account;
    }

    @Override
    protected void dataInitializes( Bundle savedInstanceState ) {

    }

    @Override
    protected void viewsInitializes() {
        setBack(R.id.back);
        setTitle(R.id.tvTitle, R.string.me_manage_account);
        baseLl = getView(R.id.base_info_layout);
        bindPhoneLl = getView(R.id.bind_phone_layout);
        bindEmailLl = getView(R.id.bind_email_layout);
        changePwdLl = getView(R.id.change_password_layout);
        messageSetLl = getView(R.id.message_setting_layout);
        feedbackLl = getView(R.id.feedback_layout);
        clearCacheLl = getView(R.id.clear_cache_layout);
        versionLl = getView(R.id.version_layout);
        learnMoreLl = getView(R.id.learn_more_layout);
        versionTv = getView(R.id.version_tv);
        cacheTv = getView(R.id.cache_tv);
        logoutAccountLl = getView(R.id.logout_user_layout);
        switchNotifyBtn = getView(R.id.switchbtn);

        // Fills the version label from the installed app version, using the same format string as
        // the analytics label for the version row.
        versionTv.setText(getString(R.string.me_version, AppUtil.getVersion(this)));

        // Measures the cache as soon as the views exist, so the size label is filled without any
        // user action.
        calcCacheSize();

        logout = getView(R.id.tvLogout);

        // Sets the first visibility from the app's login flag; later changes arrive only through
        // the login broadcast handled in afterInitializes.
        if (CoApp.getCoApp().isLogin()) {
            logout.setVisibility(View.VISIBLE);
        } else {
            logout.setVisibility(View.GONE);
        }

    }

    @Override
    protected void bindEvent() {
        // Uses logout, which viewsInitializes assigned; if this ran first, setting the listener
        // would fail on a null reference.
        getView(R.id.tvSendEmail).setOnClickListener(this);
        logout.setOnClickListener(this);
        baseLl.setOnClickListener(this);
        bindPhoneLl.setOnClickListener(this);
        bindEmailLl.setOnClickListener(this);
        changePwdLl.setOnClickListener(this);
        messageSetLl.setOnClickListener(this);
        feedbackLl.setOnClickListener(this);
        clearCacheLl.setOnClickListener(this);
        versionLl.setOnClickListener(this);
        learnMoreLl.setOnClickListener(this);
        logoutAccountLl.setOnClickListener(this);
        // A user toggle sends the new state with type "1", so updateSwitchView shows a toast,
        // unlike the silent check sent at start.
        switchNotifyBtn.setStateChangedListener(new SwitchButton.StateChangedListener() {
             @Override
             public void toggleToOn( View view ) {
                 switchNotify("1", "1");
             }

             @Override
             public void toggleToOff( View view ) {
                   switchNotify("0", "1");
             }
         });
    }

    @Override
    protected void afterInitializes( @Nullable Bundle savedInstanceState ) {
        // Mirrors each login change onto the logout button, including the broadcast this screen
        // sends itself after a successful logout.
        loginReceiver = new LoginReceiver(new LoginReceiver.LoginEvent() {
            @Override
            public void onLogin(boolean login) {
                if (login) {
                    logout.setVisibility(View.VISIBLE);
                } else {
                    logout.setVisibility(View.GONE);
                }
            }
        });
        IntentFilter filter = new IntentFilter("com.teltarex.www.event.login");
        // Registration here pairs with the unregister in onDestroy; dropping either side leaks the
        // receiver or makes unregisterReceiver throw.
        registerReceiver(loginReceiver, filter);
        // Type "0" asks for the current state without a toast; the reply only moves the switch to
        // match the server.
        switchNotify("1","0");
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the base teardown, so no login broadcast reaches a screen that is
        // being destroyed.
        unregisterReceiver(loginReceiver);
        super.onDestroy();
    }

    /**
     * Asks the server for update info and shows its message in a dialog; the confirm action gets
     * an open-link step only when the reply carries a URL.
     */
    private void checkUpdate() {
        NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<Update>>>() {
            @Override
            public Observable<Result<Update>> apply(ApiService apiService) throws Exception {
                return apiService.update();
            }
        }, new NetUtil.Callback<Update>() {
            @Override
            public void onSuccess(final Update update) {
                super.onSuccess(update);
                // An empty or null URL means there is nothing to open, so a plain message dialog
                // is shown.
                if (TextUtils.isEmpty(update.getUrl())) {
                    showDialog(update.getMsg());
                } else {
                    showDialog(update.getMsg(), new com.teltarex.www.common.function.Function<DialogInterface, Boolean>() {
                        @Override
                        public Boolean apply(DialogInterface dialogInterface) {
                            // ACTION_VIEW with the parsed URL hands the link to whatever app on
                            // the device handles it, usually a browser.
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

    /**
     * Deletes everything in the app cache directory, then runs calcCacheSize again so the label
     * shows the new, smaller size.
     */
    private void cleanCache() {
        FileManager.check(this, new Consumer<FileManager>() {
            @Override
            public void accept(@NonNull FileManager fileManager) {
                fileManager.deleteAllFiles(FileManager.getCache(ManageAccountActivity.this));
            }
        }, new Runnable() {
            @Override
            public void run() {
                calcCacheSize();
            }
        });
    }

    /**
     * The first callback computes and formats the cache directory size into cacheSize, and the
     * second writes it to the label; the label code relies on running after the measuring code.
     */
    private void calcCacheSize() {
        FileManager.check(this, new Consumer<FileManager>() {
            @Override
            public void accept(@NonNull FileManager fileManager) {
                cacheSize = fileManager.FormatFileSize(fileManager.getFileSize(FileManager.getCache(ManageAccountActivity.this)));
            }
        }, new Runnable() {
            @Override
            public void run() {
                cacheTv.setText(cacheSize);
            }
        });
    }

    private class Item {
        int name;
        String text;
        boolean showArrow;
        boolean showSwitchbtn;
        boolean isOpened;

        Item( int name, String text, boolean showArrow, boolean showSwitchbtn ) {
            this.name = name;
            this.text = text;
            this.showArrow = showArrow;
            this.showSwitchbtn = showSwitchbtn;
        }

        public boolean isOpened() {
            return isOpened;
        }

        public void setOpened( boolean opened ) {
            isOpened = opened;
        }
    }

    /**
     * Sends the logout request and locks the tapped view while it is pending; onCompleted unlocks
     * it whether or not the request succeeds.
     */
    private void logout( final View v, Item item ) {
        NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<Data>>>() {
            @Override
            public Observable<Result<Data>> apply(ApiService apiService) throws Exception {
                return apiService.logout();
            }
        }, new NetUtil.Callback<Data>() {
            @Override
            public void onSuccess(Data data) {
                super.onSuccess(data);

                // Ends the signed-in profile for the Umeng analytics SDK before the app's own
                // login state is broadcast.
                MobclickAgent.onProfileSignOff();
                // The broadcast reaches this screen's receiver too, which hides the logout button.
                LoginReceiver.sendLoginChange(ManageAccountActivity.this);
                // Goes to the main route with page 4 selected once logout has succeeded.
                ARouter.getInstance()
                        .build("/app/main")
                        .withInt("page", 4)
                        .navigation();
                // Clears the app-wide guest id so no value from the old session stays behind.
                CoApp.newGuestProId = "";
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                v.setEnabled(true);
                hideProgress();
            }
        });

        // Runs right after the request is started; onCompleted reverses both steps, which stops
        // repeated taps while the call is pending.
        v.setEnabled(false);
        showProgress();
    }

    /**
     * Compares the view id against each row in turn, and only the first match runs, so each tap
     * takes one branch at most.
     */
    @Override
    public void onClick(final View v) {

        if (R.id.tvSendEmail == v.getId()) {
            Intent data = new Intent(Intent.ACTION_SENDTO);
            // A mailto URI with ACTION_SENDTO opens an email app addressed to the support address
            // from the string resource.
            data.setData(Uri.parse("mailto:" + getString(R.string.me_cs_email)));
            startActivity(data);
            GoogleAnalyticsUtil.getInstance().eventStatistics("设置", "click", "点击邮箱", this);
        } else if (R.id.tvLogout == v.getId()) {
            // Logout only starts from the dialog's confirm action; the analytics event below is
            // logged on the tap itself, even if the dialog is cancelled.
            showDialog(getString(R.string.me_logout), new com.teltarex.www.common.function.Function<DialogInterface, Boolean>() {
                @Override
                public Boolean apply(DialogInterface dialogInterface) {
                    logout(v, null);
                    return false;
                }
            });
            GoogleAnalyticsUtil.getInstance().eventStatistics("设置", "click", "点击退出登录", this);
        } else if (R.id.base_info_layout == v.getId()) {
            // The checkLogin extra is passed to the profile, phone, email and password routes, but
            // not to the more page.
            ARouter.getInstance()
                    .build("/me/user/info")
                    .withBoolean("checkLogin", true)
                    .navigation();
            GoogleAnalyticsUtil.getInstance().eventStatistics("设置", "click", "点击" + getString(R.string.me_basic_info), this);

        } else if (R.id.bind_phone_layout == v.getId()) {
            ARouter.getInstance()
                    .build("/me/phone/bind")
                    .withBoolean("checkLogin", true)
                    .navigation();
            GoogleAnalyticsUtil.getInstance().eventStatistics("设置", "click", "点击" + getString(R.string.me_bind_phone), this);
        } else if (R.id.bind_email_layout == v.getId()) {
            ARouter.getInstance()
                    .build("/me/email/bind")
                    .withBoolean("checkLogin", true)
                    .navigation();
            GoogleAnalyticsUtil.getInstance().eventStatistics("设置", "click", "点击" + getString(R.string.me_bind_email), this);
        } else if (R.id.change_password_layout == v.getId()) {
            ARouter.getInstance()
                    .build("/me/password/change")
                    .withBoolean("checkLogin", true)
                    .navigation();
            GoogleAnalyticsUtil.getInstance().eventStatistics("设置", "click", "点击" + getString(R.string.me_change_password), this);
        } else if (R.id.clear_cache_layout == v.getId()) {
            // Cache clearing waits for confirmation, as logout does.
            showDialog(getString(R.string.me_clean_cache), new com.teltarex.www.common.function.Function<DialogInterface, Boolean>() {
                @Override
                public Boolean apply(DialogInterface dialogInterface) {
                    cleanCache();
                    return false;
                }
            });
            GoogleAnalyticsUtil.getInstance().eventStatistics("设置", "click", "点击" + getString(R.string.me_clean_cache), this);
        } else if (R.id.learn_more_layout == v.getId()) {
            ARouter.getInstance()
                    .build("/me/more")
                    .navigation();
            GoogleAnalyticsUtil.getInstance().eventStatistics("设置", "click", "点击" + getString(R.string.me_about_more), this);
        } else if (R.id.feedback_layout == v.getId()) {
            GoogleAnalyticsUtil.getInstance().eventStatistics("设置", "click", "点击" + getString(R.string.me_feedback), this);
            startActivity(new Intent(this, FeedbackActivity.class));
        } else if (R.id.version_layout == v.getId()) {
            GoogleAnalyticsUtil.getInstance().eventStatistics("设置", "click", "点击" + getString(R.string.me_version, AppUtil.getVersion(this)), this);
            // Each tap on the version row sends a fresh update check.
            checkUpdate();
        } else if (R.id.logout_user_layout == v.getId()) {
            // Opens the closure screen with a plain Intent rather than a route.
            startActivity(new Intent(this, LogoutAccountActivity.class));
        }
    }

    /**
     * Sends the wanted notification state for this device and install channel; type is passed
     * through to updateSwitchView to decide whether a toast is shown.
     */
    public void switchNotify( final String status, final String type ) {

        NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<NotifyBean>>>() {
            @Override
            public Observable<Result<NotifyBean>> apply(ApiService apiService) throws Exception {
                return apiService.notifySwitch(DeviceUtil.getDeviceUUID(ManageAccountActivity.this), AppUtil.getChannel(ManageAccountActivity.this), status, type);
            }
        }, new NetUtil.Callback<NotifyBean>() {

            @Override
            public void onSuccess( NotifyBean data ) {
                super.onSuccess(data);

                updateSwitchView(data, type);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();

            }
        });
    }

    /**
     * Moves the switch to the state the server returned, not the one that was asked for. For
     * example, a toggle off sends ("0","1"); a reply of "0" shows the off toast and leaves the
     * already-off switch alone, while a reply of "1" shows the on toast and turns it back on.
     */
    private void updateSwitchView( NotifyBean data, String type ) {
        if (data != null) {
            if (data.getNotifySwitch().equals("1")) {
                if (type.equals("1"))
                    Toast.makeText(this, getResources().getString(R.string.me_message_on), Toast.LENGTH_SHORT).show();
                // Toggles only when the switch differs from the server state, so a switch that
                // already matches is left as it is.
                if (!switchNotifyBtn.isOpened()) {
                    switchNotifyBtn.toggleSwitch(true);
                }
            } else {
                if (type.equals("1"))
                    Toast.makeText(this, getResources().getString(R.string.me_message_off), Toast.LENGTH_SHORT).show();
                if (switchNotifyBtn.isOpened()) {
                    switchNotifyBtn.toggleSwitch(false);
                }
            }
        }
    }
}
