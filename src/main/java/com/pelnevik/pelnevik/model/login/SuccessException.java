/*
 * Exception that carries a successful LoginResult so loginByAccount can route success through its
 * error handler.
 */
package com.pelnevik.pelnevik.model.login;

public class SuccessException extends Exception {

    private LoginResult result;

    public SuccessException(LoginResult result){
        super(result.toString());
        this.result = result;
    }

    public LoginResult getResult() {
        return result;
    }
}
