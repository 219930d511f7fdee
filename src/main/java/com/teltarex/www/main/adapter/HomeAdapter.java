/*
 * Feeds the home screen's RecyclerView from a single Home object. setData flattens its adverts,
 * notices, countdown sections, storeys and recommended products into a typed Item list.
 * onCreateViewHolder picks a holder for each type, and onBindViewHolder fills it and wires its
 * clicks. Clickable views carry their link and title in two view tags, which onClick reads to open
 * WebActivity. Once setRvPage has attached its listeners, calcRegist watches a register banner at
 * position 0: it scrolls past the banner after five seconds and removes it once it has left the
 * top.
 */
package com.teltarex.www.main.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teltarex.www.R;
import com.teltarex.www.common.CoApp;
import com.teltarex.www.common.activity.web.WebActivity;
import com.teltarex.www.common.bean.Advert;
import com.teltarex.www.common.bean.Home;
import com.teltarex.www.common.bean.HornNotify;
import com.teltarex.www.common.bean.HornNotifyBean;
import com.teltarex.www.common.bean.LastMinuteStorey;
import com.teltarex.www.common.bean.Product;
import com.teltarex.www.common.bean.Storey;
import com.teltarex.www.common.util.Constant;
import com.teltarex.www.common.util.GoogleAnalyticsUtil;
import com.teltarex.www.common.util.ProductUtil;
import com.teltarex.www.common.util.ProductUtil.Type;
import com.teltarex.www.common.util.glide.GlideUtil;
import com.teltarex.www.common.widget.bannerview.holder.SimpleHolder;
import com.teltarex.www.common.widget.bannerview.holder.SimpleHolderCreator;
import com.teltarex.www.common.widget.bannerview.listener.OnItemClickListener;
import com.teltarex.www.common.widget.bannerview.view.SimpleBannerView;
import com.teltarex.www.main.adapter.home.CountDownHolder;
import com.teltarex.www.main.adapter.home.DividerHolder;
import com.teltarex.www.main.adapter.home.EndHolder;
import com.teltarex.www.main.adapter.home.ExhibitionBoardHolder;
import com.teltarex.www.main.adapter.home.GridAdHolder;
import com.teltarex.www.main.adapter.home.GuideHolder;
import com.teltarex.www.main.adapter.home.ItemBannerHolder;
import com.teltarex.www.main.adapter.home.MarqueeFirstHolder;
import com.teltarex.www.main.adapter.home.MarqueeSecondHolder;
import com.teltarex.www.main.adapter.home.ProductHolder;
import com.teltarex.www.main.adapter.home.RegisterHolder;
import com.teltarex.www.main.adapter.home.SingleStoreyHolder;
import com.teltarex.www.main.adapter.home.SliderBannerHolder;
import com.teltarex.www.main.adapter.home.SmallAdHolder;
import com.teltarex.www.main.adapter.home.StoreyHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeAdapter extends RecyclerView.Adapter implements View.OnClickListener, OnItemClickListener {

    /**
     * Keys for View.setTag(int, Object) holding a clickable view's link (URL_TAG) and page title
     * (TITLE_TAG); every view that gets this adapter as click listener has both set during
     * binding, and onClick reads them back.
     */
    private static final int URL_TAG = Integer.MAX_VALUE;
    private static final int TITLE_TAG = Integer.MAX_VALUE - 1;

    /**
     * View type codes stored in Item.type and returned by getItemViewType; onCreateViewHolder and
     * onBindViewHolder switch on the same values, so a new type needs a case in both and an Item
     * added in setData.
     */
    private static final int REGISTER_ADVERT = 0;
    private static final int ITEM_BANNER = 1;
    private static final int SLIDER_BANNER = 2;
    private static final int GUIDE = 3;
    private static final int MARQUEE_FIRST = 4;
    private static final int SMALL_AD = 5;
    private static final int SINGLE_STOREY = 6;
    private static final int STOREY = 7;
    private static final int PRODUCT = 8;
    private static final int GRID_AD = 9;
    private static final int MARQUEE_SECOND = 10;
    private static final int COUNT_DOWN = 11;
    private static final int EXHIBITION_BOARD = 12;
    /**
     * The two negative types carry no payload (their Item.item is null) and bind nothing.
     */
    private static final int END_LAYOUT = -2;
    private static final int DIVIDER = -3;
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Flattened feed rebuilt by setData; it stays null until the first setData call, and
     * getItemCount and getItemViewType read it directly, so setData must run before the
     * RecyclerView queries the adapter.
     */
    private List<Item> data;
    /**
     * Each CountDownHolder bound so far, added once, kept so cancelTimer can also reach holders
     * that have been recycled or scrolled off screen.
     */
    private List<CountDownHolder> countDownHolders = new ArrayList<>();
    /**
     * Item view of the last bound register banner; calcRegist uses its top and height to choose
     * between scrolling past the banner and removing it.
     */
    private View registView;
    /**
     * Pending delayed auto-scroll from calcRegist; while it is non-null calcRegist queues no
     * other, and it is cleared on finger down or when the banner is removed.
     */
    private Disposable disposable;
    /**
     * RecyclerView handed to setRvPage; calcRegist does nothing while it is null.
     */
    private RecyclerView rvPage;
    private View.OnTouchListener onTouchListener;
    private RecyclerView.OnScrollListener onScrollListener;
    /**
     * Adverts of the last bound slider banner, read by onItemClick to turn a page index back into
     * its advert.
     */
    private List<Advert> slider;
    private View animView;//购物车动画的view
    /**
     * Optional listener told the feed position of a countdown that reached zero.
     */
    private OnCountownFinishListener onCountownFinishListener;

    /**
     * The view passed here goes to the storey holders and to the product cart animation; the
     * inflater serves the types inflated against their parent.
     */
    public HomeAdapter(Context context, View view) {
        this.context = context;
        animView = view;
        this.layoutInflater = LayoutInflater.from(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case REGISTER_ADVERT:
                //注册广告
                view = View.inflate(context, R.layout.item_home_item_banner, null);
                holder = new RegisterHolder(view);
                break;
            case ITEM_BANNER:
                // 横幅
                view = View.inflate(context, R.layout.item_home_item_banner, null);
                holder = new ItemBannerHolder(view);
                break;
            case SLIDER_BANNER:
                //轮播
                SimpleBannerView bannerView = (SimpleBannerView) View.inflate(context, R.layout.item_home_slider_banner, null);
                bannerView.setOnItemClickListener(this);
                holder = new SliderBannerHolder(bannerView);
                break;
            case GUIDE:
                //导航
                view = layoutInflater.inflate(R.layout.item_home_guide, parent, false);
                holder = new GuideHolder(view);
                break;
            case MARQUEE_FIRST:
                //顶部跑马灯
                view = View.inflate(context, R.layout.item_home_marquee_first, null);
                holder = new MarqueeFirstHolder(view);
                break;
            case SMALL_AD:
                //小广告位
                view = View.inflate(context, R.layout.item_home_small_ad, null);
                holder = new SmallAdHolder(view);
                break;
            case SINGLE_STOREY:
                //单个楼层
                view = View.inflate(context, R.layout.item_home_single_storey, null);
                holder = new SingleStoreyHolder(view, animView);
                break;
            case STOREY:
                //正常楼层
                view = View.inflate(context, R.layout.item_home_storey, null);
                holder = new StoreyHolder(view, animView);
                break;
            case PRODUCT:
                //正常商品
                view = View.inflate(context, R.layout.c_product_2, null);
                holder = new ProductHolder(view);
                break;
            case GRID_AD:
                //没啥也没有
                view = View.inflate(context, R.layout.item_home_grid_ad, null);
                holder = new GridAdHolder(view);
                break;
            case MARQUEE_SECOND:
                //底部跑马灯
                view = View.inflate(context, R.layout.item_home_marquee_second, null);
                holder = new MarqueeSecondHolder(view);
                break;
            case COUNT_DOWN:
                //秒杀
                view = View.inflate(context, R.layout.item_home_count_down, null);
                holder = new CountDownHolder(view);
                break;
            case EXHIBITION_BOARD:
                //展会广告位
                view = layoutInflater.inflate(R.layout.item_home_exhibition_layout, parent, false);
                holder = new ExhibitionBoardHolder(view);
                break;
            case END_LAYOUT:
                //尾部布局
                view = layoutInflater.inflate(R.layout.c_end_layout, parent, false);
                holder = new EndHolder(view);
                break;
            case DIVIDER:
                //分隔
                view = View.inflate(context, R.layout.item_home_divider, null);
                holder = new DividerHolder(view);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Advert advert;
        ProductHolder pHolder;
        StoreyHolder storeyHolder;
        switch (getItemViewType(position)) {
            case REGISTER_ADVERT:
                // No break here: the register banner records its view for calcRegist and then
                // falls through to be bound exactly like an item banner.
                registView = holder.itemView;
            case ITEM_BANNER:
                // The holder's item view is itself the ImageView; the link and title go into the
                // tags so that onClick can open them.
                advert = (Advert) data.get(position).item;
                GlideUtil.load(context, advert.getImage(), (ImageView) holder.itemView);
                holder.itemView.setOnClickListener(this);
                holder.itemView.setTag(URL_TAG, advert.getLink());
                holder.itemView.setTag(TITLE_TAG, advert.getTitle());
                break;
            case SLIDER_BANNER:
                // Kept in a field so that onItemClick can map a clicked page index back to its
                // advert.
                slider = (List<Advert>) data.get(position).item;
                initSlider((SimpleBannerView) holder.itemView, slider);
                break;
            case GUIDE:
                GuideHolder guideHolder = (GuideHolder) holder;
                // The background is the theme's bottom image URL set in setData, or null when
                // there is no theme.
                guideHolder.setData(context, (List<Advert>) data.get(position).item, data.get(position).getBg());
                break;
            case MARQUEE_FIRST:
                HornNotify hornNotifytop = (HornNotify) data.get(position).item;
                MarqueeFirstHolder marqueeFirstHolder = (MarqueeFirstHolder) holder;
                marqueeFirstHolder.setDatas(context, hornNotifytop);
                break;
            case SMALL_AD:
                SmallAdHolder smallAdHolder = (SmallAdHolder) holder;
                smallAdHolder.setData((List<Advert>) data.get(position).item);
                break;
            case SINGLE_STOREY:
                SingleStoreyHolder singleStoreyHolder = (SingleStoreyHolder) holder;
                Storey storey = (Storey) data.get(position).item;
                singleStoreyHolder.setData(storey.getProductList());
                singleStoreyHolder.tvTitle.setText(storey.getTitle());
                singleStoreyHolder.titleFl.setOnClickListener(this);
                // The title link is the storey URL with the title appended as a query parameter;
                // for url "a?id=3" and title "Fruit" the tag becomes "a?id=3&title=Fruit "
                // including the trailing space.
                singleStoreyHolder.titleFl.setTag(URL_TAG, String.format("%s&title=%s ", storey.getUrl(), storey.getTitle()));
                singleStoreyHolder.titleFl.setTag(TITLE_TAG, storey.getTitle());
                // The more label shows only when the URL has non-blank text; a null URL hides it
                // too.
                if (storey.getUrl() == null || storey.getUrl().trim().isEmpty()) {
                    singleStoreyHolder.moreTv.setVisibility(View.GONE);
                } else {
                    singleStoreyHolder.moreTv.setVisibility(View.VISIBLE);
                }
                break;
            case STOREY:
                storeyHolder = (StoreyHolder) holder;
                Storey s = (Storey) data.get(position).item;
                storeyHolder.setData(s);
                break;
            case PRODUCT:
                Product p = (Product) data.get(position).item;
                pHolder = (ProductHolder) holder;
                // Collects this holder's views by role in the map returned by prepare, and
                // putValue then fills them from the product; the cart animation view comes from
                // the constructor.
                Map<Type, View> views = ProductUtil.newInstance().prepare();
                views.put(Type.ITEM, pHolder.itemView);
                views.put(Type.IMAGE, pHolder.ivProductIcon);
                views.put(Type.SALE_IMAGE, pHolder.saleImage);
                views.put(Type.CART, pHolder.llAddToCart);
                views.put(Type.NAME, pHolder.tvProductName);
                views.put(Type.LABEL_IMAGES, pHolder.llTagLayout);
                views.put(Type.PRODUCT_STATE, pHolder.ivStateTag);
                views.put(Type.SUB_NAME, pHolder.tvProductSubName);
                views.put(Type.LOCATION, pHolder.tvProductionArea);
                views.put(Type.UNIT, pHolder.tvProductUnit);
                views.put(Type.SALE_PRICE, pHolder.tvSalePrice);
                views.put(Type.ORIGINAL_PRICE, pHolder.tvOriginPrice);
                views.put(Type.CART_ANIM_VIEW, animView);
                ProductUtil.newInstance().putValue(context, p, views);
                break;
            case GRID_AD:
                GridAdHolder gridAdHolder = (GridAdHolder) holder;
                break;
            case MARQUEE_SECOND:
                HornNotify hornNotifyBottom = (HornNotify) data.get(position).item;
                MarqueeSecondHolder marqueeSecondHolder = (MarqueeSecondHolder) holder;
                marqueeSecondHolder.setDatas(context, hornNotifyBottom);
                break;
            case COUNT_DOWN:
                final CountDownHolder countDownHolder = (CountDownHolder) holder;
                // Every bound countdown holder is remembered so cancelTimer() can stop all of
                // their timers. Each timer updates the view of its own holder.
                if (!countDownHolders.contains(countDownHolder)) {
                    countDownHolders.add(countDownHolder);
                }
                final Item countDownItem = data.get(position);
                final LastMinuteStorey lastMinuteStorey = (LastMinuteStorey) data.get(position).item;
                countDownHolder.setData(lastMinuteStorey);
                // A null countdown hides the timer view and starts no new timer.
                if (lastMinuteStorey.getmCountDown() == null) {
                    countDownHolder.countDownTimerView.setVisibility(View.GONE);
                } else {
                    countDownHolder.countDownTimerView.setVisibility(View.VISIBLE);
                    // The countdown field holds whole seconds as a decimal string: for "90" the
                    // timer runs 90000 ms and ticks every 1000 ms. A non-numeric string makes
                    // parseLong throw.
                    final long endTime = Long.parseLong(lastMinuteStorey.getmCountDown()) * 1000;
                    // A recycled holder may still run the timer of the item it showed before;
                    // cancelling that timer first leaves one timer driving this view.
                    if (countDownHolder.countDownTimer != null) {
                        countDownHolder.countDownTimer.cancel();
                    }
                    countDownHolder.countDownTimer = new CountDownTimer(endTime, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Writing the remaining seconds back into the item means a later
                            // rebind restarts from the time left, not from the value set in
                            // setData; with 45500 ms left it stores "45".
                            lastMinuteStorey.setmCountDown(String.valueOf(millisUntilFinished / 1000));
                            // Under Constant.DAY milliseconds the view shows the second-based
                            // form, otherwise the day-based one.
                            if (millisUntilFinished < Constant.DAY) {
                                countDownHolder.countDownTimerView
                                        .setSecond(millisUntilFinished);
                            } else {
                                countDownHolder.countDownTimerView
                                        .setDay(millisUntilFinished);
                            }
                        }

                        @Override
                        public void onFinish() {

                            // The position is looked up again when the timer finishes, because
                            // earlier items such as the register banner may have been removed
                            // since binding; after setData has rebuilt the list, the old Item is
                            // gone, indexOf gives -1 and nobody is told.
                            int currentPosition = data.indexOf(countDownItem);
                            if (onCountownFinishListener != null && currentPosition >= 0) {
                                // Reports the item's current position in the feed.
                                onCountownFinishListener.onItemCountDownFinish(currentPosition);
                            }
                        }
                    }.start();
                }

                countDownHolder.tvTitle.setText(lastMinuteStorey.getTitle());
                // The title row uses the same link scheme as the single storey, and the arrow
                // shows only for a non-blank URL.
                countDownHolder.titleRl.setOnClickListener(this);
                countDownHolder.titleRl.setTag(URL_TAG, String.format("%s&title=%s ", lastMinuteStorey.getUrl(), lastMinuteStorey.getTitle()));
                countDownHolder.titleRl.setTag(TITLE_TAG, lastMinuteStorey.getTitle());
                if (lastMinuteStorey.getUrl() == null || lastMinuteStorey.getUrl().trim().isEmpty()) {
                    countDownHolder.countDownArrowIv.setVisibility(View.GONE);
                } else {
                    countDownHolder.countDownArrowIv.setVisibility(View.VISIBLE);
                }
                break;
            case EXHIBITION_BOARD:
                Advert exhibtionAdvert = (Advert) data.get(position).item;
                ExhibitionBoardHolder exhibitionBoardHolder = (ExhibitionBoardHolder) holder;
                exhibitionBoardHolder.setDatas(context, exhibtionAdvert);
                // Tapping anywhere on the board opens the advert's link with its title.
                exhibitionBoardHolder.itemView.setOnClickListener(this);
                exhibitionBoardHolder.itemView.setTag(URL_TAG, exhibtionAdvert.getLink());
                exhibitionBoardHolder.itemView.setTag(TITLE_TAG, exhibtionAdvert.getTitle());
                break;
            case END_LAYOUT:
                break;
            case DIVIDER:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).type;
    }

    /**
     * Rebuilds the feed from a Home in a fixed order, skipping sections that are null or empty.
     * The order is: register banner when logged out, item banner, slider, a divider without a
     * theme, exhibition board, top marquee and a second divider without a theme, guide, bottom
     * marquee, one item per countdown storey, small ads, single storey, one item per storey, one
     * per recommended product, and an end footer.
     */
    public void setData(Home data) {
        // The list instance is cleared rather than replaced, so a timer still running from an
        // earlier feed finds its Item missing in onFinish.
        if (this.data == null) {
            this.data = new ArrayList<>();
        } else {
            this.data.clear();
        }

        if (data != null) {
            Advert registAdItem = data.getRegisterBanner();
            // The register banner is offered only to users who are not logged in and only with a
            // non-empty image URL; as the first add, it always lands at position 0, where
            // calcRegist looks for it.
            if (!CoApp.getCoApp().isLogin() && registAdItem != null && !TextUtils.isEmpty(registAdItem.getImage())) {
                this.data.add(new Item(REGISTER_ADVERT, registAdItem));
            }

            Advert bannerItem = data.getItemBanner();
            if (bannerItem != null && !TextUtils.isEmpty(bannerItem.getImage())) {
                this.data.add(new Item(ITEM_BANNER, bannerItem));
            }
            List<Advert> sliderList = data.getSliderBanner();
            if (sliderList != null && !sliderList.isEmpty()) {
                this.data.add(new Item(SLIDER_BANNER, sliderList));
            }

            // With a theme, the board comes from the theme's middle advert and neither divider nor
            // the top marquee is added; without a theme, the exhibition ad and the top marquee sit
            // between two dividers.
            if (data.getTheme() == null) {
                this.data.add(new Item(DIVIDER, null));
            }
            if (data.getTheme() != null) {
                Advert exhibitionBoard = data.getTheme().getMiddle();
                if (exhibitionBoard != null && !TextUtils.isEmpty(exhibitionBoard.getImage())) {
                    this.data.add(new Item(EXHIBITION_BOARD, exhibitionBoard));
                }
            } else {
                Advert exhibitionBoard = data.getExhibitionAd();
                if (exhibitionBoard != null && !TextUtils.isEmpty(exhibitionBoard.getImage())) {
                    this.data.add(new Item(EXHIBITION_BOARD, exhibitionBoard));
                }
            }
            if (data.getTheme() == null) {
                HornNotify hornNotifyTop = data.getHornNotify();
                if (data.getHornNotify() != null) {
                    List<HornNotifyBean> hornNotifyBeanListTop = hornNotifyTop.getTop();
                    if (hornNotifyBeanListTop != null && !hornNotifyBeanListTop.isEmpty()) {
                        this.data.add(new Item(MARQUEE_FIRST, hornNotifyTop));
                    }
                }
            }
            if (data.getTheme() == null) {
                this.data.add(new Item(DIVIDER, null));
            }
            if (data.getTheme() != null) {
                // Under a theme, the guide row gets the theme's bottom image as its background;
                // without a theme its bg stays null.
                Advert bonttomBg = data.getTheme().getBottom();
                List<Advert> guideList = data.getGuide();
                if (guideList != null && !guideList.isEmpty()) {
                    Item guideItem = new Item(GUIDE, guideList);
                    if (bonttomBg != null) {
                        guideItem.setBg(bonttomBg.getImage());
                    }
                    this.data.add(guideItem);
                }
            } else {
                List<Advert> guideList = data.getGuide();
                if (guideList != null && !guideList.isEmpty()) {
                    this.data.add(new Item(GUIDE, guideList));
                }
            }
            // The bottom marquee shares the HornNotify object with the top one, but it is added
            // with or without a theme whenever its bottom list has entries.
            HornNotify hornNotifyBottom = data.getHornNotify();
            if (hornNotifyBottom != null) {
                List<HornNotifyBean> hornNotifyBeanListBottom = hornNotifyBottom.getBottom();
                if (hornNotifyBeanListBottom != null && !hornNotifyBeanListBottom.isEmpty()) {
                    this.data.add(new Item(MARQUEE_SECOND, hornNotifyBottom));
                }
            }
            List<LastMinuteStorey> lastMinuteStoreyList = data.getLastMinuteStorey();
            if (lastMinuteStoreyList != null) {
                for (LastMinuteStorey l : lastMinuteStoreyList) {
                    // Each countdown is reset from the storey's unixtime value on every setData,
                    // and onBindViewHolder reads that value as the timer duration in seconds.
                    l.setmCountDown(l.getUnixtime());
                    this.data.add(new Item(COUNT_DOWN, l));
                }
            }
            List<Advert> smallAds = data.getSmallAd();
            if (smallAds != null && !smallAds.isEmpty()) {
                this.data.add(new Item(SMALL_AD, smallAds));
            }
            Storey singleStorey = data.getSingleStorey();
            // A single storey is shown only when it has at least one product.
            if (singleStorey != null && singleStorey.getProductList() != null && !singleStorey.getProductList().isEmpty()) {
                this.data.add(new Item(SINGLE_STOREY, singleStorey));
            }
            List<Storey> storeies = data.getStorey();
            if (null != storeies) {
                for (Storey s : storeies) {
                    this.data.add(new Item(STOREY, s));
                }
            }

            List<Product> productList = data.getRecommendProduct();
            if (productList != null) {
                for (Product product : productList) {
                    this.data.add(new Item(PRODUCT, product));
                }
            }
            // The footer follows real content only, so an empty Home yields an empty list.
            if (this.data.size() > 0) {
                this.data.add(new Item(END_LAYOUT, null));
            }
            notifyDataSetChanged();
            // calcRegist runs after the notify so it can check whether the new position 0 holds a
            // register banner.
            calcRegist();
        }
    }

    /**
     * Attaches scroll and touch listeners that run calcRegist, and returns this for chaining; a
     * null argument changes nothing. The listeners are created on the first call only and reused
     * afterwards, and the touch listener calls stopScroll on the RecyclerView passed to that first
     * call.
     */
    public HomeAdapter setRvPage(final RecyclerView rvPage) {
        if (rvPage != null) {
            this.rvPage = rvPage;
            if (onScrollListener == null) {
                onScrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // Each scroll step rechecks the banner, so it is removed as soon as its
                        // bottom edge nears the top.
                        calcRegist();
                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // When scrolling settles, calcRegist may schedule a new auto-scroll if the
                        // banner is still showing.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            calcRegist();
                        }
                    }
                };
                onTouchListener = new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // onTouch returns false, so the RecyclerView still receives every touch. A
                        // finger down stops any running auto-scroll and cancels any pending one,
                        // so lifting the finger can schedule a new delayed scroll.
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                rvPage.stopScroll();
                                if (disposable != null) {
                                    disposable.dispose();
                                    disposable = null;
                                }
                                break;
                            case MotionEvent.ACTION_CANCEL:
                            case MotionEvent.ACTION_UP:
                                // Lifting or cancelling the touch rechecks the banner, which can
                                // remove it or schedule a new delayed scroll.
                                calcRegist();
                                break;
                        }
                        return false;
                    }
                };
            }
            this.rvPage.setOnTouchListener(onTouchListener);
            this.rvPage.setOnScrollListener(onScrollListener);
        }
        return this;
    }

    // While the register banner is still visible, scroll past it after a delay; once it is out of sight, drop it
    private void calcRegist() {
        // Returns early with no page, no feed or no layout manager; the manager is then cast to
        // LinearLayoutManager, so another manager type would throw.
        if (rvPage == null || data == null || data.isEmpty() || rvPage.getLayoutManager() == null) {
            return;
        }
        LinearLayoutManager lm = (LinearLayoutManager) rvPage.getLayoutManager();
        final View view = lm.getChildAt(0);
        // Acts only when the first attached child is adapter position 0 and the feed still begins
        // with a register banner.
        if (view == null || lm.getPosition(view) != 0 || data.get(0).type != REGISTER_ADVERT) {
            return;
        }
        // The banner is removed when the first child's top plus the banner height is at most 10
        // px: top -300 with height 310 gives 10 and removes it, while top -100 gives 210 and
        // schedules a scroll. With no recorded banner view it is removed at once.
        if (registView == null || view.getTop() + registView.getHeight() <= 10) {
            // The removal is posted so it runs after the current scroll or layout pass instead of
            // during it.
            rvPage.post(new Runnable() {
                @Override
                public void run() {
                    // Removing the banner means the position-0 check fails from here on, so no
                    // further auto-scroll is scheduled. Two scroll callbacks in one frame post
                    // this twice; only the register banner is removed.
                    if (!data.isEmpty() && data.get(0).type == REGISTER_ADVERT) {
                        data.remove(0);
                        notifyItemRemoved(0);
                    }
                    disposable = null;
                }
            });
        } else {
            // Only one delayed scroll is pending at a time; disposable stays set after the scroll
            // fires, until the banner is removed or a finger touches down.
            if (disposable == null) {
                // Waits five seconds by sleeping on RxJava's single-thread scheduler, then scrolls
                // on the main thread by the banner's top plus its height. With top 0 and height
                // 400 it scrolls 400 px, and the scroll callbacks can remove the banner once its
                // bottom edge reaches the top.
                disposable = Observable.just("")
                        .observeOn(Schedulers.single())
                        .map(new Function<String, Object>() {
                            @Override
                            public Object apply(@io.reactivex.annotations.NonNull String s) throws Exception {
                                SystemClock.sleep(5000);
                                return s;
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<Object, Object>() {
                            @Override
                            public Object apply(@io.reactivex.annotations.NonNull Object o) throws Exception {
                                if (registView != null) {
                                    rvPage.smoothScrollBy(0, registView.getTop() + registView.getHeight(), new LinearOutSlowInInterpolator());
                                }
                                return o;
                            }
                        })
                        .subscribe();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Reads the link and title tags set during binding and opens them in WebActivity; a view
        // without those tags passes null values.
        String url = (String) v.getTag(URL_TAG);
        String title = (String) v.getTag(TITLE_TAG);
        WebActivity.with(context).url(url).title(title).go();
    }

    /**
     * Gives the banner a holder factory whose pages are full-size ImageViews filled from each
     * advert's image URL; looping is enabled only for a non-empty list.
     */
    private void initSlider(SimpleBannerView<Advert> banner, List<Advert> slider) {
        banner.setPages(new SimpleHolderCreator() {
            @Override
            public Object createHolder() {
                return new SimpleHolder<Advert>() {
                    ImageView image;

                    @Override
                    public View createView(Context context) {
                        image = new ImageView(context);
                        image.setScaleType(ImageView.ScaleType.FIT_XY);
                        return image;
                    }

                    @Override
                    public void UpdateUI(Context context, int position, Advert data) {
                        GlideUtil.load(context, data.getImage(), image);
                    }
                };
            }
        }, slider);
        banner.setCanLoop(!slider.isEmpty());
    }

    @Override
    public void onItemClick(int position) {
        if (slider != null) {
            Advert a = slider.get(position);
            WebActivity.with(context).title(a.getTitle()).url(a.getLink()).go();
            GoogleAnalyticsUtil.getInstance().eventStatistics("Home page", "Click  banners", "web promotion", context);
            if (a != null) {
                GoogleAnalyticsUtil.getInstance().eventStatistics(CoApp.getCoApp().getLanguage() + "_首页slider_" + a.getTitle(), "click", CoApp.getCoApp().getLanguage() + "_首页slider_" + a.getTitle(), context);
            }
        }
    }

    /**
     * Stops the timers of all bound countdown holders.
     */
    public void cancelTimer() {
        for (CountDownHolder boundHolder : countDownHolders) {
            boundHolder.cancleTimer();
        }
    }

    /**
     * Only one listener is held: a later call replaces it, and null turns the notifications off.
     */
    public void setOnCountownFinishListener(OnCountownFinishListener onCountownFinishListener) {
        this.onCountownFinishListener = onCountownFinishListener;
    }

    /**
     * Receives the current feed position of a countdown item whose timer has finished.
     */
    public interface OnCountownFinishListener {
        public void onItemCountDownFinish(int position);
    }

    /**
     * One row of the flattened feed: the view type code, its payload (an Advert, a list of
     * Adverts, a HornNotify, Storey, LastMinuteStorey, Product or null) and an optional background
     * image URL that only guide rows use.
     */
    private class Item {
        int type;
        Object item;
        String bg;

        public Item(int type, Object item) {
            this.type = type;
            this.item = item;
        }

        public String getBg() {
            return bg;
        }

        public void setBg(String bg) {
            this.bg = bg;
        }
    }
}
