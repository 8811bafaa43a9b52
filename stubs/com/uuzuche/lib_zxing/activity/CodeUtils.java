// Stand-in for lib_zxing (com.uuzuche, not served by any registry): only the members this app calls.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;

/**
 * Holder of the scan result callback; the app does the decoding itself with zxing core.
 */
public class CodeUtils {

    public interface AnalyzeCallback {

        void onAnalyzeSuccess(Bitmap mBitmap, String result);

        void onAnalyzeFailed();
    }
}
