// Stand-in for the Tencent captcha SDK (com.tencent.captchasdk, not served by any registry): only the members this app calls.
package com.tencent.captchasdk;

import android.app.Activity;

/**
 * The SDK's captcha page. The app only builds an Intent to it and shows {@link TCaptchaDialog}.
 */
public class TCaptchaPopupActivity extends Activity {
}
