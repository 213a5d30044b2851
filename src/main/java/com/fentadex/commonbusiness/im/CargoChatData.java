/*
 * Holds the data for a cargo chat. It adds a goods id, an id string and ten cargo attributes to
 * the user id, name and avatar that SimpleChatData keeps. Callers build it with the five-argument
 * constructor and fill in the rest through the setters, which can be chained because each returns
 * this. It travels through a Parcel: writeToParcel lets the superclass write its three fields
 * first and then appends its own twelve. The Parcel constructor reads them back in that same
 * order, so any field that is added, removed or reordered must change both methods together.
 */
package com.fentadex.commonbusiness.im;

import android.os.Parcel;

public class CargoChatData extends SimpleChatData implements ICargoChatData {
    protected long goodsId;
    protected String idStr;
    private int start;
    private int end;
    private double weight;
    private double capacity;
    private String truckLength;
    private String truckTypeSet;
    private String routeInfo;
    private String cargoInfo;
    private int deposit;
    private String cargoName;

    /**
     * Rebuilds an instance from a Parcel written by writeToParcel. super(source) must run first
     * because the base fields sit at the front of the parcel.
     */
    public CargoChatData(Parcel source) {
        super(source);
        goodsId = source.readLong();
        idStr = source.readString();
        start = source.readInt();
        end = source.readInt();
        weight = source.readDouble();
        capacity = source.readDouble();
        truckLength = source.readString();
        truckTypeSet = source.readString();
        routeInfo = source.readString();
        cargoInfo = source.readString();
        deposit = source.readInt();
        cargoName = source.readString();
    }

    /**
     * Sets only the base fields, goodsId and idStr. The number fields stay at 0 and the string
     * fields at null until their setters are called.
     */
    public CargoChatData(long goodsOwnerId, String name, String avatar, long goodsId, String idStr) {
        super(goodsOwnerId, name, avatar);
        this.goodsId = goodsId;
        this.idStr = idStr;
    }

    /**
     * Fills the field that getTruckLengths returns, and returns this so setter calls can be
     * chained.
     */
    public CargoChatData setTruckLength(String truckLength) {
        this.truckLength = truckLength;
        return this;
    }

    /**
     * getCargoId and getGoodsId both return goodsId, so the two always agree.
     */
    @Override
    public long getCargoId() {
        return goodsId;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public String getOtherIdStr() {
        return idStr;
    }

    /**
     * Appends after the base fields in the same order the Parcel constructor reads them. A
     * mismatch in order would shift every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(goodsId);
        dest.writeString(idStr);
        dest.writeInt(start);
        dest.writeInt(end);
        dest.writeDouble(weight);
        dest.writeDouble(capacity);
        dest.writeString(truckLength);
        dest.writeString(truckTypeSet);
        dest.writeString(routeInfo);
        dest.writeString(cargoInfo);
        dest.writeInt(deposit);
        dest.writeString(cargoName);
    }

    @Override
    public int getStart() {
        return start;
    }

    public CargoChatData setStart(int start) {
        this.start = start;
        return this;
    }


    @Override
    public int getEnd() {
        return end;
    }

    public CargoChatData setEnd(int end) {
        this.end = end;
        return this;
    }

    @Override
    public double getWeight() {
        return weight;
    }

    public CargoChatData setWeight(double weight) {
        this.weight = weight;
        return this;
    }

    @Override
    public double getCapacity() {
        return capacity;
    }

    public CargoChatData setCapacity(double capacity) {
        this.capacity = capacity;
        return this;
    }

    @Override
    public String getTruckLengths() {
        return truckLength;
    }


    @Override
    public String getTruckTypeSet() {
        return truckTypeSet;
    }

    public CargoChatData setTruckTypeSet(String truckTypeSet) {
        this.truckTypeSet = truckTypeSet;
        return this;
    }

    @Override
    public int getDeposit() {
        return deposit;
    }

    public CargoChatData setDeposit(int deposit) {
        this.deposit = deposit;
        return this;
    }

    public String getRouteInfo() {
        return routeInfo;
    }

    public CargoChatData setRouteInfo(String routeInfo) {
        this.routeInfo = routeInfo;
        return this;
    }

    public String getCargoInfo() {
        return cargoInfo;
    }

    public CargoChatData setCargoInfo(String cargoInfo) {
        this.cargoInfo = cargoInfo;
        return this;
    }

    @Override
    public String getCargoName() {
        return cargoName;
    }

    public CargoChatData setCargoName(String cargoName) {
        this.cargoName = cargoName;
        return this;
    }

    /**
     * Builds a CargoChatData from each parcel while typed as a creator of SimpleChatData. The
     * CargoChatData[] from newArray can be assigned to SimpleChatData[] because Java arrays are
     * covariant. This field hides SimpleChatData.CREATOR.
     */
    public static final Creator<SimpleChatData> CREATOR = new Creator<SimpleChatData>() {
        @Override
        public SimpleChatData createFromParcel(Parcel source) {
            return new CargoChatData(source);
        }

        @Override
        public SimpleChatData[] newArray(int size) {
            return new CargoChatData[size];
        }
    };
}
