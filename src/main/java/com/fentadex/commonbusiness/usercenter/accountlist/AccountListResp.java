/*
 * One page of account entries, plus the cursors the fragment sends back to ask for the next page.
 */
package com.fentadex.commonbusiness.usercenter.accountlist;

import com.google.gson.annotations.SerializedName;
import com.fentadex.logistics.widgets.PtrPagerFragment;

import java.util.List;

public class AccountListResp extends PtrPagerFragment.ListBaseResponse<AccountListItem> {
    /**
     * Page size sent as the request's count.
     */
    public static final int PAGE_COUNT = 10;

    @SerializedName("ymmEndId")
    public String ymmEndId;
    @SerializedName("lastItemTime")
    public long lastItemTime;
    @SerializedName("zfEndId")
    public String zfEndId;
    @SerializedName("list")
    public List<AccountListItem> list;



    @Override
    public List<AccountListItem> getListData() {
        return list;
    }

    @Override
    public int hasMore() {
        // Returns 1 for any non-empty page, even one holding fewer than PAGE_COUNT items. Paging
        // only stops when a page comes back null or empty.
        return list == null || list.size() <= 0 ? 0 : 1;
    }
}
