package com.pelnevik.pelnevik.model.kchart.entity;

import java.util.List;

/**
 * An indicator by name with its parameters.
 */
public class Index {
    private String name;
    /**
     * Each entry describes one parameter of this indicator, with its allowed range and default.
     */
    private List<Params> params;

    public Index(String name, List<Params> params) {
        this.name = name;
        this.params = params;
    }
}
