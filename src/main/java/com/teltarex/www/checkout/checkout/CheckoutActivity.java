/*
 * Drives the checkout screen. It takes a Checkout from the launching intent or from saved state,
 * then fills a product list whose header holds the address, delivery time, payment and invoice
 * rows, and whose footer holds the note, the plastic-bag recycling choice and the amount
 * breakdown. Each header row opens a routed screen with request code 1, and any result that comes
 * back triggers refresh, which refetches the checkout and redraws it through setPage. The rows
 * unlock in order: time needs an address, payment needs a time, and invoice and submit need all
 * three. Submitting posts the note, a device token and the recycling choice, then opens the
 * success screen.
 */
package com.teltarex.www.checkout.checkout;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.teltarex.www.checkout.R;
import com.teltarex.www.checkout.success.CheckoutSuccessActivity;
import com.teltarex.www.common.CoApp;
import com.teltarex.www.common.bean.Address;
import com.teltarex.www.common.bean.Checkout;
import com.teltarex.www.common.bean.CheckoutSuccess;
import com.teltarex.www.common.bean.PayTotal;
import com.teltarex.www.common.bean.Result;
import com.teltarex.www.common.coco.CoActivity;
import com.teltarex.www.common.http.ApiService;
import com.teltarex.www.common.http.NetUtil;
import com.teltarex.www.common.util.DeviceUtil;
import com.teltarex.www.common.util.DialogUtils;
import com.teltarex.www.common.util.GoogleAnalyticsUtil;
import com.teltarex.www.common.util.Permission;
import com.teltarex.www.common.util.UT;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Other modules open this screen through this ARouter path and pass the Checkout as the "checkout"
 * parcelable extra that dataInitializes reads.
 */
@Route(path = "/checkout/checkout")
public class CheckoutActivity extends CoActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * These are header rows. setAddress shows either emptyAddress or address, never both, and the
     * other three rows open selection screens when clicked.
     */
    private View emptyAddress, payment, time, address, invoice;
    private TextView tvName, tvAddressTag, tvAddress, tvPhone, tvTime, tvPayment, tvInvoice;
    private ListView lvCheckout;
    private ListView lvCheckInfo;
    private CheckoutAdapter adapter;
    private PaymentInfoAdapter paymentInfoAdapter;
    private EditText etNote;
    private TextView tvTotal, tvProductCount, tvSubmit;
    private TextView tvOpen;
    /**
     * Holds the checkout now on screen. setPage replaces it on every redraw, and
     * onSaveInstanceState keeps it when the activity is recreated.
     */
    private Checkout checkout;
    private LinearLayout plasticBagLl;//塑料袋信息条目
    private TextView plasticStatueTv;//是否回收塑料袋信息显示
    private ImageView plasticArrow;
    private LinearLayout radioLl;//是否回收塑料袋选择条目
    private RadioGroup plasticRg;
    private RadioButton yesRb, noRb;
    private int serviceFlag = 0;
    private int recycleBtnClickFlag = 0;
    private int ischeckRecycleFlag = 0;
    /**
     * Holds the recycling choice sent with the order: 0 means no, 1 means yes, and 2 makes submit
     * ask the user first, then resolve it to 1 or 0.
     */
    private int isPackingBack;
    /**
     * Becomes true once the user taps a recycling option, so later refreshes stop overwriting that
     * choice with the server value.
     */
    private boolean isEdit = false;
    /**
     * Is true while the recycling options are expanded; unfoldRg flips it.
     */
    private boolean isAppend = false;

    @Override
    public String getPageName() {
        return "结算中心";
    }

    @Override
    protected int getLayout() {
        return R.layout.co_act_checkout;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the latest checkout, including one fetched by refresh, so restoration does not
        // fall back to the older intent extra.
        outState.putParcelable("checkout", checkout);
    }

    @Override
    protected void dataInitializes(Bundle savedInstanceState) {
        // A fresh start reads the intent extra; recreation reads the copy saved in
        // onSaveInstanceState.
        if (savedInstanceState == null)
            checkout = getIntent().getParcelableExtra("checkout");
        else
            checkout = savedInstanceState.getParcelable("checkout");
    }

    @Override
    protected void viewsInitializes() {
        setBack(R.id.back);
        setTitle(R.id.tvTitle, R.string.co_checkout);

        lvCheckout = (ListView) getView(R.id.lvCheckout);//下面商品信息列表
        tvTotal = (TextView) getView(R.id.tvTotal);//合计金额
        tvProductCount = (TextView) getView(R.id.tvProductCount);//下单商品数目
        tvSubmit = (TextView) getView(R.id.tvSubmit);//下单按钮

        // These calls assign the header and footer view fields, which bindEvent and setPage
        // dereference, so they must run before either.
        initHead(lvCheckout);//加入布局头部
        initFoot(lvCheckout);//加入布局尾部
    }

    @Override
    protected void bindEvent() {
        address.setOnClickListener(this);
        emptyAddress.setOnClickListener(this);
        tvOpen.setOnClickListener(this);
        time.setOnClickListener(this);
        payment.setOnClickListener(this);
        invoice.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    protected void afterInitializes(@Nullable Bundle savedInstanceState) {
        // Draws the checkout restored in dataInitializes.
        setPage(checkout);
    }

    private void initHead(ListView lv) {
        //加载头部布局
        View head = View.inflate(this, R.layout.co_head_checkout, null);
        lv.addHeaderView(head);

        emptyAddress = head.findViewById(R.id.emptyAddress);
        address = head.findViewById(R.id.address);
        time = head.findViewById(R.id.time);
        payment = head.findViewById(R.id.payment);
        invoice = head.findViewById(R.id.invoice);

        tvName = (TextView) head.findViewById(R.id.tvName);
        tvAddressTag = (TextView) head.findViewById(R.id.tvAddressTag);
        tvPhone = (TextView) head.findViewById(R.id.tvPhone);
        tvAddress = (TextView) head.findViewById(R.id.tvAddress);
        // The time, payment and invoice rows share one included layout, so tvContent and tvTitle
        // are looked up inside each row rather than across the whole header.
        tvTime = (TextView) time.findViewById(R.id.tvContent);
        tvPayment = (TextView) payment.findViewById(R.id.tvContent);
        tvInvoice = (TextView) invoice.findViewById(R.id.tvContent);

        // Hints appear whenever setPage leaves a row's text empty, which is also what the payment
        // and checkOrder gates test.
        tvTime.setHint(R.string.co_please_select_time);
        tvPayment.setHint(R.string.co_please_select_payment);
        tvInvoice.setHint(R.string.co_no);

        ((TextView) time.findViewById(R.id.tvTitle)).setText(R.string.co_delivery_time);
        ((TextView) payment.findViewById(R.id.tvTitle)).setText(R.string.co_payment);
        ((TextView) invoice.findViewById(R.id.tvTitle)).setText(R.string.co_invoice_info);
        ((TextView) head.findViewById(R.id.tvEmptyText)).setText(Html.fromHtml(getString(R.string.co_empty_address_to_add)));
    }

    private void initFoot(ListView lv) {
        //加载尾部布局
        View foot = View.inflate(this, R.layout.co_foot_checkout, null);
        lv.addFooterView(foot);

        tvOpen = (TextView) foot.findViewById(R.id.tvOpen);
        etNote = (EditText) foot.findViewById(R.id.etNote);
        plasticBagLl = (LinearLayout) foot.findViewById(R.id.plastic_bag_ll);
        radioLl = (LinearLayout) foot.findViewById(R.id.radio_ll);
        plasticRg = (RadioGroup) foot.findViewById(R.id.plastic_rg);
        yesRb = (RadioButton) foot.findViewById(R.id.plastic_yes);
        noRb = (RadioButton) foot.findViewById(R.id.plastic_no);
        plasticStatueTv = (TextView) foot.findViewById(R.id.plastic_statue_tv);
        plasticArrow = (ImageView) foot.findViewById(R.id.plastic_arrow);


        plasticBagLl.setOnClickListener(this);
        yesRb.setOnClickListener(this);
        noRb.setOnClickListener(this);
        // The group listener keeps the status text in step with the checked button, including
        // checks made by setPage. The button click listeners also record the user's choice.
        plasticRg.setOnCheckedChangeListener(this);

        //加载下部分支付金额明细列表
        lvCheckInfo = (ListView) foot.findViewById(R.id.lvCheckInfo);//支付金额明细列表

    }

    private void setPage(Checkout checkout) {
        this.checkout = checkout;

        tvProductCount.setText(checkout.getTotalProductName());
        // The total is inserted into an HTML string resource, so the resource's markup styles the
        // amount.
        tvTotal.setText(Html.fromHtml(getString(R.string.co_checkout_total, checkout.getTotalDetail().getTotal())));
        setAddress(checkout.getAddress());
        tvTime.setText(checkout.getDeliveryTime());
        tvPayment.setText(checkout.getPayment());
        // The row shows "yes" only when invoice_status is exactly "1". Any other value, or a
        // missing one, sets null text, so the "no" hint shows.
        tvInvoice.setText("1".equals(checkout.getInvoice().get("invoice_status")) ? getString(R.string.co_yes) : null);

        // With zero or one product the adapter already shows every row, so the expand toggle is
        // hidden and disabled.
        if (checkout.getProducts().size() < 2) {
            tvOpen.setVisibility(View.INVISIBLE);
            tvOpen.setEnabled(false);
        } else {
            tvOpen.setEnabled(true);
            tvOpen.setVisibility(View.VISIBLE);
        }

        //设置数据
        setPaymentInfo(checkout.getTotal());

        // Adapters are built on the first draw only; later refreshes swap in the new product and
        // amount lists.
        if (adapter == null) {
            adapter = new CheckoutAdapter(this, checkout.getProducts());
            lvCheckout.setAdapter(adapter);
        } else
            adapter.changedData(checkout.getProducts());

        // The server value applies only until the user picks an option. For example, if the server
        // sends 2, "no" is checked but isPackingBack stays 2, so submit still asks.
        if (!isEdit) {
            isPackingBack = checkout.getIsPackingBack();
            if (isPackingBack == 0 || isPackingBack == 2) {
                noRb.setChecked(true);
            } else {
                yesRb.setChecked(true);
            }
        }
    }

    /**
     * 设置支付金额明细信息
     */
    private void setPaymentInfo(List<PayTotal> payTotalList) {
        if (paymentInfoAdapter == null) {
            paymentInfoAdapter = new PaymentInfoAdapter(this, payTotalList);
            lvCheckInfo.setAdapter(paymentInfoAdapter);
        } else
            paymentInfoAdapter.changedData(payTotalList);
    }


    private void setAddress(Address address) {
        // With no address, only the placeholder row shows; tapping it opens the address list like
        // the filled row does.
        if (address == null) {
            emptyAddress.setVisibility(View.VISIBLE);
            this.address.setVisibility(View.GONE);
        } else {
            emptyAddress.setVisibility(View.GONE);
            this.address.setVisibility(View.VISIBLE);

            StringBuilder name = new StringBuilder();
            // First and last name are joined with no separator, and an empty part is skipped.
            if (!TextUtils.isEmpty(address.getFirstname()))//姓
                name.append(address.getFirstname());
            if (!TextUtils.isEmpty(address.getLastname()))//名
                name.append(address.getLastname());
            tvName.setText(name.toString());//收件人

            // The tag row is hidden when the address has no tag object.
            if (address.getAddressTag() == null)
                tvAddressTag.setVisibility(View.GONE);
            else {
                tvAddressTag.setVisibility(View.VISIBLE);
                tvAddressTag.setText(address.getAddressTag().getName());//地址标签：如公司、家...
            }

            // Province, city, district and street are joined by single spaces. String.format
            // prints a null part as the word "null".
            tvAddress.setText(String.format("%s %s %s %s", address.getProvinceName(), address.getCityName(),
                    address.getDistrictName(), address.getAddress()));//详细地址
            tvPhone.setText(address.getPhone());//手机号
        }
    }

    @Override
    public void onClick(View v) {
        // Switches between showing one product and the full list; the label and the analytics
        // event follow the new state.
        if (R.id.tvOpen == v.getId()) {//展开
            adapter.setShowAll(!adapter.isShowAll());
            if (adapter.isShowAll()) {
                tvOpen.setText(R.string.co_close);
                GoogleAnalyticsUtil.getInstance().eventStatistics(CoApp.getCoApp().getLanguage() + "_结算", "click", "展开商品清单", this);
            } else {
                tvOpen.setText(R.string.co_open);
                GoogleAnalyticsUtil.getInstance().eventStatistics(CoApp.getCoApp().getLanguage() + "_结算", "click", "收起商品清单", this);
            }
            tvOpen.setText(adapter.isShowAll() ? R.string.co_close : R.string.co_open);
        } else if (R.id.emptyAddress == v.getId() || R.id.address == v.getId()) {//编辑地址
            GoogleAnalyticsUtil.getInstance().eventStatistics(CoApp.getCoApp().getLanguage() + "_结算", "click", "点击地址", this);
            // All routed screens here use request code 1, and onActivityResult ignores the code,
            // so any return causes a refresh.
            ARouter.getInstance().build("/me/address/list").withInt("code", 1).navigation(this, 1);
        } else if (R.id.time == v.getId()) {//配送时间
            // Delivery time cannot be chosen until the checkout has an address.
            if (checkout.getAddress() == null) {
                UT.showToast(this, getString(R.string.co_please_select_a_delivery_address));
            } else {
                GoogleAnalyticsUtil.getInstance().eventStatistics(CoApp.getCoApp().getLanguage() + "_结算", "click", "选择配送时间", this);
                ARouter.getInstance().build("/checkout/time/select").withBoolean("checkLogin", true).withInt("code", 0).navigation(this, 1);
            }
        } else if (R.id.payment == v.getId()) {//支付方式
            // Payment needs a delivery time, judged by the displayed text rather than by a
            // checkout field.
            if (TextUtils.isEmpty(tvTime.getText())) {
                UT.showToast(this, getString(R.string.co_please_select_a_delivery_time));
            } else {
                GoogleAnalyticsUtil.getInstance().eventStatistics(CoApp.getCoApp().getLanguage() + "_结算", "click", "选择支付方式", this);
                ARouter.getInstance().build("/checkout/payment/select").withBoolean("checkLogin", true).withInt("code", 0).navigation(this, 1);
            }
        } else if (R.id.invoice == v.getId()) {//编辑发票信息
            // checkOrder shows a toast for the first missing item and returns false, so the
            // invoice screen opens only once address, time and payment are set.
            if (checkOrder()) {
                GoogleAnalyticsUtil.getInstance().eventStatistics(CoApp.getCoApp().getLanguage() + "_结算", "click", "点击发票信息", this);
                ARouter.getInstance().build("/checkout/invoice").withBoolean("checkLogin", true).withInt("code", 0).navigation(this, 1);
            }
        } else if (R.id.tvSubmit == v.getId()) {//下单
            // An undecided choice (2) is settled by a dialog: confirming sends 1, denying sends 0,
            // and both then go on to submit.
            if (isPackingBack == 2) {
                DialogUtils.showMessageDialog(this, "", getResources().getString(R.string.co_plastic_bag_recycling), getResources().getString(R.string.co_sure), getResources().getString(R.string.co_deny), new DialogUtils.OnDialogClickListener() {
                    @Override
                    public void onPositiveClick() {
                        isPackingBack = 1;
                        submitMethod(v);
                    }

                    @Override
                    public void onNegativeClick() {
                        isPackingBack = 0;
                        submitMethod(v);
                    }
                });
            } else {
                submitMethod(v);
            }

        } else if (R.id.plastic_bag_ll == v.getId()) {//展开点击的条目
            // Passing isAppend collapses the options when they are open and expands them when
            // closed.
            unfoldRg(isAppend);
        } else if (R.id.plastic_yes == v.getId()) {//要求回收，选择后收起选项，显示选择结果值
            // Marking the choice as edited keeps a later refresh from resetting it; the row then
            // collapses and shows the result.
            isEdit = true;
            plasticStatueTv.setText(getResources().getString(R.string.co_sure));
            unfoldRg(true);
            isPackingBack = 1;
        } else if (R.id.plastic_no == v.getId()) {//不要求回收，选择后收起选项，显示选择结果值
            isEdit = true;
            plasticStatueTv.setText(getResources().getString(R.string.co_deny));
            unfoldRg(true);
            isPackingBack = 0;
        }
    }

    private void submitMethod(final View v) {
        // Validation runs again here because the dialog path reaches this method without the
        // earlier checks.
        if (checkOrder()) {
            // The consumer receives whether READ_PHONE_STATE is granted. A false value still
            // submits, only with an empty device token.
            Permission.check(CheckoutActivity.this, new Consumer<Boolean>() {
                @Override
                public void accept(@NonNull Boolean hasPermission) throws Exception {
                    GoogleAnalyticsUtil.getInstance().eventStatistics(CoApp.getCoApp().getLanguage() + "_结算", "click", "点击提交订单", CheckoutActivity.this);
                    submit(v, hasPermission);
                }
            }, Manifest.permission.READ_PHONE_STATE);
        }
    }


    /**
     * The checks run in the same order the screen unlocks its rows: address, then time, then
     * payment.
     */
    private boolean checkOrder() {
        if (checkout.getAddress() == null)
            UT.showToast(this, R.string.co_please_select_a_delivery_address);
        else if (TextUtils.isEmpty(tvTime.getText()))
            UT.showToast(this, R.string.co_please_select_a_delivery_time);
        else if (TextUtils.isEmpty(tvPayment.getText()))
            UT.showToast(this, R.string.co_please_select_a_pay_method);
        else
            return true;
        // Reached only after a toast for the missing item.
        return false;
    }

    /**
     * 回调到这里，更新数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request and result codes are ignored; returning from any routed screen refetches the
        // checkout so the server-side selections show.
        refresh();
    }

    private void refresh() {
        NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<Checkout>>>() {
            @Override
            public Observable<Result<Checkout>> apply(ApiService apiService) throws Exception {
                return apiService.checkout("0", "0", "");
            }
        }, new NetUtil.Callback<Checkout>() {
            @Override
            public void onSuccess(Checkout checkout) {
                super.onSuccess(checkout);
                // setPage redraws every section, but keeps the recycling choice if the user has
                // already made one.
                setPage(checkout);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                hideProgress();
            }
        });

        // The spinner shows once the request is handed to NetUtil, and onCompleted hides it.
        showProgress();
    }

    private void submit(final View view, final boolean hasPermission) {
        // The device IMEI is sent only when the permission was granted; otherwise an empty string
        // is sent.
        final String token = hasPermission ? DeviceUtil.imei(this) : "";

        showProgress();
        // The submit button stays disabled while the request runs, and only onError turns it back
        // on, which blocks duplicate orders.
        setBtnEnable(view, false);

        NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<CheckoutSuccess>>>() {
            @Override
            public Observable<Result<CheckoutSuccess>> apply(ApiService apiService) throws Exception {
                // The note and isPackingBack are read when the request is built, so they carry any
                // dialog choice made just before.
                return apiService.submitCheckout("0", "1", etNote.getText().toString(), token, isPackingBack);
            }
        }, new NetUtil.Callback<CheckoutSuccess>() {
            @Override
            public void onSuccess(CheckoutSuccess checkout) {
                super.onSuccess(checkout);
                Map<String, String> param = new HashMap<>();
                param.put("orderId", checkout.getOrderId());
                param.put("total", checkout.getGaOrderInfo().getTotal());
                param.put("shipping", checkout.getGaOrderInfo().getShipping());
                param.put("couponCode", checkout.getGaOrderInfo().getCoupon());
                // Analytics uses the products of the activity's checkout field, reached through
                // CheckoutActivity.this because the response parameter shadows that name here.
                GoogleAnalyticsUtil.getInstance().transactionWithStation("checkout", CheckoutActivity.this.checkout.getProducts(), param, CheckoutActivity.this);
                GoogleAnalyticsUtil.getInstance().checkOutWithProductStation(3, "Order Success", CheckoutActivity.this.checkout.getProducts(), CheckoutActivity.this);
                Intent i = new Intent(CheckoutActivity.this, CheckoutSuccessActivity.class);
                i.putExtra("data", checkout);
                startActivity(i);
                // Finishing removes checkout from the back stack, so Back from the success screen
                // does not return to a placed order.
                finish();
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                // Re-enables the button so the user can retry.
                setBtnEnable(view, true);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                hideProgress();
            }
        });
    }

    private void setBtnEnable(View v, boolean enable) {
        v.setEnabled(enable);

        if (v instanceof TextView)
            ((TextView) v).setTextColor(getResources().getColor(enable ? R.color.white : R.color.c_text3));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Fires for programmatic checks from setPage as well as user taps, so the status text
        // always matches the checked button.
        if (checkedId == R.id.plastic_yes) {
            plasticStatueTv.setText(getResources().getString(R.string.co_sure));
        } else if (checkedId == R.id.plastic_no) {
            plasticStatueTv.setText(getResources().getString(R.string.co_deny));
        }
    }

    /**
     * 是否回收塑料袋信息条目展开和闭合
     */
    private void unfoldRg(boolean flag) {
        // true collapses the row: the radios are hidden, the chosen status shows and the arrow
        // points right. false expands it: the radios show, the status is hidden and the arrow
        // points down.
        if (flag) {
            radioLl.setVisibility(View.GONE);

            //修改信息展开的内容
            plasticStatueTv.setVisibility(View.VISIBLE);
            //修改箭头的图标
            plasticArrow.setBackgroundResource(R.mipmap.co_line_arrow_r);
            isAppend = false;
        } else {
            radioLl.setVisibility(View.VISIBLE);

            //修改信息展开的内容
            plasticStatueTv.setVisibility(View.INVISIBLE);
            //修改箭头的图标
            plasticArrow.setBackgroundResource(R.mipmap.co_line_arrow_down);
            isAppend = true;

        }
    }
}
