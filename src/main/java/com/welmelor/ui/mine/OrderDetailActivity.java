/*
 * Shows one fund record fetched by id and source type. startActivity packs both values into the
 * Intent, and initViews reads them back with 0 as the default. loadData then sends them to
 * getCapitalDetail and fills five text views from the response, with the amount's sign and color
 * chosen by the record's type text.
 */
package com.welmelor.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.welmelor.R;
import com.welmelor.base.BaseActivity;
import com.welmelor.bean.CapitalDetailBean;
import com.welmelor.network.HttpCallBack;
import com.welmelor.network.HttpManage;
import com.welmelor.tools.JsonUtil;
import com.welmelor.utils.DateUtil;
import com.welmelor.utils.NumUtil;

public class OrderDetailActivity extends BaseActivity {
    private TextView tvCapitalResult;
    private TextView tvCapitalType;
    private TextView tvMoney;
    private TextView tvTime;
    private TextView tvOrderNum;

    /**
     * Record id taken from the "id" extra; it is 0 when the Activity was started without that
     * extra.
     */
    private int id_2;

    private int sourceType;

    /**
     * Entry point for callers; the extra keys written here must match the keys read in initViews.
     */
    public static void startActivity(Context context, int id, int sourceType) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("sourceType", sourceType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ant_activity_order_detail);
    }

    @Override
    protected void initViews() {
        tvTitle.setText("资金详情");
        getIntent();
        id_2 = getIntent().getIntExtra("id", 0);
        sourceType = getIntent().getIntExtra("sourceType", 0);
        tvCapitalResult = (TextView) findViewById(R.id.tv_capital_result);
        tvCapitalType = (TextView) findViewById(R.id.tv_capital_type);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvOrderNum = (TextView) findViewById(R.id.tv_order_num);
    }

    @Override
    protected void loadData() {
        HttpManage.getCapitalDetail(id_2, sourceType, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                // Two checks gate the display: the JsonUtil success test, which fails silently,
                // and the bean's own success flag, which shows a toast when it is false.
                if (JsonUtil.isSuccess(result)) {
                    CapitalDetailBean bean = JsonUtil.fromJson(result, CapitalDetailBean.class);
                    if (bean.success) {
                        tvCapitalResult.setText(bean.result.capitalResult);
                        // A type containing 买入 or 出金 prints "$" plus the formatted amount in
                        // green. Any other type prints "$-" plus the formatted amount in red, so
                        // the minus sign comes from the type, not from the amount.
                        if (bean.result.capitalType.contains("买入") || bean.result.capitalType.contains("出金")) {
                            tvMoney.setText("$" + NumUtil.format(bean.result.money));
                            tvMoney.setTextColor(getResources().getColor(R.color.ant_text_green));
                        } else {
                            tvMoney.setText("$-" + NumUtil.format(bean.result.money));
                            tvMoney.setTextColor(getResources().getColor(R.color.ant_text_red));
                        }
                        tvCapitalType.setText(bean.result.capitalType);
                        // createTime passes through DateUtil.getUTCTime before it is shown.
                        tvTime.setText(DateUtil.getUTCTime(bean.result.createTime));
                        tvOrderNum.setText(bean.result.orderNumber);
                    } else {
                        showToast("数据获取失败");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // On a transport failure the user sees the Throwable's toString text.
                showToast(e.toString());
            }
        });
    }
}
