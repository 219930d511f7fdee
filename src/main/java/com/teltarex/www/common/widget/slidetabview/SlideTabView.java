/*
 * A horizontally scrolling tab strip: the adapter's views sit in one horizontal LinearLayout, a
 * grey bar runs along the bottom and an underline marks the tab at currIndex. Short taps are
 * hit-tested against tab bounds, update currIndex, scroll that tab toward the screen centre,
 * notify the click listener and rebuild the tabs. addTab, onDraw and scrollToChild do nothing
 * while no adapter is set, so setAdapter must come first. After initTab, the next layout pass
 * scrolls to the current tab once.
 */
package com.teltarex.www.common.widget.slidetabview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.teltarex.www.common.R;

import java.util.ArrayList;
import java.util.List;

public class SlideTabView extends HorizontalScrollView {

    private SlideTabViewAdapter mAdapter;

    public interface OnItemClickListener {
        void OnItemClick(ViewGroup parent, View child, int position);
    }

    /**
     * Index of the selected tab: onDraw underlines it, scrollToChild scrolls to it, and
     * performItemClick rewrites it on a tap.
     */
    private int currIndex = 0;
    private int offLineColor;
    private boolean isDesignTab;
    /**
     * Holds the adapter views in the same order as linearLayout's children, so performItemClick
     * can hit-test by index.
     */
    private List<View> mChildSet;
    private OnItemClickListener mOnItemClickListener;
    private LinearLayout linearLayout;
    private Paint paint;
    private Context context;
    /**
     * Tap detection state set on ACTION_DOWN: movement clears mIsClick, and mTouchTime plus the
     * start coordinates measure duration and distance.
     */
    private boolean mIsClick;
    private long mTouchTime;
    private float mStartX;
    private float mStartY;
    private boolean mHasUnderline = true;

    public SlideTabView(Context context) {
        this(context, null);
    }

    public SlideTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Default underline colour; setOffLineColor replaces it, taking effect on the next redraw.
        offLineColor = getResources().getColor(R.color.c_focus);
        initAttr(context, attrs);
        init();
    }

    private void initAttr(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.c_slideTabView);
        // When true, onDraw skips the underline and draws only the grey bottom bar.
        isDesignTab = a.getBoolean(R.styleable.c_slideTabView_c_desgin_tab, false);
        a.recycle();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        // All tabs live in this single LinearLayout because a HorizontalScrollView hosts one
        // direct child.
        linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(params);
        addView(linearLayout);
    }

    public void setAdapter(SlideTabViewAdapter adapter) {
        mAdapter = adapter;
        initTab();
    }

    public SlideTabViewAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Registers the one-shot layout listener before rebuilding, so scrolling to currIndex waits
     * until the new tabs are measured and positioned.
     */
    public void initTab() {
        setListener();
        addTab();
    }

    /**
     * Rebuilds every tab view so the underline moves to the new index; it does not call
     * scrollToChild.
     */
    public void setCurrentPosition(int position) {
        this.currIndex = position;
        addTab();
    }

    private void setListener() {
        this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists only from API 16, so older versions use the
                // deprecated name; removing first stops this from running on every later layout.
                if (Build.VERSION.SDK_INT<16) {
                    SlideTabView.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    SlideTabView.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                scrollToChild(currIndex);
            }

        });
    }

    /**
     * Discards all existing tab views and asks the adapter for fresh ones, so each call costs one
     * getView per tab.
     */
    private void addTab() {
        if (mAdapter == null) {
            return;
        }

        if (mChildSet == null) {
            mChildSet = new ArrayList<>();
        }

        int N = mAdapter.getCount();

        mChildSet.clear();

        linearLayout.removeAllViews();

        for (int i = 0; i < N; i++) {
            // convertView is always null, so adapters get no view to recycle here.
            View v = mAdapter.getView(this,null,i);
            mChildSet.add(v);

            linearLayout.addView(v);
        }

        // 重新设置tabChildSet后，要重绘
        invalidate();
    }

    public void setUnderline(boolean hasUnderline) {
        this.mHasUnderline = hasUnderline;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }

        float h = getHeight();
        float density = getResources().getDisplayMetrics().density;
        paint.setColor(Color.parseColor("#f0f0f0"));
        // Taking the larger of content width and screen width keeps the grey bar across the whole
        // visible strip, even when the tabs are narrower than the screen.
        int width = Math.max(linearLayout.getWidth(), getResources().getDisplayMetrics().widthPixels);
        // The bar is 1 dp tall: at density 3.0 it covers the bottom 3 pixels.
        canvas.drawRect(0, h - 1 * density, width, h, paint);

        if (mHasUnderline) {
            paint.setColor(offLineColor);
            View view = linearLayout.getChildAt(currIndex);

            if (view != null && !isDesignTab) {
                float lineLeft = view.getLeft() + view.getPaddingLeft();
                float lineRight = view.getRight() - view.getPaddingRight();
                // The underline is a fixed 5 pixels tall, not scaled by density, and spans the
                // tab's content area inside its horizontal padding.
                canvas.drawRect(lineLeft, h - 5, lineRight, h, paint);
            }
        }
    }

    private void scrollToChild(int position) {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }

        View child = linearLayout.getChildAt(position);

        if (child == null) {
            return;
        }

        // Tabs whose left edge is in the left half of the screen reset scroll to 0, and tabs
        // further right are centred. For example, screen 1080, w 540, tab left 900 and width 200
        // give centerX 440 and scroll 460, placing the tab at 440 to 640 on screen.
        int newScrollX = child.getLeft();
        int w = getScreenWidth() / 2;
        int centerX = w - child.getWidth() / 2;

        if (newScrollX < w) {
            newScrollX = 0;
        } else if (newScrollX > w) {
            newScrollX = newScrollX - centerX;
        }

        smoothScrollTo(newScrollX, 0);
    }

    private int getScreenWidth() {
        // Casts the view's context to Activity, so the view must be created with an Activity
        // context.
        WindowManager manager = ((Activity) context).getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    public int getCurrIndex() {
        return currIndex;
    }

    public void setOffLineColor(int offLineColor) {
        this.offLineColor = offLineColor;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Snapshot of the selection, compared after the switch to detect whether a tap changed it.
        int index = currIndex;

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchTime = System.currentTimeMillis();
                mStartX = ev.getX();
                mStartY = ev.getY();
                mIsClick = true;
                break;
            case MotionEvent.ACTION_UP:
                // A tap counts only if the pointer stayed within 5 pixels on both axes and was
                // lifted within 300 ms of going down.
                if (mIsClick && System.currentTimeMillis() - mTouchTime < 300) {
                    performItemClick(ev.getX());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - mStartX) > 5 || Math.abs(ev.getY() - mStartY) > 5) {
                    mIsClick = false;
                }
                break;
        }

        // Runs after performItemClick, so the listener has already received the child view from
        // before this rebuild.
        if (currIndex != index) {
            addTab();
        }

        // Every event still reaches HorizontalScrollView for dragging and flinging, and returning
        // true keeps this view receiving the rest of the gesture.
        super.onTouchEvent(ev);

        return true;
    }

    private void performItemClick(float offsetX) {
        if (mChildSet == null || mChildSet.isEmpty()) {
            return;
        }

        // Converts the touch x from view space to content space, the space that child getLeft
        // values use.
        offsetX = offsetX + getScrollX();

        int N = mChildSet.size();
        for (int i=0; i < N; i++) {
            float offsetCount = mChildSet.get(i).getLeft();

            // Strict bounds mean a tap exactly on a tab edge matches nothing, leaving currIndex
            // unchanged. For example, scrollX 300 and touch x 150 give 450, which hits a tab at
            // left 400 with width 200.
            if (offsetCount < offsetX &&
                    mChildSet.get(i).getWidth() + offsetCount > offsetX) {
                currIndex = i;
            }
        }

        scrollToChild(currIndex);

        if (mOnItemClickListener != null && currIndex >= 0 && currIndex < N) {
            // Fires even when the tapped tab was already selected, or when no tab was hit, as
            // long as the selected index names an existing tab.
            mOnItemClickListener.OnItemClick(this, mChildSet.get(currIndex), currIndex);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
