package com.welmelor;

import android.content.Context;
import android.content.Intent;

import com.welmelor.ui.guide.SplashActivity;

/**
 * 钱包入口
 */
public class AntwalletHelper {

    /**
     * Opens the wallet through its splash screen, which goes on to the guide on first use and to
     * the wallet's main screen afterwards.
     */
    public static void startMainActivity(Context context) {
        // No FLAG_ACTIVITY_NEW_TASK is set, so the context should be an Activity.
        Intent intent = new Intent(context, SplashActivity.class);
        context.startActivity(intent);
    }
}
