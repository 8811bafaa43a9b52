package com.pelnevik.pelnevik.model.http.result;

import java.io.Serializable;

/**
 * 接口返回状态：res为1且ec为0表示成功
 */
public class SuccessResult implements Serializable {

    /**
     * Unset, res is 0 and ec is 0, which does not meet the success rule.
     */
    private int res;
    private int ec;
    private String msg;

    public int getRes() {
        return res;
    }

    public int getEc() {
        return ec;
    }

    public String getMsg() {
        return msg;
    }
}
