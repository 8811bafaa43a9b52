/*
 * Owns the single SocketClient for the app and decides when it may connect, send and reconnect.
 * getProcessor exposes the client's event stream, and sends are gated by the SocketDB state:
 * quotes need an open connection, trades need a completed login. On failure, and through
 * restoreIfNeed, a reconnect runs on a single worker thread only when the network is up, the app
 * is in the foreground, the screen is on, no connection is active and restore is enabled.
 * startCountDown schedules a delayed close, and stopCountDown cancels it.
 */
package com.pelnevik.pelnevik.model.mt4trade.wsocket;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;

import com.pelnevik.pelnevik.core.JFApp;
import com.pelnevik.pelnevik.model.mt4trade.bean.SubscribeBean;
import com.pelnevik.pelnevik.model.mt4trade.wshelper.SocketDB;
import com.pelnevik.pelnevik.utils.JsonUtil;
import com.pelnevik.pelnevik.utils.sp.SPManager;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class SocketManager {

    /**
     * The instance is built on the first call to get(), and class initialization keeps two threads
     * from creating two of them.
     */
    private static class Holder {
        static final SocketManager manager = new SocketManager();
    }

    /**
     * One thread, so queued reconnect attempts run one after another.
     */
    private final ExecutorService executor;
    private final OneDisposable disposable;
    private final SocketClient client;
    /**
     * Symbols from the last subscribeTo; SocketClient resends them on every open.
     */
    public List<String> subscribeList;
    /**
     * While false, restoreIfNeed never reconnects.
     */
    public AtomicBoolean restore;

    private SocketManager() {
        executor = Executors.newSingleThreadExecutor();//单线程池
        disposable = new OneDisposable();
        client = new SocketClient();
        subscribeList = new ArrayList<>();
        //是否允许自动重连
        restore = new AtomicBoolean(true);
        //连接失败时尝试重连
        client.addListener(new SocketListener() {
            @Override
            public void onFailure(String baseUrl, Throwable t) {
                restoreIfNeed();
            }
        });
    }

    //개체를 가져오기 위해 사용
    public static SocketManager get() {
        return Holder.manager;
    }

    //获取socket事件流
    public static Observable<SocketEvent> getProcessor() {
        return get().client.getProcessor();
    }

    public void setRestore(boolean restore) {
        this.restore.set(restore);
    }

    public boolean sendQuote(String json) {
        // Needs state 2 or 3, which onOpen and a successful login set; otherwise returns false
        // without sending.
        if (SocketDB.get().getState() < 2) {
            return false;
        }
        return client.sendMessage(json);
    }

    public boolean sendTrade(String json) {
        // Only state 3, set after a successful login, allows trade messages.
        if (SocketDB.get().getState() != 3) {
            return false;
        }
        return client.sendMessage(json);
    }

    public boolean subscribeTo(List<String> list) {//订阅哪些币种
        // The field is replaced before list is read; when called with subscribeList itself, as
        // onOpen does, list still points at the old object, so its contents are copied. An empty
        // list sends a SubscribeBean whose Data is left unset.
        subscribeList = new ArrayList<>();
        SubscribeBean subscribeBean = new SubscribeBean();
        if (list.size() > 0) {
            subscribeBean.Data = new ArrayList<>();//Data里面存的是那一个币种
            subscribeBean.Data.addAll(list);
            subscribeList.addAll(list);//现在订阅的Symbol都放在了Data里面告知client要拉去那些Symbol的数据
        }
        return client.sendMessage(JsonUtil.toJson(subscribeBean));
    }

    public void loginGuest() {
        client.openGuest();
    }
    //登入模拟
    public void loginDemo(String json) {
        client.openDemo(json);
    }
    //登入真实
    public void loginReal(String json) {
        client.openReal(json);
    }
    //关闭socket连接
    public void closeSocket() {
        client.closeWsSocket();
    }
    //开始倒计时，结束后关闭socket连接
    public void startCountDown() {
        // Delay in minutes: 10 when the floating button setting is on, else 1.
        long delay = 1;//延迟几分钟开启定时关闭
        if (SPManager.getIsOpenFloatingButton()){
            delay = 10;
        }else{
            delay = 1;
        }
        // The subscription goes to disposable so stopCountDown can cancel the pending close.
        Completable.timer(delay, TimeUnit.MINUTES)
                .doOnSubscribe(d -> disposable.update(d))
                .subscribe(client::closeWsSocket);
    }
    //清楚计时
    public void stopCountDown() {
        disposable.dispose();
    }

    /*
        if this method means, if network is available.AND app is in foreground.
     */
    public void restoreIfNeed() {
        if (checkCondition()) {
            sendConnect();
        }
    }

    //如果网络可用 app在前台 屏幕打开的状态
    public static boolean isNeedConn() {
        // Same device checks as checkCondition, without the client state and the restore flag.
        return isConnected(JFApp.getAppContext()) && isForeground(JFApp.getAppContext()) && isScreenOn(JFApp.getAppContext());
    }
    //검사 보이는 곳에 connection이 없고 연결 하지 않았다면? 다시연결
    private boolean checkCondition() {
        return isConnected(JFApp.getAppContext())
                && isForeground(JFApp.getAppContext())
                && isScreenOn(JFApp.getAppContext())
                && !client.connecting()
                && !client.connected()
                && restore.get();
    }

    private void sendConnect() {
        // Runs openWsSocket on the executor thread instead of the caller's.
        executor.submit(client::openWsSocket);
    }

    /**
     * 检测是否连接网络
     */
    private static boolean isConnected(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context
                .CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
        if (networkInfo == null) {
            return false;
        }

        return networkInfo.isConnected();
    }

    /**
     * 检测屏幕是否亮屏
     */
    private static boolean isScreenOn(Context context) {
        boolean isLockOn = false;
        // isInteractive exists from API 20; older versions fall back to isScreenOn.
        if (Build.VERSION.SDK_INT >= 20) {
            isLockOn = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isInteractive();
        } else {
            isLockOn = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isScreenOn();
        }
        return isLockOn;
    }

    /**
     * 检测应用是否在前台运行
     */
    private static boolean isForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // A null process list, or no process named after this package, counts as not in the
        // foreground.
        if (appProcesses == null) return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName()))
                return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        }
        return false;
    }


}
