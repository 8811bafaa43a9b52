/*
 * Turns a loaded candle list into two conclusions, computed on the computation scheduler and
 * delivered on the Android main thread. success starts two independent Rx pipelines. One reuses,
 * or computes and caches, the more-or-null conclusion for the symbol in ReferenceHelper. The other
 * computes the JuF BBI conclusion. Results reach onUpdateMoreOrNull and onUpdateJuFeng, which do
 * nothing here, so callers override them in anonymous subclasses; the two may arrive in either
 * order.
 */
package com.pelnevik.pelnevik.feature.kchart.callback;

import com.pelnevik.pelnevik.feature.kchart.helper.ReferenceHelper;
import com.pelnevik.pelnevik.model.kchart.entity.KCandleObj;
import com.pelnevik.pelnevik.model.kchart.util.Conclusion;
import com.pelnevik.pelnevik.model.kchart.util.IndexCalculationUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class UpdateConclusionHelper extends UpdateConclusionListener {

    /**
     * Key for the ReferenceHelper conclusion cache read and written by the first pipeline.
     */
    private String symbol;

    public UpdateConclusionHelper(String symbol) {
        this.symbol = symbol;
    }

    @Override
    public void success(List<KCandleObj> datas) {
        Observable.just(datas)
                .map(new Function<List<KCandleObj>, Conclusion>() {
                    @Override
                    public Conclusion apply(List<KCandleObj> kCandleObjs) throws Exception {
                        // A cached conclusion for this symbol wins. If the entry is null, one is
                        // computed and stored, so later calls skip the calculation until something
                        // resets the entry to null.
                        if (ReferenceHelper.getConclusion(symbol) != null) {
                            return ReferenceHelper.getConclusion(symbol);
                        } else {
                            Conclusion more = IndexCalculationUtil.getMoreOrNullconclusion(kCandleObjs);
                            ReferenceHelper.setConclusion(symbol, more);
                            return more;
                        }
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(conclusion -> onUpdateMoreOrNull(conclusion), e -> {});

        // This pipeline has no cache, so the JuF BBI conclusion is recomputed on every success
        // call.
        Observable.just(datas)
                .map(kCandleObjs -> IndexCalculationUtil.getJuFBBIconclusion(kCandleObjs))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(conclusion -> onUpdateJuFeng(conclusion), e -> {});
    }

    @Override
    public void onUpdateJuFeng(Conclusion conclusion) {
    }

    @Override
    public void onUpdateMoreOrNull(Conclusion more) {
    }
}
