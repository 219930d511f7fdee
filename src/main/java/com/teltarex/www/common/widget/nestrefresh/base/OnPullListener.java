/*
 * Callbacks that receive the refresh layout, one for refreshing and one for loading.
 */
package com.teltarex.www.common.widget.nestrefresh.base;

/**
 * 刷新的回调接口
 */
public interface OnPullListener {

    void onRefresh(AbsRefreshLayout refreshLayout);

    void onLoading(AbsRefreshLayout refreshLayout);
}
