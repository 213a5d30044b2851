/*
 * Immutable city record holding a numeric id, a display name and the id of its parent province,
 * all fixed at construction and exposed only through getters.
 */
package com.fentadex.logistics.widgets.jdaddresselector.model;

/**
 * 市，province_id为其上级地区的编码
 */
public class City {
    private final int id;
    private final int province_id;
    private final String name;

    public City(int id, int province_id, String name) {
        this.id = id;
        this.province_id = province_id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getProvince_id() {
        return province_id;
    }

    public String getName() {
        return name;
    }
}
