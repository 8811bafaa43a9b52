package com.pelnevik.pelnevik.model.push;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.pelnevik.pelnevik.utils.sp.SPManager;

/**
 * 设备标识
 */
public class ExampleUtil {

    /**
     * 有移动安全联盟的OAID(ouId)时用它，否则取IMEI，拿不到IMEI时用ANDROID_ID
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceImei(Context context) {
        // A stored OAID takes priority and skips the permission check entirely.
        String miitId = SPManager.getMiitId();
        if (!TextUtils.isEmpty(miitId)) {
            return miitId;
        }
        String imei = null;
        // getDeviceId needs READ_PHONE_STATE; without it the code goes straight to ANDROID_ID.
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                imei = tm.getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(imei)) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // Can still be null if ANDROID_ID cannot be read.
        return imei;
    }
}
