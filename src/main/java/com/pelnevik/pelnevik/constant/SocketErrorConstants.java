package com.pelnevik.pelnevik.constant;

import com.pelnevik.pelnevik.model.mt4trade.wshelper.ResultConst;

/**
 * 交易socket返回的错误码转中文提示
 */
public class SocketErrorConstants {

    private final String code;

    public SocketErrorConstants(String code) {
        this.code = code;
    }

    /**
     * Looks up the text on each call; the stored code itself is never changed.
     */
    public String getResult() {
        return ResultConst.getCnResult(code);
    }
}
