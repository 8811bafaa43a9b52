/*
 * Declares a single callback that receives one string code.
 */
package com.pelnevik.pelnevik.feature.account.setting;

public interface Iservice {
    void callBanZheng(String code);
}
