/*
 * Request-callback adapter whose begin, failure and success do nothing. It adds two abstract
 * hooks, for the more-or-null and JuF BBI conclusions, which subclasses must supply.
 */
package com.pelnevik.pelnevik.feature.kchart.callback;

import com.pelnevik.pelnevik.model.kchart.entity.KCandleObj;
import com.pelnevik.pelnevik.model.kchart.util.Conclusion;

import java.util.List;

public abstract class UpdateConclusionListener implements RequestKchartDataCallback {
    @Override
    public void begin() {

    }

    @Override
    public void failure() {

    }

    @Override
    public void success(List<KCandleObj> datas) {

    }

    public abstract void onUpdateMoreOrNull(Conclusion more);

    public abstract void onUpdateJuFeng(Conclusion conclusion);
}
