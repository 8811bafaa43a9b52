/*
 * Orders TradeOrderEntity objects newest open time first by parsing both open times to longs and
 * comparing them in reverse. Non-order arguments compare as 0.
 */
package com.pelnevik.pelnevik.utils.comparator;

import com.pelnevik.pelnevik.model.mt4trade.entity.TradeOrderEntity;
import com.pelnevik.pelnevik.utils.DateUtil;

import java.util.Comparator;

/**
 * 开仓时间最新的订单将始终出现在顶部
 */
public class TradeOpenTimeComparator implements Comparator {

    @Override
    public int compare(Object obj, Object obj1) {

        int flag = 0;
        if (obj instanceof TradeOrderEntity && obj1 instanceof TradeOrderEntity) {

            TradeOrderEntity order = (TradeOrderEntity) obj;
            TradeOrderEntity order2 = (TradeOrderEntity) obj1;

            String openTime = order.getOpenTime();
            String openTime2 = order2.getOpenTime();

            // Each 'T' becomes a space before DateUtil.getTimeLong parses the string. A null open
            // time throws NullPointerException here.
            openTime = openTime.replaceAll("T", " ");
            openTime2 = openTime2.replaceAll("T", " ");

            long start = DateUtil.getTimeLong(openTime);
            long end = DateUtil.getTimeLong(openTime2);

            // Reversed difference: obj at 1000 and obj1 at 2000 give l = 1000 and flag 1, so the
            // later order comes first.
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
