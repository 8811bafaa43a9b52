/*
 * Callback with empty onSuccess and onFail methods, so a subclass overrides only the outcome it
 * needs.
 */
package com.pelnevik.pelnevik.feature.open;

public class OpenWebCallBack {

    public void onSuccess(){}

    public void onFail(){}
}
