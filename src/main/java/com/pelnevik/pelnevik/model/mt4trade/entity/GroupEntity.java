/*
 * Describes one trading group as sent by the server: currency, name, an enabled flag, a timeout,
 * an expiry flag, and two nested lists, one of per-symbol trading settings (GroupSecuritiesEntity)
 * and one of per-symbol swaps (GroupBondEntity). Gson fills the public scalar fields and the two
 * private lists through their @SerializedName keys. Code outside the class reaches the lists only
 * through their getters and setters.
 */
package com.pelnevik.pelnevik.model.mt4trade.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupEntity {
    /**
     * c : HKD
     * n : Standard
     * a : true
     * t : 0
     * e : false
     * s : [{"n":"EURAUD","d":"Euro vs Australian Dollar","s":true,"t":true,"m":0,"v":1,"i":0.01,"a":30.0,"p":0.001},{"n":"EURCAD","d":"Euro vs Canadian Dollar","s":true,"t":true,"m":0,"v":1,"i":0.01,"a":30.0,"p":0.001},{"n":"EURCHF","d":"Euro vs Swiss Franc","s":true,"t":true,"m":0,"v":1,"i":0.01,"a":30.0,"p":0.001}]
     * m : [{"s":"EURAUD","l":-6.54,"t":3.52,"p":0.0},{"s":"EURCAD","l":-5.68,"t":2.26,"p":0.0},{"s":"EURCHF","l":3.03,"t":-1.71,"p":0.0}]
     */

    @SerializedName(value = "c")
    public String Currency;
    @SerializedName(value = "n")
    public String Name;
    @SerializedName(value = "a")
    public boolean Enabled;
    /**
     * TimeoutSeconds is an int, so a missing "t" key reads as 0, the same as an explicit zero.
     */
    @SerializedName(value = "t")
    public int TimeoutSeconds;
    @SerializedName(value = "e")
    public boolean EnableExpiry;
    /**
     * Both lists stay null when their key is missing and keep the order the server sent. Nothing
     * here links a security entry to the swap entry for the same symbol, so a lookup must match
     * GroupSecuritiesEntity.Name against GroupBondEntity.Symbol.
     */
    @SerializedName(value = "s")
    private List<GroupSecuritiesEntity> GroupSecurities;
    @SerializedName(value = "m")
    private List<GroupBondEntity> BondBean;

    public String getCurrency() {
        return Currency;
    }

    public void setCurrency(String currency) {
        Currency = currency;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public boolean isEnabled() {
        return Enabled;
    }

    public void setEnabled(boolean enabled) {
        Enabled = enabled;
    }

    public int getTimeoutSeconds() {
        return TimeoutSeconds;
    }

    public void setTimeoutSeconds(int timeoutSeconds) {
        TimeoutSeconds = timeoutSeconds;
    }

    public boolean isEnableExpiry() {
        return EnableExpiry;
    }

    public void setEnableExpiry(boolean enableExpiry) {
        EnableExpiry = enableExpiry;
    }

    /**
     * Returns the stored list itself, so a change made through it is seen by every holder of this
     * GroupEntity.
     */
    public List<GroupSecuritiesEntity> getGroupSecurities() {
        return GroupSecurities;
    }

    public void setGroupSecurities(List<GroupSecuritiesEntity> groupSecurities) {
        GroupSecurities = groupSecurities;
    }

    public List<GroupBondEntity> getBondBean() {
        return BondBean;
    }

    public void setBondBean(List<GroupBondEntity> bondBean) {
        BondBean = bondBean;
    }
}
