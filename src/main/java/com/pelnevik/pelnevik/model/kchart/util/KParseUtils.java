/*
 * Turns a list of candles into chart indicator data: Bollinger bands, simple and exponential
 * averages, MACD, KDJ, RSI, CCI, BIAS, MIKE, BBI, PBX, ARBR, ATR, WR, LWR and a few single-number
 * readings. The KLineObj builders create one KCandleObj per computed point. They then put empty
 * KCandleObj entries at the front, through someSize or inline loops, so index i of a line lines up
 * with candle i, and wrap the data with a title, a color and a hex color name. Rolling windows
 * live in MathHelper objects sized to a period; closes or other values go in in candle order and
 * come back out as sums, extremes or lengths. Every method is static and calls share no state
 * besides the logging TAG. setStoch and setADX write into a caller-supplied IndexValueResult as
 * well as returning a value, and getLineData chains getXingShenBBi, which calls four of the other
 * builders.
 */
package com.pelnevik.pelnevik.model.kchart.util;

import android.graphics.Color;

import com.pelnevik.pelnevik.model.kchart.entity.KCandleObj;
import com.pelnevik.pelnevik.model.kchart.entity.KLineObj;
import com.pelnevik.pelnevik.utils.SysUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Holds only static helpers, so there is nothing to construct or set up before calling any method.
 */
public class KParseUtils {
    /**
     * Passed as the tag to KLogUtil.v in getSMAData; the trailing space is part of the tag text.
     */
    public static final String TAG = "KParseUtils ";

    /**
     * Bollinger bands over period closes with multiplier as the band multiplier. Returns null
     * for a non-positive period or multiplier, a null or empty list, or a period longer than the
     * list. The result is ordered upper, middle, lower.
     */
    public static List<KLineObj<KCandleObj>> getBollData(List<KCandleObj> list, int period,
                                                         int multiplier) {
        if ((period < 1) || (multiplier < 1) || (list == null) || (list.isEmpty())) {
            return null;
        }
        if (period > list.size()) {
            return null;
        }
        List<KCandleObj> boll_mb = new ArrayList();
        List<KCandleObj> boll_up = new ArrayList();
        List<KCandleObj> boll_dn = new ArrayList();
        // Holds one mean per full window and is not padded, so entry k is the mean of candles k
        // through k + period - 1.
        List<KCandleObj> means = countSma4Boll(list, period);
        if ((means == null) || (means.size() == 0)) {
            return null;
        }
        List<KLineObj<KCandleObj>> result = new ArrayList();
        // The first full window ends at period - 1. For example, with period 20 and 100 candles
        // the loop yields 81 band points.
        for (int i = period - 1; i < list.size(); i++) {
            // Shifts the candle index back to the unpadded mean list. At i = period - 1 this
            // reads the first mean.
            double d = means.get(i - period + 1).getNormValue();
            // The squared deviations are summed over the same window the mean came from and
            // divided by period, not period - 1, which gives the population standard deviation.
            // For closes 1, 2, 3 with period 3 the mean is 2, the sum of squares is 1 + 0 + 1 = 2,
            // and std = sqrt(2 / 3) ≈ 0.816.
            double sum = 0.0D;
            for (int j = i - period + 1; j <= i; j++) {
                sum += (list.get(j).getClose() - d) * (list
                        .get(j).getClose() - d);
            }
            double std = Math.sqrt(sum / period);

            // With the example above and multiplier 2, the middle point is 2 and the bands are 2 ±
            // 1.633, that is 3.633 and 0.367.
            KCandleObj mb = new KCandleObj(d);
            KCandleObj up = new KCandleObj(d + multiplier * std);
            KCandleObj dn = new KCandleObj(d - multiplier * std);
            boll_mb.add(mb);
            boll_dn.add(dn);
            boll_up.add(up);
        }
        // The loop produced list.size() - period + 1 points, so offset is period - 1. For period
        // 20 over 100 candles that is 19 empty entries, which puts the first band point at candle
        // index 19. Each insert goes at index 0, so the computed points keep their order.
        int offset = list.size() - boll_up.size();
        for (int i = 0; i < offset; i++) {
            boll_up.add(0, new KCandleObj());
            boll_mb.add(0, new KCandleObj());
            boll_dn.add(0, new KCandleObj());
        }
        KLineObj<KCandleObj> bollUp = new KLineObj();
        bollUp.setDisplay(true);
        // Color.parseColor turns the hex text into the packed ARGB int used for drawing, while
        // setLineColorName keeps the same text for display. The two strings have to be edited
        // together to stay in step.
        bollUp.setLineColor(Color.parseColor("#ffcc66"));
        bollUp.setLineData(boll_up);
        bollUp.setTitle("UPPER");
        bollUp.setLineColorName("#ffcc66");
        KLineObj<KCandleObj> bollMb = new KLineObj();
        bollMb.setDisplay(true);
        bollMb.setLineColor(Color.parseColor("#6699ff"));
        bollMb.setLineData(boll_mb);
        bollMb.setTitle("MID");
        bollMb.setLineColorName("#6699ff");
        KLineObj<KCandleObj> bollDn = new KLineObj();
        bollDn.setDisplay(true);
        bollDn.setLineColor(Color.parseColor("#9999cc"));
        bollDn.setLineData(boll_dn);
        bollDn.setTitle("LOWER");
        bollDn.setLineColorName("#9999cc");
        // Callers receive the bands as upper, middle, lower, the same order getBollData1 uses.
        result.add(bollUp);
        result.add(bollMb);
        result.add(bollDn);
        return result;
    }

    /**
     * Produces the same three bands as getBollData, but builds the means with a MathHelper instead
     * of countSma4Boll and pads with someSize. No argument checks run first. A null list throws a
     * NullPointerException at list.size(). With a period longer than the list, the deviation loop
     * never runs and the upper and lower lines hold only padding.
     */
    public static List<KLineObj<KCandleObj>> getBollData1(List<KCandleObj> list, int period, int multiplier) {
        List<KLineObj<KCandleObj>> result = new ArrayList();
        KLineObj<KCandleObj> upper = new KLineObj();
        List<KCandleObj> upperData = new ArrayList();
        upper.setLineColor(Color.parseColor("#ffcc66"));
        upper.setLineColorName("#ffcc66");
        upper.setTitle("UPPER");
        KLineObj<KCandleObj> mb = new KLineObj();
        List<KCandleObj> mbData = new ArrayList();
        mb.setLineColor(Color.parseColor("#6699ff"));
        mb.setLineColorName("#6699ff");
        mb.setTitle("MID");
        KLineObj<KCandleObj> lower = new KLineObj();
        List<KCandleObj> lowerData = new ArrayList();
        lower.setLineColor(Color.parseColor("#9999cc"));
        lower.setLineColorName("#9999cc");
        lower.setTitle("LOWER");
        MathHelper mathHelper = MathHelper.setSize(period);
        MathHelper stdHelper = MathHelper.setSize(period);
        // mbData stays unpadded until the end, so entry k is the mean of the window starting at
        // candle k; the deviation loop looks it up by that start position.
        for (int i = 0; i < list.size(); i++) {
            double mean = 0.0D;
            KCandleObj candle = list.get(i);
            mathHelper.add(candle.getClose());
            if (mathHelper.getLength() == period) {
                mean = mathHelper.getSum() / period;
                mbData.add(new KCandleObj(mean));
            }
        }
        // The deviation covers the candles inside each mean window, paired with that window's
        // mean.
        for (int i = period - 1; i < list.size(); i++) {
            // pos is where the window ending at candle i begins. With period 5 and i = 4, pos is
            // 0, so the window is candles 0 to 4 and it is read against mbData entry 0.
            int pos = i - period + 1;
            KCandleObj candle = list.get(pos);
            double value = mbData.get(pos).getNormValue();
            // A new helper for each window means the sum holds only this window's squared
            // deviations, with nothing left over from the previous window.
            stdHelper = MathHelper.setSize(period);
            for (int j = pos; j <= i; j++) {
                candle = list.get(j);
                stdHelper.add((candle.getClose() - value) * (candle.getClose() - value));
            }
            // Once period squared deviations are in, each band is mean ± multiplier × sqrt(sum /
            // period). With mean 10, a sum of 20 over period 5 and multiplier 2, that is 10 ± 4,
            // so 14 and 6.
            if (stdHelper.getLength() == period) {
                upperData.add(new KCandleObj(value + multiplier * Math.sqrt(stdHelper.getSum() /
                        period)));
                lowerData.add(new KCandleObj(value - multiplier * Math.sqrt(stdHelper
                        .getSum() / period)));
            }
        }
        // Padding waits until both loops are done because the deviation loop reads mbData by
        // unpadded position. Padding mbData earlier would pair each window with the wrong mean.
        someSize(list, lowerData);
        someSize(list, mbData);
        someSize(list, upperData);
        lower.setLineData(lowerData);
        mb.setLineData(mbData);
        upper.setLineData(upperData);
        result.add(upper);
        result.add(mb);
        result.add(lower);
        return result;
    }

    /**
     * Simple moving average of closes, one value per full window, padded at the front to the
     * candle count. Returns null for a period below 1, a list that SysUtil.isEmpty reports as
     * empty, or fewer candles than period. For closes 1, 2, 3, 4, 5 and period 3, the means 2, 3,
     * 4 follow two empty entries, so the first value sits at index 2.
     */
    public static List<KCandleObj> initSma(List<KCandleObj> candles, int period) {
        List result = null;
        if (period < 1) {
            return null;
        }
        if (SysUtil.isEmpty(candles)) {
            return null;
        }
        if (candles.size() < period) {
            return null;
        }
        result = new ArrayList();
        MathHelper mathHelper = MathHelper.setSize(period);
        for (int i = 0; i < candles.size(); i++) {
            KCandleObj candleObj = candles.get(i);
            mathHelper.add(candleObj.getClose());
            if (mathHelper.getLength() == period) {
                double mean = mathHelper.getSum() / period;
                result.add(new KCandleObj(mean));
            }
        }
        someSize(candles, result);
        return result;
    }

    /**
     * Moving average of closes built from a sliding sum and padded to the candle count. Returns
     * null for a period below 1, a null or empty list, or a period longer than the list.
     */
    public static List<KCandleObj> countMAData(List<KCandleObj> candles, int period) {
        if (period < 1) {
            return null;
        }
        if ((candles == null) || (candles.size() == 0)) {
            return null;
        }
        if (period > candles.size()) {
            return null;
        }
        // nSum holds the running total. Each step past the warm-up adds the new close and
        // subtracts the one leaving the window, so no window is summed again from scratch.
        double nSum = 0.0D;

        List<KCandleObj> MAData = new ArrayList();
        for (int i = 0; i < candles.size(); i++) {
            // The first period closes only fill the sum. The first average is emitted at i =
            // period, so it covers candles 1..period and the window ending at period - 1
            // never gets a value.
            if (i < period) {
                nSum += candles.get(i).getClose();
            } else {
                nSum += candles.get(i).getClose();
                nSum -= candles.get(i - period).getClose();
                MAData.add(new KCandleObj(nSum / period));
            }
        }
        // MAData has candles.size() - period entries, so offset is period and the first average
        // lands at index period. With period 5 over 10 candles, indexes 0 to 4 are empty and index
        // 5 holds the mean of candles 1 to 5.
        int offset = candles.size() - MAData.size();
        for (int i = 0; i < offset; i++) {
            MAData.add(0, new KCandleObj());
        }
        return MAData;
    }

    /**
     * Computes the same windowed means as initSma, but leaves them unpadded and skips the
     * period-versus-size check, so a period longer than the list returns an empty list instead of
     * null. getBollData depends on the list being unpadded when it reads mean k for the window
     * starting at candle k.
     */
    public static List<KCandleObj> countSma4Boll(List<KCandleObj> candles, int period) {
        List result = null;
        if (period < 1) {
            return null;
        }
        if ((candles == null) || (candles.size() == 0)) {
            return null;
        }
        result = new ArrayList();
        MathHelper mathHelper = MathHelper.setSize(period);
        for (int i = 0; i < candles.size(); i++) {
            KCandleObj candleObj = candles.get(i);
            mathHelper.add(candleObj.getClose());
            if (mathHelper.getLength() == period) {
                double mean = mathHelper.getSum() / period;
                result.add(new KCandleObj(mean));
            }
        }
        return result;
    }

    /**
     * Builds three SMA lines from initSma in the given period order. Every line is built before
     * the null check, so if any one period fails initSma's checks the whole call returns null
     * rather than a partial list.
     */
    public static List<KLineObj<KCandleObj>> getSMAData(List<KCandleObj> candles, int period1,
                                                        int period2, int period3) {
        List<KLineObj<KCandleObj>> result = new ArrayList();

        KLineObj sma1 = new KLineObj();
        sma1.setTitle("SMA" + period1);
        sma1.setLineColor(Color.parseColor("#00f4a7"));
        List<KCandleObj> sma1Data = initSma(candles, period1);
        sma1.setLineData(sma1Data);

        KLineObj<KCandleObj> sma2 = new KLineObj();
        sma2.setTitle("SMA" + period2);
        sma2.setLineColor(Color.parseColor("#fe4a87"));
        List<KCandleObj> sma2Data = initSma(candles, period2);
        sma2.setLineData(sma2Data);

        KLineObj<KCandleObj> sma3 = new KLineObj();
        sma3.setTitle("SMA" + period3);
        sma3.setLineColor(Color.parseColor("#feb705"));
        List<KCandleObj> sma3Data = initSma(candles, period3);
        sma3.setLineData(sma3Data);
        if ((sma1Data == null) || (sma2Data == null) || (sma3Data == null)) {
            return null;
        }
        // After initSma's padding each size equals candles.size(); a rejected period has already
        // returned above.
        KLogUtil.v(TAG, "size1=" + sma1Data.size() + " size2=" + sma2Data.size() + " size3=" +
                sma3Data.size());
        result.add(sma1);
        result.add(sma2);
        result.add(sma3);
        return result;
    }

    /**
     * Wraps the private overload with the line color Color.RED. When that overload returns null,
     * the list still comes back holding one null element, so callers have to check the element and
     * not only the list.
     */
    public static List<KLineObj<KCandleObj>> getEMAData(List<KCandleObj> candles, int period) {
        List<KLineObj<KCandleObj>> result = new ArrayList();
        result.add(getEMAData(candles, period, Color.RED));
        return result;
    }

    /**
     * Five MA lines. colors must hold at least five entries. A period that fails initSma's
     * checks leaves that line's data null instead of dropping the line.
     */
    public static List<KLineObj<KCandleObj>> getMAData(List<KCandleObj> candles, int[] colors,
                                                       int period1, int period2, int period3,
                                                       int period4, int period5) {
        List<KLineObj<KCandleObj>> result = new ArrayList();
        KLineObj ma1 = new KLineObj();
        KLineObj ma2 = new KLineObj();
        KLineObj ma3 = new KLineObj();
        KLineObj ma4 = new KLineObj();
        KLineObj ma5 = new KLineObj();
        ma1.setTitle("MA" + period1);
        // Only the colors array decides the drawn color. The color names below are fixed hex
        // strings and do not follow whatever colors the caller passes.
        ma1.setLineColor(colors[0]);
        ma1.setLineColorName("#6699ff");
        ma1.setLineData(initSma(candles, period1));
        result.add(ma1);
        ma2.setTitle("MA" + period2);
        ma2.setLineColor(colors[1]);
        ma2.setLineColorName("#ffcc66");
        ma2.setLineData(initSma(candles, period2));
        result.add(ma2);
        ma3.setTitle("MA" + period3);
        ma3.setLineColor(colors[2]);
        ma3.setLineColorName("#9999cc");
        ma3.setLineData(initSma(candles, period3));
        result.add(ma3);
        ma4.setTitle("MA" + period4);
        ma4.setLineColor(colors[3]);
        ma4.setLineColorName("#99cccc");
        ma4.setLineData(initSma(candles, period4));
        result.add(ma4);
        ma5.setTitle("MA" + period5);
        ma5.setLineColor(colors[4]);
        ma5.setLineColorName("#cc99cc");
        ma5.setLineData(initSma(candles, period5));
        result.add(ma5);
        return result;
    }

    /**
     * Builds six lines, WR, MR, SR, WS, MS and SS, in that order. countMIKEData fills them by
     * position, so the order of the adds must not change. candles must not be null, because its
     * size is read before any null check.
     */
    public static List<KLineObj<KCandleObj>> getMIKEData(List<KCandleObj> candles, int[] colors,
                                                         int period) {
        // Exactly six colors are required, one per line in the add order below.
        if ((colors == null) || (colors.length != 6)) {
            return null;
        }
        // A period equal to the list size passes, but countMIKEData emits only from index period
        // onward, so every line then holds padding only.
        if ((period < 1) || (period > candles.size())) {
            return null;
        }
        List<KLineObj<KCandleObj>> result = new ArrayList();
        KLineObj<KCandleObj> wr = new KLineObj();
        wr.setTitle("WR");
        wr.setLineColorName("#6699ff");
        wr.setLineColor(colors[0]);
        KLineObj<KCandleObj> mr = new KLineObj();
        mr.setTitle("MR");
        mr.setLineColor(colors[1]);
        mr.setLineColorName("#ffcc66");
        KLineObj<KCandleObj> sr = new KLineObj();
        sr.setTitle("SR");
        sr.setLineColor(colors[2]);
        sr.setLineColorName("#9999cc");
        KLineObj<KCandleObj> ws = new KLineObj();
        ws.setTitle("WS");
        ws.setLineColor(colors[3]);
        ws.setLineColorName("#99cccc");
        KLineObj<KCandleObj> ms = new KLineObj();
        ms.setTitle("MS");
        ms.setLineColor(colors[4]);
        ms.setLineColorName("#cc99cc");
        KLineObj<KCandleObj> ss = new KLineObj();
        ss.setTitle("SS");
        ss.setLineColor(colors[5]);
        ss.setLineColorName("#003366");
        result.add(wr);
        result.add(mr);
        result.add(sr);
        result.add(ws);
        result.add(ms);
        result.add(ss);
        // The six line objects are filled in place; countMIKEData sets their data through
        // lines.get(0) to lines.get(5).
        countMIKEData(result, candles, period);
        return result;
    }

    /**
     * Fills the six MIKE lines from a typical price and the window's extreme high and low. Each
     * candle goes into both windows before the output check, so the extremes used at candle i
     * include candle i itself.
     */
    private static void countMIKEData(List<KLineObj<KCandleObj>> lines, List<KCandleObj> candles,
                                      int period) {
        List<KCandleObj> wrValues = new ArrayList();
        List<KCandleObj> mrValues = new ArrayList();
        List<KCandleObj> srValues = new ArrayList();
        List<KCandleObj> wsValues = new ArrayList();
        List<KCandleObj> msValues = new ArrayList();
        List<KCandleObj> ssValues = new ArrayList();
        MathHelper HIGH = MathHelper.setSize(period);
        MathHelper LOW = MathHelper.setSize(period);
        for (int i = 0; i < candles.size(); i++) {
            KCandleObj candle = candles.get(i);
            // typ is the typical price (high + low + close) / 3 of the current candle only, not an
            // average over the window.
            double typ = (candle.getHigh() + candle.getLow() + candle.getClose()) / 3.0D;
            HIGH.add(candle.getHigh());
            LOW.add(candle.getLow());
            // The window is full from i = period - 1, but output starts one candle later, at i =
            // period.
            if (i >= period) {
                double highMax = HIGH.getMax();
                double lowMin = LOW.getMin();
                // With typ 10, highest high 12 and lowest low 8 (range 4): WR = 10 + 2 = 12, MR =
                // 14, SR = 24 - 8 = 16, WS = 10 - 2 = 8, MS = 6 and SS = 16 - 12 = 4.
                double range = highMax - lowMin;
                wrValues.add(new KCandleObj(typ + (typ - lowMin)));
                mrValues.add(new KCandleObj(typ + range));
                srValues.add(new KCandleObj(highMax * 2.0D - lowMin));
                wsValues.add(new KCandleObj(typ - (highMax - typ)));
                msValues.add(new KCandleObj(typ - range));
                ssValues.add(new KCandleObj(lowMin * 2.0D - highMax));
            }
        }
        // Each list has candles.size() - period values, so period empty entries go in front and
        // the first value sits at index period.
        someSize(candles, wrValues);
        someSize(candles, mrValues);
        someSize(candles, srValues);
        someSize(candles, wsValues);
        someSize(candles, msValues);
        someSize(candles, ssValues);
        // These indexes match the add order in getMIKEData: 0 WR, 1 MR, 2 SR, 3 WS, 4 MS, 5 SS.
        lines.get(0).setLineData(wrValues);
        lines.get(1).setLineData(mrValues);
        lines.get(2).setLineData(srValues);
        lines.get(3).setLineData(wsValues);
        lines.get(4).setLineData(msValues);
        lines.get(5).setLineData(ssValues);
    }

    /**
     * BBI averages four close means, using periods period1..period4. A value is emitted only
     * once the period4 window is full, so the other three windows can still be partly filled
     * when output starts unless period4 is the largest period. A zero period passes the checks
     * and then divides by zero.
     */
    public static List<KLineObj<KCandleObj>> getBBIData(List<KCandleObj> candles, int color,
                                                        int period1, int period2, int period3,
                                                        int period4) {
        if ((period1 < 0) || (period2 < 0) || (period3 < 0) || (period4 < 0)) {
            return null;
        }
        // candles.size() is read without a null check, so a null list throws a
        // NullPointerException here.
        if ((period1 > candles.size()) || (period2 > candles.size())
                || (period3 > candles.size()) || (period4 > candles.size())) {
            return null;
        }
        List<KLineObj<KCandleObj>> result = new ArrayList();
        KLineObj<KCandleObj> bbi = new KLineObj();
        bbi.setLineColor(color);
        bbi.setLineColorName("#6699ff");
        List<KCandleObj> bbiValues = new ArrayList();
        // Each helper is sized to its own period and receives every close, so the four windows
        // move forward together.
        MathHelper ma1 = MathHelper.setSize(period1);
        MathHelper ma2 = MathHelper.setSize(period2);
        MathHelper ma3 = MathHelper.setSize(period3);
        MathHelper ma4 = MathHelper.setSize(period4);
        for (int i = 0; i < candles.size(); i++) {
            KCandleObj candle = candles.get(i);
            ma1.add(candle.getClose());
            ma2.add(candle.getClose());
            ma3.add(candle.getClose());
            ma4.add(candle.getClose());
            if (ma4.getLength() == period4) {
                // The value is the plain mean of the four window means; means of 10, 11, 12 and 13
                // give 46 / 4 = 11.5.
                double value = (ma1.getSum() / period1 + ma2.getSum() / period2
                        + ma3.getSum() / period3 + ma4.getSum() / period4) / 4.0D;
                bbiValues.add(new KCandleObj(value));
            }
        }
        // someSize pads to the candle count, so with a period4 of 24 the first BBI point lands at
        // index 23.
        someSize(candles, bbiValues);
        bbi.setLineData(bbiValues);
        bbi.setTitle("BBI");
        result.add(bbi);
        return result;
    }

    /**
     * Builds four PBX lines, each from countPBXLine with one period and one color.
     */
    public static List<KLineObj<KCandleObj>> getPBXData(List<KCandleObj> candles, int[] colors,
                                                        int... periods) {
        if ((periods == null) || (periods.length == 0) || (colors == null)
                || (colors.length == 0)) {
            return null;
        }
        // When the caller passes an array, Arrays.sort reorders it in place. Colors are then
        // paired by sorted position, so colors[0] always goes to the shortest period, whatever
        // order the periods arrived in.
        Arrays.sort(periods);
        // After sorting, checking the first and last elements bounds every period: the smallest
        // must be positive and the largest must fit in the list.
        if (periods[0] <= 0) {
            return null;
        }
        if (periods[periods.length - 1] > candles.size()) {
            return null;
        }
        Color.parseColor("#6699ff");
        Color.parseColor("#ffcc66");
        Color.parseColor("#9999cc");
        Color.parseColor("#99cccc");
        Color.parseColor("#cc99cc");
        Color.parseColor("#003366");
        List<KLineObj<KCandleObj>> result = new ArrayList();
        // periods[0..3] and colors[0..3] are read directly, so at least four of each are needed.
        // The checks above only make sure neither array is empty; with fewer entries this throws
        // ArrayIndexOutOfBoundsException.
        KLineObj<KCandleObj> pbx1 = countPBXLine(candles, periods[0], colors[0]);
        pbx1.setTitle("PBX1");
        pbx1.setLineColorName("#6699ff");
        result.add(pbx1);
        KLineObj<KCandleObj> pbx2 = countPBXLine(candles, periods[1], colors[1]);
        pbx2.setTitle("PBX2");
        pbx2.setLineColorName("#ffcc66");
        result.add(pbx2);
        KLineObj<KCandleObj> pbx3 = countPBXLine(candles, periods[2], colors[2]);
        pbx3.setTitle("PBX3");
        pbx3.setLineColorName("#9999cc");
        result.add(pbx3);
        KLineObj<KCandleObj> pbx4 = countPBXLine(candles, periods[3], colors[3]);
        pbx4.setTitle("PBX4");
        pbx4.setLineColorName("#99cccc");
        result.add(pbx4);
        return result;
    }

    /**
     * period is the EMA period and color the line color. The list must not be empty,
     * because candle 0 seeds every accumulator.
     */
    private static KLineObj<KCandleObj> countPBXLine(List<KCandleObj> candles, int period,
                                                     int color) {
        KLineObj<KCandleObj> klineObj = new KLineObj();
        klineObj.setLineColor(color);
        List<KCandleObj> after = new ArrayList();
        double ema = candles.get(0).getClose();
        double sum2 = candles.get(0).getClose();
        double sum4 = candles.get(0).getClose();
        double ma2 = 0.0D;
        double ma4 = 0.0D;
        for (int i = 1; i < candles.size(); i++) {
            // Both branches apply the same EMA step with alpha 2 / (period + 1). For period 4,
            // alpha is 0.4, so an ema of 10 meeting a close of 15 becomes 12.
            if (i < period) {
                ema = 2 * (candles.get(i).getClose() - ema) / (period + 1) + ema;
            } else {
                ema = 2 * (candles.get(i).getClose() - ema) / (period + 1) + ema;
            }
            // sum2 tracks a window of 2 × period closes. ma2 is read from sum2 before sum2 is
            // replaced by nextSum2, so the average used at step i covers candles i - n2 to i - 1,
            // one candle behind. At i = n2 it is the mean of candles 0 to n2 - 1.
            int n2 = period * 2;
            double nextSum2;
            if (i < n2) {
                nextSum2 = sum2 + candles.get(i).getClose();
            } else {
                nextSum2 = sum2 - candles.get(i - n2).getClose() + candles.get(i).getClose();
                ma2 = sum2 / n2;
            }
            // ma4 is also read before sum4 rolls forward, so the value used at step i leaves out
            // candle i. ma2 and ma4 stay 0 until their windows are reached, but they are only used
            // from those points on.
            int n4 = period * 4;
            if (i < n4) {
                sum4 += candles.get(i - 1).getClose();
            } else {
                ma4 = sum4 / n4;
                sum4 = sum4 - candles.get(i - n4).getClose() + candles.get(i).getClose();
            }
            // Before the period is reached the raw close is emitted. The longest window is tested
            // first, so the averaged branches apply once 2n and 4n candles are available.
            if (i < period) {
                // From i = 1 exactly one value is added per step, because the raw-close case and
                // the chain below cover separate ranges of i. Candle 0 gets no value, so someSize
                // later inserts a single empty entry at the front.
                after.add(new KCandleObj(candles.get(i).getClose()));
            }
            if (i >= n4) {
                // Example once i reaches n4: ema 12, ma2 11 and ma4 10 give (12 + 11 + 10) / 3 =
                // 11.
                after.add(new KCandleObj((ema + ma2 + ma4) / 3.0D));
            } else if (i >= n2) {
                after.add(new KCandleObj((ema + ma2) / 2.0D));
            } else if (i >= period) {
                after.add(new KCandleObj(ema));
            }
            // sum2 advances only here, after ma2 has been read, which is what keeps ma2 one candle
            // behind.
            sum2 = nextSum2;
        }
        someSize(candles, after);
        klineObj.setLineData(after);
        return klineObj;
    }

    /**
     * Wraps countCCIData in a list; when that returns null, the list holds one null element.
     */
    public static List<KLineObj<KCandleObj>> getCCIData(List<KCandleObj> candles, int color,
                                                        int period) {
        List<KLineObj<KCandleObj>> result = new ArrayList();
        result.add(countCCIData(candles, color, period));
        return result;
    }

    /**
     * CCI with the given color and window period. Returns null for an empty list or fewer
     * candles than the window.
     */
    public static KLineObj<KCandleObj> countCCIData(List<KCandleObj> candles, int color,
                                                    int period) {
        if (SysUtil.isEmpty(candles)) {
            return null;
        }
        if (candles.size() < period) {
            return null;
        }
        KLineObj<KCandleObj> klineObj = new KLineObj();
        klineObj.setLineColor(color);
        klineObj.setTitle("CCI");
        klineObj.setLineColorName("#6699ff");
        List<KCandleObj> after = new ArrayList();
        MathHelper TYP = MathHelper.setSize(period);
        for (int i = 0; i < candles.size(); i++) {
            KCandleObj candle = candles.get(i);
            // The typical price (high + close + low) / 3 feeds the window, and the same candle's
            // typ is compared with the window mean.
            double typ = (candle.getHigh() + candle.getClose() + candle.getLow()) / 3.0D;
            TYP.add(typ);
            // Emitting from i = period - 1 gives candles.size() - period + 1 values, so someSize
            // inserts period - 1 empty entries.
            if (i >= period - 1) {
                // Worked case: typ 103, a window mean of 100 and a getAV() of 2 give 3 / (2 ×
                // 0.015) = 100.
                double cci = (typ - TYP.getSum() / period) / (TYP.getAV() * 0.015D);
                after.add(new KCandleObj(cci));
            }
        }
        someSize(candles, after);
        klineObj.setLineData(after);
        return klineObj;
    }

    /**
     * Builds one EMA line that starts at index max(20, period) - 1. The smoothing still uses
     * period, so short periods just delay the first point. Returns null for an empty list or a
     * period longer than the list. A list shorter than 20 candles gives a line that is all
     * padding.
     */
    private static KLineObj<KCandleObj> getEMAData(List<KCandleObj> candles, int period,
                                                   int color) {
        KLineObj emaLine = new KLineObj();
        if ((candles == null) || (candles.size() == 0)) {
            return null;
        }
        double ema = 0.0D;
        // N is max(20, period): with period 12 it is 20, and with period 26 it is 26.
        int N = 20;
        if (period >= N) {
            N = period;
        }
        if (period > candles.size()) {
            return null;
        }
        List<KCandleObj> EMAData = new ArrayList();
        // The first close seeds the average, and each later close moves it by alpha = 2 / (period
        // + 1). The numerator is a double, so the division is not truncated.
        ema = candles.get(0).getClose();
        for (int i = 1; i < candles.size(); i++) {
            // Steps 1 to N - 1 only warm the average up. Values come from i = N on, which gives
            // candles.size() - N of them, so the offset below is N. With 30 candles and N = 20,
            // indexes 20 to 29 hold values.
            if (i <= N - 1) {
                ema = (2 * (candles.get(i).getClose() - ema) / (period + 1) + ema);
            } else {
                ema = (2 * (candles.get(i).getClose() - ema) / (period + 1) + ema);
                EMAData.add(new KCandleObj(ema));
            }
        }
        int offset = candles.size() - EMAData.size();
        for (int i = 0; i < offset; i++) {
            EMAData.add(0, new KCandleObj());
        }
        emaLine.setLineColor(color);

        emaLine.setLineData(EMAData);
        emaLine.setTitle("EMA" + period);

        return emaLine;
    }

    /**
     * Unpadded EMA of closes with one value per candle, seeded with the first close. A null or
     * empty list yields an empty list, not null, and getDifDatas indexes the result directly by
     * candle position. For period 12, alpha is 2 / 13, so from 10 a close of 23 moves the average
     * to 12.
     */
    public static List<KCandleObj> getEmaValueByIndex(List<KCandleObj> candles, int period) {
        List emaValues = new ArrayList();
        if ((candles == null) || (candles.size() == 0)) {
            return emaValues;
        }
        double ema = 0.0D;
        ema = candles.get(0).getClose();
        emaValues.add(new KCandleObj(ema));
        for (int i = 1; i < candles.size(); i++) {
            ema = (2 * (candles.get(i).getClose() - ema) / (period + 1) + ema);
            emaValues.add(new KCandleObj(ema));
        }

        return emaValues;
    }

    /**
     * DIF is the fast EMA minus the slow EMA, taken from index max(shortPeriod, longPeriod, 20) - 1
     * onward and left unpadded. Returns null when the list is shorter than that starting index.
     */
    private static List<KCandleObj> getDifDatas(List<KCandleObj> candles,
                                                int shortPeriod, int longPeriod) {
        List MACDData = null;
        if ((candles == null) || (candles.size() == 0)) {
            return null;
        }
        // N is the longest of the two periods and 20. With periods 12 and 26 it is 26, so DIF
        // starts at candle 25 and has candles.size() - 25 entries.
        int N = Math.max(shortPeriod, longPeriod);
        if (N < 20) {
            N = 20;
        }
        if (N > candles.size()) {
            return null;
        }
        // Both EMA lists run over the whole candle list, so the difference at candle i uses
        // averages that have taken in every earlier close, not only the last N.
        List<KCandleObj> EMA1 = getEmaValueByIndex(candles, shortPeriod);
        List<KCandleObj> EMA2 = getEmaValueByIndex(candles, longPeriod);
        MACDData = new ArrayList();
        if (N < 1) {
            N = 1;
        }
        for (int i = N - 1; i < candles.size(); i++) {
            MACDData.add(new KCandleObj(EMA1.get(i).getNormValue() -
                    EMA2.get(i).getNormValue()));
        }
        return MACDData;
    }

    /**
     * DEA smooths the unpadded DIF list with period signalPeriod. Output starts at DIF index
     * signalPeriod, so DEA entry k matches DIF entry k + signalPeriod.
     */
    private static List<KCandleObj> getDeaDatas(List<KCandleObj> candles,
                                                int shortPeriod, int longPeriod, int signalPeriod) {
        List<KCandleObj> DIFList = getDifDatas(candles, shortPeriod, longPeriod);
        if ((DIFList == null) || (DIFList.isEmpty())) {
            return null;
        }
        List<KCandleObj> EMAList = new ArrayList();
        double EMA = 0.0D;
        // The first DIF value seeds the signal average.
        EMA = DIFList.get(0).getNormValue();
        double dea = 0.0D;
        for (int i = 1; i < DIFList.size(); i++) {
            // Up to DIF index signalPeriod - 1, the ordinary EMA step runs and nothing is emitted;
            // the value at that index is carried into dea.
            if (i < signalPeriod) {
                EMA = (2 * (DIFList.get(i).getNormValue() - EMA) /
                        (signalPeriod + 1) + EMA);
                if (i == signalPeriod - 1) {
                    dea = EMA;
                }

            } else {
                // (s - 1) / (s + 1) × dea + 2 / (s + 1) × DIF is the same EMA step written as keep
                // plus weight; for s = 9 it is 0.8 × dea + 0.2 × DIF. With a signalPeriod of 1 or
                // below, the warm-up branch never runs and dea starts from 0.
                dea = ((signalPeriod - 1) * dea / (signalPeriod + 1) + 2 * DIFList.get(i).getNormValue() / (signalPeriod + 1));

                EMAList.add(new KCandleObj(dea));
            }
        }
        return EMAList;
    }

    public static List<KLineObj<KCandleObj>> getMacdData(List<KCandleObj> candles, int shortPeriod
            , int longPeriod, int signalPeriod) {
        if ((candles == null) || (candles.size() == 0)) {
            return null;
        }
        List result = new ArrayList();
        try {
            List DIFData = null;
            List DEAData = null;
            // getDeaDatas computes its own DIF list internally, so the DIF series is built twice
            // per call from the same inputs.
            DIFData = getDifDatas(candles, shortPeriod, longPeriod);
            DEAData = getDeaDatas(candles, shortPeriod, longPeriod, signalPeriod);
            // A null or empty list ends the call with null. An exception instead goes to the catch
            // below, and whatever lines were already added are returned.
            if ((DIFData == null) || (DIFData.size() == 0)) {
                return null;
            }
            if ((DEAData == null) || (DEAData.size() == 0)) {
                return null;
            }
            // DIF has candles.size() - N + 1 entries, so this pads N - 1 entries. DEA is shorter
            // by signalPeriod, so its offset is N - 1 + signalPeriod, which puts each DEA value at
            // the same candle index as the DIF value it came from.
            int offer = candles.size() - DIFData.size();
            for (int i = 0; i < offer; i++) {
                DIFData.add(0, new KCandleObj());
            }
            offer = candles.size() - DEAData.size();
            for (int i = 0; i < offer; i++) {
                DEAData.add(0, new KCandleObj());
            }
            KLineObj<KCandleObj> difData = new KLineObj();
            difData.setTitle("DIF");
            difData.setLineData(DIFData);
            // The line value records the long period for DIF and the signal period for DEA.
            difData.setValue(longPeriod);
            difData.setLineColor(Color.parseColor("#6699ff"));
            difData.setLineColorName("#6699ff");
            result.add(difData);

            KLineObj<KCandleObj> deaData = new KLineObj();
            deaData.setTitle("DEA");
            deaData.setLineData(DEAData);
            deaData.setValue(signalPeriod);
            deaData.setLineColor(Color.parseColor("#ffcc66"));
            deaData.setLineColorName("#ffcc66");
            result.add(deaData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static List<KCandleObj> getMacdStickDatas(List<KCandleObj> candles,
                                                     int shortPeriod, int longPeriod, int signalPeriod) {
        if (SysUtil.isEmpty(candles)) {
            return null;
        }
        // Only longPeriod is checked here. getDifDatas also needs at least max(shortPeriod,
        // longPeriod, 20) candles and returns null otherwise, which ends the call below.
        if (candles.size() < longPeriod) {
            return null;
        }
        List<KCandleObj> difData = getDifDatas(candles, shortPeriod, longPeriod);
        List<KCandleObj> deaData = getDeaDatas(candles, shortPeriod, longPeriod, signalPeriod);
        List result = new ArrayList();
        if ((difData == null) || (difData.size() == 0)) {
            return null;
        }
        if ((deaData == null) || (deaData.size() == 0)) {
            return null;
        }
        if ((deaData == null) || (deaData.isEmpty())) {
            return null;
        }
        for (int i = 0; i < deaData.size(); i++) {
            // Offsetting DIF by signalPeriod aligns each DEA value with the DIF value it was computed
            // from.
            if (i + signalPeriod >= difData.size()) {
                break;
            }
            // The stick is twice DIF minus DEA; DIF 0.5 and DEA 0.3 give 0.4.
            double macdStick = 2.0D * (difData.get(i + signalPeriod).getNormValue
                    () - deaData.get(i).getNormValue());
            // A positive stick is stored as the high and any other value as the low, leaving the
            // other field at its default. getOsMA reads the stick back by testing the high first.
            if (macdStick > 0.0D) {
                KCandleObj candleObj = new KCandleObj();
                candleObj.setHigh(macdStick);
                result.add(candleObj);
            } else {
                KCandleObj candleObj = new KCandleObj();
                candleObj.setLow(macdStick);
                result.add(candleObj);
            }
        }
        // There is one stick per DEA value, so this padding equals the DEA padding in getMacdData
        // and the sticks line up with DEA by candle index.
        int offer = candles.size() - result.size();
        for (int i = 0; i < offer; i++) {
            result.add(0, new KCandleObj());
        }
        return result;
    }

    /**
     * Returns two unpadded lists, the highest high and the lowest low per window, starting at
     * index max(20, period) - 1.
     */
    private static List<List<KCandleObj>> initRsiMaxMin(List<KCandleObj> candles, int period) {
        if ((candles == null) || (candles.size() == 0)) {
            return null;
        }
        int N = 20;
        if (period >= N) {
            N = period;
        }
        // Only the period is checked against the size. With fewer than 20 candles the loop does
        // not run, and two empty lists come back.
        if (period > candles.size()) {
            return null;
        }
        List<List<KCandleObj>> result = new ArrayList();
        List<KCandleObj> listMax = new ArrayList();
        List<KCandleObj> listMin = new ArrayList();
        double minValue = 0.0D;
        for (int i = N - 1; i < candles.size(); i++) {
            // i starts at N - 1 and N is at least period, so start is never negative.
            int start = i - period + 1;
            double maxValue = 0.0D;
            for (int p = start; p <= i; p++) {
                // The first candle of each window seeds both extremes, so minValue, though
                // declared outside the loop, carries nothing over from the previous window.
                if (p == start) {
                    maxValue = candles.get(p).getHigh();
                    minValue = candles.get(p).getLow();
                } else {
                    if (maxValue < candles.get(p).getHigh()) {
                        maxValue = candles.get(p).getHigh();
                    }
                    if (minValue > candles.get(p).getLow()) {
                        minValue = candles.get(p).getLow();
                    }
                }
            }
            listMax.add(new KCandleObj(maxValue));
            listMin.add(new KCandleObj(minValue));
        }
        result.add(listMax);
        result.add(listMin);
        return result;
    }

    /**
     * Highest high per window from index max(20, period) - 1, unpadded, over the same windows as
     * initRsiMaxMin. There is no null check, so a null list throws a NullPointerException.
     */
    private static List<KCandleObj> getRsvMaxValue(List<KCandleObj> candles, int period) {
        int Max = 20;
        if (period >= Max) {
            Max = period;
        }

        List listMax = new ArrayList();

        for (int i = Max - 1; i < candles.size(); i++) {
            double maxValue = 0.0D;
            for (int d = i - period + 1; d <= i; d++) {
                if (d == i - period + 1) {
                    maxValue = candles.get(d).getHigh();
                } else if (maxValue < candles.get(d).getHigh()) {
                    maxValue = candles.get(d).getHigh();
                }

            }
            listMax.add(new KCandleObj(maxValue));
        }
        return listMax;
    }

    /**
     * Lowest low per window, built the same way as getRsvMaxValue; a list shorter than max(20,
     * period) gives an empty list.
     */
    private static List<KCandleObj> getRsvMinValue(List<KCandleObj> candles, int period) {
        int N = 20;
        if (period >= N) {
            N = period;
        }

        List listMin = new ArrayList();

        for (int i = N - 1; i < candles.size(); i++) {
            double minValue = 0.0D;
            for (int p = i - period + 1; p <= i; p++) {
                if (p == i - period + 1) {
                    minValue = candles.get(p).getLow();
                } else if (minValue > candles.get(p).getLow()) {
                    minValue = candles.get(p).getLow();
                }

            }
            listMin.add(new KCandleObj(minValue));
        }
        return listMin;
    }

    /**
     * KDJ with K and D both starting at 50 and smoothed 2/3 old, 1/3 new. J = 3K - 2D.
     * colors must hold three entries.
     */
    public static List<KLineObj<KCandleObj>> getKDJLinesDatas(List<KCandleObj> candles, int[] colors, int period) {
        if ((candles == null) || (candles.size() == 0)) {
            return null;
        }
        if (period > candles.size()) {
            return null;
        }
        List K = new ArrayList();
        List D = new ArrayList();
        List J = new ArrayList();

        List<List<KCandleObj>> allMaxMin = initRsiMaxMin(candles, period);
        // initRsiMaxMin returns either null or two lists, so this check stops only the null case.
        // Two empty lists let the loop run zero times, and the lines end up as padding only.
        if ((allMaxMin == null) || (allMaxMin.size() == 0)) {
            return null;
        }
        List<KCandleObj> listMax = allMaxMin.get(0);
        List<KCandleObj> listMin = allMaxMin.get(1);

        double tempK = 50.0D;
        double tempD = 50.0D;
        int n = 0;
        // The first candle index is max(20, period) - 1, where the max/min lists start, so each
        // close is paired with the window that ends at it.
        for (int i = Math.max(20, period) - 1; ((i < candles.size()) && (n < listMax.size()) && (n < listMin
                .size())); i++) {
            double rsv = 0.0D;
            // A window whose high equals its low leaves rsv at 0 instead of dividing by zero.
            if (listMax.get(n).getNormValue() - listMin.get(n).getNormValue() != 0.0D) {
                rsv = (candles.get(i).getClose() - listMin.get(n).getNormValue()) * 100.0D / (
                        listMax.get(n).getNormValue() - listMin.get(n).getNormValue());
            }
            // Worked step from K = D = 50: a close of 12 in a window from 10 to 15 gives rsv 40,
            // then K = 33.33 + 13.33 = 46.67, D = 33.33 + 15.56 = 48.89 and J = 140 - 97.78 =
            // 42.22.
            tempK = tempK * 2.0D / 3.0D + rsv / 3.0D;
            tempD = tempD * 2.0D / 3.0D + tempK / 3.0D;
            double tempJ = 3.0D * tempK - 2.0D * tempD;
            n++;

            K.add(new KCandleObj(tempK));
            D.add(new KCandleObj(tempD));
            J.add(new KCandleObj(tempJ));
        }

        // With 30 candles and period 9, the loop starts at index 19 and yields 11 values, so 19
        // empty entries go in front of each of K, D and J.
        int offset = candles.size() - K.size();
        for (int i = 0; i < offset; i++) {
            K.add(0, new KCandleObj());
            D.add(0, new KCandleObj());
            J.add(0, new KCandleObj());
        }
        List<KLineObj<KCandleObj>> result = new ArrayList();
        KLineObj<KCandleObj> k = new KLineObj();
        k.setLineData(K);
        k.setTitle("K");
        // colors[0..2] are read without a length check, so a shorter array throws
        // ArrayIndexOutOfBoundsException after all values have been computed.
        k.setLineColor(colors[0]);
        k.setLineColorName("#6699ff");
        result.add(k);

        KLineObj<KCandleObj> d = new KLineObj();
        d.setLineData(D);
        d.setTitle("D");
        d.setLineColor(colors[1]);
        d.setLineColorName("#ffcc66");
        result.add(d);

        KLineObj<KCandleObj> j = new KLineObj();
        j.setLineData(J);
        j.setTitle("J");
        j.setLineColor(colors[2]);
        j.setLineColorName("#9999cc");
        result.add(j);

        return result;
    }

    /**
     * RSI built from countSMA smoothing with weight 1 / period. A period of 0 or less is not
     * rejected.
     */
    public static List<KCandleObj> countRSIdatas(List<KCandleObj> candles, int period) {
        List RSI = new ArrayList();
        if (candles == null) {
            return null;
        }
        if (period > candles.size()) {
            return null;
        }
        double lcp = 0.0D;
        double totalMove = 0.0D;
        // Values are emitted from i = period - 1, giving candles.size() - period + 1 entries,
        // which someSize pads to the candle count.
        for (int i = period - 1; i < candles.size(); i++) {
            double journey;
            // At index 0 there is no previous close, so the move is 0.
            if (i <= period - 1) {
                // When period - 1 is above 0, the first move is a real close difference; a move of
                // 0 is used only when the loop starts at index 0.
                if (i != 0) {
                    journey = candles.get(i).getClose() - candles.get(i - 1).getClose();
                } else {
                    journey = 0.0D;
                }

            } else {
                journey = candles.get(i).getClose() - candles.get(i - 1).getClose();
            }
            // lcp is the smoothed gain and totalMove the smoothed absolute move. Both start at 0
            // and update with weight 1 / period. With period 6, a first gain of 3 makes each 0.5,
            // so the RSI is 100.
            lcp = countSMA(Math.max(journey, 0.0D), period, 1.0D, lcp);
            totalMove = countSMA(Math.abs(journey), period, 1.0D, totalMove);

            // While totalMove is still 0, as after a zero first move, 0 / 0 yields NaN for that
            // entry.
            RSI.add(new KCandleObj(lcp / totalMove * 100.0D));
        }
        someSize(candles, RSI);
        return RSI;
    }

    /**
     * RSI from sums of gains and losses over the last period close differences. Output begins at
     * index period because the first difference belongs to candle 1.
     */
    public static List<KCandleObj> getNewRsi(List<KCandleObj> candles, int period) {
        if (SysUtil.isEmpty(candles)) {
            return null;
        }
        if (candles.size() < period) {
            return null;
        }
        List result = new ArrayList();

        MathHelper difHelper = MathHelper.setSize(period);
        for (int i = 1; i < candles.size(); i++) {
            KCandleObj candleObj = candles.get(i - 1);
            KCandleObj current = candles.get(i);
            double dif = current.getClose() - candleObj.getClose();
            difHelper.add(dif);
            // The first difference belongs to candle 1, so the helper first holds period
            // differences at i = period. That gives candles.size() - period values, and someSize
            // pads period entries.
            if (difHelper.getLength() == period) {
                double posDif = difHelper.getPositiveSum();
                double negDif = difHelper.getNegativeSum();
                // getNegativeSum is negated so the denominator is total gain plus total loss;
                // gains of 6 and losses of 2 give 6 / 8 × 100 = 75.
                double rsi = posDif / (negDif * -1.0D + posDif) * 100.0D;
                result.add(new KCandleObj(rsi));
            }
        }
        someSize(candles, result);
        return result;
    }

    /**
     * For each index from max(20, period) - 1, it sorts the window's closes (not their
     * differences) into upSum or lowSum by whether each is at or above the last tracked close. It
     * then returns upSum / (upSum + lowSum) × 100, padded to the candle count.
     */
    private static List<KCandleObj> initRSIdatas(List<KCandleObj> candles, int period) {
        List result = new ArrayList();

        int i = 20;
        if (period >= 20) {
            i = period;
        }
        for (int n = i - 1; n < candles.size(); n++) {
            double upSum = 0.0D;
            double lowSum = 0.0D;
            double lastValue = 0.0D;
            for (int d = n - period + 1; d <= n; d++) {
                if (d == n - period + 1) {
                    if (n - period >= 0) {
                        lastValue = candles.get(n - period).getClose();
                        if (candles.get(d).getClose() >= lastValue) {
                            upSum += candles.get(d).getClose();
                            continue;
                        }
                        lowSum += candles.get(d).getClose();
                    } else {
                        lastValue = candles.get(n - period + 1).getClose();
                    }
                } else if (d >= 0) {
                    if (candles.get(d).getClose() >= lastValue) {
                        upSum += candles.get(d).getClose();
                    } else {
                        lowSum += candles.get(d).getClose();
                    }
                    lastValue = candles.get(d).getClose();
                }
            }
            // Dividing both sums by period cancels out in the ratio, so the result depends only on
            // how the closes split between upSum and lowSum.
            double upEverage = upSum / period;
            double lowEverage = lowSum / period;
            double rsi = upEverage / (lowEverage + upEverage) * 100.0D;
            rsi = Math.abs(rsi);
            result.add(new KCandleObj(rsi));
        }
        int offset = candles.size() - result.size();
        // lastValue here is just a loop counter for the padding.
        for (int lastValue = 0; lastValue < offset; lastValue++) {
            result.add(0, new KCandleObj());
        }
        return result;
    }

    /**
     * Weighted smoothing in which weight out of n parts goes to the new value. Value 10, n 3,
     * weight 1 and previous 4 give (10 + 2 × 4) / 3 = 6. countRSIdatas calls it with weight 1,
     * which gives a 1 / n update.
     */
    public static double countSMA(double value, double n, double weight,
                                  double previous) {
        return (value * weight + (n - weight) * previous) / n;
    }

    /**
     * Builds three RSI lines from countRSIdatas. A period longer than the list leaves that line's
     * data null, but the line itself is still added.
     */
    public static List<KLineObj<KCandleObj>> getRsiLineDatas(List<KCandleObj> candles, int
            period1, int period2, int period3) {
        List result = new ArrayList();
        KLineObj rsi1 = new KLineObj();
        rsi1.setLineColor(Color.parseColor("#6699ff"));
        rsi1.setLineColorName("#6699ff");
        rsi1.setTitle("RSI1");
        rsi1.setLineData(countRSIdatas(candles, period1));
        result.add(rsi1);

        KLineObj rsi2 = new KLineObj();
        rsi2.setLineColor(Color.parseColor("#ffcc66"));
        rsi2.setLineColorName("#ffcc66");
        rsi2.setTitle("RSI2");
        rsi2.setLineData(countRSIdatas(candles, period2));
        result.add(rsi2);

        KLineObj rsi3 = new KLineObj();
        rsi3.setLineColor(Color.parseColor("#9999cc"));
        rsi3.setLineColorName("#9999cc");
        rsi3.setTitle("RSI3");
        rsi3.setLineData(countRSIdatas(candles, period3));
        result.add(rsi3);

        return result;
    }

    // Pads the front of the second list with empty candles until it is as long as the first one.
    private static void someSize(List<KCandleObj> candles, List<KCandleObj> values) {
        // Nothing is inserted when values is already as long as candles or longer. Each insert
        // goes at index 0, so existing values keep their order.
        int offset = candles.size() - values.size();
        for (int i = 0; i < offset; i++) {
            values.add(0, new KCandleObj());
        }
    }

    /**
     * Reads only the last candle: (close - open) / (high - low). Open 10, close 12, high 13 and
     * low 9 give 2 / 4 = 0.5. A candle whose high equals its low divides by zero and yields an
     * infinity or NaN.
     */
    public static double getRVI(List<KCandleObj> candles) {
        if ((candles == null) || (candles.size() == 0)) {
            return 0.0D;
        }

        return (candles.get(candles.size() - 1).getClose() -
                candles.get(candles.size() - 1).getOpen()
        ) / (candles.get(candles.size() - 1).getHigh() - candles.get(candles.size() - 1)
                .getLow());
    }

    /**
     * The last close minus the previous close, times the last candle's volume; a rise from 10 to
     * 10.5 on volume 2000 gives 1000.
     */
    public static double getForce(List<KCandleObj> candles) {
        if ((candles == null) || (candles.size() < 2)) {
            return 0.0D;
        }
        KCandleObj lastCandle = candles.get(candles.size() - 1);
        KCandleObj lastOneCandle = candles.get(candles.size() - 2);
        double priceRise = lastCandle.getClose() - lastOneCandle.getClose();

        return priceRise * lastCandle.getVol();
    }

    /**
     * Slow stochastic. It stores the last K and D in result and returns the last
     * raw RSV. If the list is too short to fill the D window, K and D are left unset.
     */
    public static double setStoch(List<KCandleObj> candles, IndexValueResult
            result, int period, int kPeriod, int dPeriod) {
        if ((SysUtil.isEmpty(candles)) || (candles.size() < period)) {
            return 0.0D;
        }
        MathHelper max = MathHelper.setSize(period);
        MathHelper min = MathHelper.setSize(period);
        MathHelper RSV = MathHelper.setSize(kPeriod);
        MathHelper K = MathHelper.setSize(dPeriod);
        double rsvValue = 0.0D;
        List<KCandleObj> K_List = new ArrayList();
        List<KCandleObj> D_List = new ArrayList();
        for (int i = 0; i < candles.size(); i++) {
            KCandleObj candleObj = candles.get(i);
            max.add(candleObj.getHigh());
            min.add(candleObj.getLow());
            // RSV is defined only once the high and low windows can hold period candles; high 15,
            // low 10 and close 12 give 40.
            if (i >= period - 1) {
                rsvValue = (candleObj.getClose() - min.getMin()) / (max.getMax() - min.getMin())
                        * 100.0D;
                RSV.add(rsvValue);
            }
            // K is the mean of the last kPeriod RSV values and is also fed into the D helper, so D
            // is the mean of the last dPeriod K values. K_List and D_List keep every value, but
            // only the last of each is used.
            if (RSV.getLength() == kPeriod) {
                double mean = RSV.getSum() / kPeriod;
                K_List.add(new KCandleObj(mean));
                K.add(RSV.getSum() / kPeriod);
            }
            if (K.getLength() == dPeriod) {
                D_List.add(new KCandleObj(K.getSum() / dPeriod));
            }
        }
        if (K_List.isEmpty() || D_List.isEmpty()) {
            return rsvValue;
        }
        result.setK(K_List.get(K_List.size() - 1).getNormValue());
        result.setD(D_List.get(D_List.size() - 1).getNormValue());
        return rsvValue;
    }

    /**
     * Slow stochastic averaged into one series, where each entry is (K + D) / 2. RSV is computed
     * for every candle but enters the K helper only from index period - 1. kValue and dValue stay
     * 0 until their helpers are full, so early entries average in zeros: a K of 60 with no D yet
     * gives 30. One value is added per candle, so someSize adds nothing.
     */
    private static List<KCandleObj> getStoch(List<KCandleObj> candles, int period,
                                             int kPeriod, int dPeriod) {
        List result = new ArrayList();
        MathHelper max = MathHelper.setSize(period);
        MathHelper min = MathHelper.setSize(period);
        MathHelper K = MathHelper.setSize(kPeriod);
        MathHelper D = MathHelper.setSize(dPeriod);
        double rsvValue = 0.0D;
        double kValue = 0.0D;
        double dValue = 0.0D;
        for (int i = 0; i < candles.size(); i++) {
            KCandleObj candleObj = candles.get(i);
            max.add(candleObj.getHigh());
            min.add(candleObj.getLow());

            rsvValue = (candleObj.getClose() - min.getMin()) / (max.getMax() - min.getMin()) * 100.0D;
            if (i >= period - 1) {
                K.add(rsvValue);
            }
            if (K.getLength() == kPeriod) {
                kValue = K.getSum() / kPeriod;
                D.add(K.getSum() / kPeriod);
            }
            if (D.getLength() == dPeriod) {
                dValue = D.getSum() / dPeriod;
            }
            double revalue = (kValue + dValue) / 2.0D;
            result.add(new KCandleObj(revalue));
        }

        someSize(candles, result);
        return result;
    }

    public static List<KLineObj<KCandleObj>> getKDData(List<KCandleObj> candles, int[]
            colors, int period, int kPeriod, int dPeriod) {
        List result = null;
        // Exactly two colors are required.
        if ((colors == null) || (colors.length != 2)) {
            return null;
        }
        // candles.size() is read without a null check, and periods of 0 pass these checks.
        if ((period < 0) || (period > candles.size())) {
            return null;
        }
        if ((kPeriod < 0) || (kPeriod > candles.size())) {
            return null;
        }
        if ((dPeriod < 0) || (dPeriod > candles.size())) {
            return null;
        }
        result = new ArrayList();
        KLineObj k = new KLineObj();
        k.setLineColor(colors[0]);
        k.setTitle("K");
        k.setLineColorName("#6699ff");

        KLineObj d = new KLineObj();
        d.setLineColor(colors[1]);
        d.setTitle("D");
        d.setLineColorName("#ffcc66");

        List K = new ArrayList();
        List D = new ArrayList();
        MathHelper highest = MathHelper.setSize(period);
        MathHelper lowest = MathHelper.setSize(period);

        MathHelper rsv = MathHelper.setSize(kPeriod);
        MathHelper rsv_K = MathHelper.setSize(dPeriod);

        for (int i = 0; i < candles.size(); i++) {
            KCandleObj candleObj = candles.get(i);
            highest.add(candleObj.getHigh());
            lowest.add(candleObj.getLow());
            // Each RSV is (close - lowest low) / (highest high - lowest low) × 100 over the last
            // period candles.
            if (i >= period - 1) {
                rsv.add((candleObj.getClose() - lowest.getMin()) / (highest.getMax() - lowest
                .getMin()) * 100.0D);
            }
            // Nothing is emitted until kPeriod RSV values exist, and D waits for a further dPeriod
            // - 1 K values. Once padded, K starts at index period + kPeriod - 2 and D at period +
            // kPeriod + dPeriod - 3.
            if (rsv.getLength() != kPeriod) {
                continue;
            }
            K.add(new KCandleObj(rsv.getSum() / kPeriod));

            rsv_K.add(rsv.getSum() / kPeriod);
            if (rsv_K.getLength() != dPeriod) {
                continue;
            }
            D.add(new KCandleObj(rsv_K.getSum() / dPeriod));
        }

        someSize(candles, K);
        someSize(candles, D);
        k.setLineData(K);
        d.setLineData(D);
        result.add(k);
        result.add(d);
        return result;
    }

    public static List<KLineObj<KCandleObj>> getARBRData(List<KCandleObj> candles, int[]
            colors, int period) {
        List result = null;
        if ((colors == null) || (colors.length != 2)) {
            return null;
        }
        // A null list throws at candles.size().
        if ((period < 0) || (period > candles.size())) {
            return null;
        }
        result = new ArrayList();
        KLineObj ar = new KLineObj();
        ar.setTitle("AR");
        ar.setLineColor(colors[0]);
        ar.setLineColorName("#6699ff");

        KLineObj br = new KLineObj();
        br.setTitle("BR");
        br.setLineColorName("#ffcc66");
        br.setLineColor(colors[1]);

        List AR = new ArrayList();
        List BR = new ArrayList();
        MathHelper reva = MathHelper.setSize(period);
        MathHelper buyJia = MathHelper.setSize(period);
        MathHelper gao_shoujia = MathHelper.setSize(period);
        MathHelper shoujia_di = MathHelper.setSize(period);
        for (int i = 0; i < candles.size(); i++) {
            KCandleObj candleObj = candles.get(i);
            // AR sums high minus open against open minus low over the same candles; sums of 6 and
            // 4 give 150.
            reva.add(candleObj.getHigh() - candleObj.getOpen());
            buyJia.add(candleObj.getOpen() - candleObj.getLow());
            // BR needs the previous close, so its helpers start filling at candle 1. AR is emitted
            // from index period - 1, while BR starts one candle later, at index period.
            if (i >= 1) {
                KCandleObj candle = candles.get(i - 1);
                gao_shoujia.add(candleObj.getHigh() - candle.getClose());
                shoujia_di.add(candle.getClose() - candleObj.getLow());
            }
            if (i >= period - 1) {
                AR.add(new KCandleObj(reva.getSum() / buyJia.getSum() * 100.0D));
            }
            if (i < period) {
                continue;
            }
            // BR example: sums of 9 for high minus previous close and 3 for previous close minus
            // low give 300.
            BR.add(new KCandleObj(gao_shoujia.getSum() / shoujia_di.getSum() * 100.0D));
        }
        someSize(candles, AR);
        someSize(candles, BR);
        ar.setLineData(AR);
        br.setLineData(BR);
        result.add(ar);
        result.add(br);
        return result;
    }

    /**
     * Only the ATR line is returned. MTR values are computed but never attached to a returned
     * line. colors needs two entries.
     */
    public static List<KLineObj<KCandleObj>> getATRData(List<KCandleObj> candles, int[]
            colors, int period) {
        // colors is read at [0] and [1] without checks, and candles.size() is read without a null
        // check.
        if ((period < 0) || (period > candles.size())) {
            return null;
        }
        List<KLineObj<KCandleObj>> result = new ArrayList();
        KLineObj<KCandleObj> atr = new KLineObj();
        atr.setLineColor(colors[0]);
        atr.setLineColorName("#ffcc66");
        atr.setTitle("ATR");
        List<KCandleObj> atrValues = new ArrayList();

        KLineObj mtr = new KLineObj();
        mtr.setLineColor(colors[1]);
        mtr.setLineColorName("#6699ff");
        mtr.setTitle("MTR");
        List<KCandleObj> mtrValues = new ArrayList();

        MathHelper trHelper = MathHelper.setSize(period);
        for (int i = 1; i < candles.size(); i++) {
            KCandleObj candle = candles.get(i);
            KCandleObj lastCandle = candles.get(i - 1);
            // The last two terms are absolute distances from the previous close, so gaps in
            // either direction count.
            double tr = Math.max(Math.max(candle.getHigh() - candle.getLow(),
                    Math.abs(candle.getHigh() - lastCandle.getClose())), Math.abs(lastCandle.getClose() - candle.getLow()));
            // Example: high 12, low 10 and previous close 9 give max(2, 3, 1) = 3.
            mtrValues.add(new KCandleObj(tr));
            trHelper.add(tr);
            // TR starts at candle 1, so once padded the first ATR value is at candle index period.
            if (trHelper.getLength() == period) {
                atrValues.add(new KCandleObj(trHelper.getSum() / period));
            }
        }
        someSize(candles, atrValues);
        someSize(candles, mtrValues);
        atr.setLineData(atrValues);
        result.add(atr);
        return result;
    }

    /**
     * Builds two smoothed lines over fixed windows of 5 and 10 volume-adjusted close changes;
     * colors must hold exactly two entries.
     */
    public static List<KLineObj<KCandleObj>> getQHLSRata(List<KCandleObj> candles, int[]
            colors) {
        if ((colors == null) || (colors.length != 2)) {
            return null;
        }
        List<KLineObj<KCandleObj>> result = new ArrayList();
        KLineObj<KCandleObj> qhl5 = new KLineObj();
        qhl5.setLineColor(colors[0]);
        qhl5.setLineColorName("#6699ff");
        qhl5.setTitle("QHL5");

        KLineObj<KCandleObj> qhl10 = new KLineObj();
        qhl10.setLineColor(colors[1]);
        qhl10.setLineColorName("#ffcc66");
        qhl10.setTitle("QHL10");

        List<KCandleObj> q5Values = new ArrayList();
        List<KCandleObj> q10Values = new ArrayList();
        MathHelper dif5 = MathHelper.setSize(5);
        MathHelper dif10 = MathHelper.setSize(10);
        double q5 = 0.0D;
        double q10 = 0.0D;
        for (int i = 1; i < candles.size(); i++) {
            KCandleObj candle = candles.get(i);
            KCandleObj lastCandle = candles.get(i - 1);
            // dif is the close change minus the volume change scaled by the previous candle's
            // range per unit of previous volume. A previous volume of 0 divides by zero.
            double dif = candle.getClose() - lastCandle.getClose()
                    - (candle.getVol() - lastCandle.getVol()) * (lastCandle.getHigh() - lastCandle.getLow())
                    / lastCandle.getVol();
            dif5.add(dif);
            dif10.add(dif);
            // i starts at 1, so at i = 5 the 5-wide helper holds its first five differences. q5
            // output runs from there, giving candles.size() - 5 values before padding.
            if (i >= 5) {
                double posSum = dif5.getPositiveSum();
                double ratio = posSum / (posSum + Math.abs(dif5.getNegativeSum()));
                if (i == 5) {
                    // (ratio × 1 + ratio × 4) / 5 equals ratio, so the first q5 is just the
                    // current up ratio, and later steps blend from it.
                    q5 = (ratio * 1.0D + ratio * 4.0D) / 5.0D;
                    // The all-positive and all-negative cases replace only the emitted value with
                    // 1 or 0. q5 itself keeps smoothing, so the output picks up from its own
                    // running value once the window turns mixed.
                    if (dif5.isAllMoreThanZero()) {
                        q5Values.add(new KCandleObj(1.0D));
                    } else if (dif5.isAllLessThanZero()) {
                        q5Values.add(new KCandleObj(0.0D));
                    } else {
                        q5Values.add(new KCandleObj(q5));
                    }
                } else if (i > 5) {
                    // New weight 1/5: a ratio of 0.6 with q5 at 0.5 gives (0.6 + 2.0) / 5 = 0.52.
                    q5 = (ratio * 1.0D + q5 * 4.0D) / 5.0D;
                    if (dif5.isAllMoreThanZero()) {
                        q5Values.add(new KCandleObj(1.0D));
                    } else if (dif5.isAllLessThanZero()) {
                        q5Values.add(new KCandleObj(0.0D));
                    } else {
                        q5Values.add(new KCandleObj(q5));
                    }
                }
                if (i == 10) {
                    double posSum10 = dif10.getPositiveSum();
                    // Multiplying by 10 and dividing by 10 leaves the ratio unchanged, so the
                    // first q10, at i = 10, is the raw up ratio of the first ten differences.
                    q10 = posSum10 / (Math.abs(dif10.getNegativeSum()) + posSum10) * 10.0D / 10.0D;
                    q10Values.add(new KCandleObj(q10));
                } else if (i > 10) {
                    double posSum10 = dif10.getPositiveSum();
                    // Later q10 steps keep 9/10 of the old value: a ratio of 0.8 with q10 at 0.5
                    // gives (0.8 + 4.5) / 10 = 0.53.
                    q10 = (posSum10 / (posSum10 + Math.abs(dif10.getNegativeSum())) * 1.0D + q10 * 9.0D)
                            / 10.0D;
                    q10Values.add(new KCandleObj(q10));
                }
            }
        }
        someSize(candles, q5Values);
        someSize(candles, q10Values);
        qhl5.setLineData(q5Values);
        qhl10.setLineData(q10Values);
        result.add(qhl5);
        result.add(qhl10);
        return result;
    }

    /**
     * Builds two lines over a fixed 21-candle high/low window. colors must hold exactly two
     * entries; colors[0] is drawn for ENE1 and colors[1] for ENE2.
     */
    public static List<KLineObj<KCandleObj>> getDKBYData(List<KCandleObj> candles, int[]
            colors) {
        if ((colors == null) || (colors.length != 2)) {
            return null;
        }
        List<KLineObj<KCandleObj>> result = new ArrayList();
        KLineObj<KCandleObj> ene2 = new KLineObj();
        ene2.setLineColor(colors[1]);
        ene2.setTitle("ENE2");
        ene2.setLineColorName("#99cccc");

        KLineObj<KCandleObj> ene1 = new KLineObj();
        ene1.setLineColor(colors[0]);
        ene1.setTitle("ENE1");
        ene1.setLineColorName("#9999cc");

        List<KCandleObj> ene2Values = new ArrayList();
        List<KCandleObj> ene1Values = new ArrayList();
        MathHelper HIGH = MathHelper.setSize(21);
        MathHelper LOW = MathHelper.setSize(21);
        double sell = 0.0D;
        double fast = 0.0D;
        double buy = 0.0D;
        for (int i = 0; i < candles.size(); i++) {
            KCandleObj candle = candles.get(i);
            HIGH.add(candle.getHigh());
            LOW.add(candle.getLow());
            // sellRsv measures how far the close sits below the window high, less 10, and buyRsv
            // how far it sits above the window low, both as percentages of the window range.
            double sellRsv = (HIGH.getMax() - candle.getClose()) / (HIGH.getMax() - LOW.getMin()) * 100.0D - 10.0D;
            double buyRsv = (candle.getClose() - LOW.getMin()) / (HIGH.getMax() - LOW.getMin()) * 100.0D;
            // On the first candle each average is seeded with its own input, because (x × 8 + x ×
            // 13) / 21 and (x × 8 + x × 5) / 13 both equal x.
            if (i == 0) {
                sell = (sellRsv * 8.0D + sellRsv * 13.0D) / 21.0D;
                fast = (buyRsv * 8.0D + buyRsv * 5.0D) / 13.0D;
                buy = (8.0D * fast + 5.0D * fast) / 13.0D;
            } else {
                // fast takes 8/13 of the new value, buy smooths fast again the same way, and sell
                // takes 8/21 of the new value. A buyRsv of 80 with fast at 50 gives (640 + 250) /
                // 13 ≈ 68.46.
                fast = (buyRsv * 8.0D + fast * 5.0D) / 13.0D;
                buy = (8.0D * fast + buy * 5.0D) / 13.0D;
                sell = (sellRsv * 8.0D + sell * 13.0D) / 21.0D;
            }
            // Values are kept from i = 20, when 21 candles have entered the window, so 20 empty
            // entries are padded in front.
            if (i > 19) {
                ene1Values.add(new KCandleObj(buy));
                ene2Values.add(new KCandleObj(sell));
            }
        }
        someSize(candles, ene2Values);
        someSize(candles, ene1Values);
        ene2.setLineData(ene2Values);
        ene1.setLineData(ene1Values);
        // ENE1 comes first in the result even though ENE2 was created first.
        result.add(ene1);
        result.add(ene2);
        return result;
    }

    /**
     * Repeats countWillimasData's checks and adds a test for negative periods; a period of 0 is
     * not refused.
     */
    public static List<KLineObj<KCandleObj>> getWillimasData(
            List<KCandleObj> candles, int color, int period) {
        if (SysUtil.isEmpty(candles)) {
            return null;
        }

        if ((period < 0) || (period > candles.size())) {
            return null;
        }

        List result = new ArrayList();
        result.add(countWillimasData(candles, color, period));
        return result;
    }

    /**
     * Williams %R over period candles. Returns null for an empty list or fewer candles than
     * period.
     */
    public static KLineObj<KCandleObj> countWillimasData(List<KCandleObj> candles, int color,
                                                         int period) {
        if (SysUtil.isEmpty(candles)) {
            return null;
        }

        if (candles.size() < period) {
            return null;
        }
        KLineObj<KCandleObj> klineObj = new KLineObj();
        klineObj.setLineColor(color);
        klineObj.setLineColorName("#6699ff");
        klineObj.setTitle("WR");

        List RSV = new ArrayList();

        MathHelper HIGH = MathHelper.setSize(period);

        MathHelper LOW = MathHelper.setSize(period);
        for (int i = 0; i < candles.size(); i++) {
            KCandleObj candle = candles.get(i);
            HIGH.add(candle.getHigh());
            LOW.add(candle.getLow());

            if (i < period - 1) {
                continue;
            }
            // The value is -(highest high - close) × 100 / range, so it lies between 0 and -100;
            // high 15, low 10 and close 12 give -60.
            RSV.add(new KCandleObj(0.0D - (HIGH.getMax() - candle.getClose()) * 100.0D / (HIGH
                    .getMax() - LOW.getMin())));
        }

        // Emitting from i = period - 1 leaves period - 1 entries to pad.
        someSize(candles, RSV);
        klineObj.setLineData(RSV);
        return klineObj;
    }

    /**
     * Two lines: LWR1 smooths an inverted %R with weight 1 / kPeriod, and LWR2 smooths LWR1 with
     * weight 1 / dPeriod, both starting from 1. colors must hold exactly two entries, and kPeriod
     * and dPeriod must be at least 1, so the divisions below never divide by zero.
     */
    public static List<KLineObj<KCandleObj>> getLWRData(List<KCandleObj> candles, int[]
            colors, int period, int kPeriod, int dPeriod) {
        List result = null;
        if ((colors == null) || (colors.length != 2)) {
            return null;
        }
        if ((period < 0) || (period > candles.size())) {
            return null;
        }
        if ((kPeriod < 1) || (kPeriod > candles.size())) {
            return null;
        }
        if ((dPeriod < 1) || (dPeriod > candles.size())) {
            return null;
        }
        result = new ArrayList();
        KLineObj first = new KLineObj();
        first.setLineColor(colors[0]);
        first.setTitle("LWR1");
        first.setLineColorName("#6699ff");

        KLineObj second = new KLineObj();
        second.setLineColor(colors[1]);
        second.setTitle("LWR2");
        second.setLineColorName("#ffcc66");

        List fValues = new ArrayList();
        List sValues = new ArrayList();
        MathHelper HIGH = MathHelper.setSize(period);
        MathHelper LOW = MathHelper.setSize(period);
        double tempK = 1.0D;
        double tempD = 1.0D;
        for (int i = 0; i < candles.size(); i++) {
            KCandleObj candleObj = candles.get(i);
            HIGH.add(candleObj.getHigh());
            LOW.add(candleObj.getLow());
            if (i < period - 1) {
                continue;
            }
            // The numerator takes the maximum of the high window, matching the range of a plain
            // %R.
            double rsv = (HIGH.getMax() - candleObj.getClose()) * 100.0D / (HIGH.getMax() - LOW.getMin());
            // Both branches apply the same update. First-step example with kPeriod 3, dPeriod 3
            // and rsv 40: K = (1 × 2 + 40) / 3 = 14 and D = (1 × 2 + 14) / 3 ≈ 5.33.
            if (i == period - 1) {
                tempK = (tempK * (kPeriod - 1) + rsv * 1.0D) / kPeriod;
                tempD = (tempD * (dPeriod - 1) + 1.0D * tempK) / dPeriod;
            } else {
                tempK = ((kPeriod - 1) * tempK + rsv * 1.0D) / kPeriod;
                tempD = ((dPeriod - 1) * tempD + 1.0D * tempK) / dPeriod;
            }
            fValues.add(new KCandleObj(tempK));
            sValues.add(new KCandleObj(tempD));
        }
        someSize(candles, fValues);
        someSize(candles, sValues);
        first.setLineData(fValues);
        second.setLineData(sValues);
        result.add(first);
        result.add(second);
        return result;
    }

    /**
     * Builds three BIAS lines through CountBIASata. colors must hold exactly three entries, and
     * each period must lie between 0 and the list size; a null list throws at candles.size().
     */
    public static List<KLineObj<KCandleObj>> getBIASData(
            List<KCandleObj> candles, int[] colors, int period1, int period2, int period3
    ) {
        List result = null;
        if ((colors == null) || (colors.length != 3)) {
            return null;
        }
        if ((period1 < 0) || (period1 > candles.size())) {
            return null;
        }
        if ((period2 < 0) || (period2 > candles.size())) {
            return null;
        }
        if ((period3 < 0) || (period3 > candles.size())) {
            return null;
        }

        result = new ArrayList();
        KLineObj bias1 = CountBIASata(candles, colors[0], period1, "BIAS1", "#6699ff");
        KLineObj bias2 = CountBIASata(candles, colors[1], period2, "BIAS2", "#ffcc66");
        KLineObj bias3 = CountBIASata(candles, colors[2], period3, "BIAS3", "#9999cc");
        result.add(bias1);
        result.add(bias2);
        result.add(bias3);
        return result;
    }

    /**
     * BIAS is the close's percent deviation from its period-window mean. Close 11 over a mean
     * of 10 gives 10. A period of 0 never emits values.
     */
    public static KLineObj<KCandleObj> CountBIASata(List<KCandleObj> candles, int color, int period,
                                                    String title, String colorName) {
        KLineObj<KCandleObj> klineObj = new KLineObj();
        klineObj.setTitle(title);
        klineObj.setLineColor(color);
        klineObj.setLineColorName(colorName);

        List after = new ArrayList();
        double sum = 0.0D;

        // sum is a running total. Through index period - 1 it holds the first period closes; from
        // then on, the close that leaves the window is subtracted before each value is computed.
        for (int i = 0; i < candles.size(); i++) {
            KCandleObj candle = candles.get(i);
            sum += candle.getClose();
            if (i == period - 1) {
                double param = (candle.getClose() - sum / period) / (sum / period) * 100.0D;
                after.add(new KCandleObj(param));
            } else if (i > period - 1) {
                // Example with period 3 and closes 9, 10, 11, 12: at i = 3 the sum goes from 30 to
                // 42 and back to 33, the mean is 11, and BIAS is (12 - 11) / 11 × 100 ≈ 9.09.
                sum -= candles.get(i - period).getClose();
                double param = (candle.getClose() - sum / period) / (sum / period) * 100.0D;
                after.add(new KCandleObj(param));
            }
        }
        someSize(candles, after);
        klineObj.setLineData(after);
        return klineObj;
    }

    /**
     * Returns one number: the latest MACD stick minus the mean of the last nine sticks, or 0 when
     * the list is too short or no sticks come back.
     */
    public static double getOsMA(List<KCandleObj> candles, int shortPeriod, int longPeriod, int signalPeriod) {
        if ((SysUtil.isEmpty(candles)) || (candles.size() < longPeriod)) {
            return 0.0D;
        }
        List<KCandleObj> macdSticks = getMacdStickDatas(candles, shortPeriod, longPeriod, signalPeriod);
        if (SysUtil.isEmpty(macdSticks)) {
            return 0.0D;
        }
        // The signal window is fixed at 9 whatever signalPeriod is.
        MathHelper signal = MathHelper.setSize(9);
        double osma = 0.0D;
        for (int i = 0; i < macdSticks.size(); i++) {
            KCandleObj stick = macdSticks.get(i);
            // getMacdStickDatas keeps positive sticks in the high and all others in the low, so
            // this picks whichever field was set.
            double value = stick.getHigh() > 0.0D ? stick.getHigh() : stick.getLow();
            signal.add(value);
            // Each step from index 8 overwrites osma, so only the last value survives. A last
            // stick of 0.4 against a nine-stick mean of 0.3 returns 0.1.
            if (i >= 8) {
                osma = value - signal.getSum() / 9.0D;
            }
        }
        return osma;
    }

    public static double getDem(List<KCandleObj> candles,
                                int period) {
        if ((SysUtil.isEmpty(candles)) || (candles.size() < period)) {
            return 0.0D;
        }
        // This check returns 0 for a single candle, which would leave the loop without a step.
        if ((candles == null) || (candles.size() < 2)) {
            return 0.0D;
        }
        MathHelper zHIGH = MathHelper.setSize(period);
        MathHelper fLOW = MathHelper.setSize(period);
        double dem = 0.0D;
        for (int i = 1; i < candles.size(); i++) {
            KCandleObj curCandle = candles.get(i);
            KCandleObj lastCandle = candles.get(i - 1);
            double zHigh = 0.0D;
            // Only upward moves of the high and downward moves of the low count; a move the other
            // way contributes 0.
            if (curCandle.getHigh() > lastCandle.getHigh()) {
                zHigh = curCandle.getHigh() - lastCandle.getHigh();
            }
            double fLow = 0.0D;
            if (curCandle.getLow() < lastCandle.getLow()) {
                fLow = lastCandle.getLow() - curCandle.getLow();
            }

            zHIGH.add(zHigh);
            fLOW.add(fLow);
            if (i < period - 1) {
                continue;
            }
            // The divisions by period cancel, so dem is up moves / (up moves + down moves) over
            // the window; totals of 3 and 1 give 0.75. Only the last window's value is returned.
            dem = zHIGH.getSum() / period / (zHIGH.getSum() / period + fLOW.getSum() /
                    period);
        }

        return dem;
    }

    /**
     * Sets the directional indices on result and returns the ADX, the smoothed
     * directional index DX. A list of one candle leaves NTR at 0 and returns 0.
     */
    public static double setADX(List<KCandleObj> candles, IndexValueResult result, int period) {
        if (SysUtil.isEmpty(candles)) {
            return 0.0D;
        }
        double ND = 0.0, fDI = 0.0, xADX = 0.0;
        double NTR = 0.0D;
        double NPDM = 0.0D;
        double NMDM = 0.0D;
        double sumPDM = 0.0D;
        double sumMDM = 0.0D;
        // Each step compares candle i + 1 with candle i, so a list of n candles gives n - 1
        // updates.
        for (int i = 0; i < candles.size() - 1; i++) {
            KCandleObj candle = candles.get(i + 1);
            KCandleObj candle2 = candles.get(i);
            double NDMR = candle.getHigh() - candle2.getHigh();
            double NDPR = candle2.getLow() - candle.getLow();
            // When both moves are negative or they are equal, no direction is credited. Otherwise
            // the larger of the two moves is kept and the other is set to 0.
            if ((NDMR < 0.0D && NDPR < 0.0D) || (NDMR == NDPR)) {
                NPDM = 0.0D;
                NMDM = 0.0D;
            } else if (NDMR > NDPR) {
                NMDM = 0.0D;
                NPDM = NDMR;
            } else if (NDMR < NDPR) {
                NPDM = 0.0D;
                NMDM = NDPR;
            }

            // keep and weight are (period - 1) / period and 1 / period, for example 13/14 and 1/14
            // for period 14. Each running value keeps 13 parts of its old value and takes 1 part
            // of the new one.
            double keep = (period - 1.0D) / period;
            double weight = 1.0D / period;
            sumPDM = sumPDM * keep + NPDM * weight;
            sumMDM = sumMDM * keep + weight * NMDM;

            // True range is the largest of the candle's own range and its distances from the
            // previous close. It is scaled by 1 / period before the add, so NTR follows the same
            // smoothing as the directional sums.
            double h_pre_price = Math.abs(candle.getHigh() - candle.getLow());
            double pre_h_pre_price = Math.abs(candle.getHigh() - candle2
                    .getClose());
            double pre_l_pre_price = Math.abs(candle2.getClose() - candle.getLow());
            double xda = Math.max(h_pre_price, pre_h_pre_price);
            xda = Math.max(xda, pre_l_pre_price);
            xda = xda * (1.0D / period);
            NTR = NTR * keep + xda;

            // ND and fDI are the smoothed up and down moves as percentages of the smoothed true
            // range. The ratio holds because all three sums use the same keep and weight.
            ND = sumPDM / NTR * 100.0D;

            fDI = 100.0D * (sumMDM / NTR);

            // dx is guarded only against ND + fDI being 0; with ND 30 and fDI 10 it is 20 / 40 ×
            // 100 = 50.
            double dx = ND + fDI == 0.0D ? 0.0D : Math.abs(ND - fDI) / (ND + fDI) * 100.0D;
            xADX = xADX * keep + dx * weight;
        }
        // Only the values from the last step are stored.
        result.setzDI(ND);
        result.setfDI(fDI);

        return xADX;
    }

    /**
     * Blends four per-candle readings: 0.5 × RSI over 14, 0.1 × the (K + D) / 2 stochastic with 9,
     * 3, 3, 0.1 × Williams %R over 14, and 0.3 × the distance of the close from its 14-candle
     * mean, plus 30. Any exception returns an empty list. That includes countWillimasData
     * returning null for fewer than 14 candles, because getLineData() is then called on null.
     */
    public static List<KCandleObj> getXingShenBBi(List<KCandleObj> candles) {
        List result = new ArrayList();
        try {
            List<KCandleObj> newR = getNewRsi(candles, 14);
            List<KCandleObj> stoch = getStoch(candles, 9, 3, 3);
            List<KCandleObj> willimasData = countWillimasData(candles, Color.parseColor("red"), 14).getLineData();
            List<KCandleObj> maData = initSma(candles, 14);
            if (SysUtil.isEmpty(candles)) {
                return result;
            }
            for (int i = 0; i < candles.size(); i++) {
                // If any source list is empty, every candle is skipped and the result is empty;
                // otherwise one value is added per candle.
                if ((!SysUtil.isNotEmpty(newR)
                ) || (!SysUtil.isNotEmpty(stoch)
                ) || (!SysUtil.isNotEmpty(willimasData)
                ) || (!SysUtil.isNotEmpty(maData))) {
                    continue;
                }
                KCandleObj candle = candles.get(i);
                double neirsi = 0.5D * newR.get(i).getNormValue();
                double stochParam = 0.1D * stoch.get(i).getNormValue();
                double maParam = 0.1D * willimasData.get(i).getNormValue();
                double maDiff = candle.getClose() - maData.get(i).getNormValue();
                double maDir = 0.3D * maDiff;
                // Example: RSI 60, stochastic 50, %R -40 and a close 2 above its mean give 30 + 5
                // - 4 + 0.6 + 30 = 61.6.
                double xingshenbbi = neirsi + stochParam + maParam + maDir + 30;
                result.add(new KCandleObj(xingshenbbi));
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Builds chart-ready label and value lists for the blended series from getXingShenBBi; returns
     * null for an empty candle list.
     */
    public static List<List> getLineData(List<KCandleObj> datas) {
        if (SysUtil.isEmpty(datas)) {
            return null;
        }
        List result = new ArrayList();
        List time = new ArrayList();
        List xingshenbbi = new ArrayList();
        List<KCandleObj> xingbibi = getXingShenBBi(datas);
        // Starting at 13 drops the first 13 candles. xingbibi is read at the same index, so when
        // getXingShenBBi comes back shorter than the candle list, as it does after a caught
        // exception, this loop throws IndexOutOfBoundsException.
        for (int i = 13; i < datas.size(); i++) {
            KCandleObj candle = datas.get(i);
            // Time labels use "MM-dd HH:mm" and values are narrowed to float, which gives two
            // parallel lists of the same length.
            time.add(getTime(candle.getTimemillis(), "MM-dd HH:mm"));
            xingshenbbi.add(Float.valueOf((float) xingbibi.get(i).getNormValue()));
        }

        // The result is [labels, values], in that order.
        result.add(time);
        result.add(xingshenbbi);
        return result;
    }

    /**
     * A new SimpleDateFormat per call uses the default locale and time zone, and no formatter
     * instance is shared between threads. This matters because SimpleDateFormat is not
     * thread-safe.
     */
    private static String getTime(long timemillis, String format) {
        Date date = new Date(timemillis);
        SimpleDateFormat timeformat = new SimpleDateFormat(format);
        return timeformat.format(date);
    }

}
