package com.welmelor;

import android.content.Context;

import com.pelnevik.pelnevik.core.JFApp;

/**
 * 钱包模块的全局上下文
 * <p>
 * The wallet runs inside the host app's process, so its context is the host application (JFApp)
 * rather than a second Application.
 */
public class AntApplication {

    public static Context getAppContext() {
        // Returns the host's application context, shared with the rest of the app.
        return JFApp.getAppContext();
    }
}
