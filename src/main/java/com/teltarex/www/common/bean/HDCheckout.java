/*
 * Holds the data for a checkout screen, filled by Gson through the SerializedName keys and carried
 * between Android components as a Parcelable. Gson or the setters fill the fields. writeToParcel
 * flattens them in a fixed order, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order. Every value is kept as a string, a string list, a string map or a
 * nested Address, with no parsing or checking of prices or totals.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HDCheckout extends Data implements Parcelable {
    @SerializedName("name")
    private String name;
    @SerializedName("price")
    private String price;
    @SerializedName("text_frequency")
    private String textFrequency;
    @SerializedName("text_duration")
    private String textDuration;
    @SerializedName("shipping_time")
    private List<String> shippingTime;
    @SerializedName("payment")
    private String payment;
    @SerializedName("address")
    private Address address;
    @SerializedName("invoice")
    private Map<String, String> invoice;
    @SerializedName("product_unit")
    private String productUnit;
    @SerializedName("image")
    private String image;
    /**
     * The JSON key is total, but the field and its accessors are named textTotal.
     */
    @SerializedName("total")
    private String textTotal;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTextFrequency() {
        return textFrequency;
    }

    public void setTextFrequency(String textFrequency) {
        this.textFrequency = textFrequency;
    }

    public String getTextDuration() {
        return textDuration;
    }

    public void setTextDuration(String textDuration) {
        this.textDuration = textDuration;
    }

    public List<String> getShippingTime() {
        return shippingTime;
    }

    public void setShippingTime(List<String> shippingTime) {
        this.shippingTime = shippingTime;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public Map<String, String> getInvoice() {
        return invoice;
    }

    public void setInvoice(Map<String, String> invoice) {
        this.invoice = invoice;
    }

    public String getProductUnit() {
        return productUnit;
    }

    public void setProductUnit(String productUnit) {
        this.productUnit = productUnit;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTextTotal() {
        return textTotal;
    }

    public void setTextTotal(String textTotal) {
        this.textTotal = textTotal;
    }

    public HDCheckout() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format: each value must be read at the same position in the
        // Parcel constructor, or every later field shifts.
        dest.writeString(this.name);
        dest.writeString(this.price);
        dest.writeString(this.textFrequency);
        dest.writeString(this.textDuration);
        dest.writeStringList(this.shippingTime);
        dest.writeString(this.payment);
        // writeParcelable records the class name before the object so the reader can find its
        // Creator. A null address is written as a null marker and reads back as null.
        dest.writeParcelable(this.address, flags);
        // -1 marks a missing invoice map
        dest.writeInt(this.invoice == null ? -1 : this.invoice.size());
        if (this.invoice != null) {
            // Each entry takes two strings, key then value: a two-entry map is written as 2, k1,
            // v1, k2, v2. HashMap order is not fixed, but the reader puts the pairs back into a
            // map, so the order does not matter.
            for (Map.Entry<String, String> entry : this.invoice.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }
        dest.writeString(this.productUnit);
        dest.writeString(this.image);
        dest.writeString(this.textTotal);
    }

    protected HDCheckout(Parcel in) {
        this.name = in.readString();
        this.price = in.readString();
        this.textFrequency = in.readString();
        this.textDuration = in.readString();
        // Returns null when the written list was null, so the null-versus-empty state of
        // shippingTime survives the round trip.
        this.shippingTime = in.createStringArrayList();
        this.payment = in.readString();
        this.address = in.readParcelable(Address.class.getClassLoader());
        int invoiceSize = in.readInt();
        // A negative size restores null, and the loop below then runs zero times, so put is never
        // called on a null map. A size of 0 gives an empty map.
        this.invoice = invoiceSize < 0 ? null : new HashMap<String, String>(invoiceSize);
        for (int i = 0; i < invoiceSize; i++) {
            String key = in.readString();
            String value = in.readString();
            this.invoice.put(key, value);
        }
        this.productUnit = in.readString();
        this.image = in.readString();
        this.textTotal = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild HDCheckout from a Parcel and to
     * allocate arrays of it.
     */
    public static final Creator<HDCheckout> CREATOR = new Creator<HDCheckout>() {
        @Override
        public HDCheckout createFromParcel(Parcel source) {
            return new HDCheckout(source);
        }

        @Override
        public HDCheckout[] newArray(int size) {
            return new HDCheckout[size];
        }
    };
}
