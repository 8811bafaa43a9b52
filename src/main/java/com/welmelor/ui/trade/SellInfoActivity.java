/*
 * Shows a seller's view of one order, loaded by the id in the "orderid" extra, and drives the
 * release step. initViews binds the views and leaves both action buttons disabled. loadData
 * fetches the order, and bindData routes on orderStatus: 0 starts a once-a-second countdown
 * through the handler, 1 enables release, and any other status hands off to OrderInfoActivity and
 * finishes. The countdown, the reloadState poll and the release dialog all replace the shared
 * orderBean and call bindData again, so bindData runs many times.
 */
package com.welmelor.ui.trade;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.welmelor.R;
import com.welmelor.base.BaseActivity;
import com.pelnevik.pelnevik.feature.webview.WebViewActivity;
import com.welmelor.bean.OrderBean;
import com.welmelor.database.cache.AntUserDB;
import com.welmelor.network.API;
import com.welmelor.network.HttpCallBack;
import com.welmelor.network.HttpManage;
import com.welmelor.tools.JsonUtil;
import com.welmelor.tools.SpannableBuilder;
import com.welmelor.ui.dialog.ConsentDialog;
import com.welmelor.ui.dialog.MessageDialog;
import com.welmelor.utils.NumUtil;

public class SellInfoActivity extends BaseActivity {

    public String orderId;
    public OrderBean orderBean;
    TextView tvState, tvStateInfo, tvContact;
    TextView tvMoneyLabel, tvMoney,
            tvPrice, tvCount, tvBuyName,
            tvTime, tvOrderNum, tvRefNum;
    TextView tvCancle, tvOk;
    /**
     * One span instance holds the clock icon and is reused on every countdown tick in front of the
     * remaining time.
     */
    ImageSpan imageSpan;

    /**
     * Wall-clock millis of the last status poll. bindData resets it for an unpaid order, and the
     * handler polls again once 20 s have passed.
     */
    long lastUpdateTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ant_activity_sellinfo);
    }

    @Override
    protected void initViews() {
        imageSpan = new ImageSpan(this, R.drawable.ant_ic_shijian, ImageSpan.ALIGN_BASELINE);
        orderId = getIntent().getStringExtra("orderid");

        tvState = findViewById(R.id.tv_state);
        tvStateInfo = findViewById(R.id.tv_stateinfo);
        tvContact = findViewById(R.id.tv_contact);
        // Taps are ignored until the first detail response has set orderBean; after that the tap
        // opens the chat page in the web view.
        tvContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderBean == null)
                    return;
                WebViewActivity.startActivity(SellInfoActivity.this, API.appChat());
            }
        });

        tvMoneyLabel = findViewById(R.id.tv_moneylabel);
        tvMoney = findViewById(R.id.tv_money);
        tvPrice = findViewById(R.id.tv_price);
        tvCount = findViewById(R.id.tv_count);
        tvBuyName = findViewById(R.id.tv_buyname);
        tvTime = findViewById(R.id.tv_time);
        tvOrderNum = findViewById(R.id.tv_order_num);
        tvRefNum = findViewById(R.id.tv_refnum);
        tvCancle = findViewById(R.id.tv_cancle);
        tvOk = findViewById(R.id.tv_ok);
        tvCancle.setEnabled(false);
        tvOk.setEnabled(false);
    }

    @Override
    protected void loadData() {
        // Only this first load shows the server's message on failure; updateorder and reloadState
        // drop failed responses without a message.
        HttpManage.get_order_detail(orderId, new HttpCallBack() {
            @Override
            public void onSuccess(String data) {
                if (JsonUtil.isSuccess(data)) {
                    orderBean = JsonUtil.fromJson(data, OrderBean.class);
                    bindData();
                } else {
                    showToast(JsonUtil.getMessage(data));
                }
            }
        });
    }

    /**
     * Countdown tick: remaining seconds = orderTimeSpan × 60 minus the seconds since createTime.
     * With orderTimeSpan 15 and the order created 330 s ago, this gives 900 − 330 = 570, shown by
     * toYuTime as 09分30秒. handleMessage ignores msg.what, so what=0 and what=1 run the same logic;
     * the two values only let them be removed separately.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            long c1 = TimeTool.timestamp(orderBean.result.createTime);
            long now = System.currentTimeMillis();
            long per = (now - c1) / 1000;
            long time = orderBean.result.orderTimeSpan * 60 - per;
            // Once the deadline is reached, the button shows just the release label and goods
            // name. While time is between −9 and 0, the order is re-fetched and the next tick
            // comes 2 s later with what=1; beyond that this branch schedules nothing.
            if (time <= 0) {
                SpannableBuilder builder = SpannableBuilder.create();
                builder.append("放行");
                builder.append(orderBean.result.goodName.replaceAll(" ", ""));
                tvOk.setText(builder);
                if (Math.abs(time) < 10) {
                    // updateorder rebinds on success, and if the order is still unpaid, bindData
                    // posts another what=0 tick.
                    updateorder();
                    handler.sendEmptyMessageDelayed(1, 2000);
                }
            } else {
                SpannableBuilder builder = SpannableBuilder.create();
                builder.append("放行");
                builder
                        .append(orderBean.result.goodName.replaceAll(" ", "") + " ")
                        .append(" ", imageSpan)
                        .append("剩")
                        .append(TimeTool.toYuTime(time * 1000));
                tvOk.setText(builder);
                // The next tick comes in 1 s. reloadState removes pending what=0 messages to end
                // this loop once the status leaves 0.
                handler.sendEmptyMessageDelayed(0, 1000);
                // Polls the status at most every 20 s, and only while more than 20 s remain,
                // leaving the last seconds to the deadline refresh above.
                if (System.currentTimeMillis() - lastUpdateTime >= 20000&&time>20) {
                    reloadState();
                    lastUpdateTime = System.currentTimeMillis();
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending ticks of both kinds are removed so that handleMessage does not run after the
        // activity is gone.
        handler.removeMessages(0);
        handler.removeMessages(1);
    }

    public void updateorder() {
        HttpManage.get_order_detail(orderId, new HttpCallBack() {
            @Override
            public void onSuccess(String data) {
                if (JsonUtil.isSuccess(data)) {
                    orderBean = JsonUtil.fromJson(data, OrderBean.class);
                    bindData();
                }
            }
        });
    }

    /**
     * Polling variant: it stores the fresh order on every success but rebinds only when the status
     * has left 0, removing the countdown ticks first. While the order is still unpaid, the running
     * countdown keeps going on the new data.
     */
    public void reloadState() {
        HttpManage.get_order_detail(orderId, new HttpCallBack() {
            @Override
            public void onSuccess(String data) {
                if (JsonUtil.isSuccess(data)) {
                    orderBean = JsonUtil.fromJson(data, OrderBean.class);
                    if (orderBean.result.orderStatus != 0) {
                        handler.removeMessages(0);
                        bindData();
                    }
                }
            }
        });

    }

    public void cancleorder() {
        // Sends the cancel request with the current user's id. On success the order page replaces
        // this one; otherwise the server's message is shown.
        HttpManage.cancle_order("2", orderId,
                AntUserDB.getInstance().getUserId(),
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        if (JsonUtil.isSuccess(data)) {
                            Intent intent = new Intent(SellInfoActivity.this, OrderInfoActivity.class);
                            intent.putExtra("orderid", orderId);
                            startActivity(intent);
                            finish();
                        } else {
                            showToast(JsonUtil.getMessage(data));
                        }
                    }
                });
    }

    public void bindData() {
        if (orderBean.result.orderStatus == 0) {//未付款
            tvState.setText("待付款");
            tvStateInfo.setText("买家拍下来未付款，等待买家付款");
            tvCancle.setEnabled(false);
            tvOk.setEnabled(false);
            lastUpdateTime = System.currentTimeMillis();
            // Starts the countdown. lastUpdateTime is reset just before so that the first poll
            // comes 20 s later.
            handler.sendEmptyMessage(0);
            tvMoneyLabel.setText("等待对方付款");
        } else if (orderBean.result.orderStatus == 1) {//已付款
            tvState.setTextColor(getResources().getColor(R.color.ant_yellow));
            tvState.setText("请放行");
            tvStateInfo.setText("买家已付款请放行");
            tvCancle.setEnabled(true);
            tvOk.setEnabled(true);
            tvMoneyLabel.setText("请查收对方付款");
            tvOk.setText("放行 " + orderBean.result.goodName.replaceAll(" ", ""));
        } else {//其他状态进入订单页面
            // Statuses other than 0 and 1 are shown by OrderInfoActivity; return skips the field
            // binding after finish.
            Intent intent = new Intent(SellInfoActivity.this, OrderInfoActivity.class);
            intent.putExtra("orderid", orderId);
            startActivity(intent);
            finish();
            return;
        }

        tvMoney.setText("¥" + NumUtil.format(orderBean.result.orderRmbMoney));
        tvPrice.setText("交易单价: ¥" + orderBean.result.exchangeRate);
        // orderMjMoney is cast to int, so any fractional part is dropped from the shown quantity.
        tvCount.setText("交易数量: " + (int) orderBean.result.orderMjMoney + " " + orderBean.result.goodName.replaceAll(" ", ""));
        String buyname ;
        // When the current user is the acceptant, the order creator's name is shown; otherwise the
        // nickname, or userName when the nickname is null.
        if(AntUserDB.getInstance().getUserId().equals(orderBean.result.acceptantId)){
            buyname = orderBean.result.createOrderUname;
        }else{
            buyname = orderBean.result.userNickName!=null?orderBean.result.userNickName:orderBean.result.userName;
        }
        tvBuyName.setText(buyname);
        tvTime.setText(TimeTool.toDateTime(TimeTool.timestamp(orderBean.result.createTime)));
        tvOrderNum.setText(orderBean.result.orderCode);
        int len = orderBean.result.orderCode.length();
        // The reference number is the last six characters of orderCode, e.g. AB123456 gives
        // 123456, so orderCode needs at least six characters here.
        tvRefNum.setText(orderBean.result.orderCode.substring(len - 6));
        // Whatever its field name suggests, this button opens the service page in the web view.
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.startActivity(SellInfoActivity.this, API.appService());
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ConsentDialog dialog = new ConsentDialog(SellInfoActivity.this);
                dialog.tvMsgTips.setVisibility(View.GONE);
                dialog.tvTitle.setText("确认放行");
                dialog.tvMessage.setText("请务必登录手机银行或第三方支付账号确认收到该笔款项");
                dialog.checkBox.setText("我确认已登录收款账号，并核对收款无误。");
                dialog.tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps on the dialog's OK are ignored until the confirmation box is
                        // ticked.
                        if (!dialog.checkBox.isChecked()) {
                            return;
                        }
                        // Acts on the locally held status: an unpaid order is re-fetched instead
                        // of released, and a paid one is confirmed.
                        if (orderBean.result.orderStatus == 0) {//未付款
                            HttpManage.get_order_detail(orderId, new HttpCallBack() {
                                @Override
                                public void onSuccess(String data) {
                                    if (JsonUtil.isSuccess(data)) {
                                        orderBean = JsonUtil.fromJson(data, OrderBean.class);
                                        // If the order is still unpaid, a message dialog says the
                                        // buyer has not marked the payment; any other status
                                        // rebinds the screen.
                                        if (orderBean.result.orderStatus == 0) {//未付款
                                            //此时未确定给钱
                                            MessageDialog dialog = new MessageDialog(SellInfoActivity.this);
                                            dialog.tvTitle.setText("暂未放行");
                                            dialog.tvMessage.setText("买家暂未点击 我已付款 按钮，\n并未确定支付该笔款项，请等待买家付款");
                                            dialog.show();
                                        } else {
                                            bindData();
                                        }
                                    }
                                }
                            });
                        } else if (orderBean.result.orderStatus == 1) {//已付款
                            // Confirms receipt. On success the order page replaces this one; on
                            // failure the server's message is shown.
                            HttpManage.confirm_rece(orderId, new HttpCallBack() {
                                @Override
                                public void onSuccess(String data) {
                                    if (JsonUtil.isSuccess(data)) {
                                        Intent intent = new Intent(SellInfoActivity.this, OrderInfoActivity.class);
                                        intent.putExtra("orderid", orderId);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        showToast(JsonUtil.getMessage(data));
                                    }
                                }
                            });
                        }
                    }
                });
                dialog.show();
            }
        });

    }
}
