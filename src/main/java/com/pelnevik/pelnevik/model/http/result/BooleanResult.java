/*
 * Wraps a single boolean dt flag, which reads false when never set.
 */
package com.pelnevik.pelnevik.model.http.result;

import java.io.Serializable;

public class BooleanResult implements Serializable {

    private boolean dt;

    public boolean isDt() {
        return dt;
    }

    public void setDt(boolean dt) {
        this.dt = dt;
    }
}
