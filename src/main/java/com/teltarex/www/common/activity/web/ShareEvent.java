/*
 * Share request data, filled by Gson from JSON and passed between components as a Parcelable.
 * Setters return this so that fields can be set in a chain. The Parcel constructor reads the seven
 * strings back in the exact order writeToParcel wrote them.
 */
package com.teltarex.www.common.activity.web;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ShareEvent implements Parcelable {
    @SerializedName("title")
    private String title;
    @SerializedName("descrip")
    private String descrip;
    @SerializedName("image")
    private String image;
    /**
     * The JSON key is the uppercase URL, unlike the lowercase field name.
     */
    @SerializedName("URL")
    private String url;
    @SerializedName("code")
    private String code;
    /**
     * login and plat are kept as the strings that arrive; nothing in this class parses them.
     */
    @SerializedName("login")
    private String login;
    @SerializedName("plat")
    private String plat;

    public String getTitle() {
        return title;
    }

    public ShareEvent setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getDescrip() {
        return descrip;
    }

    public ShareEvent setDescrip(String descrip) {
        this.descrip = descrip;
        return this;
    }

    public String getImage() {
        return image;
    }

    public ShareEvent setImage(String image) {
        this.image = image;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public ShareEvent setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getCode() {
        return code;
    }

    public ShareEvent setCode(String code) {
        this.code = code;
        return this;
    }

    public String getLogin() {
        return login;
    }

    public ShareEvent setLogin(String login) {
        this.login = login;
        return this;
    }

    public String getPlat() {
        return plat;
    }

    public ShareEvent setPlat(String plat) {
        this.plat = plat;
        return this;
    }

    /**
     * No-argument constructor, used when building an instance by hand with the chained setters.
     */
    public ShareEvent() {
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel format. Adding or moving a field needs the same change in the
        // Parcel constructor, or values land in the wrong fields.
        dest.writeString(this.title);
        dest.writeString(this.descrip);
        dest.writeString(this.image);
        dest.writeString(this.url);
        dest.writeString(this.code);
        dest.writeString(this.login);
        dest.writeString(this.plat);
    }

    /**
     * Protected so that outside code creates instances from a Parcel through CREATOR.
     */
    protected ShareEvent(Parcel in) {
        this.title = in.readString();
        this.descrip = in.readString();
        this.image = in.readString();
        this.url = in.readString();
        this.code = in.readString();
        this.login = in.readString();
        this.plat = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR field so Android can rebuild instances, including
     * arrays through newArray.
     */
    public static final Parcelable.Creator<ShareEvent> CREATOR = new Parcelable.Creator<ShareEvent>() {
        @Override
        public ShareEvent createFromParcel(Parcel source) {
            return new ShareEvent(source);
        }

        @Override
        public ShareEvent[] newArray(int size) {
            return new ShareEvent[size];
        }
    };
}
