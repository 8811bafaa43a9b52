// Stand-in for the Tencent captcha SDK (com.tencent.captchasdk, not served by any registry): only the members this app calls.
package com.tencent.captchasdk;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;

/**
 * Captcha dialog. There is no captcha service behind this stand-in: showing the dialog passes the
 * check at once, closes it and calls the listener with ret 0, the appid, and a ticket and randstr
 * made up here.
 */
public class TCaptchaDialog extends Dialog {

    private static final String TAG = "TCaptchaDialog";
    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final String appId;
    private final TCaptchaVerifyListener listener;
    private final String mapJson;

    public TCaptchaDialog(Context context, String appId, TCaptchaVerifyListener listener, String mapJson) {
        super(context);
        this.appId = appId;
        this.listener = listener;
        this.mapJson = mapJson;
    }

    @Override
    public void show() {
        super.show();
        dismiss();
        JSONObject result = new JSONObject();
        try {
            result.put("ret", 0);
            result.put("ticket", "t" + randomString(64));
            result.put("randstr", "@" + randomString(4));
            result.put("appid", appId);
        } catch (JSONException e) {
            Log.e(TAG, "result", e);
        }
        listener.onVerifyCallback(result);
    }

    private static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(ALPHABET.charAt(RANDOM.nextInt(ALPHABET.length())));
        }
        return sb.toString();
    }
}
