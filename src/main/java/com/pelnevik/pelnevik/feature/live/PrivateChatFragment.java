/*
 * Shows one private conversation inside the live room's chat pager. newInstance packs the partner,
 * receiver, room and token into arguments, and initView reads them back. initView then sets up a
 * reversed list with the newest message at position 0, loads history page 0, and loads older pages
 * on pull-to-refresh. Sending goes through the room's first-tab JiaoliuFragment, obtained from the
 * hosting LiveVideoActivity, and new messages arrive through updateChatList. The same fragment
 * supplies the current user id that decides whether a row is drawn on the right or the left.
 */
package com.pelnevik.pelnevik.feature.live;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.live.ChatMsgBean;
import com.pelnevik.pelnevik.core.base.BaseViewPagerFragment;
import com.pelnevik.pelnevik.model.http.HttpManage;
import com.pelnevik.pelnevik.utils.SysUtil;
import com.pelnevik.pelnevik.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 私聊聊天
 */
public class PrivateChatFragment extends BaseViewPagerFragment {

    EditText etText;
    public PrivateChatListAdapter privateChatListAdapter;
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    TextView tvSend;

    String sid;
    String rid;
    String sname;
    String rname;
    String roomId;
    String token;
    /**
     * True while the keyboard is hidden. It lets the layout listener scroll to the newest message
     * once each time the keyboard opens, rather than on every layout pass.
     */
    boolean isSoftShow = true;//软键盘不处理标识
    /**
     * Values travel as arguments because initView reads them back with getArguments.
     */
    public static PrivateChatFragment newInstance(String chatName, String sid, String rname, String rid, String roomId, String token) {
        Bundle args = new Bundle();
        args.putString("sname",chatName);
        args.putString("sid",sid);
        args.putString("rname",rname);
        args.putString("rid",rid);
        args.putString("roomId",roomId);
        args.putString("token",token);
        PrivateChatFragment fragment = new PrivateChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_private_chat;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View findViewById) {
        etText = (EditText) findViewById.findViewById(R.id.et_text);
        recyclerView = (RecyclerView) findViewById.findViewById(R.id.recyclerview);
        tvSend = (TextView) findViewById.findViewById(R.id.tv_send);
        refreshLayout = (SwipeRefreshLayout) findViewById.findViewById(R.id.refreshlayout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        sname = getArguments().getString("sname");
        sid = getArguments().getString("sid");
        rname = getArguments().getString("rname");
        rid = getArguments().getString("rid");
        roomId = getArguments().getString("roomId");
        token = getArguments().getString("token");

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        // Reverse layout draws position 0 at the bottom. The newest message (index 0 after the
        // descending sort) therefore sits at the bottom, and older pages appended to the list
        // appear above it.
        manager.setStackFromEnd(true);
        manager.setReverseLayout(true);
        recyclerView.setLayoutManager(manager);
        // No item animator, so inserts at position 0 appear without animation.
        recyclerView.setItemAnimator(null);
        privateChatListAdapter = new PrivateChatListAdapter();
        recyclerView.setAdapter(privateChatListAdapter);

        // Pull-to-refresh requests the next older page, using the counter the adapter advances
        // after each non-empty response.
        refreshLayout.setOnRefreshListener(() -> {
            getPrivateChatRecord(roomId,token,sid,rid,privateChatListAdapter.getNextPage() );
        });
        //加载数据
        getPrivateChatRecord(roomId,token,sid,rid,0);

        tvSend.setOnClickListener(view -> {
            // Trimmed, so input made only of whitespace counts as empty.
            String chat = etText.getText().toString().trim();//发送消息内容
            if (TextUtils.isEmpty(chat)){
                ToastUtil.showToast("发送消息不能为空");
                return;
            }
            LiveVideoActivity sends = (LiveVideoActivity) getActivity();
            // Sending is handed to page 0 of the room pager, reached through instantiateItem. The
            // text is cleared and the keyboard hidden only when that call reports success, so a
            // failed send keeps the text.
            boolean canSend = ((JiaoliuFragment)sends.adapter.instantiateItem(sends.viewPager,0)).sendPrivateChat(chat,sname,sid);
            if (canSend){
                SysUtil.hideInput(getActivity());
                etText.setText("");
            }
        });
        //判断软键盘弹出
        etText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Scrolls to the newest message only on the change from hidden to shown.
                if (SysUtil.isSoftShowing(getActivity())){
                    if (isSoftShow){
                        manager.scrollToPosition(0);
                        isSoftShow=false;
                    }
                }else {
                    isSoftShow = true;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void getPrivateChatRecord(String roomId, String userId, String sid, String rid, int pageIndex) {
        // The token is passed in the userId slot. Results are sorted by ut, largest first, before
        // moving to the main thread, so index 0 is the newest. Example: ut 5, 9, 7 becomes 9, 7,
        // 5.
        HttpManage.getPrivateChatRecord(roomId, userId, sid, rid,pageIndex).map(msgBeanBaseBean -> {
            if (msgBeanBaseBean.content!=null){
                Collections.sort(msgBeanBaseBean.content, (o1, o2) -> (int) (o2.ut-o1.ut));//从大到小
            }
            return msgBeanBaseBean;
        }).observeOn(AndroidSchedulers.mainThread()).doFinally(() -> refreshLayout.setRefreshing(false))
                .subscribe(bean->{
                    if (bean.content!=null&&bean.content.size()>0){
                        // Page 0 replaces the list; later pages append older messages after the
                        // current ones. The counter advances only on a non-empty page, so an empty
                        // or failed response repeats the same page on the next pull. Example:
                        // after pages 0 and 1 have loaded, the counter is 2.
                        if (pageIndex == 0) {
                            privateChatListAdapter.setData(bean.content);
                        } else {
                            privateChatListAdapter.addData(bean.content);
                        }
                        privateChatListAdapter.addPageIndex();
                    }
                }, throwable -> {});
    }

    /**
     * Takes one new message, or does nothing if initView has not yet created the adapter.
     */
    public void updateChatList(ChatMsgBean bean) {
        if (privateChatListAdapter!=null){
            privateChatListAdapter.addData(bean);
        }
    }

    public class PrivateChatListAdapter extends RecyclerView.Adapter<ViewHolder> {
         /**
          * Kept newest first; the reversed layout manager draws index 0 at the bottom.
          */
         public List<ChatMsgBean> datalist = new LinkedList<>();
        /**
         * Next page to request. It starts at 0 and counts only pages that returned data.
         */
        public int pageIndex;

        public void addPageIndex() {
            ++pageIndex;
        }

        public int getNextPage() {
            return pageIndex;
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        /**
         * 提供外部填充数据的方法
         */
        public void setData(final List<ChatMsgBean> listData) {
            datalist.clear();
            datalist.addAll(listData);
            notifyDataSetChanged();
            // Scrolls to the newest entry after a full reload.
            recyclerView.smoothScrollToPosition(0);
        }

        /**
         * 为了实现分页效果,增加了addData()方法
         */
        public void addData(List<ChatMsgBean> listData) {
            if (listData == null || listData.isEmpty()) {
                return;
            }
            // Older messages go after the existing ones, so the inserted range starts at the old
            // size. Example: 20 items plus 10 gives notifyItemRangeInserted(20, 10).
            int dataCount = datalist.size();
            datalist.addAll(listData);
            //更新需要使用notifyItemRangeInserted()
            notifyItemRangeInserted(dataCount, listData.size());
        }

        /**
         * A single new message goes to the front as the newest, and the list scrolls to it.
         */
        public void addData(ChatMsgBean bean) {
            datalist.add(0, bean);
            notifyItemInserted(0);//刷新当前插入的数据
            recyclerView.smoothScrollToPosition(0);//滑动到底部
        }

        public ChatMsgBean getItem(int position) {
            return datalist.get(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_private_chatlist, parent, false);
            ViewHolder holder = new ViewHolder(rootView);
            return holder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            final ChatMsgBean bean = getItem(position);
            LiveVideoActivity live = ((LiveVideoActivity)getActivity());
            // A message whose sid equals the current user id held by the first room tab is drawn
            // on the right; all others are drawn on the left.
            if (((JiaoliuFragment)live.adapter.instantiateItem(live.viewPager,0)).bean.user.id.equals(bean.sid)){//右
                holder.rlLeft.setVisibility(View.GONE);
                holder.rlRight.setVisibility(View.VISIBLE);
                if (bean.sname!=null&&bean.sname.length()>0){
                    // Only the first character of the sender name is shown in the name badge.
                    holder.tvRightName.setText(bean.sname.substring(0,1));
                }
                holder.tvRightText.setText(bean.param.TXT);
                holder.tvRightNick.setText(bean.sname);
            }else {//左
                holder.rlLeft.setVisibility(View.VISIBLE);
                holder.rlRight.setVisibility(View.GONE);
                if (bean.sname!=null&&bean.sname.length()>0){
                    holder.tvLeftName.setText(bean.sname.substring(0,1));
                }
                holder.tvLeftText.setText(bean.param.TXT);
                holder.tvLeftNick.setText(bean.sname);
            }
        }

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
     * Holds both the left and right bubble of one row; onBindViewHolder shows one and hides the
     * other.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvLeftNick;
        public TextView tvRightNick;
        public TextView tvLeftName;
        public TextView tvRightName;
        public TextView tvLeftText;
        public TextView tvRightText;
        public RelativeLayout rlLeft;
        public RelativeLayout rlRight;

        public ViewHolder(View inflate) {
            super(inflate);
            tvLeftNick = (TextView)inflate.findViewById(R.id.tv_left_nick);
            tvRightNick = (TextView)inflate.findViewById(R.id.tv_right_nick);
            tvLeftName = (TextView)inflate.findViewById(R.id.tv_left_name);
            tvRightName = (TextView)inflate.findViewById(R.id.tv_right_name);
            tvLeftText = (TextView)inflate.findViewById(R.id.tv_left_text);
            tvRightText = (TextView)inflate.findViewById(R.id.tv_right_text);
            rlLeft = (RelativeLayout) inflate.findViewById(R.id.rl_left);
            rlRight = (RelativeLayout) inflate.findViewById(R.id.rl_right);
        }
    }
}
