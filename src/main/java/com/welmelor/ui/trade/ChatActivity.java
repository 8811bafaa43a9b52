/*
 * Shows a two-party chat tied to one order, with the peer's name, price, status and a countdown at
 * the top. Loading starts with the order-detail request. Its reply decides who the peer is, then
 * starts a once-a-second countdown, fetches the stored history and opens a WebSocket whose chat
 * frames are appended to the list adapter. Typed text is sent over that socket as a JSON frame
 * ending in the U+001E record separator, and a picked image comes back through onActivityResult.
 * The countdown re-requests the order detail repeatedly, so bindState must stay repeatable;
 * onDestroy stops the countdown and closes the socket.
 */
package com.welmelor.ui.trade;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welmelor.R;
import com.welmelor.base.BaseActivity;
import com.welmelor.bean.ChatHistoryBean;
import com.welmelor.bean.OrderBean;
import com.welmelor.database.cache.AntUserDB;
import com.welmelor.network.API;
import com.welmelor.network.HttpCallBack;
import com.welmelor.network.HttpManage;
import com.welmelor.network.LogIntercepter;
import com.welmelor.tools.JsonUtil;
import com.welmelor.tools.SpannableBuilder;
import com.welmelor.tools.ViewUtil;
import com.welmelor.ui.dialog.MessageDialog;
import com.welmelor.ui.main.MainActivity;
import com.welmelor.ui.trade.bean.ChatBean;
import com.welmelor.ui.trade.bean.RecMsgBean;
import com.welmelor.ui.trade.bean.SendMsgBean;
import com.welmelor.utils.DisplayUtil;
import com.welmelor.utils.NumUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends BaseActivity {

    ListView listView;
    ChatAdapter adapter;
    View headview;
    ImageSpan imageSpan;
    TextView tvHeadTime;
    TextView tvHeadMsg;

    /**
     * Order this chat belongs to, read from the launching Intent's "orderID" extra; it goes into
     * the detail and history requests and every outgoing message.
     */
    String orderID;
    /**
     * Latest order detail. It is null until the first reply arrives, and the send paths and the
     * countdown handler do nothing while it is null.
     */
    OrderBean orderBean;

    TextView tvName;
    TextView tvBizhong;
    TextView tvPrice;
    TextView tvTime;
    TextView tvState;
    ImageView ivClose;

    /**
     * Assigned by connWebSocket after the first order detail arrives, and set back to null in
     * onDestroy.
     */
    WebSocket webSocket;

    EditText etMsg;
    ImageView ivSendImg;
    TextView tvSend;
    /**
     * Filled by bindState: the peer's name labels side 2 (left) rows, the own name labels side 1
     * (right) rows, and targetUserId is the receiver of every outgoing message.
     */
    String targetUserName;
    String userName;
    String targetUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasTitlebar(false);
        setDarkStatus(true);
        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar colour.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(Color.WHITE);
        }
        setContentView(R.layout.ant_activity_chat);
    }

    @Override
    protected void initViews() {
        imageSpan = new ImageSpan(this, R.drawable.ant_icon_clock, ImageSpan.ALIGN_BASELINE);

        // getStringExtra returns null when the launching Intent carries no such extra.
        orderID = getIntent().getStringExtra("orderID");
        listView = findViewById(R.id.listview);
        adapter = new ChatAdapter();
        listView.setAdapter(adapter);
        // A blank footer at least 25 dp tall leaves space below the last message.
        View view = new View(this);
        view.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, ListView.LayoutParams.WRAP_CONTENT));
        view.setMinimumHeight(DisplayUtil.dip2px(this, 25));
        listView.addFooterView(view);

        // The header row shows the order creation time. It is inflated here but attached to the
        // list only in bindState, once there is an order to show.
        headview = getLayoutInflater().inflate(R.layout.ant_item_chathead, null);
        tvHeadTime = headview.findViewById(R.id.tv_time);
        tvHeadMsg = headview.findViewById(R.id.tv_msg);

        ivClose = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvName = findViewById(R.id.tv_name);
        tvBizhong = findViewById(R.id.tv_bizhong);
        tvPrice = findViewById(R.id.tv_price);
        tvTime = findViewById(R.id.tv_time);
        tvState = findViewById(R.id.tv_state);

        etMsg = findViewById(R.id.et_msg);
        ivSendImg = findViewById(R.id.iv_sendimg);
        tvSend = findViewById(R.id.tv_send);

        ivSendImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is the one onActivityResult handles; the previous selection is
                // passed in so the picker starts from it.
                toPhonto(selectList, 1);
            }
        });

        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent until bindState has chosen a receiver.
                if (orderBean == null || targetUserId == null) return;
                if (ViewUtil.isEmpty(etMsg)) return;
                String msg = ViewUtil.getText(etMsg);
                // The field is cleared before the frame is built, so after this the text exists
                // only in the outgoing frame.
                etMsg.setText("");
                SendMsgBean sendMsgBean = new SendMsgBean();
                SendMsgBean.ArgumentsBean argumentsBean = new SendMsgBean.ArgumentsBean();
                argumentsBean.Message = msg;
                argumentsBean.OrderId = orderID;
                argumentsBean.ReceiverUserId = targetUserId;
                // The sender name is the literal "UserId" followed by the current user's id, not a
                // display name.
                argumentsBean.senderUserName = "UserId" + AntUserDB.getInstance().getUserId();
                sendMsgBean.arguments.add(argumentsBean);

                String s = JsonUtil.toJson(sendMsgBean);
                // Every frame on this socket ends with the U+001E record separator, the same
                // terminator handleMsg strips from incoming frames.
                webSocket.send(s + "\u001E");


            }
        });
    }

    /**
     * Refreshes only the order detail and the state shown from it. Unlike loadData it starts no
     * countdown, history load or socket, so the countdown handler can call it again and again.
     */
    public void updateState() {
        HttpManage.get_order_detail(orderID, new HttpCallBack() {
            @Override
            public void onSuccess(String msg) {
                if (JsonUtil.isSuccess(msg)) {
                    orderBean = JsonUtil.fromJson(msg, OrderBean.class);
                    bindState();
                }
            }
        });

    }

    @Override
    protected void loadData() {
        // The order of the steps matters: bindState sets targetUserId, which loadHistoryMsg needs.
        // The countdown, the history load and the socket are started only once, from here.
        HttpManage.get_order_detail(orderID, new HttpCallBack() {
            @Override
            public void onSuccess(String msg) {
                if (JsonUtil.isSuccess(msg)) {
                    orderBean = JsonUtil.fromJson(msg, OrderBean.class);
                    bindState();
                    //开始倒计时
                    handler.sendEmptyMessage(0);
                    //加载聊天记录
                    loadHistoryMsg();
                    //链接聊天端口
                    connWebSocket();

                }
            }
        });
    }

    /**
     * Remembers the closed-order dialog so that repeated bindState calls from the countdown
     * polling do not stack a second dialog while one is showing.
     */
    private MessageDialog stateDialog;

    /**
     * Runs on every detail reply. When the current user is the acceptant, the peer is the order
     * creator; otherwise the peer is the acceptant. The same test picks which stored name belongs
     * to whom.
     */
    public void bindState() {
        //targetUserId
        if (AntUserDB.getInstance().getUserId().equals(orderBean.result.acceptantId)) {
            //我是接单方，你应该获取创建着的userId 作为参数
            targetUserId = orderBean.result.createOrderUid;
        } else {
            //我是下单方，你应该获取接单方的userId 作为参数
            targetUserId = orderBean.result.acceptantId;
        }
        tvPrice.setText("¥" + NumUtil.format(orderBean.result.orderRmbMoney));
        if (AntUserDB.getInstance().getUserId().equals(orderBean.result.acceptantId)) {
            //userNickName是接单方的userName
            targetUserName = orderBean.result.createOrderUname;
            userName = orderBean.result.userNickName;
        } else {
            //userNickName是接单方的userName
            targetUserName = orderBean.result.userNickName;
            userName = orderBean.result.createOrderUname;
        }
        tvName.setText(targetUserName);
        // All spaces are removed from the goods name before it is shown.
        tvBizhong.setText(orderBean.result.goodName.replaceAll(" ", ""));
        // Guarded because bindState runs repeatedly, and adding the header again would duplicate
        // it.
        if (listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(headview);
        }
        try {
            // Trimmed the same way as the list rows' times. A null or malformed createTime throws,
            // is only logged, and leaves the old text in place.
            tvHeadTime.setText(orderBean.result.createTime.split("\\.")[0].replaceAll("T", " "));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Statuses 2 and 3 end the trade with a blocking dialog. Every other status, 0 and 1
        // included, only shows its status name.
        int status = orderBean.result.orderStatus;
        if (status == 0) {
            tvState.setText(orderBean.result.orderStatusName);
        } else if (status == 1) {
            tvState.setText(orderBean.result.orderStatusName);
        } else if (status == 2 || status == 3) {
            if (stateDialog != null && stateDialog.isShowing()) {
                // Returning here also skips the tvState update below, so the label keeps its
                // previous text while the dialog is up.
                return;
            }
            MessageDialog messageDialog = new MessageDialog(this);
            stateDialog = messageDialog;
            messageDialog.tvTitle.setText("温馨提示");
            messageDialog.tvMessage.setText("订单" + orderBean.result.orderStatusName + "，无法进行交易");
            messageDialog.tvCancle.setVisibility(View.GONE);
            messageDialog.tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ChatActivity.this, MainActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP closes the activities stacked above an existing
                    // MainActivity; the order id goes along as the "orderid" extra.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("orderid", orderID);
                    startActivity(intent);
                    finish();
                }
            });
            tvState.setText(orderBean.result.orderStatusName);
            messageDialog.show();

        } else {
            tvState.setText(orderBean.result.orderStatusName);
        }
    }


    /**
     * Requests the stored messages between the current user and targetUserId for this order. Each
     * item becomes a ChatBean; an item whose side is neither 1 nor 2 is still added, but without
     * user, time or message, and getView hides such rows.
     */
    private void loadHistoryMsg() {
        HttpManage.get_chat_msgs(AntUserDB.getInstance().getUserId(), targetUserId, orderID, new HttpCallBack() {
            @Override
            public void onSuccess(String msg) {
                if (JsonUtil.isSuccess(msg)) {
                    ChatHistoryBean chatHistoryBean = JsonUtil.fromJson(msg, ChatHistoryBean.class);
                    if (chatHistoryBean.result != null && chatHistoryBean.result.items != null) {
                        //添加到adapter
                        List<ChatBean> chatBeans = new LinkedList<>();
                        for (ChatHistoryBean.ItemsBean itemsBean : chatHistoryBean.result.items) {
                            ChatBean chatBean = new ChatBean();
                            if (itemsBean.side == 1) {
                                chatBean.side = 1;
                                //side:1为自己的聊天信息，2为对方的聊天信息
                                chatBean.userId = itemsBean.userId;
                                chatBean.time = itemsBean.creationTime;
                                chatBean.msg = itemsBean.message;
                            } else if (itemsBean.side == 2) {
                                chatBean.side = 2;
                                chatBean.userId = itemsBean.userId;
                                chatBean.time = itemsBean.creationTime;
                                chatBean.msg = itemsBean.message;
                            }
                            chatBeans.add(chatBean);
                        }
                        // The whole batch goes in with one call, so the list refreshes once. It is
                        // appended after any messages already in the adapter.
                        adapter.add(chatBeans);
                    }
                }
            }
        });
    }

    private void connWebSocket() {
        // The socket URL is the chat base URL with the URL-encoded encrypted token appended.
        String url = API.chatUrl() + URLEncoder.encode(AntUserDB.getInstance().getEncryptedToken());

        String userId = AntUserDB.getInstance().getUserId();
        String token = AntUserDB.getInstance().getToken();
        String enToken = URLEncoder.encode(AntUserDB.getInstance().getEncryptedToken());
        // OkHttp sends a ping every 2 minutes to keep the connection open; a missing pong fails
        // the socket and leads to onFailure.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().
                pingInterval(2, TimeUnit.MINUTES).
                addInterceptor(new LogIntercepter()).build();
        // The same user id, bearer token and encoded encrypted token also travel as cookies on the
        // upgrade request.
        webSocket = okHttpClient.newWebSocket(new Request.Builder().addHeader("Cookie", "userId=" + userId + "; Bearer=" + token + "; enToken=" + enToken).url(url).build(), webSocketListener);

    }

    /**
     * OkHttp calls these methods on its own thread, which is why handleMsg hands each message to
     * the UI thread. onFailure only logs and does not reconnect.
     */
    private WebSocketListener webSocketListener = new WebSocketListener() {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            //开始连接
            webSocket.send("{\"protocol\":\"json\"}\u001E");
            Log.d("okhttp", "onOpen " + "");

        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            Log.d("okhttp", "onMessage " + text);
            handleMsg(text);

        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            Log.d("okhttp", "onFailure " + t.toString());
        }
    };

    //去掉末尾的记录分隔符后解析消息
    private void handleMsg(String text) {
        // Drops one trailing character when the frame does not end with '}'. For example,
        // {"type":6} followed by U+001E parses as {"type":6}.
        if (text.charAt(text.length() - 1) != '}') {
            text = text.substring(0, text.length() - 1);
        }
        try {
            JSONObject jsonObject = new JSONObject(text);
            // optInt gives 0 and optString gives an empty string for missing keys. Only type 1
            // frames whose target is getChatMessage are shown; all other frames are ignored.
            int type = jsonObject.optInt("type");
            String target = jsonObject.optString("target");
            if (type == 1 && "getChatMessage".equals(target)) {
                RecMsgBean recMsgBean = JsonUtil.fromJson(text, RecMsgBean.class);
                if (recMsgBean.arguments != null) {
                    for (RecMsgBean.ArgumentsBean bean : recMsgBean.arguments) {
                        ChatBean chatBean = new ChatBean();
                        if (bean.side == 1) {
                            //side:1为自己的聊天信息，2为对方的聊天信息
                            chatBean.side = 1;
                            chatBean.userId = bean.userId;
                            chatBean.time = bean.creationTime;
                            chatBean.msg = bean.message;
                        } else if (bean.side == 2) {
                            chatBean.side = 2;
                            chatBean.userId = bean.userId;
                            chatBean.time = bean.creationTime;
                            chatBean.msg = bean.message;
                        }
                        // The adapter and the ListView may only be touched on the UI thread, and
                        // this method runs on the socket thread, so each message is posted
                        // separately.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.add(chatBean);
                            }
                        });


                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Holds messages in arrival order: history first, then live messages as they come. Every add
     * calls notifyDataSetChanged so the ListView redraws.
     */
    class ChatAdapter extends BaseAdapter {

        private List<ChatBean> list;

        public ChatAdapter() {
            list = new LinkedList<>();
        }

        public void add(ChatBean message) {
            list.add(message);
            notifyDataSetChanged();
        }

        public void add(List<ChatBean> messages) {
            list.addAll(messages);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public ChatBean getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id; ids are not kept per message.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new row gets a ViewHolder stored in its tag, and a reused row
            // reads the holder back from that tag.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ant_item_chat, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
                //设置复制监听
                setCopyListener((View) holder.tvLeftMsg.getParent(), holder.tvLeftMsg);
                setCopyListener((View) holder.tvRightMsg.getParent(), holder.tvRightMsg);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //取出数据
            ChatBean message = getItem(position);
            // Side 2 is the peer's message, shown in the left bubble; side 1 is the user's own
            // message, shown in the right bubble.
            if (message.side == 2) {

                holder.left.setVisibility(View.VISIBLE);
                holder.right.setVisibility(View.GONE);
                // The avatar shows the first character of the peer name in upper case. Both sides
                // skip it for an empty name, where charAt(0) would throw.
                if (!TextUtils.isEmpty(targetUserName)) {
                    holder.tvNameImg.setText(targetUserName.toUpperCase().charAt(0) + "");
                }
                holder.tvLeftName.setText(targetUserName);

                holder.tvLeftMsg.setText(message.msg);
                String time = message.time;
                // Anything from the first '.' onward is dropped and the 'T' is
                // replaced by a space, so "2020-01-02T03:04:05.123" displays as "2020-01-02
                // 03:04:05".
                String yu = time.split("\\.")[0];
                holder.tvLeftTime.setText(yu.replaceAll("T", " "));

            } else if (message.side == 1) {

                holder.left.setVisibility(View.GONE);
                holder.right.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(userName)) {
                    holder.tvNameImgRight.setText(userName.toUpperCase().charAt(0) + "");
                }

                holder.tvRightName.setText(userName);

                holder.tvRightMsg.setText(message.msg);
                String time = message.time;
                String yu = time.split("\\.")[0];
                holder.tvRightTime.setText(yu.replaceAll("T", " "));

            } else {
                holder.left.setVisibility(View.GONE);
                holder.right.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

    /**
     * Caches the lookups for one row layout, which contains both a left and a right bubble;
     * getView shows at most one of them.
     */
    class ViewHolder {
        public View left;
        public View right;

        public TextView tvNameImg;
        public TextView tvLeftName;
        public TextView tvLeftMsg;
        public ImageView ivLeftImg;
        public TextView tvLeftTime;

        public TextView tvNameImgRight;
        public TextView tvRightName;
        public TextView tvRightMsg;
        public ImageView ivRightImg;
        public TextView tvRightTime;


        public ViewHolder(View view) {
            left = view.findViewById(R.id.view_left);
            right = view.findViewById(R.id.view_right);

            tvNameImg = view.findViewById(R.id.tv_nameimg);
            tvLeftName = view.findViewById(R.id.tv_left_name);
            tvLeftMsg = view.findViewById(R.id.tv_left_msg);
            ivLeftImg = view.findViewById(R.id.iv_left_img);
            tvLeftTime = view.findViewById(R.id.tv_left_time);

            tvNameImgRight = view.findViewById(R.id.tv_nameimg_right);
            tvRightName = view.findViewById(R.id.tv_right_name);
            tvRightMsg = view.findViewById(R.id.tv_right_msg);
            ivRightImg = view.findViewById(R.id.iv_right_img);
            tvRightTime = view.findViewById(R.id.tv_right_time);
        }
    }

    /**
     * Starts at 0, so on the first countdown tick more than 20 seconds seem to have passed and the
     * order is refreshed at once.
     */
    private long lastUpdateTime;
    /**
     * The no-argument Handler is bound to the looper of the thread creating the activity, so
     * handleMessage can update views. Message 0 is the only message used; each tick schedules the
     * next one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (orderBean == null) return;
            long createTime = TimeTool.timestamp(orderBean.result.createTime);
            long span = System.currentTimeMillis() - createTime;
            // orderTimeSpan is in minutes. Example: 15 minutes gives 900 s; with the order created
            // 100 s ago, remain is 900 - 100 = 800 s.
            long remain = orderBean.result.orderTimeSpan * 60 - span / 1000;
            if (remain <= 0) {
                //倒计时结束
                tvTime.setText("订单倒计时结束");
                // After expiry the order is polled every 2 s while remain is between 0 and -9, and
                // every 6 s while it is between -10 and -29. From -30 on nothing is rescheduled,
                // so the countdown loop stops.
                if (Math.abs(remain) < 10) {
                    //十秒内每2秒更新一次状态
                    handler.sendEmptyMessageDelayed(0, 2000);
                    updateState();
                } else if (Math.abs(remain) < 30) {
                    //半分钟内每6秒更新一次状态
                    handler.sendEmptyMessageDelayed(0, 6000);
                    updateState();
                }
            } else {
                //20秒没更新过状态 就更新一次
                SpannableBuilder builder = SpannableBuilder.create();
                builder.append("剩");
                builder.append(TimeTool.toYuTime(remain * 1000));
                tvTime.setText(builder);
                // While more than 20 s remain, the order detail is refreshed at most once every 20
                // s.
                if (System.currentTimeMillis() - lastUpdateTime >= 20 * 1000 && remain > 20) {
                    updateState();
                    lastUpdateTime = System.currentTimeMillis();
                }
                // Schedules the next tick in one second, which keeps the countdown text moving.
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    /**
     * 复制监听
     */
    public void setCopyListener(View view, final TextView textView) {
        // Both the clip label and the clip text are the message text. Returning true consumes the
        // long press, so no click follows it.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                String text = textView.getText().toString();
                ClipData clip = ClipData.newPlainText(text, text);
                cm.setPrimaryClip(clip);
                showToast("复制成功");
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown loop, which would otherwise keep rescheduling itself after the
        // screen is gone.
        handler.removeMessages(0);
        if (webSocket != null) {
            // 1000 is the WebSocket close code for a normal closure.
            webSocket.close(1000, "");
            webSocket = null;
        }
    }

    /**
     * The last gallery selection; onActivityResult replaces it and toPhonto passes it back to the
     * picker.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    /**
     * 选择图片
     *
     * @param selectList  已选的图片集
     * @param requestCode 请求码
     */
    private void toPhonto(List<LocalMedia> selectList, int requestCode) {
        // Opens the picture picker for exactly one image, with the camera allowed. The result is
        // compressed and is delivered to onActivityResult with the given request code.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .isCamera(true)
                .imageFormat(".png")
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)
                .enableCrop(false)
                .compress(true)
                .glideOverride(160, 160)
                .withAspectRatio(1, 1)
                .isGif(false)
                .selectionMedia(selectList)
                .previewEggs(true)
                .minimumCompressSize(100)
                .synOrAsy(true)
                .forResult(requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1, the gallery pick, is handled; a cancelled pick has a different
        // resultCode and is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList.size() > 0) {
                        // Only the compressed file path is used; a selection without one builds no
                        // message.
                        if (!TextUtils.isEmpty(selectList.get(0).getCompressPath())) {
                            if (orderBean == null || targetUserId == null) return;
                            SendMsgBean sendMsgBean = new SendMsgBean();
                            SendMsgBean.ArgumentsBean argumentsBean = new SendMsgBean.ArgumentsBean();
                            // The "[img]" prefix in front of the local file path marks the message
                            // as an image.
                            argumentsBean.Message = "[img]" + selectList.get(0).getCompressPath();
                            argumentsBean.OrderId = orderID;
                            argumentsBean.ReceiverUserId = targetUserId;
                            argumentsBean.senderUserName = "UserId" + AntUserDB.getInstance().getUserId();
                            sendMsgBean.arguments.add(argumentsBean);

                            JsonUtil.toJson(sendMsgBean);

                        }
                    }
                    break;
            }
        }
    }
}
