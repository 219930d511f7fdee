/*
 * Lets the user pick a delivery city from a server-loaded list, a hot-city grid or the device
 * location, and stores the choice on the CoApp singleton. On start, load() fetches a CityList.
 * bindAdapter then builds the alphabet index, moves the "HOT" group into the header grid and fills
 * the pinned-section list. A city with children opens SelectCity2Activity for a second level; a
 * leaf city is saved and the screen closes through onBackPressed. The guide flag, read from the
 * intent or from saved state, turns off swipe-closing and starts locating at once; on leaving, it
 * marks the city step as shown and routes to the main page.
 */
package com.teltarex.www.other;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.teltarex.www.R;
import com.teltarex.www.common.CoApp;
import com.teltarex.www.common.adapter.CoAdapter;
import com.teltarex.www.common.bean.City;
import com.teltarex.www.common.bean.CityList;
import com.teltarex.www.common.bean.CityLocation;
import com.teltarex.www.common.bean.Result;
import com.teltarex.www.common.coco.CoActivity;
import com.teltarex.www.common.http.ApiService;
import com.teltarex.www.common.http.NetUtil;
import com.teltarex.www.common.util.Permission;
import com.teltarex.www.common.util.SharePrefs;
import com.teltarex.www.common.widget.AlphabetBar;
import com.teltarex.www.common.widget.PinnedSectionListView;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectCityActivity extends CoActivity implements CityListAdapter.OnCitySelected {

    @BindView(R.id.lvCityList)
    PinnedSectionListView lvCity;
    @BindView(R.id.alphabetBar)
    AlphabetBar alphabetBar;
    TextView tvCurrentCity;
    GridView gvHotCity;

    private CityListAdapter adapter;
    /**
     * True when the screen is part of the first-run flow; read in dataInitializes and written back
     * in onSaveInstanceState.
     */
    private boolean guide;
    /**
     * Last list passed to bindAdapter, with its "HOT" group already removed.
     */
    private CityList cityList;

    @Override
    public String getPageName() {
        return "选择城市1";
    }

    @Override
    protected int getLayout() {
        return R.layout.act_select_city;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("cityList", cityList);
        outState.putBoolean("guide", guide);
    }

    @Override
    protected void dataInitializes(Bundle savedInstanceState) {
        super.dataInitializes(savedInstanceState);
        // Saved state takes precedence over the intent, so a recreated screen keeps its guide
        // mode.
        if (savedInstanceState != null) {
            cityList = savedInstanceState.getParcelable("cityList");
            guide = savedInstanceState.getBoolean("guide");
        } else {
            guide = getIntent().getBooleanExtra("guide", false);
        }
    }

    @Override
    protected void viewsInitializes() {
        if (guide)
            swipeCloseLayout.setSwipeEnabled(false);
        setTitle(R.id.tvTitle, R.string.delivery_city);
        setBack(R.id.back);
        alphabetBar.setListView(lvCity);
        lvCity.setShadowVisible(false);
        // The header (current city, refresh button, hot-city grid) becomes list row 0, which is
        // where the "#" alphabet entry points.
        View headView = View.inflate(this, R.layout.head_select_city, null);
        tvCurrentCity = headView.findViewById(R.id.tvCurrentCity);
        headView.findViewById(R.id.vRefreshLocation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                freshLocation();
            }
        });
        gvHotCity = headView.findViewById(R.id.gvHotCity);
        // The header is added here, before bindAdapter calls setAdapter, since older ListView
        // versions only accept headers before an adapter is set.
        lvCity.addHeaderView(headView);
        load();
    }

    @Override
    protected void bindEvent() {
        gvHotCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                City city = (City) parent.getAdapter().getItem(position);
                onCitySelected(city);
            }
        });
        ((View) tvCurrentCity.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void afterInitializes(@Nullable Bundle savedInstanceState) {
        if (guide)
            freshLocation();
    }

    /**
     * Does nothing unless fine-location permission is granted. Otherwise it builds a fresh client,
     * asks for one fix, sends the coordinates to cityLBS, and on success stores the returned city
     * and closes the screen.
     */
    public void freshLocation() {
        Permission.check(this, new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    //声明LocationClient类
                    if (mLocationClient != null)
                        mLocationClient.stop();
                    // Stopping the earlier client first means repeated refresh taps leave a single
                    // client delivering results.
                    mLocationClient = new LocationClient(getApplicationContext());
                    //注册监听函数
                    mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
                        @Override
                        public void onReceiveLocation(final BDLocation bdLocation) {
                            System.out.println("(" + bdLocation.getLatitude() + "," + bdLocation.getLongitude() + ")");
                            System.out.println("lat->" + bdLocation.getLatitude() + "::lng->" + bdLocation.getLongitude());
                            //请求地址
                            NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<CityLocation>>>() {
                                @Override
                                public Observable<Result<CityLocation>> apply(ApiService apiService) throws Exception {
                                    // Coordinates go to the server as decimal strings in bd09ll,
                                    // the type set in initLocation.
                                    return apiService.cityLBS(String.valueOf(bdLocation.getLatitude()), String.valueOf(bdLocation.getLongitude()));
                                }
                            }, new NetUtil.Callback<CityLocation>() {
                                @Override
                                public void onSuccess(CityLocation city) {
                                    super.onSuccess(city);
                                    // The resolved city is stored globally before onBackPressed,
                                    // so the guide routing and the next screen see it.
                                    CoApp.getCoApp().setCity(city.getCity());
                                    tvCurrentCity.setText(city.getCity().getName());
                                    onBackPressed();
                                }
                            });
                        }

                        @Override
                        public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
                            super.onLocDiagnosticMessage(locType, diagnosticType, diagnosticMessage);
                            Toast.makeText(SelectCityActivity.this, "locType : " + locType + "diagnosticType" + diagnosticType + "diagnosticMessage" + diagnosticMessage, Toast.LENGTH_LONG).show();
                        }
                    });
                    // Options must be set before start() so this single-fix request uses them.
                    initLocation();
                    mLocationClient.start();
                }
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION);

    }

    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式：高精度

        option.setCoorType("bd09ll");//返回百度经纬度坐标

        option.setScanSpan(0);//0代表单次定位，即仅定位一次

        option.setOpenGps(true);//使用gps

        option.setLocationNotify(true);//设置是否当GPS有效时按照1S/1次频率输出GPS结果

        option.setIgnoreKillProcess(false);

        option.SetIgnoreCacheException(false);

        // 5 × 60 × 1000 = 300000 ms, that is five minutes.
        option.setWifiCacheTimeOut(5 * 60 * 1000);//WiFi缓存有效期，单位ms

        option.setEnableSimulateGps(false);//设置是否需要过滤GPS仿真结果

        mLocationClient.setLocOption(option);
    }

    //声明mLocationClient对象
    public LocationClient mLocationClient = null;

    @Override
    protected void onDestroy() {
        // Stops the client so no location callback reaches this activity after it is destroyed.
        if (mLocationClient != null)
            mLocationClient.stop();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so the header shows whatever city CoApp holds after returning
        // from another screen.
        tvCurrentCity.setText(CoApp.getCoApp().getCity().getName());
    }

    /**
     * Also stores the list. The "HOT" group goes to the header grid and every other group becomes
     * a pinned section.
     */
    private void bindAdapter(CityList cityList) {
        this.cityList = cityList;

        List<AlphabetBar.Index> alphabet = new ArrayList<>();
        // Index 0 is the list header row.
        alphabet.add(new AlphabetBar.Index(0, "#"));
        int index = 1;
        for (Map.Entry<String, List<City>> entry : cityList.getCity().entrySet()) {
            // Each section's alphabet entry points at its section row. The next section starts
            // after this group's cities plus its own header row: groups A with 3 cities and B with
            // 2 give A at 1, B at 1 + 4 = 5, and the next at 5 + 3 = 8. Order follows the map's
            // iteration order.
            if (!"HOT".equalsIgnoreCase(entry.getKey())) {
                alphabet.add(new AlphabetBar.Index(index, entry.getKey()));
                index += (entry.getValue().size() + 1);
            }
        }
        alphabetBar.setAlphabet(alphabet);
        // remove() both hands the hot cities to the grid and strips them from the map the list
        // adapter uses; it yields null when there is no "HOT" key.
        changeHeader(cityList.getCity().remove("HOT"));
        // The first bind creates and attaches the adapter; later binds push the new map into the
        // existing one.
        if (adapter == null) {
            adapter = new CityListAdapter(this, cityList.getCity(), this);
            lvCity.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged(cityList.getCity());
        }
    }

    private void changeHeader(List<City> hotCity) {
        // Reuses the grid's adapter if one is set, so a reload only swaps its data.
        CoAdapter<City> adapter = (CoAdapter<City>) gvHotCity.getAdapter();
        if (adapter == null) {
            adapter = new CoAdapter<City>(this, hotCity, R.layout.item_hot_city) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    // Only newly inflated cells get layout params: full column width and a fixed
                    // c_text_height height. Recycled cells already carry them.
                    if (convertView == null) {
                        convertView = v;
                        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.c_text_height));
                        convertView.setLayoutParams(lp);
                    }
                    return convertView;
                }

                // The item_hot_city root is itself a TextView, so the convert view is cast
                // directly.
                @Override
                protected void convertView(ViewHolder holder, City city) {
                    ((TextView) holder.getConvertView()).setText(city.getName());
                }
            };
            gvHotCity.setAdapter(adapter);
        } else adapter.setData(hotCity);
    }

    private void load() {
        // The spinner stays until onCompleted hides it.
        showProgress();
        NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<CityList>>>() {
            @Override
            public Observable<Result<CityList>> apply(ApiService apiService) throws Exception {
                return apiService.city();
            }
        }, new NetUtil.Callback<CityList>() {
            @Override
            public void onSuccess(CityList cityList) {
                super.onSuccess(cityList);
                bindAdapter(cityList);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                hideProgress();
            }
        });
    }

    /**
     * Called by the list adapter and the hot grid. A city with a non-empty child list opens the
     * second level with request code 0; a leaf is saved globally and closes the screen.
     */
    @Override
    public void onCitySelected(City city) {
        if (city.getChild() != null && !city.getChild().isEmpty()) {
            Intent intent = new Intent(SelectCityActivity.this, SelectCity2Activity.class);
            intent.putExtra("cityList", (ArrayList) city.getChild());
            startActivityForResult(intent, 0);
        } else {
            CoApp.getCoApp().setCity(city);
            tvCurrentCity.setText(city.getName());
            onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the second level returns its "close" flag, this screen closes too, whatever the
        // request or result code.
        if (data != null && data.getBooleanExtra("close", false))
            onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // In guide mode, leaving records that the city step was shown and opens the main route on
        // page 1 before this activity finishes.
        if (guide) {
            SharePrefs.newInstance().putBool("cityShown", true);
            ARouter.getInstance().build("/app/main").withInt("page",1).navigation();
        }
        super.onBackPressed();
    }
}
