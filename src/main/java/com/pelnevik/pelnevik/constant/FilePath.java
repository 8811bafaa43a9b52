package com.pelnevik.pelnevik.constant;

import android.os.Environment;

/**
 * 文件存放路径
 */
public class FilePath {

    /**
     * Computed once when the class loads; later storage changes are not picked up.
     */
    private static final String ROOT = Environment.getExternalStorageDirectory().getPath() + "/xsjinye";

    //教学资料
    public static final String fileMeans = ROOT + "/means";

    //拍照图片
    public static final String fileImage = ROOT + "/image";

    //更新安装包文件名
    public static final String appName = "xsjinye.apk";
}
