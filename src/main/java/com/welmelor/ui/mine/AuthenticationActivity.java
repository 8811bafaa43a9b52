package com.welmelor.ui.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welmelor.R;
import com.welmelor.base.BaseActivity;
import com.welmelor.database.cache.AntUserDB;
import com.welmelor.mvp.model.UserInfoBean;
import com.welmelor.network.HttpCallBack;
import com.welmelor.network.HttpManage;
import com.welmelor.tools.JsonUtil;
import com.welmelor.tools.ViewUtil;

/**
 * 实名认证：姓名 + 身份证号。A user already authenticated (isAuthentication 3) sees the stored
 * name and id number and cannot submit again.
 */
public class AuthenticationActivity extends BaseActivity {
    private EditText etName;
    private EditText etIdcard;
    private TextView tvCommit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ant_activity_authentication);
    }

    @Override
    protected void initViews() {
        tvTitle.setText("实名认证");
        etName = findViewById(R.id.et_name);
        etIdcard = findViewById(R.id.et_idcard);
        tvCommit = findViewById(R.id.tv_commit);
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = ViewUtil.getText(etName);
                String idCard = ViewUtil.getText(etIdcard);
                if (TextUtils.isEmpty(name)) {
                    showToast("请输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(idCard)) {
                    showToast("请输入身份证号");
                    return;
                }
                showWaitingDialog("加载中...");
                // The request is sent with the cached user id, not an id typed on this screen.
                HttpManage.nameAuthentication(AntUserDB.getInstance().getUserId(), name, idCard, new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        hideWaitingDialog();
                        if (JsonUtil.isSuccess(result)) {
                            showToast("认证成功");
                            finish();
                        } else {
                            showToast(JsonUtil.getMessage(result));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        hideWaitingDialog();
                        // The raw throwable text is shown to the user.
                        showToast(throwable.toString());
                    }
                });
            }
        });
    }

    @Override
    protected void loadData() {
        // An unsuccessful reply leaves the form empty and editable.
        HttpManage.getUserInfo(AntUserDB.getInstance().getUserId(), new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                if (JsonUtil.isSuccess(result)) {
                    UserInfoBean bean = JsonUtil.fromJson(result, UserInfoBean.class);
                    // Only status 3 locks the form and hides submit. Any other value lets the user
                    // submit again.
                    if (bean.result.isAuthentication == 3) {
                        etName.setText(bean.result.name);
                        etIdcard.setText(bean.result.idCard);
                        etName.setEnabled(false);
                        etIdcard.setEnabled(false);
                        tvCommit.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
}
