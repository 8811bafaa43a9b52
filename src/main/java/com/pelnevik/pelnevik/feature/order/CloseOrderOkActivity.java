package com.pelnevik.pelnevik.feature.order;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.core.base.BaseActivity;
import com.pelnevik.pelnevik.core.base.IBackable;
import com.pelnevik.pelnevik.feature.MainActivity;
import com.pelnevik.pelnevik.utils.NumUtil;

/**
 * 平仓成功：显示平仓单的时间、品种、单号、手数、盈亏、方向和平仓价
 */
public class CloseOrderOkActivity extends BaseActivity implements IBackable {

    /**
     * profitColor is a colour resource id, price_up or price_down, chosen by the caller from the
     * sign of the profit.
     */
    public static void startActivitys(Context context, String closeTime, String symbolName, String orderId,
                                      String volume, String profit, String command, String closePrice, int profitColor) {
        // Values are shown as passed, except profit, which is parsed and reformatted, and volume,
        // which gets the 手 suffix.
        Intent intent = new Intent(context, CloseOrderOkActivity.class);
        intent.putExtra("closeTime", closeTime);
        intent.putExtra("symbolName", symbolName);
        intent.putExtra("orderId", orderId);
        intent.putExtra("volume", volume);
        intent.putExtra("profit", profit);
        intent.putExtra("command", command);
        intent.putExtra("closePrice", closePrice);
        intent.putExtra("profitColor", profitColor);
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_close_order_ok;
    }

    @Override
    protected String getToolbarTitle() {
        return "平仓成功";
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.tv_time)).setText(intent.getStringExtra("closeTime"));
        ((TextView) findViewById(R.id.tv_symbol)).setText(intent.getStringExtra("symbolName"));
        ((TextView) findViewById(R.id.tv_order_id)).setText(intent.getStringExtra("orderId"));
        ((TextView) findViewById(R.id.tv_volume)).setText(intent.getStringExtra("volume") + "手");
        ((TextView) findViewById(R.id.tv_command)).setText(intent.getStringExtra("command"));
        ((TextView) findViewById(R.id.tv_closeprice)).setText(intent.getStringExtra("closePrice"));
        TextView tvProfit = findViewById(R.id.tv_profit);
        // profit must be a numeric string; parseDouble throws on null or non-numeric text.
        tvProfit.setText(NumUtil.transformSignDollar(Double.parseDouble(intent.getStringExtra("profit"))));
        // Without the extra, the profit uses price_down's colour.
        tvProfit.setTextColor(getResources().getColor(intent.getIntExtra("profitColor", R.color.price_down)));
        // 查看持仓回到交易页，继续交易只关闭本页
        findViewById(R.id.tv_go_trade).setOnClickListener(v -> {
            MainActivity.startActivityForCleanTop(this, 1);
            finish();
        });
        findViewById(R.id.tv_continue).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
    }
}
