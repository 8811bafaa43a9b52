package com.pelnevik.pelnevik.feature.helper;

import android.content.Context;

import com.pelnevik.pelnevik.feature.account.verify.BasicAuthenticationActivity;
import com.pelnevik.pelnevik.feature.account.verify.HighAuthenticationActivity;
import com.pelnevik.pelnevik.feature.account.verify.ManualAuthenticationResultActivity;
import com.pelnevik.pelnevik.feature.account.verify.OverseasPersonalIDCardActivity;
import com.pelnevik.pelnevik.utils.ActivityUtil;
import com.pelnevik.pelnevik.utils.sp.SPManager;

/**
 * 实名认证状态。
 * 证件状态 getLoginIdCardStatus：0未提交 1审核中 2通过 3未通过；
 * 认证方式 getAuthType：0未认证 1基础认证 2高级认证
 */
public class AuthenticationHelper {

    /**
     * Id-card status is checked first. Only status 0 or an unknown value falls through to
     * getAuthType, and any non-zero auth type yields "高级认证".
     */
    public static String getAuthenticationStatus() {
        int idCardStatus = SPManager.getLoginIdCardStatus();
        if (idCardStatus == 1) {
            return "审核中";
        } else if (idCardStatus == 2) {
            return "认证成功";
        } else if (idCardStatus == 3) {
            return "认证失败";
        } else if (SPManager.getAuthType() == 0) {
            return "未认证";
        } else {
            return "高级认证";
        }
    }

    /**
     * 按认证状态打开对应页面；发证地区不是大陆(1)的走海外证件页
     */
    public static void jumpAuthenticationStatus(Context context) {
        String status = getAuthenticationStatus();
        // Only the exact string "1" counts as mainland. Null or any other value takes the overseas
        // pages.
        boolean mainland = "1".equals(SPManager.getIsSueCountry());
        if ("未认证".equals(status)) {
            if (mainland) {
                ActivityUtil.startActivity(context, BasicAuthenticationActivity.class);
            } else {
                OverseasPersonalIDCardActivity.startActivity(context);
            }
        } else if ("高级认证".equals(status) || "认证失败".equals(status)) {
            if (mainland) {
                ActivityUtil.startActivity(context, HighAuthenticationActivity.class);
            } else {
                OverseasPersonalIDCardActivity.startActivity(context);
            }
        } else {
            // Under review or passed shows the result page with the stored id number and name. The
            // other two arguments are passed empty.
            ManualAuthenticationResultActivity.startActivity(context, "", SPManager.getLoginIdCardNo(),
                    SPManager.getLoginAccountName(), "", SPManager.getIsSueCountry());
        }
    }
}
