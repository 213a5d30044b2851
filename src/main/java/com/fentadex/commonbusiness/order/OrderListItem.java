/*
 * Holds one order row of an order list. Gson reads it from JSON, and it can be written to and
 * rebuilt from a Parcel. It serves the cargo-info, order-chat, instant-message and logging
 * interfaces by mapping their getters onto these fields; for example, getCargoId returns messageId
 * and getOtherId returns userId. Several int flags from the server are turned into booleans or
 * labels by helper methods. The Parcel constructor and writeToParcel must handle every field in
 * the same order and type, so a new field must be added at the same position in both.
 */
package com.fentadex.commonbusiness.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.fentadex.commonbusiness.cargo.UserId;
import com.fentadex.commonbusiness.im.IChatInstantMsg;
import com.fentadex.commonbusiness.im.IOrderChatData;
import com.fentadex.commonbusiness.pay.IBriefCargoInfo;
import com.fentadex.logistics.util.AppTypeUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.stat.auto.Loggable;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderListItem implements IBriefCargoInfo, IOrderChatData, IChatInstantMsg, Loggable {
    @SerializedName("orderId")
    public long orderId;
    @SerializedName("messageId")
    public long messageId;
    @SerializedName("start")
    public int start;
    @SerializedName("end")
    public int end;
    @SerializedName("truckLength")
    public double truckLength;
    @SerializedName("truckLengthSet")
    public String truckLengthSet;
    @SerializedName("weight")
    public double weight;
    @SerializedName("capacity")
    public double capacity;
    @SerializedName("createTime")
    public long createTime;
    @SerializedName("orderType")
    public int orderType;

    @SerializedName("cargoPicture")
    public String cargoPicture;
    @SerializedName("cargoName")
    public String cargoName;
    @SerializedName("cargoTelephone")
    public String cargoTelephone;

    /**
     * Parcelled as a string list, written with writeStringList and read back with
     * createStringArrayList.
     */
    @SerializedName("text")
    public List<String> text;
    @SerializedName("depositText")
    public String depositText;

    @SerializedName("driverPicture")
    public String driverPicture;
    @SerializedName("driverName")
    public String driverName;
    @SerializedName("driverTelephone")
    public String driverTelephone;

    @SerializedName("scoreCargo")
    public int scoreCargo;

    @SerializedName("showPay")
    public int showPay;
    @SerializedName("newShowCmt")
    public int newShowCmt;
    @SerializedName("showCmt")
    public int showCmt;
    @SerializedName("waybillId")
    public long waybillId;
    @SerializedName("curStatusCode")
    public int curStatusCode;
    @SerializedName("curStatusDes")
    public String curStatusDes;
    @SerializedName("nextStatusCode")
    public int nextStatusCode;
    @SerializedName("nextStatusDes")
    public String nextStatusDes;
    @SerializedName("commonStatus")
    public String commonStatus;
    @SerializedName("nodeOrder")
    public boolean nodeOrder;

    @SerializedName("showUpload")
    public boolean showUpload;

    @SerializedName("showReceipt")
    public boolean showReceipt;

    /**
     * The JSON key showFinishBtn lands in the field isShowFinishBtn.
     */
    @SerializedName("showFinishBtn")
    public boolean isShowFinishBtn;

    //以下3个字段为IM相关
    @SerializedName("imEnable")
    public boolean imEnable;
    @SerializedName("imDisableReason")
    public String imDisableReason;
    @SerializedName("imUsername")
    public String imUsername;

    @SerializedName("userId")
    public long userId;
    @SerializedName("imPwd")
    public String imPwd;

    /**
     * Private, unlike most fields here. It is read through getOtherAvatar and getOtherName and can
     * be replaced through their setters.
     */
    @SerializedName("otherAvatar")
    private String otherAvatar;

    @SerializedName("otherName")
    private String otherName;

    /**
     * Compared against SHOW_PAY_FREIGHT and SHOW_PAY_FREIGHT_AGAIN; any other value hides the
     * freight payment action.
     */
    @SerializedName("isPayFreight")
    private int isPayFreight;
    /**
     * The two isPayFreight values that enable the pay action, each with its own label.
     */
    public static final int SHOW_PAY_FREIGHT = 2;
    public static final int SHOW_PAY_FREIGHT_AGAIN = 3;

    @SerializedName("freightText")
    public String freightText;

    @SerializedName("payType")
    public int payType;

    /**
     * isShowArrive and isShowComent count as true for any positive value, while isFreightOrder
     * counts as true only for exactly 1.
     */
    @SerializedName("isShowArrive")
    private int isShowArrive;

    //是否显示评论的开关
    @SerializedName("isShowComent")
    private int isShowComent;

    @SerializedName("arriveAmount")
    public int arriveAmount;
    @SerializedName("isFreightOrder")
    private int isFreightOrder;

    @SerializedName("assureUrl")
    public String assureUrl;

    @SerializedName("payFreightUrl")
    public String payFreightUrl;

    @SerializedName("witnessInfo")
    public WitnessInfo witnessInfo;

    /**
     * Returned by getDeposit for the cargo-info interface.
     */
    @SerializedName("orderCargoFee")
    public int orderCargoFee;

    @Override
    public int getDeposit() {
        return orderCargoFee;
    }

    @SerializedName("listProtocolInfo")
    public MergeProtocolBtnInfo mergeProtocolBtnInfo;

    /**
     * The orderType value that isOrderProcessing tests for.
     */
    public static final int TYPE_ORDER_PROCESSING = 0;

    /**
     * Used to rebuild items from a Parcel through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<OrderListItem> CREATOR = new Parcelable.Creator<OrderListItem>() {
        @Override
        public OrderListItem createFromParcel(Parcel source) {
            return new OrderListItem(source);
        }

        @Override
        public OrderListItem[] newArray(int size) {
            return new OrderListItem[size];
        }
    };

    public OrderListItem() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Each value is matched by position and type,
     * and nested parcelables use their own class loaders. A mismatch in order or type shifts every
     * later field.
     */
    protected OrderListItem(Parcel in) {
        this.orderId = in.readLong();
        this.messageId = in.readLong();
        this.start = in.readInt();
        this.end = in.readInt();
        this.truckLength = in.readDouble();
        this.truckLengthSet = in.readString();
        this.weight = in.readDouble();
        this.capacity = in.readDouble();
        this.createTime = in.readLong();
        this.orderType = in.readInt();
        this.cargoPicture = in.readString();
        this.cargoName = in.readString();
        this.cargoTelephone = in.readString();
        this.text = in.createStringArrayList();
        this.depositText = in.readString();
        this.driverPicture = in.readString();
        this.driverName = in.readString();
        this.driverTelephone = in.readString();
        this.scoreCargo = in.readInt();
        this.showPay = in.readInt();
        this.newShowCmt = in.readInt();
        this.showCmt = in.readInt();
        this.waybillId = in.readLong();
        this.curStatusCode = in.readInt();
        this.curStatusDes = in.readString();
        this.nextStatusCode = in.readInt();
        this.nextStatusDes = in.readString();
        this.commonStatus = in.readString();
        // Booleans travel as a single byte, and any non-zero byte reads back as true.
        this.nodeOrder = in.readByte() != 0;
        this.showUpload = in.readByte() != 0;
        this.showReceipt = in.readByte() != 0;
        this.isShowFinishBtn = in.readByte() != 0;
        this.imEnable = in.readByte() != 0;
        this.imDisableReason = in.readString();
        this.imUsername = in.readString();
        this.userId = in.readLong();
        this.imPwd = in.readString();
        this.otherAvatar = in.readString();
        this.otherName = in.readString();
        this.isPayFreight = in.readInt();
        this.freightText = in.readString();
        this.payType = in.readInt();
        this.isShowArrive = in.readInt();
        this.isShowComent = in.readInt();
        this.arriveAmount = in.readInt();
        this.isFreightOrder = in.readInt();
        this.assureUrl = in.readString();
        this.payFreightUrl = in.readString();
        this.witnessInfo = in.readParcelable(WitnessInfo.class.getClassLoader());
        this.orderCargoFee = in.readInt();
        this.mergeProtocolBtnInfo = in.readParcelable(MergeProtocolBtnInfo.class.getClassLoader());
        // Restores the cached UserId wrapper that is written last. It is null if
        // getConsignorUserId had not been called before the item was written.
        this.userIdWrapper = in.readParcelable(UserId.class.getClassLoader());
    }

    /**
     * True once scoreCargo is positive; zero or a negative value means no score yet.
     */
    public boolean hasDriverCommented() {
        return scoreCargo > 0;
    }

    /**
     * Uses the same orderType value that getNeedShowDeposit checks in the driver app.
     */
    public boolean needPay() {
        return orderType == 5;
    }

    public boolean isOrderProcessing() {
        return orderType == TYPE_ORDER_PROCESSING;
    }

    /**
     * For example, an isPayFreight of 3 returns true, while 0 or 1 returns false.
     */
    public boolean isShowPayFreight() {
        return (isPayFreight == SHOW_PAY_FREIGHT || isPayFreight == SHOW_PAY_FREIGHT_AGAIN);
    }

    /**
     * Chooses the label by isPayFreight: 2 gives the first label, 3 the second, and any other
     * value an empty string, which matches isShowPayFreight returning false.
     */
    public String getShowPayFreightText() {
        if (isPayFreight == SHOW_PAY_FREIGHT) {
            return "支付运费";
        } else if (isPayFreight == SHOW_PAY_FREIGHT_AGAIN) {
            return "再次支付";
        }
        return "";
    }

    public boolean isFreightOrder() {
        return isFreightOrder == 1;
    }

    public boolean isShowArrive() {
        return isShowArrive > 0;
    }

    public boolean isShowComent() {
        return isShowComent > 0;
    }

    @Override
    public String getShipperAvatar() {
        return cargoPicture;
    }

    @Override
    public long getOrderId() {
        return orderId;
    }

    /**
     * The result depends on which app is running. The driver app gives 1 for orderType 5, the
     * consignor app gives 1 for orderType 10, and every other type or app gives 0.
     */
    @Override
    public int getNeedShowDeposit() {
        if (AppTypeUtil.isDriver()) {
            return orderType == 5 ? 1 : 0;
        } else if (AppTypeUtil.isConsignor()) {
            return orderType == 10 ? 1 : 0;
        }
        return 0;
    }

    @Override
    public int getStart() {
        return start;
    }

    @Override
    public int getEnd() {
        return end;
    }

    @Override
    public String getShipperName() {
        return cargoName;
    }

    @Override
    public double getWeight() {
        return weight;
    }

    @Override
    public double getCapacity() {
        return capacity;
    }

    @Override
    public String getTruckLengths() {
        return truckLengthSet;
    }

    /**
     * Always empty; order rows carry no truck type set.
     */
    @Override
    public String getTruckTypeSet() {
        return "";
    }

    @Override
    public String getOtherAvatar() {
        return otherAvatar;
    }

    public void setOtherAvatar(String otherAvatar) {
        this.otherAvatar = otherAvatar;
    }

    @Override
    public String getOtherName() {
        return otherName;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    @Override
    public long getOtherId() {
        return userId;
    }

    /**
     * Always true for order rows.
     */
    @Override
    public boolean isAuth() {
        return true;
    }

    /**
     * The cargo id comes from messageId.
     */
    @Override
    public long getCargoId() {
        return messageId;
    }

    @Override
    public String getShipperTel() {
        return cargoTelephone;
    }

    /**
     * UserId built from userId on first access, cached, and also carried through the parcel.
     */
    private UserId userIdWrapper;

    /**
     * Creates the wrapper from the current userId on the first call and returns the same object
     * after that, so a later change to userId is not reflected.
     */
    @Override
    public UserId getConsignorUserId() {
        if (userIdWrapper == null) {
            userIdWrapper = new UserId(userId);
        }
        return userIdWrapper;
    }

    @Override
    public boolean getImEnable() {
        return imEnable;
    }

    @Override
    public String getImDisableReason() {
        return imDisableReason;
    }

    @Override
    public String getImUsername() {
        return imUsername;
    }

    @Override
    public String getImPwd() {
        return imPwd;
    }

    /**
     * Returns 0, declaring no special objects such as file descriptors in the parcelled content.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here defines the parcel layout that the Parcel constructor reads back; keep both
     * in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.orderId);
        dest.writeLong(this.messageId);
        dest.writeInt(this.start);
        dest.writeInt(this.end);
        dest.writeDouble(this.truckLength);
        dest.writeString(this.truckLengthSet);
        dest.writeDouble(this.weight);
        dest.writeDouble(this.capacity);
        dest.writeLong(this.createTime);
        dest.writeInt(this.orderType);
        dest.writeString(this.cargoPicture);
        dest.writeString(this.cargoName);
        dest.writeString(this.cargoTelephone);
        dest.writeStringList(this.text);
        dest.writeString(this.depositText);
        dest.writeString(this.driverPicture);
        dest.writeString(this.driverName);
        dest.writeString(this.driverTelephone);
        dest.writeInt(this.scoreCargo);
        dest.writeInt(this.showPay);
        dest.writeInt(this.newShowCmt);
        dest.writeInt(this.showCmt);
        dest.writeLong(this.waybillId);
        dest.writeInt(this.curStatusCode);
        dest.writeString(this.curStatusDes);
        dest.writeInt(this.nextStatusCode);
        dest.writeString(this.nextStatusDes);
        dest.writeString(this.commonStatus);
        dest.writeByte(this.nodeOrder ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showUpload ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showReceipt ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowFinishBtn ? (byte) 1 : (byte) 0);
        dest.writeByte(this.imEnable ? (byte) 1 : (byte) 0);
        dest.writeString(this.imDisableReason);
        dest.writeString(this.imUsername);
        dest.writeLong(this.userId);
        dest.writeString(this.imPwd);
        dest.writeString(this.otherAvatar);
        dest.writeString(this.otherName);
        dest.writeInt(this.isPayFreight);
        dest.writeString(this.freightText);
        dest.writeInt(this.payType);
        dest.writeInt(this.isShowArrive);
        dest.writeInt(this.isShowComent);
        dest.writeInt(this.arriveAmount);
        dest.writeInt(this.isFreightOrder);
        dest.writeString(this.assureUrl);
        dest.writeString(this.payFreightUrl);
        dest.writeParcelable(this.witnessInfo, flags);
        dest.writeInt(this.orderCargoFee);
        dest.writeParcelable(this.mergeProtocolBtnInfo, flags);
        dest.writeParcelable(this.userIdWrapper, flags);
    }

    /**
     * Builds the log payload as a JSON string with order_id, message_id, start and end, for
     * example {"order_id":12,"message_id":34,"start":1,"end":2}. If a JSONException is thrown, the
     * method returns null.
     */
    @Override
    public Object getComposed() {
        String composed = null;
        try {
            composed = new JSONObject()
                    .put("order_id", orderId)
                    .put("message_id", messageId)
                    .put("start", start)
                    .put("end", end)
                    .toString();
        } catch (JSONException e) {}

        return composed;
    }
}
