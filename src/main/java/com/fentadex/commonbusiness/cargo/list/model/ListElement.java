package com.fentadex.commonbusiness.cargo.list.model;

/**
 * 货源列表中的一项：货源或广告
 */
public interface ListElement {
}
