/*
 * Holds the request bodies for the complaint calls, with the JSON field names fixed by
 * SerializedName. SubmitComplRequest can also travel in a Parcel, for example inside an Intent,
 * and ComplainHelper fills only its respondent id and mobile before passing it on. ChoiceRequest
 * is built by ComplainBlock from the values given to its init.
 */
package com.fentadex.commonbusiness.complain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ComplainRequests {

    /**
     * 是否能投诉检查请求数据
     */
    public static class CheckCanComplRequest{
        @SerializedName("respondentMobile")
        public long respondentMobile;

        public CheckCanComplRequest(long respondentMobile) {
            this.respondentMobile = respondentMobile;
        }
    }

    /**
     * 提交投诉所需的信息
     */
    public static class SubmitComplRequest implements Parcelable{
        /**
         * 投诉类型
         */
        @SerializedName("complType")
        public int complType;

        /***
         * 入口标识
         */
        @SerializedName("complSource")
        public int complSource;
        /**
         * 被投诉人id
         */
        @SerializedName("respondentId")
        public Long respondentId;

        /**
         * 被投诉人电话
         */
        @SerializedName("respondentMobile")
        public long respondentMobile;

        /**
         * 被投诉人姓名
         */
        @SerializedName("respondentName")
        public String respondentName;

        /**
         * 被投诉人信息
         */
        @SerializedName("respondentInfo")
        public String respondentInfo;

        /**
         * 运单号
         */
        @SerializedName("orderId")
        public long orderId;

        /**
         * 货源号
         */
        @SerializedName("cargoId")
        public long cargoId;


        @SerializedName("startCityId")
        public int startCityId;

        @SerializedName("endCityId")
        public int endCityId;

        /**
         * 运费
         */
        @SerializedName("freight")
        public int freight;

        @SerializedName("complReason")
        public int complReason;

        @SerializedName("complReasonDesc")
        public String complReasonDesc;


        /**
         * Used by ComplainHelper: numeric fields start at 0, and the strings and respondentId
         * start at null.
         */
        public SubmitComplRequest() {
        }

        /**
         * Fields must be read in exactly the order writeToParcel writes them, 13 values in all;
         * reordering either side would shift every later value into the wrong field.
         */
        protected SubmitComplRequest(Parcel in) {
            complType = in.readInt();
            complSource = in.readInt();
            respondentId = in.readLong();
            respondentMobile = in.readLong();
            respondentName = in.readString();
            respondentInfo = in.readString();
            orderId = in.readLong();
            cargoId = in.readLong();
            startCityId = in.readInt();
            endCityId = in.readInt();
            freight = in.readInt();
            complReason = in.readInt();
            complReasonDesc = in.readString();
        }

        /**
         * 0 declares that the parcel carries no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(complType);
            dest.writeInt(complSource);
            // The boxed respondentId is unboxed and written as a primitive long, and the
            // constructor reads it back the same way.
            dest.writeLong(respondentId);
            dest.writeLong(respondentMobile);
            dest.writeString(respondentName);
            dest.writeString(respondentInfo);
            dest.writeLong(orderId);
            dest.writeLong(cargoId);
            dest.writeInt(startCityId);
            dest.writeInt(endCityId);
            dest.writeInt(freight);
            dest.writeInt(complReason);
            dest.writeString(complReasonDesc);
        }

        /**
         * Android uses this field to rebuild the object from a Parcel, through the protected
         * constructor.
         */
        public static final Creator<SubmitComplRequest> CREATOR = new Creator<SubmitComplRequest>() {
            @Override
            public SubmitComplRequest createFromParcel(Parcel in) {
                return new SubmitComplRequest(in);
            }

            @Override
            public SubmitComplRequest[] newArray(int size) {
                return new SubmitComplRequest[size];
            }
        };
    }

    /**
     * 工单信息请求
     */
    public static class InfoRequest {
        @SerializedName("telephone")
        public long telephone;

        public InfoRequest(long telephone) {
            this.telephone = telephone;
        }
    }

    /**
     * 投诉原因选择
     */
    public static class ChoiceRequest {
        @SerializedName("clientType")
        public int clientType;
        @SerializedName("sceneCode")
        public int sceneCode;

        public ChoiceRequest(int clientType, int sceneCode) {
            this.clientType = clientType;
            this.sceneCode = sceneCode;
        }
    }
}
