/*
 * Lists the cities handed in by the caller and stores the tapped one as the app's current city.
 * The list arrives in the launching intent under CITY_LIST. It is written back into the saved
 * state so it survives recreation, and it feeds a CoAdapter that gives each row a fixed height.
 * Selecting a row returns the launching intent, flagged with "close", to the caller and leaves the
 * screen.
 */
package com.teltarex.www.other;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.teltarex.www.R;
import com.teltarex.www.common.CoApp;
import com.teltarex.www.common.adapter.CoAdapter;
import com.teltarex.www.common.bean.City;
import com.teltarex.www.common.coco.CoActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectCity2Activity extends CoActivity implements AdapterView.OnItemClickListener {

    @Override
    public String getPageName() {
        return "选择城市2";
    }

    @BindView(R.id.lvCityList)
    ListView lvCity;

    /**
     * Loaded in dataInitializes from the intent or the saved state and then handed to the adapter.
     */
    private List<City> cityList;

    public static final String CITY_LIST = "cityList";

    @Override
    protected int getLayout() {
        return R.layout.act_2_select_city;
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved under the same key the intent uses, so dataInitializes can read either source with
        // one name.
        outState.putParcelableArrayList(CITY_LIST, (ArrayList) cityList);
    }

    @Override
    protected void dataInitializes(Bundle savedInstanceState) {
        // A fresh launch reads the intent; after recreation the saved state is used instead.
        if (savedInstanceState == null) {
            cityList = getIntent().getParcelableArrayListExtra(CITY_LIST);
        } else {
            cityList = savedInstanceState.getParcelableArrayList(SelectCity2Activity.CITY_LIST);
        }
    }

    @Override
    protected void viewsInitializes() {
        setTitle(R.id.tvTitle, R.string.delivery_city);
        setBack(R.id.back);
    }

    @Override
    protected void bindEvent() {
        lvCity.setOnItemClickListener(this);
    }

    @Override
    protected void afterInitializes(@Nullable Bundle savedInstanceState) {
        lvCity.setAdapter(new CoAdapter<City>(this, cityList, R.layout.item_select_city) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                // Layout params are set only on newly created rows; recycled rows already carry
                // the fixed c_text_height height.
                if (convertView == null) {
                    convertView = v;
                    AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams
                            .MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.c_text_height));
                    convertView.setLayoutParams(lp);
                }
                return convertView;
            }

            @Override
            protected void convertView(ViewHolder holder, City city) {
                // The arrow icon in the shared row layout is hidden in this list.
                holder.getView(R.id.ivArrow).setVisibility(View.GONE);
                holder.setText(R.id.tvCity, city.getName());
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is taken from the adapter by position and stored through CoApp before the
        // screen closes.
        City city = (City) parent.getAdapter().getItem(position);
        CoApp.getCoApp().setCity(city);

        // Reuses the launching intent, so the caller gets back its own extras plus "close" set to
        // true, with result code 0.
        Intent i = getIntent();
        i.putExtra("close", true);
        setResult(0, i);
        onBackPressed();
    }
}
