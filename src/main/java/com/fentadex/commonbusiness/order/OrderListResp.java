/*
 * Response for one page of orders. Gson fills list, all and instantMsgFlag, and the rows and the
 * more-pages flag are exposed through the list base response methods.
 */
package com.fentadex.commonbusiness.order;

import com.google.gson.annotations.SerializedName;
import com.fentadex.logistics.widgets.PtrPagerFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderListResp extends PtrPagerFragment.ListBaseResponse<OrderListItem> {

    public static final int PAGE_COUNT = 10;

    @SerializedName("list")
    public List<OrderListItem> list;
    @SerializedName("all")
    public int all;
    @SerializedName("instantMsgFlag")
    public boolean instantMsgFlag;

    /**
     * The list starts empty, so getListData still returns a list when the JSON has no list key.
     */
    public OrderListResp() {
        list = new ArrayList<>();
    }

    @Override
    public List<OrderListItem> getListData() {
        return list;
    }

    /**
     * XOR flips the lowest bit of all: 1 gives 0, 0 gives 1, and 2 gives 3.
     */
    @Override
    public int hasMore() {
        return all ^ 1;
    }
}
