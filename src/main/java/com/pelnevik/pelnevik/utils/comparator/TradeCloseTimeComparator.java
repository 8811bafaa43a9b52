/*
 * Orders TradeOrderEntity objects newest close time first by parsing both close times to longs and
 * comparing them in reverse. Non-order arguments compare as 0.
 */
package com.pelnevik.pelnevik.utils.comparator;

import com.pelnevik.pelnevik.model.mt4trade.entity.TradeOrderEntity;
import com.pelnevik.pelnevik.utils.DateUtil;

import java.util.Comparator;

/**
 * 平仓时间最新的订单将始终出现在顶部
 */
public class TradeCloseTimeComparator implements Comparator {

    @Override
    public int compare(Object obj, Object obj1) {

        int flag = 0;
        if (obj instanceof TradeOrderEntity && obj1 instanceof TradeOrderEntity) {

            TradeOrderEntity order = (TradeOrderEntity) obj;
            TradeOrderEntity order2 = (TradeOrderEntity) obj1;

            String closeTime = order.getCloseTime();
            String closeTime2 = order2.getCloseTime();

            // Each 'T' becomes a space before DateUtil.getTimeLong parses the string. A null close
            // time throws NullPointerException here.
            closeTime = closeTime.replaceAll("T", " ");
            closeTime2 = closeTime2.replaceAll("T", " ");

            long start = DateUtil.getTimeLong(closeTime);
            long end = DateUtil.getTimeLong(closeTime2);

            // Reversed difference: obj at 1000 and obj1 at 2000 give l = 1000 and flag 1, so obj
            // sorts after obj1.
            long l = end - start;
            if (l == 0) {
                flag = 0;
            } else {
                flag = l > 0 ? 1 : -1;
            }
        }

        return flag;
    }
}
