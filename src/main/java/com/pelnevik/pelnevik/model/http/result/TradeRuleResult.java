/*
 * Stores a rule entry's name with a gold intro text and a silver intro text; all three are given
 * at construction and can be replaced later through setters.
 */
package com.pelnevik.pelnevik.model.http.result;

import java.io.Serializable;

/**
 * 交易规则实体
 */

public class TradeRuleResult implements Serializable{
    private String name;
    private String goldIntro;
    private String silverIntro;

    /**
     * As the only constructor, it removes Java's default no-argument one, so every instance must
     * be created with all three strings, though any of them may be null.
     */
    public TradeRuleResult(String name, String goldIntro, String silverIntro) {
        this.name = name;
        this.goldIntro = goldIntro;
        this.silverIntro = silverIntro;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGoldIntro() {
        return goldIntro;
    }

    public void setGoldIntro(String goldIntro) {
        this.goldIntro = goldIntro;
    }

    public String getSilverIntro() {
        return silverIntro;
    }

    public void setSilverIntro(String silverIntro) {
        this.silverIntro = silverIntro;
    }

    @Override
    public String toString() {
        return "TradeRuleResult{" +
                "name='" + name + '\'' +
                ", goldIntro='" + goldIntro + '\'' +
                ", silverIntro='" + silverIntro + '\'' +
                '}';
    }
}
