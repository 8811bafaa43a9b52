/*
 * Holds a response with two int codes ec and res, a string payload dt, and a public msg field
 * typed as Object.
 */
package com.pelnevik.pelnevik.model.http.result;

import java.io.Serializable;

public class StringResult implements Serializable {
    private int ec;
    private int res;
    private String dt;
    /**
     * Public and without accessors, so it is read and written directly, and toString leaves it out
     * of the output.
     */
    public Object msg;

    public int getEc() {
        return ec;
    }

    public void setEc(int ec) {
        this.ec = ec;
    }

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    @Override
    public String toString() {
        return "StringResult{" +
                "ec=" + ec +
                ", res=" + res +
                ", dt='" + dt + '\'' +
                '}';
    }
}
