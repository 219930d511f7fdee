/*
 * Shows a category list beside a vertical pager with one page per category, kept in step through
 * itemPage. Data comes first from a serialized file in the app cache directory, read on an IO
 * thread, and then from the API. Each arrival goes through setPage, which rebinds the list and
 * pager and writes the list back to the cache file. Choosing an entry in the list, or dragging
 * past the first or last edge of a page, moves itemPage and keeps the check mark, the list scroll
 * and the current page at that index.
 */
package com.teltarex.www.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.teltarex.www.R;
import com.teltarex.www.common.CoApp;
import com.teltarex.www.common.bean.Category;
import com.teltarex.www.common.bean.CategoryList;
import com.teltarex.www.common.bean.Result;
import com.teltarex.www.common.coco.CoFragment;
import com.teltarex.www.common.http.ApiService;
import com.teltarex.www.common.http.NetUtil;
import com.teltarex.www.common.util.GoogleAnalyticsUtil;
import com.teltarex.www.common.widget.VerticalViewPager.ScrollUtils;
import com.teltarex.www.common.widget.VerticalViewPager.VerticalViewPager;
import com.teltarex.www.product.adapter.CatePagerAdapter;
import com.teltarex.www.product.adapter.ItemAdapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

public class CateFragment extends CoFragment implements
        ItemAdapter.OnItemClickListener,
        ItemAdapter.OnItemCheckListener,
        CatePagerAdapter.OnDragListener {

    /**
     * ButterKnife fills these fields from the layout ids, which is why they are not private.
     */
    @BindView(R.id.cate_rv)
    RecyclerView categoryRv;
    @BindView(R.id.cate_content)
    VerticalViewPager verticalViewPager;
    @BindView(R.id.tvTitle)
    TextView tvTitle;


    private ItemAdapter itemAdapter;
    private List<Category> categoryList;
    private CatePagerAdapter pagerAdapter;
    /**
     * Shared selection: the list check mark and the pager page both follow it. setPage resets it
     * to 0 when a new list is shorter.
     */
    private int itemPage = 0;//目录的索引

    @Override
    public String getPageName() {
        return "一级分类";
    }

    @Override
    public int getLayout() {
        return R.layout.frag_cate;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("categoryList", (ArrayList) categoryList);
    }

    @Override
    protected void dataInitialize(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            categoryList = savedInstanceState.getParcelableArrayList("categoryList");
        }
    }

    @Override
    protected void viewInitialize(LayoutInflater inflater, View view) {
        tvTitle.setText(R.string.category);
        view.findViewById(R.id.back).setVisibility(View.GONE);
        categoryRv.setLayoutManager(new LinearLayoutManager(getCoActivity()));
        // The adapter starts on an empty list, so nothing shows until setPage feeds it cache or
        // network data; after that, setPage updates this adapter through notifyData.
        categoryList = new ArrayList<>();
        itemAdapter = new ItemAdapter(getCoActivity(), categoryList);
        categoryRv.setAdapter(itemAdapter);

        // VerticalTransformer turns the horizontal page slide into a vertical one.
        verticalViewPager.setPageTransformer(true, new VerticalTransformer());
        verticalViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        ScrollUtils.setViewPagerScrollSpeed(verticalViewPager, 400);
    }

    @Override
    protected void bindEvent() {
        itemAdapter.setOnItemClickListener(this);
        itemAdapter.setOnItemCheckListener(this);
    }

    @Override
    protected void afterInitialize() {
        // The cache file name is the hex MD5 of the Base64 of "category"; writeCache builds it the
        // same way, and the two must stay identical or reads will miss the written file.
        String cacheName = new String(Hex.encodeHex(DigestUtils.md5(Base64.encodeBase64("category".getBytes()))));
        File cache = new File(CoApp.getCoApp().getCacheDir(), cacheName);
        readCache(cache);
    }

    private void readCache(final File file) {
        // just("") only triggers the chain; subscribeOn(io) keeps file reading off the main
        // thread, and observeOn brings the result back for the UI.
        Observable.just("")
                .subscribeOn(Schedulers.io())
                .map(new Function<String, List<Category>>() {
                    @Override
                    public List<Category> apply(String s) throws Exception {
                        List<Category> categoryList = null;
                        // A missing file or an IOException leaves null, which becomes an empty
                        // list below, so setPage always gets a list from this path.
                        if (file.exists()) {
                            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                                categoryList = (List<Category>) in.readObject();
                            } catch (IOException ignore) {
                                ignore.printStackTrace();
                            }
                        }

                        if (categoryList == null) {
                            categoryList = new ArrayList<>();
                        }

                        return categoryList;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Category>>() {
                    @Override
                    public void accept(List<Category> categoryList) throws Exception {
                        // The read may finish after the fragment's view is gone; returning here
                        // keeps the bound views from being used.
                        if (getView() == null) {
                            return;
                        }
                        // Cached data is shown first and the network request starts after it; a
                        // successful response replaces it through setPage.
                        setPage(categoryList);
                        get();
                    }
                });
    }

    /**
     * observeOn(Schedulers.single()) moves the write off the caller's thread and runs writes one at
     * a time, in order. Every setPage overwrites
     * the file, including the one fed by the cache read. IO errors are only printed.
     */
    private void writeCache(final List<Category> categoryList) {
        String cacheName = new String(Hex.encodeHex(DigestUtils.md5(Base64.encodeBase64("category".getBytes()))));
        final File cache = new File(CoApp.getCoApp().getCacheDir(), cacheName);
        Observable.just("")
                .observeOn(Schedulers.single())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(cache))) {
                            // A Category that is not Serializable throws NotSerializableException,
                            // an IOException, so it is only printed.
                            out.writeObject(categoryList);
                        } catch (IOException ignore) {
                            ignore.printStackTrace();
                        }
                        return s;
                    }
                })
                .subscribe();
    }

    /**
     * Call order matters: the list adapter and the selection are set before a new pager is built,
     * and the cache is written last.
     */
    private void setPage(List<Category> categoryList) {
        this.categoryList = categoryList;
        if (itemAdapter == null) {
            itemAdapter = new ItemAdapter(getCoActivity(), categoryList);
            categoryRv.setAdapter(itemAdapter);
        } else {
            itemAdapter.notifyData(categoryList);
        }

        if (categoryList != null && categoryList.size() > 0) {
            // Example: itemPage 5 with a new list of 3 becomes 0. A null or empty list skips
            // selection entirely.
            if (itemPage >= categoryList.size()) {
                itemPage = 0;
            }
            itemAdapter.setCheck(itemPage);
        }

        // A new pager adapter is built on every call, so the drag listener must be attached to
        // each new instance.
        pagerAdapter = new CatePagerAdapter(getCoActivity(), categoryList);
        verticalViewPager.setAdapter(pagerAdapter);
        pagerAdapter.setOnDragListener(this);
        pagerAdapter.notifyDataSetChanged();

        // This runs on every call, including the call fed by the cache read, which writes the same
        // data back.
        writeCache(categoryList);
    }


    private void get() {
        NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<CategoryList>>>() {
            @Override
            public Observable<Result<CategoryList>> apply(ApiService apiService) throws Exception {
                return apiService.cate();
            }
        }, new NetUtil.Callback<CategoryList>() {
            @Override
            public void onSuccess(CategoryList data) {
                super.onSuccess(data);
                // The API list goes in as given; a null list passes through setPage and skips the
                // selection step.
                setPage(data.getCategory());
            }

            @Override
            public void onError(String message) {
                super.onError(message);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        // itemPage is set before setCheck because onItemCheck moves the pager to itemPage, not to
        // its own position argument.
        itemPage = position;
        itemAdapter.setCheck(itemPage);
    }

    @Override
    public void onItemCheck(int position) {
        // Logs two analytics events per selection, each with the category's name at that position.
        GoogleAnalyticsUtil.getInstance().eventStatistics("Category page",
                "Choose a item",
                "Choose" + categoryList.get(position).getName(),
                this.getCoActivity());

        GoogleAnalyticsUtil.getInstance().
                eventStatistics(CoApp.getCoApp().getLanguage() + "_分类",
                        "click",
                        "分类名称" + categoryList.get(position).getName(),
                        this.getCoActivity());


        verticalViewPager.setCurrentItem(itemPage);
    }

    /**
     * translationX of -position × width cancels ViewPager's horizontal slide, and translationY of
     * position × height moves pages vertically. Example: a page at position 1 that is 1080×1920
     * moves by X -1080 and Y 1920, so it sits directly below the current page.
     */
    public class VerticalTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();

            view.setTranslationX(pageWidth * -position);
            float yPosition = position * view.getHeight();
            view.setTranslationY(yPosition);
        }
    }

    //当到达cate fragment 内容的顶部然后向上滑动时候，显示上一项；
    @Override
    public void onShowLast(int position) {
        // At the first category nothing happens; otherwise the check mark, list scroll and pager
        // all move back one together.
        if (itemPage > 0) {
            itemPage--;
            itemAdapter.setCheck(itemPage);
            categoryRv.smoothScrollToPosition(itemPage);
            verticalViewPager.setCurrentItem(itemPage);
        }
    }

    //当到达cate fragment 内容的底部然后向上滑动时候，显示下一项
    @Override
    public void onShowNest(int position) {
        // At the last category nothing happens; otherwise the check mark, list scroll and pager
        // all advance one together.
        if (itemPage < categoryList.size() - 1) {
            itemPage++;
            itemAdapter.setCheck(itemPage);
            categoryRv.smoothScrollToPosition(itemPage);
            verticalViewPager.setCurrentItem(itemPage);
        }
    }
}
