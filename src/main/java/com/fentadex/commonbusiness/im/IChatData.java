/*
 * Parcelable identity of the other chat party, so it can travel between screens in an Intent or
 * Bundle.
 */
package com.fentadex.commonbusiness.im;

import android.os.Parcelable;

/**
 * 聊天对象
 */
public interface IChatData extends Parcelable {

    String getOtherAvatar();

    String getOtherName();

    long getOtherId();
}
