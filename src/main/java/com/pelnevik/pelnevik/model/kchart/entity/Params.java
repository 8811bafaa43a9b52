package com.pelnevik.pelnevik.model.kchart.entity;

/**
 * One indicator parameter: its name, current value, allowed range and default.
 */
public class Params {
    private String name;
    private int value;
    private int min;
    private int max;
    private int def;

    /**
     * Arguments come as value, then min, max and default; the range is not checked here.
     */
    public Params(String name, int value, int min, int max, int def) {
        this.name = name;
        this.value = value;
        this.min = min;
        this.max = max;
        this.def = def;
    }
}
