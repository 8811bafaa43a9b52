/*
 * Shows whether a bank card, WeChat and Alipay account are bound, and opens the matching binding
 * screen when an icon is tapped. loadData asks getPayway for the user's state and swaps each icon
 * between a modify drawable and a bind drawable. onResume calls loadData again, so the icons
 * reflect changes made on a binding screen once the user comes back.
 */
package com.welmelor.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.welmelor.R;
import com.welmelor.base.BaseActivity;
import com.welmelor.database.cache.AntUserDB;
import com.welmelor.mvp.model.PaywayBean;
import com.welmelor.network.HttpCallBack;
import com.welmelor.network.HttpManage;
import com.welmelor.tools.JsonUtil;

public class PaymentTermActivity extends BaseActivity {

    private ImageView ve_bank, ve_weixin, ve_zhifubao;

    /**
     * Binding flags set from the latest getPayway response; the click listeners open the same
     * screen whatever value these flags hold.
     */
    private boolean isBankcard;
    private boolean isWechat;
    private boolean isAlipay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ant_activity_payment_term);
    }

    @Override
    protected void initViews() {
        tvTitle.setText("收款方式");
        ve_bank = (ImageView) findViewById(R.id.ve_bank);
        ve_weixin = (ImageView) findViewById(R.id.ve_weixin);
        ve_zhifubao = (ImageView) findViewById(R.id.ve_zhifubao);

        initListener();
    }

    /**
     * Each icon always leads to one binding Activity, whether or not that method is already bound;
     * only the drawable differs.
     */
    private void initListener(){
        ve_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BankCardBindingActivity.startActivity(PaymentTermActivity.this);
            }
        });

        ve_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeixinBindingActivity.startActivity(PaymentTermActivity.this);
            }
        });

        ve_zhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AliPayBindingActivity.startActivity(PaymentTermActivity.this);
            }
        });
    }

    @Override
    protected void loadData() {
        HttpManage.getPayway(AntUserDB.getInstance().getUserId(), new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                // Only a response that passes JsonUtil.isSuccess updates the flags and icons;
                // otherwise the previous drawables stay as they are.
                if (JsonUtil.isSuccess(result)) {
                    PaywayBean bean = JsonUtil.fromJson(result, PaywayBean.class);
                    // Each of the three blocks follows one rule: true sets its flag and shows
                    // ant_ic_modification, and false clears the flag and shows ant_ic_binding.
                    if(bean.result.BankCard){
                        isBankcard = true;
                        ve_bank.setImageDrawable(getResources().getDrawable(R.drawable.ant_ic_modification));
                    }else {
                        isBankcard = false;
                        ve_bank.setImageDrawable(getResources().getDrawable(R.drawable.ant_ic_binding));
                    }

                    if(bean.result.WeChat){
                        isWechat = true;
                        ve_weixin.setImageDrawable(getResources().getDrawable(R.drawable.ant_ic_modification));
                    }else {
                        isWechat = false;
                        ve_weixin.setImageDrawable(getResources().getDrawable(R.drawable.ant_ic_binding));
                    }

                    if(bean.result.Alipay){
                        isAlipay = true;
                        ve_zhifubao.setImageDrawable(getResources().getDrawable(R.drawable.ant_ic_modification));
                    }else {
                        isAlipay = false;
                        ve_zhifubao.setImageDrawable(getResources().getDrawable(R.drawable.ant_ic_binding));
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }
}
