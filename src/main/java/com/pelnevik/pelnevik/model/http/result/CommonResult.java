package com.pelnevik.pelnevik.model.http.result;

import java.io.Serializable;

/**
 * 接口返回，dt为数据
 */
public class CommonResult<T> implements Serializable {

    /**
     * T is unbounded, so this class serializes only if the object in dt is Serializable.
     */
    private T dt;

    public T getDt() {
        return dt;
    }
}
