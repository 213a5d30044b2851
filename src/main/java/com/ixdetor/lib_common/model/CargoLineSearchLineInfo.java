/*
 * One line result of a cargo-line search, adding an id and integer flags to the BaseCity route
 * codes.
 */
package com.ixdetor.lib_common.model;

public class CargoLineSearchLineInfo extends BaseCity {
    public long lineId;
    public int direct;
    public int punctuality;
    public int popularity;

}
