package com.teltarex.www.common.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The customer's addresses, answered by the address list and address edit endpoints.
 */
public class AddressList extends Data {

    @SerializedName("address_list")
    private List<Address> addressList;

    public List<Address> getAddressList() {
        return addressList;
    }

    public AddressList setAddressList(List<Address> addressList) {
        this.addressList = addressList;
        return this;
    }
}
