/*
 * Paged list of the user's branches, with hasNext as an int flag.
 */
package com.ixdetor.express.network.model;

import java.util.List;

public class MyBranchListInfo {
    public List<MyBranchItemInfo> dataList;
    public int hasNext;
    public int nextPageNo;
    public int pageNo;
    public int pageSize;
}
