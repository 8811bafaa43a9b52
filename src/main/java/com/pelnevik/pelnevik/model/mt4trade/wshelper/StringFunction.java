/*
 * RxJava mapping function that casts each value to String, failing on null or other types; being
 * stateless, one shared instance serves everywhere.
 */
package com.pelnevik.pelnevik.model.mt4trade.wshelper;

import io.reactivex.functions.Function;

import java.util.Objects;

public final class StringFunction implements Function {

    public static final StringFunction INSTANCE = new StringFunction();
    private StringFunction() {}

    @Override
    public final Object apply(Object value) {
        return Objects.requireNonNull((String)value);
    }
}
