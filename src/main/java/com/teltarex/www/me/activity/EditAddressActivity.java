/*
 * A form for creating a new delivery address or updating an existing one. dataInitializes takes
 * isEdit, requestCode and address from the launch intent, or from the saved state after
 * recreation, and viewsInitializes uses them to set the title and fill the fields. Tapping the
 * area row or the tag row fetches data from the server and opens a popup, which is built on the
 * first successful fetch and then reused. Saving validates the fields and builds a parameter map,
 * taking city, district and tag ids from the popups if they exist and from the stored address
 * otherwise. It then sends the request and leaves the screen on success.
 */
package com.teltarex.www.me.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teltarex.www.common.CoApp;
import com.teltarex.www.common.bean.Address;
import com.teltarex.www.common.bean.AddressList;
import com.teltarex.www.common.bean.AddressTag;
import com.teltarex.www.common.bean.AddressTagList;
import com.teltarex.www.common.bean.DeliveryCity;
import com.teltarex.www.common.bean.Result;
import com.teltarex.www.common.coco.CoActivity;
import com.teltarex.www.common.function.Consumer;
import com.teltarex.www.common.http.ApiService;
import com.teltarex.www.common.http.NetUtil;
import com.teltarex.www.common.util.GoogleAnalyticsUtil;
import com.teltarex.www.common.util.UT;
import com.teltarex.www.common.widget.SwitchButton;
import com.teltarex.www.me.R;
import com.teltarex.www.me.popup.AddressTagWindow;
import com.teltarex.www.me.popup.DeliveryCityWindow;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;

public class EditAddressActivity extends CoActivity implements View.OnClickListener {
    private EditText etCustomerName;
    private EditText etPhone;
    private TextView tvArea;
    private EditText etDetailAddress;
    private SwitchButton sbSetDefault;
    /**
     * True for an update: the title becomes "edit" and the request gets type "2" plus address_id.
     */
    private boolean isEdit;
    /**
     * The address being edited, possibly null; also the fallback source of city, district and tag
     * ids when no popup was opened.
     */
    private Address address;
    /**
     * Sent as a string to getProvince; defaults to 0 when the intent has no "code" extra.
     */
    private int requestCode;
    /**
     * Null until the first tag fetch succeeds; once set, its selected tag takes precedence over
     * the stored address tag at save time.
     */
    private AddressTagWindow addressTagWindow;
    private TextView tvAddressTag;
    /**
     * Null until the first province fetch succeeds; once set, its selection replaces the stored
     * address's city and district ids at save time.
     */
    private DeliveryCityWindow deliveryCityWindow;

    @Override
    public String getPageName() {
        return "编辑地址";
    }

    @Override
    protected int getLayout() {
        return R.layout.me_act_edit_address;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only these three values are kept across recreation, and dataInitializes reads them back
        // under the same keys.
        super.onSaveInstanceState(outState);
        outState.putInt("code", requestCode);
        outState.putBoolean("isEdit", isEdit);
        outState.putParcelable("address", address);
    }

    @Override
    protected void dataInitializes(Bundle savedInstanceState) {
        // A fresh start reads the intent, where missing extras give false, 0 and null.
        if (savedInstanceState == null) {
            isEdit = getIntent().getBooleanExtra("isEdit", false);
            requestCode = getIntent().getIntExtra("code", 0);
            address = getIntent().getParcelableExtra("address");
        } else {
            isEdit = savedInstanceState.getBoolean("isEdit");
            requestCode = savedInstanceState.getInt("code");
            address = savedInstanceState.getParcelable("address");
        }
    }

    @Override
    protected void viewsInitializes() {
        setBack(R.id.back);
        setTitle(R.id.tvTitle, isEdit ? R.string.me_edit_address : R.string.me_add_address);

        etCustomerName = (EditText) getView(R.id.etCustomerName);
        etPhone = (EditText) getView(R.id.etPhone);
        tvArea = (TextView) getView(R.id.tvArea);
        etDetailAddress = (EditText) getView(R.id.etDetailAddress);
        sbSetDefault = (SwitchButton) getView(R.id.sbSetDefault);
        tvAddressTag = (TextView) getView(R.id.tvAddressTag);

        // Fields are filled only when editing with a non-null address, so create mode starts with
        // the layout's empty values.
        if (isEdit && address != null) {
            // First and last names are joined with one space, so "Ann" and "Lee" show as "Ann
            // Lee", and the whole field is later sent as consignee_name.
            etCustomerName.setText(String.format("%s %s", address.getFirstname(), address.getLastname()));
            etPhone.setText(address.getPhone());
            // The separating space makes this text non-empty, so check() passes the area test for
            // a prefilled address.
            tvArea.setText(address.getCityName() + " " + address.getDistrictName());
            etDetailAddress.setText(address.getAddress());
            // The switch is on only when isDefault is exactly "1"; this matches the "1"/"0" sent
            // as address_default.
            sbSetDefault.setOpened("1".equals(address.getIsDefault()));
            if (address.getAddressTag() != null) {
                tvAddressTag.setText(address.getAddressTag().getName());
            }
        }
    }

    @Override
    protected void bindEvent() {
        getView(R.id.tvSave).setOnClickListener(this);
        getView(R.id.llAddressTag).setOnClickListener(this);
        getView(R.id.llArea).setOnClickListener(this);
        // Only switching on records an analytics event; switching off has no effect beyond the
        // switch state.
        sbSetDefault.setStateChangedListener(new SwitchButton.StateChangedListener() {
            @Override
            public void toggleToOn(View switchButton) {
                GoogleAnalyticsUtil.getInstance().eventStatistics("编辑地址", "click", "设置默认", switchButton.getContext());
            }

            @Override
            public void toggleToOff(View switchButton) {

            }
        });
    }

    @Override
    public void onClick(final View v) {
        // If check() fails on a save tap, none of the later branches match that id either, so only
        // the validation toast appears.
        if (v.getId() == R.id.tvSave && check()) {
            String cityId = null, areaId = null;
            // A popup selection wins over the stored address. With an empty city id, the area's id
            // goes to city_id and area_id becomes "": city "" and area "12" send city_id=12,
            // area_id="". With neither source, both stay null.
            if (deliveryCityWindow != null) {
                if (TextUtils.isEmpty(deliveryCityWindow.getSelectCity().getId())) {
                    cityId = deliveryCityWindow.getSelectArea().getId();
                    areaId = "";
                } else {
                    cityId = deliveryCityWindow.getSelectCity().getId();
                    areaId = deliveryCityWindow.getSelectArea().getId();
                }
            } else if (address != null) {
                cityId = address.getCityId();
                areaId = address.getDistrictId();
            }

            final Map<String, String> params = new HashMap<>();
            // Create is type "1"; edit mode overwrites this key with "2" below.
            params.put("type", "1");
            params.put("consignee_name", etCustomerName.getText().toString());
            params.put("city_id", cityId);
            params.put("area_id", areaId);
            params.put("detail_address", etDetailAddress.getText().toString());
            params.put("consignee_phone", etPhone.getText().toString());
            params.put("pay_phone", "");
            // Switch state is mapped to "1" or "0", the same encoding read from isDefault.
            params.put("address_default", sbSetDefault.isOpened() ? "1" : "0");
            // The tag comes from the popup, then from the stored address; if neither has one, the
            // key is left out.
            if (addressTagWindow != null && addressTagWindow.getTag() != null) {
                params.put("address_tag_id", addressTagWindow.getTag().getId());
            } else if (address != null && address.getAddressTag() != null) {
                params.put("address_tag_id", address.getAddressTag().getId());
            }

            // In edit mode address must be non-null here, because its id is read directly.
            if (isEdit) {
                params.put("type", "2");
                params.put("address_id", address.getAddressId());
            }

            submit(v, params);
        } else if (v.getId() == R.id.llAddressTag) {
            // The keyboard is hidden before the popup opens.
            hideInput();
            getAddressTag(v);
        } else if (v.getId() == R.id.llArea) {
            hideInput();
            GoogleAnalyticsUtil.getInstance().eventStatistics("编辑地址", "click", "选择区域", this);
            getProvince(v);
        }
    }

    /**
     * Checks name, phone, area and detail in that order, stopping at the first empty one with its
     * toast. Name, phone and detail are trimmed, so whitespace-only input fails; the area label is
     * not trimmed.
     */
    private boolean check() {
        String customerNameStr = etCustomerName.getText().toString().trim();
        if (TextUtils.isEmpty(customerNameStr)) {
            UT.showToast(this, R.string.me_please_enter_a_name);
            return false;
        }

        String phoneStr = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phoneStr)) {
            UT.showToast(this, R.string.me_please_enter_phone);
            return false;
        }

        String areaStr = tvArea.getText().toString();
        if (TextUtils.isEmpty(areaStr)) {
            UT.showToast(this, R.string.me_please_select_a_city);
            return false;
        }

        String detailAddressStr = etDetailAddress.getText().toString().trim();
        if (TextUtils.isEmpty(detailAddressStr)) {
            UT.showToast(this, getString(R.string.me_please_enter_address));
            return false;
        }

        return true;
    }

    /**
     * The request is queued first, then progress shows and the tapped button is disabled.
     * onCompleted re-enables it, and success closes the screen via onBackPressed.
     */
    private void submit(final View v, final Map<String, String> params) {
        NetUtil.newInstance().execute(new Function <ApiService, Observable <Result <AddressList>>>() {
            @Override
            public Observable <Result <AddressList>> apply(ApiService apiService) throws Exception {
                return apiService.editAddress(params);
            }
        }, new NetUtil. Callback <AddressList>() {
            @Override
            public void onSuccess(AddressList addressList) {
                super.onSuccess(addressList);
                onBackPressed();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                hideProgress();
                v.setEnabled(true);
            }
        });
        showProgress();
        v.setEnabled(false);
    }

    /**
     * Tags are fetched again on every tap. The first success builds the window with a selection
     * callback, later ones swap its data, and the window then drops down below the tapped row.
     */
    private void getAddressTag(final View v) {
        NetUtil.newInstance().execute(new Function <ApiService, Observable <Result <AddressTagList>>>() {
            @Override
            public Observable <Result <AddressTagList>> apply(ApiService apiService) throws Exception {
                return apiService.getAddressTags();
            }
        }, new NetUtil.Callback <AddressTagList>() {
            @Override
            public void onSuccess(AddressTagList addressTagList) {
                super.onSuccess(addressTagList);
                if (addressTagWindow == null)
                    addressTagWindow =new AddressTagWindow(EditAddressActivity.this
                        , addressTagList.getTags()).setOnTagSelected(new Consumer<AddressTag>() {
                             @Override
                             public void accept(AddressTag o) {
                                 GoogleAnalyticsUtil.getInstance().eventStatistics("编辑地址", "click", "选择地址标签", EditAddressActivity.this);
                                 // Only the label changes here; the chosen tag is read at save
                                 // time through addressTagWindow.getTag().
                                 tvAddressTag.setText(o.getName());
                             }
                         });
                else addressTagWindow.changeData(addressTagList.getTags());

                addressTagWindow.showAsDropDown(v);
            }
        });
    }

    /**
     * requestCode is passed as the location argument. The first success creates the window and its
     * listener, later successes reload it with setProvince, and it is shown at the bottom.
     */
    private void getProvince(final View v) {
        NetUtil.newInstance().execute(new Function <ApiService, Observable <Result <DeliveryCity>>>() {
            @Override
            public Observable <Result <DeliveryCity>> apply(ApiService apiService) throws Exception {
                return apiService.getProvince(String.valueOf(requestCode));
            }
        }, new NetUtil.Callback <DeliveryCity>() {
            @Override
            public void onSuccess(DeliveryCity deliveryCity) {
                super.onSuccess(deliveryCity);
                if (deliveryCityWindow == null) {
                    deliveryCityWindow = new DeliveryCityWindow(EditAddressActivity.this, deliveryCity.getLocation());
                    deliveryCityWindow.setListener(new DeliveryCityWindow.SelectAreaChangedListener() {
                        @Override
                        public void onAreaChanged(DeliveryCity c, DeliveryCity a) {
                            // The app's language picks the name field. "fr" and "jp" use their own
                            // names, and any other value falls back to English.
                            String language = CoApp.getCoApp().getLanguage();
                            String cName;
                            String aName;
                            // The language is lowercased first, so "FR" matches "fr"; "zh" also
                            // has its own case.
                            switch (language.toLowerCase()) {
                                case "zh":
                                    cName = c.getNameZh();
                                    aName = a == null ? "" : a.getNameZh();
                                    break;
                                case "fr":
                                    cName = c.getNameFr();
                                    aName = a == null ? "" : a.getNameFr();
                                    break;
                                case "jp":
                                    cName = c.getNameJp();
                                    aName = a == null ? "" : a.getNameJp();
                                    break;
                                default:
                                    cName = c.getNameEn();
                                    aName = a == null ? "" : a.getNameEn();
                            }
                            // Shows "city area"; a null area leaves a trailing space, as in "Lyon
                            // ". The ids are not stored here, because onClick reads them from the
                            // window.
                            tvArea.setText(String.format("%s %s", cName, aName));
                        }
                    });
                } else {
                    deliveryCityWindow.setProvince(deliveryCity.getLocation());
                }

                deliveryCityWindow.showAtLocation(v, Gravity.BOTTOM);
            }
        });
    }
}
