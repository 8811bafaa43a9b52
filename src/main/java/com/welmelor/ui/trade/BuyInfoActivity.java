package com.welmelor.ui.trade;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welmelor.R;
import com.welmelor.base.BaseActivity;
import com.welmelor.bean.OrderBean;
import com.welmelor.network.HttpCallBack;
import com.welmelor.network.HttpManage;
import com.welmelor.tools.JsonUtil;
import com.welmelor.ui.trade.fragment.InvitePayFragment;
import com.welmelor.ui.trade.fragment.WaitPassFragment;

/**
 * Buyer-side screen for one order: unpaid (status 0) shows the payment page, paid (status 1) the
 * waiting-for-release page. Any other status opens OrderInfoActivity and closes this screen. The
 * hosted fragments read orderId and orderBean from here.
 */
public class BuyInfoActivity extends BaseActivity {

    public String orderId;
    public OrderBean orderBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ant_activity_buyinfo);
    }

    @Override
    protected void initViews() {
        tvTitle.setText("订单详情");
        // This screen reads "orderid", but the chat screen is given "orderID". Each key must match
        // what its receiver reads.
        orderId = getIntent().getStringExtra("orderid");
        tvRight.setText("联系对方");
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BuyInfoActivity.this, ChatActivity.class);
                intent.putExtra("orderID", orderId);
                startActivity(intent);
            }
        });
    }

    /**
     * The fragment is chosen once the order detail has arrived, since both fragments need it.
     */
    @Override
    protected void loadData() {
        HttpManage.get_order_detail(orderId, new HttpCallBack() {
            @Override
            public void onSuccess(String data) {
                if (JsonUtil.isSuccess(data)) {
                    // orderBean is assigned before a fragment is added, because the fragments read
                    // it from here.
                    orderBean = JsonUtil.fromJson(data, OrderBean.class);
                    if (orderBean.result.orderStatus == 0) {//未付款
                        // The reply can arrive after the state is saved, so the commit allows
                        // state loss rather than throwing.
                        fragmentManager.beginTransaction().replace(R.id.container, new InvitePayFragment()).commitAllowingStateLoss();
                    } else if (orderBean.result.orderStatus == 1) {//已付款
                        loadWaitPass();
                    } else {
                        Intent intent = new Intent(BuyInfoActivity.this, OrderInfoActivity.class);
                        intent.putExtra("orderid", orderId);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    showToast(JsonUtil.getMessage(data));
                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure only a toast is shown and the container stays empty.
                showToast(e.toString());
            }
        });
    }

    /**
     * 已付款，等待卖家放行
     */
    public void loadWaitPass() {
        // This replaces whatever page is in the container, including the payment page.
        fragmentManager.beginTransaction().replace(R.id.container, new WaitPassFragment()).commitAllowingStateLoss();
    }
}
