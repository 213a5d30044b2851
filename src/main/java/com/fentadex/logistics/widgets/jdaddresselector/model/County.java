/*
 * Immutable county record of a numeric id and a name, both set at construction and exposed only
 * through getters.
 */
package com.fentadex.logistics.widgets.jdaddresselector.model;

/**
 * 区县
 */
public class County {
    private final int id;
    private final String name;

    public County(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
