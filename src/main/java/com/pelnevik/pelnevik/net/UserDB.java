package com.pelnevik.pelnevik.net;

import com.pelnevik.pelnevik.core.JFApp;
import com.pelnevik.pelnevik.utils.sp.SPUtils;

import java.util.UUID;

/**
 * 接口令牌和设备唯一标识。
 * 令牌只在内存里，重启后为空，请求时由TokenHelper重新登录获取。
 */
public class UserDB {

    private final SPUtils sp = new SPUtils(JFApp.getAppContext(), "user_db");
    /**
     * volatile, so a token set on one thread is seen by request threads; an empty string, never
     * null, means no token.
     */
    private volatile String token = "";

    private static final class Holder {
        static final UserDB INSTANCE = new UserDB();
    }

    public static UserDB getInstance() {
        return Holder.INSTANCE;
    }

    public String getToken() {
        return token;
    }

    public void putToken(String token) {
        // null is stored as "", so getToken never returns null.
        this.token = token == null ? "" : token;
    }

    /**
     * 本机唯一标识，第一次取时生成并保存
     */
    public synchronized String getOnlyOne() {
        String onlyOne = sp.getString("only_one");
        if (onlyOne == null) {
            // 32 hex characters: the UUID with its dashes removed.
            onlyOne = UUID.randomUUID().toString().replace("-", "");
            sp.putString("only_one", onlyOne);
        }
        return onlyOne;
    }

    public void clear() {
        token = "";
    }
}
