package com.welmelor.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welmelor.R;
import com.welmelor.base.BaseActivity;
import com.welmelor.database.cache.AntUserDB;
import com.welmelor.mvp.model.CedeBean;
import com.welmelor.mvp.model.PaywayBean;
import com.welmelor.mvp.model.UserInfoBean;
import com.welmelor.network.HttpCallBack;
import com.welmelor.network.HttpManage;
import com.welmelor.tools.JsonUtil;
import com.welmelor.tools.ViewUtil;

/**
 * 添加/修改银行卡收款方式 (paymentType 1).
 */
public class BankCardBindingActivity extends BaseActivity {
    private EditText etName;
    private EditText etCardNum;
    private EditText etBankName;
    private EditText etBranch;
    private TextView tvCommit;

    /**
     * This is true while a bank card is bound. Commit then updates paymentId instead of creating a
     * new binding.
     */
    private boolean isBankcard;
    private String name;
    private int paymentId;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, BankCardBindingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ant_activity_bankcard_binding);
    }

    @Override
    protected void initViews() {
        tvTitle.setText("添加银行卡");
        etName = findViewById(R.id.et_name);
        etCardNum = findViewById(R.id.et_card_num);
        etBankName = findViewById(R.id.et_bank_name);
        etBranch = findViewById(R.id.et_branch);
        tvCommit = findViewById(R.id.tv_commit);

        initListener();
    }

    private void initListener() {
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 is the bank-card payment type.
                HttpManage.remove_binding(1, new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        // The reset needs both a successful envelope and result.succeeded.
                        // Otherwise the form stays as it is.
                        if (JsonUtil.isSuccess(result) && JsonUtil.fromJson(result, CedeBean.class).result.succeeded) {
                            showToast("解除绑定成功");
                            // Clearing the flag makes the next commit a fresh binding. The name
                            // goes back to the user's own.
                            isBankcard = false;
                            etName.setText(name);
                            etCardNum.setText("");
                            etBankName.setText("");
                            etBranch.setText("");
                            tvRight.setText("");
                        }
                    }
                });
            }
        });
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = ViewUtil.getText(etName);
                String cardNum = ViewUtil.getText(etCardNum);
                String bankName = ViewUtil.getText(etBankName);
                String branch = ViewUtil.getText(etBranch);
                if (TextUtils.isEmpty(name)) {
                    showToast("请输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(cardNum)) {
                    showToast("请输入银行卡号");
                    return;
                }
                // The branch is optional and may be sent empty.
                if (TextUtils.isEmpty(bankName)) {
                    showToast("请输入开户银行");
                    return;
                }
                showWaitingDialog("加载中...");
                HttpCallBack callBack = new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        hideWaitingDialog();
                        if (JsonUtil.isSuccess(result)) {
                            CedeBean cedeBean = JsonUtil.fromJson(result, CedeBean.class);
                            if (cedeBean.result.succeeded) {
                                BankCardBindingActivity.this.finish();
                            }
                            // The server message is shown whether or not the call succeeded, even
                            // after finish.
                            showToast(cedeBean.result.message);
                        } else {
                            showToast(JsonUtil.getMessage(result));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        hideWaitingDialog();
                        showToast(throwable.toString());
                    }
                };
                if (isBankcard) {
                    // Update and bind take the same arguments in the same order. Update adds the
                    // bound account's id.
                    HttpManage.updateGathering(AntUserDB.getInstance().getUserId(), bankName,
                            "", cardNum, name, 1, "", branch, paymentId, callBack);
                } else {
                    HttpManage.bindingGathering(AntUserDB.getInstance().getUserId(), bankName,
                            "", cardNum, name, 1, "", branch, callBack);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Both replies fill the form; the user info is read after the pay-way flag in the same
        // order WeixinBindingActivity uses.
        HttpManage.getPayway(AntUserDB.getInstance().getUserId(), new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                // If this reply fails, isBankcard stays false, the user info still loads, and
                // commit creates a new binding.
                if (JsonUtil.isSuccess(result)) {
                    PaywayBean paywayBean = JsonUtil.fromJson(result, PaywayBean.class);
                    isBankcard = paywayBean.result.BankCard;
                }
                HttpManage.getUserInfo(AntUserDB.getInstance().getUserId(), new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        if (JsonUtil.isSuccess(result)) {
                            UserInfoBean userInfoBean = JsonUtil.fromJson(result, UserInfoBean.class);
                            name = userInfoBean.result.name;
                            // The user's own name is filled in first. A bound account's
                            // paymentName replaces it below.
                            etName.setText(name);
                            if (isBankcard) {
                                tvRight.setText("解除绑定");
                                for (UserInfoBean.ResultBean.UserPaymentAccountBean account : userInfoBean.result.userPaymentAccount) {
                                    if (account.paymentType == 1) {
                                        etName.setText(account.paymentName);
                                        etCardNum.setText(account.paymentAccountNumber);
                                        // branchBankName fills the bank-name field and branch
                                        // fills the branch field, matching what commit sends.
                                        etBankName.setText(account.branchBankName);
                                        etBranch.setText(account.branch);
                                        paymentId = account.id;
                                    }
                                }
                            }
                        }
                    }
                });
            }
        });
    }
}
