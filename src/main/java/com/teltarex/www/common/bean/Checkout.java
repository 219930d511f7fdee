/*
 * Carries the checkout state Gson reads from the server and lets it move between screens as a
 * Parcel. totalDetail and address are written with writeParcelable, products and total as typed
 * lists, and invoice as a hand-written count followed by key and value pairs. The Parcel
 * constructor reads each field back in exactly the order writeToParcel writes it, so adding a
 * field means changing both places at the same position.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The order being checked out: products, totals and the address, time, payment and invoice chosen
 * so far. is_packing_back is 1 (return the bags), 0 (keep them) or 2 (not asked yet).
 */
public class Checkout extends Data implements Parcelable {

    @SerializedName("total_product_name")
    private String totalProductName;

    @SerializedName("total_detail")
    private TotalDetail totalDetail;

    @SerializedName("address")
    private Address address;

    @SerializedName("shipping_time")
    private String deliveryTime;

    @SerializedName("payment")
    private String payment;

    @SerializedName("invoice")
    private Map<String, String> invoice;

    @SerializedName("products")
    private List<Product> products;

    @SerializedName("total")
    private List<PayTotal> total;

    /**
     * Gson leaves this at 0 when is_packing_back is absent from the JSON, so a missing key reads
     * the same as an explicit 0.
     */
    @SerializedName("is_packing_back")
    private int isPackingBack;

    public String getTotalProductName() {
        return totalProductName;
    }

    public void setTotalProductName(String totalProductName) {
        this.totalProductName = totalProductName;
    }

    public TotalDetail getTotalDetail() {
        return totalDetail;
    }

    public void setTotalDetail(TotalDetail totalDetail) {
        this.totalDetail = totalDetail;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public Map<String, String> getInvoice() {
        return invoice;
    }

    public void setInvoice(Map<String, String> invoice) {
        this.invoice = invoice;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public List<PayTotal> getTotal() {
        return total;
    }

    public void setTotal(List<PayTotal> total) {
        this.total = total;
    }

    public int getIsPackingBack() {
        return isPackingBack;
    }

    public void setIsPackingBack(int isPackingBack) {
        this.isPackingBack = isPackingBack;
    }

    public Checkout() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.totalProductName);
        // writeParcelable records the object's class so readParcelable can rebuild the right type;
        // a null value is written as a marker and comes back as null.
        dest.writeParcelable(this.totalDetail, flags);
        dest.writeParcelable(this.address, flags);
        dest.writeString(this.deliveryTime);
        dest.writeString(this.payment);
        // The count also serves as a null flag: -1 for a null map, otherwise the entry count. For
        // a map {a=1, b=2} it writes 2, then a, 1, b, 2.
        dest.writeInt(this.invoice == null ? -1 : this.invoice.size());
        if (this.invoice != null) {
            for (Map.Entry<String, String> entry : this.invoice.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }
        dest.writeTypedList(this.products);
        dest.writeTypedList(this.total);
        dest.writeInt(this.isPackingBack);
    }

    protected Checkout(Parcel in) {
        this.totalProductName = in.readString();
        // The class loader lets readParcelable find TotalDetail when rebuilding it.
        this.totalDetail = in.readParcelable(TotalDetail.class.getClassLoader());
        this.address = in.readParcelable(Address.class.getClassLoader());
        this.deliveryTime = in.readString();
        this.payment = in.readString();
        int invoiceSize = in.readInt();
        // A negative count restores null, and the loop below then runs zero times; a count of 0
        // gives an empty map, so null and empty stay distinct.
        this.invoice = invoiceSize < 0 ? null : new HashMap<String, String>(invoiceSize);
        // Each pass must read a key and then a value, matching the pair order in writeToParcel;
        // reading one string too many or too few shifts every later field.
        for (int i = 0; i < invoiceSize; i++) {
            String key = in.readString();
            String value = in.readString();
            this.invoice.put(key, value);
        }
        this.products = in.createTypedArrayList(Product.CREATOR);
        this.total = in.createTypedArrayList(PayTotal.CREATOR);
        this.isPackingBack = in.readInt();
    }

    public static final Creator<Checkout> CREATOR = new Creator<Checkout>() {
        @Override
        public Checkout createFromParcel(Parcel source) {
            return new Checkout(source);
        }

        @Override
        public Checkout[] newArray(int size) {
            return new Checkout[size];
        }
    };
}
