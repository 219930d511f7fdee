/*
 * Holds two icon strings and two lists of HornNotifyBean, one for top and one for bottom, which
 * Gson maps from JSON and which travel through a Parcel or through Java serialization. The fields
 * are declared bottom first, but the parcel order is topIcon, bottomIcon, top, bottom, and both
 * parcel methods must keep that order in step. The only constructor is the protected Parcel one,
 * so code outside this package cannot simply call new HornNotify().
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HornNotify implements Parcelable, Serializable {

    @SerializedName("bottom_icon")
    private String bottomIcon;
    @SerializedName("top_icon")
    private String topIcon;
    @SerializedName("bottom")
    private List<HornNotifyBean> bottom;
    @SerializedName("top")
    private List<HornNotifyBean> top;

    public String getTopIcon() {
        return topIcon;
    }

    public void setTopIcon(String topIcon) {
        this.topIcon = topIcon;
    }

    public String getBottomIcon() {
        return bottomIcon;
    }

    public void setBottomIcon(String bottomIcon) {
        this.bottomIcon = bottomIcon;
    }

    public List<HornNotifyBean> getTop() {
        return top;
    }

    public void setTop(List<HornNotifyBean> top) {
        this.top = top;
    }

    public List<HornNotifyBean> getBottom() {
        return bottom;
    }

    public void setBottom(List<HornNotifyBean> bottom) {
        this.bottom = bottom;
    }

    /**
     * Mirrors writeToParcel: the two icons, then top, then bottom. Each list is rebuilt with
     * HornNotifyBean.CREATOR, or left null if null was written.
     */
    protected HornNotify(Parcel in) {
        topIcon = in.readString();
        bottomIcon = in.readString();
        top = in.createTypedArrayList(HornNotifyBean.CREATOR);
        bottom = in.createTypedArrayList(HornNotifyBean.CREATOR);
    }

    public static final Creator<HornNotify> CREATOR = new Creator<HornNotify>() {
        @Override
        public HornNotify createFromParcel(Parcel in) {
            return new HornNotify(in);
        }

        @Override
        public HornNotify[] newArray(int size) {
            return new HornNotify[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(topIcon);
        dest.writeString(bottomIcon);
        dest.writeTypedList(top);
        dest.writeTypedList(bottom);
    }
}
