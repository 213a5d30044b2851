/*
 * Describes a page visit as a parcelable record of type, page name and string parameters,
 * optionally linked to a node in ReferManager's tree by a chain key, and renders it as cached
 * JSON.
 */
package com.lorvonix.lib.commonbusiness.ymmbase;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReferData implements Parcelable {
    public static final String TYPE_SCHEME = "scheme";
    public static final String TYPE_INVOKE = "invoke";

    private String type;
    private String name;
    private Bundle param;
    private String chain;
    private String content = null;

    public static final Creator<ReferData> CREATOR = new Creator<ReferData>() {
        @Override
        public ReferData createFromParcel(Parcel in) {
            return new ReferData(in);
        }

        @Override
        public ReferData[] newArray(int size) {
            return new ReferData[size];
        }
    };

    /**
     * Reads in the same order writeToParcel writes; only type, name and params travel, so an
     * unparcelled copy starts with no chain and no cached content.
     */
    protected ReferData(Parcel in) {
        type = in.readString();
        name = in.readString();
        param = in.readBundle(getClass().getClassLoader());
    }

    public ReferData(String type, String name) {
        this.type = type;
        this.name = name;
        param = new Bundle();
        param.setClassLoader(getClass().getClassLoader());
    }

    public String getChain() {
        return chain;
    }

    public void setChain(String chain) {
        this.chain = chain;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(name);
        dest.writeBundle(param);
    }

    /**
     * Any new parameter invalidates the cached JSON so getContent rebuilds it.
     */
    public void add(String key, String value) {
        param.putString(key, value);
        content = null;
    }

    /**
     * ReferManager sets chain to lastRefer, then this assignment replaces it with the new node's
     * key, so later chain lookups start at this refer.
     */
    public void add2Chain(String lastRefer) {
        chain = ReferManager.getInstance().addRefer2Chain(lastRefer, this);
    }

    public List<ReferData> getChainList() {
        return ReferManager.getInstance().getReferChain(chain);
    }

    /**
     * Params are put after name and type, so a param with either key overrides them; chain lists
     * page names root first, e.g. {"name":"cargo","type":"invoke","id":"5","chain":"/me/cargo"}. A
     * JSONException leaves content null so the next call retries.
     */
    public String getContent() {
        if (content == null) {
            JSONObject json = new JSONObject();
            try {
                json.put("name", name);
                json.put("type", type);
                for (String key : param.keySet()) {
                    json.put(key, param.getString(key));
                }

                List<ReferData> referList = ReferManager.getInstance().getReferChain(chain);

                StringBuilder sb = new StringBuilder();
                for (ReferData rd : referList) {
                    sb.append('/');
                    sb.append(rd.getName());
                }
                json.put("chain", sb.toString());

                content = json.toString();
            } catch (JSONException e) {
            }
        }
        return content;
    }
}
