package com.pelnevik.pelnevik.utils;

import android.content.Context;

import com.pelnevik.pelnevik.feature.account.dialog.DialogImage;

/**
 * 带图片的提示，一秒后自动关闭
 */
public class ToastImage {

    public static void show(Context context, String text) {
        // Creates and shows a new dialog on every call.
        new DialogImage.Builder(context).setToasttext(text).createDialog().show();
    }
}
