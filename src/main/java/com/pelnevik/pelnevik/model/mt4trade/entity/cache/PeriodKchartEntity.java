/*
 * Keeps the candle list of one symbol at one period, in minutes, and folds each incoming quote
 * into it. refresh measures the quote's distance from the last candle. Once that distance reaches
 * a full period it appends a new candle opened at the bid and drops the oldest, so the list length
 * stays the same. Otherwise it moves the last candle's close, high and low. Either way it posts a
 * KchartDataRefreshQuoteEvent on RxBus.quoteBus, flagged true only for a new candle.
 */
package com.pelnevik.pelnevik.model.mt4trade.entity.cache;

import com.pelnevik.pelnevik.model.bus.RxBus;
import com.pelnevik.pelnevik.model.bus.event.KchartDataRefreshQuoteEvent;
import com.pelnevik.pelnevik.model.kchart.entity.KCandleObj;
import com.pelnevik.pelnevik.model.kchart.util.KTime;
import com.pelnevik.pelnevik.model.mt4trade.entity.QuoteEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 各个周期k线数据
 */
public class PeriodKchartEntity implements Serializable {
    private String symbol;
    private int period;
    private List<KCandleObj> candleObjList = new ArrayList<>();


    public PeriodKchartEntity(int period, String symbol) {
        this.period = period;
        this.symbol = symbol;

    }


    public List<KCandleObj> getCandleObjList() {
        return candleObjList;
    }

    public void setCandleObjList(List<KCandleObj> candleObjList) {
        this.candleObjList = candleObjList;
    }

    /**
     * 刷新Quote
     */
    public void refresh(QuoteEntity lastestQuote) {


        // With no candles there is nothing to extend, so the quote is ignored and no event is
        // posted.
        if (candleObjList == null || candleObjList.isEmpty()) {
            return;
        }
        KCandleObj lastestCandleObj = candleObjList.get(candleObjList.size() - 1);
        //更新的报价时间(转毫秒数)
        long lastestQuoteTimestrmp = KTime.timeMillis(lastestQuote.getTickTime());
        //当前报价属于上一根k柱， 时间差就是0或者负值 
        int time_diff_minute = (int) ((lastestQuoteTimestrmp - lastestCandleObj.getTimemillis()) / 1000 / 60);

        // The minute gap is truncated by integer division. With period 15, a quote 14.9 minutes
        // after the last candle counts as 14 and updates that candle; at 15 minutes or more a new
        // candle starts.
        if (time_diff_minute >= period) {
            KCandleObj obj = new KCandleObj();
            obj.setOpen(lastestQuote.getBid());
            obj.setClose(lastestQuote.getBid());
            obj.setHigh(lastestQuote.getBid());
            obj.setLow(lastestQuote.getBid());


            long lastCandleTimemillis = lastestCandleObj.getTimemillis();
            long diff = lastestQuoteTimestrmp - lastCandleTimemillis;

            // The 60L literal keeps the period-to-milliseconds product in long arithmetic.
            long cycle_millis = period * 60L * 1000;
            //新k柱的起始时间对齐到周期整数倍
            lastCandleTimemillis = lastCandleTimemillis + diff / cycle_millis * cycle_millis;

            // The start time is the last candle's time plus whole periods, not the quote time.
            // With period 15 and a quote 40 minutes later, 40/15 = 2, so the new candle starts 30
            // minutes after the last one and no empty candles fill the skipped gap.
            obj.setTimemillis(lastCandleTimemillis);
            // Periods of 1440 minutes or more get a date label and shorter ones a minute label,
            // both taken from the quote time rather than the aligned start.
            if (period >= 24 * 60) {
                obj.setTime(KTime.date(lastestQuoteTimestrmp));
            } else {
                obj.setTime(KTime.minute(lastestQuoteTimestrmp));

            }
            //新增obj在原来的基础上计算均价
            int candleObjListSize = candleObjList.size();
            // The last candle's NormValue is treated as the mean over all current candles, and the
            // new open is folded in. Example: 100 candles at 1.1000 plus an open of 1.1101 gives
            // (110 + 1.1101) / 101 = 1.1001.
            double allocCount = lastestCandleObj.getNormValue() * candleObjListSize + obj.getOpen();
            double nomValue = allocCount / (candleObjListSize + 1);
            obj.setNormValue(nomValue);

            //新增一根k柱
            candleObjList.add(obj);
            //删除最开始的一根
            candleObjList.remove(0);
            RxBus.quoteBus.post(new KchartDataRefreshQuoteEvent(true, obj, symbol, period));
        } else {
            //原来的k柱不变 只更新close、high与low
            lastestCandleObj.setClose(lastestQuote.getBid());
            // The open is untouched; high only rises and low only falls to cover the new close.
            if (lastestCandleObj.getClose() > lastestCandleObj.getHigh()) {
                lastestCandleObj.setHigh(lastestCandleObj.getClose());
            }
            if (lastestCandleObj.getClose() < lastestCandleObj.getLow()) {
                lastestCandleObj.setLow(lastestCandleObj.getClose());
            }
            RxBus.quoteBus.post(new KchartDataRefreshQuoteEvent(false, lastestCandleObj, symbol, period));
        }
    }
}
