/*
 * Orders QuotationResult items by Chinese-locale collation of the name SymbolConst.getCnName
 * derives from each item's name. Other inputs go straight to the collator.
 */
package com.pelnevik.pelnevik.utils.comparator;

import com.pelnevik.pelnevik.constant.SymbolConst;
import com.pelnevik.pelnevik.feature.home.adapter.mulititem.QuotationResult;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class PinyinComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {

        // Obtains a fresh Locale.CHINA Collator on every call and folds its result to -1, 0 or 1.
        Collator cmp = Collator.getInstance(Locale.CHINA);
        if(o1 instanceof QuotationResult && o2 instanceof QuotationResult){
            String str1= SymbolConst.getCnName(((QuotationResult)o1).getName());
            String str2= SymbolConst.getCnName(((QuotationResult)o2).getName());
            if (cmp.compare(str1, str2) < 0) {
                return -1;
            } else if (cmp.compare(str1, str2) > 0) {
                return 1;
            } else {
                return 0;
            }
        }else {
            // Collator.compare(Object, Object) casts both arguments to String, so non-String
            // inputs throw ClassCastException here.
            if (cmp.compare(o1, o2) < 0) {
                return -1;
            } else if (cmp.compare(o1, o2) > 0) {
                return 1;
            } else {
                return 0;
            }
        }
    }

}
