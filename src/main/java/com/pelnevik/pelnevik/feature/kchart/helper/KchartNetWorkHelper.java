/*
 * Loads candlestick data for one symbol and period and keeps the candle list in mData current with
 * live quotes. Each requestKchartData call reads a stored flag to choose between an HTTP request
 * with a packed Base64 body and a socket request. The constructor fetches that flag from the
 * server and stores it through SPManager. Socket replies arrive through an RxBus subscription made
 * in the constructor, are matched to the pending requestId, and are guarded by a 15 second timeout
 * timer. When a callback is set, non-empty loads are stored in KchartDataCacheManager and reported
 * through CensusHelper. registerQuote must be called separately to receive live updates, which
 * either change the last candle or shift the window by one new candle.
 */
package com.pelnevik.pelnevik.feature.kchart.helper;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.pelnevik.pelnevik.bean.BaseBeanStr;
import com.pelnevik.pelnevik.bean.MonitorBean;
import com.pelnevik.pelnevik.core.JFApp;
import com.pelnevik.pelnevik.feature.helper.CensusHelper;
import com.pelnevik.pelnevik.feature.kchart.callback.AccpetQuoteDataListener;
import com.pelnevik.pelnevik.feature.kchart.callback.RequestKchartDataCallback;
import com.pelnevik.pelnevik.model.bus.RxBus;
import com.pelnevik.pelnevik.model.bus.event.KchartDataRefreshQuoteEvent;
import com.pelnevik.pelnevik.model.bus.event.SocketReceiveEvent;
import com.pelnevik.pelnevik.model.kchart.entity.KCandleObj;
import com.pelnevik.pelnevik.model.kchart.util.KTime;
import com.pelnevik.pelnevik.model.mt4trade.entity.ChartRequestEntity;
import com.pelnevik.pelnevik.model.mt4trade.entity.QuoteEntity;
import com.pelnevik.pelnevik.model.mt4trade.entity.paren.QuoteParenEntity;
import com.pelnevik.pelnevik.model.mt4trade.manager.KchartDataCacheManager;
import com.pelnevik.pelnevik.model.mt4trade.manager.QuoteManager;
import com.pelnevik.pelnevik.model.mt4trade.util.TradeUtil;
import com.pelnevik.pelnevik.model.mt4trade.wshelper.SocketConst;
import com.pelnevik.pelnevik.model.mt4trade.wshelper.SocketDB;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.SocketClient;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.SocketManager;
import com.pelnevik.pelnevik.model.push.ExampleUtil;
import com.pelnevik.pelnevik.net.HttpCreater;
import com.pelnevik.pelnevik.net.JsonParams;
import com.pelnevik.pelnevik.url.javaUrl;
import com.pelnevik.pelnevik.utils.DateUtil;
import com.pelnevik.pelnevik.utils.JsonUtil;
import com.pelnevik.pelnevik.utils.StringUtil;
import com.pelnevik.pelnevik.utils.SysUtil;
import com.pelnevik.pelnevik.utils.SystemUtil;
import com.pelnevik.pelnevik.utils.sp.SPManager;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * k线网络请求帮助类
 */
public class KchartNetWorkHelper {

    /**
     * The candle list shown by the chart. Each load replaces it, and quote updates edit it in
     * place. It is set to null while a socket request is pending, on reconnect and after a stream
     * error, and quote handlers skip it while it is null or empty.
     */
    private List<KCandleObj> mData = new ArrayList<>();
    /**
     * Candles read from KCacheHelper by toRequest2 to decide how much history to ask for.
     */
    private List<KCandleObj> cacheData = new ArrayList<>();

    private String symbol;
    private int period;
    /**
     * Number of candles to request. 0 means the intraday view, which also sends today's time
     * range.
     */
    private int latestCount;
    private boolean isRequestingChart = false;
    private LifecycleProvider lifecycleProvider;
    /**
     * Reloaded from SPManager on every requestKchartData call; true selects HTTP, false the
     * socket.
     */
    private volatile boolean isUseHttpKline = true;
    /**
     * Id of the pending socket request. Empty means none is pending, and registerCandle ignores
     * chart replies while it is empty or differs from the reply's id.
     */
    private String requestId;
    /**
     * token and login are sent as HTTP headers. They are filled only for logged-in non-guest
     * users; otherwise they keep earlier values, starting empty.
     */
    private String token = "";
    private String login = "";
    /**
     * The request JSON followed directly by an account JSON object, used only as the census
     * payload for socket requests.
     */
    private String socketParames;


    /**
     * Callback of the last socket request, reused by the reply handler, the timeout and the
     * reconnect path.
     */
    private RequestKchartDataCallback requestCallback;
    private long socketStartTime;//记录请求开始时间
    /**
     * Pending socket timeout. It is disposed before a new one starts and whenever a socket event
     * arrives.
     */
    private Disposable timerObservable;

    /**
     * Subscribes to socket replies first, then asks the server which k-line transport to use. The
     * answer arrives asynchronously, so a request made right after construction reads whatever
     * state was stored before.
     */
    public KchartNetWorkHelper(String symbol, int period, int latestCount, LifecycleProvider lifecycleProvider) {
        this.symbol = symbol;
        this.period = period;
        this.latestCount = latestCount;
        this.lifecycleProvider = lifecycleProvider;
        registerCandle(lifecycleProvider);
        HttpCreater.post(javaUrl.jfkline()).build().subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                BaseBeanStr baseBean = JsonUtil.fromJson(s, BaseBeanStr.class);
                if (baseBean.IsSuccess) {
                    String o = baseBean.Data;
                    // Data "1" stores false (socket) and "2" stores true (HTTP). Any other Data
                    // value leaves the stored state unchanged, while an unsuccessful reply or a
                    // network error stores true.
                    if("1".equals(o)){//1 不用jfkline
                        SPManager.putHttpKlineState(false);
                    }else if("2".equals(o)){//2 使用jfkline
                        SPManager.putHttpKlineState(true);
                    }
                } else {
                    SPManager.putHttpKlineState(true);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                SPManager.putHttpKlineState(true);
            }
        });
    }

    /**
     * Returns the live list that quote updates modify in place; it may be null.
     */
    public List<KCandleObj> getmData() {
        return mData;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void requestKchartData(RequestKchartDataCallback requestCallback) {
        // Read on every call, so a flag written by the constructor's lookup takes effect from the
        // next request.
        isUseHttpKline = SPManager.getHttpKlineState();
        if (isUseHttpKline) {
            sendHttpRequest(requestCallback);
        } else {
            requestSocketKchartData(requestCallback);
        }
    }

    /**
     * 通过socket请求k线图数据，如果从缓存中取得有数据了，回调里面需要自己控制直接停止请求转圈的事件
     */
    public void requestSocketKchartData(RequestKchartDataCallback requestCallback) {
        // Cleared first so quote handlers, which skip a null list, leave old candles alone while
        // new ones load.
        mData = null;
        isRequestingChart = true;
        this.requestCallback = requestCallback;
        if (this.requestCallback != null) {
            this.requestCallback.begin();
        }
        //如果本地有缓存数据的话，就取缓存中的数据
        List<KCandleObj> objs = KchartDataCacheManager.getInstance().getKchartData(symbol, period);
        // A cache hit is used only when a callback is set. The callback receives the list
        // synchronously, and requestId is emptied so any late socket reply is ignored.
        if (SysUtil.isNotEmpty(objs) && this.requestCallback != null) {
            requestId = "";
            mData = objs;
            this.requestCallback.success(objs);
            return;
        }

        ChartRequestEntity chartRequestEntity = new ChartRequestEntity();
        // A fresh id for each request; registerCandle accepts only the reply that carries it.
        requestId = SystemUtil.getRequestId();
        chartRequestEntity.Data.RequestId = requestId;
        chartRequestEntity.Data.Symbol = symbol;
        chartRequestEntity.Data.Period = period;
        chartRequestEntity.Data.LatestCount = latestCount;

        // With latestCount 0 the request carries today's start and end bounds from DateUtil
        // instead of relying on a count.
        if (latestCount == 0) {
            //分时区间
            chartRequestEntity.Data.StartTime = DateUtil.getZoneTodayStartTime();
            chartRequestEntity.Data.EndTime = DateUtil.getZoneTodayEndTime();
        }
        JSONObject socketParamsObj = new JSONObject();
        try {
            socketParamsObj.put("account", SPManager.getLoginAccount());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Used only for the census report; the message actually sent is the JSON of
        // chartRequestEntity alone.
        socketParames = new Gson().toJson(chartRequestEntity) + socketParamsObj.toString();

        SocketManager.get().sendQuote(JsonUtil.toJson(chartRequestEntity));
        // Disposing the earlier timer keeps one timeout per helper, so an older request cannot
        // fail the newer one.
        if (timerObservable != null) {
            timerObservable.dispose();
        }
        // Calls failure after 15 s on the main thread unless a socket event disposes the timer
        // first. It is bound to the lifecycle, so it stops with the screen.
        timerObservable = Observable.timer(15000, TimeUnit.MILLISECONDS) // 设置超时时间
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.<Long>bindToLifecycle())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        if (KchartNetWorkHelper.this.requestCallback != null) {
                            KchartNetWorkHelper.this.requestCallback.failure();
                        }
                    }
                });
    }

    /**
     * Adds two lifecycle-bound subscriptions on the quote bus that update mData and notify the
     * listener. quoteOut is sent when a candle is appended and quoteIn when the last candle
     * changes. Each call adds another pair.
     */
    public void registerQuote(LifecycleProvider lifecycleProvider, final AccpetQuoteDataListener listener) {
        RxBus.quoteBus.toAutoLifecycleObservable(lifecycleProvider, QuoteParenEntity.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // Catching here keeps one failing update from ending the subscription with an
                    // error.
                    try {
                        onPriceChanged(listener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });

        //接收报价更新
        RxBus.quoteBus.toAutoLifecycleObservable(lifecycleProvider, KchartDataRefreshQuoteEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<KchartDataRefreshQuoteEvent>() {
                    @Override
                    public void accept(KchartDataRefreshQuoteEvent messageEvent) {
                        // Returns only when both the symbol check and the period check fail;
                        // passing either one lets the event through.
                        if (!KchartDataCacheManager.getInstance().getCacheFilter().isAbleCacheSymbol(symbol) &&
                                !KchartDataCacheManager.getInstance().getCacheFilter().isAbleCachePeriod(symbol, period)) {
                            return;
                        }
                        //事件接收，symbol，period一致说明，此事件为对应k线报价
                        if (messageEvent.getSymbol().equals(symbol) && messageEvent.getPeriod() == period
                                && SysUtil.isNotEmpty(mData)) {

                            // Appending a new candle and removing the oldest keeps the list length
                            // constant; for example, 200 candles stay 200.
                            if (messageEvent.isNewObj()) {
                                mData.add(messageEvent.getObj());
                                mData.remove(0);
                                if (listener != null) {
                                    listener.quoteOut(mData);
                                }
                            } else {
                                // Otherwise the event's candle replaces the last one.
                                mData.remove(mData.size() - 1);
                                mData.add(messageEvent.getObj());
                                if (listener != null) {
                                    listener.quoteIn(mData);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * k线图数据监听
     */
    private void registerCandle(LifecycleProvider<?> lifecycleProvider) {
        // Subscribed once in the constructor for the lifecycle's duration. It handles chart
        // replies of type 10 and socket reconnects.
        RxBus.defaultBus.toAutoLifecycleObservable(lifecycleProvider, SocketReceiveEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if (timerObservable != null) {
                        timerObservable.dispose();
                    }
                    // Events are acted on only while a socket request is pending, so a reconnect
                    // also triggers a new request only in that case.
                    if (StringUtil.isEmpty(requestId)) return;
                    if (event.type == 10) {
                        String data = JsonUtil.getMsgData(event.msg);
                        String requestId = JsonUtil.getRequestId(data);
                        // The local requestId is the reply's id and this.requestId is the pending
                        // one; a mismatch means the reply belongs to an older request.
                        if (!TextUtils.equals(this.requestId, requestId)) {
                            return;//避免混乱，只能接受one request one data
                        }
                        isRequestingChart = false;
                        handleKlineJson(data);
                        // Emptied after the hand-off so a repeated reply with the same id is
                        // ignored.
                        this.requestId = "";
                    }
                    //重连
                    if (event.type == SocketReceiveEvent.TYPE_RECONN) {
                        //去掉缓存
                        mData = null;
                        // Re-runs the transport choice, so after a reconnect the data may come
                        // over HTTP if the stored flag says so.
                        requestKchartData(requestCallback);
                    }
                }, error -> {
                    // An error ends this RxJava subscription. The request fails, state is reset,
                    // and this helper receives no further socket replies.
                    if (timerObservable != null) {
                        timerObservable.dispose();
                    }
                    if (requestCallback != null) {
                        requestCallback.failure();
                    }
                    mData = null;
                    requestId = "";
                });
    }

    /**
     * 解析数据
     */
    private void handleKlineJson(String data) {
        // Census start time, taken when the reply arrives rather than when the request was sent.
        socketStartTime = System.currentTimeMillis();
        Observable.just(data).map(new Function<String, Object>() {
            @Override
            public Object apply(String s) throws Exception {
                // Parsing runs on the io scheduler; any exception it throws reaches the failure
                // consumer below.
                return parseJson(data);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object t) throws Exception {
                mData = (List<KCandleObj>) t;
                if (SysUtil.isEmpty(mData)) {
                    if (requestCallback != null) {
                        requestCallback.success(null);
                    }
                } else {
                    if (requestCallback != null) {
                        // 请求完毕后需要停止加载转圈并保留隐藏指示器层
                        KchartDataCacheManager.getInstance().putKchartData(symbol, period, mData);
                        requestCallback.success(mData);
                    }
                    // Success is reported with socketParames as the request payload.
                    CensusHelper.requestInterface(SPManager.getServerIP(), "WebSocket k线请求", "WebSocket_KLine", socketStartTime, ExampleUtil.getDeviceImei(JFApp.getInstance()),
                            MonitorBean.toDateTime(socketStartTime), true, "", socketParames, SocketClient.userTypeInterface());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Failure is reported with the throwable's text and the same payload.
                if (requestCallback != null) {
                    requestCallback.failure();
                }
                CensusHelper.requestInterface(SPManager.getServerIP(), "WebSocket k线请求", "WebSocket_KLine", socketStartTime,
                        ExampleUtil.getDeviceImei(JFApp.getInstance()), MonitorBean.toDateTime(socketStartTime), false, throwable.toString(), socketParames, SocketClient.userTypeInterface());
            }
        });
    }

    /**
     * 表格实时刷新
     */
    private void onPriceChanged(AccpetQuoteDataListener listener) {
        //有缓存原数据 不刷新
        List<KCandleObj> kchartDataFromCache = KchartDataCacheManager.getInstance().getKchartData(symbol, period);
        // Returns whenever the cache manager holds candles for this symbol and period, so this
        // path updates only data that is not in that cache.
        if (kchartDataFromCache != null && kchartDataFromCache.size() > 0) {
            return;
        }
        if (null == mData || mData.isEmpty()) {
            return;
        }
        // The current bid of this quote drives every price field below.
        QuoteEntity quoteEntity = QuoteManager.getInstance().getCurrentQuoteHelper().getQuote(symbol);
        if (null == quoteEntity) {
            return;
        }

        KCandleObj obj = mData.get(mData.size() - 1);
        long currQuoteTime = KTime.timeMillis(quoteEntity.getTickTime());
        long lastKTime = obj.getTimemillis();
        // Whole minutes from the last candle's start to the quote tick; a candle at 10:00 and a
        // tick at 10:32:40 give 32.
        int minuteCount = (int) (((currQuoteTime - obj.getTimemillis()) / 1000) / 60);
        int candlePeriod = period;

        // Daily candles never roll over here. The bid moves only close, and high or low when
        // exceeded, and then quoteIn is sent.
        if (period == SocketConst.Period_D1) {
            obj.setClose(quoteEntity.getBid());
            if (obj.getClose() > obj.getHigh()) {
                obj.setHigh(obj.getClose());

            }
            if (obj.getClose() < obj.getLow()) {
                obj.setLow(obj.getClose());
            }
            if (listener != null) {
                listener.quoteIn(mData);
            }
            return;
        } else if (period == SocketConst.Period_MN1) {
            // Monthly length in minutes is the day count from DateUtil.getMonthOfDay() times 1440;
            // a count of 30 gives 43200.
            candlePeriod = DateUtil.getMonthOfDay() * 24 * 60;
        }
        // A tick at least one period past the candle start opens a new candle with all four prices
        // set to the bid.
        if (minuteCount >= candlePeriod) {
            //创建新的KCandleObj
            KCandleObj newObj = new KCandleObj();
            newObj.setOpen(quoteEntity.getBid());
            newObj.setHigh(quoteEntity.getBid());
            newObj.setClose(quoteEntity.getBid());
            newObj.setLow(quoteEntity.getBid());
            // This is computed in long.
            long millsTimes = (candlePeriod * 60 * 1000L);
            // The start is aligned to whole periods after the last candle. With a 15-minute
            // period, a last start of 10:00 and a tick at 10:32, 32 / 15 = 2, so the new start is
            // 10:30.
            newObj.setTimemillis(lastKTime + ((currQuoteTime - lastKTime) / millsTimes) * millsTimes);
            // Periods at or above Period_D1 get a date label; shorter ones get a minute label.
            if (this.period >= SocketConst.Period_D1) {
                newObj.setTime(KTime.date(currQuoteTime));
            } else {
                newObj.setTime(KTime.minute(currQuoteTime));
            }
            //这里表示要重新计算该条数据的平均价格
            int size = mData.size();
            // A running mean over size + 1 values. With 100 candles, a norm of 1.2000 and an open
            // of 1.3000, the result is (120.0 + 1.3) / 101 ≈ 1.2010.
            newObj.setNormValue((obj.getNormValue() * size + newObj.getOpen()) / (size + 1));
            mData.add(newObj);
            // Dropping the oldest candle keeps the window length fixed.
            mData.remove(0);
            if (listener != null) {
                listener.quoteOut(mData);
            }
        } else {
            // Within the same period the bid updates the last candle in place.
            obj.setClose(quoteEntity.getBid());
            if (obj.getClose() > obj.getHigh()) {
                obj.setHigh(obj.getClose());
            }
            if (obj.getClose() < obj.getLow()) {
                obj.setLow(obj.getClose());
            }
            if (listener != null) {
                listener.quoteIn(mData);
            }
        }
    }

    /**
     * 解析k线图数据
     */
    private List<KCandleObj> parseJson(String data) throws Exception {
        List<KCandleObj> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(data);
            // This local period comes from the reply's "c" field and shadows the field; it picks
            // the time label format below.
            int period = jsonObject.optInt("c");
            int r = jsonObject.optInt("r");
            JSONArray kCandles = jsonObject.optJSONArray("p");
            // A result code "r" of 1 or an empty "p" array is treated as a failed reply and
            // reaches the failure consumer.
            if (r == 1 || kCandles.length() == 0) {
                throw new IllegalStateException("数据解析失败,服务器返回了错误的K线图Json数据");
            }
            for (int i = 0; i < kCandles.length(); i++) {
                JSONObject jobj = kCandles.getJSONObject(i);
                KCandleObj obj = new KCandleObj();
                // Each candle needs o, h, l, c and t, with v optional. A missing required key
                // throws JSONException and fails the whole parse.
                obj.setOpen(jobj.getDouble("o"));
                obj.setHigh(jobj.getDouble("h"));
                obj.setLow(jobj.getDouble("l"));
                obj.setClose(jobj.getDouble("c"));
                if (jobj.has("v")) {
                    obj.setVol(jobj.getDouble("v"));
                }
                // t is a time string converted to millis by KTime.
                long timemillis = KTime.timeMillis(jobj.getString("t"));
                obj.setTimemillis(timemillis);
                if (period >= SocketConst.Period_D1) {
                    obj.setTime(KTime.date(timemillis));
                } else {
                    obj.setTime(KTime.minute(timemillis));
                }
                list.add(obj);
            }
        } catch (JSONException e) {
            throw e;
        }
        return list;
    }

    /**
     * Assigned by toRequest2 from KCacheHelper.get().
     */
    private KCacheHelper kCacheHelper;

    /**
     * 请求k线图数据
     */
    private void sendHttpRequest(RequestKchartDataCallback requestCallback) {
        try {
            if (requestCallback != null) {
                // begin() runs before anything can throw, so callers see it even when building the
                // request fails.
                requestCallback.begin();
            }
            // Guests keep the header values from earlier, which start as empty strings.
            if (!SocketDB.isGuest() && SocketDB.get().getWsUser().Data != null) {
                this.token = SocketDB.get().getWsUser().Data.Token;
                this.login = SocketDB.get().getWsUser().Data.Login;
            }
            socketStartTime = System.currentTimeMillis();
            // Any exception thrown while building this request is caught by the outer try and
            // dropped.
            HttpCreater.postJson(javaUrl.KLINE_API + "/TradeInfo/ChartRequestBinary")
                    .addHeader("token", token)
                    .addHeader("login", login)
                    .addJson("b", toRequest(symbol, period, latestCount))
                    .build()
                    .toObservable()
                    .observeOn(Schedulers.computation())
                    .map(this::parseResponse)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<KCandleObj>>() {
                        @Override
                        public void accept(List<KCandleObj> arrayList) throws Exception {
                            mData = arrayList;
                            // An empty result reports success(null) rather than failure.
                            if (SysUtil.isEmpty(mData)) {
                                if (requestCallback != null) {
                                    requestCallback.success(null);
                                }
                            } else if (requestCallback != null) {
                                // 请求完毕后需要停止加载转圈并保留隐藏指示器层
                                KchartDataCacheManager.getInstance().putKchartData(symbol, period, mData);
                                requestCallback.success(mData);
                                // The census payload rebuilds the request from the current symbol,
                                // period and count, plus the login account.
                                CensusHelper.requestInterface(javaUrl.KLINE_API + "/TradeInfo/ChartRequestBinary", "Http K线请求", "Http_KLine", socketStartTime, ExampleUtil.getDeviceImei(JFApp.getInstance()),
                                        MonitorBean.toDateTime(socketStartTime), true, "", JsonParams.newJson().put("b", toRequest(symbol, period, latestCount)).put("account", SPManager.getLoginAccount()).toString(), SocketClient.userTypeInterface());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Network and mapping errors report failure and a failed census entry.
                            if (requestCallback != null) {
                                requestCallback.failure();
                            }
                            CensusHelper.requestInterface(javaUrl.KLINE_API + "/TradeInfo/ChartRequestBinary", "Http K线请求", "Http_KLine", socketStartTime, ExampleUtil.getDeviceImei(JFApp.getInstance()),
                                    MonitorBean.toDateTime(socketStartTime), false, throwable.toString(), JsonParams.newJson().put("b", toRequest(symbol, period, latestCount)).put("account", SPManager.getLoginAccount()).toString(), SocketClient.userTypeInterface());
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * Packs a 28-byte little-endian request: symbol bytes from offset 0, resolution at 12, count
     * at 16, start seconds at 20 and end seconds at 24, then Base64 without line breaks. Fields
     * that are not set stay zero.
     */
    private String toRequest(String symbol, int resolution, int nCount) {
        byte[] bytes = new byte[28];
        // getBytes uses the platform default charset. The symbol must fit in the 12 bytes before
        // the resolution field, because later copies overwrite anything longer and more than 28
        // bytes throws.
        System.arraycopy(symbol.getBytes(), 0, bytes, 0, symbol.getBytes().length);
        byte[] resolutionBytes = toBytes(resolution);
        System.arraycopy(resolutionBytes, 0, bytes, 12, resolutionBytes.length);
        byte[] nCountBytes = toBytes(nCount);
        System.arraycopy(nCountBytes, 0, bytes, 16, nCountBytes.length);
        // Count 0 asks for the current UTC day. Times are epoch seconds cast to int.
        if (nCount == 0) {
            //分时区间
            byte[] startTimestampBytes = toBytes((int) (getZoneTodayStartTime() / 1000));
            System.arraycopy(startTimestampBytes, 0, bytes, 20, startTimestampBytes.length);
            byte[] endTimestamp = toBytes((int) (getZoneTodayEndTime() / 1000));
            System.arraycopy(endTimestamp, 0, bytes, 24, endTimestamp.length);
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * Builds the request from the KCacheHelper cache. No cache, or a gap of 200 or more periods,
     * asks for nCount candles up to now. Count 0 asks for today. A gap of 1 to 199 periods asks
     * only for the missing candles, and a gap under one period asks for one candle.
     */
    private String toRequest2(String symbol, int resolution, int nCount) {
        String param = null;
        byte[] bytes = new byte[28];

        //1 判断缓存中对应的K线是否存在
        kCacheHelper = KCacheHelper.get();
        cacheData = kCacheHelper.getCache(symbol, resolution);
        Long currMills = getCurrentEndTimeMills();

        //当nCount为0的时候，该品种只有分时图
        if (nCount == 0) {
            param = getParams2(symbol, resolution, nCount, bytes);
        } else if (cacheData != null && !cacheData.isEmpty()) {
            Long lastKCandleMills = cacheData.get(cacheData.size() - 1).getTimemillis();
            // The gap in minutes is divided by resolution, so resolution is taken as minutes.
            // Resolution 5 and a last candle 50 minutes old give nCount3 = 10, which goes to
            // getParams3; a negative gap falls through to getParams.
            Long timeSpan = (currMills - lastKCandleMills) / (1000 * 60);
            int nCount3 = (int) (timeSpan / resolution);
            if (nCount3 < 200 && nCount3 > 0) {
                param = getParams3(symbol, resolution, bytes, currMills, lastKCandleMills, nCount3);

            } else if (nCount3 == 0) {
                param = getParams4(symbol, resolution, bytes, currMills);
            } else {
                param = getParams(symbol, resolution, nCount, bytes);
            }
        } else {
            param = getParams(symbol, resolution, nCount, bytes);
        }
        return param;
    }

    /**
     * 直接获取截至当前时间的nCount条数据
     */
    private String getParams(String symbol, int resolution, int nCount, byte[] bytes) {
        System.arraycopy(symbol.getBytes(), 0, bytes, 0, symbol.getBytes().length);
        byte[] resolutionBytes = toBytes(resolution);
        System.arraycopy(resolutionBytes, 0, bytes, 12, resolutionBytes.length);
        byte[] nCountBytes = toBytes(nCount);
        System.arraycopy(nCountBytes, 0, bytes, 16, nCountBytes.length);
        byte[] startBytes = toBytes(0);
        System.arraycopy(startBytes, 0, bytes, 20, startBytes.length);
        // Start 0 and end at the current time, in seconds, leave the server to return the latest
        // nCount candles.
        byte[] endBytes = toBytes((int) (getCurrentEndTimeMills() / 1000));
        System.arraycopy(endBytes, 0, bytes, 24, endBytes.length);
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * 分时图，请求零时区当天的数据
     */
    private String getParams2(String symbol, int resolution, int nCount, byte[] bytes) {
        Log.e("jufeng", "分时区");
        System.arraycopy(symbol.getBytes(), 0, bytes, 0, symbol.getBytes().length);
        byte[] resolutionBytes = toBytes(resolution);
        System.arraycopy(resolutionBytes, 0, bytes, 12, resolutionBytes.length);
        byte[] nCountBytes = toBytes(nCount);
        System.arraycopy(nCountBytes, 0, bytes, 16, nCountBytes.length);
        // Start and end are 00:00 and 23:59 of the current UTC day, in seconds.
        byte[] startTimestampBytes = toBytes((int) (getZoneTodayStartTime() / 1000));
        System.arraycopy(startTimestampBytes, 0, bytes, 20, startTimestampBytes.length);
        byte[] endTimestamp = toBytes((int) (getZoneTodayEndTime() / 1000));
        System.arraycopy(endTimestamp, 0, bytes, 24, endTimestamp.length);
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * 请求从缓存最后一根K线到当前时间的数据
     */
    private String getParams3(String symbol, int resolution, byte[] bytes, Long currMills, Long lastKCandleMills, int nCount3) {
        System.arraycopy(symbol.getBytes(), 0, bytes, 0, symbol.getBytes().length);
        byte[] resolutionBytes = toBytes(resolution);
        System.arraycopy(resolutionBytes, 0, bytes, 12, resolutionBytes.length);
        byte[] nCountBytes = toBytes(nCount3);
        System.arraycopy(nCountBytes, 0, bytes, 16, nCountBytes.length);
        // Start is the last cached candle time, end is now, and the count is the number of missing
        // periods.
        byte[] startTimestampBytes = toBytes((int) (lastKCandleMills / 1000));
        System.arraycopy(startTimestampBytes, 0, bytes, 20, startTimestampBytes.length);
        byte[] endTimestamp = toBytes((int) (currMills / 1000));
        System.arraycopy(endTimestamp, 0, bytes, 24, endTimestamp.length);
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * Count fixed at 1 with start 0 and end now, asking only for the latest candle.
     */
    private String getParams4(String symbol, int resolution, byte[] bytes, Long currMills) {
        System.arraycopy(symbol.getBytes(), 0, bytes, 0, symbol.getBytes().length);
        byte[] resolutionBytes = toBytes(resolution);
        System.arraycopy(resolutionBytes, 0, bytes, 12, resolutionBytes.length);
        byte[] nCountBytes = toBytes(1);
        System.arraycopy(nCountBytes, 0, bytes, 16, nCountBytes.length);
        byte[] startBytes = toBytes(0);
        System.arraycopy(startBytes, 0, bytes, 20, startBytes.length);
        byte[] endBytes = toBytes((int) (currMills / 1000));
        System.arraycopy(endBytes, 0, bytes, 24, endBytes.length);
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }


    private List<KCandleObj> parseResponse(String response) {
        // Each array element's "b" decodes to at least 24 bytes of little-endian fields. Floats
        // for open, close, high, low and volume sit at offsets 0 to 16, and an int of epoch
        // seconds sits at 20.
        List<KCandleObj> list = new LinkedList<>();
        // Decimal places used to round this symbol's prices.
        int digNum = TradeUtil.getDigNum(symbol); //symbol 位数
        try {
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jobj = jsonArray.optJSONObject(i);
                String base64 = jobj.optString("b");
                byte[] bytes = Base64.decode(base64, Base64.NO_WRAP);
                // The record order is open, close, high, low, which differs from the order the
                // setters are called in below.
                float open = Float.intBitsToFloat(toInt(bytes, 0));
                float close = Float.intBitsToFloat(toInt(bytes, 4));
                float high = Float.intBitsToFloat(toInt(bytes, 8));
                float low = Float.intBitsToFloat(toInt(bytes, 12));
                float vol = Float.intBitsToFloat(toInt(bytes, 16));
                // Multiplying by 1000L widens to long before scaling, so seconds past the int
                // range of millis stay correct.
                long timemillis = toInt(bytes, 20) * 1000L;

                KCandleObj obj = new KCandleObj();
                // Prices are rounded from their float values to the symbol's digits; 1.123456 at 5
                // digits becomes 1.12346. Volume keeps the float as is.
                obj.setOpen(roundDouble(open, digNum));
                obj.setClose(roundDouble(close, digNum));
                obj.setHigh(roundDouble(high, digNum));
                obj.setLow(roundDouble(low, digNum));
                obj.setVol(vol);

                // The time goes through UTC text and back through KTime.timeMillis, so the stored
                // millis follow KTime's parsing of that text.
                String timeStr = timeStr(timemillis);
                Log.d("jufeng", "time =" + timeStr);

                obj.setTimemillis(KTime.timeMillis(timeStr));
                if (period >= SocketConst.Period_D1) {
                    obj.setTime(KTime.date(KTime.timeMillis(timeStr)));
                } else {
                    obj.setTime(KTime.minute(KTime.timeMillis(timeStr)));
                }
                list.add(obj);
            }
        } catch (Exception e) {
            // Any error stops decoding and keeps the candles already added.
            e.printStackTrace();
        }
        return list;
    }

    public static String timeStr(long times) {
        // Formats epoch millis as UTC "yyyy-MM-dd'T'HH:mm:ss" with no zone suffix; 0 gives
        // "1970-01-01T00:00:00".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT+0")); //默认使用本地时区，此处设置为GMT零时区。
        return format.format(new Date(times));
    }

    private double roundDouble(double d, int digNum) {
        // Half-up rounding to digNum decimals through BigDecimal; 2.71828 with 2 digits gives
        // 2.72.
        BigDecimal bigDecimal = new BigDecimal(d);
        return bigDecimal.setScale(digNum, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    private int toInt(byte[] bytes, int index) {
        // Reads four bytes as a little-endian int, the inverse of toBytes; {0x3C, 0, 0, 0} gives
        // 60. index + 3 must be inside the array.
        return (0x00 << 24)
                | (bytes[3 + index] & 0xff) << 24
                | (bytes[2 + index] & 0xff) << 16
                | (bytes[1 + index] & 0xff) << 8
                | (bytes[0 + index] & 0xff);
    }

    /**
     * Epoch millis of 00:00 UTC on the current UTC date, or 0 if parsing fails.
     */
    public long getZoneTodayStartTime() {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        sdf1.setTimeZone(TimeZone.getTimeZone("GMT+0")); //默认使用本地时区，此处设置为GMT零时区。
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        sdf2.setTimeZone(TimeZone.getTimeZone("GMT+0"));  //默认使用本地时区，此处设置为GMT零时区。

        //获取零时区当前时间
        Date date = new Date();
        String dateStr = sdf1.format(date);

        String time = dateStr + " 00:00";
        try {
            long startTime = sdf2.parse(time).getTime();
            return startTime;
        } catch (ParseException e) {
        }
        return 0;
    }

    /**
     * Epoch millis of 23:59 UTC on the current UTC date, one minute before the next day, or 0 if
     * parsing fails.
     */
    public long getZoneTodayEndTime() {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        sdf1.setTimeZone(TimeZone.getTimeZone("GMT+0")); //默认使用本地时区，此处设置为GMT零时区。
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        sdf2.setTimeZone(TimeZone.getTimeZone("GMT+0"));  //默认使用本地时区，此处设置为GMT零时区。

        //获取零时区当前时间
        Date date = new Date();
        String dateStr = sdf1.format(date);

        String time = dateStr + " 23:59";
        try {
            long endTime = sdf2.parse(time).getTime();
            return endTime;
        } catch (ParseException e) {
        }
        return 0;
    }

    /**
     * 获取当前的时间戳
     */
    public long getCurrentEndTimeMills() {
        // sdf1 formats the current time in GMT, while sdf2 keeps the device default zone. The
        // returned millis are therefore the GMT wall-clock text read back in the device zone,
        // which equals the current time only when that zone is GMT.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf1.setTimeZone(TimeZone.getTimeZone("GMT+0")); //默认使用本地时区，此处设置为GMT零时区。

        //获取零时区当前时间
        Date date = new Date();
        String dateStr = sdf1.format(date);
        try {
            long endTime = sdf2.parse(dateStr).getTime();
            return endTime;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    private byte[] toBytes(int value) {
        // Little-endian int: 0x01020304 gives {04, 03, 02, 01}, and 60 gives {0x3C, 0, 0, 0}.
        byte[] b = new byte[4];
        b[3] = (byte) (value >> 24);
        b[2] = (byte) (value >> 16);
        b[1] = (byte) (value >> 8);
        b[0] = (byte) (value);
        return b;
    }


}
