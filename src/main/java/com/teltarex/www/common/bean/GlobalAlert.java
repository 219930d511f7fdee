/*
 * Pairs the Alert content with the Event that is reported when the alert image is tapped, and Gson
 * fills both from the alert and event keys. The outer class and the nested Event both implement
 * Parcelable. The outer class nests the two objects with writeParcelable and readParcelable, so
 * each inner class's own CREATOR restores its fields.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A full-screen alert any answer may carry. A tap on its image reports the event back to the
 * server: param is posted to route.
 */
public class GlobalAlert implements Parcelable {

    @SerializedName("alert")
    private Alert alert;

    @SerializedName("event")
    private Event event;

    public Alert getAlert() {
        return alert;
    }

    public void setAlert(Alert alert) {
        this.alert = alert;
    }

    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public GlobalAlert() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the object's class name before its contents. A null alert or
        // event is written as a null marker and read back as null.
        dest.writeParcelable(this.alert, flags);
        dest.writeParcelable(this.event, flags);
    }

    protected GlobalAlert(Parcel in) {
        // The class loader of each field's type lets readParcelable resolve the class name stored
        // in the parcel. The two reads must stay in the same order as the two writes.
        this.alert = in.readParcelable(Alert.class.getClassLoader());
        this.event = in.readParcelable(Event.class.getClassLoader());
    }

    public static final Creator<GlobalAlert> CREATOR = new Creator<GlobalAlert>() {
        @Override
        public GlobalAlert createFromParcel(Parcel source) {
            return new GlobalAlert(source);
        }

        @Override
        public GlobalAlert[] newArray(int size) {
            return new GlobalAlert[size];
        }
    };

    /**
     * Holds the route and param of the tap event. Both are plain strings, filled by Gson and
     * parceled in field order.
     */
    public static class Event implements Parcelable {

        @SerializedName("route")
        private String route;

        @SerializedName("param")
        private String param;

        public String getRoute() {
            return route;
        }

        public void setRoute(String route) {
            this.route = route;
        }

        public String getParam() {
            return param;
        }

        public void setParam(String param) {
            this.param = param;
        }

        public Event() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // route is written before param, and the Event Parcel constructor reads them back in
            // that same order.
            dest.writeString(this.route);
            dest.writeString(this.param);
        }

        protected Event(Parcel in) {
            this.route = in.readString();
            this.param = in.readString();
        }

        public static final Creator<Event> CREATOR = new Creator<Event>() {
            @Override
            public Event createFromParcel(Parcel source) {
                return new Event(source);
            }

            @Override
            public Event[] newArray(int size) {
                return new Event[size];
            }
        };
    }
}
