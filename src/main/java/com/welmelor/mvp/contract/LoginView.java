/*
 * Callbacks a login screen implements for error text, code-send results, app id, raw responses,
 * token results, moving to main, and dialog dismissal.
 */
package com.welmelor.mvp.contract;

import com.welmelor.mvp.model.CedeBean;
import com.welmelor.mvp.model.LoginResultBean;

public interface LoginView {
    void showError(String msg);
    void sendCodeSucc(CedeBean ce);
    void getAppid(String str);
    void showResposeStr(String str);
    void postToSetPsdData(LoginResultBean bean);
    void toMain();
    void hideDialog();
    void showSuccess();
    void showCodeError();

}
