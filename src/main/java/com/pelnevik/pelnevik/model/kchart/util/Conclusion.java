/*
 * Lists six verdicts for index analysis. get maps its argument, not the receiver, to a Chinese
 * label and returns null for UNKNOWN.
 */
package com.pelnevik.pelnevik.model.kchart.util;

public enum Conclusion {
BEBEARISH,SEEMORE,EXTREMELESS,EXTREMEMORE,NEUTRAL,UNKNOWN;

    public String get(Conclusion conclusion){
        switch (conclusion){
            case SEEMORE:
                return "看多";
            case BEBEARISH:
                return "看空";
            case EXTREMEMORE:
                return "极端看多";
            case EXTREMELESS:
                return "极端看空";
            case NEUTRAL:
                return "中性";
        }
        return null;
    }

    
}
