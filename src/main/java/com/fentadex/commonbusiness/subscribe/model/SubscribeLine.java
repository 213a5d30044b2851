/*
 * Holds one subscribed route as a bean that is both Gson-mappable and Parcelable, so it can travel
 * between screens in an Intent or Bundle. The Parcel constructor and writeToParcel must handle the
 * same eleven fields in the same order. equals and hashCode both cover every field, so two lines
 * are equal only when all stored values match.
 */
package com.fentadex.commonbusiness.subscribe.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentadex.logistics.restful.bean.IGsonBean;

public class SubscribeLine implements IGsonBean, Parcelable {
    private String groupId;
    private String searchIds;
    private String starts;
    private String ends;
    private String truckLengths;
    private String truckTypes;
    private float truckLengthUpper;
    private int pushSubscribe;//是否开启推送通知(1:开启)
    private int subCount;
    private int nearbyCount;
    private String nearbyHint;//周边货文案

    public SubscribeLine() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field on one side only shifts every later read, giving wrong values or a
     * failure while unparcelling.
     */
    protected SubscribeLine(Parcel in) {
        groupId = in.readString();
        searchIds = in.readString();
        starts = in.readString();
        ends = in.readString();
        truckLengths = in.readString();
        truckTypes = in.readString();
        truckLengthUpper = in.readFloat();
        pushSubscribe = in.readInt();
        subCount = in.readInt();
        nearbyCount = in.readInt();
        nearbyHint = in.readString();
    }

    /**
     * Parcel factory the Android framework looks up by the name CREATOR; without it the class
     * cannot be read back from a Parcel.
     */
    public final static Parcelable.Creator<SubscribeLine> CREATOR
            = new Parcelable.Creator<SubscribeLine>() {
        @Override
        public SubscribeLine createFromParcel(Parcel source) {
            return new SubscribeLine(source);
        }

        @Override
        public SubscribeLine[] newArray(int size) {
            return new SubscribeLine[size];
        }
    };

    /**
     * Only the value 1 counts as on; 0 and every other value read as off.
     */
    public boolean isPushOpened() {
        return pushSubscribe == 1;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getSearchIds() {
        return searchIds;
    }

    public void setSearchIds(String searchIds) {
        this.searchIds = searchIds;
    }

    /**
     * 始发地
     */
    public String getStarts() {
        return starts;
    }

    public void setStarts(String starts) {
        this.starts = starts;
    }

    /**
     * 终点
     */
    public String getEnds() {
        return ends;
    }

    public void setEnds(String ends) {
        this.ends = ends;
    }

    public String getTruckLengths() {
        return truckLengths;
    }

    public void setTruckLengths(String truckLengths) {
        this.truckLengths = truckLengths;
    }

    public String getTruckTypes() {
        return truckTypes;
    }

    public void setTruckTypes(String truckTypes) {
        this.truckTypes = truckTypes;
    }

    public float getTruckLengthUpper() {
        return truckLengthUpper;
    }

    public void setTruckLengthUpper(float truckLengthUpper) {
        this.truckLengthUpper = truckLengthUpper;
    }

    /**
     * 是否开启推送通知(1:开启)
     *
     * @return pushSubscribe
     */
    public int getPushSubscribe() {
        return pushSubscribe;
    }

    /**
     * 是否开启推送通知(1:开启)
     *
     * @param pushSubscribe PushSubscribe
     */
    public void setPushSubscribe(int pushSubscribe) {
        this.pushSubscribe = pushSubscribe;
    }

    public int getSubCount() {
        return subCount;
    }

    public void setSubCount(int subCount) {
        this.subCount = subCount;
    }

    public int getNearbyCount() {
        return nearbyCount;
    }

    public void setNearbyCount(int nearbyCount) {
        this.nearbyCount = nearbyCount;
    }

    public String getNearbyHint() {
        return nearbyHint;
    }

    public void setNearbyHint(String nearbyHint) {
        this.nearbyHint = nearbyHint;
    }

    /**
     * Compares all eleven fields, treating two null strings as equal. Float.compare is used for
     * truckLengthUpper, so NaN equals NaN, while 0.0f and -0.0f are unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SubscribeLine that = (SubscribeLine) o;

        if (Float.compare(that.truckLengthUpper, truckLengthUpper) != 0) return false;
        if (pushSubscribe != that.pushSubscribe) return false;
        if (subCount != that.subCount) return false;
        if (nearbyCount != that.nearbyCount) return false;
        if (groupId != null ? !groupId.equals(that.groupId) : that.groupId != null) return false;
        if (searchIds != null ? !searchIds.equals(that.searchIds) : that.searchIds != null)
            return false;
        if (starts != null ? !starts.equals(that.starts) : that.starts != null) return false;
        if (ends != null ? !ends.equals(that.ends) : that.ends != null) return false;
        if (truckLengths != null ? !truckLengths.equals(that.truckLengths) : that.truckLengths != null)
            return false;
        if (truckTypes != null ? !truckTypes.equals(that.truckTypes) : that.truckTypes != null)
            return false;
        return nearbyHint != null ? nearbyHint.equals(that.nearbyHint) : that.nearbyHint == null;

    }

    /**
     * Combines the same eleven fields as equals with the usual multiply-by-31 chain, and null
     * strings contribute 0, so equal objects always hash alike.
     */
    @Override
    public int hashCode() {
        int result = groupId != null ? groupId.hashCode() : 0;
        result = 31 * result + (searchIds != null ? searchIds.hashCode() : 0);
        result = 31 * result + (starts != null ? starts.hashCode() : 0);
        result = 31 * result + (ends != null ? ends.hashCode() : 0);
        result = 31 * result + (truckLengths != null ? truckLengths.hashCode() : 0);
        result = 31 * result + (truckTypes != null ? truckTypes.hashCode() : 0);
        // In Java, -0.0f != +0.0f is false, so both zeros add 0 here; equals still tells them
        // apart, which is allowed. Any other value, including NaN, adds its floatToIntBits
        // pattern.
        result = 31 * result + (truckLengthUpper != +0.0f ? Float.floatToIntBits(truckLengthUpper) : 0);
        result = 31 * result + pushSubscribe;
        result = 31 * result + subCount;
        result = 31 * result + nearbyCount;
        result = 31 * result + (nearbyHint != null ? nearbyHint.hashCode() : 0);
        return result;
    }

    /**
     * 0 because the parcel carries only strings and primitives, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the read order of the Parcel constructor; keep both in step when
     * fields change.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.groupId);
        dest.writeString(this.searchIds);
        dest.writeString(this.starts);
        dest.writeString(this.ends);
        dest.writeString(this.truckLengths);
        dest.writeString(this.truckTypes);
        dest.writeFloat(this.truckLengthUpper);
        dest.writeInt(this.pushSubscribe);
        dest.writeInt(this.subCount);
        dest.writeInt(this.nearbyCount);
        dest.writeString(this.nearbyHint);
    }
}
