/*
 * Holds the trading-socket session. Login credentials and user type persist in the "ws_status"
 * preferences, while connection state, the logged-in account, its group and the live profit,
 * equity and free margin sit in atomic fields of one in-memory instance. The static helpers all go
 * through get(), so they act on that same instance. clear() resets the persisted login and the
 * account and group references, but leaves state and money figures untouched.
 */
package com.pelnevik.pelnevik.model.mt4trade.wshelper;

import com.pelnevik.pelnevik.core.JFApp;
import com.pelnevik.pelnevik.model.mt4trade.bean.AccountBean;
import com.pelnevik.pelnevik.model.mt4trade.bean.GroupBean;
import com.pelnevik.pelnevik.utils.sp.SPUtils;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public class SocketDB {
    private static final String ACCOUNT = "account";
    private static final String PASSWD = "passwd";
    private static final String USERTYPE = "usertype";
    private SPUtils perfs;
    public SocketDB(){
        perfs = new SPUtils(JFApp.getAppContext(), "ws_status");
        wsState = new AtomicInteger(0);
        wsuser = new AtomicReference<>();
        group = new AtomicReference<>();
        profit = new AtomicLong(0);
        equity = new AtomicLong(0);
        freeMargin = new AtomicLong(0);
    }

    public static SocketDB get(){
        return Holder.INSTANCE;
    }

    private static class Holder{
        static final SocketDB INSTANCE = new SocketDB();
    }

    /**
     * Holds one of the STATE_ constants below, starting at STATE_CLOSED.
     */
    private AtomicInteger wsState;

    public void setState(int state){
        wsState.set(state);
    }

    public int getState(){
        return wsState.get();
    }

    public static final int STATE_CLOSED = 0;// 未连接，关闭状态
    public static final int STATE_CONNING = 1;// 正在连接
    public static final int STATE_CONNED = 2;// 已连接，需要发送登录交易
    public static final int STATE_LOGGED = 3;// 已登录交易

    /**
     * Removing USERTYPE makes the type read as guest again, because the getters default to 1.
     */
    public static void clear(){
        SocketDB.get().perfs.remove(USERTYPE);
        SocketDB.get().perfs.remove(ACCOUNT);
        SocketDB.get().perfs.remove(PASSWD);
        get().clearGroup();
    }

    public static void setAccount(String account){
        get().perfs.putString(ACCOUNT, account);
    }

    public static void setPasswd(String passwd){
        get().perfs.putString(PASSWD, passwd);
    }

    public static String account(){
        return get().perfs.getString(ACCOUNT);
    }

    public static String passwd(){
        return get().perfs.getString(PASSWD);
    }

    /**
     * User type is stored as 1 for guest, 2 for demo and 3 for real. A missing value reads as 1,
     * so a fresh install counts as a guest.
     */
    public static boolean isGuest(){
        // 返回是否证券游客
        return get().perfs.getInt(USERTYPE, 1) == 1;
    }

    public static boolean isDemo(){
        // 返回是否模拟账户
        return get().perfs.getInt(USERTYPE, 1) == 2;
    }

    public static boolean isReal(){
        // 返回是否真实账户
        return get().perfs.getInt(USERTYPE, 1) == 3;
    }

    public static void setGuest(){
        // 设置为证券游客
        get().perfs.putInt(USERTYPE, 1);
    }

    /**
     * Only demo or real can be set here; guest is set through setGuest.
     */
    public static void setUserType(boolean real){
        get().perfs.putInt(USERTYPE, real ? 3 : 2);
    }

    /**
     * Kept in memory only. These references are lost when the process ends and are cleared by
     * clearGroup.
     */
    private AtomicReference<AccountBean> wsuser;
    private AtomicReference<GroupBean> group;

    public void clearGroup(){
        wsuser.set(null);
        group.set(null);
    }

    public void putWsUser(AccountBean bean){
        wsuser.set(bean);
    }

    public AccountBean getWsUser(){
        return wsuser.get();
    }

    public void putGroup(GroupBean bean){
        group.set(bean);
    }

    public GroupBean getGroup(){
        return group.get();
    }

    /**
     * The JDK has no atomic double, so each value is stored as its IEEE 754 bit pattern and
     * converted on every get and set. For example, 1.0 is held as 0x3FF0000000000000, and the
     * initial 0 bits read back as 0.0.
     */
    private AtomicLong profit;
    private AtomicLong equity;
    private AtomicLong freeMargin;

    public double getProfit(){
        return Double.longBitsToDouble(profit.get());
    }
    public void setProfit(double doubleValue){
        profit.set(Double.doubleToLongBits(doubleValue));
    }
    public double getEquity(){
        return Double.longBitsToDouble(equity.get());
    }
    public void setEquity(double doubleValue){
        equity.set(Double.doubleToLongBits(doubleValue));
    }
    public double getFreeMargin(){
        return Double.longBitsToDouble(freeMargin.get());
    }
    public void setFreeMargin(double doubleValue){
        freeMargin.set(Double.doubleToLongBits(doubleValue));
    }
}
