package com.pelnevik.pelnevik.model.mt4trade.wsocket;

import androidx.core.content.ContextCompat;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.core.JFApp;
import com.pelnevik.pelnevik.model.mt4trade.bean.AccountBean;
import com.pelnevik.pelnevik.model.mt4trade.bean.GroupBean;
import com.pelnevik.pelnevik.model.mt4trade.bean.QuoteBean;
import com.pelnevik.pelnevik.model.mt4trade.bean.SymbolBean;
import com.pelnevik.pelnevik.model.mt4trade.bean.TradeInfoBean;
import com.pelnevik.pelnevik.model.mt4trade.util.TradeUtil;
import com.pelnevik.pelnevik.model.mt4trade.wshelper.OrderStore;
import com.pelnevik.pelnevik.model.mt4trade.wshelper.SocketDB;
import com.pelnevik.pelnevik.model.mt4trade.wshelper.SymbolStore;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 交易计算，数据来自交易长连接（SymbolStore 品种/报价，SocketDB 账户与组，OrderStore 持仓）。
 * 手数单位为手，如 0.01。
 */
public class TradeUtilNew {

    /**
     * Null when no group has been received yet; callers turn that into a 0 or false result.
     */
    private static GroupBean.DataBean group() {
        GroupBean bean = SocketDB.get().getGroup();
        return bean == null ? null : bean.Data;
    }

    /**
     * 品种在组里的交易设置（按SecurityGroupIndex）
     */
    private static GroupBean.GroupSecBean groupSec(String symbol) {
        SymbolBean.DataBean sb = SymbolStore.get().getSymbol(symbol);
        GroupBean.DataBean group = group();
        // Checks SecurityGroupIndex against the list bounds, so a missing or out-of-range index
        // gives null instead of an IndexOutOfBoundsException.
        if (sb == null || group == null || group.GroupSecurities == null
                || sb.SecurityGroupIndex < 0 || sb.SecurityGroupIndex >= group.GroupSecurities.size()) {
            return null;
        }
        return group.GroupSecurities.get(sb.SecurityGroupIndex);
    }

    /**
     * 按品种小数位的格式，没有品种时2位
     */
    public static DecimalFormat getFormat(String symbol) {
        SymbolBean.DataBean sb = SymbolStore.get().getSymbol(symbol);
        int digits = sb == null ? 2 : sb.Digits;
        // One "0" per digit: Digits 3 gives "0.000", so 1.5 prints as 1.500. Zero or negative
        // digits give "0" and never reach the char array.
        return digits > 0 ? new DecimalFormat("0." + new String(new char[digits]).replace("\0", "0")) : new DecimalFormat("0");
    }

    /**
     * 合约单位
     */
    public static double contract(String symbol) {
        SymbolBean.DataBean sb = SymbolStore.get().getSymbol(symbol);
        // 0 when the symbol is unknown; callers dividing by it need to check.
        return sb == null ? 0 : sb.ContractSize;
    }

    /**
     * Lot limits and step read 0 when the symbol or its group setting is missing.
     */
    public static double getHandMin(String symbol) {
        GroupBean.GroupSecBean sec = groupSec(symbol);
        return sec == null ? 0 : sec.MinLot;
    }

    public static double getHandMax(String symbol) {
        GroupBean.GroupSecBean sec = groupSec(symbol);
        return sec == null ? 0 : sec.MaxLot;
    }

    public static double getHandStep(String symbol) {
        GroupBean.GroupSecBean sec = groupSec(symbol);
        return sec == null ? 0 : sec.Step;
    }

    /**
     * 最大偏移点数
     */
    public static int getMaxDeviation(String symbol) {
        GroupBean.GroupSecBean sec = groupSec(symbol);
        return sec == null ? 0 : sec.MaxDeviation;
    }

    /**
     * A MaxDeviation of 0 means no deviation can be set.
     */
    public static boolean hasDeviation(String symbol) {
        return getMaxDeviation(symbol) > 0;
    }

    /**
     * 挂单能否设置有效期
     */
    public static boolean canExpiry() {
        GroupBean.DataBean group = group();
        return group != null && group.EnableExpiry;
    }

    /**
     * 品种可完全交易且组内允许交易
     */
    public static boolean canTrade(String symbol) {
        SymbolBean.DataBean sb = SymbolStore.get().getSymbol(symbol);
        GroupBean.GroupSecBean sec = groupSec(symbol);
        return sb != null && sec != null && sec.Trade && sb.TradeMode == TradeUtil.TradeMode_FullAccess;
    }

    public static boolean isPendingOrder(int command) {
        return TradeUtil.isPendingOrder(command);
    }

    /**
     * 默认手数：num 限制在最小、最大手数之间
     */
    public static float countingHands(String symbol, boolean isBuy, float num) {
        // Example: min 0.01, max 50. A num of 0.001 gives 0.01, and a num of 80 gives 50.
        double min = getHandMin(symbol);
        double max = getHandMax(symbol);
        double hands = num;
        if (hands < min) {
            hands = min;
        }
        // The max > 0 test treats a max of 0 as no cap; without it, an unknown symbol with both
        // limits at 0 would turn every num into 0.
        if (max > 0 && hands > max) {
            hands = max;
        }
        // Narrowed to float, so the double limits may round slightly.
        return (float) hands;
    }

    /**
     * 开仓所需保证金(美元)：手数 × 初始保证金 ÷ 杠杆，同 ComputeCapitalHelper
     */
    public static double floatingMargin(String symbol, boolean isBuy, double hand) {
        SymbolBean.DataBean sb = SymbolStore.get().getSymbol(symbol);
        AccountBean user = SocketDB.get().getWsUser();
        // A Leverage of 0 would divide by zero, so missing data returns 0. Example: hand 0.1,
        // InitialMargin 100000 and Leverage 100 give 100.
        if (sb == null || user == null || user.Data == null || user.Data.Leverage == 0) {
            return 0;
        }
        return hand * sb.InitialMargin / user.Data.Leverage;
    }

    /**
     * 持仓中的品种（去重）
     */
    public static List<String> getOrderSymbols() {
        List<String> list = new ArrayList<>();
        for (TradeInfoBean.DataBean bean : OrderStore.get().getTrades()) {
            // Keeps first-seen order; contains scans the list, so the cost grows with the square
            // of the trade count.
            if (!list.contains(bean.Symbol)) {
                list.add(bean.Symbol);
            }
        }
        return list;
    }

    /**
     * 把以报价货币计的盈亏换算成美元。
     * XXXUSD 不变；USDXXX 除以本品种价格；交叉盘用 XXXUSD 或 USDXXX 的价格换算；找不到换算品种时不变。
     * 买单(cmd 0)平仓看Bid，卖单看Ask。
     *
     * @param cmd 0 买 1 卖
     */
    public static double covertProfit(String symbol, int cmd, double profit) {
        String name = symbol == null ? "" : symbol;
        // Names shorter than six characters cannot be split into two three-letter codes, so the
        // profit is returned unchanged.
        if (name.length() < 6) {
            return profit;
        }
        // Only the first six characters count, so suffixes such as in EURUSD-3 are ignored.
        String base = name.substring(0, 3);
        String quote = name.substring(3, 6);
        if ("USD".equals(quote)) {
            return profit;
        }
        if ("USD".equals(base)) {
            // Example: USDJPY profit 1500 at price 150 gives 10. A missing price leaves the profit
            // unconverted rather than dividing by 0.
            double price = price(symbol, cmd);
            return price == 0 ? profit : profit / price;
        }
        // Cross pair, e.g. EURGBP: quote GBP goes through GBPUSD by multiplying, otherwise through
        // USDGBP by dividing.
        String rate = findSymbol(quote + "USD");
        if (rate != null) {
            return profit * price(rate, cmd);
        }
        rate = findSymbol("USD" + quote);
        if (rate != null) {
            double price = price(rate, cmd);
            return price == 0 ? profit : profit / price;
        }
        return profit;
    }

    /**
     * @param isSell true 卖 false 买
     */
    public static double covertProfit(String symbol, boolean isSell, double profit) {
        return covertProfit(symbol, isSell ? TradeUtil.TYPE_SELL : TradeUtil.TYPE_BUY, profit);
    }

    /**
     * Live quote first, then the symbol's stored Bid/Ask, otherwise 0. Any cmd other than TYPE_BUY
     * reads Ask.
     */
    private static double price(String symbol, int cmd) {
        QuoteBean.DataBean quote = SymbolStore.get().getQuote(symbol);
        if (quote != null) {
            return cmd == TradeUtil.TYPE_BUY ? quote.Bid : quote.Ask;
        }
        SymbolBean.DataBean sb = SymbolStore.get().getSymbol(symbol);
        if (sb != null) {
            return cmd == TradeUtil.TYPE_BUY ? sb.Bid : sb.Ask;
        }
        return 0;
    }

    /**
     * 以prefix开头的品种名（品种名可能带后缀，如 EURUSD-3）
     */
    private static String findSymbol(String prefix) {
        // Returns the first match in symbolList order, so among several suffixed names the
        // earliest listed wins.
        for (String name : SymbolStore.get().symbolList()) {
            if (name.startsWith(prefix)) {
                return name;
            }
        }
        return null;
    }

    /**
     * Colours are read from app resources, so the application context must already be set.
     */
    public static int getUpColor() {
        return ContextCompat.getColor(JFApp.getAppContext(), R.color.price_up);
    }

    public static int getDownColor() {
        return ContextCompat.getColor(JFApp.getAppContext(), R.color.price_down);
    }
}
