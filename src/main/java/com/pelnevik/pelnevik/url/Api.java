package com.pelnevik.pelnevik.url;

/**
 * 网页地址：沿用javaUrl.WebViewUrl，另加隐私政策
 */
public class Api extends javaUrl {

    public static class WebViewUrl extends javaUrl.WebViewUrl {

        /**
         * Adds the privacy page beside the inherited WebViewUrl getters; the address is fixed.
         */
        public static String getPrivacyPolicy() {
            return "https://account.brand.example/register/privacy.html";    //隐私政策
        }
    }
}
