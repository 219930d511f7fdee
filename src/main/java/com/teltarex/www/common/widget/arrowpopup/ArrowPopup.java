/*
 * Builds a popup window whose content is a vertical column: a small triangle drawn in code on top,
 * then a rounded box holding one text row per item. Rows are rebuilt on each showPopupWindow call,
 * and the content is measured so it can be centred under the anchor. Each row reports its index to
 * the listener set through setClickListener. Sizes written in dp are turned into pixels with the
 * display density read once in the constructor.
 */
package com.teltarex.www.common.widget.arrowpopup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teltarex.www.common.R;

import java.util.List;

/**
 * Popup that lists action items in a dark rounded box under an arrow pointing at the anchor. A tap
 * on an item gives its view and position to the click listener; the popup stays open until
 * dismissed.
 */
public class ArrowPopup extends PopupWindow {

    /**
     * The box background and the arrow share this colour, so the two read as one shape with the
     * same transparency.
     */
    private static final int BOX_COLOR = 0xE6333333;

    private final Context mContext;
    private final float mDensity;
    private final LinearLayout mContentView;
    private final LinearLayout mItemsLayout;
    private OnItemClickListener mClickListener;

    /**
     * @param animationStyle window animation style resource, 0 for none
     */
    public ArrowPopup(Context context, int animationStyle) {
        super(context);
        this.mContext = context;
        this.mDensity = context.getResources().getDisplayMetrics().density;

        mContentView = new LinearLayout(context);
        mContentView.setOrientation(LinearLayout.VERTICAL);
        mContentView.setGravity(Gravity.CENTER_HORIZONTAL);

        ArrowView arrow = new ArrowView(context);
        // The arrow is 16 by 8 dp, and the column's CENTER_HORIZONTAL gravity places it over the
        // middle of the box.
        mContentView.addView(arrow, new LinearLayout.LayoutParams(dp(16), dp(8)));

        mItemsLayout = new LinearLayout(context);
        mItemsLayout.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable box = new GradientDrawable();
        box.setColor(BOX_COLOR);
        box.setCornerRadius(dp(4));
        mItemsLayout.setBackground(box);
        mContentView.addView(mItemsLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(mContentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take key events such as Back while it is showing.
        setFocusable(true);
        setOutsideTouchable(true);
        // A background is needed for outside touches and Back to dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A value of 0 here means the popup opens without a window animation.
        setAnimationStyle(animationStyle);
    }

    public void setClickListener(OnItemClickListener listener) {
        this.mClickListener = listener;
    }

    /**
     * Lists the items and shows the popup below the anchor, centred on it.
     */
    public void showPopupWindow(View anchor, List<IActionItem> items) {
        // Clearing first keeps rows from an earlier showing from piling up; each row's list index
        // i becomes the position its click reports.
        mItemsLayout.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            mItemsLayout.addView(createItemView(items.get(i), i), new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Measuring with unspecified specs gives the content's natural size before it is on
        // screen, which the offset below needs.
        mContentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Example: an anchor 200 px wide and content 120 px wide give an offset of 40, which lines
        // up their centres; content wider than the anchor gives a negative offset and shifts the
        // popup left.
        int xOffset = (anchor.getWidth() - mContentView.getMeasuredWidth()) / 2;
        showAsDropDown(anchor, xOffset, 0);
    }

    private View createItemView(IActionItem item, final int position) {
        TextView textView = new TextView(mContext);
        textView.setText(item.getItemTitle());
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.c_text2));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setMinHeight((int) mContext.getResources().getDimension(R.dimen.c_text_height2));
        textView.setPadding(dp(16), 0, dp(16), 0);
        // An icon resource of 0 means no icon; otherwise the icon is drawn left of the title with
        // an 8 dp gap.
        if (item.getItemIcon() != 0) {
            textView.setCompoundDrawablesWithIntrinsicBounds(item.getItemIcon(), 0, 0, 0);
            textView.setCompoundDrawablePadding(dp(8));
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after the popup is shown still
                // gets clicks; with none set, taps do nothing.
                if (mClickListener != null) {
                    mClickListener.onClick(v, position);
                }
            }
        });
        return textView;
    }

    private int dp(float value) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 5 dp at density 1.5 is 7.5,
        // which becomes 8.
        return (int) (value * mDensity + 0.5f);
    }

    /**
     * Upward triangle in the box colour.
     */
    private static class ArrowView extends View {

        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();

        ArrowView(Context context) {
            super(context);
            mPaint.setColor(BOX_COLOR);
            mPaint.setStyle(Paint.Style.FILL);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The path is rebuilt on each draw from the current size: bottom-left, top centre,
            // bottom-right, so the point faces up toward the anchor.
            mPath.reset();
            mPath.moveTo(0, getHeight());
            mPath.lineTo(getWidth() / 2f, 0);
            mPath.lineTo(getWidth(), getHeight());
            mPath.close();
            canvas.drawPath(mPath, mPaint);
        }
    }
}
