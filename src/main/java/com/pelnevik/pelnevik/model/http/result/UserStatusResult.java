/*
 * Holds four int status values, register, prove, charge and trade, each with a plain getter and
 * setter and no check on the range of values.
 */
package com.pelnevik.pelnevik.model.http.result;

import java.io.Serializable;

public class UserStatusResult implements Serializable {
    /**
     * Each field starts at 0 until its setter is called.
     */
    private int register;
    private int prove;
    private int charge;
    private int trade;

    public int getRegister() {
        return register;
    }

    public void setRegister(int register) {
        this.register = register;
    }

    public int getProve() {
        return prove;
    }

    public void setProve(int prove) {
        this.prove = prove;
    }

    public int getCharge() {
        return charge;
    }

    public void setCharge(int charge) {
        this.charge = charge;
    }

    public int getTrade() {
        return trade;
    }

    public void setTrade(int trade) {
        this.trade = trade;
    }
}
