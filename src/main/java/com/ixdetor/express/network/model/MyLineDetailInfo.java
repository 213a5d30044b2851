/*
 * Line detail response combining the line's fields, its departure and destination branches and the
 * recommended cargo.
 */
package com.ixdetor.express.network.model;

import java.util.List;

public class MyLineDetailInfo {
    public List<DepartureBranch> departureBranchList;
    public List<DestinationBranch> destinationBranchList;
    public LineInfo lineInfo;
    public List<RecommendCargo> recommendCargoList;
}
