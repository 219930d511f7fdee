/*
 * Shows a three-page, non-looping image guide after registration. Each page comes from a holder
 * that inflates one item view and then sets that view's image from the resource list. The last
 * page also shows a tip that opens an information web page and closes the guide. A page-change
 * listener hides the indicator dots on the last page, so they appear only while more pages follow.
 */
package com.teltarex.www.other;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.teltarex.www.R;
import com.teltarex.www.common.activity.web.WebActivity;
import com.teltarex.www.common.coco.CoActivity;
import com.teltarex.www.common.widget.bannerview.holder.SimpleHolder;
import com.teltarex.www.common.widget.bannerview.holder.SimpleHolderCreator;
import com.teltarex.www.common.widget.bannerview.view.SimpleBannerView;

import java.util.Arrays;
import java.util.List;

public class RegisterSuccessGuideActivity extends CoActivity {

    @Override
    public String getPageName() {
        return "注册成功引导";
    }

    @BindView(R.id.viewPager)
    SimpleBannerView vp;

    @Override
    protected int getLayout() {
        return R.layout.act_register_success_guide;
    }

    @Override
    protected void viewsInitializes() {
        // The page count and both "last page" tests below come from this list's size, so adding an
        // image moves the tip and the hidden dots to the new last page.
        final List<Integer> list = Arrays.asList(R.mipmap.register_s_g_01_zh,
                R.mipmap.register_s_g_02_zh, R.mipmap.register_s_g_03_zh);

        vp.setPages(new SimpleHolderCreator() {
            @Override
            public Object createHolder() {
                return new SimpleHolder<Integer>() {
                    // Keeps the view made in createView so UpdateUI can find its children; each
                    // holder therefore serves a single page view.
                    private View v;

                    @Override
                    public View createView(Context context) {
                        v = View.inflate(context, R.layout.dialog_item_register_success, null);
                        return v;
                    }

                    @Override
                    public void UpdateUI(final Context context, final int position, Integer data) {
                        ImageView image = (ImageView) v.findViewById(R.id.image);
                        image.setImageResource(data);

                        // only the last page shows the tip
                        View tip = v.findViewById(R.id.tip);
                        // With three images, list.size() - 1 is 2: positions 0 and 1 give GONE and
                        // position 2 gives VISIBLE.
                        tip.setVisibility(position < list.size() - 1 ? View.GONE : View.VISIBLE);
                        tip.setOnClickListener(listener);
                    }

                    // This field initializer runs when the holder is created, so the listener
                    // already exists when UpdateUI attaches it.
                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WebActivity.with(v.getContext()).url("https://m.store.example/zh/store/information?information_id=1713").go();
                            // Finishes the guide after launching the web page, so leaving the web
                            // page does not return to the guide.
                            finish();
                        }
                    };
                };
            }
        }, list).setPageIndicator(new
                int[]{
                R.drawable.c_shape_dot_normal,
                R.drawable.c_shape_dot_focus
        }).setPageIndicatorAlign(SimpleBannerView.PageIndicatorAlign.CENTER_HORIZONTAL).setCanLoop(false);
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Dots show on every position before the last and hide on the last, for example at
                // position 2 of three.
                vp.setPointViewVisible(position < list.size() - 1);
            }
        });
    }
}
