/*
 * Shows a running countdown as three rounded value labels, each followed by a unit label, in one
 * horizontal row. Subclasses supply the label styling through abstract getters, which the base
 * constructor calls while it builds the views. A caller sets the total with setDownTime,
 * optionally sets a listener, and then calls startDownTimer. Each one-second tick shows the
 * remaining time as hours, minutes and seconds when it is under one day, or as days, hours and
 * minutes from one day on. The listener is told when the countdown ends.
 */
package com.teltarex.www.common.widget.countdonwtimerview;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltarex.www.common.R;

public abstract class BaseCountDownTimerView extends LinearLayout {

    /**
     * Equals 86,400,000 ms; the int product fits, so widening it to long loses nothing.
     */
    private static final long DAY = 3600000 * 24;
    private Context mContext;

    private TextView mHourTextView;
    private TextView mMinTextView;
    private TextView mSecondTextView;
    private TextView mFirstDividerTextView;
    private TextView mSecondDividerTextView;
    private TextView mThirdDividerTextView;

    /**
     * Read only when startDownTimer builds the timer, so setDownTime must come first; changing it
     * later does not affect a running timer.
     */
    private long mMillis;
    private OnCountDownTimerListener OnCountDownTimerListener;
    /**
     * Holds the most recently started timer, which is the one cancelDownTimer stops.
     */
    private CountDownTimer mCountDownTimer;

    public BaseCountDownTimerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    public BaseCountDownTimerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public BaseCountDownTimerView(Context context) {
        this(context, null);
    }


    private void init() {
        setOrientation(HORIZONTAL);
        createView();
        addLabelView();
    }

    private void createView() {
        mHourTextView = createLabel();
        mMinTextView = createLabel();
        mSecondTextView = createLabel();

        mFirstDividerTextView = createColon();
        mSecondDividerTextView = createColon();
        mThirdDividerTextView = createColon();
    }

    /**
     * 添加到布局文件中去
     */
    private void addLabelView() {
        // Clearing first leaves exactly six children in a fixed order: value, unit, value, unit,
        // value, unit.
        removeAllViews();
        addView(mHourTextView);
        addView(mFirstDividerTextView);
        addView(mMinTextView);
        addView(mSecondDividerTextView);
        addView(mSecondTextView);
        addView(mThirdDividerTextView);
    }

    /**
     * 中间冒号
     *
     * @return TextView
     */
    private TextView createColon() {
        // The colon text shows only until the first tick replaces it with unit labels.
        TextView textView = new TextView(mContext);
        textView.setTextColor(Color.BLACK);
        textView.setText(" : ");
        textView.setPadding(5, 0, 5, 0);
        return textView;
    }

    /**
     * 创建圆角小矩形
     */
    private TextView createLabel() {
        // The abstract getters run here during the base constructor, before subclass field
        // initializers, so overrides may use context resources but not subclass fields.
        TextView textView = new GradientTextView(mContext)
                .setTextColor(getTextColor())
                .setStrokeColor(getStrokeColor())
                .setBackgroundColor(getBackgroundColor())
                .setTextSize(getTextSize())
                .setStrokeRadius(getCornerRadius())
                .build();


        return textView;
    }

    /**
     * 创建倒计时
     */
    private void createCountDownTimer() {
        createHourDownTimer();
    }

    /**
     * 显示时、分、秒
     *
     * @param millis 毫秒
     */
    public void setSecond(long millis) {

        // For 3,725,000 ms: second is 3725, giving 5 s, 3725 / 60 = 62 and 62 % 60 = 2 min, and 1
        // h, shown as 01, 02, 05.
        long second = millis / 1000;
        String seconds = second % 60 + "";
        /*获取分钟*/
        String minute = second / 60 % 60 + "";
        /*获取小时*/
        String hour = second / 60 / 60 % 24 + "";
        Log.i("TAG", "hour:" + hour);
        Log.i("TAG", "minute:" + minute);
        Log.i("TAG", "second:" + seconds);
        // Single-digit values get a leading zero so each label shows two digits.
        if (hour.length() == 1) {
            hour = "0" + hour;
        }
        if (minute.length() == 1) {
            minute = "0" + minute;
        }
        if (seconds.length() == 1) {
            seconds = "0" + seconds;
        }
        mHourTextView.setText(hour);
        mMinTextView.setText(minute);
        mSecondTextView.setText(seconds);
        mFirstDividerTextView.setText(getResources().getString(R.string.hour));
        mSecondDividerTextView.setText(getResources().getString(R.string.minutes));
        mThirdDividerTextView.setText(getResources().getString(R.string.seconds));
    }



    public void setDay(long millis) {

        // For 90,061,000 ms: second is 90061, giving day 1, hour 25 % 24 = 1, minute 1 and second
        // 1; the display shows 01 01 01 with day, hour and minutes units, and the seconds are not
        // shown.
        long second = millis / 1000;
        String seconds = second % 60 + "";
        /*获取分钟*/
        String minute = second / 60 % 60 + "";
        /*获取小时*/
        String hour = second / 60 / 60 % 24 + "";
        /*获取天数*/
        String day = second / 60 / 60 / 24 + "";
        Log.i("TAG", "hour:" + hour);
        Log.i("TAG", "minute:" + minute);
        Log.i("TAG", "second:" + seconds);
        if (hour.length() == 1) {
            hour = "0" + hour;
        }
        if (minute.length() == 1) {
            minute = "0" + minute;
        }
        if (seconds.length() == 1) {
            seconds = "0" + seconds;
        }
        // Only single-digit values are padded, so a count of 100 days or more shows three digits.
        if (day.length() == 1) {
            day = "0" + day;
        }
        // The same three value labels are reused, so the field named for hours now holds days, the
        // minutes field holds hours, and so on.
        mHourTextView.setText(day);
        mMinTextView.setText(hour);
        mSecondTextView.setText(minute);
        mFirstDividerTextView.setText(getResources().getString(R.string.day));
        mSecondDividerTextView.setText(getResources().getString(R.string.hour));
        mThirdDividerTextView.setText(getResources().getString(R.string.minutes));
    }

    /**
     * 设置监听器
     *
     * @param listener OnCountDownTimerListener
     */
    public void setDownTimerListener(OnCountDownTimerListener listener) {
        this.OnCountDownTimerListener = listener;
    }

    /**
     * 设置时间
     *
     * @param millis 倒计时总时间
     */
    public void setDownTime(long millis) {
        this.mMillis = millis;
    }

    /**
     * 开始
     */
    public void startDownTimer() {
        createCountDownTimer();
    }

    /**
     * 取消
     */
    public void cancelDownTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }


    private void createHourDownTimer() {
        mCountDownTimer = new CountDownTimer(mMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Anything below exactly 86,400,000 ms uses the hours view; one day or more uses
                // the days view.
                if (millisUntilFinished < DAY) { //不足一天
                    setSecond(millisUntilFinished);
                } else {
                    setDay(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                // onFinish leaves the last tick's text on screen and only notifies the listener.
                if (OnCountDownTimerListener != null) {
                    OnCountDownTimerListener.onFinish();
                }
            }
        };
        mCountDownTimer.start();
    }

    protected abstract int getBackgroundColor();

    protected abstract int getCornerRadius();

    protected abstract String getStrokeColor();

    protected abstract int getTextColor();

    protected abstract float getTextSize();
}
