/*
 * Builds a vertical column of TextViews from CloseRuleBean items: setData clears the column and
 * adds, for each rule, a numbered title line followed by one indented line per sub-text, each
 * styled from colour and size resources. Nothing is reused; every call rebuilds all the lines.
 */
package com.teltarex.www.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltarex.www.common.R;
import com.teltarex.www.common.bean.CloseRuleBean;

import java.util.List;

/**
 * Vertical list of rules: each rule's text as a numbered line, followed by its sub-texts as
 * indented lines.
 */
public class RightListView extends LinearLayout {

    public RightListView(Context context) {
        this(context, null);
    }

    public RightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Replaces the shown rules. A null list clears the view.
     */
    public void setData(List<CloseRuleBean> rules) {
        removeAllViews();
        if (rules == null) {
            return;
        }
        // One margin resource sets all spacing: half of it above each title but the first, a
        // quarter below every line, and the full margin as the indent of sub-lines.
        int margin = (int) getResources().getDimension(R.dimen.c_margin);
        for (int i = 0; i < rules.size(); i++) {
            CloseRuleBean rule = rules.get(i);
            // Numbers start at 1; a rule with null text still shows its number, e.g. "3. ".
            TextView title = createLine((i + 1) + ". " + (rule.getText() == null ? "" : rule.getText()),
                    R.color.c_text1, R.dimen.c_text1);
            title.setPadding(0, i == 0 ? 0 : margin / 2, 0, margin / 4);
            addView(title);
            // A null sub-text list adds no lines under that rule.
            if (rule.getSub_text() != null) {
                for (String sub : rule.getSub_text()) {
                    TextView line = createLine(sub, R.color.c_text2, R.dimen.c_text2);
                    line.setPadding(margin, 0, 0, margin / 4);
                    addView(line);
                }
            }
        }
    }

    private TextView createLine(String text, int colorRes, int sizeRes) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextColor(getResources().getColor(colorRes));
        // getDimension already returns pixels, so the size is applied as px to avoid scaling it a
        // second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(sizeRes));
        textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return textView;
    }
}
