/*
 * Base callback whose methods all do nothing, so subclasses override only the hooks they need.
 */
package com.welmelor.network;

import java.io.InputStream;

public class HttpCallBack {

    public void onBegin(){

    }

    public void onSuccess(String text){

    }

    public void onSuccess(InputStream stream){

    }

    public void onError(Throwable throwable){

    }

    public void onComplete(){

    }
}
