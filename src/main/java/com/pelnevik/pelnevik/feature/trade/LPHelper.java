/*
 * Static price and point helpers for order entry, read from the current quote and symbol data in
 * SymbolStore on each call. Buy or sell and limit or stop choices map to integer order-type codes.
 * The minimum distance StopsLevel times Point sets the allowed entry price and the stop-loss and
 * take-profit bounds, each returned in an LPResult with a direction. Other helpers convert
 * stop-loss and take-profit prices to point distances and back, measured from the live quote for
 * market orders or from the entry price for pending orders, and estimate profit as price
 * difference times lot times contract size.
 */
package com.pelnevik.pelnevik.feature.trade;

import com.pelnevik.pelnevik.model.mt4trade.bean.QuoteBean;
import com.pelnevik.pelnevik.model.mt4trade.bean.SymbolBean;
import com.pelnevik.pelnevik.model.mt4trade.wshelper.SymbolStore;
import com.pelnevik.pelnevik.model.mt4trade.wshelper.ViewUtil;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.TradeUtilNew;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class LPHelper {

    /**
     * Holds a bound price and the side it may be crossed from; a range left at its default 0 makes
     * the matching method return false.
     */
    public static class LPResult {
        static final int LessEqual = -1, GreatEqual = 1;

        public int orderType;
        public double profit, loss, price;
        int lossRange, profitRange, priceRange;

        /**
         * Example: priceRange GreatEqual with price 1.10000 accepts 1.10050 and rejects 1.09990.
         */
        public boolean matchPrice(double price2) {
            if (priceRange == GreatEqual) return price2 >= price;
            if (priceRange == LessEqual) return price2 <= price;
            return false;
        }

        public boolean matchLoss(double price2) {
            if (lossRange == GreatEqual) return price2 >= loss;
            if (lossRange == LessEqual) return price2 <= loss;
            return false;
        }

        public boolean matchLoss(double price2, NumberFormat format) {
            // Rounds the bound to the format's digits before comparing. Double.parseDouble needs
            // the format to write "." as its decimal separator.
            if (lossRange == GreatEqual) return price2 >= Double.parseDouble(format.format(loss));
            if (lossRange == LessEqual) return price2 <= Double.parseDouble(format.format(loss));
            return false;
        }

        public boolean matchProfit(double price2) {
            if (profitRange == GreatEqual) return price2 >= profit;
            if (profitRange == LessEqual) return price2 <= profit;
            return false;
        }

        public boolean matchProfit(double price2, NumberFormat format) {
            if (profitRange == GreatEqual) return price2 >= Double.parseDouble(format.format(profit)) ;
            if (profitRange == LessEqual) return price2 <= Double.parseDouble(format.format(profit)) ;
            return false;
        }
    }

    /*
     * 判断当开仓条件满足后应该处于哪个状态
     * */
    public static int getOrderType(boolean isBuy, boolean isLimit) {
        // Buy limit is 2, other buy is 4, sell limit is 3, and other sell is 5; the single & on
        // booleans gives the same results as &&.
        if (isBuy & isLimit) return 2;
        if (isBuy & !isLimit) return 4;
        if (!isBuy & isLimit) return 3;
        return 5;
    }
    public static int getOrderType(boolean isStop, boolean isBuy,boolean isLimit) {
        // isStop is checked first and overrides isLimit: stop buy is 0, stop sell is 1, and the
        // rest match the two-argument version.
        if (isStop&&isBuy) return 0;
        if (isStop) return 1;
        if (isBuy &&isLimit) return 2;
        if (isBuy) return 4;
        if (isLimit) return 3;
        return 5;
    }

    /*
     * 根据实际条件计算开仓价格，用于限价单
     * */
    public static LPResult computePrice(boolean isBuy, boolean isLimit, String name) {
        //计算实际买入价
        int type = getOrderType(isBuy, isLimit);
        DecimalFormat format = TradeUtilNew.getFormat(name);

        // Both lookups must return data for name, because quote and symbol are dereferenced
        // directly.
        QuoteBean.DataBean quote = SymbolStore.get().getQuote(name);
        SymbolBean.DataBean symbol = SymbolStore.get().getSymbol(name);

        // The minimum distance in price units. Example: StopsLevel 10 and Point 0.00001 give
        // 0.0001.
        double controlPrice = symbol.StopsLevel * symbol.Point;

        double price;

        LPResult result = new LPResult();
        result.orderType = type;
        // Type 2 must be at or below Ask minus the distance; type 3 at or above Bid plus it; type
        // 4 at or above Ask plus it; type 5 at or below Bid minus it. Example: Ask 1.10050 with
        // type 2 gives 1.10040, LessEqual.
        if (type == 2) {
            price = ViewUtil.formatNum(format, quote.Ask - controlPrice);
            result.priceRange = LPResult.LessEqual;
        } else if (type == 3) {
            price = ViewUtil.formatNum(format, quote.Bid + controlPrice);
            result.priceRange = LPResult.GreatEqual;
        } else if (type == 4) {
            price = ViewUtil.formatNum(format, quote.Ask + controlPrice);
            result.priceRange = LPResult.GreatEqual;
        } else {
            price = ViewUtil.formatNum(format, quote.Bid - controlPrice);
            result.priceRange = LPResult.LessEqual;
        }
        result.price = price;
        return result;
    }


    /**
     * Turns stop-loss price1 and take-profit price2 into point distances from Bid for a buy or
     * from Ask for a sell. The int cast truncates toward zero. Example: Bid 1.10050, price1
     * 1.10000, Point 0.00001 gives 50.
     */
    public static int[] marketPrice2Point(boolean isBuy, String symbolName, double price1, double price2) {
        QuoteBean.DataBean quote = SymbolStore.get().getQuote(symbolName);
        SymbolBean.DataBean symbol = SymbolStore.get().getSymbol(symbolName);
        double point1, point2;
        if (isBuy) {
            point1 = (quote.Bid - price1) / symbol.Point;
            point2 = (price2 - quote.Bid) / symbol.Point;
        } else {
            point1 = (price1 - quote.Ask) / symbol.Point;
            point2 = (quote.Ask - price2) / symbol.Point;
        }
        int r1 = (int) point1;
        int r2 = (int) point2;

        return new int[]{r1, r2};

    }

    /**
     * Inverse of marketPrice2Point. Example: for a buy, Bid 1.10050, point1 50 and Point 0.00001
     * give a loss price of 1.10000.
     */
    public static double[] marketPoint2Price(boolean isBuy, String symbolName, int point1, int point2) {
        QuoteBean.DataBean quote = SymbolStore.get().getQuote(symbolName);
        SymbolBean.DataBean symbol = SymbolStore.get().getSymbol(symbolName);
        double price1, price2;
        if (isBuy) {
            price1 = quote.Bid - symbol.Point * point1;
            price2 = quote.Bid + symbol.Point * point2;
        } else {
            price1 = quote.Ask + symbol.Point * point1;
            price2 = quote.Ask - symbol.Point * point2;
        }

        return new double[]{price1, price2};
    }


    public static double[] pendingPoint2Price(boolean isBuy, boolean isLimit, String symbolName, double buyPrice, int point1, int point2) {
        SymbolBean.DataBean symbol = SymbolStore.get().getSymbol(symbolName);
        double price1, price2;


        // Measures from the given entry price, not the live quote. Buy types 2 and 4 put price1
        // below and price2 above buyPrice; types 3 and 5 reverse this.
        int type = getOrderType(isBuy, isLimit);
        if (type == 2)
            price1 = buyPrice - point1 * symbol.Point;
        else if (type == 3)
            price1 = buyPrice + point1 * symbol.Point;
        else if (type == 4)
            price1 = buyPrice - point1 * symbol.Point;
        else price1 = buyPrice + point1 * symbol.Point;

        if (type == 2)
            price2 = buyPrice + point2 * symbol.Point;
        else if (type == 3)
            price2 = buyPrice - point2 * symbol.Point;
        else if (type == 4)
            price2 = buyPrice + point2 * symbol.Point;
        else price2 = buyPrice - point2 * symbol.Point;


        return new double[]{price1, price2};

    }


    /**
     * Inverse of pendingPoint2Price with the same type rules; results truncate toward zero.
     */
    public static int[] pendingPrice2Point(boolean isBuy, boolean isLimit, String symbolName, double buyPrice, double price1, double price2) {
        SymbolBean.DataBean symbol = SymbolStore.get().getSymbol(symbolName);
        double point1, point2;

        int type = getOrderType(isBuy, isLimit);
        if (type == 2)
            point1 = (buyPrice - price1) / symbol.Point;
        else if (type == 3)
            point1 = (price1 - buyPrice) / symbol.Point;
        else if (type == 4)
            point1 = (buyPrice - price1) / symbol.Point;
        else point1 = (price1 - buyPrice) / symbol.Point;

        if (type == 2)
            point2 = (price2 - buyPrice) / symbol.Point;
        else if (type == 3)
            point2 = (buyPrice - price2) / symbol.Point;
        else if (type == 4)
            point2 = (price2 - buyPrice) / symbol.Point;
        else point2 = (buyPrice - price2) / symbol.Point;

        int r1 = (int) point1;
        int r2 = (int) point2;

        return new int[]{r1, r2};
    }

    public static LPResult computeLoss(boolean isBuy, boolean isStop, boolean isLimit, String name, double refPrice) {
        //判断止损止盈设置条件是否满足
        DecimalFormat format = TradeUtilNew.getFormat(name);
        QuoteBean.DataBean quote = SymbolStore.get().getQuote(name);
        SymbolBean.DataBean symbol = SymbolStore.get().getSymbol(name);

        // Same minimum distance as in computePrice, applied on both sides of the reference price.
        double controlPrice = symbol.StopsLevel * symbol.Point;

        double lossPrice, profitPrice;//止损止盈

        // Same mapping as the three-argument getOrderType.
        int type;
        //计算多单的哪个限价单类型
        if (isStop && isBuy)
            type = 0;
        else if (isStop)
            type = 1;
        else if (isBuy && isLimit) type = 2;
        else if (isBuy) type = 4;
        else if (isLimit) type = 3;
        else type = 5;


        LPResult result = new LPResult();
        result.orderType = type;
        // Stop orders take bounds from the live Bid or Ask, ignore refPrice, and skip rounding.
        if (isStop)
            if (isBuy) {//多单
                lossPrice = quote.Bid - controlPrice;
                profitPrice = quote.Bid + controlPrice;
                result.loss = lossPrice;
                result.lossRange = LPResult.LessEqual;
                result.profit = profitPrice;
                result.profitRange = LPResult.GreatEqual;
            } else {//空单
                lossPrice = quote.Ask + controlPrice;
                profitPrice = quote.Ask - controlPrice;
                result.loss = lossPrice;
                result.lossRange = LPResult.GreatEqual;
                result.profit = profitPrice;
                result.profitRange = LPResult.LessEqual;
            }
        else {
            // Types 2 and 4 produce identical bounds: loss at most refPrice minus the distance,
            // and profit at least refPrice plus it.
            if (type == 2) {
                lossPrice = ViewUtil.formatNum(format, refPrice - controlPrice);
                profitPrice = ViewUtil.formatNum(format, refPrice + controlPrice);
                result.loss = lossPrice;
                result.profit = profitPrice;
                result.lossRange = LPResult.LessEqual;
                result.profitRange = LPResult.GreatEqual;
            } else if (type == 4) {
                lossPrice = ViewUtil.formatNum(format, refPrice - controlPrice);
                profitPrice = ViewUtil.formatNum(format, refPrice + controlPrice);
                result.loss = lossPrice;
                result.profit = profitPrice;
                result.lossRange = LPResult.LessEqual;
                result.profitRange = LPResult.GreatEqual;
            } else if (type == 3) {
                // Sell types 3 and 5 flip both sides. Example: refPrice 1.10000 with distance
                // 0.0001 gives loss at least 1.10010 and profit at most 1.09990.
                lossPrice = ViewUtil.formatNum(format, refPrice + controlPrice);
                profitPrice = ViewUtil.formatNum(format, refPrice - controlPrice);
                result.loss = lossPrice;
                result.profit = profitPrice;
                result.lossRange = LPResult.GreatEqual;
                result.profitRange = LPResult.LessEqual;
            } else {
                lossPrice = ViewUtil.formatNum(format, refPrice + controlPrice);
                profitPrice = ViewUtil.formatNum(format, refPrice - controlPrice);
                result.loss = lossPrice;
                result.profit = profitPrice;
                result.lossRange = LPResult.GreatEqual;
                result.profitRange = LPResult.LessEqual;
            }
        }

        return result;
    }

    /*
     * 市价单(交易单)预估利润
     * */
    public static double marketPreProfit(boolean isBuy, String name, double lot, double refPrice) {
        double profit;
        QuoteBean.DataBean quote = SymbolStore.get().getQuote(name);
        // A buy is measured from the current Ask, a sell from the current Bid. Example: refPrice
        // 1.10100, Ask 1.10000, lot 0.1 and contract 100000 give about 100.
        if (isBuy) {
            profit = (refPrice - quote.Ask) * lot * TradeUtilNew.contract(name);
        } else {
            profit = (quote.Bid - refPrice) * lot * TradeUtilNew.contract(name);
        }
        return profit;
    }

    /*
     * 挂单预估利润
     * */
    public static double pendingPreProfit(boolean isBuy, String name, double lot, double refPrice, double openPrice) {
        double profit;
        // Measures from the pending order's openPrice instead of the live quote; a negative result
        // is a loss.
        if (isBuy) {
            profit = (refPrice - openPrice) * lot * TradeUtilNew.contract(name);
        } else {
            profit = (openPrice - refPrice) * lot * TradeUtilNew.contract(name);
        }
        return profit;
    }


}
