/*
 * Holds one delivery address as Gson decodes it through the SerializedName keys, and moves it
 * between Android components as a Parcelable. Setters return the same object, so several fields
 * can be set in one chained expression. writeToParcel and the Parcel constructor form a pair: the
 * constructor reads the fields back in exactly the order they were written, and the nested address
 * tag travels as its own Parcelable.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One delivery address. is_default is "1" for the customer's default address.
 */
public class Address implements Parcelable {

    /**
     * Every field, ids included, stays a String as the JSON sends it, so callers compare or parse
     * the values themselves.
     */
    @SerializedName("address_id")
    private String addressId;

    @SerializedName("firstname")
    private String firstname;

    @SerializedName("lastname")
    private String lastname;

    @SerializedName("phone")
    private String phone;

    @SerializedName("province_name")
    private String provinceName;

    @SerializedName("city_id")
    private String cityId;

    @SerializedName("city_name")
    private String cityName;

    @SerializedName("district_id")
    private String districtId;

    @SerializedName("district_name")
    private String districtName;

    @SerializedName("address")
    private String address;

    /**
     * Kept as text; if the JSON sends a number here, Gson stores its string form, so 1 becomes
     * "1".
     */
    @SerializedName("is_default")
    private String isDefault;

    /**
     * Nested object that stays null when the key is absent, and the parcel code below carries that
     * null through.
     */
    @SerializedName("address_tag")
    private AddressTag addressTag;

    public String getAddressId() {
        return addressId;
    }

    /**
     * Returns this, so a chain such as new Address().setFirstname(a).setLastname(b) builds an
     * address in one expression.
     */
    public Address setAddressId(String addressId) {
        this.addressId = addressId;
        return this;
    }

    public String getFirstname() {
        return firstname;
    }

    public Address setFirstname(String firstname) {
        this.firstname = firstname;
        return this;
    }

    public String getLastname() {
        return lastname;
    }

    public Address setLastname(String lastname) {
        this.lastname = lastname;
        return this;
    }

    public String getPhone() {
        return phone;
    }

    public Address setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public Address setProvinceName(String provinceName) {
        this.provinceName = provinceName;
        return this;
    }

    public String getCityId() {
        return cityId;
    }

    public Address setCityId(String cityId) {
        this.cityId = cityId;
        return this;
    }

    public String getCityName() {
        return cityName;
    }

    public Address setCityName(String cityName) {
        this.cityName = cityName;
        return this;
    }

    public String getDistrictId() {
        return districtId;
    }

    public Address setDistrictId(String districtId) {
        this.districtId = districtId;
        return this;
    }

    public String getDistrictName() {
        return districtName;
    }

    public Address setDistrictName(String districtName) {
        this.districtName = districtName;
        return this;
    }

    public String getAddress() {
        return address;
    }

    public Address setAddress(String address) {
        this.address = address;
        return this;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public Address setIsDefault(String isDefault) {
        this.isDefault = isDefault;
        return this;
    }

    public AddressTag getAddressTag() {
        return addressTag;
    }

    public Address setAddressTag(AddressTag addressTag) {
        this.addressTag = addressTag;
        return this;
    }

    /**
     * Needed because a Parcel constructor is also declared; Gson uses this no-argument constructor
     * to build instances before it fills the fields.
     */
    public Address() {
    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the layout the Parcel constructor reads: eleven strings, then the
        // tag. Adding, removing or moving a field here needs the same change at the matching read,
        // or every later field is read into the wrong slot.
        dest.writeString(this.addressId);
        dest.writeString(this.firstname);
        dest.writeString(this.lastname);
        dest.writeString(this.phone);
        dest.writeString(this.provinceName);
        dest.writeString(this.cityId);
        dest.writeString(this.cityName);
        dest.writeString(this.districtId);
        dest.writeString(this.districtName);
        dest.writeString(this.address);
        dest.writeString(this.isDefault);
        // writeParcelable writes the tag's class name before its fields, or a null marker when
        // there is no tag.
        dest.writeParcelable(this.addressTag, flags);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; readString gives back null for a
     * field that was written as null.
     */
    protected Address(Parcel in) {
        this.addressId = in.readString();
        this.firstname = in.readString();
        this.lastname = in.readString();
        this.phone = in.readString();
        this.provinceName = in.readString();
        this.cityId = in.readString();
        this.cityName = in.readString();
        this.districtId = in.readString();
        this.districtName = in.readString();
        this.address = in.readString();
        this.isDefault = in.readString();
        // AddressTag's class loader is passed so that the class name stored in the parcel can be
        // resolved to the tag's CREATOR.
        this.addressTag = in.readParcelable(AddressTag.class.getClassLoader());
    }

    /**
     * Platform hook that rebuilds Address objects, and arrays of them, from a Parcel such as an
     * Intent extra or a Bundle.
     */
    public static final Parcelable.Creator<Address> CREATOR = new Parcelable.Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel source) {
            return new Address(source);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
}
