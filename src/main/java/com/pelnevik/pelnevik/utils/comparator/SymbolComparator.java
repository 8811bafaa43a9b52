/*
 * Orders SortSymbolEntity objects by ascending getIndex(). Equal indexes, or either argument being
 * another type, give 0.
 */
package com.pelnevik.pelnevik.utils.comparator;

import com.pelnevik.pelnevik.model.mt4trade.entity.SortSymbolEntity;

import java.util.Comparator;

public class SymbolComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        int flag = 0;
        if (o1 instanceof SortSymbolEntity && o2 instanceof SortSymbolEntity) {
            SortSymbolEntity l = (SortSymbolEntity) o1;
            int f1 = l.getIndex();
            SortSymbolEntity l2 = (SortSymbolEntity) o2;
            int f2 = l2.getIndex();
            // Index 3 against index 1 gives 1, so the second object sorts first.
            if (f1 < f2) {
                flag = -1;
            } else if (l.getIndex() > l2.getIndex()) {
                flag = 1;
            }
        }
        return flag;
    }
}
