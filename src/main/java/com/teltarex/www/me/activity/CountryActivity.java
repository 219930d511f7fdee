/*
 * Picks a nationality from a server-supplied list and returns it to the caller. After setup, load
 * fetches the countries and turns them into a flat list of section headers and country rows for
 * the pinned-section list. setPage builds the adapter on the first call and feeds new data into it
 * afterwards. Tapping a country sets result code 100 with the country under the "country" extra
 * and closes the screen.
 */
package com.teltarex.www.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.teltarex.www.common.bean.Country;
import com.teltarex.www.common.bean.CountryWrapper;
import com.teltarex.www.common.bean.Result;
import com.teltarex.www.common.coco.CoActivity;
import com.teltarex.www.common.function.Consumer;
import com.teltarex.www.common.http.ApiService;
import com.teltarex.www.common.http.NetUtil;
import com.teltarex.www.common.widget.PinnedSectionListView;
import com.teltarex.www.me.R;
import com.teltarex.www.me.adapter.CountryAdapter;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/me/country/select")
public class CountryActivity extends CoActivity {

    private PinnedSectionListView lvCountry;

    @Override
    public String getPageName() {
        return "国籍";
    }

    @Override
    protected int getLayout() {
        return R.layout.me_act_country;
    }

    @Override
    protected void viewsInitializes() {
        setBack(R.id.back);
        setTitle(R.id.tvTitle, R.string.me_nationality);
        lvCountry = getView(R.id.lvCountry);
        lvCountry.setShadowVisible(false);
    }

    @Override
    protected void afterInitializes(@Nullable Bundle savedInstanceState) {
        load();
    }

    /**
     * On the first call the adapter is created with the selection callback. Later calls only swap
     * the data, so the existing adapter and its callback are kept.
     */
    public void setPage(List<CountryAdapter.CountryItem> countries) {
        CountryAdapter adapter = (CountryAdapter) lvCountry.getAdapter();
        if (adapter == null) {
            adapter = new CountryAdapter(this, countries, new Consumer<Country>() {
                @Override
                public void accept(@NonNull Country country) {
                    // The launching intent is reused as the result intent, with the chosen country
                    // added as the "country" extra.
                    Intent i = getIntent();
                    i.putExtra("country", country);
                    setResult(100, i);
                    onBackPressed();
                }
            });
            lvCountry.setAdapter(adapter);
        } else {
            adapter.setData(countries);
        }
    }

    public void load() {
        NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<CountryWrapper>>>() {
            @Override
            public Observable<Result<CountryWrapper>> apply(ApiService apiService) throws Exception {
                return apiService.nationality();
            }
        }, new NetUtil.Callback<CountryWrapper>() {
            @Override
            public void onSuccess(CountryWrapper countryWrapper) {
                super.onSuccess(countryWrapper);
                List<CountryAdapter.CountryItem> cs = new ArrayList<>();
                // t starts at char 0, so the first country always opens a section. For example,
                // Albania, Algeria, Belgium becomes header A, Albania, Algeria, header B, Belgium.
                // Only a change from the previous name starts a section, so names must arrive
                // grouped by first letter to get one header per letter. Any name must have at
                // least one character, or charAt(0) throws.
                char t = 0;
                // Insert a section header (type 1) whenever the first letter changes, then the country (type 16)
                for (Country c : countryWrapper.getCountry()) {
                    if (c.getName().charAt(0) != t) {
                        t = c.getName().charAt(0);
                        cs.add(new CountryAdapter.CountryItem(1, t, null));
                    }
                    cs.add(new CountryAdapter.CountryItem(16, t, c));
                }
                setPage(cs);
            }
        });
    }

}
