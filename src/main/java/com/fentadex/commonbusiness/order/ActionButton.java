/*
 * Carries one order action button, filled by Gson from the buttonType, buttonTxt, buttonUrl and
 * buttonDesc keys. It is passed between Android components as a Parcelable and reduced to its URL
 * for logging through getComposed.
 */
package com.fentadex.commonbusiness.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.ymmbase.stat.auto.Loggable;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionButton implements Parcelable, Loggable {

    @SerializedName("buttonType")
    public int buttonType;
    @SerializedName("buttonTxt")
    public String buttonTxt;
    @SerializedName("buttonUrl")
    public String buttonUrl;
    @SerializedName("buttonDesc")
    public String buttonDesc;

    public ActionButton() {
    }

    /**
     * Reads fields in the order writeToParcel writes them: the int first, then the three strings.
     * Changing one side alone shifts every later field.
     */
    protected ActionButton(Parcel in) {
        this.buttonType = in.readInt();
        this.buttonTxt = in.readString();
        this.buttonUrl = in.readString();
        this.buttonDesc = in.readString();
    }

    public static final Creator<ActionButton> CREATOR = new Creator<ActionButton>() {
        @Override
        public ActionButton createFromParcel(Parcel source) {
            return new ActionButton(source);
        }

        @Override
        public ActionButton[] newArray(int size) {
            return new ActionButton[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.buttonType);
        dest.writeString(this.buttonTxt);
        dest.writeString(this.buttonUrl);
        dest.writeString(this.buttonDesc);
    }

    @Override
    public Object getComposed() {
        String composed = null;
        try {
            composed = new JSONObject().put("url", buttonUrl).toString();
        } catch (JSONException e) {/*do nothing*/}

        return composed;
    }
}
