/*
 * Holds the other party of a chat as a user id, name and avatar, and carries them across a Parcel.
 * The three fields are protected so that subclasses such as CargoChatData can build on them. A
 * subclass reads through the Parcel constructor first and writes after writeToParcel, so these
 * three values always come first in the parcel.
 */
package com.fentadex.commonbusiness.im;

import android.os.Parcel;

public class SimpleChatData implements IChatData {
    protected long targetUserId;
    protected String targetUserName;
    protected String targetUserAvatar;

    /**
     * Reads the fields in the order writeToParcel writes them: id, then name, then avatar.
     */
    public SimpleChatData(Parcel source) {
        targetUserId = source.readLong();
        targetUserName = source.readString();
        targetUserAvatar = source.readString();
    }

    public SimpleChatData(long id, String name, String avatar) {
        targetUserId = id;
        targetUserName = name;
        targetUserAvatar = avatar;
    }

    @Override
    public String getOtherAvatar() {
        return targetUserAvatar;
    }

    @Override
    public String getOtherName() {
        return targetUserName;
    }

    @Override
    public long getOtherId() {
        return targetUserId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(targetUserId);
        dest.writeString(targetUserName);
        dest.writeString(targetUserAvatar);
    }

    public static final Creator<SimpleChatData> CREATOR = new Creator<SimpleChatData>() {
        @Override
        public SimpleChatData createFromParcel(Parcel source) {
            return new SimpleChatData(source);
        }

        @Override
        public SimpleChatData[] newArray(int size) {
            return new SimpleChatData[size];
        }
    };
}
