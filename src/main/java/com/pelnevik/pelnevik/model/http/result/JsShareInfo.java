package com.pelnevik.pelnevik.model.http.result;

import java.io.Serializable;

/**
 * 网页通过js传来的分享设置
 */
public class JsShareInfo implements Serializable {

    /**
     * The Java default is false, so an unset value means the button is not shown.
     */
    private boolean ishowButton;

    public boolean isIshowButton() {
        return ishowButton;
    }
}
