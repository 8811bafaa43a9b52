package com.pelnevik.pelnevik.utils;

import com.pelnevik.pelnevik.utils.sp.SPManager;

public class GetAccoutUtil {

    //当前登录的账号
    public static String returnAccount() {
        // Read from SPManager on every call; nothing is cached here.
        return SPManager.getLoginAccount();
    }
}
