/*
 * Lists the user's saved addresses and, when opened from a checkout or delivery flow, lets a tap
 * choose one. The mode comes from the "code" extra or from saved state, and it decides which
 * endpoint opData calls. An empty addressId only loads the list; a non-empty one sends the choice
 * and then closes the screen. Adding and editing open EditAddressActivity for a result, and
 * deleting goes through a confirm dialog. Each of these paths, like pull-to-refresh and the first
 * start, ends in opData("") so the list is reloaded from the server.
 */
package com.teltarex.www.me.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.teltarex.www.common.CoApp;
import com.teltarex.www.common.bean.Address;
import com.teltarex.www.common.bean.AddressList;
import com.teltarex.www.common.bean.Result;
import com.teltarex.www.common.coco.CoActivity;
import com.teltarex.www.common.http.ApiService;
import com.teltarex.www.common.http.NetUtil;
import com.teltarex.www.common.util.GoogleAnalyticsUtil;
import com.teltarex.www.me.R;
import com.teltarex.www.me.adapter.AddressListAdapter;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/me/address/list")
public class AddressListActivity extends CoActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, AdapterView.OnItemClickListener {

    private SwipeRefreshLayout swipeLayout;
    private View llEmptyLayout;
    private ListView lvAddress;

    /**
     * The four mode values are matched against requestCode in opData and passed on to
     * EditAddressActivity; NORMAL is the default when the launching intent carries no "code".
     */
    public static final int NORMAL = 0x0000; //个人中心
    public static final int CART = 0x0001; //一般订单
    public static final int HD_CHECKOUT = 0x0002;
    public static final int HD_ORDER = 0x0003; //修改地址

    /**
     * Mode this screen was opened in, kept across recreation through onSaveInstanceState under
     * "code", the same key the launching intent uses.
     */
    private int requestCode;
    /**
     * Order the address is chosen for; it stays null unless the intent sets it, and it is only
     * sent to the server in the two HomeDelivery modes.
     */
    private String orderId;


    @Override
    public String getPageName() {
        return "地址列表";
    }

    @Override
    protected int getLayout() {
        return R.layout.me_act_manage_address;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in dataInitializes, or a recreated screen loses
        // its mode and order.
        outState.putString("orderId", orderId);
        outState.putInt("code", requestCode);
    }

    @Override
    protected void dataInitializes(Bundle savedInstanceState) {
        // Saved state is read before the intent so a recreated screen keeps its mode; an intent
        // without "code" falls back to NORMAL, where tapping a row does nothing.
        if (savedInstanceState != null) {
            requestCode = savedInstanceState.getInt("code");
            orderId = savedInstanceState.getString("orderId");
        } else {
            requestCode = getIntent().getIntExtra("code", NORMAL);
            if (getIntent().hasExtra("orderId")) {
                orderId = getIntent().getStringExtra("orderId");
            }
        }
    }

    @Override
    protected void viewsInitializes() {
        setBack(R.id.back);
        setTitle(R.id.tvTitle, R.string.me_manage_address);
        getView(R.id.tvEmptyImage).setBackgroundResource(R.mipmap.me_empty_address);
        ((TextView) getView(R.id.tvEmptyText)).setText(R.string.me_has_not_any_address_please_add_the_address);
        swipeLayout = (SwipeRefreshLayout) getView(R.id.swipeLayout);
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.c_focus));
        llEmptyLayout = getView(R.id.llEmptyLayout);
        lvAddress = (ListView) getView(R.id.lvAddress);
    }

    @Override
    protected void bindEvent() {
        swipeLayout.setOnRefreshListener(this);
        getView(R.id.tvAddAddress).setOnClickListener(this);
        lvAddress.setOnItemClickListener(this);
    }

    @Override
    protected void afterInitializes(@Nullable Bundle savedInstanceState) {
        opData("");
    }

    @Override
    public void onRefresh() {
        opData("");
    }

    /**
     * Loads the list when addressId is empty, or in a choosing mode posts the chosen id to the
     * same endpoint. For example, in HD_ORDER with orderId "A" and id "7" it calls
     * HomeDelivery/chooseAddress with "update", "A", "7", and on success the screen finishes
     * instead of redrawing the list.
     */
    private void opData(final String addressId) {
        NetUtil.newInstance().execute(
                new Function<ApiService, Observable<Result<AddressList>>>() {
                    @Override
                    public Observable<Result<AddressList>> apply(ApiService apiService)
                            throws Exception {
                        Observable<Result<AddressList>> observable = null;
                        // Only NORMAL ignores addressId; CART sends no order id, the HomeDelivery
                        // modes send orderId, and HD_ORDER also sends "update".
                        switch (requestCode) {
                            case NORMAL:
                                observable = apiService.addressList("Customer/address", "", "", "");
                                break;
                            case CART:
                                observable = apiService.addressList("Checkout/chooseAddress", "", "", addressId);
                                break;
                            case HD_CHECKOUT:
                                observable = apiService.addressList("HomeDelivery/chooseAddress", "", orderId, addressId);
                                break;
                            case HD_ORDER:
                                observable = apiService
                                        .addressList("HomeDelivery/chooseAddress", "update", orderId, addressId);
                                break;
                        }

                        return observable;
                    }
                },
                new NetUtil.Callback<AddressList>() {
                    @Override
                    public void onSuccess(AddressList addressList) {
                        super.onSuccess(addressList);

                        // The same callback serves both loading and choosing, so the empty
                        // addressId is what tells the two apart.
                        if (TextUtils.isEmpty(addressId)) {
                            List<Address> al = addressList.getAddressList();

                            // An empty list swaps the ListView for the empty-state view set up in
                            // viewsInitializes.
                            if (al.isEmpty()) {
                                lvAddress.setVisibility(View.GONE);
                                llEmptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                lvAddress.setVisibility(View.VISIBLE);
                                llEmptyLayout.setVisibility(View.GONE);

                                // The adapter is built on the first load and only fed new data
                                // afterwards, so later reloads reuse it.
                                AddressListAdapter adapter = (AddressListAdapter) lvAddress.getAdapter();
                                if (adapter == null) {
                                    adapter = new AddressListAdapter(AddressListActivity.this, al);
                                    lvAddress.setAdapter(adapter);
                                } else {
                                    adapter.setData(al);
                                }
                            }
                        } else {
                            // an address was chosen, so go back to the caller
                            finish();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        hideProgress();
                        swipeLayout.setRefreshing(false);
                    }
                }
        );
        // The spinner is shown after the request is handed off and hidden again in onCompleted.
        swipeLayout.setRefreshing(true);
    }

    /**
     * Called with a row's address; nothing is sent until the user confirms in the dialog, then the
     * address id is posted with type "3" and on success the list is reloaded.
     */
    public void delete(final Address address) {
        GoogleAnalyticsUtil.getInstance().eventStatistics(CoApp.getCoApp().getLanguage()
                + "_结算", "click", "删除地址", this);
        showDialog(getString(R.string.me_confirm_delete),
                new com.teltarex.www.common.function.Function<DialogInterface, Boolean>() {
            @Override
            public Boolean apply(DialogInterface dialog) {
                final Map<String, String> fields = new HashMap<>();
                fields.put("address_id", address.getAddressId());
                fields.put("type", "3");
                NetUtil.newInstance().execute(
                        new Function<ApiService, Observable<Result<AddressList>>>() {
                            @Override
                            public Observable<Result<AddressList>> apply(ApiService apiService) throws Exception {
                                return apiService.editAddress(fields);
                            }
                        },
                        new NetUtil.Callback<AddressList>() {
                            @Override
                            public void onSuccess(AddressList addressList) {
                                super.onSuccess(addressList);
                                opData("");
                            }
                        }
                );
                return false;
            }
        });
    }

    /**
     * Opens the editor filled with this address and the current mode; the list reloads in
     * onActivityResult when the editor returns.
     */
    public void editAddress(Address address) {
        Intent i = new Intent(this, EditAddressActivity.class);
        i.putExtra("code", requestCode);
        i.putExtra("isEdit", true);
        i.putExtra("address", address);
        startActivityForResult(i, 0);
        GoogleAnalyticsUtil.getInstance().eventStatistics(CoApp.getCoApp().getLanguage()
                + "_结算", "click", "编辑地址", this);
    }

    @Override
    public void onClick(View v) {
        // Adding uses the same editor with isEdit false and no address extra.
        if (v.getId() == R.id.tvAddAddress) {
            Intent i = new Intent(this, EditAddressActivity.class);
            i.putExtra("isEdit", false);
            i.putExtra("code", requestCode);
            startActivityForResult(i, 0);
            GoogleAnalyticsUtil.getInstance().eventStatistics(CoApp.getCoApp().getLanguage()
                    + "_结算", "click", "添加地址", this);
        }
    }

    /**
     * The parameter requestCode shadows the field and is not used; the list is reloaded for every
     * result code, including a cancel.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        opData("");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In NORMAL mode rows are only for viewing. In the other modes a tap sends the row's
        // address id through opData, which finishes the screen on success.
        if (requestCode != NORMAL) {
            opData(((AddressListAdapter) parent.getAdapter()).getItem(position).getAddressId());
            GoogleAnalyticsUtil.getInstance().eventStatistics(CoApp.getCoApp().getLanguage()
                    + "_结算", "click", "点击地址", this);
        }
    }
}
