package com.welmelor.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Activity跳转
 */
public class ActivityUtil {

    /**
     * Starts cls with no extras, so the target reads defaults for every value it expects.
     */
    public static void startActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        context.startActivity(intent);
    }

    /**
     * The bundle's entries become the intent's extras.
     */
    public static void startActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
