package com.pelnevik.pelnevik.model.kchart.entity;

/**
 * 指标类
 *
 */
public class KIndex {

    /**
     * 多空指标
     */
    public static final int BBI = 1;
    /**
     * 布林
     */
    public static final int BOLL = 2;
    /**
     * 移动平均
     */
    public static final int MA = 3;
    /**
     * MIKE
     */
    public static final int MIKE = 4;
    /**
     * PBX
     */
    public static final int PBX = 5;
    /**
     * ARBR
     */
    public static final int ARBR = 100;
    /**
     * ATR
     */
    public static final int ATR = 101;
    /**
     * BIAS
     */
    public static final int BIAS = 102;
    /**
     * CCI
     */
    public static final int CCI = 103;
    /**
     * DKBY
     */
    public static final int DKBY = 104;
    /**
     * KD
     */
    public static final int KD = 105;
    /**
     * KDJ
     */
    public static final int KDJ = 106;
    /**
     * LWR
     */
    public static final int LWR = 107;
    /**
     * MACD
     */
    public static final int MACD = 108;
    /**
     * QHLSR
     */
    public static final int QHLSR = 109;
    /**
     * RSI
     */
    public static final int RSI = 110;
    /**
     * WR
     */
    public static final int WR = 111;
    /**
     * VOL
     */
    public static final int VOL = 112;
}
