/*
 * Base fragment that runs subclass hooks in order: dataInitialize in onCreate, then inflate, bind,
 * viewInitialize, bindEvent and afterInitialize in onCreateView. It forwards dialog, keyboard,
 * progress and refresh helpers to the hosting CoActivity captured in onAttach. Each forwarded call
 * does nothing, or returns 0 for bar height, while that reference is null.
 */
package com.teltarex.www.common.coco;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.teltarex.www.common.function.Function;
import com.teltarex.www.common.util.GoogleAnalyticsUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * fragment基类
 */
public abstract class CoFragment extends Fragment {

    private Unbinder unbinder;
    private CoActivity coActivity;
    protected View root;

    /**
     * fragment 生命周期 onCreate -> onCreateView -> afterInit -> onDestroy
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置google-analytics标识
        if(!TextUtils.isEmpty(getPageName())) {
            GoogleAnalyticsUtil.getInstance().setScreenTrackerWithName(getContext(), getPageName());
        }
        dataInitialize(savedInstanceState);
    }

    /**
     * 获取当前fragment名称
     */
    public String getPageName() {
        return getClass().getName();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached to the container here; the framework adds the returned root itself.
        root = inflater.inflate(getLayout(), container, false);
        unbinder = ButterKnife.bind(this, root);
        viewInitialize(inflater, root);
        bindEvent();
        afterInitialize();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike the activity, no empty-name check is made before reporting the page.
        MobclickAgent.onPageStart(getPageName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getPageName());
    }

    @Override
    public void onDestroy() {
        // Clearing the host reference turns the forwarding helpers into no-ops from this point on.
        coActivity = null;
        if(unbinder != null) {
            unbinder.unbind();
        }
        clearProgress();
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        // The cast means the fragment must be hosted by a CoActivity, otherwise attaching throws
        // ClassCastException.
        coActivity = (CoActivity) context;
        super.onAttach(context);
    }

    protected void dataInitialize(@Nullable Bundle savedInstanceState) {}

    public abstract int getLayout();

    protected abstract void viewInitialize(LayoutInflater inflater, View root);

    protected void bindEvent() {}

    protected void afterInitialize() {}

    public CoActivity getCoActivity() {
        return coActivity;
    }

    /**
     * 显示对话框
     * @param message 显示消息
     * @param fun 处理方法
     */
    public void showDialog(String message, Function<DialogInterface, Boolean> fun) {
        if(coActivity != null) coActivity.showDialog(message, fun);
    }

    public void showInput(View v) {
        if(coActivity != null) coActivity.showInput(v);
    }

    public void hideInput() {
        if(coActivity != null) coActivity.hideInput();
    }

    public void showProgress() {
        if(coActivity != null) coActivity.showProgress();
    }

    public void hideProgress() {
        if(coActivity != null) coActivity.hideProgress();
    }

    public void clearProgress() {
        if(coActivity != null) coActivity.clearProgress();
    }

    public void initRefreshLayout(BGARefreshLayout refreshLayout) {
        if(coActivity != null) coActivity.initRefreshLayout(refreshLayout);
    }

    public int getStatusBarHeight() {
        return coActivity != null ? coActivity.getStatusBarHeight() : 0;
    }

}
