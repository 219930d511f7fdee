/*
 * Product search screen. Typing fetches suggestions, and a keyword chosen by Enter, the search
 * button, a tag or a suggestion runs a paged search that also stores the keyword in local history.
 * Results reach setProduct, which swaps the keyword panel for the product list and advances page.
 * Pull-to-refresh restarts at page 1, while load-more reuses page and selectSort. The three sort
 * tabs carry Sort objects as view tags whose direction flag onSortClick toggles and
 * changeSortStyle resets. The place popup sets place, the loc filter kept across sort, refresh and
 * load-more.
 */
package com.teltarex.www.search;

import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.teltarex.www.R;
import com.teltarex.www.common.CoApp;
import com.teltarex.www.common.bean.KeyWord;
import com.teltarex.www.common.bean.PlaceOrOrigin;
import com.teltarex.www.common.bean.Product;
import com.teltarex.www.common.bean.ProductList;
import com.teltarex.www.common.bean.Result;
import com.teltarex.www.common.bean.SearchSuggest;
import com.teltarex.www.common.bean.Sort;
import com.teltarex.www.common.coco.CoActivity;
import com.teltarex.www.common.event.CoTextWatcher;
import com.teltarex.www.common.http.ApiService;
import com.teltarex.www.common.http.NetUtil;
import com.teltarex.www.common.util.GoogleAnalyticsUtil;
import com.teltarex.www.product.popWindow.PlaceOfOriginWindow;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 搜索页面
 */
@Route(path = "/app/search")
public class SearchActivity extends CoActivity implements TagFlowLayout.OnTagClickListener, View.OnKeyListener {

    @BindView(R.id.tvClearHistory)
    TextView tvClearHistory;
    @BindView(R.id.lvKeys)
    ListView lvKeys;
    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.flClear)
    FrameLayout flClear;
    @BindView(R.id.tvCancel)
    TextView tvCancel;
    @BindView(R.id.hotTags)
    TagFlowLayout hotTags;
    @BindView(R.id.historyTags)
    TagFlowLayout historyTags;
    @BindView(R.id.llHotSearch)
    LinearLayout llHotSearch;
    @BindView(R.id.llHistorySearch)
    LinearLayout llHistorySearch;
    @BindView(R.id.llSearchLayout)
    LinearLayout llSearchLayout;
    @BindView(R.id.emptyLayout)
    View emptyLayout;
    @BindView(R.id.lvProduct)
    ListView lvProduct;
    @BindView(R.id.swipe)
    BGARefreshLayout swipe;
    @BindView(R.id.llProduct)
    LinearLayout llProduct;

    /**
     * Bar holding the sort tabs and the place tab; the place popup is anchored beneath it.
     */
    View sortbar;
    /**
     * Sort tab containers keyed by their view id; each holds its Sort as the view tag, with child
     * 0 the label and child 1 an optional arrow icon.
     */
    SparseArray<ViewGroup> sortViews;
    /**
     * Next page to request: search(String, Sort) sets it to 1 and setProduct raises it only after
     * a non-empty result, so load-more asks for the following page.
     */
    private int page;
    /**
     * Sort of the last search, reused by load-more and by place filtering.
     */
    private Sort selectSort;
    /**
     * Last searched keyword, reused by refresh, load-more and place filtering.
     */
    private String keyword;
    /**
     * History tag list; the instance stays fixed because the tag adapter keeps a reference to it.
     */
    private LinkedList<String> hsTags;
    private List<String> hotTagStrs;
    private List<String> autoKeys;
    private ArrayAdapter<String> autoKeysAdapter;
    private boolean isFromKey = false;
    private PlaceOfOriginWindow placeOfOriginWindow;
    View sortPlacetab;
    /**
     * Place id sent as the loc parameter; cleared before searches started from new input, kept for
     * sort taps, refresh, load-more and place changes.
     */
    private String place = "";

    private ProductAdapter productAdapter;

    private View[] llPlaces;

    @Override
    public String getPageName() {
        return "搜索";
    }

    @Override
    protected int getLayout() {
        return R.layout.act_search;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a recreated activity resumes with the same keyword, page and sort;
        // dataInitializes reads these keys back.
        outState.putSerializable("selectSort", selectSort);
        outState.putInt("page", page);
        outState.putString("keyword", keyword);
    }

    @Override
    protected void dataInitializes(Bundle savedInstanceState) {

        // A keyword passed with the route is searched in afterInitializes; a saved state overrides
        // it.
        keyword = getIntent().getStringExtra("key");
        if (savedInstanceState != null) {
            keyword = savedInstanceState.getString("keyword");
            page = savedInstanceState.getInt("page");
            selectSort = (Sort) savedInstanceState.getSerializable("selectSort");
        }
    }

    @Override
    protected void viewsInitializes() {
        getView(R.id.tvEmptyImage).setBackgroundResource(R.mipmap.c_empty_bg);
        ((TextView) getView(R.id.tvEmptyText)).setText(R.string.do_not_search_any_product);
        initRefreshLayout(swipe);
        initSort();
    }

    private void initSort() {
        sortViews = new SparseArray<>();
        sortViews.put(R.id.llMostNew, (ViewGroup) getView(R.id.llMostNew));
        sortViews.put(R.id.llPrice, (ViewGroup) getView(R.id.llPrice));
        sortViews.put(R.id.llSales, (ViewGroup) getView(R.id.llSales));

        // Tags link each tab to a Sort constant; onSortClick and changeSortStyle read them back,
        // and changeSortStyle matches them by identity, so direction flags set on these objects
        // persist between searches.
        sortViews.get(R.id.llMostNew).setTag(Sort.TIME);
        sortViews.get(R.id.llPrice).setTag(Sort.PRICE);
        sortViews.get(R.id.llSales).setTag(Sort.SALE);

        sortbar = findViewById(R.id.sortbar);
        sortPlacetab = sortbar.findViewById(R.id.llPlaces);

        sortPlacetab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From API level N the popup gets an explicit height: screen height minus the
                // bottom of the bar's visible rect, e.g. a 1920 px screen with the bar ending at
                // 400 px gives 1520 px, the space below the bar.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Rect visibleFrame = new Rect();
                    sortbar.getGlobalVisibleRect(visibleFrame);
                    int height = sortbar.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
                    placeOfOriginWindow.setHeight(height);
                    placeOfOriginWindow.showAsDropDown(sortbar, 0, 0);
                } else {
                    placeOfOriginWindow.showAsDropDown(sortbar, 0, 0);
                }
                placeOfOriginWindow.showAsDropDown(sortbar);
            }
        });
    }

    @Override
    protected void bindEvent() {
        etSearch.addTextChangedListener(new CoTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Any edit hides the results and brings back the hot, history and suggestion
                // panel.
                llProduct.setVisibility(View.GONE);
                llSearchLayout.setVisibility(View.VISIBLE);

                // Empty text puts the button in cancel mode (unselected); non-empty text switches
                // it to search mode (selected) and requests suggestions. cancel() branches on this
                // selected state.
                if (TextUtils.isEmpty(s)) {
                    tvCancel.setText(R.string.c_cancel);
                    tvCancel.setSelected(false);
                    flClear.setVisibility(View.GONE);
                    lvKeys.setVisibility(View.GONE);
                } else {
                    tvCancel.setText(R.string.search);
                    flClear.setVisibility(View.VISIBLE);
                    tvCancel.setSelected(true);
                    lvKeys.setVisibility(View.VISIBLE);
                    getSuggest(s.toString());
                }
            }
        });
        historyTags.setOnTagClickListener(this);
        hotTags.setOnTagClickListener(this);
        etSearch.setOnKeyListener(this);
        swipe.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                // Pull-to-refresh restarts at page 1 with the time sort.
                search(keyword, Sort.TIME);
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                // Load-more requests the current page, which setProduct already moved past the
                // last loaded one; the request's onCompleted calls endLoadingMore.
                search(keyword, page, selectSort);
                return true;
            }
        });
    }

    @Override
    protected void afterInitializes(@Nullable Bundle savedInstanceState) {
        getHotKey();
        getHistory();
        // A keyword from the route or saved state is shown with the cursor at its end and searched
        // at once.
        if (keyword != null) {
            etSearch.setText(keyword);
            etSearch.setSelection(keyword.toString().length());
            isFromKey = true;
            search(keyword, Sort.TIME);
        }
        // The popup starts with no places; setPlace fills it from each search result.
        placeOfOriginWindow = new PlaceOfOriginWindow(this, new ArrayList<PlaceOrOrigin>());
        placeOfOriginWindow.setOnCommitClickListener(new PlaceOfOriginWindow.OnCommitClickListener() {
            @Override
            public void onCommitClick(String id) {
                showProgress();
                // The confirmed place id becomes the loc filter and the current keyword and sort
                // are searched again; search(String, Sort) sets page to 1.
                place = id;
                page = 0;
                page ++;
                search(keyword, selectSort);
            }
        });
        placeOfOriginWindow.setOnLocationSelectedListener(new PlaceOfOriginWindow.OnLocationSelectedListener() {
            @Override
            public void onLocationSelected(PlaceOrOrigin placeOrOrigin) {
                showProgress();
                // Same as a commit, using the id of the picked location.
                place = placeOrOrigin.getId();
                page = 0;
                page ++;
                search(keyword, selectSort);
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // The keyboard is shown for the search field each time the screen resumes.
        showInput(etSearch);
    }

    @OnClick({R.id.llMostNew, R.id.llPrice, R.id.llSales})
    public void onSortClick(View view) {
        Sort sort = (Sort) view.getTag();
        // Toggles the tab's direction: null becomes false, false becomes true, true becomes false.
        // The request sends sort 2 only for true, so a first tap sends 1 and a second tap sends 2;
        // changeSortStyle sets the arrow to match.
        sort.setSort(sort.getSort() != null && !sort.getSort());
        search(keyword, sort);
    }

    @OnItemClick(R.id.lvKeys)
    public void onKeysClick(AdapterView<?> parent, View view, int position, long id) {
        String key = autoKeysAdapter.getItem(position);
        etSearch.setText(key);
        if (key != null) {
            etSearch.setSelection(key.length());
        }
        // A suggestion starts a new search, so the place filter is dropped; the suggestion list is
        // then hidden.
        place = "";
        search(key, Sort.TIME);
        parent.setVisibility(View.GONE);
    }

    @OnClick(R.id.flClear)
    public void clear(View view) {
        etSearch.setText(null);
    }

    @OnClick(R.id.tvCancel)
    public void cancel(View view) {
        // Selected means the field has text (see the text watcher): search it; otherwise leave the
        // screen and log the cancel event.
        if (view.isSelected()) {
            place = "";
            search(etSearch.getText().toString(), Sort.TIME);
        } else {
            onBackPressed();
            GoogleAnalyticsUtil.getInstance().eventStatistics("Search page" ,"click" , "点击取消",this);
        }
    }

    public void updateHotKeywords(List<String> hotKeywords) {
        // The first list is kept by reference and later lists are copied into it, because setTags
        // builds the tag adapter only once over that same list.
        if (hotTagStrs == null) {
            hotTagStrs = hotKeywords;
        } else {
            hotTagStrs.clear();
            hotTagStrs.addAll(hotKeywords);
        }
        llHotSearch.setVisibility(hotKeywords.isEmpty() ? View.GONE : View.VISIBLE);
        setTags(hotTags, hotTagStrs);
    }

    public void updateHistoryKeywords(List<String> historyKeywords) {
        if (hsTags == null) {
            hsTags = new LinkedList<>();
        }
        // A null or empty history hides the section; otherwise the entries are copied into hsTags
        // for the existing adapter.
        if (historyKeywords == null || historyKeywords.isEmpty()) {
            llHistorySearch.setVisibility(View.GONE);
        } else {
            llHistorySearch.setVisibility(View.VISIBLE);
            hsTags.clear();
            hsTags.addAll(historyKeywords);
        }

        setTags(historyTags, hsTags);
    }

    private void setTags(TagFlowLayout tagLayout, List<String> tags) {
        if (tags != null) {

            // The adapter is built once per layout over the given list; later calls only
            // notifyDataChanged, so callers must change that same list instance rather than pass a
            // new one.
            TagAdapter adapter = tagLayout.getAdapter();
            if (adapter == null) {
                adapter = new TagAdapter<String>(tags) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView tv = (TextView) View.inflate(SearchActivity.this, R.layout.search_tag, null);
                        tv.setText(s);
                        return tv;
                    }
                };
                tagLayout.setAdapter(adapter);
            } else {
                adapter.notifyDataChanged();
            }
        }
    }

    public void updateAutoKeys(List<String> keys) {
        // On first use the adapter is created over autoKeys; later calls clear and refill that
        // same list, and null keys leave it empty.
        if (autoKeysAdapter == null) {
            autoKeys = new ArrayList<>();
            autoKeysAdapter = new ArrayAdapter<>(this, R.layout.popup_auto_search_item, R.id.tvKey, autoKeys);
            lvKeys.setAdapter(autoKeysAdapter);
        } else {
            autoKeys.clear();
        }
        if (keys != null) {
            autoKeys.addAll(keys);
        }
        autoKeysAdapter.notifyDataSetChanged();
        // An empty list hides the suggestions; showing them is left to the text watcher.
        if (autoKeys.isEmpty()) {
            lvKeys.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        // The tag's displayed text is the keyword; it fills the field and starts a fresh search
        // without a place filter, and returning true consumes the click.
        String text = ((TextView) view).getText().toString();
        etSearch.setText(text);
        etSearch.setSelection(text.length());
        GoogleAnalyticsUtil.getInstance().eventStatistics("Search page" ,"Hot key & history key" , "Search"+text,this);
        place = "";
        search(text,Sort.TIME);
        return true;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handler = false;
        // Only the ACTION_DOWN of Enter searches, so one key press gives one request; other keys
        // return false and pass through.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            place = "";
            search(etSearch.getText().toString(), Sort.TIME);
            handler = true;
        }
        return handler;
    }

    private void setProduct(List<Product> productList) {
        // Results replace the keyword panel and the suggestions.
        llSearchLayout.setVisibility(View.GONE);
        llProduct.setVisibility(View.VISIBLE);
        lvKeys.setVisibility(View.GONE);
        // The empty view shows only when the first page is empty; an empty later page leaves the
        // list visible.
        if (page==1&&productList.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            lvProduct.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            lvProduct.setVisibility(View.VISIBLE);
        }
        // The first result creates the adapter over this list; after that, page 1 or lower
        // replaces the data and scrolls to the top, while higher pages append.
        if (productAdapter == null) {
            productAdapter = new ProductAdapter(this, productList);
            lvProduct.setAdapter(productAdapter);
        } else {
            if(page<=1){
                productAdapter.setData(productList);
                lvProduct.setSelection(0);
            }else {
                productAdapter.addData(productList);
            }
        }
        // E.g. a search sets page to 1, 25 items arrive and page becomes 2, so load-more requests
        // 2; if page 2 comes back empty, page stays 2.
        if(!productList.isEmpty()) {
            page++;
        }
    }

    private void search(final String keyword,final int page,final Sort sort) {
        // An empty keyword does nothing, not even a sort style change.
        if (!TextUtils.isEmpty(keyword)) {
        // Sort styles are updated before selectSort is replaced, and the other tabs' flags are
        // reset to null there.
        changeSortStyle(sort);
            selectSort = sort;
            hideInput();
            // Each search writes the keyword to history and refreshes the history tags.
            saveKeyword(keyword);
            this.keyword = keyword;
            final Map<String,String> param=new HashMap<>();
            param.put("search",keyword);
            // sort is 2 only when the Sort's flag is true; null and false both give 1. Page size
            // is fixed at 25.
            param.put("sort",selectSort.getSort()==null?"1":selectSort.getSort()?"2":"1");
            param.put("order",selectSort.getOrder());
            param.put("page",String.valueOf(page));
            param.put("limit","25");
            param.put("loc",place);
            GoogleAnalyticsUtil.getInstance().eventStatistics("Search page" ,"Search" , "order:"+sort.getOrder()+",sort:"+sort.getSort(),this);
            GoogleAnalyticsUtil.getInstance().eventStatistics("Search page" ,"Search" , "Search"+keyword,this);
            NetUtil.newInstance().execute(new Function<ApiService,Observable<Result<ProductList>>>() {
                @Override
                public Observable<Result<ProductList>> apply(@NonNull ApiService apiService) throws Exception {
                    return apiService.search(param);
                }
            },new NetUtil.Callback<ProductList>() {
                @Override
                public void onSuccess(ProductList o) {
                    super.onSuccess(o);
                    // A response puts the button back in cancel mode; places and products are
                    // updated only when the body is not null.
                    tvCancel.setText(R.string.c_cancel);
                    tvCancel.setSelected(false);
                    if(o!=null) {
                        setPlace(o.getPlaceOrOriginList());
                        setProduct(o.getProductList());
                    }
                }
                @Override
                public void onCompleted() {
                    // Stops the progress and both refresh animations, so neither spinner stays on
                    // after a request ends.
                    super.onCompleted();
                    hideProgress();
                    swipe.endLoadingMore();
                    swipe.endRefreshing();
                }
            });
        }
    }

    private void search(String keyword,Sort sort){
        if (!TextUtils.isEmpty(keyword)) {
            // Every new search (typed keyword, tag, sort tap, refresh, place change) starts at
            // page 1.
            page=1;
            search(keyword,page,sort);
        }
    }

    /**
     * Fetches suggestions for the current text; on error updateAutoKeys(null) clears and hides the
     * suggestion list.
     */
    private void getSuggest(final String text) {
        NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<SearchSuggest>>>() {
            @Override
            public Observable<Result<SearchSuggest>> apply(@NonNull ApiService apiService) throws Exception {
                return apiService.suggest(text);
            }
        }, new NetUtil.Callback<SearchSuggest>() {
            @Override
            public void onSuccess(SearchSuggest o) {
                super.onSuccess(o);
                updateAutoKeys(o.getSearch());
            }
            @Override
            public void onError(String error) {
                super.onError(error);
                updateAutoKeys(null);
            }
        });
    }

    private void changeSortStyle(Sort selectSort) {
        // The chosen tab gets the focus colour and an up arrow when its flag is null or false,
        // down when true; the others get the normal colour and a neutral icon and their flag set
        // to null, so a later tap on them starts again at false.
        int size = sortViews.size();
        for (int i = 0; i < size; i++) {
            ViewGroup view = sortViews.get(sortViews.keyAt(i));
            TextView tvName = (TextView) view.getChildAt(0);
            View tipIcon = view.getChildAt(1);
            Sort sort = (Sort) view.getTag();
            if (sort == selectSort) {
                tvName.setTextColor(getResources().getColor(R.color.c_focus));
                if (tipIcon != null) {
                    if (sort.getSort() == null || !sort.getSort()) {
                        tipIcon.setBackgroundResource(R.mipmap.search_sort_up);
                    } else {
                        tipIcon.setBackgroundResource(R.mipmap.search_sort_down);
                    }
                }
            } else {
                tvName.setTextColor(getResources().getColor(R.color.c_text1));
                sort.setSort(null);
                if (tipIcon != null) {
                    tipIcon.setBackgroundResource(R.mipmap.search_sort_normal);
                }
            }
        }
    }

    /**
     * Inserts into the local search database, then re-reads every entry so the history tags
     * reflect the insert.
     */
    public void saveKeyword(String keyword) {
        SearchDBHelper.getHelper(CoApp.getCoApp()).insert(keyword);
        List<String> query = SearchDBHelper.getHelper(CoApp.getCoApp()).query();
        updateHistoryKeywords(query);
    }

    private void getHistory() {
        List<String> query = SearchDBHelper.getHelper(CoApp.getCoApp()).query();
        updateHistoryKeywords(query);
    }

    /**
     * Hot keywords are loaded once in afterInitializes and shown as tags.
     */
    private void getHotKey(){
        NetUtil.newInstance().execute(new Function<ApiService,Observable<Result<KeyWord>>>() {
            @Override
            public Observable<Result<KeyWord>> apply(@NonNull ApiService apiService) throws Exception {
                return apiService.hotKeyWord();
            }
        },new NetUtil.Callback<KeyWord>(){
            @Override
            public void onSuccess(KeyWord o) {
                super.onSuccess(o);
                updateHotKeywords(o.getKeywords());
            }
        });
    }

    @OnClick(R.id.tvClearHistory)
    public void clearHistory() {
        // Deletes the stored history and re-queries it to refresh the history section.
        SearchDBHelper.getHelper(this).delete();
        List<String> query = SearchDBHelper.getHelper(CoApp.getCoApp()).query();
        updateHistoryKeywords(query);
    }

    /**
     * Creates the popup if it does not exist yet; otherwise replaces its place list.
     */
    private void setPlace(List<PlaceOrOrigin> list) {
        if (placeOfOriginWindow == null) {
            placeOfOriginWindow = new PlaceOfOriginWindow(this, list);
        } else {
            placeOfOriginWindow.setData(list);
        }
    }
}
