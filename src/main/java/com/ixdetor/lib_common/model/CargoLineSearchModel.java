/*
 * Serializable search result that pairs a company record with a list of line results.
 */
package com.ixdetor.lib_common.model;

import java.io.Serializable;
import java.util.List;

public class CargoLineSearchModel implements Serializable {
    public CompanyInfo company;
    public List<CargoLineSearchLineInfo> lineList;
}
