/*
 * Holds the editable profile, decoded by Gson and moved between screens as a Parcelable. The plain
 * text fields are written first, then the nested country and job objects, then the two
 * eating-habit strings, and the Parcel constructor reads them back in exactly that sequence. Only
 * the fields declared here go into the parcel, so anything inherited from Data is not carried
 * across.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The customer's profile as the info screen edits it. eating_habits is the label shown, and
 * eating_habits_id the comma-joined ids sent back when saving.
 */
public class BasicInfo extends Data implements Parcelable {

    @SerializedName("phone")
    private String phone;

    @SerializedName("email")
    private String email;

    @SerializedName("firstname")
    private String firstName;

    @SerializedName("lastname")
    private String lastName;

    @SerializedName("sex")
    private String sex;

    @SerializedName("birthday")
    private String birthday;

    /**
     * The JSON key is nationality while the field and its accessors say country; Gson fills it
     * only from nationality.
     */
    @SerializedName("nationality")
    private Country country;

    @SerializedName("job")
    private Job job;

    @SerializedName("eating_habits")
    private String eatingHabits;

    /**
     * For example, two picked habits with ids 2 and 5 are held as "2,5".
     */
    @SerializedName("eating_habits_id")
    private String eatingHabitsId;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public Job getJob() {
        return job;
    }

    public void setJob(Job job) {
        this.job = job;
    }

    public String getEatingHabits() {
        return eatingHabits;
    }

    public void setEatingHabits(String eatingHabits) {
        this.eatingHabits = eatingHabits;
    }

    public String getEatingHabitsId() {
        return eatingHabitsId;
    }

    public void setEatingHabitsId(String eatingHabitsId) {
        this.eatingHabitsId = eatingHabitsId;
    }

    public BasicInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.phone);
        dest.writeString(this.email);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.sex);
        dest.writeString(this.birthday);
        // Each nested object is written with its class name ahead of its fields, or as a null
        // marker when absent, so an unset country or job comes back as null.
        dest.writeParcelable(this.country, flags);
        dest.writeParcelable(this.job, flags);
        dest.writeString(this.eatingHabits);
        dest.writeString(this.eatingHabitsId);
    }

    /**
     * Reads in writeToParcel's order; moving a write without moving the matching read makes every
     * later value land in the wrong field.
     */
    protected BasicInfo(Parcel in) {
        this.phone = in.readString();
        this.email = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.sex = in.readString();
        this.birthday = in.readString();
        // Each nested read passes that type's class loader, so its creator can be found from the
        // class name stored in the parcel.
        this.country = in.readParcelable(Country.class.getClassLoader());
        this.job = in.readParcelable(Job.class.getClassLoader());
        this.eatingHabits = in.readString();
        this.eatingHabitsId = in.readString();
    }

    /**
     * Lets the platform rebuild a profile, or an array of them, from a Parcel.
     */
    public static final Parcelable.Creator<BasicInfo> CREATOR = new Parcelable.Creator<BasicInfo>() {
        @Override
        public BasicInfo createFromParcel(Parcel source) {
            return new BasicInfo(source);
        }

        @Override
        public BasicInfo[] newArray(int size) {
            return new BasicInfo[size];
        }
    };
}
