/*
 * Body for filterExistLine: one departure checked against a list of destinations.
 */
package com.ixdetor.express.network.request;

import java.util.List;

public class FilterExistLineRequest {
    public int departure;
    public List<Integer> destinationList;
}
