/*
 * Fetches the current user's account figures and shows the total, available and frozen funds, the
 * trade count and the buy and sell amounts. An eye icon masks the total. The success callback in
 * loadData fills the views that initViews looked up. It also stores the total as text in
 * capitalTotal, which the eye listener reads again whenever it unmasks the figure.
 */
package com.welmelor.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmelor.R;
import com.welmelor.base.BaseActivity;
import com.welmelor.database.cache.AntUserDB;
import com.welmelor.mvp.model.UserInfoBean;
import com.welmelor.network.HttpCallBack;
import com.welmelor.network.HttpManage;
import com.welmelor.tools.JsonUtil;
import com.welmelor.utils.NumUtil;

public class MyMoneyActivity extends BaseActivity {

    private ImageView ivEye;
    private TextView tv_money_usd;
    private TextView tv_available_funds;
    private TextView tv_frozen_funds;
    private TextView tv_transactions_num;
    private TextView tv_purchase_amount;
    private TextView tv_sell_amount;
    /**
     * Last total received from the server, kept as text so the eye toggle can render it again; it
     * stays empty until a successful response arrives.
     */
    private String   capitalTotal = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ant_activity_my_money);
    }

    @Override
    protected void initViews() {
        tvTitle.setText("我的资产");
        ivEye = (ImageView) findViewById(R.id.iv_eye);
        tv_money_usd = (TextView) findViewById(R.id.tv_money_usd);
        tv_available_funds = (TextView) findViewById(R.id.tv_available_funds);
        tv_frozen_funds = (TextView) findViewById(R.id.tv_frozen_funds);
        tv_transactions_num = (TextView) findViewById(R.id.tv_transactions_num);
        tv_purchase_amount = (TextView) findViewById(R.id.tv_purchase_amount);
        tv_sell_amount = (TextView) findViewById(R.id.tv_sell_amount);
        ivEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's selected flag is the mask state. The first tap sets it, so the
                // close-eye icon and six asterisks appear; a second tap clears it and writes the
                // dollar total back from capitalTotal.
                v.setSelected(!v.isSelected());
                ivEye.setImageResource(v.isSelected() ? R.drawable.ant_ic_close_eye : R.drawable.ant_ic_open_eye);
                tv_money_usd.setText(v.isSelected() ? "******" : "$" + NumUtil.format(capitalTotal));
            }
        });
    }

    @Override
    protected void loadData() {
        HttpManage.getUserInfo(AntUserDB.getInstance().getUserId(), new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                // Responses that JsonUtil does not judge successful are dropped without a message;
                // only failures routed to onError show a toast.
                if (JsonUtil.isSuccess(result)) {
                    UserInfoBean bean = JsonUtil.fromJson(result, UserInfoBean.class);
                    capitalTotal = "" + bean.result.capitalTotal;
                    tv_money_usd.setText("$" + NumUtil.format(capitalTotal));
                    tv_available_funds.setText(NumUtil.format("" + bean.result.availableFunds));
                    tv_frozen_funds.setText(NumUtil.format("" + bean.result.frozenFunds));
                    tv_transactions_num.setText(bean.result.transactionsNum + "次");
                    tv_purchase_amount.setText("$" + NumUtil.format(bean.result.purchaseAmount));
                    tv_sell_amount.setText("$" + NumUtil.format(bean.result.sellAmount));
                }
            }

            @Override
            public void onError(Throwable e) {
                showToast("用户信息获取失败");
            }
        });
    }
}
