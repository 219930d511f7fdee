/*
 * Shows the subcategories of one category as a three-column grid under an optional auto-turning ad
 * banner, all inside a nested pull-to-refresh layout. Data is pushed in from outside: updateUI
 * fills the grid and the banner, and updateCid stores the parent category id and the full category
 * list, which are needed only when a grid item is tapped. Pulling down or up does not reload
 * anything. After a short delay the layout's loading state is ended and the host is told, through
 * OnDragListener, to move to the previous or the next category. Tapping an item plays a
 * shrink-and-return animation and opens the product list for that subcategory.
 */
package com.teltarex.www.product;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.teltarex.www.common.bean.CateAd;
import com.teltarex.www.common.bean.Category;
import com.teltarex.www.common.coco.CoFragment;
import com.teltarex.www.common.util.glide.GlideUtil;
import com.teltarex.www.common.widget.CoCateRefreshHolder;
import com.teltarex.www.common.widget.bannerview.holder.SimpleHolder;
import com.teltarex.www.common.widget.bannerview.holder.SimpleHolderCreator;
import com.teltarex.www.common.widget.bannerview.view.SimpleBannerView;
import com.teltarex.www.common.widget.nestrefresh.base.AbsRefreshLayout;
import com.teltarex.www.common.widget.nestrefresh.base.OnPullListener;
import com.teltarex.www.common.widget.nestrefresh.normalstyle.NestRefreshLayout;
import com.teltarex.www.product.adapter.CategoryAdapter;

import java.util.ArrayList;
import java.util.List;

public class CategoryMainFragment extends CoFragment implements CategoryAdapter.OnItemClickListener {

    SimpleBannerView simpleBannerView;
    NestRefreshLayout nestRefreshLayout;
    RecyclerView cateContentRv;
    /**
     * Optional host callback; every use checks it for null, so pulls still work when none is set.
     */
    private OnDragListener onDragListener;
    /**
     * Ad pages last passed to initBanner.
     */
    List<CateAd> slider = new ArrayList<>();
    /**
     * Full category list from updateCid, forwarded unchanged to the product list screen.
     */
    private List<Category> categories = new ArrayList<>();
    /**
     * Parent category id from updateCid.
     */
    private String cid;
    CategoryAdapter categoryAdapter;
    /**
     * Items the grid shows; onItemClick looks up the tapped item here by position, so this must
     * stay the list last handed to the adapter.
     */
    private List<Category> categoryBeans = new ArrayList<>();

    @Override
    public int getLayout() {
        return R.layout.fragment_category_content;

    }

    @Override
    protected void viewInitialize(LayoutInflater inflater, View view) {
        simpleBannerView = (SimpleBannerView) view.findViewById(R.id.cate_advert_banner);
        nestRefreshLayout = (NestRefreshLayout) view.findViewById(R.id.nest_refresh);

        nestRefreshLayout.setPullLoadEnable(true);
        nestRefreshLayout.setPullRefreshEnable(true);

        nestRefreshLayout.setOnLoadingListener(new OnPullListener() {
            @Override
            public void onRefresh(AbsRefreshLayout listLoader) {     // 刷新

                // Pulling down ends the refresh after 300 ms and asks the host for the previous
                // category through onDragLast.
                listLoader.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        nestRefreshLayout.onLoadFinished();

                        if (onDragListener != null) {
                            onDragListener.onDragLast();
                        }
                    }
                }, 300);

            }

            @Override
            public void onLoading(AbsRefreshLayout listLoader) {

                // Pulling up ends loading after 500 ms and asks the host for the next category
                // through onDragNest.
                listLoader.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        nestRefreshLayout.onLoadFinished();

                        if (onDragListener != null) {
                            onDragListener.onDragNest();
                        }

                    }
                }, 500);

            }
        });

        // Starts automatic turning with an argument of 5000 and centered indicator dots drawn from
        // the two given shapes.
        simpleBannerView.startTurning(5000)
                .setPageIndicatorAlign(SimpleBannerView.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setPageIndicator(new int[]{R.drawable.c_shape_dot_normal,
                        R.drawable.c_shape_dot_focus});


        //设置轮播的宽高
        simpleBannerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                int width = simpleBannerView.getWidth();

                // Height is the width divided by 2.5, truncated to an int: a 1080 px wide banner
                // gets 432 px, and a 1000 px one gets 400 px.
                int height = (int) (width / 2.5);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);

                simpleBannerView.setLayoutParams(lp);

                // Removed after the first pass, because setting new layout params triggers another
                // layout and would otherwise run this again.
                simpleBannerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

            }
        });


        cateContentRv = (RecyclerView) view.findViewById(R.id.cate_content_rv);

        // 1.创建Adapter
        categoryAdapter = new CategoryAdapter(getCoActivity(), categoryBeans);
        // The fragment handles grid taps itself through onItemClick.
        categoryAdapter.setOnItemClickListener(this);

        // 2.设置布局管理器
        cateContentRv.setLayoutManager(new GridLayoutManager(getCoActivity(), 3));
        // 3.设置Adapter
        cateContentRv.setAdapter(categoryAdapter);


    }

    /**
     * Asks the host for the next category after 1000 ms; a Handler built without a looper posts to
     * the calling thread's looper.
     */
    private void dragNext() {
        Handler h = new Handler();

        Runnable r = new Runnable() {
            public void run() {

                if (onDragListener != null) {
                    onDragListener.onDragNest();
                }

            }
        };

        h.postDelayed(r, 1000 * 1);
    }

    /**
     * Same as dragNext, but asks the host for the previous category after 1000 ms.
     */
    private void dragLast() {
        Handler h = new Handler();

        Runnable r = new Runnable() {
            public void run() {

                if (onDragListener != null) {
                    onDragListener.onDragLast();
                }

            }
        };

        h.postDelayed(r, 1000 * 1);
    }

    /**
     * Creates the fragment with no arguments; its data arrives later through updateCid and
     * updateUI.
     */
    public static CategoryMainFragment newInstance() {
        CategoryMainFragment fragment = new CategoryMainFragment();
        return fragment;
    }


    public CategoryMainFragment() {

    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Replaces the grid items with the category's children and rebuilds the banner from its ads.
     * categoryBeans is reassigned together with notifyData so that onItemClick indexes the same
     * list the adapter was given.
     */
    public void updateUI(Category data) {

        categoryBeans = data.getChild();
        categoryAdapter.notifyData(categoryBeans);
        slider = data.getCateAds();

        initBanner(slider);

    }

    private void initBanner(List<CateAd> slider) {
        // A null or empty ad list hides the banner entirely instead of showing an empty pager.
        if (slider != null && slider.size() > 0) {
            simpleBannerView.setVisibility(View.VISIBLE);
            simpleBannerView.setPages(
                    new SimpleHolderCreator() {
                        @Override
                        public Object createHolder() {
                            // Each page is a single ImageView stretched with FIT_XY, and UpdateUI
                            // loads the ad's image into it through GlideUtil.
                            return new SimpleHolder<CateAd>() {

                                ImageView image;

                                @Override
                                public View createView(Context context) {
                                    image = new ImageView(context);
                                    image.setScaleType(ImageView.ScaleType.FIT_XY);
                                    return image;
                                }

                                @Override
                                public void UpdateUI(Context context, int position, CateAd data) {
                                    GlideUtil.load(context, data.getImage(), image);
                                }
                            };
                        }
                    }, slider);
            // Loops only when there are two or more ads: one ad gives false and stays still, while
            // three ads give true.
            simpleBannerView.setCanLoop(slider.size() > 1);

        } else {
            simpleBannerView.setVisibility(View.GONE);
        }
    }


    // 点击二级分类的item跳转到商品列表
    @Override
    public void onItemClick(int position, View v) {

        // Both axes go from 1 to 0.8 and back to 1 over 300 ms, played together as tap feedback.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(v, "scaleX", 1,.80f,1);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(v, "scaleY", 1,.80f,1);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(300);
        set.play(animator1).with(animator2);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        set.start();

        // Navigation starts at once and does not wait for the animation. categories is cast to an
        // ArrayList of Parcelable items, so the list given to updateCid must be one. cid carries
        // the parent id and childcid the tapped item's id.
        ARouter.getInstance().build("/product/list").withParcelableArrayList("categoryList", (ArrayList<? extends Parcelable>) categories).withString
                ("cid", cid).withString("childcid", categoryBeans.get(position).getId()).navigation();
    }

    /**
     * Supplies the parent id and the full list that onItemClick forwards; until this is called,
     * cid is null and the list is empty.
     */
    public void updateCid(String cid, List<Category> categories) {
        this.cid = cid;
        this.categories = categories;
    }

    @Override
    public void initRefreshLayout(BGARefreshLayout refreshLayout) {
        CoCateRefreshHolder refreshViewHolder = new CoCateRefreshHolder(getCoActivity(), true);
        refreshViewHolder.setLoadingMoreText(getString(com.teltarex.www.common.R.string.c_loading));
        refreshViewHolder.setLoadMoreBackgroundColorRes(android.R.color.transparent);
        refreshViewHolder.setLoadMoreBackgroundDrawableRes(android.R.color.transparent);
        refreshViewHolder.setRefreshViewBackgroundColorRes(android.R.color.transparent);
        refreshViewHolder.setRefreshViewBackgroundDrawableRes(android.R.color.transparent);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        refreshLayout.setIsShowLoadingMoreView(true);
    }

    /**
     * 回调接口
     */
    public interface OnDragListener {
        void onDragNest();

        void onDragLast();
    }

    public void setOnDragListener(OnDragListener onDragListener) {
        this.onDragListener = onDragListener;
    }


}
