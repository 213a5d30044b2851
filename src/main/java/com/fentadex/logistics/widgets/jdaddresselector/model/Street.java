/*
 * Immutable street record that carries only a name and, unlike the other levels, no id.
 */
package com.fentadex.logistics.widgets.jdaddresselector.model;

/**
 * 街道
 */
public class Street {
    private final String name;

    public Street(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
