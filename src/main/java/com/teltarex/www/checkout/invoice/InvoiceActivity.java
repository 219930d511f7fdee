/*
 * An Android checkout screen that lets the user switch invoicing on or off for one order and fill
 * in the invoice: personal or company title, paper or electronic delivery, and either the delivery
 * address or a new one. When it starts, it loads the saved invoice and the company history through
 * the endpoint picked by requestCode. Complete checks the form, posts it to the same endpoint with
 * submit set, and closes when that succeeds. The string flags invoiceType, isSameDeliveryAddress
 * and isElectronicInvoice are written only by the three toggle helpers, read by check() and the
 * submit branch of onClick, and kept across recreation.
 */
package com.teltarex.www.checkout.invoice;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.teltarex.www.checkout.R;
import com.teltarex.www.common.CoApp;
import com.teltarex.www.common.activity.web.WebActivity;
import com.teltarex.www.common.adapter.CoAdapter;
import com.teltarex.www.common.bean.Invoice;
import com.teltarex.www.common.bean.InvoiceData;
import com.teltarex.www.common.bean.Result;
import com.teltarex.www.common.coco.CoActivity;
import com.teltarex.www.common.http.ApiService;
import com.teltarex.www.common.http.NetUtil;
import com.teltarex.www.common.util.GoogleAnalyticsUtil;
import com.teltarex.www.common.util.Regx;
import com.teltarex.www.common.util.UT;
import com.teltarex.www.common.widget.SwitchButton;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/checkout/invoice")
public class InvoiceActivity extends CoActivity implements SwitchButton.StateChangedListener, View.OnClickListener {

    private SwitchButton sbNeedInvoice;
    private TextView tvRemind;
    private LinearLayout llInvoiceContent;
    private LinearLayout llPersonal;
    private LinearLayout llCompany;
    private FrameLayout flShowCompanyName;
    private EditText etInvoiceTitle;
    private LinearLayout llSame;
    private LinearLayout llNew;
    private LinearLayout llElectronicInvoice;
    private LinearLayout llPaperInvoice;
    private LinearLayout llAddressDetail;
    private EditText etContactsName;
    private EditText etContactsPhone;
    private EditText etContactsAddress;
    private EditText etTaxCode;
    private EditText etSendEmail;
    private EditText etSendPhone;
    private FrameLayout flAgreeInvoiceTerms;
    private TextView tvInvoiceTermsTitle;
    private ListView lvCompanyName;
    private View llPaperInvoiceDetail;
    private View llElectronicInvoiceDetail;
    private View llSwitchInvoiceMaterial;

    /**
     * "2" for a personal title and "1" for a company title, set by setInvoiceType and sent as
     * invoice_type.
     */
    private String invoiceType;
    /**
     * Despite its name, it holds "1" when the new-address block is shown and "0" when the delivery
     * address is reused, as set by setAddressDetailShow.
     */
    private String isSameDeliveryAddress;
    /**
     * 0：否
     * 1：是
     */
    private String isElectronicInvoice;
    /**
     * Flag from the server's load response; only "1" lets the user switch to a paper invoice.
     */
    private String checkPagerInvoice;
    /**
     * Launch code from the "code" extra; it picks the endpoint in access and decides whether the
     * paper/electronic switch is shown.
     */
    private int requestCode;
    /**
     * Latest invoice returned by the server; its message is shown when paper invoicing is refused,
     * and it stays null until the first response arrives.
     */
    private Invoice invoice;
    /**
     * Normalised to "" when absent, so the order_id parameter is never null.
     */
    private String orderId;

    @Override
    protected int getLayout() {
        return R.layout.co_act_invoice;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("code", requestCode);
        outState.putString("invoiceType", invoiceType);
        outState.putString("isSameDeliveryAddress", isSameDeliveryAddress);
        outState.putString("isElectronicInvoice", isElectronicInvoice);
        outState.putString("checkPagerInvoice", checkPagerInvoice);
        outState.putString("orderId", orderId);
        outState.putParcelable("invoice", invoice);
    }

    @Override
    protected void dataInitializes(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            requestCode = getIntent().getIntExtra("code", 0);
            orderId = getIntent().getStringExtra("orderId");
            orderId = TextUtils.isEmpty(orderId) ? "" : orderId;
        } else {
            requestCode = savedInstanceState.getInt("code");
            invoiceType = savedInstanceState.getString("invoiceType");
            isSameDeliveryAddress = savedInstanceState.getString("isSameDeliveryAddress");
            isElectronicInvoice = savedInstanceState.getString("isElectronicInvoice");
            checkPagerInvoice = savedInstanceState.getString("checkPagerInvoice");
            orderId = savedInstanceState.getString("orderId");
            invoice = savedInstanceState.getParcelable("invoice");
        }
    }

    @Override
    protected void viewsInitializes() {
        setBack(R.id.back);
        setTitle(R.id.tvTitle, R.string.co_invoice_info);

        tvRemind = (TextView) getView(R.id.tvRemind);

        sbNeedInvoice = (SwitchButton) getView(R.id.sbNeedInvoice);

        llInvoiceContent = (LinearLayout) getView(R.id.llInvoiceContent);

        llPersonal = (LinearLayout) getView(R.id.llPersonal);
        llCompany = (LinearLayout) getView(R.id.llCompany);

        flShowCompanyName = (FrameLayout) getView(R.id.flShowCompanyName);
        lvCompanyName = (ListView) getView(R.id.lvCompanyName);
        etInvoiceTitle = (EditText) getView(R.id.etInvoiceTitle);

        llSame = (LinearLayout) getView(R.id.llSame);
        llNew = (LinearLayout) getView(R.id.llNew);

        llAddressDetail = (LinearLayout) getView(R.id.llAddressDetail);

        etContactsName = (EditText) getView(R.id.etContactsName);
        etContactsPhone = (EditText) getView(R.id.etContactsPhone);
        etContactsAddress = (EditText) getView(R.id.etContactsAddress);
        etTaxCode = (EditText) getView(R.id.etTaxCode);

        llElectronicInvoice = (LinearLayout) getView(R.id.llElectronicInvoice);
        llPaperInvoice = (LinearLayout) getView(R.id.llPaperInvoice);
        llPaperInvoiceDetail = getView(R.id.llPaperInvoiceDetail);
        llElectronicInvoiceDetail = getView(R.id.llElectronicInvoiceDetail);
        etSendEmail = (EditText) getView(R.id.etSendEmail);
        etSendPhone = (EditText) getView(R.id.etSendPhone);

        flAgreeInvoiceTerms = (FrameLayout) getView(R.id.flAgreeInvoiceTerms);
        tvInvoiceTermsTitle = (TextView) getView(R.id.tvInvoiceTermsTitle);

        llSwitchInvoiceMaterial = getView(R.id.llSwitchInvoiceMaterial);

        // The terms label is HTML from resources, so it is rendered with Html.fromHtml rather than
        // set as plain text.
        tvInvoiceTermsTitle.setText(Html.fromHtml(getString(R.string.co_fields_invoice_terms)));
    }

    @Override
    protected void bindEvent() {
        sbNeedInvoice.setStateChangedListener(this);
        llPersonal.setOnClickListener(this);
        llCompany.setOnClickListener(this);
        llElectronicInvoice.setOnClickListener(this);
        llPaperInvoice.setOnClickListener(this);
        flShowCompanyName.setOnClickListener(this);
        flAgreeInvoiceTerms.setOnClickListener(this);
        llSame.setOnClickListener(this);
        llNew.setOnClickListener(this);
        getView(R.id.tvComplete).setOnClickListener(this);
        lvCompanyName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Invoice invoice = ((CoAdapter<Invoice>) parent.getAdapter()).getItem(position);
                etInvoiceTitle.setText(((TextView) view).getText());
                etTaxCode.setText(invoice.getInvoiceNo());
                // Moves the cursor to the end of the filled tax code so further typing appends.
                etTaxCode.setSelection(etTaxCode.getText().length());
                lvCompanyName.setVisibility(View.GONE);
                etInvoiceTitle.setSelection(etInvoiceTitle.getText().length());
                etSendEmail.setText(invoice.getInvoiceEmail());
                // The same stored phone fills both the electronic-delivery phone and the paper
                // contact phone.
                etSendPhone.setText(invoice.getInvoiceNewTel());
                etContactsAddress.setText(invoice.getInvoiceNewAddress());
                etContactsName.setText(invoice.getInvoiceNewName());
                etContactsPhone.setText(invoice.getInvoiceNewTel());
            }
        });
        tvInvoiceTermsTitle.setOnClickListener(this);
    }

    @Override
    protected void afterInitializes(@Nullable Bundle savedInstanceState) {
        ((TextView) llNew.getChildAt(1)).setText(Html.fromHtml(getString(R.string.co_new_address_should_write)));

        setInvoiceType(true);
        setAddressDetailShow(false);

        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        // The initial load passes submit=false, so onSuccess fills the form instead of finishing.
        access(params, false);

        // Codes 1 and 2 hide the paper/electronic switch and force paper; any other code shows the
        // switch with electronic selected. For example, code 0 gives isElectronicInvoice "1".
        if (requestCode != 1 && requestCode != 2) {
            llSwitchInvoiceMaterial.setVisibility(View.VISIBLE);
            showPaperInvoiceDetail(false);
        } else {
            llSwitchInvoiceMaterial.setVisibility(View.GONE);
            showPaperInvoiceDetail(true);
        }

        // The tax tip dialog appears each time afterInitializes runs, with a single confirm button
        // that only dismisses it.
        showTipDialog();
    }

    private void showTipDialog() {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.co_invoice_tax_tip))
                .setPositiveButton(R.string.c_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llPersonal) {
            setInvoiceType(true);
        } else if (v.getId() == R.id.llCompany) {
            setInvoiceType(false);
        } else if (v.getId() == R.id.flShowCompanyName) {
            lvCompanyName.setVisibility(lvCompanyName.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        } else if (v.getId() == R.id.llSame) {
            setAddressDetailShow(false);
        } else if (v.getId() == R.id.llNew) {
            setAddressDetailShow(true);
        } else if (v.getId() == R.id.tvComplete) {
            Map<String, String> params = new HashMap<>();
            params.put("order_id", orderId);
            if (sbNeedInvoice.isOpened()) {
                if (!check()) return;

                params.put("invoice_status", "1");
                params.put("invoice_type", invoiceType);
                params.put("invoice_select_title", etInvoiceTitle.getText().toString());
                params.put("invoice_address_type", isSameDeliveryAddress);
                if ("1".equals(invoiceType))
                    params.put("invoice_no", etTaxCode.getText().toString());
                params.put("is_electronic_invoice", isElectronicInvoice);
                if ("0".equals(isElectronicInvoice)) {
                    if ("1".equals(isSameDeliveryAddress)) {
                        params.put("invoice_new_name", etContactsName.getText().toString());
                        params.put("invoice_new_tel", etContactsPhone.getText().toString());
                        params.put("invoice_new_address", etContactsAddress.getText().toString());
                    }
                } else {
                    params.put("invoice_new_tel", etSendPhone.getText().toString());
                    params.put("invoice_email", etSendEmail.getText().toString());
                }
            } else {
                params.put("invoice_status", "0");
            }
            // submit=true makes onSuccess finish the screen instead of refilling the form.
            access(params, true);
            GoogleAnalyticsUtil.getInstance().eventStatistics("Invoice", "click", "点击保存", this);
        } else if (R.id.llPaperInvoice == v.getId()) {
            // Paper is allowed only when the server set checkPagerInvoice to "1"; otherwise the
            // server's reason is shown, and nothing happens before the first response sets
            // invoice.
            if ("1".equals(checkPagerInvoice)) {
                showPaperInvoiceDetail(true);
            } else {
                if (invoice != null) {
                    UT.showToast(this, invoice.getCheckPageInvoiceMsg());
                }
            }
        } else if (R.id.llElectronicInvoice == v.getId()) {
            showPaperInvoiceDetail(false);
        } else if (R.id.flAgreeInvoiceTerms == v.getId()) {
            // Selection is toggled on the frame itself, and ViewGroup passes the selected state
            // down to its children, which is why check() reads the first child's state.
            v.setSelected(!v.isSelected());
        } else if (R.id.tvInvoiceTermsTitle == v.getId()) {
            // Opens the terms page in WebActivity with the app's current language inserted into
            // the path.
            String url = String.format("https://api2.store.example/1.0/Content/e-invoice/lang/%s", CoApp.getCoApp().getLanguage());
            WebActivity.with(this).url(url).go();
        }
    }

    /**
     * true selects paper ("0") and false selects electronic ("1"). It swaps which detail block is
     * visible and moves the selected icon and the highlight text colour to the chosen row; each
     * row's first child is the icon and its second child is the label.
     */
    private void showPaperInvoiceDetail(boolean showPaperInvoiceDetail) {
        isElectronicInvoice = showPaperInvoiceDetail ? "0" : "1";
        if (showPaperInvoiceDetail) {
            llElectronicInvoiceDetail.setVisibility(View.GONE);
            llPaperInvoiceDetail.setVisibility(View.VISIBLE);

            llElectronicInvoice.getChildAt(0).setSelected(false);
            llPaperInvoice.getChildAt(0).setSelected(true);

            ((TextView) llElectronicInvoice.getChildAt(1)).setTextColor(getResources().getColor(R.color.c_text3));
            ((TextView) llPaperInvoice.getChildAt(1)).setTextColor(getResources().getColor(R.color.c_text1));
        } else {
            llElectronicInvoiceDetail.setVisibility(View.VISIBLE);
            llPaperInvoiceDetail.setVisibility(View.GONE);

            llElectronicInvoice.getChildAt(0).setSelected(true);
            llPaperInvoice.getChildAt(0).setSelected(false);

            ((TextView) llPaperInvoice.getChildAt(1)).setTextColor(getResources().getColor(R.color.c_text3));
            ((TextView) llElectronicInvoice.getChildAt(1)).setTextColor(getResources().getColor(R.color.c_text1));
        }
    }

    /**
     * Returns true only when every rule for the current mode passes; the first failing rule shows
     * its toast and returns false. The agreement and the title are checked first for all modes. A
     * company then needs a tax code of at least 15 characters, so a 14-character code is refused.
     * Paper with a new address needs a name, a phone that passes Regx.verifyPhone, and an address.
     * Electronic needs a trimmed email and a trimmed phone that passes the same check. Paper with
     * the delivery address needs nothing more.
     */
    private boolean check() {
        boolean result = false;

        if (!flAgreeInvoiceTerms.getChildAt(0).isSelected()) {
            UT.showToast(this, R.string.co_please_agree_fields_terms_first);
        } else if (TextUtils.isEmpty(etInvoiceTitle.getText())) {
            UT.showToast(this, R.string.co_invoice_title_empty_notice);
        } else {
            if ("1".equals(invoiceType)) {
                if (TextUtils.isEmpty(etTaxCode.getText())) {
                    // The prompt string is reused with every "*" removed before it is shown.
                    UT.showToast(this, getString(R.string.co_please_enter_tax_code).replace("*", ""));
                    return result;
                }
                if (etTaxCode.getText().length() < 15) {
                    UT.showToast(this, R.string.co_please_enter_the_correct_tax_code);
                    return result;
                }
            }

            if ("0".equals(isElectronicInvoice)) {
                if ("1".equals(isSameDeliveryAddress)) {
                    if (TextUtils.isEmpty(etContactsName.getText())) {
                        UT.showToast(this, R.string.co_contact_empty_notice);
                        return result;
                    }

                    if (TextUtils.isEmpty(etContactsPhone.getText())) {
                        UT.showToast(this, R.string.co_contact_phone_empty_notice);
                        return result;
                    }

                    // Unlike the electronic phone below, this number is checked without trimming.
                    if (!Regx.verifyPhone(etContactsPhone.getText().toString())) {
                        UT.showToast(this, R.string.co_please_enter_the_correct_phone);
                        return result;
                    }

                    if (TextUtils.isEmpty(etContactsAddress.getText())) {
                        UT.showToast(this, R.string.co_invoice_address_empty_notice);
                        return result;
                    }
                }
            } else {
                if (TextUtils.isEmpty(etSendEmail.getText().toString().trim())) {
                    UT.showToast(this, R.string.co_please_enter_email_address);
                    return result;
                }

                String phone = etSendPhone.getText().toString().trim();

                if (TextUtils.isEmpty(phone)) {
                    UT.showToast(this, R.string.co_please_enter_phone_number);
                    return result;
                }

                if (!Regx.verifyPhone(phone)) {
                    UT.showToast(this, R.string.co_please_enter_the_correct_phone);
                    return result;
                }
            }
            result = true;
        }
        return result;
    }

    @Override
    public void toggleToOn(View view) {
        llInvoiceContent.setVisibility(View.VISIBLE);
    }

    @Override
    public void toggleToOff(View view) {
        llInvoiceContent.setVisibility(View.GONE);
    }

    /**
     * true selects personal ("2") and hides the tax code; false selects company ("1") and shows
     * it. Each choice changes the title hint and moves the selection and highlight colour between
     * the two rows.
     */
    private void setInvoiceType(boolean isPersonal) {
        llPersonal.getChildAt(0).setSelected(isPersonal);
        llCompany.getChildAt(0).setSelected(!isPersonal);
        if (isPersonal) {
            invoiceType = "2";
            etInvoiceTitle.setHint(Html.fromHtml(getString(R.string.co_personal_name_should_write)));
            etTaxCode.setVisibility(View.GONE);
            ((TextView) llPersonal.getChildAt(1)).setTextColor(getResources().getColor(R.color.c_text1));
            ((TextView) llCompany.getChildAt(1)).setTextColor(getResources().getColor(R.color.c_text3));
        } else {
            invoiceType = "1";
            etInvoiceTitle.setHint(Html.fromHtml(getString(R.string.co_company_name_should_write)));
            etTaxCode.setVisibility(View.VISIBLE);
            ((TextView) llPersonal.getChildAt(1)).setTextColor(getResources().getColor(R.color.c_text3));
            ((TextView) llCompany.getChildAt(1)).setTextColor(getResources().getColor(R.color.c_text1));
        }
    }

    /**
     * true selects the new-address row, stores "1" and shows the contact fields; false reuses the
     * delivery address, stores "0" and hides them.
     */
    private void setAddressDetailShow(boolean isShow) {
        llSame.getChildAt(0).setSelected(!isShow);
        llNew.getChildAt(0).setSelected(isShow);
        if (isShow) {
            isSameDeliveryAddress = "1";
            llAddressDetail.setVisibility(View.VISIBLE);
            ((TextView) llNew.getChildAt(1)).setTextColor(getResources().getColor(R.color.c_text1));
            ((TextView) llSame.getChildAt(1)).setTextColor(getResources().getColor(R.color.c_text3));
        } else {
            isSameDeliveryAddress = "0";
            llAddressDetail.setVisibility(View.GONE);
            ((TextView) llNew.getChildAt(1)).setTextColor(getResources().getColor(R.color.c_text3));
            ((TextView) llSame.getChildAt(1)).setTextColor(getResources().getColor(R.color.c_text1));
        }
    }

    /**
     * Called when the loaded invoice status is "0", to close the invoice switch.
     */
    public void needNotInvoice() {
        sbNeedInvoice.setOpened(false);
    }

    public void setTextRemind(String textRemind) {
        // An empty or null text hides the reminder instead of showing a blank line.
        tvRemind.setVisibility(TextUtils.isEmpty(textRemind) ? View.GONE : View.VISIBLE);
        tvRemind.setText(textRemind);
    }

    /**
     * Rebuilds the form from a server invoice. An invoice type of "2" maps to personal, an
     * electronic flag of "0" maps to paper, and an address type of "1" maps to the new-address
     * block. The toggles run before the text fields are filled.
     */
    public void setInvoice(Invoice invoice) {
        sbNeedInvoice.setOpened(true);
        setInvoiceType("2".equals(invoice.getInvoiceType()));
        showPaperInvoiceDetail("0".equals(invoice.getIsElectronicInvoice()));
        setAddressDetailShow("1".equals(invoice.getInvoiceAddressType()));
        etContactsAddress.setText(invoice.getInvoiceNewAddress());
        etContactsName.setText(invoice.getInvoiceNewName());
        etContactsPhone.setText(invoice.getInvoiceNewTel());
        etSendEmail.setText(invoice.getInvoiceEmail());
        // One stored phone fills both the paper contact phone and the electronic delivery phone.
        etSendPhone.setText(invoice.getInvoiceNewTel());
        etInvoiceTitle.setText(invoice.getInvoiceSelectTitle());
        etTaxCode.setText(invoice.getInvoiceNo());
    }

    /**
     * The first call creates the adapter, whose rows are TextViews showing each company's title;
     * later calls swap in the new list on the existing adapter.
     */
    public void setCompanyHistory(List<Invoice> companies) {
        CoAdapter<Invoice> adapter = (CoAdapter<Invoice>) lvCompanyName.getAdapter();
        if (adapter == null) {
            adapter = new CoAdapter<Invoice>(this, companies, R.layout.co_item_invoice_company) {
                @Override
                protected void convertView(ViewHolder holder, Invoice invoice) {
                    ((TextView) holder.getConvertView()).setText(invoice.getInvoiceSelectTitle());
                }
            };
            lvCompanyName.setAdapter(adapter);
        } else {
            adapter.setData(companies);
        }
    }

    /**
     * Shows progress, which onCompleted hides, then maps requestCode to an endpoint path: 0 for
     * checkout, 1 for home delivery, 3 for applying an invoice to an order.
     */
    private void access(final Map<String, String> params, final boolean submit) {
        showProgress();
        String url = "";
        switch (requestCode) {
            case 0:
                url = "Checkout/chooseInvoice";
                break;
            case 1:
                url = "HomeDelivery/chooseInvoice";
                break;
            case 3:
                url = "Order/applyInvoice";
                break;
        }
        request(url, params, submit);
    }

    /**
     * One call serves both loading and saving, and submit picks what happens on success. Every
     * successful response replaces invoice. A load response also fills the company history, stores
     * the paper permission, and either closes the switch (status "0") or fills the form (status
     * "1"). A submit response closes the screen.
     */
    private void request(final String url, final Map<String, String> params, final boolean submit) {
        NetUtil.newInstance()
                .execute(new Function<ApiService, Observable<Result<InvoiceData>>>() {
                    @Override
                    public Observable<Result<InvoiceData>> apply(ApiService apiService) throws Exception {
                        return apiService.invoice(url, params);
                    }
                }, new NetUtil.Callback<InvoiceData>() {
                    @Override
                    public void onSuccess(InvoiceData o) {
                        super.onSuccess(o);
                        invoice = o.getInvoice();
                        if (!submit) {
                            setCompanyHistory(o.getInvoices());
                            checkPagerInvoice = o.getInvoice().getCheckPageInvoice();
                            if ("0".equals(o.getInvoice().getInvoiceStatus())) {
                                needNotInvoice();
                            } else if ("1".equals(o.getInvoice().getInvoiceStatus())) {
                                setInvoice(o.getInvoice());
                            }
                        } else {
                            finish();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        hideProgress();
                    }
                });
    }

    @Override
    public String getPageName() {
        return "发票";
    }
}
