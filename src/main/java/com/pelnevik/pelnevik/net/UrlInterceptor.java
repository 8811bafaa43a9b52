package com.pelnevik.pelnevik.net;

/**
 * 请求失败时依次切换到下一个接口(BASE_API)地址重试，规则同CmsUrlInterceptor，地址列表各自独立。
 */
public class UrlInterceptor extends CmsUrlInterceptor {

    private static class Holder {
        /**
         * Created once on the first get(); class initialization guards concurrent first calls.
         */
        static final UrlInterceptor INSTANCE = new UrlInterceptor();
    }

    public static UrlInterceptor get() {
        return Holder.INSTANCE;
    }
}
