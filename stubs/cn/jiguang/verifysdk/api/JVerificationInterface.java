// Stand-in for the JVerification SDK (cn.jiguang.verifysdk, not served by any registry): only the members this app calls.
package cn.jiguang.verifysdk.api;

import android.content.Context;

import java.util.Map;
import java.util.UUID;

/**
 * One-click login through the carrier. This stand-in has no carrier service behind it: until
 * {@link #setCarrier} gives the device a number it is never initialised, verification is never
 * available, and every request answers {@link #CODE_UNAVAILABLE}, so the app falls back to its
 * own login. With a number, each request answers at once with a new token (no login page is
 * shown: as if the user tapped its login button), which the carrier keeps with the number for
 * the server to resolve.
 */
public class JVerificationInterface {

    /** Result code: one-click login / number verification is not available. */
    public static final int CODE_UNAVAILABLE = 2016;
    /** Result codes of success: a token from getToken, a login token from loginAuth. */
    public static final int CODE_TOKEN = 2000, CODE_LOGIN = 6000;

    private static final String MESSAGE_UNAVAILABLE = "verification unavailable";

    private static JVerifyUIConfig sPortraitConfig;
    private static JVerifyUIConfig sLandscapeConfig;
    private static String sNumber;
    private static Map<String, String> sTokens;

    /**
     * Not an SDK member: the carrier's side. Gives the device this number (null: none), with the
     * map where the carrier keeps each token it hands out and the number it names.
     */
    public static void setCarrier(String number, Map<String, String> tokens) {
        sNumber = number;
        sTokens = tokens;
    }

    public static boolean isInitSuccess() {
        return sNumber != null;
    }

    public static boolean checkVerifyEnable(Context context) {
        return sNumber != null;
    }

    /**
     * The timeout is ignored here and the listener is answered before this call returns; the SDK
     * gives up after the timeout.
     */
    public static void getToken(Context context, int timeout, VerifyListener listener) {
        answer(CODE_TOKEN, listener);
    }

    /**
     * autoFinish and eventListener are ignored here: no page opens, so no page event is ever
     * reported, unlike the SDK.
     */
    public static void loginAuth(Context context, boolean autoFinish, VerifyListener listener, AuthPageEventListener eventListener) {
        answer(CODE_LOGIN, listener);
    }

    private static void answer(int code, VerifyListener listener) {
        if (sNumber == null) {
            listener.onResult(CODE_UNAVAILABLE, MESSAGE_UNAVAILABLE, "");
            return;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sTokens.put(token, sNumber);
        listener.onResult(code, token, "");
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig portraitConfig, JVerifyUIConfig landscapeConfig) {
        sPortraitConfig = portraitConfig;
        sLandscapeConfig = landscapeConfig;
    }

    /**
     * No login page is ever shown, so there is nothing to close.
     */
    public static void dismissLoginAuthActivity() {
    }
}
