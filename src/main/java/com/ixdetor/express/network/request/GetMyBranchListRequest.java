/*
 * Paging body for getMyBranchList; unset fields stay 0 and are still sent.
 */
package com.ixdetor.express.network.request;

public class GetMyBranchListRequest {
    public long pageNo;
    public long pageSize;
}
