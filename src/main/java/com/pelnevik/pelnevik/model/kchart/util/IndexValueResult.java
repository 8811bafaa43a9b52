/*
 * Holds one indicator's computed result: a name, a numeric value and a Conclusion. It also has
 * extra slots, filled separately through setters, for positive and negative DI, for K and D, and
 * for the previous day's MA.
 */
package com.pelnevik.pelnevik.model.kchart.util;

/**
 * 技术指标结果类   指标信息存储在这里
 */
public class IndexValueResult {

    /** 指标名称 */
    private String indexName;
    /** 指标值 */
    private double value;
    /** 指标结论 */
    private Conclusion conclusion;

    // 正向 DI 与负向 DI
    private double zDI;
    /**
     * Like zDI, this stays 0.0 unless its setter is called, because neither constructor assigns
     * it.
     */
    private double fDI;

    public double getzDI() {
        return zDI;
    }

    public double getfDI() {
        return fDI;
    }

    public void setzDI(double zDI) {
        this.zDI = zDI;
    }

    public void setfDI(double fDI) {
        this.fDI = fDI;
    }

    /**
     * K and D default to 0.0; only setK and setD change them.
     */
    private double K;
    private double D;

    public double getK() {
        return K;
    }

    public double getD() {
        return D;
    }

    public void setK(double k) {
        K = k;
    }

    public void setD(double d) {
        D = d;
    }


    // 上一日MA
    private double yesMA;

    public double getYesMA() {
        return yesMA;
    }

    public void setYesMA(double yesMA) {
        this.yesMA = yesMA;
    }

    /**
     * Sets only the three core fields; zDI, fDI, K, D and yesMA remain 0.0.
     */
    public IndexValueResult(String indexName, double value, Conclusion conclusion) {
        this.indexName = indexName;
        this.value = value;
        this.conclusion = conclusion;
    }

    /**
     * Leaves indexName and conclusion null and every double at 0.0 until the setters are called.
     */
    public IndexValueResult() {
        super();
    }

    public String getIndexName() {
        return indexName;
    }

    public double getValue() {
        return value;
    }

    public void setIndexName(String indexName) {
        this.indexName = indexName;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public void setConclusion(Conclusion conclusion) {
        this.conclusion = conclusion;
    }

    public Conclusion getConclusion() {
        return conclusion;
    }

}
