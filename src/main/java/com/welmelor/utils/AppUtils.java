package com.welmelor.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 第三方应用检测
 */
public class AppUtils {
    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";
    /**
     * Newest Alipay version that still opens the pay links this wallet hands over.
     */
    private static final String ALIPAY_MAX_VERSION = "10.1.80";

    /**
     * False only when an installed Alipay is newer than ALIPAY_MAX_VERSION. When Alipay is not
     * installed this returns true and the pay flow itself asks the user to install it.
     */
    public static boolean AliPayCanUse(Context context) {
        try {
            String version = context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0).versionName;
            // The version passes when it is at or below the limit. "10.1.80" passes, while
            // "10.1.81" or "10.2" returns false.
            return UpgradeUtil.compareVersion(version, ALIPAY_MAX_VERSION) <= 0;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }
}
