/*
 * Runs one trading websocket session: it picks the login type and server list, connects through
 * LoopConnecter, sends the login payload on open, and turns each incoming JSON message into a
 * SocketEvent. dispatchMessage parses each message by type and writes the result into the shared
 * stores (SymbolStore, OrderStore, SocketDB) before publishing the event on processor, so
 * subscribers read updated data. Quote, order and account updates then trigger computeProfit,
 * which recomputes floating profit and equity on the computation scheduler and publishes
 * ON_PROFIT. InnerListener sets the SocketDB state to 0 on close or failure, 1 when connecting
 * starts, 2 on open and 3 after a successful login, then passes each callback on to the registered
 * SocketListeners.
 */
package com.pelnevik.pelnevik.model.mt4trade.wsocket;

import android.text.TextUtils;
import android.util.Base64;

import com.pelnevik.pelnevik.bean.MonitorBean;
import com.pelnevik.pelnevik.constant.SocketErrorConstants;
import com.pelnevik.pelnevik.core.JFApp;
import com.pelnevik.pelnevik.feature.helper.CensusHelper;
import com.pelnevik.pelnevik.model.mt4trade.bean.AccountBean;
import com.pelnevik.pelnevik.model.mt4trade.bean.GroupBean;
import com.pelnevik.pelnevik.model.mt4trade.bean.LoginRequestBean;
import com.pelnevik.pelnevik.model.mt4trade.bean.QuoteBean;
import com.pelnevik.pelnevik.model.mt4trade.bean.ServerInfoBean;
import com.pelnevik.pelnevik.model.mt4trade.bean.SocketUrlBean;
import com.pelnevik.pelnevik.model.mt4trade.bean.SymbolBean;
import com.pelnevik.pelnevik.model.mt4trade.bean.TradeInfoBean;
import com.pelnevik.pelnevik.model.mt4trade.bean.UserMarginBean;
import com.pelnevik.pelnevik.model.mt4trade.manager.SocketJsonHandler;
import com.pelnevik.pelnevik.model.mt4trade.manager.SymbolManager;
import com.pelnevik.pelnevik.model.mt4trade.wshelper.AppUrlDB;
import com.pelnevik.pelnevik.model.mt4trade.wshelper.OrderStore;
import com.pelnevik.pelnevik.model.mt4trade.wshelper.SocketConst;
import com.pelnevik.pelnevik.model.mt4trade.wshelper.SocketDB;
import com.pelnevik.pelnevik.model.mt4trade.wshelper.SymbolStore;
import com.pelnevik.pelnevik.model.push.ExampleUtil;
import com.pelnevik.pelnevik.url.javaUrl;
import com.pelnevik.pelnevik.utils.JsonUtil;
import com.pelnevik.pelnevik.utils.L;
import com.pelnevik.pelnevik.utils.SysUtil;
import com.pelnevik.pelnevik.utils.sp.SPManager;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class SocketClient {
    public static final int TYPE_GUEST = 1;
    public static final int TYPE_DEMO = 2;
    public static final int TYPE_REAL = 3;


    /**
     * Means no login type is chosen yet; restoreState only reloads the type from SocketDB while
     * userType holds this value.
     */
    private static final int TYPE_NONE = 0;

    private LoopConnecter connecter;
    /**
     * Extra callbacks, notified after InnerListener has done the client's own handling; being a
     * HashSet, adding the same listener twice keeps one entry and the notification order is not
     * defined.
     */
    private HashSet<SocketListener> listeners;
    /**
     * Serialized because onNext is called both from socket callbacks and from the computation
     * thread in computeProfit, and a serialized subject never emits two events at once.
     */
    private Subject<SocketEvent> processor;

    /**
     * Login payload, sent on every open; send compares against it to keep it out of the log.
     */
    private String userInfo;
    /**
     * Static, so the value is shared by every SocketClient and can be read by the static
     * userTypeInterface.
     */
    private static int userType;
    public static String socketUrl;
    private static String userTypeInterface = "";
    private String sendJson;//发送到服务器的数据
    private long socketStartTime;//socket连接开始时间
    private long socketLoginStartTime;//socket登录开始时间
    private boolean clearQuote;
    /**
     * Set on each open so that the first Symbol message afterwards wipes the stored symbols before
     * the new list is added.
     */
    private boolean clearSymbol;

    public SocketClient() {
        connecter = new LoopConnecter(new InnerListener());
        listeners = new HashSet<>();
        processor = PublishSubject.<SocketEvent>create().toSerialized();
    }

    /**
     * Called on every close and failure, so the next restoreState reads the login type from
     * SocketDB again.
     */
    public void clearState() {
        userType = TYPE_NONE;
        userInfo = null;
    }

    /**
     * Keeps a type already chosen by openGuest, openDemo or openReal. If SocketDB reports none of
     * guest, demo or real, userType stays TYPE_NONE and userInfo keeps its current value, which is
     * null after clearState.
     */
    private void restoreState() {
        if (userType != TYPE_NONE) {
            return;
        }
        if (SocketDB.isGuest()) {
            userType = TYPE_GUEST;
            userInfo = LoginRequestBean.JsonString();
        } else if (SocketDB.isDemo()) {
            userType = TYPE_DEMO;
            userInfo = LoginRequestBean.JsonString(SocketDB.account(), SocketDB.passwd());
        } else if (SocketDB.isReal()) {
            userType = TYPE_REAL;
            userInfo = LoginRequestBean.JsonString(SocketDB.account(), SocketDB.passwd());
        }
    }

    /**
     * Returns a label for the census reports; with TYPE_NONE no branch runs, so the label of the
     * last known type, or the initial value, is returned.
     */
    public static String userTypeInterface(){
        if (userType == TYPE_GUEST) {
            userTypeInterface = "游客";
        } else if (userType == TYPE_DEMO) {
            userTypeInterface = "模拟";
        } else if (userType == TYPE_REAL) {
            userTypeInterface = "真实";
        }
        return userTypeInterface;
    }

    public int getUserType() {
        return userType;
    }

    public String getWsUrl() {
        return connecter.getWsUrl();
    }


    public Subject<SocketEvent> getProcessor() {
        return processor;
    }

    //发送一次登入
    private void sendUserInfo() {
        send(userInfo);
    }

    //socket可以有多个listener的。
    public void addListener(SocketListener listener) {
        listeners.add(listener);
    }

    public void removeListener(SocketListener listener) {
        listeners.remove(listener);
    }

    public boolean connected() {
        return connecter.connected();
    }

    public boolean connecting() {
        return connecter.connecting();
    }

    /**
     * Closing first matters: openWsSocket returns early while a connection is open or opening, so
     * without it the new type and payload would not be used.
     */
    public void openGuest() {
        //关闭之前的连接
        closeWsSocket();
        userType = TYPE_GUEST;
        userInfo = LoginRequestBean.JsonString();
        openWsSocket();
    }

    public void openDemo(String userInfo) {
        closeWsSocket();
        userType = TYPE_DEMO;
        this.userInfo = userInfo;
        openWsSocket();
    }

    public void openReal(String userInfo) {
        closeWsSocket();
        userType = TYPE_REAL;
        this.userInfo = userInfo;
        openWsSocket();
    }

    /**
     * Asks AppUrlDB for the server lists and connects in connectWS; errors from that lookup go to
     * an empty consumer, leaving the client unconnected with no event published.
     */
    public void openWsSocket() {
        if (connecting() || connected()) {
            return;
        }
        Consumer<SocketUrlBean> consumer = this::connectWS;
        AppUrlDB.socketUrl().subscribe(consumer, Functions.emptyConsumer());
    }

    public void closeWsSocket() {
        connecter.close();
        SocketDB.get().setState(0);
    }

    /**
     * Connects straight to the given urls, skipping the AppUrlDB lookup and LoopHelper; the login
     * type still comes from restoreState.
     */
    public void connect(String ... urls) {
        closeWsSocket();
        restoreState();
        connecter.connect(urls);
        SocketDB.get().setState(1);
    }

    //连接上去就发个用户登入验证过去。
    private void connectWS(SocketUrlBean bean) {
        // Needed on automatic reconnects, where clearState has reset the type since the last open,
        // so it is reloaded from SocketDB.
        restoreState();
        List<String> urls;
        // Real and demo use their trade server lists, any other type (guest or none) uses the
        // quote servers; each branch also points javaUrl.KLINE_API at the first entry of its
        // secure list when that list is not empty.
        if (userType == TYPE_REAL) {
            urls = bean.TradeServer.Trade;
            if (bean.TradeServer.SecureTradeInfos!=null&&!bean.TradeServer.SecureTradeInfos.isEmpty()){
                javaUrl.KLINE_API = bean.TradeServer.SecureTradeInfos.get(0);
            }
        } else if (userType == TYPE_DEMO) {
            urls = bean.DemoTradeServer.Trade;
            if (bean.DemoTradeServer.SecureTradeInfos!=null&&!bean.DemoTradeServer.SecureTradeInfos.isEmpty()){
                javaUrl.KLINE_API = bean.DemoTradeServer.SecureTradeInfos.get(0);
            }
        } else {
            urls = bean.QuoteServer;
            if (bean.TradeInfoServers!=null&&!bean.TradeInfoServers.isEmpty()){
                javaUrl.KLINE_API = bean.TradeInfoServers.get(0);
            }
        }
        // LoopHelper decides the final list for this type; InnerListener later tells it which url
        // opened and which logged in.
        urls = LoopHelper.get().getUrls(userType, urls);
        connecter.connect(urls);
        // Start time for the connect timing reported in onOpen or onFailure.
        socketStartTime = System.currentTimeMillis();
        SocketDB.get().setState(1);
    }

    //websocket发送消息
    public boolean sendMessage(String json) {
        return send(json);
    }

    //发送消息 最终调用
    private boolean send(String json) {
        // Every outgoing message passes here; sendJson keeps the last one so a failed login can
        // report an account read from it.
        sendJson = json;
        if (!TextUtils.equals(json, userInfo)) {//登录数据含密码，不输出日志
            L.d("websocket_other"+"  send", json);
        }
        return connecter.send(json);
    }

    /**
     * Reads four bytes as a little-endian int, lowest byte first: bytes {0x01, 0x02, 0x00, 0x00}
     * give 0x0201 = 513. offset+3 must lie inside the array.
     */
    private int bytesToInt(byte[] src, int offset) {
        int value;
        value = (src[offset] & 0xff)
                | ((src[offset + 1] & 0xff) << 8)
                | ((src[offset + 2] & 0xff) << 16)
                | ((src[offset + 3] & 0xff) << 24);
        return value;
    }

    /**
     * Handles one server message in a fixed order: type-specific parsing updates the stores,
     * SocketJsonHandler sees every message, the event is published, then profit is recomputed for
     * types that change prices, orders or account data.
     */
    private void dispatchMessage(String json) {
        int type = JsonUtil.getMsgType(json);//type of this message
        if (type != SocketConst.Quote) {
            L.d("websocket_other",json);
        }
        SocketEvent event = new SocketEvent(type);
        event.msg = json;
        //服务器信息
        if (type == SocketConst.TimeZone) {
            ServerInfoBean serverInfoBean = JsonUtil.fromJson(json, ServerInfoBean.class);
            SymbolStore.get().setServerBean(serverInfoBean);
        }
        //报价
        if (type == SocketConst.Quote) {
            QuoteBean quoteBean = JsonUtil.fromJson(json, QuoteBean.class);
            // A quote message with no entries returns here, so no event is published and
            // SocketJsonHandler is not called for it.
            if (SysUtil.isEmpty(quoteBean.Data)) {
                return;
            }
            HashSet<String> updates = new HashSet<>();
            for (QuoteBean.DataBean quoteData : quoteBean.Data) {
                // Each entry is a packed record: bytes 0 to 11 hold the symbol name padded with
                // zeros, 12 to 15 the bid and 16 to 19 the ask as little-endian float bits, 20 to
                // 23 the tick time in seconds.
                byte[] data = Base64.decode(quoteData.byteStr, Base64.NO_WRAP);
                int l = 0;
                // The name length is the count of bytes before the first zero, or 12 when the
                // first twelve bytes hold no zero.
                for (int i = 0; i <= 11; i++) {
                    if (data[i] == 0) {
                        break;
                    }
                    l++;
                }
                quoteData.Symbol = new String(data, 0, l);
                l = 12;
                int bids = bytesToInt(data, l);
                l += 4;
                int asks = bytesToInt(data, l);
                l += 4;
                int time = bytesToInt(data,l);
                quoteData.Bid = Float.intBitsToFloat(bids);
                quoteData.Ask = Float.intBitsToFloat(asks);
                // The 1000L widens to long before multiplying; as an int product, any time above
                // about 2.1 million seconds would overflow.
                quoteData.TickTime = toDateTime(time*1000L);
                // A symbol that appears several times in one message is listed once in names.
                updates.add(quoteData.Symbol);
            }
            event.object = quoteBean;
            event.names = updates;
            SymbolStore.get().putQuotes(quoteBean.Data);
            L.d("websocket_quote",JsonUtil.toJson(quoteBean.Data));
        }

        //品种
        if (type == SocketConst.Symbol) {
            // Only the first Symbol message after an open clears the old symbols and the current
            // symbol helper; later ones in the same session add to the store.
            if (clearSymbol) {
                clearSymbol = false;
                SymbolStore.get().clearSymbol();
                SymbolManager.getInstance().getCurrentSymbolHelper().clear();
            }
            SymbolBean symbolBean = JsonUtil.fromJson(json, SymbolBean.class);
            HashSet<String> updates = new HashSet<>();
            for (SymbolBean.DataBean symbol : symbolBean.Data) {
                updates.add(symbol.Name);
            }
            event.names = updates;
            event.object = symbolBean;
            SymbolStore.get().putSymbols(symbolBean.Data);
        }

        //更新订单
        if (type == SocketConst.TradeInfo) {
            TradeInfoBean tradeInfoBean = JsonUtil.fromJson(json, TradeInfoBean.class);
            OrderStore.get().putTrades(tradeInfoBean.Data);
            event.object = tradeInfoBean;
            if (tradeInfoBean.Data != null) {
                for (TradeInfoBean.DataBean data : tradeInfoBean.Data) {
                    // Entries with Operation 1 are removed from the open trades and added to
                    // history, after putTrades above has stored them.
                    if (data.Operation == 1) {
                        OrderStore.get().delTrade(data.OrderId);
                        OrderStore.get().putHistory(data);
                    }
                }
            }
        }

        //更新历史订单
        if (type == SocketConst.TradeHistory) {
            TradeInfoBean historyTrade = JsonUtil.fromJson(json, TradeInfoBean.class);
            OrderStore.get().putHistorys(historyTrade.Data);
            event.object = historyTrade;
        }

        //登录
        if (type == SocketConst.LoginResult) {
            // Result 0 caches the account, sets state 3 so SocketManager.sendTrade is allowed, and
            // reports login timing; result 1 reports a failure with the server's error data and
            // the account read from sendJson by processJson; other results only publish the event.
            if (JsonUtil.getMsgResult(json)==0){//成功

                AccountBean accountBean = JsonUtil.fromJson(json, AccountBean.class);
                event.object = accountBean;
                SocketDB.get().putWsUser(accountBean);
                SocketDB.get().setState(3);

                //login
                CensusHelper.requestInterface(socketUrl,"websocket登录","Web_AppLogin"
                        ,socketLoginStartTime, ExampleUtil.getDeviceImei(JFApp.getInstance())
                        ,MonitorBean.toDateTime(socketLoginStartTime),true,"",accountBean.Data.Login,userTypeInterface());

            }else if (JsonUtil.getMsgResult(json)==1){//失败
                //error
                CensusHelper.requestInterface(socketUrl,"websocket登录","Web_AppLogin"
                        ,socketLoginStartTime, ExampleUtil.getDeviceImei(JFApp.getInstance())
                        ,MonitorBean.toDateTime(socketLoginStartTime),false,JsonUtil.getMsgData(json)+new SocketErrorConstants(JsonUtil.getMsgData(json)).getResult()
                        ,processJson(sendJson),userTypeInterface());

            }
        }

        //账户
        if (type == SocketConst.AccountInfo) {
            AccountBean accountBean = JsonUtil.fromJson(json, AccountBean.class);
            event.object = accountBean;
            SocketDB.get().putWsUser(accountBean);
        }
        //余额
        if (type==SocketConst.UserMargin){
            // Patches balance and margin on the cached account instead of replacing it; with no
            // cached account or no Data nothing changes and event.object stays null.
            UserMarginBean bean = JsonUtil.fromJson(json, UserMarginBean.class);
            AccountBean accountBean = SocketDB.get().getWsUser();
            if (accountBean != null && bean.Data != null) {
                double balanceChange =bean.Data.Balance ;
                accountBean.Data.Balance = balanceChange;

                String margin = bean.Data.Margin;
                // An empty or unparsable margin string keeps the previous margin.
                if (!TextUtils.isEmpty(margin)){
                    try{
                        accountBean.Data.Margin = Double.parseDouble(margin);
                    }catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                event.object = accountBean;
                SocketDB.get().putWsUser(accountBean);
            }
        }

        //用户组信息
        if (type == SocketConst.Group) {
            GroupBean groupBean = JsonUtil.fromJson(json, GroupBean.class);
            event.object = groupBean;
            SocketDB.get().putGroup(groupBean);
        }

       // Runs for every message type, including the ones not handled above.
       SocketJsonHandler.handleMessage(json);

        //whenever we have a response from websocket, process event.
        processor.onNext(event);
        // TradeHistory, Group and TimeZone messages do not trigger a recompute.
        if (event.type == SocketConst.Quote
                || event.type == SocketConst.Symbol
                || event.type == SocketConst.TradeInfo
                || event.type == SocketConst.LoginResult
                || event.type == SocketConst.AccountInfo
                || event.type == SocketConst.UserMargin) {
            computeProfit();
        }
    }

    /**
     * Recomputes floating profit from the open trades and the latest quotes; it does nothing for
     * guests, with no open trades, or when no account is cached.
     */
    private void computeProfit() {
        if (SocketDB.isGuest()) {
            return;
        }
        if (OrderStore.get().isTradeEmpty()) {
            return;
        }
        if (SocketDB.get().getWsUser() == null) {
            return;
        }
        // Takes the trade list at call time and runs the sums on the computation scheduler; with
        // no observeOn the result is handled on that thread too, and errors go to the empty
        // consumer.
        Observable.just(OrderStore.get().getTrades())
                .map(trades -> {
                    double profit = 0.00;
                    double value = 0.00;
                    double commission = 0.00;
                    SymbolStore store = SymbolStore.get();
                    for (TradeInfoBean.DataBean tradeData : trades) {
                        // A trade without a quote adds neither price profit nor swaps.
                        if (!store.hasQuote(tradeData.Symbol)) {
                            continue;
                        }
                        QuoteBean.DataBean quoteData = store.getQuote(tradeData.Symbol);
                        value = 0.00;
                        //swap- commission
                        commission = commission + (tradeData.OrderSwaps - tradeData.Commission);
                        //buy order
                        if (tradeData.Command == 0) {
                            value = (quoteData.Bid - tradeData.OpenPrice)
                                    * (tradeData.Volume / 100f)
                                    * contract(tradeData.Symbol);
                        }
                        //sell order
                        if (tradeData.Command == 1) {
                            //(openPrice - ask) * volume /100) * contract
                            value = (tradeData.OpenPrice - quoteData.Ask)
                                    * (tradeData.Volume / 100f)
                                    * contract(tradeData.Symbol);
                        }
                        profit = profit + value;
                    }
                    // rst[0] is the price profit and rst[1] the summed swaps minus commissions.
                    Double[] rst = new Double[2];
                    rst[0] = profit;
                    rst[1] = commission;
                    return rst;
                })
                .subscribeOn(Schedulers.computation())
                .subscribe(profit -> {
                    // This sum is the total profit including swaps and commission, and it is what
                    // setProfit stores: price profit 500 and swaps-commission -7 give 493, and
                    // with balance 10000 and credit 0 the equity is 10493.
                    double commission = profit[0] + profit[1];
                    AccountBean userBean = SocketDB.get().getWsUser();
                    //equity==balance + credit + profit(float)
                    double equity = userBean.Data.Balance + commission + userBean.Data.Credit;
                    SocketDB.get().setEquity(equity);
                    SocketDB.get().setProfit(commission);
                    //Margin Free== available.(available)
                    SocketDB.get().setFreeMargin(userBean.Data.MarginFree);
                    //we send a socket event so update ui.
                    processor.onNext(new SocketEvent(SocketEvent.ON_PROFIT));
                }, Functions.emptyConsumer());
    }

    //获取商品的合约大小
    private static int contract(String symbolName) {
        // Stays 0 when the symbol lookup throws, for example for an unknown symbol, which makes
        // that trade's value 0.
        int contract = 0;
        try {
            contract = SymbolStore.get().getSymbol(symbolName).ContractSize;
        } catch (Exception e) {
        }
        return contract;
    }

    //商品报价时的时间
    private static String toDateTime(long time) {
        // Formats in the time zone held by SymbolStore, which TimeZone messages set through
        // setServerBean.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        //当前时区的时间转为服务器的时区
        fmt.setTimeZone(SymbolStore.get().getTimeZone());
        return fmt.format(new Date(time));
    }

    /**
     * Receives LoopConnecter callbacks, updates this client's state first, then forwards each
     * callback to the registered listeners.
     */
    private class InnerListener extends SocketListener {

        @Override
        public void onOpen(String socketUrl) {
            // Login is sent before resubscribing, and the login start time is taken right after
            // sending so the LoginResult report measures from it.
            SocketClient.socketUrl = socketUrl;
            SPManager.putServerIP(socketUrl);
            sendUserInfo();//发送了一次登录
            socketLoginStartTime = System.currentTimeMillis();

            // Resends the symbols from the last subscribeTo so quotes resume on the new
            // connection; SocketManager already exists here, since it builds this client.
            SocketManager.get().subscribeTo(SocketManager.get().subscribeList);
            SocketDB.get().setState(2);
            processor.onNext(new SocketEvent(SocketEvent.ON_OPENED));

            //the symbols are cleared when the next symbol message arrives.
            clearSymbol = true;

            clearQuote = true;

            // Open orders and SocketJsonHandler state from the previous session are dropped on
            // each open.
            OrderStore.get().clear();

            SocketJsonHandler.clear();

            // Records this url as a successful open for the current type.
            LoopHelper.get().connectOk(userType, socketUrl);
            for (SocketListener listener : listeners) {
                listener.onOpen(socketUrl);
            }

            L.d("websocket_url",socketUrl);
            CensusHelper.requestInterface(socketUrl,"websocket连接","Websocket_Connect"
                    ,socketStartTime, ExampleUtil.getDeviceImei(JFApp.getInstance())
                    ,MonitorBean.toDateTime(socketStartTime),true,"",socketUrl,userTypeInterface());

        }

        @Override
        public void onMessage(String socketUrl, String json) {
            try {
                // Exceptions from parsing are caught here so LoopHelper and the listeners still
                // receive the raw message.
                dispatchMessage(json);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            //当类型为LOGIN时，使用这个成功的url作为key进行记录。
            if (JsonUtil.getMsgType(json) == 8) {
                // Checked even when dispatch threw, and whatever the login result value was.
                LoopHelper.get().loginOk(userType, socketUrl);
            }
            for (SocketListener listener : listeners) {
                listener.onMessage(socketUrl, json);
            }
        }

        @Override
        public void onClosed(String socketUrl) {
            // After clearState the next open reads the login type from SocketDB again.
            clearState();
            SocketDB.get().setState(0);
            processor.onNext(new SocketEvent(SocketEvent.ON_CLOSED));
            for (SocketListener listener : listeners) {
                listener.onClosed(socketUrl);
            }
        }

        @Override
        public void onFailure(String socketUrl, Throwable t) {
            // SocketManager registers a listener that tries to reconnect from this callback.
            clearState();
            SocketDB.get().setState(0);
            processor.onNext(new SocketEvent(SocketEvent.ON_FAILED));
            for (SocketListener listener : listeners) {
                listener.onFailure(socketUrl, t);
            }

            // Reports the failed connect with the time measured from socketStartTime.
            CensusHelper.requestInterface(socketUrl,"websocket连接","Websocket_Connect"
                    ,socketStartTime, ExampleUtil.getDeviceImei(JFApp.getInstance())
                    ,MonitorBean.toDateTime(socketStartTime),false,t.toString(),socketUrl,userTypeInterface());

        }
      }

    /**
     * Returns the value at d.l of the sent JSON, or null when the text is not JSON, d is missing
     * (optJSONObject then gives null) or l is missing.
     */
    private String processJson(String jsonString){//从发送的登录数据中取出账号
        try {
            JSONObject jsonObj = new JSONObject(jsonString);
            JSONObject jsonObjData = jsonObj.optJSONObject("d");
            return jsonObjData.getString("l");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
