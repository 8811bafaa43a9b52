/*
 * Settings screen with rows for about-us, customer service, logout and the version check.
 * initViews shows the installed version name and wires listeners through initListener. loadData
 * calls initData, which fetches the server's app version and compares it with the installed one to
 * decide what a tap on the version row does. Logout goes through two dialogs: a bottom
 * LogoutDialog, then a MessageDialog whose OK clears the stored account and returns to
 * MainActivity.
 */
package com.welmelor.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmelor.AntApplication;
import com.welmelor.R;
import com.welmelor.base.BaseActivity;
import com.pelnevik.pelnevik.feature.webview.WebViewActivity;
import com.welmelor.bean.VersionBean;
import com.welmelor.database.cache.AntUserDB;
import com.welmelor.network.API;
import com.welmelor.network.HttpCallBack;
import com.welmelor.network.HttpManage;
import com.welmelor.tools.JsonUtil;
import com.welmelor.ui.dialog.LogoutDialog;
import com.welmelor.ui.dialog.MessageDialog;
import com.welmelor.ui.main.MainActivity;
import com.welmelor.utils.UpgradeUtil;

public class SettingActivity extends BaseActivity {

    private LinearLayout llAboutUs, llVersionUpdating, ll_customer_service;
    private TextView     tvSettingStatus, tvVersion, tv_out_login, tvTitleVerson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ant_activity_setting);
    }

    @Override
    protected void initViews() {
        tvTitle.setText("设置");
        ll_customer_service = (LinearLayout) findViewById(R.id.ll_customer_service);
        tv_out_login = (TextView) findViewById(R.id.tv_out_login);
        llAboutUs = (LinearLayout) findViewById(R.id.ll_about_us);
        llVersionUpdating = (LinearLayout) findViewById(R.id.ll_version_updating);
        tvVersion = (TextView) findViewById(R.id.tv_version);
        tvSettingStatus = (TextView) findViewById(R.id.tv_setting_status);
        tvTitleVerson = (TextView) findViewById(R.id.tv_title_verson);
        // getVersion returns null when the package lookup throws; string concatenation then prints
        // "null" after the V.
        tvTitleVerson.setText("版本号V" + getVersion(SettingActivity.this));
        initListener();

    }

    @Override
    protected void loadData() {
        initData();
    }

    private void initListener() {
        // The logout row is shown only when a non-empty token is stored. The check runs once,
        // during view setup.
        if (!TextUtils.isEmpty(AntUserDB.getInstance().getToken())) {
            tv_out_login.setVisibility(View.VISIBLE);
        } else {
            tv_out_login.setVisibility(View.GONE);
        }

        start(llAboutUs, SettingActivity.this, AboutUsActivity.class);
        ll_customer_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the customer-service page in WebViewActivity at the address that
                // API.appService returns.
                WebViewActivity.startActivity(SettingActivity.this, API.appService());
            }
        });

        tv_out_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final LogoutDialog bottomDialog = new LogoutDialog(SettingActivity.this);
                bottomDialog.tvOutlogin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //退出登录成功后,需要清空本地所有数据
                        final MessageDialog dialog = new MessageDialog(SettingActivity.this);
                        // Taps outside the dialog are ignored, but back still cancels it, so the
                        // user can leave without logging out.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(true);
                        dialog.tvMessage.setText("是否退出登录");
                        dialog.tvOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The account is cleared before navigating, so MainActivity starts
                                // with no stored user. FLAG_ACTIVITY_CLEAR_TOP removes any
                                // Activities stacked above an existing MainActivity.
                                AntUserDB.getInstance().clearAccount();
                                showToast("退出成功");
                                Intent intent = new Intent(SettingActivity.this, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                bottomDialog.dismiss();
                            }
                        });

                        dialog.show();
                    }
                });
                bottomDialog.show();
            }
        });
    }

    /**
     * Attaches a listener to the version row that builds and shows a new update MessageDialog on
     * each tap; initData calls it only when the comparison returns 1.
     */
    private void showUpDialog() {
        llVersionUpdating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final MessageDialog dialog = new MessageDialog(SettingActivity.this);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(true);
                dialog.tvTitle.setText("版本更新");
                dialog.tvMessage.setText("最新版本V" + getVersion(SettingActivity.this) + "，请及时更新版本");
                dialog.tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showToast("updatting");
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * 获取本地软件版本号
     */
    public static String getVersion(Context context) {
        // Reads the versionName of this app's own package; any exception turns into a null return
        // instead of propagating.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            return null;
        }
    }

    private void initData() {
        HttpManage.getAppVersion(new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                if (JsonUtil.isSuccess(result)) {
                    VersionBean bean = JsonUtil.fromJson(result, VersionBean.class);
                    // The server version is the first argument and the installed version the
                    // second. A result of 1 shows the server version, reveals the status view and
                    // wires the update dialog. Both 0 and -1 wire a toast saying the version is
                    // current, and any other value leaves the row with no click listener.
                    int cp = UpgradeUtil.compareVersion(bean.result.mobileAppVersion, UpgradeUtil.getVersion(AntApplication.getAppContext()));
                    if (cp == 1) {
                        tvVersion.setText("V" + bean.result.mobileAppVersion);
                        tvSettingStatus.setVisibility(View.VISIBLE);
                        showUpDialog();
                    }

                    if (cp == 0) {
                        llVersionUpdating.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showToast("当前版本已是最新版本！");
                            }
                        });
                    }

                    if (cp == -1) {
                        llVersionUpdating.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showToast("当前版本已是最新版本！");
                            }
                        });
                    }
                } else {
                    // A response that fails JsonUtil.isSuccess shows a generic toast, and the
                    // version row gets no listener.
                    showToast("版本问题");
                }
            }

            @Override
            public void onError(Throwable e) {
                // A transport failure likewise shows a toast and leaves the version row without a
                // click handler.
                showToast("接口访问失败");
            }
        });
    }
}
