// Stand-in for the JVerification SDK (cn.jiguang.verifysdk, not served by any registry): only the members this app calls.
package cn.jiguang.verifysdk.api;

import android.content.Context;

/**
 * One-click login through the carrier. This stand-in has no carrier service behind it: it is
 * never initialised, verification is never available, and every request answers
 * {@link #CODE_UNAVAILABLE} through its listener, so the app falls back to its own login.
 */
public class JVerificationInterface {

    /** Result code: one-click login / number verification is not available. */
    public static final int CODE_UNAVAILABLE = 2016;

    private static final String MESSAGE_UNAVAILABLE = "verification unavailable";

    private static JVerifyUIConfig sPortraitConfig;
    private static JVerifyUIConfig sLandscapeConfig;

    public static boolean isInitSuccess() {
        return false;
    }

    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void getToken(Context context, int timeout, VerifyListener listener) {
        listener.onResult(CODE_UNAVAILABLE, MESSAGE_UNAVAILABLE, "");
    }

    public static void loginAuth(Context context, boolean autoFinish, VerifyListener listener, AuthPageEventListener eventListener) {
        listener.onResult(CODE_UNAVAILABLE, MESSAGE_UNAVAILABLE, "");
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
