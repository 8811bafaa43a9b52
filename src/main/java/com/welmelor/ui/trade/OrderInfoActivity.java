package com.welmelor.ui.trade;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welmelor.R;
import com.welmelor.base.BaseActivity;
import com.welmelor.bean.OrderBean;
import com.welmelor.database.cache.AntUserDB;
import com.welmelor.network.HttpCallBack;
import com.welmelor.network.HttpManage;
import com.welmelor.tools.JsonUtil;
import com.welmelor.utils.NumUtil;

/**
 * Read-only detail of an order that has left the payment steps (cancelled, completed, ...).
 */
public class OrderInfoActivity extends BaseActivity {

    private String orderId;
    private OrderBean orderBean;
    private TextView tvState, tvTitleName, tvMoney, tvPrice, tvCount, tvName, tvTime, tvOrderNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ant_activity_orderinfo);
    }

    @Override
    protected void initViews() {
        tvTitle.setText("订单详情");
        // The id arrives under "orderid", the same key DialogSell uses.
        orderId = getIntent().getStringExtra("orderid");
        tvState = findViewById(R.id.tv_state);
        tvTitleName = findViewById(R.id.tv_goodname);
        tvMoney = findViewById(R.id.tv_money);
        tvPrice = findViewById(R.id.tv_price);
        tvCount = findViewById(R.id.tv_count);
        tvName = findViewById(R.id.tv_name);
        tvTime = findViewById(R.id.tv_time);
        tvOrderNum = findViewById(R.id.tv_order_num);
        tvRight.setText("联系对方");
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderInfoActivity.this, ChatActivity.class);
                // The chat screen takes the id under "orderID", spelled with a different case from
                // the key read above.
                intent.putExtra("orderID", orderId);
                startActivity(intent);
            }
        });
        tvOrderNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                String text = tvOrderNum.getText().toString();
                // The order number is used as both the clip's label and its text.
                cm.setPrimaryClip(ClipData.newPlainText(text, text));
                showToast("复制成功");
            }
        });
    }

    @Override
    protected void loadData() {
        HttpManage.get_order_detail(orderId, new HttpCallBack() {
            @Override
            public void onSuccess(String data) {
                if (JsonUtil.isSuccess(data)) {
                    // orderBean is set only on a successful answer, and bindData runs only after
                    // it is set.
                    orderBean = JsonUtil.fromJson(data, OrderBean.class);
                    bindData();
                } else {
                    showToast(JsonUtil.getMessage(data));
                }
            }

            @Override
            public void onError(Throwable e) {
                // A network failure is shown as the raw exception text.
                showToast(e.toString());
            }
        });
    }

    private void bindData() {
        tvState.setText(orderBean.result.orderStatusName);
        tvTitleName.setText(orderBean.result.goodName.replaceAll(" ", ""));
        tvMoney.setText("¥" + NumUtil.format(orderBean.result.orderRmbMoney));
        tvPrice.setText("交易单价: ¥" + orderBean.result.exchangeRate);
        // The quantity is shown as a whole number, with any fraction cut off.
        tvCount.setText("交易数量: " + (int) orderBean.result.orderMjMoney);
        String name;
        // When the current user accepted the order, the other side is its creator. Otherwise the
        // nickname is shown, falling back to the user name when the nickname is null.
        if (AntUserDB.getInstance().getUserId().equals(orderBean.result.acceptantId)) {
            name = orderBean.result.createOrderUname;
        } else {
            name = orderBean.result.userNickName != null ? orderBean.result.userNickName : orderBean.result.userName;
        }
        tvName.setText(name);
        tvTime.setText(TimeTool.toDateTime(TimeTool.timestamp(orderBean.result.createTime)));
        tvOrderNum.setText(orderBean.result.orderCode);
    }
}
