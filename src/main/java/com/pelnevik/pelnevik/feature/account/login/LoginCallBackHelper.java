/*
 * Runs a callback once the user is logged in, either at once when the stored login flag is set or
 * after a login screen returns. checkLogin parks the callback in a static field and starts this
 * activity, whose onCreate opens LoginActivity for a result with code 14. onActivityResult then
 * calls onSuccess or onFail, clears the field and finishes. Since the field is static, a second
 * checkLogin before the first returns replaces the pending callback.
 */
package com.pelnevik.pelnevik.feature.account.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelnevik.pelnevik.utils.sp.SPManager;

public class LoginCallBackHelper extends Activity {
    public static LoginCallBack mLoginCallBack;

    public static void startActivityForResult(Context context, int requestCode) {
        context.startActivity(new Intent(context, LoginCallBackHelper.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginActivity.startActivityForResult(this, 14);

    }

    public static void checkLogin(Context context, LoginCallBack loginCallBack) {
        if (SPManager.getisLogin()) {
            loginCallBack.onSuccess();
        } else {
            mLoginCallBack = loginCallBack;
            LoginCallBackHelper.startActivityForResult(context, 14);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Success needs both codes to be 14. A result of 0 from backing out, for example, takes
        // the onFail branch.
        if (resultCode == 14 && requestCode == 14) {
            if (mLoginCallBack != null) {
                mLoginCallBack.onSuccess();
                LoginCallBackHelper.this.finish();
            }
        } else {
            if (mLoginCallBack != null) {
                mLoginCallBack.onFail();
            }
        }
        // Cleared on every path so a later result cannot run a stale callback.
        mLoginCallBack = null;
        LoginCallBackHelper.this.finish();
    }

    /**
     * Both methods do nothing by default, so callers override only the outcome they need.
     */
    public static class LoginCallBack {
        public void onSuccess() {
        }

        public void onFail() {
        }

    }
}
