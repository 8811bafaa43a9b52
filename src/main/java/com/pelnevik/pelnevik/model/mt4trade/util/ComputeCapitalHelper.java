/*
 * Derives account capital figures from the open orders, live quotes and symbol margin settings
 * held by the singleton managers and the session user. computeUserCapitalInfo builds an RxJava
 * Single that keeps only market buy and sell orders and walks every known symbol. For each symbol
 * it sums floating profit, swaps minus commission, and margin, charging hedged lots at the hedged
 * rate and net lots at the initial rate. It then combines those sums with the user's balance and
 * credit into a UserCapitalEntity on the computation scheduler. computeBail applies the same
 * margin rule to estimate the extra margin that one new order would add for one symbol.
 */
package com.pelnevik.pelnevik.model.mt4trade.util;

import com.pelnevik.pelnevik.core.session.SessionManager;
import com.pelnevik.pelnevik.model.mt4trade.entity.MT4User;
import com.pelnevik.pelnevik.model.mt4trade.entity.QuoteEntity;
import com.pelnevik.pelnevik.model.mt4trade.entity.SymbolEntity;
import com.pelnevik.pelnevik.model.mt4trade.entity.TradeOrderEntity;
import com.pelnevik.pelnevik.model.mt4trade.entity.UserCapitalEntity;
import com.pelnevik.pelnevik.model.mt4trade.manager.QuoteManager;
import com.pelnevik.pelnevik.model.mt4trade.manager.SymbolManager;
import com.pelnevik.pelnevik.model.mt4trade.manager.TradeOrderManager;
import com.pelnevik.pelnevik.model.mt4trade.manager.helper.TradeOrderHelper;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.TradeUtilNew;
import com.pelnevik.pelnevik.utils.NumUtil;
import com.pelnevik.pelnevik.utils.StringUtil;
import com.pelnevik.pelnevik.utils.sp.SPManager;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 计算资金相关的辅助类
 */
public class ComputeCapitalHelper {

    // 是否为真实账户
    private boolean isRealAccount;

    /**
     * 构造函数
     *
     * @param isRealAccount 用户是否是真实账户
     */
    public ComputeCapitalHelper(boolean isRealAccount) {
        this.isRealAccount = isRealAccount;
    }

    /**
     * 计算所有持仓资金信息
     */
    public Single<UserCapitalEntity> computeUserCapitalInfo() {

        //用户未登陆，直接返回空UserCapitalInfo
        if (!SPManager.getisLogin()) {
            // When the user is not logged in, a freshly constructed UserCapitalEntity is emitted
            // and none of the managers are read.
            return Single.just(new UserCapitalEntity()).subscribeOn(Schedulers.computation());
        }

        // The order list reference is fetched when this Single is built. Iteration, filtering and
        // collection into a list happen on subscription.
        Single<List<TradeOrderEntity>> listObservable =
                Observable.fromIterable(TradeOrderManager
                        .getInstance()
                        .getCurrentTradeOrderHelper()

                        .getAllTradeOrderList())

                        .filter(new Predicate<TradeOrderEntity>() {
                            @Override
                            public boolean test(TradeOrderEntity tradeOrderEntity) throws Exception {
                                //仅判断 直买  直卖
                                return TradeUtil.isNormalOrder(tradeOrderEntity.getCommand());
                            }
                        }).toList();

        // This mapping and the one after it run on the computation thread, because subscribeOn is
        // applied at the end of the chain.
        Single<UserCapitalEntity.ComputeCapitalEntity> capitalEntityObservable
                = listObservable.map(new Function<List<TradeOrderEntity>, UserCapitalEntity.ComputeCapitalEntity>() {
            @Override
            public UserCapitalEntity.ComputeCapitalEntity apply(List<TradeOrderEntity> filteredList) throws Exception {

                UserCapitalEntity.ComputeCapitalEntity capitalEntity =
                        new UserCapitalEntity.ComputeCapitalEntity();

                // Sums are taken only over symbols in SymbolManager's list, so an order whose
                // symbol is missing from that list adds nothing.
                double marginSUM = 0.0f;
                double profitSUM = 0.0f;
                double expensesSUM = 0.0f;

                MT4User mt4User = SessionManager.getMT4User();

                for (SymbolEntity oneSymbolEntity : SymbolManager
                        .getInstance()
                        .getCurrentSymbolHelper()
                        .getAllSymbolList()) {

                    // A null session user leaves no leverage to divide by, so the loop stops and
                    // all three sums stay zero.
                    if (null == mt4User) {
                        break;
                    }

                    QuoteEntity quoteEntity = QuoteManager
                            .getInstance()
                            .getCurrentQuoteHelper()
                            .getQuote(oneSymbolEntity.getName());

                    // A symbol without a quote is skipped entirely, so its orders add no profit,
                    // expenses or margin.
                    if (null == quoteEntity) {
                        continue;
                    }

                    boolean isBuyLotsBiggerSoldLots;

                    double buyLots = 0;  //某个品种买入手数

                    double soldLots = 0; //某个品种卖出手数

                    for (TradeOrderEntity oneTradeOrderEntity : filteredList) {

                        if (!oneTradeOrderEntity.getSymbol().equals(oneSymbolEntity.getName())) {
                            continue;
                        }

                        // Each order adds swaps minus commission: swaps -1.5 with commission 2
                        // adds -3.5.
                        expensesSUM += (oneTradeOrderEntity.getOrderSwaps() - oneTradeOrderEntity.getCommission());

                        // Command 0 is a buy; every other command that passed the filter is
                        // handled as a sell.
                        if (oneTradeOrderEntity.getCommand() == 0) {
                            //买入

                            double onceProfit = NumUtil.mul(NumUtil.sub(quoteEntity.getBid(), oneTradeOrderEntity.getOpenPrice()),
                                    NumUtil.div(oneTradeOrderEntity.getVolume(), 100, 2));

                            // The raw gain, times the symbol's contract unit, goes to covertProfit
                            // with the symbol and command. With bid 1810, open 1800 and volume 50,
                            // the raw gain is 10 × 0.50 = 5 before the contract unit.
                            profitSUM += TradeUtilNew.covertProfit(quoteEntity.getSymbol(), oneTradeOrderEntity.getCommand(), NumUtil.mul(onceProfit, TradeUtil.getContractUnit(oneTradeOrderEntity.getSymbol())));
                            // Volume is in hundredths of a lot, so 150 adds 1.5 lots.
                            buyLots += (oneTradeOrderEntity.getVolume() / 100F);

                        } else {
                            //卖出
                            double oncePrlofit = NumUtil.mul(NumUtil.sub(oneTradeOrderEntity.getOpenPrice(), quoteEntity.getAsk()),
                                    NumUtil.div(oneTradeOrderEntity.getVolume(), 100, 2));

                            // A sell gains when the ask is below the open price: with open 1800,
                            // ask 1790 and volume 100, the raw gain is 10 × 1.00 = 10 before the
                            // contract unit.
                            profitSUM += TradeUtilNew.covertProfit(quoteEntity.getSymbol(), oneTradeOrderEntity.getCommand(), NumUtil.mul(oncePrlofit, TradeUtil.getContractUnit(oneTradeOrderEntity.getSymbol())));

                            soldLots += (oneTradeOrderEntity.getVolume() / 100F);
                        }
                    }

                    //计算保证金
                    double hedgedVolume;  //未对冲的净手数

                    double oncePositionVolume;  //单边对冲手数

                    // The larger side minus the smaller side gives the net lots, and the smaller
                    // side gives the lots hedged on each side. Buy 3 and sell 1 give net 2 and
                    // hedged 1.
                    if (buyLots >= soldLots) {
                        isBuyLotsBiggerSoldLots = true;
                        hedgedVolume = buyLots - soldLots;
                        oncePositionVolume = soldLots;
                    } else {
                        isBuyLotsBiggerSoldLots = false;
                        hedgedVolume = soldLots - buyLots;
                        oncePositionVolume = buyLots;
                    }

                    // Hedged lots are charged on both sides: 1 hedged lot, a hedged margin of 1000
                    // and leverage 100 give 2 × 1 × 1000 / 100 = 20.
                    double hedgedMarginOneSymbol = isBuyLotsBiggerSoldLots ? (2 * oncePositionVolume * oneSymbolEntity.getHedgedMargin() / mt4User.getLeverage()) : (2 * oncePositionVolume * oneSymbolEntity.getHedgedMargin() / mt4User.getLeverage());

                    // Net lots pay the initial margin over leverage: 2 lots × 1000 / 100 = 20, so
                    // this symbol's total is 40.
                    double initialMarginOneSymbol = (hedgedVolume * oneSymbolEntity.getInitialMargin() / mt4User.getLeverage());

                    double betwMarginOneSymbol = hedgedMarginOneSymbol + initialMarginOneSymbol;

                    marginSUM += betwMarginOneSymbol;

                }


                capitalEntity.setMargin(marginSUM);
                capitalEntity.setExpenses(expensesSUM);
                capitalEntity.setProfit(profitSUM);

                return capitalEntity;

            }
        });

        // The session user is read again here. If it is null, the entity is returned as
        // constructed, with no fields set.
        return capitalEntityObservable.map(new Function<UserCapitalEntity.ComputeCapitalEntity, UserCapitalEntity>() {
            @Override
            public UserCapitalEntity apply(UserCapitalEntity.ComputeCapitalEntity oneComputeCapitalEntity) throws Exception {

                MT4User mt4User = SessionManager.getMT4User();

                UserCapitalEntity userCapitalEntity =
                        new UserCapitalEntity();

                if (null != mt4User) {

                    userCapitalEntity.setBalance(mt4User.getBalance());

                    // Net value is balance + floating profit + expenses + credit, for example
                    // 10000 + 5 − 3.5 + 0 = 10001.5. When the computed margin is zero, the margin
                    // percent is 0 rather than a division by zero; otherwise 10001.5 / 40 ≈
                    // 250.04.
                    userCapitalEntity.setNetvalue(mt4User.getBalance() + oneComputeCapitalEntity.getProfit()
                            + oneComputeCapitalEntity.getExpenses() + mt4User.getCredit());

                    //账户的可用资金 = 净值 - 保证金
                    userCapitalEntity.setFreemargin(userCapitalEntity.getNetvalue() - oneComputeCapitalEntity.getMargin());

                    //净值  ÷ 保证金
                    userCapitalEntity.setMarginPercent(

                            (oneComputeCapitalEntity.getMargin() != 0)
                                    ? (userCapitalEntity.getNetvalue() / oneComputeCapitalEntity.getMargin())
                                    : 0);

                    // The shown profit includes expenses: 5 + (−3.5) = 1.5.
                    userCapitalEntity.setProfit((oneComputeCapitalEntity
                            .getProfit() + oneComputeCapitalEntity.getExpenses()));

                    // The stored margin comes from the session user record, while free margin and
                    // margin percent above use the locally computed sum.
                    userCapitalEntity.setMargin(mt4User.getMargin());

                }

                return userCapitalEntity;
            }
        }).subscribeOn(Schedulers.computation());
    }

    /**
     * 计算保证金
     */
    public double computeBail(TradeOrderHelper tradeOrderHelper, String symbolName, boolean isBuy, String volume) {

        // An empty or non-positive volume costs nothing. A non-numeric string makes parseDouble
        // throw NumberFormatException.
        if (StringUtil.isEmpty(volume) || (Double.parseDouble(volume) <= 0)) {
            return 0d;
        }

        double oldBuyVolume = 0;
        double oldSellVolume = 0;

        // Existing buy (0) and sell (1) orders for this symbol are totalled in lots, and every
        // other command is ignored. symbolName must not be null.
        for (TradeOrderEntity tradeOrderEntity : tradeOrderHelper.getAllTradeOrderList()) {
            if (!symbolName.equals(tradeOrderEntity.getSymbol())) {
                continue;
            }
            double oneVol = tradeOrderEntity.getVolume();
            //除以100，单位为手
            oneVol /= 100D;
            if (tradeOrderEntity.getCommand() == 0) {
                oldBuyVolume += oneVol;
            }
            if (tradeOrderEntity.getCommand() == 1) {
                oldSellVolume += oneVol;
            }
        }

        MT4User mt4User = SessionManager.getMT4User();

        // Without a session user there is no leverage, so no margin is computed.
        if (null == mt4User) {
            return 0d;
        }

        // Precondition: symbolName must resolve to a SymbolEntity here, because its margins are
        // read with no null check.
        SymbolEntity symbolEntity = SymbolManager
                .getInstance()
                .getCurrentSymbolHelper()
                .getSymbol(symbolName);

        double initialMargin = symbolEntity.getInitialMargin();
        double hedgedMargin = symbolEntity.getHedgedMargin();
        double leverage = mt4User.getLeverage();

        // Margin per side is min(buy, sell) × 2 × hedged + |buy − sell| × initial, each rate taken
        // per lot over leverage, which matches computeUserCapitalInfo.
        double onceInitialMargin = initialMargin / leverage;
        double onceHedgedMargin = hedgedMargin / leverage;
        //当前保证金
        double oldMargin = (Math.min(oldBuyVolume, oldSellVolume) * onceHedgedMargin * 2f)
                + (Math.abs(oldBuyVolume - oldSellVolume) * onceInitialMargin);

        double nowBuyVolume;
        double nowSellVolume;

        // The requested volume is added only to its own side before the margin is computed again.
        if (isBuy) {
            nowBuyVolume = Double.parseDouble(volume);
            nowSellVolume = 0;
        } else {
            nowBuyVolume = 0;
            nowSellVolume = Double.parseDouble(volume);
        }

        //变更后的合同手数
        nowBuyVolume = oldBuyVolume + nowBuyVolume;
        nowSellVolume = oldSellVolume + nowSellVolume;

        //变更后的保证金
        double newMargin = (Math.min(nowBuyVolume, nowSellVolume) * onceHedgedMargin * 2f)
                + (Math.abs(nowBuyVolume - nowSellVolume) * onceInitialMargin);

        // Only an increase counts. With initial 1000, hedged 250 and leverage 100, holding 1 lot
        // bought costs 10; selling 1 lot changes that to 1 × 2.5 × 2 = 5, so the result is 0, not
        // −5.
        double newBail = Math.max(0, newMargin - oldMargin);

        return newBail;
    }


}
