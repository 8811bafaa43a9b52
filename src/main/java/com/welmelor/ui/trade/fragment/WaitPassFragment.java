/*
 * Shows the buyer a pending order taken from the hosting BuyInfoActivity and watches it until it
 * leaves the waiting state. initView takes orderId and orderBean and wires the cancel dialog, the
 * service link and copy-on-tap. loadData fills the views and starts a one-minute polling loop on
 * handler. Once a poll sees a status other than 0 or 1, or a cancel succeeds, OrderInfoActivity
 * opens for the same id and the host finishes.
 */
package com.welmelor.ui.trade.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.welmelor.R;
import com.welmelor.base.BaseFragment;
import com.pelnevik.pelnevik.feature.webview.WebViewActivity;
import com.welmelor.bean.GoodBean;
import com.welmelor.bean.OrderBean;
import com.welmelor.bean.PaylistBean;
import com.welmelor.database.cache.AntUserDB;
import com.welmelor.database.cache.HistoryDB;
import com.welmelor.network.API;
import com.welmelor.network.HttpCallBack;
import com.welmelor.network.HttpManage;
import com.welmelor.tools.JsonUtil;
import com.welmelor.ui.dialog.ConsentDialog;
import com.welmelor.ui.trade.BuyInfoActivity;
import com.welmelor.ui.trade.OrderInfoActivity;
import com.welmelor.ui.trade.TimeTool;
import com.welmelor.utils.NumUtil;

public class WaitPassFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.ant_fragment_waitpass;
    }

    TextView tvMoney, tvEnName, tvSellName, tvPrice, tvZonge;
    TextView tvTime, tvOrderNum, tvRefNum;
    TextView tvCancle, tvOk;
    String orderId;
    OrderBean orderBean;
    PaylistBean payBean;
    GoodBean goodBean;

    @Override
    protected void initView() {
        // The cast requires a BuyInfoActivity host whose orderBean is already set, since loadData
        // reads it without a null check.
        BuyInfoActivity activity = (BuyInfoActivity) getActivity();
        orderId = activity.orderId;
        orderBean = activity.orderBean;
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvEnName = (TextView) findViewById(R.id.tv_enname);
        tvSellName = (TextView) findViewById(R.id.tv_sellname);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvZonge = (TextView) findViewById(R.id.tv_zonge);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvOrderNum = (TextView) findViewById(R.id.tv_order_num);
        tvRefNum = (TextView) findViewById(R.id.tv_refnum);
        tvCancle = (TextView) findViewById(R.id.tv_cancle);
        tvOk = (TextView) findViewById(R.id.tv_ok);

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConsentDialog dialog = new ConsentDialog(getActivity());
                dialog.tvTitle.setText("确认取消交易");
                dialog.tvMessage.setText("如果您已经向卖家付款，请千万不要取消交易");
                // The %s slot takes HistoryDB.getOrderCount(), the number of same-day
                // cancellations after which the text says buying is restricted.
                dialog.tvMsgTips.setText(String.format("取消规则:\n买方当日累计%s笔取消，会限制当日买入功能", HistoryDB.getOrderCount()));
                dialog.checkBox.setText("我确定还没有付款给对方");
                dialog.show();
                dialog.tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping confirm without the box checked does nothing and leaves the
                        // dialog open.
                        if (dialog.checkBox.isChecked()) {
                            String userId = AntUserDB.getInstance().getUserId();
                            // On a success response the buyer goes to OrderInfoActivity for this
                            // order and the host finishes; otherwise the server message is
                            // toasted.
                            HttpManage.cancle_order("2", orderId, userId, new HttpCallBack() {
                                @Override
                                public void onSuccess(String s) {
                                    if (JsonUtil.isSuccess(s)) {
                                        Intent intent = new Intent(getActivity(), OrderInfoActivity.class);
                                        intent.putExtra("orderid", orderId);
                                        startActivity(intent);
                                        getActivity().finish();
                                    } else {
                                        showToast(JsonUtil.getMessage(s));
                                    }
                                }
                            });
                            // Dismisses as soon as the request is sent, before its response
                            // arrives.
                            dialog.dismiss();
                        }
                    }
                });

            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewActivity.startActivity(getActivity(), API.appService());
            }
        });
    }

    @Override
    protected void loadData() {

        // Casting to int drops any fraction, so 100.9 is shown as 100.
        tvMoney.setText((int) orderBean.result.orderMjMoney + "");
        // Removes every space, so "A B C" becomes "ABC".
        tvEnName.setText(orderBean.result.goodName.replaceAll(" ", ""));
        String nickName;
        // If the current user accepted the order, the order's creator is shown; otherwise the
        // nickname, falling back to userName only when it is null.
        if (AntUserDB.getInstance().getUserId().equals(orderBean.result.acceptantId)) {
            nickName = orderBean.result.createOrderUname;
        } else {
            nickName = orderBean.result.userNickName == null ? orderBean.result.userName : orderBean.result.userNickName;
        }

        tvSellName.setText(nickName);
        tvPrice.setText("¥" + orderBean.result.exchangeRate);
        tvZonge.setText("¥" + NumUtil.format(orderBean.result.orderRmbMoney));
        tvTime.setText(TimeTool.toDateTime(TimeTool.timestamp(orderBean.result.createTime)));
        tvOrderNum.setText(orderBean.result.orderCode);
        // The order code needs at least six characters or substring throws; the reference is its
        // last six, e.g. "ORD0012345678" gives "345678".
        int leng = orderBean.result.orderCode.length();
        tvRefNum.setText(orderBean.result.orderCode.substring(leng - 6));

        setCopyListener(tvOrderNum);
        setCopyListener(tvRefNum);

        // The first check runs after 60000 ms, one minute; handleMessage schedules each next one.
        handler.sendEmptyMessageDelayed(0, 60000);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending poll so no new request starts; a request already in flight is ignored
        // by the isResumed check.
        handler.removeMessages(0);
    }

    /**
     * The no-argument constructor binds it to the looper of the thread that constructs the
     * fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            HttpManage.get_order_detail(orderId, new HttpCallBack() {
                @Override
                public void onSuccess(String s) {
                    if (JsonUtil.isSuccess(s)) {
                        // While not resumed the response is ignored and orderBean stays unchanged,
                        // but the loop goes on.
                        if (!isResumed()) {
                            return;
                        }
                        orderBean = JsonUtil.fromJson(s, OrderBean.class);
                        // Only the status is read; the views keep the values set in loadData.
                        if (orderBean.result.orderStatus != 0 && orderBean.result.orderStatus != 1) {
                            Intent intent = new Intent(getActivity(), OrderInfoActivity.class);
                            intent.putExtra("orderid", orderId);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                }
            });
            // Rescheduled at once whatever the response, so one request goes out per minute until
            // onDestroy removes it.
            handler.sendEmptyMessageDelayed(0, 60000);
        }
    };

    /**
     * Tapping the view copies its current text, used as the clip label too, and confirms with a
     * toast.
     */
    public void setCopyListener(final TextView textView) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE); //获取系统剪贴板
                String textStr = textView.getText().toString();
                ClipData clip = ClipData.newPlainText(textStr, textStr); //创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
                clipboard.setPrimaryClip(clip);
                showToast("复制成功");
            }
        });
    }
}
