/*
 * Runs a callback once the user has passed identity verification. checkAuthentication calls
 * onSuccess at once when SPManager reports a nonzero auth type. Otherwise it stores the callback
 * in a static field and starts this activity, which starts BasicAuthenticationActivity with
 * request code 19. When that result comes back, this activity calls onSuccess if the result code
 * is also 19 and onFail otherwise, then clears the callback and finishes. Only one callback can be
 * pending, and a second call made before the result replaces it.
 */
package com.pelnevik.pelnevik.feature.account.verify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelnevik.pelnevik.utils.sp.SPManager;

/**
 * 权限验证的工具类
 */
public class AuthenticationCallBackHelper extends Activity
{

    /**
     * Static so the callback passed to checkAuthentication reaches the activity instance created
     * by the intent.
     */
    public static AuthenticationCallBack mAuthenticationCallBack;

    /**
     * Uses plain startActivity; this activity starts the verification screen for a result itself
     * in onCreate.
     */
    public static void startActivityForResult(Context activity)
    {
        Intent intent = new Intent(activity, AuthenticationCallBackHelper.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // 19 is used as both request code and success result code
        if (savedInstanceState == null)
        {
            BasicAuthenticationActivity.startActivityForResult(this, 19);
        }
    }


    /**
     * 实名认证
     */
    public static void checkAuthentication(Context activity, AuthenticationCallBack authenticationCallBack)
    {
        // A nonzero auth type counts as already verified: the callback runs synchronously and no
        // activity starts.
        if (SPManager.getAuthType() != 0)
        {
            authenticationCallBack.onSuccess();
        }
        else
        {
            AuthenticationCallBackHelper.mAuthenticationCallBack = authenticationCallBack;
            AuthenticationCallBackHelper.startActivityForResult(activity);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 19; for example, backing out of the verification screen usually
        // returns result code 0, which leads to onFail.
        if (requestCode == 19 && resultCode == 19)
        {
            if (mAuthenticationCallBack != null)
            {
                mAuthenticationCallBack.onSuccess();
                finish();
            }
        }
        else
        {
            if (mAuthenticationCallBack != null)
            {
                mAuthenticationCallBack.onFail();
            }
        }
        // Cleared on every path so that a stale callback is never run by a later result.
        mAuthenticationCallBack = null;
        finish();
    }

    /**
     * Both methods are empty, so a caller overrides only the outcome it cares about.
     */
    public static class AuthenticationCallBack
    {
        public void onSuccess()
        {

        }

        public void onFail()
        {

        }


    }

}
