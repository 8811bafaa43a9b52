package com.welmelor.ui.main;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welmelor.R;
import com.welmelor.base.BaseMvpFragment;
import com.welmelor.database.cache.AntUserDB;
import com.welmelor.mvp.contract.MineFragView;
import com.welmelor.mvp.model.UserInfoBean;
import com.welmelor.mvp.presenter.MineFragPresenter;
import com.welmelor.tools.ActivityUtil;
import com.welmelor.ui.mine.AuthenticationActivity;
import com.welmelor.ui.mine.DepositActivity;
import com.welmelor.ui.mine.FinancialDetailsActivity;
import com.welmelor.ui.mine.MyMoneyActivity;
import com.welmelor.ui.mine.PaymentTermActivity;
import com.welmelor.ui.mine.SettingActivity;
import com.welmelor.utils.NumUtil;

/**
 * 我的：用户信息与资产入口。Without a stored token every entry except settings leads to login.
 */
public class MineFragment extends BaseMvpFragment<MineFragView, MineFragPresenter> implements MineFragView {

    private TextView tvNickname;
    private TextView tvPhone;
    private TextView tvAuthState;
    private TextView tvCapitalTotal;

    @Override
    protected int getLayoutId() {
        return R.layout.ant_fragment_mine;
    }

    @Override
    protected MineFragPresenter createPresenter() {
        return new MineFragPresenter();
    }

    @Override
    protected void initView() {
        tvNickname = findViewById(R.id.tv_nickname);
        tvPhone = findViewById(R.id.tv_phone);
        tvAuthState = findViewById(R.id.tv_auth_state);
        tvCapitalTotal = findViewById(R.id.tv_capital_total);
        tvNickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When logged in, a tap on the name does nothing.
                if (!isLogin()) {
                    ActivityUtil.startActivity(getActivity(), LoginActivity.class);
                }
            }
        });
        startAfterLogin(R.id.ll_my_money, MyMoneyActivity.class);
        startAfterLogin(R.id.ll_financial_details, FinancialDetailsActivity.class);
        startAfterLogin(R.id.ll_deposit, DepositActivity.class);
        startAfterLogin(R.id.ll_payment_term, PaymentTermActivity.class);
        startAfterLogin(R.id.ll_authentication, AuthenticationActivity.class);
        // Settings opens with or without a login.
        findViewById(R.id.ll_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.startActivity(getActivity(), SettingActivity.class);
            }
        });
    }

    private void startAfterLogin(int id, final Class<?> cls) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked at tap time, so a login made in between counts.
                ActivityUtil.startActivity(getActivity(), isLogin() ? cls : LoginActivity.class);
            }
        });
    }

    private boolean isLogin() {
        // A stored token is the only login test made here; the server is not asked.
        return !TextUtils.isEmpty(AntUserDB.getInstance().getToken());
    }

    /**
     * The profile is refreshed on every resume, so it follows a login or logout made elsewhere.
     */
    @Override
    protected void loadData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isLogin()) {
            // The reply arrives in showInfo.
            mPresenter.getUserInfo(getActivity(), AntUserDB.getInstance().getUserId());
        } else {
            // Every field is cleared, so no old profile stays after a logout.
            tvNickname.setText("登录/注册");
            tvPhone.setText("");
            tvAuthState.setText("");
            tvCapitalTotal.setText("");
        }
    }

    @Override
    public void showInfo(UserInfoBean bean) {
        // Falls back to userName when nickname is null or empty.
        tvNickname.setText(TextUtils.isEmpty(bean.result.nickname) ? bean.result.userName : bean.result.nickname);
        tvPhone.setText(bean.result.phoneNumber);
        // Only state 3 counts as verified; any other value shows 未实名.
        tvAuthState.setText(bean.result.isAuthentication == 3 ? "已实名" : "未实名");
        // NumUtil.format decides the digits; only the dollar sign is added here.
        tvCapitalTotal.setText("$" + NumUtil.format(bean.result.capitalTotal));
    }

    @Override
    public void ifNoNetShow() {
        showToast("网络连接不可用，请检查网络");
    }
}
