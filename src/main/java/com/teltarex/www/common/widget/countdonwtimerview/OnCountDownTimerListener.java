/*
 * Callback the countdown view calls once its timer finishes.
 */
package com.teltarex.www.common.widget.countdonwtimerview;

/**
 * 倒计时结束监听器
 */
public interface OnCountDownTimerListener {
    void onFinish();
}
