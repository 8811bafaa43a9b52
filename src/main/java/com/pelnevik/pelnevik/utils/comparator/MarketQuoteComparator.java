/*
 * Orders MarketQuoteEntity objects by ascending getIndex(). Any pair where either object is
 * another type compares as equal (0).
 */
package com.pelnevik.pelnevik.utils.comparator;

import com.pelnevik.pelnevik.feature.market.adapter.entity.MarketQuoteEntity;

import java.util.Comparator;

public class MarketQuoteComparator implements Comparator {

    /**
     * 以该类的某个标记位作为判断
     */
    @Override
    public int compare(Object o1, Object o2) {

        int flag = 0;
        if (o1 instanceof MarketQuoteEntity && o2 instanceof MarketQuoteEntity) {
            MarketQuoteEntity l = (MarketQuoteEntity) o1;
            int f1 = l.getIndex();
            MarketQuoteEntity l2 = (MarketQuoteEntity) o2;
            int f2 = l2.getIndex();
            // Example: indexes 2 and 5 give -1, so the index-2 quote sorts first. Equal indexes
            // leave flag at 0.
            if (f1 < f2) {
                flag = -1;
            } else if (l.getIndex() > l2.getIndex()) {
                flag = 1;
            }
        }
        return flag;
    }
}
