/*
 * Shows the account page: a header with login state, balances and unread messages above a list of
 * menu entries. dataInitialize builds the fixed menu and registers a login broadcast receiver.
 * viewInitialize inflates the header into the ListView and finds its views, and bindEvent attaches
 * the header clicks. When the page resumes, is shown again or gets an activity result, load
 * fetches the profile, and setPage or unLogin redraws the header. The receiver registered in
 * dataInitialize is released in onDestroy on the same activity.
 */
package com.teltarex.www.main;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.teltarex.www.R;
import com.teltarex.www.common.CoApp;
import com.teltarex.www.common.bean.Me;
import com.teltarex.www.common.bean.Result;
import com.teltarex.www.common.coco.CoFragment;
import com.teltarex.www.common.http.ApiService;
import com.teltarex.www.common.http.NetUtil;
import com.teltarex.www.common.receiver.LoginReceiver;
import com.teltarex.www.common.util.DimenUtil;
import com.teltarex.www.common.util.GoogleAnalyticsUtil;
import com.teltarex.www.common.util.SharePrefs;
import com.teltarex.www.common.util.glide.GlideUtil;
import com.teltarex.www.main.adapter.MeAdapter;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class MeFragment extends CoFragment implements View.OnClickListener {

  @Override
  public String getPageName() {
    return "个人中心";
  }

  @Override
  public int getLayout() {
    return R.layout.frag_me;
  }

  private View rlHead;
  private TextView tvWelcome;
  private TextView tvMessageCount;
  private TextView tvNickname;
  private TextView tvVipLevel;
  private TextView tvBalance;
  private TextView tvPoint;
  private TextView tvCoupon;
  private ImageView ivAvatar;
  private View llLogin;
  private View llUnLogin;
  private LoginReceiver loginReceiver;
  /**
   * Filled in by Butter Knife from the layout; viewInitialize relies on it being bound already.
   */
  @BindView(R.id.lvMe) ListView lvMe;
  /**
   * Fixed menu rows shared with the adapter; they must be built in dataInitialize before
   * viewInitialize hands them to MeAdapter.
   */
  private List<Item> data;
  private MeAdapter adapter;

  /**
   * The last profile passed to setPage; it is saved in the instance state bundle under "me" and
   * read back in dataInitialize.
   */
  private Me me;

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putParcelable("me", me);
  }

  @Override
  protected void dataInitialize(@Nullable Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      // The restored profile is only stored here; the header itself is redrawn when the page
      // resumes.
      me = savedInstanceState.getParcelable("me");
    }
    // Rows of type 0 carry an icon and a label string resource. The two rows of type 1 carry zeros
    // for both and sit between the three groups of type 0 rows, so drawing them is left to
    // MeAdapter.
    data = new ArrayList<>();
    data.add(new Item(R.mipmap.me_order, R.string.me_my_order, 0));
    data.add(new Item(R.mipmap.me_hd, R.string.me_hd, 0));
    data.add(new Item(R.mipmap.me_fav, R.string.me_my_fav, 0));
    data.add(new Item(R.mipmap.me_address, R.string.me_address_manage, 0));
    data.add(new Item(0, 0, 1));
    data.add(new Item(R.mipmap.me_recharge, R.string.me_recharge, 0));
    data.add(new Item(R.mipmap.me_vip, R.string.me_vip, 0));
    data.add(new Item(R.mipmap.me_invite, R.string.me_invite, 0));
    data.add(new Item(R.mipmap.me_card, R.string.me_active_card, 0));
    data.add(new Item(0, 0, 1));
    data.add(new Item(R.mipmap.me_service, R.string.me_service, 0));
    data.add(new Item(R.mipmap.me_online_service, R.string.online_service, 0));
    data.add(new Item(R.mipmap.me_wechat_blank_service, R.string.me_wechat_service, 0));
    // The callback ignores the login flag; the header is refreshed by onResume, onHiddenChanged
    // and onActivityResult instead.
    loginReceiver = new LoginReceiver(new LoginReceiver.LoginEvent() {
      @Override
      public void onLogin(boolean isLogin) {
      }
    });
    IntentFilter filter = new IntentFilter("com.teltarex.www.event.login");
    // The receiver is registered on the host activity, so onDestroy must unregister it from that
    // same activity.
    getCoActivity().registerReceiver(loginReceiver, filter);
    SharePrefs.newInstance().putBool("newMsg", true);
  }

  @Override
  protected void viewInitialize(LayoutInflater inflater, View view) {
    adapter = new MeAdapter(view.getContext(), data);
    View head = View.inflate(view.getContext(), R.layout.head_me, null);
    // The header is added before setAdapter at the end of this method, an order that older
    // ListView versions require.
    lvMe.addHeaderView(head);
    int height = DimenUtil.getScaleHeight(view.getContext(), 640, 440);
    // A ListView header needs AbsListView.LayoutParams; its height comes from DimenUtil for the
    // current screen.
    AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
    head.setLayoutParams(lp);

    rlHead = head.findViewById(R.id.rlHead);
    tvMessageCount = (TextView) head.findViewById(R.id.tvMessageCount);
    // Top padding equal to the status bar height keeps the header's content below the status bar.
    rlHead.setPadding(0, getStatusBarHeight(), 0, 0);
    llLogin = rlHead.findViewById(R.id.llLogin);
    llUnLogin = rlHead.findViewById(R.id.llUnLogin);
    ivAvatar = (ImageView) head.findViewById(R.id.ivAvatar);
    tvWelcome = (TextView) rlHead.findViewById(R.id.tvWelcome);
    tvNickname = (TextView) rlHead.findViewById(R.id.tvName);
    tvVipLevel = (TextView) rlHead.findViewById(R.id.tvVipLevel);
    tvBalance = (TextView) rlHead.findViewById(R.id.tvBalance);
    tvPoint = (TextView) rlHead.findViewById(R.id.tvPoint);
    tvCoupon = (TextView) rlHead.findViewById(R.id.tvCoupon);
    lvMe.setAdapter(adapter);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Logged-in users get a fresh profile, while logged-out users get the cleared header without a
    // network call.
    if (CoApp.getCoApp().isLogin()) {
      load();
    } else {
      unLogin();
    }
  }

  @Override
  protected void bindEvent() {
    rlHead.findViewById(R.id.tvLogin).setOnClickListener(this);
    rlHead.findViewById(R.id.tvRegister).setOnClickListener(this);
    rlHead.findViewById(R.id.flmesssage).setOnClickListener(this);
    rlHead.findViewById(R.id.llCoupon).setOnClickListener(this);
    rlHead.findViewById(R.id.llBalance).setOnClickListener(this);
    rlHead.findViewById(R.id.llPoint).setOnClickListener(this);
    rlHead.findViewById(R.id.flSetting).setOnClickListener(this);
  }

  @Override
  public void onDestroy() {
    getCoActivity().unregisterReceiver(loginReceiver);
    super.onDestroy();
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Unlike onResume, showing the fragment again always calls load whatever the login state, and
    // a failed load falls back to unLogin.
    if (!hidden) {
      load();
    }
  }

  @Override
  public void onClick(View v) {
    // Every entry except login and register passes checkLogin true to its route; the login,
    // register, coupon, message, balance and point taps also send an analytics event.
    switch (v.getId()) {
      case R.id.tvLogin:
        GoogleAnalyticsUtil.getInstance().eventStatistics(CoApp.getCoApp().getLanguage() + "_个人中心", "click", "登录", getContext());
        ARouter.getInstance().build("/app/login").navigation();
        break;
      case R.id.tvRegister:
        GoogleAnalyticsUtil.getInstance().eventStatistics(CoApp.getCoApp().getLanguage() + "_个人中心", "click", "注册", getContext());
        ARouter.getInstance().build("/app/register").navigation();
        break;
      case R.id.llCoupon:
        ARouter.getInstance().build("/me/coupon").withBoolean("checkLogin", true).navigation();
        GoogleAnalyticsUtil.getInstance().eventStatistics(CoApp.getCoApp().getLanguage() + "_个人中心", "click", "查看优惠券", getContext());
        break;
      case R.id.flmesssage:
        // The message list is opened for a result with request code 1 from the view's context,
        // which must be an Activity or the cast throws.
        ARouter.getInstance().build("/me/message/list").withBoolean("checkLogin", true).navigation((Activity) v.getContext(), 1);
        GoogleAnalyticsUtil.getInstance().eventStatistics(CoApp.getCoApp().getLanguage() + "_个人中心", "click", "消息中心", getContext());
        break;
      case R.id.flSetting:
        ARouter.getInstance().build("/me/account/manage").withBoolean("checkLogin", true).navigation();
        break;
      case R.id.llBalance:
        ARouter.getInstance().build("/me/balance").withBoolean("checkLogin", true).navigation();
        GoogleAnalyticsUtil.getInstance().eventStatistics(CoApp.getCoApp().getLanguage() + "_个人中心", "click", "余额", getContext());
        break;
      case R.id.llPoint:
        ARouter.getInstance().build("/me/points").withBoolean("checkLogin", true).navigation();
        GoogleAnalyticsUtil.getInstance().eventStatistics(CoApp.getCoApp().getLanguage() + "_个人中心", "click", "积分", getContext());
        break;
    }
  }

  /**
   * Fills the logged-in header from a profile, which must be non-null.
   */
  private void login(Me me) {
    llLogin.setVisibility(View.VISIBLE);
    llUnLogin.setVisibility(View.GONE);
    tvWelcome.setText(me.getWelcome());
    tvNickname.setText(me.getNickName());
    tvVipLevel.setText(me.getLevel());
    tvBalance.setText(me.getBalance());
    tvPoint.setText(me.getPoints());
    tvCoupon.setText(me.getCoupon());
    // An unread count below 1 hides the badge; for example, 0 hides it and 3 shows "3".
    if (me.getUnreadNotify() < 1) {
      tvMessageCount.setVisibility(View.GONE);
    } else {
      tvMessageCount.setVisibility(View.VISIBLE);
      tvMessageCount.setText(String.valueOf(me.getUnreadNotify()));
    }

    tvBalance.setVisibility(View.VISIBLE);
    tvPoint.setVisibility(View.VISIBLE);
    tvCoupon.setVisibility(View.VISIBLE);

    // Null image info or empty URLs leave the current background and avatar unchanged.
    if (me.getMeImage() != null) {
      if (!TextUtils.isEmpty(me.getMeImage().getHeadBg())) {
        // The head is not an ImageView, so a SimpleTarget receives the drawable and sets it as the
        // head background once loading finishes.
        Glide.with(this).load(me.getMeImage().getHeadBg()).into(new SimpleTarget<GlideDrawable>() {
          @Override
          public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
            rlHead.setBackground(resource);
          }
        });
      }
      if (!TextUtils.isEmpty(me.getMeImage().getAvatar())) {
        GlideUtil.load(this, me.getMeImage().getAvatar(), ivAvatar);
      }
    }
    // A null VIP notice leaves the adapter's tag as it was, whereas unLogin clears it by passing
    // null.
    if (me.getVipNotice() != null) {
      adapter.updateVipTag(me.getVipNotice());
    }
  }

  private void unLogin() {
    // Restores the default background, because login may have replaced it with a downloaded one.
    rlHead.setBackgroundResource(R.mipmap.me_bg);
    llLogin.setVisibility(View.GONE);
    llUnLogin.setVisibility(View.VISIBLE);
    tvNickname.setText(null);
    tvVipLevel.setText(null);
    tvBalance.setText(null);
    tvPoint.setText(null);
    tvCoupon.setText(null);
    tvMessageCount.setVisibility(View.GONE);

    tvBalance.setVisibility(View.GONE);
    tvPoint.setVisibility(View.GONE);
    tvCoupon.setVisibility(View.GONE);

    adapter.updateVipTag(null);
  }

  /**
   * Login state is checked again here because it may have changed while the request was running;
   * the customer id is stored under "sobotUid" only when the user is logged in.
   */
  private void setPage(Me me) {
    this.me = me;
    if (CoApp.getCoApp().isLogin()) {
      login(me);
      SharePrefs.newInstance().putString("sobotUid", me.getCustomerId());
    } else unLogin();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any returning activity triggers a reload, whatever the request or result code.
    load();
  }

  /**
   * NetUtil.execute takes a function that picks the API call and a callback for the result; both
   * overrides call super first so NetUtil's own callback handling still runs.
   */
  private void load() {
    NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<Me>>>() {
      @Override
      public Observable<Result<Me>> apply(ApiService apiService) throws Exception {
        return apiService.me();
      }
    }, new NetUtil.Callback<Me>() {
      @Override
      public void onSuccess(Me me) {
        super.onSuccess(me);
        setPage(me);
      }

      @Override
      public void onError(String error) {
        super.onError(error);
        // Any failure shows the logged-out header, even while the app still reports the user as
        // logged in.
        unLogin();
      }
    });
  }

  /**
   * One menu row, where icon and name are resource ids, with 0 where the row has none, and type
   * tells the adapter which kind of row this is. As an inner class, each instance holds a
   * reference to the fragment.
   */
  public class Item {
    public Item(int icon, int name, int type) {
      this.icon = icon;
      this.name = name;
      this.type = type;
    }

    private int icon;
    private int name;
    private int type;

    public int getIcon() {
      return icon;
    }

    public int getName() {
      return name;
    }

    public int getType() {
      return type;
    }
  }
}
