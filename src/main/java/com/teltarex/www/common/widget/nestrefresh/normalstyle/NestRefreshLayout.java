/*
 * Builds the header and footer as the same horizontal row of a small spinner and a text. It keeps
 * each row's two children and shows the base layout's states on them. onStateChanged picks the
 * header or the footer pair, then sets the release hint, the loading text with the spinner shown,
 * or the pull hint.
 */
package com.teltarex.www.common.widget.nestrefresh.normalstyle;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teltarex.www.common.R;
import com.teltarex.www.common.widget.nestrefresh.base.AbsRefreshLayout;

/**
 * Refresh layout whose header and footer are a status text with a spinner while loading.
 */
public class NestRefreshLayout extends AbsRefreshLayout {

    /**
     * Set by the create methods, which the base calls from onFinishInflate; until then they are
     * null.
     */
    private TextView mHeaderText;
    private ProgressBar mHeaderProgress;
    private TextView mFooterText;
    private ProgressBar mFooterProgress;

    public NestRefreshLayout(Context context) {
        super(context);
    }

    public NestRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createHeaderView() {
        LinearLayout header = createStatusView();
        // Relies on the child order fixed in createStatusView.
        mHeaderProgress = (ProgressBar) header.getChildAt(0);
        mHeaderText = (TextView) header.getChildAt(1);
        return header;
    }

    @Override
    protected View createFooterView() {
        LinearLayout footer = createStatusView();
        mFooterProgress = (ProgressBar) footer.getChildAt(0);
        mFooterText = (TextView) footer.getChildAt(1);
        return footer;
    }

    @Override
    protected void onStateChanged(boolean header, int state) {
        TextView text = header ? mHeaderText : mFooterText;
        ProgressBar progress = header ? mHeaderProgress : mFooterProgress;
        switch (state) {
            case STATE_RELEASE_TO_LOAD:
                text.setText(R.string.c_release_update);
                progress.setVisibility(GONE);
                break;
            case STATE_LOADING:
                text.setText(R.string.c_loading);
                progress.setVisibility(VISIBLE);
                break;
            // IDLE and PULLING both show the pull hint.
            default:
                text.setText(R.string.c_pull_refresh);
                progress.setVisibility(GONE);
                break;
        }
    }

    /**
     * Child 0 is the spinner, child 1 the text.
     */
    private LinearLayout createStatusView() {
        Context context = getContext();
        // One margin resource gives the vertical padding and, halved, the gap after the spinner.
        // The padding adds to the measured height that the base uses as the release threshold.
        int padding = (int) getResources().getDimension(R.dimen.c_margin);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(0, padding, 0, padding);

        ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        // Hidden until the loading state.
        progress.setVisibility(GONE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = padding / 2;
        layout.addView(progress, lp);

        TextView text = new TextView(context);
        text.setText(R.string.c_pull_refresh);
        text.setTextColor(getResources().getColor(R.color.c_text3));
        // Sized in pixels, since getDimension already returns the resource in pixels.
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.c_text2));
        layout.addView(text);
        return layout;
    }
}
