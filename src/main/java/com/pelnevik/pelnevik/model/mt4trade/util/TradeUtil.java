/*
 * Static helpers that answer per-symbol trading questions by reading the current symbol and group
 * data from SymbolManager and the live quote from QuoteManager. Lot limits and trade permission
 * find the symbol's entry in the group's securities list through the symbol's security group
 * index. The stop-loss and take-profit defaults and computeProfit round prices with the pattern
 * built by getDecimalFormat. computeProfit turns a price difference into money through
 * TradeUtilNew.covertProfit. When the symbol, quote or group is missing, most helpers return "0",
 * 0, false or "0.00" instead of a computed value.
 */
package com.pelnevik.pelnevik.model.mt4trade.util;

import com.pelnevik.pelnevik.core.session.SessionManager;
import com.pelnevik.pelnevik.model.mt4trade.entity.GroupEntity;
import com.pelnevik.pelnevik.model.mt4trade.entity.GroupSecuritiesEntity;
import com.pelnevik.pelnevik.model.mt4trade.entity.QuoteEntity;
import com.pelnevik.pelnevik.model.mt4trade.entity.SymbolEntity;
import com.pelnevik.pelnevik.model.mt4trade.manager.QuoteManager;
import com.pelnevik.pelnevik.model.mt4trade.manager.SymbolManager;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.TradeUtilNew;
import com.pelnevik.pelnevik.utils.L;
import com.pelnevik.pelnevik.widget.orderwidget.ProfitLossDataConfig;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 交易相关通用操作
 *
 */
public class TradeUtil {
    public static final int TRANS_TYPE_ADD = 0;
    public static final int TRANS_TYPE_DELETE = 1;
    public static final int TRANS_TYPE_UPDATE = 2;
    public static final int TRANS_TYPE_CHANGE_GRP = 3;
    public static final int TRANS_TYPE_UNKNOWN = 4;

    /**
     * Order type codes: 0 and 1 are market orders, 2 to 5 are limit and stop orders, and 6 and 7
     * are balance and credit records, which isNormalOrder and isPendingOrder keep apart.
     */
    public static final int TYPE_BUY = 0;
    public static final int TYPE_SELL = 1;
    public static final int TYPE_BUY_LIMIT = 2;
    public static final int TYPE_SELL_LIMIT = 3;
    public static final int TYPE_BUY_STOP = 4;
    public static final int TYPE_SELL_STOP = 5;
    public static final int TYPE_BALANCE = 6;
    public static final int TYPE_CREDIT = 7;

    /**
     * Symbol names are matched exactly and case-sensitively by getSymbolMargin, getSymbolIndex,
     * isTradeModeOK and defaultTradeMode, so they must equal the server's symbol strings as
     * written.
     */
    public static final String LON_SILVER = "SILVER";
    public static final String LON_GOLD = "GOLD";
    public static final String RMB_SILVER = "人民币白银";
    public static final String RMB_GOLD = "人民币黄金";
    public static final String PL = "PL";
    public static final String PA = "PA";
    public static final String DollarIndex = "DollarIndex";
    public static final String USOIL = "US0il";
    public static final String NGAS="NGAS";
    public static final String GER30 = "GER30";
    public static final String HK50 = "HK50";
    public static final String US30 = "US30";
    public static final String US500 = "US500";
    public static final String JPN225 = "JPN225";
    public static final String NAS100 = "NAS100";

    /**
     * Compared against SymbolEntity.getTradeMode(); only TradeMode_FullAccess lets canTrade and
     * isTradeModeOK report true.
     */
    public static final int TradeMode_No = 0;       //品种全关
    public static final int TradeMode_CloseOnly = 1;   //品种只平仓
    public static final int TradeMode_FullAccess = 2;   //品种可完全交易

    /**
     * Null, empty and whitespace-only text all count as null; for example " " trims to "" and
     * returns true.
     */
    public static boolean isNull(String s) {
        return s==null?true:s.trim().isEmpty();
    }

    /**
     * Reads the maximum lot from the group-securities entry at the symbol's index and returns it
     * as String.valueOf of the stored value, without formatting.
     */
    public static String getMaxHand(String symbol) {
        SymbolEntity se = SymbolManager.getInstance().getCurrentSymbolHelper().getSymbol(symbol);
        if(se==null) {
            return "0";
        }
        GroupEntity groupEntity = SymbolManager.getInstance().getCurrentSymbolHelper().getGroupEntity();
        // An index equal to or past the list size falls back to "0" instead of raising
        // IndexOutOfBoundsException.
        if(groupEntity==null||groupEntity.getGroupSecurities()==null||se.getSecurityGroupIndex()>=groupEntity.getGroupSecurities().size()) {
            return "0";
        }
        else {
            DecimalFormat df   = new DecimalFormat("#.00");
            return String.valueOf(groupEntity.getGroupSecurities().get(se.getSecurityGroupIndex()).getMaxLot());
        }
    }
    /**
     * Uses the same lookup and the same "0" fallbacks as getMaxHand, but reads the minimum lot.
     */
    public static String getMinHand(String symbol) {
        SymbolEntity se = SymbolManager.getInstance().getCurrentSymbolHelper().getSymbol(symbol);
        if(se==null) {
            return "0";
        }
        GroupEntity groupEntity = SymbolManager.getInstance().getCurrentSymbolHelper().getGroupEntity();
        if(groupEntity==null||groupEntity.getGroupSecurities()==null||se.getSecurityGroupIndex()>=groupEntity.getGroupSecurities().size()) {
            return "0";
        }
        else {
            DecimalFormat df   = new DecimalFormat("#.00");
            return String.valueOf(groupEntity.getGroupSecurities().get(se.getSecurityGroupIndex()).getMinLot());
        }
    }
    /**
     * Uses the same lookup as getMaxHand, but reads the lot step.
     */
    public static String getHandStep(String symbol) {
        SymbolEntity se = SymbolManager.getInstance().getCurrentSymbolHelper().getSymbol(symbol);
        if(se==null) {
            return "0";
        }
        GroupEntity groupEntity = SymbolManager.getInstance().getCurrentSymbolHelper().getGroupEntity();
        if(groupEntity==null||groupEntity.getGroupSecurities()==null||se.getSecurityGroupIndex()>=groupEntity.getGroupSecurities().size()) {
            return "0";
        }
        else {
            return String.valueOf(groupEntity.getGroupSecurities().get(se.getSecurityGroupIndex()).getStep());
        }
    }

    /**
     * True only when both the symbol definition and a quote exist, which the price helpers below
     * need before they can return a non-zero price.
     */
    public static boolean hasData(String symbol) {
        boolean hasSE = SymbolManager.getInstance().getCurrentSymbolHelper().getSymbol(symbol)!=null;
        boolean hasQE = QuoteManager.getInstance().getCurrentQuoteHelper().getQuote(symbol)!=null;
        return hasSE&&hasQE;
    }

    /**
     * Fixed margin amounts: 1000 for SILVER, PL, GOLD and PA, 8000 for the RMB gold symbol, 3000
     * for the RMB silver symbol and 0 for any other; a null symbol makes the string switch throw
     * NullPointerException.
     */
    public static int getSymbolMargin(String symbol){
        switch (symbol) {
            case LON_SILVER:
            case PL:
            case LON_GOLD:
            case PA:
                return 1000;
            case RMB_GOLD:
                return 8000;
            case RMB_SILVER:
                return 3000;
        }
        return 0;
    }

    /**
     * Returns the symbol's contract size, or 0 when the symbol is unknown.
     */
    public static double getContractUnit(String symbol) {
        SymbolEntity se = SymbolManager.getInstance().getCurrentSymbolHelper().getSymbol(symbol);
        if(se==null) {
            return 0;
        }
        return se.getContractSize();
    }
    /**
     * Trading is allowed only when the group-securities entry's trade flag is set and the symbol's
     * own trade mode is TradeMode_FullAccess.
     */
    public static boolean canTrade(String symbol) {
        SymbolEntity se = SymbolManager.getInstance().getCurrentSymbolHelper().getSymbol(symbol);
        if(se==null) {
            return false;
        }
        GroupEntity groupEntity = SymbolManager.getInstance().getCurrentSymbolHelper().getGroupEntity();
        if(groupEntity==null||groupEntity.getGroupSecurities()==null) {
            return false;
        }
        else {
            int size = groupEntity.getGroupSecurities().size();
            int index = se.getSecurityGroupIndex();
            // The symbol's group index is bounds-checked here, as it is in getMaxHand, getMinHand
            // and getHandStep.
            if(index<size) {
                GroupSecuritiesEntity gse = groupEntity.getGroupSecurities().get(se.getSecurityGroupIndex());
                // The symbol is fetched again from the current helper before its trade mode is
                // read, and a null result at that point returns false.
                se = SymbolManager.getInstance().getCurrentSymbolHelper().getSymbol(symbol);
                if(se==null) return false;
                return gse.isTrade()&&(se.getTradeMode()==TradeMode_FullAccess);
            }
            else {
                // An out-of-range index is logged with both sizes and then falls through to false.
                L.i("canTrade","SecurityGroupIndex OutOfBounds"+" length="+size+" index="+index);
            }
        }
        return false;
    }

    /**
     * Unknown symbols take the defaults from defaultTradeMode. USOIL depends only on the account's
     * group name. Every other symbol needs TradeMode_FullAccess.
     */
    public static boolean isTradeModeOK(String symbol){
        boolean result = true;
        SymbolEntity symbolEntity = SymbolManager.getInstance().getCurrentSymbolHelper().getSymbol(symbol);
        if(symbolEntity==null){
            return defaultTradeMode(symbol);
        }else if(symbol.equals(USOIL)){
            // The current MT4 user's group must equal this literal exactly; the symbol's own trade
            // mode is not consulted for USOIL.
            result = SessionManager.getMT4User().getGroup().equals("JF1SOIL_F20");
        }else{
            result = symbolEntity.getTradeMode()==TradeMode_FullAccess;
        }
        return result;
    }

    /**
     * USOIL and DollarIndex default to not tradable, and every other symbol defaults to tradable.
     */
    public static boolean defaultTradeMode(String symbol){
        if(symbol.equals(USOIL)||symbol.equals(DollarIndex)){
            return false;
        }else{
            return true;
        }
    }

    /**
     * Builds a pattern with one '0' per digit: new char[digits] holds NUL characters that replace
     * turns into zeros, so 3 digits gives "0.000" and 0 digits gives "0". Any exception in the
     * lookup, such as a missing symbol, leaves the default of 2 digits.
     */
    public static DecimalFormat getDecimalFormat(String s) {
        int digits = 2;
        try {
            digits = SymbolManager.getInstance().getCurrentSymbolHelper().getSymbol(s).getDigits();
        }
        catch(Exception e){}
        DecimalFormat format = null;
        if(digits!=0) {
            format = new DecimalFormat("0."+new String(new char[digits]).replace("\0", "0"));
        }
        else {
            format = new DecimalFormat("0");
        }
        return format;
    }

    /**
     * Applies the same digit lookup and default of 2 as getDecimalFormat.
     */
    public static int getDigNum(String s) {
        int digits = 2;
        try {
            digits = SymbolManager.getInstance().getCurrentSymbolHelper().getSymbol(s).getDigits();
        }
        catch(Exception e){}
        return digits;
    }

    /**
     * Default stop-loss price, placed one stops-level distance away from the closing side of the
     * market. Example: stops level 30 and point 0.01 give a distance of 0.30, so a buy with bid
     * 1800.55 returns 1800.25.
     */
    public static double getLossPrice(boolean isBuy,String symbol) {
        DecimalFormat format = getDecimalFormat(symbol);
        // US symbols make the decimal separator '.', which Double.parseDouble requires; a locale
        // that writes "1800,25" would make the parse fail.
        format.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.US));
        QuoteEntity qe = QuoteManager.getInstance().getCurrentQuoteHelper().getQuote(symbol);
        SymbolEntity se = SymbolManager.getInstance().getCurrentSymbolHelper().getSymbol(symbol);

        // Returns 0 when the quote or the symbol definition is missing.
        if(qe==null||se==null) {return 0;}

        double stopsLevel = se.getStopsLevel() * se.getPoint();
        if(isBuy) {
            // The value is formatted and parsed back to round it to the symbol's digits; the format
            // always writes a decimal point so the parse can read it.
            return Double.parseDouble(format.format(qe.getBid() -stopsLevel));
        }
        else {
            return Double.parseDouble(format.format(qe.getAsk() + stopsLevel));
        }
    }

    /**
     * Mirrors getLossPrice for the take-profit side: a buy returns bid plus the stops distance and
     * a sell returns ask minus it. For example, ask 1800.80 with a distance of 0.30 gives 1800.50
     * for a sell.
     */
    public static double getProfitPrice(boolean isBuy, String symbol) {
        DecimalFormat df   = getDecimalFormat(symbol);
        df.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.US));
        QuoteEntity qe = QuoteManager.getInstance().getCurrentQuoteHelper().getQuote(symbol);
        SymbolEntity se = SymbolManager.getInstance().getCurrentSymbolHelper().getSymbol(symbol);

        if(qe==null||se==null) {return 0;}

        double stopsLevel = se.getStopsLevel() * se.getPoint();
        if(isBuy) {
            return Double.parseDouble(df.format(qe.getBid() + stopsLevel));
        }
        else {
            return Double.parseDouble(df.format(qe.getAsk() - stopsLevel));
        }
    }

    /**
     * op is the target price as text. The entry price is the current ask for a buy or the current
     * bid for a sell, rounded to the symbol's digits, or pldc.getPrice() for a pending order. A
     * buy's profit is (op − price) × lots × contract size, and a sell uses the reversed
     * difference. Example: buy, op 1810.00, price 1800.00, 0.1 lots and contract size 100 gives
     * 100 before covertProfit converts it with direction 0. Any exception, such as a missing quote
     * or unparsable text, yields "0.00".
     */
    public static String computeProfit(String op,ProfitLossDataConfig pldc) {
        try{
            QuoteEntity qe = QuoteManager.getInstance().getCurrentQuoteHelper().getQuote(pldc.getSymbol());
            SymbolEntity se = SymbolManager.getInstance().getCurrentSymbolHelper().getSymbol(pldc.getSymbol());
            DecimalFormat df   = getDecimalFormat(pldc.getSymbol());
            String price = "";
            if(!pldc.isPend())price = df.format(pldc.isBuy() ? qe.getAsk() : qe.getBid());
            else price = pldc.getPrice();
            if(pldc.isBuy()) return df.format(TradeUtilNew.covertProfit(pldc.getSymbol(),0,(Double.parseDouble(op) - Double.parseDouble(price))*Double.parseDouble(pldc.getHand())*se.getContractSize()));
            else return df.format(TradeUtilNew.covertProfit(pldc.getSymbol(),1,(Double.parseDouble(price) - Double.parseDouble(op))*Double.parseDouble(pldc.getHand())*se.getContractSize()));
        }catch(Exception e){return "0.00";}
    }

    /**
     * Works like the two-argument computeProfit, except that a non-pending order uses the caller's
     * price for both buys and sells instead of reading the quote.
     */
    public static String computeProfit(String op,ProfitLossDataConfig pldc,double ask) {
        try{
            QuoteEntity qe = QuoteManager.getInstance().getCurrentQuoteHelper().getQuote(pldc.getSymbol());
            SymbolEntity se = SymbolManager.getInstance().getCurrentSymbolHelper().getSymbol(pldc.getSymbol());
            DecimalFormat df   = getDecimalFormat(pldc.getSymbol());
            String price = "";
            if(!pldc.isPend())price = df.format(ask);
            else price = pldc.getPrice();
            if(pldc.isBuy()) return df.format(TradeUtilNew.covertProfit(pldc.getSymbol(),0,(Double.parseDouble(op) - Double.parseDouble(price))*Double.parseDouble(pldc.getHand())*se.getContractSize()));
            else return df.format(TradeUtilNew.covertProfit(pldc.getSymbol(),1,(Double.parseDouble(price) - Double.parseDouble(op))*Double.parseDouble(pldc.getHand())*se.getContractSize()));
        }catch(Exception e){return "0.00";}
    }

    /**
     * Fixed positions 0 to 6 for the listed symbols, and 7 for every other name, including the
     * stock indices and RMB symbols.
     */
    public static int getSymbolIndex(String symbol){
        if(symbol.equals(LON_GOLD)){
            return 0;
        }else if(symbol.equals(LON_SILVER)){
            return 1;
        }else if(symbol.equals(PA)){
            return 2;
        }else if(symbol.equals(PL)){
            return 3;
        }else if(symbol.equals(DollarIndex)){
            return 4;
        }else if(symbol.equals(USOIL)){
            return 5;
        }else if(symbol.equals(NGAS)){
            return 6;
        }else{
            return 7;
        }

    }

    /**
     * Only market buy and sell orders count as normal orders.
     */
    public static boolean isNormalOrder(int type){
        return type == TYPE_BUY||type == TYPE_SELL;
    }

    /**
     * Any code that is not a market order, balance or credit counts as pending, so types 2 to 5
     * return true, and so would an unlisted code such as 8.
     */
    public static boolean isPendingOrder(int type){
        return !(type == TYPE_BUY||type == TYPE_SELL||type == TYPE_BALANCE||type == TYPE_CREDIT);
    }
}
