/*
 * Read-only accessors for one user-center entry: its code, name, icon, link, element id, types,
 * value and badge count.
 */
package com.fentadex.commonbusiness.usercenter;

/**
 * 用户中心的一个入口项
 */
public interface UcItemUseData {

    int getItemCode();

    String getItemName();

    String getIconUrl();

    String getLinkUrl();

    String getLinkName();

    String getElementId();

    int getType();

    String getItemValue();

    int getClientType();

    int getBadgeCount();
}
