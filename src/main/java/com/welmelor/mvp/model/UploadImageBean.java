package com.welmelor.mvp.model;

/**
 * Upload response; path holds the stored image path.
 */
public class UploadImageBean {

    /**
     * result : succeed
     * path : /Files/Upload/Images/TransactionsNum.jpg
     * success : true
     * error : null
     */

    public String result;
    /**
     * Server-relative path, as in the sample above.
     */
    public String path;
    public boolean success;
    public Object error;
}
