/*
 * Holds invoice choices and check results as thirteen strings, which Gson maps from the invoice_*
 * and check_* JSON keys and which are passed between components as a Parcel. Every flag is a
 * string, including whether an invoice or an electronic invoice is wanted, and nothing here checks
 * the values. The meaning of each value is therefore fixed by whoever writes and reads the JSON.
 * writeToParcel and the Parcel constructor handle the fields in declaration order, and that order
 * is the whole format.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The first seven setters return this for chaining. From setInvoiceNo on they return void, so a
 * chain must end before any of them.
 */
public class Invoice implements Parcelable {

    @SerializedName("invoice_status")
    private String invoiceStatus;//是否需要发票
    @SerializedName("invoice_address_type")
    private String invoiceAddressType;//发票收货地址是否一致
    @SerializedName("invoice_type")
    private String invoiceType;//抬头类型
    @SerializedName("invoice_select_title")
    private String invoiceSelectTitle;//已选抬头
    /**
     * The three invoice_new_* fields hold an address, a name and a phone number as sent in the
     * JSON. Nothing in this class ties them to invoiceAddressType, so callers decide when they
     * apply.
     */
    @SerializedName("invoice_new_address")
    private String invoiceNewAddress;
    @SerializedName("invoice_new_name")
    private String invoiceNewName;
    @SerializedName("invoice_new_tel")
    private String invoiceNewTel;
    @SerializedName("invoice_no")
    private String invoiceNo;//发票号
    @SerializedName("is_electronic_invoice")
    private String isElectronicInvoice;//是否需要电子发票
    @SerializedName("invoice_email")
    private String invoiceEmail;
    /**
     * checkInvoice and checkPageInvoice are separate keys and are stored independently; this class
     * never derives one from the other.
     */
    @SerializedName("check_invoice")
    private String checkInvoice;
    @SerializedName("check_page_invoice")
    private String checkPageInvoice;//检测发票信息是否完善
    /**
     * Stored exactly as received, and left null when the key is absent from the JSON.
     */
    @SerializedName("check_page_invoice_msg")
    private String checkPageInvoiceMsg;

    public String getInvoiceStatus() {
        return invoiceStatus;
    }

    public Invoice setInvoiceStatus(String invoiceStatus) {
        this.invoiceStatus = invoiceStatus;
        return this;
    }

    public String getInvoiceAddressType() {
        return invoiceAddressType;
    }

    public Invoice setInvoiceAddressType(String invoiceAddressType) {
        this.invoiceAddressType = invoiceAddressType;
        return this;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public Invoice setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
        return this;
    }

    public String getInvoiceSelectTitle() {
        return invoiceSelectTitle;
    }

    public Invoice setInvoiceSelectTitle(String invoiceSelectTitle) {
        this.invoiceSelectTitle = invoiceSelectTitle;
        return this;
    }

    public String getInvoiceNewAddress() {
        return invoiceNewAddress;
    }

    public Invoice setInvoiceNewAddress(String invoiceNewAddress) {
        this.invoiceNewAddress = invoiceNewAddress;
        return this;
    }

    public String getInvoiceNewName() {
        return invoiceNewName;
    }

    public Invoice setInvoiceNewName(String invoiceNewName) {
        this.invoiceNewName = invoiceNewName;
        return this;
    }

    public String getInvoiceNewTel() {
        return invoiceNewTel;
    }

    public Invoice setInvoiceNewTel(String invoiceNewTel) {
        this.invoiceNewTel = invoiceNewTel;
        return this;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public String getIsElectronicInvoice() {
        return isElectronicInvoice;
    }

    public void setIsElectronicInvoice(String isElectronicInvoice) {
        this.isElectronicInvoice = isElectronicInvoice;
    }

    public String getInvoiceEmail() {
        return invoiceEmail;
    }

    public void setInvoiceEmail(String invoiceEmail) {
        this.invoiceEmail = invoiceEmail;
    }

    public String getCheckInvoice() {
        return checkInvoice;
    }

    public void setCheckInvoice(String checkInvoice) {
        this.checkInvoice = checkInvoice;
    }

    public String getCheckPageInvoice() {
        return checkPageInvoice;
    }

    public void setCheckPageInvoice(String checkPageInvoice) {
        this.checkPageInvoice = checkPageInvoice;
    }

    public String getCheckPageInvoiceMsg() {
        return checkPageInvoiceMsg;
    }

    public void setCheckPageInvoiceMsg(String checkPageInvoiceMsg) {
        this.checkPageInvoiceMsg = checkPageInvoiceMsg;
    }

    /**
     * Gson needs this no-argument constructor to create the object before it sets fields by
     * reflection.
     */
    public Invoice() {
    }

    @Override
    public int describeContents() {
        // Returning 0 declares no special contents such as file descriptors.
        return 0;
    }

    /**
     * Writes all thirteen strings in declaration order. Null values are allowed and are read back
     * as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.invoiceStatus);
        dest.writeString(this.invoiceAddressType);
        dest.writeString(this.invoiceType);
        dest.writeString(this.invoiceSelectTitle);
        dest.writeString(this.invoiceNewAddress);
        dest.writeString(this.invoiceNewName);
        dest.writeString(this.invoiceNewTel);
        dest.writeString(this.invoiceNo);
        dest.writeString(this.isElectronicInvoice);
        dest.writeString(this.invoiceEmail);
        dest.writeString(this.checkInvoice);
        dest.writeString(this.checkPageInvoice);
        dest.writeString(this.checkPageInvoiceMsg);
    }

    /**
     * Must read in the same order as writeToParcel. Every field is a String, so swapping two reads
     * would silently exchange their values without any type error.
     */
    protected Invoice(Parcel in) {
        this.invoiceStatus = in.readString();
        this.invoiceAddressType = in.readString();
        this.invoiceType = in.readString();
        this.invoiceSelectTitle = in.readString();
        this.invoiceNewAddress = in.readString();
        this.invoiceNewName = in.readString();
        this.invoiceNewTel = in.readString();
        this.invoiceNo = in.readString();
        this.isElectronicInvoice = in.readString();
        this.invoiceEmail = in.readString();
        this.checkInvoice = in.readString();
        this.checkPageInvoice = in.readString();
        this.checkPageInvoiceMsg = in.readString();
    }

    /**
     * Android looks this field up by name to rebuild an Invoice from a Parcel, and newArray only
     * allocates empty slots.
     */
    public static final Creator<Invoice> CREATOR = new Creator<Invoice>() {
        @Override
        public Invoice createFromParcel(Parcel source) {
            return new Invoice(source);
        }

        @Override
        public Invoice[] newArray(int size) {
            return new Invoice[size];
        }
    };
}
