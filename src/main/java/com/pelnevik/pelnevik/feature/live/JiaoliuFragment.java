/*
 * Runs the public chat of a live room: it loads the first page of history over HTTP, keeps a
 * WebSocket open for new messages, and sends plain text, @-mentions and replies. Socket messages
 * are parsed on the socket thread and handled on the main executor. Chat messages go into allList
 * plus the teacher and self lists, and showType picks which list the adapter shows. Private-chat,
 * withdraw, mute and play-state messages are passed to LiveVideoActivity, the adapter or a toast.
 * Mention and reply targets are set by tapping a message, a name suggestion or the popup, and
 * cleared after a successful send or by deleting the prefix.
 */
package com.pelnevik.pelnevik.feature.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.live.ChatMsgBean;
import com.pelnevik.pelnevik.bean.live.LiveUserBean;
import com.pelnevik.pelnevik.core.base.BaseViewPagerFragment;
import com.pelnevik.pelnevik.model.http.HttpManage;
import com.pelnevik.pelnevik.net.AppExecutor;
import com.pelnevik.pelnevik.net.LogInterceptor;
import com.pelnevik.pelnevik.url.javaUrl;
import com.pelnevik.pelnevik.utils.SysUtil;
import com.pelnevik.pelnevik.utils.ToastUtil;
import com.pelnevik.pelnevik.widget.dialog.ForbiddenWordsDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONObject;

/**
 * Chat tab of LiveVideoActivity. Several paths cast getActivity() to that class, so the fragment
 * works only inside it. initView sets bean and roomId before the socket and the HTTP calls use
 * them.
 */
public class JiaoliuFragment extends BaseViewPagerFragment {


    RecyclerView recyclerView;
    ChatListAdapter adapter;
    NameListAdapter adapterName;
    EditText etText;
    TextView tvSend;
    RecyclerView recyclerViewName;
    TextView tvMenu;
    LinearLayout llMenu;
    TextView tvAll;
    TextView tvAboutMe;
    TextView tvAboutTeacher;
    TextView tvServer;
    TextView tvChat;
    ImageView ivServerTips,ivChatTips;
    Gson gson = new Gson();
    /**
     * Source of the @ name suggestions. The text watcher searches it only when it is not empty.
     */
    ArrayList<String> roomNickNameList = new ArrayList<>();
    /**
     * Replaced by a new list on every text change, then handed to adapterName.
     */
    ArrayList<String> selectNickNameList = new ArrayList<>();
    /**
     * Maps a sender nickname to its numeric id, filled from history and from live type 0 messages.
     * A repeated nickname keeps the id of the latest message, and the sid must parse as an int.
     */
    HashMap<String,Integer> hashMapNickName = new HashMap<>();
    /**
     * All chat messages, newest at index 0. Live messages are inserted at the front and sorted
     * history is appended after them.
     */
    ArrayList<ChatMsgBean> allList = new ArrayList<>();
    /**
     * Messages whose sid equals the current user's id, newest first. It is the source for the
     * "about me" filter.
     */
    ArrayList<ChatMsgBean> aboutMeList = new ArrayList<>();
    /**
     * Messages with stype "1", newest first. It is the source for the teacher filter.
     */
    ArrayList<ChatMsgBean> aboutTeacherList = new ArrayList<>();
    public LiveUserBean bean;
    public WebSocket webSocket;
    /**
     * A one-second connect timeout and a ping every minute. OkHttp reports a socket that misses
     * its pong as a failure, which can then trigger the reconnect in onFailure.
     */
    OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(1, TimeUnit.SECONDS)
            .pingInterval(1, TimeUnit.MINUTES)
            .addInterceptor(LogInterceptor.get())
            .build();
    String roomId;
    /**
     * Both come from intent extras as strings. contentLenth is parsed into the input length limit,
     * and pushNum is passed unchanged to the history request.
     */
    String contentLenth,pushNum;
    /**
     * Sender of the last private message that arrived while the private-chat panel was hidden. It
     * is passed to initViewChatList so the activity gets it when the list opens.
     */
    String privateChatId = "";
    Context context;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_jiaoliu;
    }

    @Override
    protected void initView(View view) {

        context = getActivity();
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        // With stack-from-end plus reverse layout, adapter position 0 is drawn at the bottom next
        // to the input. Since index 0 holds the newest message, scrolling to 0 always shows the
        // latest line.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setStackFromEnd(true);
        linearLayoutManager.setReverseLayout(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        // With no item animator, single inserts at the top and full refreshes appear at once.
        recyclerView.setItemAnimator(null);
        adapter = new ChatListAdapter();
        recyclerView.setAdapter(adapter);
        recyclerViewName = (RecyclerView) view.findViewById(R.id.recyclerviewname);
        recyclerViewName.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewName.setItemAnimator(null);
        adapterName = new NameListAdapter();
        recyclerViewName.setAdapter(adapterName);
        etText = (EditText) view.findViewById(R.id.et_text);
        tvSend= (TextView) view.findViewById(R.id.tv_send);
        tvMenu= (TextView) view.findViewById(R.id.tv_menu);
        llMenu= (LinearLayout) view.findViewById(R.id.ll_menu);
        tvAll= (TextView) view.findViewById(R.id.tv_all);
        tvAboutMe= (TextView) view.findViewById(R.id.tv_about_me);
        tvAboutTeacher= (TextView) view.findViewById(R.id.tv_about_teacher);
        tvServer= (TextView) view.findViewById(R.id.tv_server);
        tvChat= (TextView) view.findViewById(R.id.tv_chat);
        ivServerTips = view.findViewById(R.id.iv_server_tips);
        ivChatTips = view.findViewById(R.id.iv_chat_tips);

        // requireNonNull throws if the fragment is not attached. The extras "bean", "id",
        // "contentLenth" and "pushNum" must be present for the code below.
        Intent intent = Objects.requireNonNull(getActivity()).getIntent();
        bean = (LiveUserBean) intent.getSerializableExtra("bean");
        roomId = intent.getStringExtra("id");
        // utype "0" shows the customer-service button, and "1" or "2" show the private-chat list
        // button instead. Any other value leaves both buttons as the layout defines them.
        if ("0".equals(bean.user.utype)){//学生
            tvServer.setVisibility(View.VISIBLE);
            tvChat.setVisibility(View.GONE);
        }else if ("1".equals(bean.user.utype)){//老师
            tvServer.setVisibility(View.GONE);
            tvChat.setVisibility(View.VISIBLE);
        }else if ("2".equals(bean.user.utype)){//客服
            tvServer.setVisibility(View.GONE);
            tvChat.setVisibility(View.VISIBLE);
        }
        contentLenth = intent.getStringExtra("contentLenth");
        pushNum = intent.getStringExtra("pushNum");

        // parseInt throws NumberFormatException if the extra is missing or not numeric. For "200",
        // the field accepts at most 200 characters.
        etText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(Integer.parseInt(contentLenth)) });

        // Both results reach the main thread later. If a live message arrives before the history
        // response, setData then shows history only, while that message stays at the front of
        // allList.
        getChatHistory(0);
        initWebSocket();

        tvServer.setOnClickListener(view1 -> getDistributeCustomer());
        tvChat.setOnClickListener(view1 -> getPrivateChatUsers());

        // Switches only between VISIBLE and GONE, so a menu that is INVISIBLE stays that way.
        tvMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (llMenu.getVisibility() == View.VISIBLE){
                    llMenu.setVisibility(View.GONE);
                }else if (llMenu.getVisibility() == View.GONE){
                    llMenu.setVisibility(View.VISIBLE);
                }
            }
        });

        // Each filter copies its list into the adapter and records showType. receiveMsg reads
        // showType to decide whether a live message joins the visible list.
        tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adapter.setData(allList);
                llMenu.setVisibility(View.GONE);
                showType = 1;
            }
        });
        tvAboutMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adapter.setData(aboutMeList);
                llMenu.setVisibility(View.GONE);
                showType = 2;
            }
        });
        tvAboutTeacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adapter.setData(aboutTeacherList);
                llMenu.setVisibility(View.GONE);
                showType = 3;
            }
        });

        //@
        etText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                String str = s.toString();
                if (s != null && s.length() > 0) {
                    // Suggestions are built only when the text starts with "@" and names are
                    // known. Other text empties the suggestion data, but the list's visibility is
                    // not changed here.
                    if(str.substring(0,1).equals("@") && roomNickNameList.size() > 0){
                        selectNickNameList = new ArrayList<>();
                        for(int k = 0; k < roomNickNameList.size(); k++){
                            // Matching is a case-sensitive substring test on the text after "@",
                            // trimmed. For example "@an" matches "Dan" but not "Anna". The adapter
                            // is refreshed and shown on every hit.
                            if (str.length() > 1 && roomNickNameList.get(k).indexOf(str.substring(1).trim()) != -1) {
                                selectNickNameList.add(roomNickNameList.get(k));
                                adapterName.setData(selectNickNameList);
                                recyclerViewName.setVisibility(View.VISIBLE);
                            }else if(setContent.length() > 1 && setContent.substring(1).equals(roomNickNameList.get(k))){
                                selectNickNameList.add(roomNickNameList.get(k));
                                recyclerViewName.setVisibility(View.GONE);
                            }
                        }
                    }else{
                        selectNickNameList = new ArrayList<>();
                        adapterName.setData(selectNickNameList);
                    }
                } else {
                    selectNickNameList = new ArrayList<>();
                    adapterName.setData(selectNickNameList);
                }
                // The LengthFilter caps input at the same number, so this toast fires on every
                // change while the text is at the limit, for example 200 of 200.
                if(str.length() >= Integer.parseInt(contentLenth)){
                    ToastUtil.showToast("输入内容超过长度限制！");
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //回复
        etText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {

                // Backspace while the text equals setContent clears the whole prefix and both
                // targets. A mention fills "@name " but stores "@name", so the first delete
                // removes the space and the next one clears everything. A reply stores the prefix
                // with its space, so it matches at once. Returning false lets the EditText still
                // handle the key.
                if (i == KeyEvent.KEYCODE_DEL && setContent.equals(etText.getText().toString())) {
                    etText.setText("");
                    receiveId = 0;
                    replyId = 0;

                }
                return false;
            }
        });
        etText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // isSoftShow is true while the keyboard is hidden. The first layout pass that sees
                // the keyboard scrolls to the newest message once and clears the flag, so later
                // passes with the keyboard open do not scroll again.
                boolean softIsShow = isSoftShowing(getActivity());
                if (softIsShow) {
                    if (isSoftShow) {
                        linearLayoutManager.scrollToPositionWithOffset(0, 0);
                        isSoftShow = false;
                    }
                } else {
                    isSoftShow = true;
                }
            }
        });

        tvSend.setOnClickListener(view1 -> {
            // Trimming means that "@Dan " becomes "@Dan", which has no space. That fails the
            // mention check below.
            String s = etText.getText().toString().trim();
            if (TextUtils.isEmpty(s)){
                ToastUtil.showToast("发送消息不能为空");
                return;
            }
            boolean iswsSendSuccess = false;

            // OkHttp's send returns false when the socket is closing, closed or cancelled. In that
            // case the input and targets are kept so the user can retry.
            if (webSocket != null){
                ChatMsgBean bean = new ChatMsgBean();
                // Type 0 is a room chat message, the same type receiveMsg files into allList.
                bean.type = 0;
                bean.param = new ChatMsgBean.TextBean();
                bean.broomid = roomId;
                // this.bean is the fragment's LiveUserBean. The local bean here is the outgoing
                // message.
                bean.sname = this.bean.user.nick;
                bean.sid = this.bean.user.id;
                bean.param.TXT = s;
                bean.stype = this.bean.user.utype;

                // A mention needs a space, and the text becomes everything from the first space
                // on, space included. For example "@Dan hi" sends TXT " hi" with rid set to Dan's
                // id.
                if (receiveId != 0){
                    if(s.indexOf(" ") == -1){//@消息错误
                        ToastUtil.showToast("@消息不能为空");
                        return;
                    }
                    //@
                    bean.rid = receiveId+"";
                    bean.rname = receiveName;
                    bean.param.TXT = s.substring(s.indexOf(" "));

                }
                // A reply uses the same split and adds the quoted text, id and name. If a mention
                // is also set, both blocks run and the message carries rid and the quote.
                if (replyId != 0){
                    if(s.indexOf(" ") == -1){//回复消息错误
                        ToastUtil.showToast("回复消息不能为空");
                        return;
                    }
                    bean.param.TXT = s.substring(s.indexOf(" "));//回复
                    bean.param.CITE_TXT = replyContent;
                    bean.param.CITE_TXT_ID = replyId+"";
                    bean.param.CITE_TXT_NAME = replyName;

                }

                String bs = gson.toJson(bean);
                iswsSendSuccess = webSocket.send(bs);

            }
            // Only a send that was accepted clears the input and both ids. receiveName and
            // replyContent stay, but they are read only while their ids are non-zero.
            if (iswsSendSuccess){
                SysUtil.hideInput(getActivity());
                etText.setText("");
                receiveId = 0;
                replyId = 0;
            }
        });



    }
    /**
     * Treats the keyboard as open when the visible frame ends above two thirds of the decor
     * height. With height 2400 the threshold is 1600, so a bottom of 1500 gives true and 2400
     * gives false. A null activity or any other throw also gives false.
     */
    public static boolean isSoftShowing(Activity activity) {
        boolean result = false;
        try {
            //获取当前屏幕的高度
            int screenHeight = activity.getWindow().getDecorView().getHeight();
            //可见区域底部低于高度的三分之二时视为软键盘弹出
            int diff = screenHeight * 2 / 3;

            Rect rect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            result = diff > rect.bottom;
        } catch (Throwable ignored) {

        }
        return result;
    }
    boolean isSoftShow = true;
    /**
     * A format template filled with roomId, the user id and "false", in that order, by
     * initWebSocket.
     */
    String wsurl = javaUrl.chatWebsocket();
    /**
     * Sends a type 11 private message to rid on the shared room socket. It returns false when
     * there is no socket or OkHttp refuses the frame. Incoming type 11 messages come back through
     * receiveMsg.
     */
    public boolean sendPrivateChat(String content,String rname,String rid){
        boolean iswsSendSuccess = false;
        if (webSocket != null){
            ChatMsgBean bean = new ChatMsgBean();
            bean.type = 11;
            bean.param = new ChatMsgBean.TextBean();
            bean.broomid = roomId;
            bean.sname = this.bean.user.nick;
            bean.sid = this.bean.user.id;
            bean.param.TXT = content;
            bean.stype = this.bean.user.utype;
            bean.rid = rid;
            bean.rname = rname;
            String bs = gson.toJson(bean);
            iswsSendSuccess = webSocket.send(bs);
        }
        return iswsSendSuccess;
    }

    /**
     * Replaces the webSocket field with a new connection. It runs once from initView and again
     * from onFailure, which reconnects at once with no delay.
     */
    private void initWebSocket() {
        String url = String.format(wsurl,roomId, bean.user.id,"false");
        Request request = new Request.Builder().url(url).build();
        webSocket = client.newWebSocket(request, new SocketListener());
    }

    /**
     * Callbacks run on OkHttp's reader thread, not the main thread. That is why receiveMsg posts
     * all list and view work to the main executor.
     */
    private class SocketListener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            super.onOpen(webSocket, response);
            Log.d("logger", "onOpen "+String.format(wsurl,roomId, bean.user.id,"false"));
            Log.d("logger", "onOpen");
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            super.onMessage(webSocket, text);
            Log.d("logger", "onMessage =  "+text);


            try {
                receiveMsg(text);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            super.onClosed(webSocket, code, reason);
            Log.d("logger", "onClosed "+code);
            isConnect = false;

        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            super.onFailure(webSocket, t, response);
            Log.d("logger", "onFailure "+t.toString());
            // Reconnects only while isConnect is true and the fragment is not destroyed. onClosing
            // sets isConnect false for close code 1000, so a normal close does not start a reconnect loop.
            if (isConnect && !destroyed)
                 initWebSocket();
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            super.onClosing(webSocket, code, reason);
            Log.d("logger", "onClosing "+code+"--"+reason);
            if (code == 1000){
                isConnect = false;
            }else{
                isConnect = true;
            }
        }
    }
    /**
     * Starts true, so a failure before any close reconnects.
     */
    boolean isConnect = true;
    /**
     * Written on the main thread in onDestroy and read on the OkHttp thread in onFailure. volatile
     * makes the write visible there.
     */
    volatile boolean destroyed = false;
    /**
     * Gson parses on the calling thread. Every list and adapter change then happens on the main
     * executor, the same thread the history callback uses, so the message lists are only touched
     * there.
     */
    private void receiveMsg(String bs) throws Exception {

        ChatMsgBean bean = gson.fromJson(bs, ChatMsgBean.class);
        AppExecutor.mainExecutor().execute(() -> {
            if (bean.type == 0){//聊天室消息
                allList.add(0,bean);
                // Feeds the nickname-to-id map that mentions and replies use for receiveId and
                // replyId.
                hashMapNickName.put(bean.sname, Integer.parseInt(bean.sid));
                //bean.stype  0 游客、1 老师、 2 客服
                //bean.sid 是自己id 就是自己说的话
                //bean.rid 不为null就是@某人
                if (bean.stype.equals("0")){//游客
                }else if (bean.stype.equals("1")){//老师
                    aboutTeacherList.add(0,bean);
                }else if (bean.stype.equals("2")){//客服
                }
                if(bean.sid != null){
                    if (bean.sid.equals(this.bean.user.id)){
                        aboutMeList.add(0,bean);
                    }
                }

                // A live message joins the visible list only if it passes the current filter,
                // which is the same test used to put it into that filter's list.
                if (showType == 1){//全部
                    adapter.addData(bean);
                }else if (showType == 2){//关于我
                    if(bean.sid != null){
                        if (bean.sid.equals(this.bean.user.id)){
                            adapter.addData(bean);
                        }
                    }
                }else if (showType == 3){//关于老师
                    if (bean.stype.equals("1")){//老师
                        adapter.addData(bean);
                    }
                }

            }else if (bean.type == 11){//私聊消息
                // The tab is looked up by sid first, for messages from the other person, then by
                // rid, for the user's own echoed messages. For example, with tabIdList ["7","9"]
                // and sid "9", k is 1. instantiateItem gives that tab's PrivateChatFragment, which
                // appends the message.
                LiveVideoActivity activity = (LiveVideoActivity) getActivity();
                int k = activity.tabIdList.indexOf(bean.sid);
                if (k == -1){
                    k = activity.tabIdList.indexOf(bean.rid);
                }
                if (k != -1){
                    if (activity.chatPagerAdapter != null){
                        PrivateChatFragment privateChatFragment = (PrivateChatFragment) activity.chatPagerAdapter.instantiateItem(activity.chatViewPager, k);
                        privateChatFragment.updateChatList(bean);
                    }
                }
                // While the private panel is hidden, the sender is remembered and a badge is
                // shown. Students see it on the service button, and teachers and service staff see
                // it on the chat button.
                if (activity.llChat.getVisibility() == View.GONE){//私聊未打开
                    privateChatId = bean.sid;
                    if ("0".equals(this.bean.user.utype)){
                        ivChatTips.setVisibility(View.GONE);
                        ivServerTips.setVisibility(View.VISIBLE);
                    }else if ("1".equals(this.bean.user.utype)){
                        ivChatTips.setVisibility(View.VISIBLE);
                        ivServerTips.setVisibility(View.GONE);
                    }else if ("2".equals(this.bean.user.utype)){
                        ivChatTips.setVisibility(View.VISIBLE);
                        ivServerTips.setVisibility(View.GONE);
                    }
                }
            }else if (bean.type == 12){//撤销消息
                // Removes every copy whose id matches from the display, allList and the filter
                // lists.
                for(int k = 0; k < allList.size(); k++){
                    if(bean.id.equals(allList.get(k).id)){
                        adapter.deleteData(allList.get(k));
                        aboutMeList.remove(allList.get(k));
                        aboutTeacherList.remove(allList.get(k));
                        // k-- makes up for the removal so the next element is not skipped. If
                        // matches sit at 2 and 3, removing 2 moves the old 3 into slot 2, and the
                        // loop checks slot 2 again.
                        allList.remove(k--);
                    }
                }

            }else if (bean.type == 13){//禁言
                // Mute and unmute notices show the server's TXT as a toast and change no list.
                ToastUtil.showToast(bean.param.TXT);
            }else if (bean.type == 14){//解除禁言
                ToastUtil.showToast(bean.param.TXT);
            }else if (bean.type == 15){//播放中
                // Play-state notices are inserted only into the displayed list, not allList. They
                // disappear when a filter is chosen, and true or false tells the activity which
                // stream state to switch to.
                adapter.addData(bean);
                ((LiveVideoActivity)Objects.requireNonNull(getActivity())).changeUrl(true);
            }else if (bean.type == 16){//停止播放（播放结束）
                adapter.addData(bean);
                ((LiveVideoActivity)Objects.requireNonNull(getActivity())).changeUrl(false);
            }

        });


    }

    @Override
    protected void initData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // destroyed is set before close so a failure raised during shutdown does not reconnect.
        // Code 1000 also makes onClosing clear isConnect.
        destroyed = true;
        webSocket.close(1000,null);
    }

    /**
     * The map step runs before observeOn, so sorting happens on the request's thread and the lists
     * change on the main thread. Sorting is newest first by ut, so 250 comes before 100. A failed
     * request is swallowed and leaves the list as it was.
     */
    private void getChatHistory(int page) {
        HttpManage.getChatHistory(bean.token,roomId,page,pushNum).map(res -> {
            if (res.content != null){
                Collections.sort(res.content, (o1, o2) -> (int) (o2.ut-o1.ut));
            }
            return res;
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(bean -> {
            if (bean.content == null) return;
            // The adapter gets its own copy, and allList appends the page after any live messages
            // already at its front.
            adapter.setData(bean.content);
            allList.addAll(bean.content);
            for(int k = 0; k < bean.content.size(); k++){
                //bean.content.get(k).rid   不为null就是@某人
                if (bean.content.get(k).stype != null){
                    if (bean.content.get(k).stype.equals("0")){//游客
                    }else if (bean.content.get(k).stype.equals("1")){//老师
                        aboutTeacherList.add(bean.content.get(k));
                    }else if (bean.content.get(k).stype.equals("2")){//客服
                    }
                }
                // Calling equals on the user's id keeps a null sid from throwing here.
                if(this.bean.user.id.equals(bean.content.get(k).sid)){
                    aboutMeList.add(bean.content.get(k));
                }
                hashMapNickName.put(bean.content.get(k).sname,Integer.parseInt(bean.content.get(k).sid));
            }

        }, throwable -> {});
    }

    /**
     * Asks the server for a service agent. Status 0 with content opens a private chat with that
     * agent in the activity and clears the service badge. Status 400 shows the server message,
     * other statuses and errors do nothing, and the response is read through org.json's optX
     * calls.
     */
    private void getDistributeCustomer() {
        HttpManage.getDistributeCustomer(bean.user.id,roomId,bean.token).observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    JSONObject object = new JSONObject(bean);
                    int status = object.optInt("Status");
                    if (status == 0){
                        JSONObject content = object.optJSONObject("content");
                        if(content!=null){
                            String nick = content.optString("nick");
                            String id = content.optString("id");

                            ((LiveVideoActivity)getActivity()).initViewChat(id,nick,this.bean.user.id,this.bean.user.nick,roomId,this.bean.token);
                            ivServerTips.setVisibility(View.GONE);
                        }
                    }
                    else if (status == 400){
                        Toast.makeText(getActivity(), object.optString("message"), Toast.LENGTH_SHORT).show();
                    }

                }, throwable -> {});
    }

    /**
     * Collects every nickname and id, with ids turned into strings, and hands them with
     * privateChatId to the activity, then hides the chat badge. Status 400 shows the server
     * message instead.
     */
    private void getPrivateChatUsers() {
        ArrayList<String> nicknames = new ArrayList<>();
        ArrayList<String> ids = new ArrayList<>();
        HttpManage.getPrivateChatUsers(bean.user.id, bean.token, roomId).observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if(bean.Status == 0){
                        for(int k = 0; k < bean.content.size(); k++){
                            nicknames.add(bean.content.get(k).nick);
                            ids.add(bean.content.get(k).id+"");
                        }
                        ((LiveVideoActivity)getActivity()).initViewChatList(nicknames,ids,roomId,this.bean.user.id,this.bean.user.nick,this.bean.token,privateChatId);
                        ivChatTips.setVisibility(View.GONE);
                    }
                    else if (bean.Status == 400){
                        Toast.makeText(getActivity(), bean.message, Toast.LENGTH_SHORT).show();
                    }

                }, throwable -> {});
    }

    /**
     * Shows its own copy of whichever list is active, newest at position 0. Changes to allList and
     * the filter lists reach it only through setData, addData and deleteData.
     */
    public class ChatListAdapter extends RecyclerView.Adapter<ViewHolder> {

        List<ChatMsgBean> datalist = new LinkedList<>();
        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }
        /**
         * Copies the list so later changes to the source list stay hidden until the next call,
         * then scrolls to the newest entry.
         */
        public void setData(List<ChatMsgBean> list) {
            datalist.clear();
            datalist.addAll(list);
            notifyDataSetChanged();
            recyclerView.smoothScrollToPosition(0);

        }
        /**
         * Appends the entries after the current ones, at the oldest end of the chat, without
         * scrolling. An empty or null list does nothing.
         */
        public void addData(List<ChatMsgBean> list) {
            if (list == null || list.isEmpty()) return;
            int positionStart = datalist.size();
            datalist.addAll(list);
            notifyItemRangeInserted(positionStart, list.size());

        }
        /**
         * Inserts at position 0, the newest slot drawn at the bottom, and scrolls there.
         */
        public void addData(ChatMsgBean content) {
            datalist.add(0,content);
            notifyItemInserted(0);
            recyclerView.smoothScrollToPosition(0);

        }
        /**
         * Removes the first element equal to the given one and redraws the whole list.
         */
        public void deleteData(ChatMsgBean content) {
            datalist.remove(content);
            notifyDataSetChanged();
        }

        public ChatMsgBean getItem(int position) {
            return datalist.get(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chatlist, parent, false);
            return new ViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            ChatMsgBean chatMsgBean = getItem(position);
            // The name is gray by default. It is red only for the user's own guest messages, blue
            // for teachers and orange for service staff.
            String nameColor = "#505050";
            if (chatMsgBean.stype != null){
                if (chatMsgBean.stype.equals("0")){//游客
                    if(chatMsgBean.sid != null && chatMsgBean.sid.equals(bean.user.id)){
                        nameColor="#FF5546";
                    }

                }else if (chatMsgBean.stype.equals("1")){//老师
                    nameColor = "#3189FE";
                }else if (chatMsgBean.stype.equals("2")){//客服
                    nameColor = "#FE975A";
                }
            }

            //回复
            if ((chatMsgBean.param.CITE_TXT_ID != null) && !"".equals(chatMsgBean.param.CITE_TXT_ID)){
                holder.tvText.setVisibility(View.GONE);
                holder.llReply.setVisibility(View.VISIBLE);
                holder.tvQuote.setText("| "+chatMsgBean.param.CITE_TXT);
                holder.tvReply.setText(chatMsgBean.param.TXT);
                // Names and text are HTML-escaped before going into fromHtml, so user input shows
                // as plain text inside the font markup.
                holder.tvName.setText(Html.fromHtml("<font color='" + nameColor + "'>" + htmlText(chatMsgBean.sname) + "：</font>"));
            }else{
                holder.tvText.setVisibility(View.VISIBLE);
                holder.llReply.setVisibility(View.GONE);
                holder.tvText.setText(Html.fromHtml("<font color='" + nameColor + "'>" + htmlText(chatMsgBean.sname) + "：</font>" + htmlText(chatMsgBean.param.TXT)));
                if(chatMsgBean.rid != null && !chatMsgBean.rid.equals("")){
                    //有@人
                    holder.tvText.setText(Html.fromHtml("<font color='" + nameColor + "'>" + htmlText(chatMsgBean.sname) + "：</font>@<font color='#3189FE'>" + htmlText(chatMsgBean.rname) + " </font>" + htmlText(chatMsgBean.param.TXT)));
                }
            }

            // Taps are ignored on the user's own messages and when both the viewer and the sender
            // are staff (1 or 2). Otherwise the tap fills a mention. receiveId changes only when
            // the nickname is in the map, and receiveName only when the map is not empty.
            holder.tvText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(chatMsgBean.sid != null && chatMsgBean.sid.equals(bean.user.id)){
                        return;
                    }
                    if(("1".equals(bean.user.utype) || "2".equals(bean.user.utype))
                            && ("1".equals(chatMsgBean.stype) || "2".equals(chatMsgBean.stype))){
                        return;
                    }
                    etText.setText("@"+chatMsgBean.sname+" ");
                    etText.setSelection(etText.getText().length());
                    setContent = "@"+chatMsgBean.sname;
                    if(hashMapNickName.size() > 0){
                        if(hashMapNickName.get(chatMsgBean.sname) != null){
                            receiveId = hashMapNickName.get(chatMsgBean.sname);
                        }
                        receiveName = chatMsgBean.sname;
                    }

                }
            });
            // Does the same mention setup as a tap on the plain line, for messages shown in the
            // quote layout.
            holder.llReply.setOnClickListener(view -> {
                if(chatMsgBean.sid != null && chatMsgBean.sid.equals(bean.user.id)) return;

                if(("1".equals(bean.user.utype) || "2".equals(bean.user.utype))
                        && ("1".equals(chatMsgBean.stype) || "2".equals(chatMsgBean.stype))) return;
                etText.setText("@"+chatMsgBean.sname+" ");
                etText.setSelection(etText.getText().length());
                setContent = "@"+chatMsgBean.sname;
                if(hashMapNickName.size() > 0){
                    if(hashMapNickName.get(chatMsgBean.sname) != null){
                        receiveId = hashMapNickName.get(chatMsgBean.sname);
                    }
                    receiveName = chatMsgBean.sname;
                }
            });

            holder.tvText.setOnLongClickListener(view -> {
                // Only teachers and service staff get the popup. Returning true consumes the long
                // press, so no click follows.
                if(!"1".equals(bean.user.utype) && !"2".equals(bean.user.utype)){
                    return true;
                }
                // For the user's own messages or a staff sender, isAdmin is true and only withdraw
                // is offered. Guest messages get the full menu.
                if(chatMsgBean.sid != null && chatMsgBean.sid.equals(bean.user.id)){
                    showPopupWindow(view,chatMsgBean,true);
                }else if("1".equals(chatMsgBean.stype) || "2".equals(chatMsgBean.stype)){
                    showPopupWindow(view,chatMsgBean,true);
                }else{
                    showPopupWindow(view,chatMsgBean,false);
                }
                return true;
            });
            // Same long-press rules as the plain text line, applied to the quote layout.
            holder.llReply.setOnLongClickListener(view -> {
                if(!"1".equals(bean.user.utype) && !"2".equals(bean.user.utype)){
                    return true;
                }
                if(chatMsgBean.sid != null && chatMsgBean.sid.equals(bean.user.id)){
                    showPopupWindow(view,chatMsgBean,true);
                }else if("1".equals(chatMsgBean.stype) || "2".equals(chatMsgBean.stype)){
                    showPopupWindow(view,chatMsgBean,true);
                }else{
                    showPopupWindow(view,chatMsgBean,false);
                }
                return true;
            });
        }


        /**
         * Gives the same count as getItemCount.
         */
        public int getDataCount() {
            return datalist == null ? 0 : datalist.size();
        }

        @Override
        public int getItemCount() {
            return datalist == null ? 0 : datalist.size();
        }


        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Holds the plain line and the reply layout together. onBindViewHolder shows exactly one of
     * them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvText;
        public LinearLayout llReply;
        public TextView tvName;
        public TextView tvQuote;
        public TextView tvReply;

        public ViewHolder(View itemView) {
            super(itemView);
            tvText = itemView.findViewById(R.id.tv_text);
            llReply = itemView.findViewById(R.id.ll_reply);
            tvName = itemView.findViewById(R.id.tv_name);
            tvQuote = itemView.findViewById(R.id.tv_quote);
            tvReply = itemView.findViewById(R.id.tv_reply);

        }
    }

    /**
     * Backs the @ suggestion list under the input. Its data comes only from the text watcher.
     */
    public class NameListAdapter extends RecyclerView.Adapter<ViewHolderName> {

        List<String> nameList = new LinkedList<>();
        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }
        public void setData(List<String> list) {
            nameList.clear();
            nameList.addAll(list);
            notifyDataSetChanged();
            recyclerViewName.smoothScrollToPosition(nameList.size());

        }
        public String getItem(int position) {
            return nameList.get(position);
        }

        @Override
        public ViewHolderName onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_namelist, parent, false);
            return new ViewHolderName(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolderName holder, final int position) {
            String s = getItem(position);
            holder.tvText.setText(s);
            // Choosing a name hides the list, fills "@name " and stores "@name" as setContent for
            // the backspace check. receiveId changes only if the name is in the map, but
            // receiveName is always set.
            holder.tvText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    recyclerViewName.setVisibility(View.GONE);
                    setContent = "@"+nameList.get(position);
                    etText.setText("@"+nameList.get(position)+" ");
                    etText.setSelection(etText.getText().length());
                    if(hashMapNickName.get(nameList.get(position)) != null){
                        receiveId = hashMapNickName.get(nameList.get(position));
                    }
                    receiveName = nameList.get(position);
                }
            });

        }

        public int getDataCount() {

            return nameList == null ? 0 : nameList.size();
        }

        @Override
        public int getItemCount() {
            return nameList == null ? 0 : nameList.size();
        }


        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    public static class ViewHolderName extends RecyclerView.ViewHolder {
        public TextView tvText;

        public ViewHolderName(View itemView) {
            super(itemView);
            tvText = itemView.findViewById(R.id.tv_text);
        }
    }

    /**
     * 1 shows all messages, 2 only the user's own, 3 only teachers'. The tvAll, tvAboutMe and
     * tvAboutTeacher handlers set it.
     */
    int showType = 1;//1全部
    /**
     * 0 means no mention target. Send checks it and adds rid and rname when it is non-zero.
     */
    int receiveId = 0;
    String receiveName = "";
    /**
     * The prefix text that a backspace compares against to clear the mention or reply.
     */
    String setContent = "";

    /**
     * When isAdmin is true, only withdraw is visible. Otherwise reply, mute, private chat and
     * withdraw are shown.
     */
    private void showPopupWindow(View anchor, ChatMsgBean chatMsgBean,boolean isAdmin) {
        // 1.填充Content View
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_chatlist, null);
        PopupWindow popWnd = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 2.设置背景
        popWnd.setBackgroundDrawable(null);
        TextView tvReply = contentView.findViewById(R.id.tv_reply);
        TextView tvForbiddenWords = contentView.findViewById(R.id.tv_forbidden_words);
        TextView tvPrivateChat = contentView.findViewById(R.id.tv_private_chat);
        TextView tvWithdraw = contentView.findViewById(R.id.tv_withdraw);
        if (isAdmin){//只显示撤回
            tvReply.setVisibility(View.GONE);
            tvForbiddenWords.setVisibility(View.GONE);
            tvPrivateChat.setVisibility(View.GONE);
            tvWithdraw.setVisibility(View.VISIBLE);
        }else{
            tvReply.setVisibility(View.VISIBLE);
            tvForbiddenWords.setVisibility(View.VISIBLE);
            tvPrivateChat.setVisibility(View.VISIBLE);
            tvWithdraw.setVisibility(View.VISIBLE);
        }
        contentView.findViewById(R.id.tv_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Puts the reply prefix and the sender name in the input, with setContent matching
                // it including the trailing space. replyId changes only if the name is known,
                // while replyContent and replyName change whenever the map is not empty.
                etText.setText("回复："+chatMsgBean.sname+" ");
                etText.setSelection(etText.getText().length());
                setContent = "回复："+chatMsgBean.sname+" ";

                if(hashMapNickName.size() > 0){
                    if(hashMapNickName.get(chatMsgBean.sname) != null){
                        replyId = hashMapNickName.get(chatMsgBean.sname);
                    }
                    replyContent = chatMsgBean.param.TXT;
                    replyName = chatMsgBean.sname;
                }
                popWnd.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_forbidden_words).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog gets the sender id and the user's token, and the popup closes right
                // after it opens.
                ForbiddenWordsDialog dialog = new ForbiddenWordsDialog(getContext(),chatMsgBean.sid,bean.token);
                dialog.show();
                popWnd.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_private_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWnd.dismiss();
                ((LiveVideoActivity)getActivity()).initViewChat(chatMsgBean.sid,chatMsgBean.sname,bean.user.id,bean.user.nick,roomId,bean.token);

            }
        });
        contentView.findViewById(R.id.tv_withdraw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWnd.dismiss();
                // Sends a type 12 request with the message id. Nothing is removed here, and the
                // lists change only when a type 12 message arrives in receiveMsg.
                if (webSocket != null){
                    ChatMsgBean bean = new ChatMsgBean();
                    bean.type = 12;
                    bean.id = chatMsgBean.id;
                    bean.sid = chatMsgBean.sid;
                    bean.broomid = roomId;
                    String s = gson.toJson(bean);
                    webSocket.send(s);
                }
            }
        });

        WindowManager windowsManager = getActivity().getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        windowsManager.getDefaultDisplay().getMetrics(dm);// 获取屏幕尺寸
        // Measures the anchor at screen width minus 30dp to learn its height. The popup is then
        // shown 80dp plus that height above the anchor's bottom. At density 3 and an anchor 150 px
        // tall, the offset is -239 - 150 = -389 px.
        anchor.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels - dpTopx(30), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // 3.显示在控件上方
        popWnd.showAsDropDown(anchor, 0, dpTopx(-80) - anchor.getMeasuredHeight());
    }

    /**
     * String.valueOf turns null into the text "null", and htmlEncode then escapes characters such
     * as < and & so they show literally.
     */
    private static String htmlText(String text) {
        return TextUtils.htmlEncode(String.valueOf(text));
    }

    /**
     * Adding 0.5 rounds positive values, so 30dp at density 2.75 gives 83. Negative values are
     * truncated toward zero, so -80dp at density 3 gives -239.
     */
    private static int dpTopx(float dp) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;

        return (int) (dp * scale + 0.5f);
    }

    String replyContent = "";
    String replyName = "";
    /**
     * 0 means no reply target. Send adds the quote fields only when it is non-zero, and a
     * successful send or backspace resets it.
     */
    int replyId = 0;
}
