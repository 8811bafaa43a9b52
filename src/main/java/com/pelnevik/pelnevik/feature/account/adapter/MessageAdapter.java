package com.pelnevik.pelnevik.feature.account.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.MessageBean;
import com.pelnevik.pelnevik.model.global.data.MyViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表：标题、内容、时间；未读的显示红点。已读来自服务器的isRead或本地记录的已读id
 */
public class MessageAdapter extends BaseQuickAdapter<MessageBean.DataBean.ListBean, MyViewHolder> implements LoadMoreModule {

    private List<String> readStatusList = new ArrayList<>();

    public MessageAdapter(List<MessageBean.DataBean.ListBean> data) {
        super(R.layout.recycle_item_message, data);
    }

    /**
     * 本地已读的消息id（复制一份：本地库给的列表不能增加）
     */
    public void setReadStatusList(List<String> readStatusList) {
        this.readStatusList = new ArrayList<>(readStatusList);
        notifyDataSetChanged();
    }

    @Override
    protected void convert(MyViewHolder holder, MessageBean.DataBean.ListBean item) {
        // A message is read if the server marks it "1" or its id was read locally. Any other
        // isRead value, null included, counts as unread.
        boolean isRead = "1".equals(item.isRead) || readStatusList.contains(item.messageId);
        holder.setText(R.id.tv_title, item.title)
                .setText(R.id.tv_content, item.content)
                .setText(R.id.tv_time, item.createDate);
        // INVISIBLE rather than GONE keeps the row layout the same whether or not the dot shows.
        holder.getView(R.id.view_unread).setVisibility(isRead ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * 点击的消息记为已读
     */
    public void isRead(int position) {
        // Only records the id and does not refresh, so the caller must notify the item to hide the
        // dot. Position must be within the data.
        readStatusList.add(getData().get(position).messageId);
    }
}
