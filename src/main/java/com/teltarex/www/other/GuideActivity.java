/*
 * Shows a full-screen, non-looping pager of three guide images chosen by app language, then opens
 * SelectLanguageActivity when the last page is tapped. Opening this screen records showGuide as 1,
 * which LaunchActivity checks so later launches skip the guide. Each page holder shows the start
 * button only on the final page.
 */
package com.teltarex.www.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;

import com.teltarex.www.R;
import com.teltarex.www.common.CoApp;
import com.teltarex.www.common.coco.CoActivity;
import com.teltarex.www.common.util.SharePrefs;
import com.teltarex.www.common.widget.bannerview.holder.SimpleHolder;
import com.teltarex.www.common.widget.bannerview.holder.SimpleHolderCreator;
import com.teltarex.www.common.widget.bannerview.listener.OnItemClickListener;
import com.teltarex.www.common.widget.bannerview.view.SimpleBannerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GuideActivity extends CoActivity {
    @BindView(R.id.vpGuide)
    SimpleBannerView vpGuide;
    /**
     * Filled in dataInitializes. The pager and its holders read it for the page count and the
     * images.
     */
    private List<Integer> data;
    private List<String> names = new ArrayList<>();
    /**
     * Background resource for the start button, matched to the same language as the pages.
     */
    private int startBtn;

    @Override
    public String getPageName() {
        return "启动引导";
    }

    @Override
    protected int getLayout() {
        // requestWindowFeature only takes effect before the content view is set, so the window is
        // set up here, ahead of returning the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        return R.layout.act_guide;
    }

    @Override
    protected void dataInitializes(Bundle savedInstanceState) {
        // The flag is written as soon as the guide opens, so the guide counts as seen even if the
        // user leaves before the last page.
        SharePrefs.newInstance().putInt("showGuide", 1);
        // Any language other than "zh" gets the English images.
        if ("zh".equals(CoApp.getCoApp().getLanguage())) {
            data = Arrays.asList(R.mipmap.bg_loading1_zh, R.mipmap.bg_loading2_zh, R.mipmap.bg_loading3_zh);
            startBtn = R.mipmap.btn_loading_start;
        } else {
            data = Arrays.asList(R.mipmap.bg_loading1_en, R.mipmap.bg_loading2_en, R.mipmap.bg_loading3_en);
            startBtn = R.mipmap.btn_loading_start_en;
        }
    }

    @Override
    protected void viewsInitializes() {
        swipeCloseLayout.setSwipeEnabled(false);

        vpGuide.setCanLoop(false);
        vpGuide.setPageIndicator(new int[]{R.drawable.c_shape_dot_normal, R.drawable.c_shape_dot_focus})
                .setPageIndicatorAlign(SimpleBannerView.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setPages(new SimpleHolderCreator() {
                    @Override
                    public Object createHolder() {
                        return new SimpleHolder<Integer>() {
                            ImageView image;
                            View start;

                            @Override
                            public View createView(Context context) {
                                View v = View.inflate(context, R.layout.item_act_guide, null);

                                image = v.findViewById(R.id.ivImage);
                                start = v.findViewById(R.id.tvStart);
                                start.setBackgroundResource(startBtn);
                                return v;
                            }

                            @Override
                            public void UpdateUI(Context context, int position, Integer data) {
                                // The outer list is reached through GuideActivity.this because the
                                // data parameter here is a single image id. With three pages, only
                                // position 2 shows the start button and earlier positions hide it.
                                if (position == GuideActivity.this.data.size() - 1) {
                                    start.setVisibility(View.VISIBLE);
                                } else {
                                    start.setVisibility(View.GONE);
                                }

                                image.setImageResource(data);
                            }
                        };
                    }
                }, data);

        vpGuide.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Taps on earlier pages do nothing. A tap on the last page (position 2 of 3) opens
                // language selection and finishes this screen, so back does not return to the
                // guide.
                if (position >= (GuideActivity.this.data.size() - 1)) {
                    startActivity(new Intent(GuideActivity.this, SelectLanguageActivity.class));
                    finish();
                }
            }
        });
    }
}
