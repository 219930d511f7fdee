/*
 * Lists the user's messages page by page and lets the user clear all of them. The page field holds
 * the next page number to fetch. It starts at 1, is saved across recreation, grows by one each
 * time a non-empty page arrives, and returns to 1 after clearing. getMessageList fetches 25
 * messages at a time; setPage builds the adapter from the first non-empty result and appends later
 * ones. A pull on the swipe layout fetches the page number currently in the field, and a button
 * added beside the title asks for confirmation before deleting all messages.
 */
package com.teltarex.www.me.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.teltarex.www.common.bean.Data;
import com.teltarex.www.common.bean.Message;
import com.teltarex.www.common.bean.MessageList;
import com.teltarex.www.common.bean.Result;
import com.teltarex.www.common.coco.CoActivity;
import com.teltarex.www.common.function.Function;
import com.teltarex.www.common.http.ApiService;
import com.teltarex.www.common.http.NetUtil;
import com.teltarex.www.common.util.DimenUtil;
import com.teltarex.www.common.util.GoogleAnalyticsUtil;
import com.teltarex.www.me.R;
import com.teltarex.www.me.adapter.MessageAdapter;

import io.reactivex.Observable;

import java.util.List;

/**
 * 消息中心
 */

@Route(path = "/me/message/list")
public class MessageActivity extends CoActivity {

    private View emptyLayout;
    private SwipeRefreshLayout swipe;
    /**
     * Next page to request, counted from 1; for example, after pages 1 and 2 both returned
     * messages, it is 3.
     */
    private int page;
    private RecyclerView rvMessageList;

    @Override
    public String getPageName() {
        return "消息中心";
    }

    @Override
    protected int getLayout() {
        return R.layout.me_act_message;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("page", this.page);
    }

    @Override
    protected void dataInitializes(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // A fresh start begins at page 1. After recreation the saved counter is resumed, but
            // the adapter is new, so the list is rebuilt starting from that page.
            this.page = 1;
        } else {
            this.page = savedInstanceState.getInt("page");
        }
    }

    @Override
    protected void viewsInitializes() {
        setBack(R.id.back);
        setTitle(R.id.tvTitle, R.string.me_message_center);
        getView(R.id.tvEmptyImage).setBackgroundResource(R.mipmap.me_empty_message);
        ((TextView) getView(R.id.tvEmptyText)).setText(R.string.me_empty_msg_notice);
        emptyLayout = getView(R.id.emptyLayout);
        createDeleteBtn();
        swipe = (SwipeRefreshLayout) getView(R.id.swipe);
        swipe.setColorSchemeColors(getResources().getColor(R.color.c_focus));
        rvMessageList = (RecyclerView) getView(R.id.rvMessageList);
    }

    @Override
    protected void bindEvent() {
        // Each pull fetches the page held in the field, so once page 1 has loaded, a pull asks for
        // page 2 rather than reloading page 1.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getMessageList(page);
            }
        });
    }

    @Override
    protected void afterInitializes(@Nullable Bundle savedInstanceState) {
        getMessageList(this.page);
        // The progress indicator is shown after the request is queued and hidden in the
        // onCompleted of getMessageList.
        showProgress();
    }

    /**
     * 在标题栏添加清空消息按钮
     */
    private void createDeleteBtn() {
        // Built in code and added to the title's parent, and its RelativeLayout params assume that
        // parent is a RelativeLayout. ALIGN_PARENT_END pins the button to the end edge, with a
        // minimum width of 48dp and a centred 20dp icon.
        FrameLayout deleteBtn = new FrameLayout(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_END);
        deleteBtn.setLayoutParams(lp);
        deleteBtn.setMinimumWidth(DimenUtil.dip2px(this, 48));
        TextView tv = new TextView(this);
        int size = DimenUtil.dip2px(this, 20);
        FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(size, size);
        lp1.gravity = Gravity.CENTER;
        tv.setLayoutParams(lp1);
        tv.setBackgroundResource(R.mipmap.me_btn_clear_message);
        deleteBtn.addView(tv);
        ((ViewGroup) getView(R.id.tvTitle).getParent()).addView(deleteBtn);

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteMessage();
            }
        });
    }

    private void deleteMessage() {
        showDialog(getString(R.string.me_are_you_sure_you_want_to_delete_all_message), true, new Function<DialogInterface, Boolean>() {
            @Override
            public Boolean apply(DialogInterface dialogInterface) {
                // The delete request is sent first and the analytics event is logged after it.
                requestDeleteMsg();
                GoogleAnalyticsUtil.getInstance().eventStatistics("消息中心", "click", "清空消息", MessageActivity.this);
                return false;
            }
        });
    }

    /**
     * 删除所有消息
     */
    private void requestDeleteMsg() {
        NetUtil.newInstance().execute(
                new io.reactivex.functions.Function<ApiService, Observable<Result<Data>>>() {
                    @Override
                    public Observable<Result<Data>> apply(ApiService apiService) throws Exception {
                        return apiService.deleteMessage("all");
                    }
                },
                new NetUtil.Callback<Data>() {
                    @Override
                    public void onSuccess(Data data) {
                        super.onSuccess(data);
                        // The adapter exists only after a non-empty page has arrived, so it is
                        // checked before clearing. page returns to 1 so the next fetch starts from
                        // the beginning.
                        if (rvMessageList.getAdapter() != null) {
                            ((MessageAdapter) rvMessageList.getAdapter()).cleanMsg();
                        }
                        page = 1;
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Hides the indicator that requestDeleteMsg shows right after queuing the
                        // request.
                        hideProgress();
                    }
                });
        showProgress();
    }

    /**
     * 根据消息是否为空显示或者隐藏空样式
     *
     * @param isEmpty 消息是否为空
     */
    public void showEmptyLayout(boolean isEmpty) {
        // Swaps the visibility of the empty view and the list, and sets the parent's background:
        // white behind the empty view, c_bg1 behind the list.
        if (isEmpty) {
            emptyLayout.setVisibility(View.VISIBLE);
            rvMessageList.setVisibility(View.GONE);
            ((View) emptyLayout.getParent()).setBackgroundColor(Color.WHITE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            rvMessageList.setVisibility(View.VISIBLE);
            ((View) emptyLayout.getParent()).setBackgroundColor(getResources().getColor(R.color.c_bg1));
        }
    }

    /**
     * 添加消息到列表
     *
     * @param messageList 消息列表
     */
    private void setPage(List<Message> messageList) {
        // An empty page changes nothing, so page keeps its value and the next pull asks for the
        // same number again.
        if (!messageList.isEmpty()) {
            MessageAdapter adapter = (MessageAdapter) rvMessageList.getAdapter();

            if (adapter == null) {
                MessageAdapter adapter1 = new MessageAdapter(this, messageList);
                rvMessageList.setAdapter(adapter1);
                LinearLayoutManager lm = new LinearLayoutManager(this);
                rvMessageList.setLayoutManager(lm);
                // Index of the last item, for example 24 for 25 messages. The scroll is posted so
                // it runs after the adapter and layout manager set above are attached.
                final int count = adapter1.getItemCount() - 1;
                rvMessageList.post(new Runnable() {
                    @Override
                    public void run() {
                        rvMessageList.scrollToPosition(count);
                    }
                });
            } else {
                adapter.addData(messageList);
            }

            // Advances after every non-empty page, whether it built the adapter or was appended to
            // it.
            page++;
        }
    }

    /**
     * 获取消息
     *
     * @param page 获取多少页的数据，从 1 开始
     */
    public void getMessageList(final int page) {
        // The parameter shadows the field of the same name. Callers pass the field, and only
        // setPage advances it. The request sends the page and a page size of 25 as strings.
        NetUtil.newInstance().execute(
                new io.reactivex.functions.Function<ApiService, Observable<Result<MessageList>>>() {
                    @Override
                    public Observable<Result<MessageList>> apply(ApiService apiService) throws Exception {
                        return apiService.getMessageList(String.valueOf(page), "25");
                    }
                },
                new NetUtil.Callback<MessageList>() {
                    @Override
                    public void onSuccess(MessageList messageList) {
                        super.onSuccess(messageList);
                        setPage(messageList.getMessageList());
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Ends both the pull-to-refresh spinner and the progress indicator, since
                        // either one may have started this request.
                        swipe.setRefreshing(false);
                        hideProgress();
                    }
                });
    }
}
