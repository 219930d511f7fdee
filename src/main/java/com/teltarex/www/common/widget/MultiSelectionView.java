/*
 * Shows a vertical list of check box rows built from CloseReasonBean items and keeps each bean's
 * check flag in step with its box. setData takes the caller's list, clears every flag and inflates
 * one row per item; the same list is then written by onCheckedChanged and read by getCheckValue,
 * which joins the values of checked items. Rows and beans are tied by position, stored as each
 * check box's tag.
 */
package com.teltarex.www.common.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltarex.www.common.R;
import com.teltarex.www.common.bean.CloseReasonBean;

import java.util.List;

/**
 * 多选view
 */

public class MultiSelectionView extends LinearLayout implements CheckBox.OnCheckedChangeListener, View.OnClickListener {

    private List<CloseReasonBean> multiselectionBeans;
    private Context context;

    public MultiSelectionView(Context context) {
        this(context, null);
    }

    public MultiSelectionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiSelectionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        this.context = context;
    }

    public void setData(List<CloseReasonBean> multiselectionBeans) {
        // A null list is ignored; an empty one is stored but adds no rows.
        if (multiselectionBeans != null && multiselectionBeans.size() >= 0) {
            this.multiselectionBeans = multiselectionBeans;
            for (int i = 0; i < multiselectionBeans.size(); i++) {
                multiselectionBeans.get(i).setCheck(false);
            }
            updateView(multiselectionBeans);
        }
    }

    private void updateView(List<CloseReasonBean> multiselectionBeans) {
        if (multiselectionBeans != null && multiselectionBeans.size() > 0) {
            for (int i = 0; i < multiselectionBeans.size(); i++) {
                // With a null root the row's own layout parameters are dropped, so addView gives
                // it this layout's defaults.
                View v = LayoutInflater.from(context).inflate(R.layout.c_multiselection_layout, null);
                CheckBox checkBox = (CheckBox) v.findViewById(R.id.checkbox);
                // The tag is the index as a String, which onCheckedChanged compares with
                // String.valueOf(i); the text view below gets an Integer instead.
                checkBox.setTag(String.valueOf(i));
                checkBox.setOnCheckedChangeListener(this);
                checkBox.setText(multiselectionBeans.get(i).getText());
                TextView tv = (TextView) v.findViewById(R.id.text);
                tv.setTag(i);
                tv.setText(multiselectionBeans.get(i).getText());
                tv.setOnClickListener(this);
                addView(v);
            }
        }
    }


    /**
     * Needs setData to have run with a list first. With values a, b, c and the first and third
     * checked, the result is "a,c,"; with none checked it is empty.
     */
    public String getCheckValue() {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < multiselectionBeans.size(); i++) {
            if (multiselectionBeans.get(i).getCheck()) {
                stringBuffer.append(multiselectionBeans.get(i).getValue());
                stringBuffer.append(",");
            }
        }
        return stringBuffer.toString();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        for (int i = 0; i < multiselectionBeans.size(); i++) {
            if (String.valueOf(i).equals(buttonView.getTag())) {
                if (buttonView.isChecked()) {
                    multiselectionBeans.get(i).setCheck(true);
                } else {
                    multiselectionBeans.get(i).setCheck(false);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

    }
}
