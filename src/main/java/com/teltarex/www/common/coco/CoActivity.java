/*
 * Base activity that builds every screen in a fixed order. It switches the language and plays the
 * enter animation, then inflates the subclass layout into a white root and runs the data hook. It
 * then wraps the root in a SwipeCloseLayout, sets that as the content view, binds ButterKnife,
 * adjusts the status bar on notched devices, and runs the view, event and after-init hooks. Resume
 * and pause report page start and end to Umeng, and destroy releases the activity manager entry,
 * the cart receiver and the bindings. Back presses go through registered suppliers first. A
 * reference-counted progress overlay lets nested tasks share one spinner.
 */
package com.teltarex.www.common.coco;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.teltarex.www.common.CoApp;
import com.teltarex.www.common.R;
import com.teltarex.www.common.function.Function;
import com.teltarex.www.common.receiver.CartCountChangeReceiver;
import com.teltarex.www.common.util.DisplayCutoutUtils;
import com.teltarex.www.common.util.GoogleAnalyticsUtil;
import com.teltarex.www.common.util.IActivityManager;
import com.teltarex.www.common.util.LanguageUtils;
import com.teltarex.www.common.util.SharePrefs;
import com.teltarex.www.common.util.StatusBarUtil;
import com.teltarex.www.common.widget.CoNewRefreshHolder;
import com.teltarex.www.common.widget.SwipeCloseLayout;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.BooleanSupplier;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * activity父类
 */
public abstract class CoActivity extends AppCompatActivity {

    private Unbinder unbinder;
    private View root;
    private View progress;
    /**
     * Created and registered only through registerCartCountChangeReceiver, so it stays null, and
     * onDestroy skips unregistering, for activities that never listen for cart changes.
     */
    private CartCountChangeReceiver cartCountChangeReceiver;
    /**
     * Created lazily by addOnBackPressedListener; as a HashSet it stores a supplier added twice
     * only once, and its iteration order is not the order of adding.
     */
    private Set<BooleanSupplier> onBackPressListeners;
    // 侧滑关闭activity功能
    protected SwipeCloseLayout swipeCloseLayout;
    /**
     * Counts outstanding showProgress calls; created on the first showProgress, so hideProgress
     * and clearProgress return early until then.
     */
    private AtomicInteger taskCount;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CoApp.getCoApp().switchLanguage();
        overridePendingTransition(R.anim.c_right_in, R.anim.c_left_out);

        // Inflated without a parent because it is injected into swipeCloseLayout below rather than
        // set as content directly.
        root = View.inflate(this, getLayout(), null);
        root.setBackgroundColor(Color.WHITE);
        // Runs before setContentView and ButterKnife binding, so subclasses must not touch bound
        // fields or look up views here.
        dataInitializes(savedInstanceState);

        // 设置google-analytics标识
        if(!TextUtils.isEmpty(getPageName())) {
            GoogleAnalyticsUtil.getInstance().setScreenTrackerWithName(this, getPageName());
        }

        // 允许侧滑关闭
        swipeCloseLayout = new SwipeCloseLayout(this);
        // The root must be injected before setContentView so the swipe layout becomes the window
        // content with the page inside it.
        swipeCloseLayout.injectWindow(root);
        setContentView(swipeCloseLayout);

        // init butterKnife
        unbinder = ButterKnife.bind(this);

        // The three checks apply the same white translucent status bar; the first match wins, and
        // devices with no notch keep the default bar.
        if(DisplayCutoutUtils.hasNotchInScreen(this)) {
            setTranslucentStatus(true, getResources().getColor(R.color.white));
        } else if(DisplayCutoutUtils.hasNotchInOppo(this)) {
            setTranslucentStatus(true, getResources().getColor(R.color.white));
        } else if(DisplayCutoutUtils.hasNotchInVivo(this)) {
            setTranslucentStatus(true, getResources().getColor(R.color.white));
        }

        // Pads the page content clear of the system bars, which matters once the status bar has
        // been made translucent.
        root.setFitsSystemWindows(true);

        // Subclass hooks run only after binding and window setup, in this order: views, then
        // events, then after-init with the saved state.
        viewsInitializes();
        bindEvent();
        afterInitializes(savedInstanceState);
    }

    /**
     * 获取当前页面的名称
     */
    public String getPageName() {
        // Defaults to the fully qualified class name, which is never empty, so analytics calls run
        // unless a subclass returns null or an empty string.
        return getClass().getName();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking is paired with onPause, and the page start here is paired with
        // the page end there under the same name.
        MobclickAgent.onResume(this);
        if(!TextUtils.isEmpty(getPageName())) {
            MobclickAgent.onPageStart(getPageName());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(!TextUtils.isEmpty(getPageName())) {
            MobclickAgent.onPageEnd(getPageName());
        }
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Removes this activity from the shared activity manager before the framework teardown in
        // super.onDestroy.
        IActivityManager.getInstance().delActivity(this);

        if(cartCountChangeReceiver != null)
            unregisterReceiver(cartCountChangeReceiver);

        unbinder.unbind();
        super.onDestroy();
    }

    /**
     * 返回键控制
     */
    @Override
    public void onBackPressed() {
        // The first supplier returning true consumes the press and stops everything else. A
        // supplier that throws is logged and treated as not handling it, so the loop moves on to
        // the next one.
        if(onBackPressListeners != null) {
            // 如果其中任何一个控制器能处理返回键事件，则不再向下传递
            for (BooleanSupplier onBackPressListener : onBackPressListeners) {
                try {
                    if (onBackPressListener.getAsBoolean()) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Unhandled presses hide the keyboard, reset the progress overlay whatever its count, and
        // close the activity.
        hideInput();
        clearProgress();
        finish();
    }

    protected void dataInitializes(Bundle savedInstanceState) {}

    /**
     * Layout resource inflated as the page root in onCreate.
     */
    protected abstract int getLayout();

    protected abstract void viewsInitializes();

    protected void bindEvent() {}

    protected void afterInitializes(@Nullable Bundle savedInstanceState) {}

    protected View getRoot() {
        return root;
    }

    protected void setTitle(@IdRes int viewId, @StringRes int resId) {
        setTitle(viewId, getString(resId));
    }

    protected void setTitle(@IdRes int viewId, String title) {
        View tvTitle = getView(viewId);
        // A missing view or one that is not a TextView is silently ignored.
        if(tvTitle instanceof TextView) {
            ((TextView) tvTitle).setText(title);
        }
    }

    /**
     * One receiver instance is shared, and each call adds another event listener to it. It listens
     * for the cart-change broadcast action and is unregistered in onDestroy.
     */
    public void registerCartCountChangeReceiver(CartCountChangeReceiver.CartCountEvent ev) {
        if(cartCountChangeReceiver == null)
            cartCountChangeReceiver = new CartCountChangeReceiver();

        cartCountChangeReceiver.addEventListener(ev);

        IntentFilter filter = new IntentFilter("com.teltarex.www.event.cart.change");
        registerReceiver(cartCountChangeReceiver, filter);
    }

    /**
     * Unchecked cast: a view of another type fails with ClassCastException where the caller
     * assigns the result.
     */
    protected <V extends View> V getView(@IdRes int viewId) {
        return (V) findViewById(viewId);
    }

    /**
     * Each listed view is made visible and routed through onBackPressed, so back buttons respect
     * the same listener chain as the hardware key.
     */
    protected void setBack(@IdRes int... viewId) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
        for(int id: viewId) {
            View v = getView(id);
            v.setVisibility(View.VISIBLE);
            v.setOnClickListener(click);
        }
    }

    /**
     * 添加控制器
     */
    public void addOnBackPressedListener(BooleanSupplier supplier) {
        if(onBackPressListeners == null)
            onBackPressListeners = new HashSet<>();

        onBackPressListeners.add(supplier);
    }

    /**
     * Shows full-screen guide images over the content once per version. With a stored value of 0
     * and updateCode 2, it shows them and then stores 2. Later calls with 2 show nothing, while
     * updateCode 3 shows them again. src needs at least one image.
     */
    public void addGuide(final String key, final int updateCode, @DrawableRes final int... src) {
        int preV = SharePrefs.newInstance().getInt(key, 0);
        if(preV < updateCode) {
            final ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setImageResource(src[0]);
            image.setTag(0);
            final ViewGroup content = (ViewGroup) getWindow().findViewById(android.R.id.content);
            content.addView(image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the current image index: each tap advances it, and the tap on
                    // the last image removes the overlay and records updateCode.
                    int index = (int) v.getTag();
                    if (index < src.length - 1) {
                        v.setTag(++index);
                        image.setImageResource(src[index]);
                    } else {
                        content.removeView(v);
                        SharePrefs.newInstance().putInt(key, updateCode);
                    }
                }
            });
        }
    }

    @SuppressLint("PrivateApi")
    public int getStatusBarHeight() {
        Resources resources = getResources();
        // Looks up the platform dimension by name at run time.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    @SuppressLint("PrivateApi")
    public int getNavigationBarHeight() {
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        //获取NavigationBar的高度
        return resources.getDimensionPixelSize(resourceId);
    }

    @SuppressLint("NewApi")
    public void setTranslucentStatus(boolean on, int Color) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if(on) {
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            win.setStatusBarColor(Color);

            StatusBarUtil.StatusBarLightMode(this);
        } else {
            win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        win.setAttributes(winParams);
    }

    public void hideInput() {
        // Uses the focused view's window token; nothing happens when no view has focus.
        hideInput(getCurrentFocus());
    }

    public void hideInput(View view) {
        if(view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view,0);
    }

    /**
     * Inflated once and reused; attached to the content only when not already attached. Two calls
     * give a count of 2, so the first hideProgress leaves the overlay and the second removes it.
     */
    public void showProgress() {
        if(taskCount == null) taskCount = new AtomicInteger(0);

        if(progress == null) {
            progress = View.inflate(this, R.layout.c_progress, null);
        }

        ViewGroup content = (ViewGroup) getWindow().findViewById(android.R.id.content);
        if(progress.getParent() == null) {
            content.addView(progress);
        }

        taskCount.incrementAndGet();
    }

    public void hideProgress() {
        if(taskCount == null) return;
        // Extra hides that would go below 1 reset the count to 0 and remove the overlay rather
        // than leaving a negative count.
        if(taskCount.decrementAndGet() < 1) {
            taskCount.set(0);
            ViewGroup content = (ViewGroup) getWindow().findViewById(android.R.id.content);
            content.removeView(progress);
        }
    }

    public void clearProgress() {
        if(taskCount == null) return;
        // Zeroing first makes the following hide drop to -1, reset to 0 and remove the overlay in
        // one step.
        taskCount.set(0);
        hideProgress();
    }

    public void showDialog(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(R.string.c_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    public void showDialog(String message, Function<DialogInterface, Boolean> fun) {
        // This overload always shows a cancel button.
        showDialog(message, true, fun);
    }

    public void showDialog(String message, boolean showNegative, final Function<DialogInterface, Boolean> fun) {
        AlertDialog.Builder b = new AlertDialog.Builder(this)
                .setMessage(message);

        if(showNegative) {
            b.setNegativeButton(R.string.c_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }

        b.setPositiveButton(R.string.c_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null fun, or one returning false, dismisses the dialog; returning true
                        // keeps it open, for example to validate before closing.
                        if(fun == null || !fun.apply(dialog)) dialog.dismiss();
                    }
                })
                .create().show();
    }

    public void initRefreshLayout(BGARefreshLayout refreshLayout) {
        // Configures transparent backgrounds for both the pull-to-refresh header and the load-more
        // footer, sets the loading text, and enables the load-more view.
        CoNewRefreshHolder refreshViewHolder = new CoNewRefreshHolder(this, true);
        refreshViewHolder.setLoadingMoreText(getString(R.string.c_loading));

        refreshViewHolder.setLoadMoreBackgroundColorRes(android.R.color.transparent);
        refreshViewHolder.setLoadMoreBackgroundDrawableRes(android.R.color.transparent);

        refreshViewHolder.setRefreshViewBackgroundColorRes(android.R.color.transparent);
        refreshViewHolder.setRefreshViewBackgroundDrawableRes(android.R.color.transparent);

        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        refreshLayout.setIsShowLoadingMoreView(true);

    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // An identifier of 0 means the dimension was not found, so this static variant returns 0
        // instead of reading it.
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context through LanguageUtils with the app_language_pref_key string
        // before onCreate, so resources resolve in the chosen language.
        super.attachBaseContext(LanguageUtils.attachBaseContext(newBase, newBase.getString(R.string.app_language_pref_key)));
    }
}
