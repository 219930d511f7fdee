package com.teltarex.www.common.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The delivery city found for a position.
 */
public class CityLocation extends Data {

    @SerializedName("city")
    private City city;

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }
}
