/*
 * Moves part or all of the user's total balance into one of their MT4 trading accounts. loadData
 * starts two independent requests: one fills the name, ID card and balance and prefills the
 * amount, and the other fills accountInfoBean and the picker labels in accountItems. The listeners
 * wired in initViews read that shared state. The amount watcher compares input against balance,
 * the account picker maps a chosen row back to account and platForm, and the commit button sends
 * account, amount and platForm to HttpManage.deposit. A deposit can be sent only after an account
 * has been picked, because account stays empty until then.
 */
package com.welmelor.ui.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welmelor.R;
import com.welmelor.app.TextListener;
import com.welmelor.base.BaseActivity;
import com.welmelor.bean.AccountInfoBean;
import com.welmelor.bean.DepositBean;
import com.welmelor.database.cache.AntUserDB;
import com.welmelor.mvp.model.UserInfoBean;
import com.welmelor.network.HttpCallBack;
import com.welmelor.network.HttpManage;
import com.welmelor.tools.JsonUtil;
import com.welmelor.tools.ViewUtil;
import com.welmelor.ui.dialog.BottomDialog;
import com.welmelor.ui.dialog.LoadingDialog;
import com.welmelor.utils.NumUtil;

import java.util.ArrayList;

public class DepositActivity extends BaseActivity {
    private TextView tvName;
    private TextView tvIdcard;
    private TextView tvAccount;
    private TextView tvDepositAll;
    private TextView tvProperty;
    private EditText etMoney;
    private TextView tvCommit;
    /**
     * Null until the account-list request succeeds; the account click handler treats null as
     * having no trading account and shows a toast instead of the picker.
     */
    private AccountInfoBean accountInfoBean;
    /**
     * Labels shown in the bottom picker, built in the same order as accountInfoBean.result so that
     * a picker position indexes that list directly.
     */
    private ArrayList<String> accountItems = new ArrayList<>();
    private LoadingDialog dialog;
    /**
     * Empty until the user picks an account; the commit handler refuses to send while it is empty.
     */
    private String account = "";
    /**
     * Total balance from the user-info request; it stays 0 until that request succeeds, so before
     * then any positive amount counts as over the balance.
     */
    private double balance = 0;
    private int platForm;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ant_activity_deposit);
    }

    @Override protected void initViews() {
        tvTitle.setText("存入交易账户");
        tvName = (TextView) findViewById(R.id.tv_name);
        tvIdcard = (TextView) findViewById(R.id.tv_idcard);
        tvAccount = (TextView) findViewById(R.id.tv_account);
        tvDepositAll = (TextView) findViewById(R.id.tv_deposit_all);
        tvProperty = (TextView) findViewById(R.id.tv_property);
        etMoney = (EditText) findViewById(R.id.et_money);
        tvCommit = (TextView) findViewById(R.id.tv_commit);

        dialog = new LoadingDialog(this);
        // The back key can cancel the loading dialog, but a touch outside it cannot.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);

        //全部存入
        tvDepositAll.setOnClickListener(new View.OnClickListener() {
            // Copies balance by plain string concatenation, so 100 becomes "100.0", unlike the
            // formatted prefill from loadData; setting the text makes the amount watcher check it
            // again.
            @Override public void onClick(View view) {
                etMoney.setText(balance + "");
            }
        });

        //输入金额框监听
        etMoney.addTextChangedListener(new TextListener() {
            // Empty input leaves the warning text and the commit button's enabled state as they
            // were; the commit handler checks for empty input on its own. Example with balance
            // 100: typing 150 hides the deposit-all link, shows the over-balance warning in red
            // and disables commit, and typing 80 restores the balance text in black and enables
            // commit.
            @Override public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(ViewUtil.getText(etMoney))) {
                    if (ViewUtil.getDouble(etMoney) > balance) {
                        tvDepositAll.setVisibility(View.GONE);
                        tvProperty.setText("输入金额超过账户余额");
                        tvProperty.setTextColor(getResources().getColor(R.color.ant_text_red));
                        tvCommit.setEnabled(false);
                    } else {
                        tvProperty.setText("账户总资产" + NumUtil.format(balance));
                        tvDepositAll.setVisibility(View.VISIBLE);
                        tvProperty.setTextColor(getResources().getColor(R.color.ant_text_black));
                        tvCommit.setEnabled(true);
                    }
                }
            }
        });

        //选择账户弹窗
        tvAccount.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (accountInfoBean != null) {
                    if (accountInfoBean.result.size() == 0) {
                        tvAccount.setText("当前暂无MT4账号");
                    } else {
                        BottomDialog dialog = new BottomDialog(DepositActivity.this);
                        dialog.show(accountItems);
                        dialog.setSelectedListener(new BottomDialog.OnSelectedListener() {
                            // position indexes accountInfoBean.result because accountItems was
                            // built from it in the same order; the size check guards that lookup.
                            @Override public void onSelected(int position, String value) {
                                tvAccount.setText(value);
                                if (accountInfoBean.result.size() > 0) {
                                    account = accountInfoBean.result.get(position).account;
                                    platForm = accountInfoBean.result.get(position).platFormValue;
                                }
                            }
                        });
                    }
                } else {
                    showToast("您暂无MT4交易账号");
                }
            }
        });

        //确认提交
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                String moneyStr = ViewUtil.getText(etMoney);
                // The picker placeholder text is rejected as well as the empty string, since
                // either means no account has been chosen.
                if (account.equals("") || account.equals("请选择")) {
                    showToast("请选择MT4账号");
                } else if (TextUtils.isEmpty(moneyStr)) {
                    showToast("请输入提取金额");
                } else {
                    // The amount is sent as the raw text the user typed; onBegin and onComplete
                    // show and hide the loading dialog around the request.
                    HttpManage.deposit(account, moneyStr, platForm, new HttpCallBack() {
                        @Override public void onSuccess(String result) {
                            DepositBean bean = JsonUtil.fromJson(result, DepositBean.class);
                            // On success the screen closes; otherwise the server's error message
                            // is shown and the user stays on the screen to retry.
                            if (bean.success) {
                                showToast("入金成功");
                                finish();
                            } else {
                                showToast(bean.error.message);
                            }
                        }

                        @Override public void onBegin() {
                            dialog.setMessage("加载中...");
                            dialog.show();
                        }

                        @Override public void onComplete() {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    @Override protected void loadData() {
        //获取用户信息
        HttpManage.getUserInfo(AntUserDB.getInstance().getUserId(), new HttpCallBack() {
            @Override public void onSuccess(String result) {
                // Only a successful response changes the screen; setting the amount text here
                // fires the amount watcher against the new balance.
                if (JsonUtil.isSuccess(result)) {
                    UserInfoBean info = JsonUtil.fromJson(result, UserInfoBean.class);
                    tvName.setText(info.result.name);
                    tvIdcard.setText(info.result.idCard);
                    balance = info.result.capitalTotal;
                    etMoney.setText(NumUtil.formatNumber(balance));
                    tvProperty.setText("账户总资产" + NumUtil.format(balance));
                }
            }

            @Override public void onError(Throwable e) {
                showToast("用户信息获取失败");
            }
        });

        //获取MT4交易账号列表
        HttpManage.getAccountInfo(new HttpCallBack() {
            @Override public void onSuccess(String result) {
                if (JsonUtil.isSuccess(result)) {
                    accountInfoBean = JsonUtil.fromJson(result, AccountInfoBean.class);
                    // Each label is the account number and platform name joined by a space;
                    // accountItems is appended to, not cleared, on each call.
                    if (accountInfoBean.result.size() > 0) {
                        for (int i = 0; i < accountInfoBean.result.size(); i++) {
                            accountItems.add(accountInfoBean.result.get(i).account + " " + accountInfoBean.result.get(i).platForm);
                        }
                    }
                }
            }

            @Override public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }
}
