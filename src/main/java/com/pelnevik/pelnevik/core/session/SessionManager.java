/*
 * Keeps the signed-in app user and the MT4 trading user as process-wide state in a lazily created
 * singleton. close() tears a session down: cookies are reset, both users cleared, trade and socket
 * state closed, the socket logged back in as guest, and the saved login flag, nickname and avatar
 * URL wiped.
 */
package com.pelnevik.pelnevik.core.session;

import com.pelnevik.pelnevik.bean.LoginBean;
import com.pelnevik.pelnevik.core.JFApp;
import com.pelnevik.pelnevik.model.mt4trade.entity.MT4User;
import com.pelnevik.pelnevik.model.mt4trade.manager.TradeOrderManager;
import com.pelnevik.pelnevik.model.mt4trade.wshelper.SocketDB;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.SocketManager;
import com.pelnevik.pelnevik.utils.CookieUtil;
import com.pelnevik.pelnevik.utils.sp.SPManager;

public class SessionManager {


    /**
     * The nested holder class defers creating the singleton until get() is first called, and class
     * initialization makes that single creation thread-safe.
     */
    private static class Holder {
        static final SessionManager manager = new SessionManager();
    }

    public static SessionManager get() {
        return Holder.manager;
    }

    /**
     * Pre-builds Data and jfUser so callers can read getUser().Data.jfUser before any login;
     * clearUser restores the same shape, while setUser stores whatever bean it is given.
     */
    private SessionManager() {
        user = new LoginBean();
        user.Data = new LoginBean.DataBean();
        user.Data.jfUser = new LoginBean.JfUserBean();
    }


    private LoginBean user;

    public static LoginBean getUser() {
        return get().user;
    }

    public void setUser(LoginBean user) {
        this.user = user;
    }

    public void clearUser() {
        user = new LoginBean();
        user.Data = new LoginBean.DataBean();
        user.Data.jfUser = new LoginBean.JfUserBean();
    }


    /**
     * Null until setMTUser is called and again after clear(), so getMT4User callers must handle
     * null.
     */
    private MT4User mtUser;

    public static MT4User getMT4User() {
        return get().mtUser;
    }

    public void setMTUser(MT4User mtUser) {
        this.mtUser = mtUser;
    }

    public void clear() {
        mtUser = null;
        clearUser();
    }

    public static void close() {

        CookieUtil.init(JFApp.getInstance());

        SessionManager.get().clear();
        TradeOrderManager.getInstance().close();
        SocketDB.clear();

        SocketManager.get().closeSocket();
        SocketManager.get().loginGuest();
        SPManager.setIsLogin(false);
        SPManager.putNikeImgUrl("");
        SPManager.putNikeName("");

    }


}
