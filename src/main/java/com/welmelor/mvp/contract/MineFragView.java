/*
 * Callbacks to show user info or a no-network state.
 */
package com.welmelor.mvp.contract;

import com.welmelor.mvp.model.UserInfoBean;

public interface MineFragView {
    void showInfo(UserInfoBean bean);
    void ifNoNetShow();
}
