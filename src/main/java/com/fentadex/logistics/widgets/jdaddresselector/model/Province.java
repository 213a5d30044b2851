/*
 * Immutable province record of a numeric id and a name, set once in the constructor and read
 * through getters.
 */
package com.fentadex.logistics.widgets.jdaddresselector.model;

/**
 * 省
 */
public class Province {
    private final int id;
    private final String name;

    public Province(int id, String name) {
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
