/*
 * Dispatches each incoming socket JSON message by the numeric type read from it. Each handled type
 * is parsed into its entity, usually stored in the matching manager's helper, and then posted on
 * an RxBus so subscribers can react. Quotes go to the quote bus and every other posted result to
 * the default bus. Some types only update session state and post nothing. Types without a branch,
 * such as 3 or 7, are ignored.
 */
package com.pelnevik.pelnevik.model.mt4trade.manager;

import android.text.TextUtils;

import com.pelnevik.pelnevik.core.session.SessionManager;
import com.pelnevik.pelnevik.model.bus.RxBus;
import com.pelnevik.pelnevik.model.bus.event.SocketReceiveEvent;
import com.pelnevik.pelnevik.model.bus.event.SocketSendEvent;
import com.pelnevik.pelnevik.model.mt4trade.bean.UserMarginBean;
import com.pelnevik.pelnevik.model.mt4trade.entity.GroupEntity;
import com.pelnevik.pelnevik.model.mt4trade.entity.HistoryResultEntity;
import com.pelnevik.pelnevik.model.mt4trade.entity.LoginResultEntity;
import com.pelnevik.pelnevik.model.mt4trade.entity.MT4User;
import com.pelnevik.pelnevik.model.mt4trade.entity.TransResultEntity;
import com.pelnevik.pelnevik.model.mt4trade.entity.paren.QuoteParenEntity;
import com.pelnevik.pelnevik.model.mt4trade.entity.paren.SymbolParenEntity;
import com.pelnevik.pelnevik.model.mt4trade.entity.paren.TradeOrderParenEntity;
import com.pelnevik.pelnevik.utils.JsonUtil;

public class SocketJsonHandler {

    public static void handleMessage(String message) {
        int type = JsonUtil.getMsgType(message);

        // Built for every message, but posted only for the heartbeat type 10.
        SocketReceiveEvent mT4SocketReceiveEntity = new SocketReceiveEvent(type, message);
        if (type == 0) {//行情
            QuoteParenEntity quoteParenEntity = JsonUtil.fromJsonToQuote(message, QuoteParenEntity.class);
            // Tags quotes as coming from the real socket so that subscribers filtering on a real
            // account, such as the candle cache, accept them.
            quoteParenEntity.setSocketType(SocketSendEvent.TYPE_REAL);
            // An empty quote batch returns before anything is stored or posted.
            if (quoteParenEntity.getData() == null || quoteParenEntity.getData().isEmpty()) {//如果没有数据，不发送消息到界面
                return;
            }
            // Stored before posting, so subscribers that read QuoteManager on receipt already see
            // the new prices.
            QuoteManager.getInstance().getCurrentQuoteHelper().putQuoteList(quoteParenEntity.getData());
            RxBus.quoteBus.post(quoteParenEntity);
        } else if (type == 1) {//订单
            TradeOrderParenEntity tradeOrderParenEntity = JsonUtil.fromJson(message, TradeOrderParenEntity.class);
            TradeOrderManager.getInstance().getCurrentTradeOrderHelper().putTradeOrderList(tradeOrderParenEntity.getData());
            RxBus.defaultBus.post(tradeOrderParenEntity);
        } else if (type == 2) {//历单
            TradeOrderParenEntity tradeOrderParenEntity = JsonUtil.fromJson(message, TradeOrderParenEntity.class);
            TradeOrderManager.getInstance().getCurrentTradeOrderHelper().putHistoryTradeOrderList(tradeOrderParenEntity.getData());
            RxBus.defaultBus.post(tradeOrderParenEntity);
        } else if (type == 4) {//交易信息,下单反馈
            TransResultEntity transResultEntity = JsonUtil.fromJson(message, TransResultEntity.class);
            RxBus.defaultBus.post(transResultEntity);
        } else if (type == 5) {//品种
            SymbolParenEntity symbolParenEntity = JsonUtil.fromJson(message, SymbolParenEntity.class);
            if (symbolParenEntity == null || symbolParenEntity.getData() == null || symbolParenEntity.getData().isEmpty()) {//如果没有数据，不发送消息到界面
                return;
            }
            // Symbol lists feed both the symbol helper and the quote helper before the event is
            // posted.
            SymbolManager.getInstance().getCurrentSymbolHelper().putSymbolList(symbolParenEntity.getData());
            QuoteManager.getInstance().getCurrentQuoteHelper().putSymbolToQuote(symbolParenEntity.getData());
            RxBus.defaultBus.post(symbolParenEntity);
        } else if (type == 6) {//品种分组
            // Only the message's data part is parsed here; groups are stored but not posted.
            GroupEntity groupEntity = JsonUtil.fromJson(JsonUtil.getMsgData(message), GroupEntity.class);
            SymbolManager.getInstance().getCurrentSymbolHelper().putGroupEntity(groupEntity);
        } else if (type == 8) {//登陆信息返回
            LoginResultEntity loginResultEntity = JsonUtil.fromJson(message, LoginResultEntity.class);
            // Only a result of 0 stores the user, converted by re-serializing the data as MT4User;
            // the login result is posted either way.
            if (loginResultEntity.getResult() == 0) {
                SessionManager.get().setMTUser(JsonUtil.fromJson(JsonUtil.toJson(loginResultEntity.getData()), MT4User.class));
            }
            RxBus.defaultBus.post(loginResultEntity);
        } else if (type == 10) {//心跳
            RxBus.defaultBus.post(mT4SocketReceiveEntity);
        } else if (type == 11) {//用户信息变更

            // A user info change replaces the session user and posts nothing.
            SessionManager.get().setMTUser(JsonUtil.fromJson(JsonUtil.getMsgData(message), MT4User.class));

        } else if (type == 24) {//资金数据实时更新

            UserMarginBean userMarginBean = JsonUtil.fromJson(message, UserMarginBean.class);
            // Updates the current session user in place; with no session user the whole update is
            // dropped.
            final MT4User mt4User = SessionManager.getMT4User();
            if (mt4User != null) {
                mt4User.Balance = userMarginBean.Data.Balance;
                // Margin arrives as text: "12.5" becomes 12.5, while an empty or unparsable value
                // leaves the previous margin unchanged and only Balance changes.
                if (!TextUtils.isEmpty(userMarginBean.Data.Margin)) {
                    try {
                        mt4User.Margin = Double.parseDouble(userMarginBean.Data.Margin);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                // Written back so the session stores the modified user.
                SessionManager.get().setMTUser(mt4User);
            }
        } else if (type == 13) {//历史数据请求 的 返回
            HistoryResultEntity historyResultEntity = JsonUtil.fromJson(JsonUtil.getMsgData(message), HistoryResultEntity.class);
            RxBus.defaultBus.post(historyResultEntity);
        }

    }

    /**
     * Empties the history order list first, then the open order list.
     */
    public static void clear() {
        TradeOrderManager.getInstance().getCurrentTradeOrderHelper().clearHistoryTradeOrderList();
        TradeOrderManager.getInstance().getCurrentTradeOrderHelper().clearTradeOrderList();
    }
}
