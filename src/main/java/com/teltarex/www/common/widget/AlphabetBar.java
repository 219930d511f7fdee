/*
 * Draws a vertical strip of index labels and keeps its highlighted entry in step with a ListView
 * in both directions. A touch maps its y position to an entry, tells the listener if the entry
 * changed, jumps the list to that entry's row and redraws. When the list scrolls on its own,
 * onScroll picks the entry covering the first visible row instead. setAlphabet needs a non-empty
 * list before anything is drawn or touched, and setListView makes the bar the list's scroll
 * listener. mIsTouchAlphabetBar blocks the scroll path from the first touch until the list next
 * goes idle, so the two paths do not overwrite each other's highlight.
 */
package com.teltarex.www.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.teltarex.www.common.R;

import java.util.List;

public class AlphabetBar extends View implements AbsListView.OnScrollListener {

    private List<Index> mAlphabet;

    private Paint mPaint;
    private Rect mTextBound;

    private float mTextSize;
    private int mTextColor;
    /**
     * Per-entry height set in onMeasure; stays 0 until a measure pass runs with an alphabet set.
     */
    private int mBlockHeight;

    private ListView mAdapterView;

    /**
     * Highlighted entry; onTouchEvent and onDraw match it by reference, since Index does not
     * override equals.
     */
    private Index mCurIndex;

    private boolean mIsTouchAlphabetBar;

    public OnIndexChangeListener mOnIndexChangeListener;

    public AlphabetBar(Context context) {
        this(context, null);
    }

    public AlphabetBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        mTextColor = Color.parseColor("#a4a4a4");
        mTextSize = getResources().getDimension(R.dimen.c_text1);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextSize(mTextSize);

        mTextBound = new Rect();
    }

    /**
     * An empty list is ignored and the old alphabet kept; otherwise the first entry becomes
     * current and a new layout pass recomputes the block height for the new count.
     */
    public void setAlphabet(@NonNull List<Index> alphabet) {
        if (alphabet.isEmpty()) {
            return;
        }
        this.mAlphabet = alphabet;
        this.mCurIndex = alphabet.get(0);
        requestLayout();
        invalidate();
    }

    public void setListView(@NonNull ListView listView) {
        this.mAdapterView = listView;
        this.mAdapterView.setOnScrollListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mAlphabet != null) {
            // Integer division: 530 px over 26 entries gives 20, leaving 10 px unused at the
            // bottom.
            mBlockHeight = getMeasuredHeight() / mAlphabet.size();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mAlphabet == null) return;

        int count = mAlphabet.size();
        int top = 0;
        for (int i = 0; i < count; i++) {
            mPaint.setColor(mAlphabet.indexOf(mCurIndex) == i ? Color.parseColor("#009c4c") : mTextColor);
            String word = mAlphabet.get(i).name;
            mPaint.getTextBounds(word, 0, word.length(), mTextBound);
            int textHeight = (int) (mPaint.descent() - mPaint.ascent());
            // A block shorter than one line of text grows to the line height, so with many entries
            // the labels can run past the bottom edge.
            int blockHeight = Math.max(mBlockHeight, textHeight);
            // Centres the label in its block: a block of 20 and text of 14 give 3 px above.
            int topPadding = (blockHeight - textHeight) >> 1;

            int left = (getMeasuredWidth() - mTextBound.width()) / 2;

            // ascent is negative, so subtracting it puts the baseline one ascent below the padded
            // top of the block.
            float y = top + topPadding - mPaint.ascent();
            canvas.drawText(word, left, y, mPaint);
            top += blockHeight;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mAlphabet == null || mAlphabet.isEmpty()) {
            return super.onTouchEvent(event);
        }
        int index = 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsTouchAlphabetBar = true;
                // A y of 45 with 20 px blocks falls in block 2; results outside the list are
                // clamped below.
                index = (int) Math.floor(event.getY() / mBlockHeight);
                break;
            case MotionEvent.ACTION_MOVE:
                index = (int) Math.floor(event.getY() / mBlockHeight);
                break;
            case MotionEvent.ACTION_UP:
                index = (int) Math.floor(event.getY() / mBlockHeight);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is consumed without moving the list or the highlight.
                return true;
        }

        if (index < 0) {
            index = 0;
        }
        if (index >= mAlphabet.size()) {
            index = mAlphabet.size() - 1;
        }

        // The listener hears only real changes, receiving the new entry first and the previous one
        // second.
        if (mOnIndexChangeListener != null && mCurIndex != mAlphabet.get(index)) {
            mOnIndexChangeListener.onIndexChanged(mAlphabet.get(index), mCurIndex);
        }

        if (mAdapterView != null) {
            mAdapterView.setSelection(mAlphabet.get(index).index);
        }

        mCurIndex = mAlphabet.get(index);
        invalidate();
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The touch lock ends only when the list reports idle, not on ACTION_UP.
        if (scrollState == SCROLL_STATE_IDLE) {
            mIsTouchAlphabetBar = false;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mAlphabet == null || mAlphabet.isEmpty() || mIsTouchAlphabetBar) return;
        // Picks the last entry starting at or before the first visible row. For example, with
        // entries at 0, 5 and 9 and first visible row 7, it picks 5. If no entry starts later, the
        // last entry is picked.
        mCurIndex = mAlphabet.get(mAlphabet.size() - 1);
        for (int i = 0; i < mAlphabet.size(); i++) {
            if (mAlphabet.get(i).index > firstVisibleItem) {
                i--;
                // When even the first entry starts after the visible row, i is -1 here and the
                // first entry is used.
                if (i < 0) {
                    i = 0;
                }
                mCurIndex = mAlphabet.get(i);
                break;
            }
        }
        invalidate();
    }

    public void setOnIndexChangeListener(OnIndexChangeListener mOnIndexChangeListener) {
        this.mOnIndexChangeListener = mOnIndexChangeListener;
    }

    /**
     * Label plus the list row that selecting it jumps to.
     */
    public static class Index {
        public int index;
        public String name;

        public Index(int index, String name) {
            this.index = index;
            this.name = name;
        }
    }

    public interface OnIndexChangeListener {
        /**
         * curIndex is the entry just chosen, lastIndex the one highlighted before it.
         */
        public void onIndexChanged(Index curIndex, Index lastIndex);
    }
}
