// Stand-in for the Tencent captcha SDK (com.tencent.captchasdk, not served by any registry): only the members this app calls.
package com.tencent.captchasdk;

import org.json.JSONObject;

public interface TCaptchaVerifyListener {

    /**
     * @param jsonResult {"ret": 0, "ticket": ..., "randstr": ..., "appid": ...} when verified;
     *                   ret is non-zero otherwise
     */
    void onVerifyCallback(JSONObject jsonResult);
}
