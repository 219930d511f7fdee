/*
 * Caps a list view's measured height at the maxHeight dimension read from its XML attributes.
 */
package com.teltarex.www.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ListView;

import com.teltarex.www.common.R;

/**
 * 带有最大长度的ListView
 */
public class MaxListView extends ListView {


    /**
     * Stays 0 when the attribute is absent, which disables the cap.
     */
    private float mMaxHeight = 0;


    public MaxListView(Context context) {
        this(context, null);
    }

    public MaxListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MaxListView);
        mMaxHeight = typedArray.getDimension(R.styleable.MaxListView_maxHeight, mMaxHeight);
        typedArray.recycle();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int i = MeasureSpec.getSize(heightMeasureSpec);
        // With maxHeight 300 and 500 offered, the spec becomes AT_MOST 300; with 200 offered, or
        // an unspecified spec of size 0, the original spec passes through. The float is truncated
        // to whole pixels.
        super.onMeasure(widthMeasureSpec,
                (mMaxHeight) <= i && mMaxHeight > 0f ? MeasureSpec.makeMeasureSpec(Float.valueOf(mMaxHeight).intValue(), MeasureSpec.AT_MOST) : heightMeasureSpec);
    }
}
