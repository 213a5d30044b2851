/*
 * Holds the data for an order chat: the other user's id, name and avatar, plus an order id, start,
 * end, deposit and deposit status. It does not extend SimpleChatData, so it writes its own user
 * fields. All eight values are set once, by the constructor or the Parcel constructor, and are
 * only read after that. writeToParcel and the Parcel constructor must keep the same order of these
 * eight values.
 */
package com.fentadex.commonbusiness.im;

import android.os.Parcel;

public class OrderChatData implements IOrderChatData {
    private long targetUserId;
    private String targetUserName;
    private String targetUserAvatar;
    private long orderId;
    private int start;
    private int end;
    private int deposit;
    private int depositStatus;

    public OrderChatData(long targetUserId,
                         String targetUserName,
                         String targetUserAvatar,
                         long orderId,
                         int start,
                         int end,
                         int deposit,
                         int depositStatus) {
        this.targetUserId = targetUserId;
        this.targetUserName = targetUserName;
        this.targetUserAvatar = targetUserAvatar;
        this.orderId = orderId;
        this.start = start;
        this.end = end;
        this.deposit = deposit;
        this.depositStatus = depositStatus;
    }

    /**
     * Reads the fields in the order writeToParcel writes them: user id, name, avatar, order id,
     * start, end, deposit, deposit status.
     */
    protected OrderChatData(Parcel in) {
        targetUserId = in.readLong();
        targetUserName = in.readString();
        targetUserAvatar = in.readString();
        orderId = in.readLong();
        start = in.readInt();
        end = in.readInt();
        deposit = in.readInt();
        depositStatus = in.readInt();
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
    public long getOrderId() {
        return orderId;
    }

    /**
     * Returns depositStatus, not deposit; getDeposit is the getter that returns the deposit field.
     */
    @Override
    public int getNeedShowDeposit() {
        return depositStatus;
    }

    @Override
    public int getStart() {
        return start;
    }

    @Override
    public int getEnd() {
        return end;
    }

    /**
     * This class stores no weight, capacity or truck data, so these four getters return fixed
     * values: 0, 0, null and the empty string.
     */
    @Override
    public double getWeight() {
        return 0;
    }

    @Override
    public double getCapacity() {
        return 0;
    }

    @Override
    public String getTruckLengths() {
        return null;
    }

    @Override
    public String getTruckTypeSet() {
        return "";
    }

    @Override
    public int getDeposit() {
        return deposit;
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
        dest.writeLong(orderId);
        dest.writeInt(start);
        dest.writeInt(end);
        dest.writeInt(deposit);
        dest.writeInt(depositStatus);
    }

    /**
     * Rebuilds each instance through the protected Parcel constructor.
     */
    public static final Creator<OrderChatData> CREATOR = new Creator<OrderChatData>() {
        @Override
        public OrderChatData createFromParcel(Parcel in) {
            return new OrderChatData(in);
        }

        @Override
        public OrderChatData[] newArray(int size) {
            return new OrderChatData[size];
        }
    };
}
