/*
 * Extends the view-report buffer with a main cargo id set through setMainCargoId; the buffering
 * itself is inherited.
 */
package com.fentadex.commonbusiness.cargo.list;

public class RelatedCargoesViewReportMerger extends CargoListViewReportMerger {

    private String mMainCargoId;

    public RelatedCargoesViewReportMerger(int appType, String appVerName, String pageName) {
        super(appType, appVerName, pageName);
    }

    public void setMainCargoId(String mainCargoId) {
        mMainCargoId = mainCargoId;
    }

}
