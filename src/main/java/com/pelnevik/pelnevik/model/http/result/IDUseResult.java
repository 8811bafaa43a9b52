/*
 * Holds an int isCanUse and a text message.
 */
package com.pelnevik.pelnevik.model.http.result;

import java.io.Serializable;

public class IDUseResult implements Serializable {

    /**
     * An int rather than a boolean, so any value, not just 0 or 1, is stored as received.
     */
    private int isCanUse;
    private String message;

    public int getIsCanUse() {
        return isCanUse;
    }

    public void setIsCanUse(int isCanUse) {
        this.isCanUse = isCanUse;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
