/*
 * Hosts four tab fragments in one frame and switches by hiding the shown ones and showing or
 * adding the chosen one. The page number 1 to 4 is the single key: page - 1 indexes TAGS,
 * fragments and tabs, and the number is read from the intent's "page" extra and kept in the saved
 * state. A first launch and each new intent take the page from the intent; a recreated activity
 * takes it from the saved state. Broadcasts update the cart count and the message dot, and every
 * touch goes to the registered listeners before normal dispatch.
 */
package com.teltarex.www.main;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.teltarex.www.R;
import com.teltarex.www.common.RoutePath;
import com.teltarex.www.common.coco.CoActivity;
import com.teltarex.www.common.function.Consumer;
import com.teltarex.www.common.receiver.CartCountChangeReceiver;
import com.teltarex.www.common.util.Constant;
import com.teltarex.www.common.util.SharePrefs;
import com.teltarex.www.dialog.RegisterSuccessDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面：首页、分类、食记、我的四个tab，通过show/hide切换
 */
@Route(path = "/app/main")
public class MainActivity extends CoActivity {

    private static final int PAGE_HOME = 1;
    private static final int PAGE_CATE = 2;
    private static final int PAGE_NOTE = 3;
    private static final int PAGE_ME = 4;

    // Fragment tags, in tab order. A recreated activity finds its restored fragments by them.
    private static final String[] TAGS = {"home", "cate", "note", "me"};

    @BindView(R.id.frame)
    FrameLayout frame;
    @BindView(R.id.cartCount)
    TextView tvCartCount;
    @BindView(R.id.note)
    ViewGroup note;
    @BindView(R.id.tvMessageDot)
    TextView tvMessageDot;

    /**
     * Filled lazily; a slot stays null until its page is first shown or its restored fragment is
     * found by tag.
     */
    private Fragment[] fragments = new Fragment[TAGS.length];
    private View[] tabs;
    private int currentPage;
    private MessageNotifyReceiver messageNotifyReceiver;
    private List<MyOnTouchListener> onTouchListeners = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.act_main;
    }

    @Override
    protected void viewsInitializes() {
        swipeCloseLayout.setSwipeEnabled(false);
        // Same order as TAGS, so a page index also picks its tab.
        tabs = new View[]{getView(R.id.main), getView(R.id.category), note, getView(R.id.me)};
        // The notes tab is offered only when a notes page is configured.
        note.setVisibility(TextUtils.isEmpty(Constant.getNote()) ? View.GONE : View.VISIBLE);
        // Count saved in preferences is shown until a broadcast brings a new one.
        setCartCount(SharePrefs.newInstance().getString("cartCount", "0"));
        tvMessageDot.setVisibility(View.GONE);
    }

    @Override
    protected void bindEvent() {
        registerCartCountChangeReceiver(new CartCountChangeReceiver.CartCountEvent() {
            @Override
            public void onCountChange(String count) {
                setCartCount(count);
            }
        });

        messageNotifyReceiver = new MessageNotifyReceiver(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean hasMessage) {
                tvMessageDot.setVisibility(hasMessage ? View.VISIBLE : View.GONE);
            }
        });
        registerReceiver(messageNotifyReceiver, new IntentFilter(MessageNotifyReceiver.ACTION));
    }

    @Override
    protected void afterInitializes(@Nullable Bundle savedInstanceState) {
        FragmentManager fm = getSupportFragmentManager();
        // Restored fragments are found again so showPage shows them instead of adding duplicates.
        for (int i = 0; i < TAGS.length; i++) {
            fragments[i] = fm.findFragmentByTag(TAGS[i]);
        }

        if (savedInstanceState != null) {
            showPage(savedInstanceState.getInt("page", PAGE_HOME));
        } else {
            handleIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls return this newest intent.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("page", currentPage);
    }

    @Override
    protected void onDestroy() {
        if (messageNotifyReceiver != null) {
            // Null when bindEvent never registered it.
            unregisterReceiver(messageNotifyReceiver);
        }
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A copy, so a listener may unregister itself while being notified.
        for (MyOnTouchListener listener : new ArrayList<>(onTouchListeners)) {
            listener.onTouch(ev);
        }
        // Listeners see each event before any view does.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * page: 1 首页, 2 分类, 3 食记, 4 我的; no extra shows 首页.
     */
    private void handleIntent(Intent intent) {
        showPage(intent.getIntExtra("page", PAGE_HOME));

        if (intent.getBooleanExtra("showRegisterGuideDialog", false)) {
            new RegisterSuccessDialog(this).show();
        }
    }

    private void showPage(int page) {
        // Out-of-range pages and the hidden notes page fall back to home: 7 gives 1, and 3 gives 1
        // while the notes tab is GONE.
        if (page < PAGE_HOME || page > PAGE_ME || (page == PAGE_NOTE && note.getVisibility() != View.VISIBLE)) {
            page = PAGE_HOME;
        }
        int index = page - 1;

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i != index && fragments[i] != null && !fragments[i].isHidden()) {
                ft.hide(fragments[i]);
            }
        }
        if (fragments[index] == null) {
            fragments[index] = newFragment(page);
            // Tagged so a recreated activity can find it.
            ft.add(R.id.frame, fragments[index], TAGS[index]);
        } else {
            ft.show(fragments[index]);
        }
        // Unlike commit, this does not throw when the state was already saved.
        ft.commitAllowingStateLoss();

        for (int i = 0; i < tabs.length; i++) {
            // Only the chosen tab is marked selected.
            tabs[i].setSelected(i == index);
        }
        currentPage = page;
    }

    private Fragment newFragment(int page) {
        switch (page) {
            case PAGE_CATE:
                return new CateFragment();
            case PAGE_NOTE:
                return new NoteFragment();
            case PAGE_ME:
                return new MeFragment();
            default:
                return new HomeFragment();
        }
    }

    private void setCartCount(String count) {
        tvCartCount.setText(count);
        // Badge hidden for an empty count or "0".
        tvCartCount.setVisibility(TextUtils.isEmpty(count) || "0".equals(count) ? View.GONE : View.VISIBLE);
    }

    @OnClick({R.id.main, R.id.category, R.id.note, R.id.me})
    void navClick(View v) {
        int id = v.getId();
        if (id == R.id.main) {
            showPage(PAGE_HOME);
        } else if (id == R.id.category) {
            showPage(PAGE_CATE);
        } else if (id == R.id.note) {
            showPage(PAGE_NOTE);
        } else if (id == R.id.me) {
            showPage(PAGE_ME);
        }
    }

    @OnClick(R.id.cart)
    void cartClick(View v) {
        ARouter.getInstance().build(RoutePath.CART).navigation(this);
    }

    /**
     * 加入购物车动画的终点：底部购物车tab
     */
    public View getTargetView() {
        return getView(R.id.cart);
    }

    public void registerMyOnTouchListener(MyOnTouchListener listener) {
        // A listener already registered is not added again, so it is never notified twice per
        // event.
        if (!onTouchListeners.contains(listener)) {
            onTouchListeners.add(listener);
        }
    }

    public void unregisterMyOnTouchListener(MyOnTouchListener listener) {
        onTouchListeners.remove(listener);
    }

    /**
     * 分发给fragment的触摸事件
     */
    public interface MyOnTouchListener {
        void onTouch(MotionEvent ev);
    }
}
