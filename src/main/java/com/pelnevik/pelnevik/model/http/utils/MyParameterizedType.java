package com.pelnevik.pelnevik.model.http.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;

/**
 * 泛型类型，如 CommonResult&lt;T&gt;，供Gson解析
 */
public class MyParameterizedType implements ParameterizedType {

    private final Class raw;
    private final Type[] args;

    public MyParameterizedType(Class raw, Type[] args) {
        this.raw = raw;
        // A null argument list becomes an empty array, so getActualTypeArguments and toString
        // never see null.
        this.args = args != null ? args : new Type[0];
    }

    @Override
    public Type[] getActualTypeArguments() {
        return args;
    }

    @Override
    public Type getRawType() {
        return raw;
    }

    @Override
    public Type getOwnerType() {
        // Null owner: the type is described as having no enclosing type.
        return null;
    }

    @Override
    public String toString() {
        return raw.getName() + Arrays.toString(args);
    }
}
