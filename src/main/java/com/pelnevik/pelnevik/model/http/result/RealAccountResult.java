/*
 * Holds two int values, demoAccount and realAccount, each read and set through its own accessor
 * and shown together by toString.
 */
package com.pelnevik.pelnevik.model.http.result;

import java.io.Serializable;

/**
 * 实盘和模拟账号页面
 */

public class RealAccountResult implements Serializable{
    /**
     * Both ints default to 0, so an object that was never filled in reports 0 for each account
     * value.
     */
    private int demoAccount;
    private int realAccount;

    public int getDemoAccount() {
        return demoAccount;
    }

    public void setDemoAccount(int demoAccount) {
        this.demoAccount = demoAccount;
    }

    public int getRealAccount() {
        return realAccount;
    }

    public void setRealAccount(int realAccount) {
        this.realAccount = realAccount;
    }

    @Override
    public String toString() {
        return "RealAccountResult{" +
                "demoAccount=" + demoAccount +
                ", realAccount=" + realAccount +
                '}';
    }
}
