/*
 * Order comment data that Gson fills from JSON and that can be passed between Android components
 * as a Parcelable. writeToParcel and the Parcel constructor must handle the fields in the same
 * order: orderId, id, score, content, selectedTags.
 */
package com.fentadex.commonbusiness.comment;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;
import java.util.List;

/**
 * 评价
 */
public class CommentBean implements Parcelable {
    @SerializedName("orderId") public long orderId;
    @SerializedName("id") public long id;
    @SerializedName("score") public int score;
    @SerializedName("content") public String content;


    @SerializedName("selectedTags") public String selectedTags;


    public CommentBean() {

    }

    protected CommentBean(Parcel in) {
        orderId = in.readLong();
        id = in.readLong();
        score = in.readInt();
        content = in.readString();
        selectedTags = in.readString();
    }

    /**
     * 创建一个CommentBean
     */
    public static CommentBean create(long order, long id, int score, String comment, String selected) {
        CommentBean ret = new CommentBean();
        ret.id = id;
        ret.score = score;
        ret.content = comment;
        ret.selectedTags = selected;
        ret.orderId = order;
        return ret;
    }

    /**
     * 获取list标签列表
     */
    public List<String> getTags() {
        // selectedTags holds comma-separated tag ids, so "3,7" gives ["3", "7"]; a null or empty
        // string returns null rather than an empty list, so callers must check for null.
        if (!TextUtils.isEmpty(selectedTags)) {
            List<String> list = new LinkedList<>();
            for (String st : selectedTags.split(",")) {
                list.add(st);
            }
            return list;
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in the Parcel constructor, or fields come back in the
        // wrong places.
        dest.writeLong(orderId);
        dest.writeLong(id);
        dest.writeInt(score);
        dest.writeString(content);
        dest.writeString(selectedTags);
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances through the Parcel
     * constructor.
     */
    public static final Creator<CommentBean> CREATOR = new Creator<CommentBean>() {
        @Override
        public CommentBean createFromParcel(Parcel source) {
            return new CommentBean(source);
        }

        @Override
        public CommentBean[] newArray(int size) {
            return new CommentBean[size];
        }
    };
}
