/*
 * Turns a candle list into a bull-or-bear verdict drawn from a set of technical indexes.
 * getMoreOrNullconclusion reads the index names from a string-array resource, getIndexValue
 * computes each index's latest value through KParseUtils, getConclusion classifies that value, and
 * getFinalConclus votes across all the verdicts. getConclusion reads the same IndexValueResult
 * that getIndexValue filled, because the MA and Stoch cases need extra fields stored on it.
 * getJuFBBIconclusion applies the BBI thresholds on their own.
 */
package com.pelnevik.pelnevik.model.kchart.util;

import android.graphics.Color;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.core.JFApp;
import com.pelnevik.pelnevik.model.kchart.entity.KCandleObj;
import com.pelnevik.pelnevik.model.kchart.entity.KLineObj;
import com.pelnevik.pelnevik.utils.SysUtil;

import java.util.ArrayList;
import java.util.List;

public class IndexCalculationUtil {

    /**
     * This must equal the resource string exactly, and because it is a constant it can also serve
     * as a switch case label.
     */
    private static final String JUFENGNINDEX = "钜丰多空指数BBI";

    /**
     * Classifies the latest BBI value: above 74.8 is BEBEARISH, below 35.2 is SEEMORE, and
     * anything between, including both edges, is NEUTRAL. For example, 80 gives BEBEARISH and 50
     * gives NEUTRAL. Returns null when the input or the BBI list fails SysUtil.isNotEmpty.
     */
    public static Conclusion getJuFBBIconclusion(List<KCandleObj> kCandleObjList){

        if (!SysUtil.isNotEmpty(kCandleObjList)){
            return null;
        }
        List<KCandleObj> lstBBI = KParseUtils.getXingShenBBi(kCandleObjList);
        if (!SysUtil.isNotEmpty(lstBBI)){
            return null;
        }
        // Only the newest point decides the verdict.
        KCandleObj obj = lstBBI.get(lstBBI.size()-1);
        if (obj.getNormValue()>74.8){
            return Conclusion.BEBEARISH;
        }else if (obj.getNormValue()<35.2){
            return Conclusion.SEEMORE;
        }else {
            return Conclusion.NEUTRAL;
        }
    }

    /**
     * All values are computed before any conclusion is made, and each conclusion reads the same
     * result object its value step filled. A name with no case, or too little data, ends as
     * UNKNOWN and casts no vote.
     */
    public static Conclusion getMoreOrNullconclusion(List<KCandleObj> kCandleObjList){

       //得到所有的指标名字
       String[] stringArray =  JFApp.getInstance().getResources().getStringArray(R.array.index_names);
        List<IndexValueResult> indexValueResultlist = new ArrayList<>();
        //计算每个指标的值
        for (int i =0; i<stringArray.length;i++){
            IndexValueResult indexValueResult = new IndexValueResult();
            indexValueResult.setIndexName(stringArray[i]);
            // Besides returning the value, getIndexValue may write yesMA, or K and D, into this
            // result for getConclusion to read later.
            indexValueResult.setValue(getIndexValue(indexValueResult,kCandleObjList));
            indexValueResultlist.add(indexValueResult);
        }
        for (int i = 0; i < indexValueResultlist.size(); i++) {
            IndexValueResult valueResult = indexValueResultlist.get(i);
            valueResult.setConclusion(getConclusion(valueResult));
        }


        return getFinalConclus(indexValueResultlist);
    }

    /**
     * Returns NaN for unknown names or too little data, and getConclusion reports NaN as unknown.
     * The names must match the resource strings exactly.
     */
    public static double getIndexValue(IndexValueResult result, List<KCandleObj> kCandleObjList){
            String indexName = result.getIndexName();
            switch (indexName){
                case "MA5":
                case "MA10":
                case "MA20":
                case "MA50":
                case "MA100":
                case "MA200":
                    // getNumber turns the name into its period, so MA20 gives 20.
                    List<KCandleObj> lstKMa = KParseUtils.initSma(kCandleObjList,getNumber(indexName));
                    if (SysUtil.isNotEmpty(lstKMa)){
                        if (lstKMa.size()>=2 && result!=null){
                            // The previous bar's average is stored as yesMA, and getConclusion
                            // compares the latest average against it. When there is only one
                            // average, yesMA is left unchanged.
                            result.setYesMA(lstKMa.get(lstKMa.size()-2).getNormValue());
                        }
                        return lstKMa.get(lstKMa.size()-1).getNormValue();
                    }
                    break;

                case "RSI (14)":
                    // The period, 14 or 21, comes from getNumber, and the newest point supplies
                    // the value.
                    List<KCandleObj> lstRSI14 = KParseUtils.getNewRsi(kCandleObjList,getNumber(indexName));
                    if (SysUtil.isNotEmpty(lstRSI14)){
                        return lstRSI14.get(lstRSI14.size()-1).getNormValue();
                    }
                    break;
                case "RSI (21)":
                    List<KCandleObj> lstRSI21 = KParseUtils.getNewRsi(kCandleObjList,getNumber(indexName));
                    if (SysUtil.isNotEmpty(lstRSI21)){
                        return lstRSI21.get(lstRSI21.size()-1).getNormValue();
                    }
                    break;
                case "%R (14)":
                    // The period of 14 is passed directly. A null line object leaves the list
                    // empty, so this case falls through to NaN.
                    KLineObj<KCandleObj> pxb =  KParseUtils.countWillimasData(kCandleObjList,Color.RED,14);
                    List<KCandleObj> bull = new ArrayList<>();
                    if (pxb!=null){
                        bull = pxb.getLineData();
                    }
                    if (SysUtil.isNotEmpty(bull)){
                        return bull.get(bull.size()-1).getNormValue();
                    }
                    break;
                case "CCI (14)":
                    KLineObj<KCandleObj> pxb_cci = KParseUtils.countCCIData(kCandleObjList, Color.BLUE,14);
                    List<KCandleObj> obty = new ArrayList<>();
                    if (pxb_cci!=null){
                        obty= pxb_cci.getLineData();
                    }
                    if (SysUtil.isNotEmpty(obty)){
                        return obty.get(obty.size()-1).getNormValue();
                    }
                    break;
                case "MACD (12,26,9)":
                    List<KCandleObj> lstMacd = KParseUtils.getMacdStickDatas(kCandleObjList,12,26,9);
                    if(SysUtil.isNotEmpty(lstMacd)){
                        // Takes the last stick's high when it is positive and its low otherwise,
                        // so the sign carries the verdict that getConclusion reads.
                        return  lstMacd.get(lstMacd.size()-1).getHigh()>0?lstMacd.get(lstMacd.size()-1).getHigh():lstMacd.get(lstMacd.size()-1).getLow();
                    }
                    break;
                case "MACD (24,52,18)":
                    List<KCandleObj> lstMacd2 = KParseUtils.getMacdStickDatas(kCandleObjList,24,52,18);
                    if(SysUtil.isNotEmpty(lstMacd2)){
                        return  lstMacd2.get(lstMacd2.size()-1).getHigh()>0?lstMacd2.get(lstMacd2.size()-1).getHigh():lstMacd2.get(lstMacd2.size()-1).getLow();
                    }
                    break;
                case JUFENGNINDEX:
                    // Uses the same BBI series as getJuFBBIconclusion.
                    List<KCandleObj> lstBBI = KParseUtils.getXingShenBBi(kCandleObjList);
                    if (SysUtil.isNotEmpty(lstBBI)){
                        return lstBBI.get(lstBBI.size()-1).getNormValue();
                    }
                    break;
                case "Stoch (5,3,3)":
                    if (result!=null){
                       // The result is handed to setStoch along with the periods, and
                       // getConclusion later reads K and D from this same object.
                       return KParseUtils.setStoch(kCandleObjList,result,5,3,3);
                    }
                    break;
                case "Stoch (9,3,3)":
                    if (result!=null){
                        return KParseUtils.setStoch(kCandleObjList,result,9,3,3);
                    }
                    break;
                case "DeM (14)":
                    // Returns whatever KParseUtils computes, with no emptiness check here.
                    return KParseUtils.getDem(kCandleObjList,14);
                case "OsMA (12,26,9)":
                    return KParseUtils.getOsMA(kCandleObjList,12,26,9);

                    default: return Double.NaN;

            }
        // Reached when a case breaks because its list was empty.
        return Double.NaN;
    }
    
    /**
     * Returns UNKNOWN for a NaN value or an unmatched name, and otherwise the band the value falls
     * into for that index.
     */
    public static Conclusion getConclusion(IndexValueResult result){
        double value = result.getValue();
        if (Double.isNaN(value)){
            return Conclusion.UNKNOWN;
        }
        String indexName = result.getIndexName();
        switch (indexName){
            case "RSI (14)":
                // For example, RSI 30 gives BEBEARISH, 50 gives NEUTRAL and 70 gives SEEMORE.
                if (value>=0 && value<45){
                    return Conclusion.BEBEARISH;
                }else if (value>=45 && value<55) {
                    return Conclusion.NEUTRAL;
                }else if(value>=55 && value<=100){
                    return Conclusion.SEEMORE;
                }
            case "RSI (21)":
                if (value>=0 && value<45){
                    return Conclusion.BEBEARISH;
                }else if (value>=45 && value<55) {
                    return Conclusion.NEUTRAL;
                }else if(value>=55 && value<=100){
                    return Conclusion.SEEMORE;
                }
            case "Stoch (9,3,3)":
                if (result!=null){
                    // Compares K with D rather than the returned value: K above D is SEEMORE and K
                    // below D is BEBEARISH.
                    if (result.getK()<result.getD()){
                        return Conclusion.BEBEARISH;
                    }else if (result.getK() == result.getD()){
                        return Conclusion.NEUTRAL;
                    }else if (result.getK() > result.getD()){
                        return Conclusion.SEEMORE;
                    }
                }
            case "Stoch (5,3,3)":
               if (result!=null){
                   if (result.getK()<result.getD()){
                       return Conclusion.BEBEARISH;
                   }else if (result.getK() == result.getD()){
                       return Conclusion.NEUTRAL;
                   }else if (result.getK() > result.getD()){
                       return Conclusion.SEEMORE;
                   }
               }
            case  "OsMA (12,26,9)":
                // The band from -0.3 to 0.3, both ends included, is NEUTRAL, so 0.5 gives SEEMORE.
                if (value<-0.3){
                    return Conclusion.BEBEARISH;
                }else if (value >=-0.3 && value<=0.3){
                    return Conclusion.NEUTRAL;
                }else if(value >0.3){
                    return Conclusion.SEEMORE;
                }
            case "MACD (12,26,9)":
               // Only the sign matters, and exactly zero is NEUTRAL.
               if (value<0){
                   return Conclusion.BEBEARISH;
               }else if (value == 0) {
                   return Conclusion.NEUTRAL;
               }else if(value > 0){
                   return Conclusion.SEEMORE;
               }

           case "MACD (24,52,18)":
                if (value<0){
                    return Conclusion.BEBEARISH;
                }else if (value == 0) {
                    return Conclusion.NEUTRAL;
                }else if(value > 0){
                    return Conclusion.SEEMORE;
                }
            case "CCI (14)":
                // For example, CCI 150 gives SEEMORE, 0 gives NEUTRAL and -150 gives BEBEARISH.
                if (value>100){
                    return Conclusion.SEEMORE;
                }else if (value<=100 && value>=-100){
                    return Conclusion.NEUTRAL;
                }else if (value<-100){
                    return Conclusion.BEBEARISH;
                }
            case "DeM (14)":
               
                // The reading is inverted: a high DeM such as 0.8 is BEBEARISH, and a low one such
                // as 0.2 is SEEMORE.
                if (value>0.7){
                    return Conclusion.BEBEARISH;
                }else if (value<=0.7 && value>=0.3){
                    return Conclusion.NEUTRAL;
                }else if (value<0.3){
                    return Conclusion.SEEMORE;
                }
            case "MA5":
            case "MA10":
            case "MA20":
            case "MA50":
            case "MA100":
            case "MA200":
                // An average that is rising, meaning the latest value is above the previous bar's
                // yesMA, is SEEMORE, and a falling one is BEBEARISH.
                if (value<result.getYesMA()){
                    return Conclusion.BEBEARISH;
                }else if (value == result.getYesMA()){
                    return Conclusion.NEUTRAL;
                }else if (value>result.getYesMA()){
                    return Conclusion.SEEMORE;
                }
            case JUFENGNINDEX:
                // Uses the same thresholds as getJuFBBIconclusion.
                if (value>74.8){
                    return Conclusion.BEBEARISH;
                }else if (value<35.2){
                    return Conclusion.SEEMORE;
                }else {
                    return Conclusion.NEUTRAL;
                }
            case "%R (14)":
                // For example, -60 gives BEBEARISH and -50 gives NEUTRAL, and the final else makes
                // anything above -45 SEEMORE.
                if (value<-55){
                    return Conclusion.BEBEARISH;
                }else if(value>=-55 && value<=-45){
                    return Conclusion.NEUTRAL;
                }else {
                    return Conclusion.SEEMORE;
                }

        }
        // Names with no matching case end up here.
        return Conclusion.UNKNOWN;
    }

    /**
     * 生成最终的结论
     */
    public static Conclusion getFinalConclus(List<IndexValueResult> indexValueResultList){
        // The counts are doubles so that the ratio below is not integer division. Only SEEMORE and
        // BEBEARISH verdicts count as votes, and NEUTRAL and UNKNOWN are ignored.
        double more = 0;
        double bearish = 0;
        for (IndexValueResult valueResult:indexValueResultList){
            if (valueResult.getConclusion()== Conclusion.SEEMORE){
                more = more +1;
            }else if (valueResult.getConclusion() == Conclusion.BEBEARISH){
                bearish = bearish +1;
            }
        }
        // No votes at all gives NEUTRAL, and bullish votes with no bearish ones give EXTREMEMORE,
        // which also avoids dividing by zero.
        if (more == 0 && bearish==0){
            return Conclusion.NEUTRAL;
        }else if (bearish ==0){
            return Conclusion.EXTREMEMORE;
        }else {
            // The bull-to-bear ratio decides the result: 6 to 2 gives 3, EXTREMEMORE; 4 to 2 gives
            // 2, SEEMORE; 3 to 3 gives NEUTRAL; 2 to 4 gives 0.5, BEBEARISH; and 1 to 3 gives
            // EXTREMELESS.
            double b = more/bearish;
            if (b>=3){
             return Conclusion.EXTREMEMORE;
            }else if (b>1 && b<3){
                return Conclusion.SEEMORE;
            }else if (b == 1){
                return Conclusion.NEUTRAL;
            }else if (b<1 && b>1.0/3){
                return Conclusion.BEBEARISH;
            }else if (b<=1.0/3){
                return Conclusion.EXTREMELESS;
            }
        }

        return Conclusion.NEUTRAL;
    }
    
    /**
     * Maps an index name to its period, and names without a period map to negative codes or 0.
     * Only the MA and RSI cases pass this result on to KParseUtils.
     */
    private static int getNumber(String mString){
        if ("MA5".equals(mString)){
            return 5;
        }else if ("MA10".equals(mString)){
            return 10;
        }else if ("MA20".equals(mString)){
            return 20;
        }else if ("MA50".equals(mString)){
            return 50;
        }else if ("MA100".equals(mString)){
            return 100;
        }else if ("MA200".equals(mString)){
            return 200;
        } else if ("%R (14)".equals(mString)){
            return 14;
        }else if ("CCI (14)".equals(mString)){
            return 14;
        }else if ("RSI (14)".equals(mString)){
            return 14;
        }else if ("RSI (21)".equals(mString)){
            return 21;
        }else if ("MACD (12,26,9)".equals(mString)){
            return -1;
        }else if ("MACD (24,52,18)".equals(mString)){
            return -1;
        }else if (JUFENGNINDEX.equals(mString)){
            return -2;
        }else if ("Stoch (5,3,3)".equals(mString)){
            return -3;
        }else if ("Stoch (9,3,3)".equals(mString)){
            return -4;
        }else if ("DeM (14)".equals(mString)){
            return  -5;
        }else if ("OsMA (12,26,9)".equals(mString)){
            return  -5;
        }
        return 0;
    }
    
    
}
