/*
 * Parcelable holder for subscription ids, made from either one searchId or a searchIds string with
 * a group id. writeToParcel and the Parcel constructor must handle the three fields in the same
 * order.
 */
package com.fentadex.commonbusiness.cargo.list;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class SubscribeId implements Parcelable {
    private String searchId;
    private String searchIds;
    private String groupId;

    public SubscribeId(String searchId) {
        this.searchId = searchId;
    }

    public SubscribeId(String searchIds, String groupId) {
        this.searchIds = searchIds;
        this.groupId = groupId;
    }

    /**
     * Reads in writeToParcel's order; changing one side alone would mix up the fields.
     */
    protected SubscribeId(Parcel in) {
        searchId = in.readString();
        searchIds = in.readString();
        groupId = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(searchId);
        dest.writeString(searchIds);
        dest.writeString(groupId);
    }

    public static final Creator<SubscribeId> CREATOR = new Creator<SubscribeId>() {
        @Override
        public SubscribeId createFromParcel(Parcel in) {
            return new SubscribeId(in);
        }

        @Override
        public SubscribeId[] newArray(int size) {
            return new SubscribeId[size];
        }
    };

    public boolean isValid() {
        // Valid when any one field is non-empty; for example, new SubscribeId(null, "g1") is
        // valid.
        return !TextUtils.isEmpty(searchId) || !TextUtils.isEmpty(groupId) || !TextUtils.isEmpty(searchIds);
    }

    public String getGroupId() {
        return groupId;
    }

    public String getSearchId() {
        return searchId;
    }

    public String getSearchIds() {
        return searchIds;
    }
}
