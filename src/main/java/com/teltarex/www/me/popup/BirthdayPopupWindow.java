/*
 * Three linked wheels let the user pick a year, month and day, and each change is reported as
 * numbers to an optional listener. Every wheel stores a zero-based index. The year index is offset
 * from the current year, the month runs 0 to 11 as in Calendar, and the day is the day of the
 * month minus one. Changing the year or month recounts the days through DayAdapter, which reads
 * selectYear and selectMonth, so those fields must be updated before the day wheel is refreshed.
 * The wheels open on today's year, month and day.
 */
package com.teltarex.www.me.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltarex.www.common.widget.CoPopupWindow;
import com.teltarex.www.common.widget.wheelview.OnWheelChangedListener;
import com.teltarex.www.common.widget.wheelview.WheelView;
import com.teltarex.www.common.widget.wheelview.adapters.AbstractWheelAdapter;
import com.teltarex.www.me.R;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 出生日期封装窗口
 */

public class BirthdayPopupWindow extends CoPopupWindow implements OnWheelChangedListener {

    /**
     * This is the number of entries on the year wheel. The middle index, YEAR_COUNT / 2 = 1000,
     * shows the current year, so the wheel spans 1000 years back and 999 forward.
     */
    public static final int YEAR_COUNT = 2000;
    private WheelView wvYear;
    private WheelView wvMonth;
    private WheelView wvDay;
    private int selectYear;
    private int selectMonth;
    private int selectDay;
    private int curYear = GregorianCalendar.getInstance(Locale.getDefault()).get(Calendar.YEAR);
    private OnDateChangeListener listener;

    public BirthdayPopupWindow(Context context, int width, int height) {
        super(context, R.layout.me_popup_birthday_wheel, width, height);
    }

    @Override
    protected void convertView(View contentView) {
        wvYear = (WheelView) contentView.findViewById(R.id.wvYear);
        wvMonth = (WheelView) contentView.findViewById(R.id.wvMonth);
        wvDay = (WheelView) contentView.findViewById(R.id.wvDay);

        // Index 1000 maps to curYear + 1000 - 1000, so the year wheel opens on the current year.
        selectYear = YEAR_COUNT / 2;
        Calendar calendar = GregorianCalendar.getInstance(Locale.getDefault());
        // Calendar.MONTH is already zero-based. The day is shifted down by one to match the day
        // wheel, so the 15th becomes index 14.
        selectMonth = calendar.get(Calendar.MONTH);
        selectDay = calendar.get(Calendar.DAY_OF_MONTH) - 1;

        wvYear.setShadowColor(0xEFFFFFFF, 0x2FFFFFFF, 0x00FFFFFF);
        wvMonth.setShadowColor(0xEFFFFFFF, 0x2FFFFFFF, 0x00FFFFFF);
        wvDay.setShadowColor(0xEFFFFFFF, 0x2FFFFFFF, 0x00FFFFFF);

        // 初始化年份的数据
        wvYear.setViewAdapter(new YearAdapter());
        wvYear.setCurrentItem(selectYear);
        wvYear.setVisibleItems(5);

        // 初始化月份的数据
        wvMonth.setViewAdapter(new MonthAdapter());
        wvMonth.setCurrentItem(selectMonth);
        wvMonth.setVisibleItems(5);

        // 初始化日的数据
        wvDay.setViewAdapter(new DayAdapter());
        wvDay.setCurrentItem(selectDay);
        wvDay.setVisibleItems(5);

        wvYear.addChangingListener(this);
        wvMonth.addChangingListener(this);
        wvDay.addChangingListener(this);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Each branch stores its new index before any refresh, so DayAdapter sees the new year or
        // month when it recounts the days.
        if (wheel == wvYear) {
            selectYear = newValue;
            updateDay();// 年变化联动天数变化
            updateMonth();
        } else if (wheel == wvMonth) {
            selectMonth = newValue;
            updateDay();
        } else if (wheel == wvDay) {
            selectDay = newValue;
        }
        if (listener != null) {
            // The listener gets the real year but a zero-based month and day. For example, year
            // index 1003 with month 1 and day 27 is reported as (curYear + 3, 1, 27), which means
            // the 28th of February.
            listener.onChange(selectYear + (curYear - YEAR_COUNT / 2), selectMonth, selectDay);
        }
    }

    // 更新日
    public void updateDay() {
        // The day index is clamped to the new month's last day before redrawing. If the 31st
        // (index 30) was showing and the month switches to one with 30 days, count is 30 and the
        // index drops to 29.
        int index = wvDay.getCurrentItem();
        int count = wvDay.getViewAdapter().getItemsCount();
        if (index >= count - 1) index = count - 1;
        wvDay.invalidateWheel(false);
        wvDay.setCurrentItem(index);
    }

    // 更新月份
    public void updateMonth() {
        // The month count is always 12, so this only redraws the month wheel and keeps the same
        // item.
        int index = wvMonth.getCurrentItem();
        wvMonth.invalidateWheel(false);
        wvMonth.setCurrentItem(index);
    }

    // 设置日期变化改变监听
    public void setOnDateChangeListener(OnDateChangeListener listener) {
        this.listener = listener;
    }

    private class YearAdapter extends AbstractWheelAdapter {
        @Override
        public int getItemsCount() {
            return YEAR_COUNT;
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            // Views are inflated and sized only when the wheel supplies no recycled view, but the
            // label is set every time. Index i shows curYear - 1000 + i.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.me_popup_birth_item, null);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) mContext.getResources().getDimension(R.dimen.c_text_height));
                convertView.setLayoutParams(lp);
            }
            ((TextView) convertView).setText(String.valueOf(curYear - getItemsCount() / 2 + index));
            parent.setTag(convertView);
            return convertView;
        }
    }

    private class MonthAdapter extends AbstractWheelAdapter {
        @Override
        public int getItemsCount() {
            return 12;
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            // Labels are one-based and zero-padded to two digits, so index 4 shows "05" and index
            // 9 shows "10".
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.me_popup_birth_item, null);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) mContext.getResources().getDimension(R.dimen.c_text_height));
                convertView.setLayoutParams(lp);
            }
            ((TextView) convertView).setText(index < 9 ? "0" + (index + 1) : String.valueOf(index + 1));
            parent.setTag(parent);
            return convertView;
        }
    }

    private class DayAdapter extends AbstractWheelAdapter {
        @Override
        public int getItemsCount() {
            int count;
            // selectMonth is zero-based. Cases 3, 5, 8 and 10 are April, June, September and
            // November, which have 30 days. Case 1 is February, and every other month has 31.
            switch (selectMonth) {
                case 3:
                case 5:
                case 8:
                case 10:
                    count = 30;
                    break;
                case 1:
                    // selectYear 是年份滚轮的下标，需换算为实际年份
                    count = isLeapYear(selectYear + (curYear - YEAR_COUNT / 2)) ? 29 : 28;
                    break;
                default:
                    count = 31;
                    break;
            }
            return count;
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.me_popup_birth_item, null);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) mContext.getResources().getDimension(R.dimen.c_text_height));
                convertView.setLayoutParams(lp);
            }
            ((TextView) convertView).setText(index < 9 ? "0" + (index + 1) : String.valueOf(index + 1));
            parent.setTag(convertView);
            return convertView;
        }

        // 判断是否是闰年
        private boolean isLeapYear(int year) {
            // This is the Gregorian rule: a year divisible by 4 but not by 100, or any year
            // divisible by 400. So 1900 is not a leap year and 2000 is. Because && binds tighter
            // than ||, the expression groups this way without extra parentheses.
            return (year % 400 == 0) || (year % 4 == 0) && (year % 100 != 0);
        }
    }

    /**
     * Called after every wheel change with the real year and the zero-based month and day indexes.
     */
    public interface OnDateChangeListener {
        /**
         * @param year  年
         * @param month 月
         * @param day   日
         */
        void onChange(int year, int month, int day);
    }
}
