/*
 * Three request callbacks: begin, failure, and success carrying the loaded candle list.
 */
package com.pelnevik.pelnevik.feature.kchart.callback;

import com.pelnevik.pelnevik.model.kchart.entity.KCandleObj;

import java.util.List;

public interface RequestKchartDataCallback {
    void begin();
    void failure();
    void success(List<KCandleObj> datas);
}
