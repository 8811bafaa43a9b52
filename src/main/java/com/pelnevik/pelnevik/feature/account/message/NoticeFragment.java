/*
 * Shows another message list with the same paging scheme as its sibling fragments, requesting with
 * first argument "4". A refresh resets pageIndex to 1 and replaces listData, the load-more footer
 * advances pageIndex and appends, and a failed later page rolls it back. After every successful
 * page, read statuses are reloaded from DBManager before the adapter is notified, and again on
 * each resume. Tapping a row tells the adapter, flags the bean read and opens the detail screen.
 */
package com.pelnevik.pelnevik.feature.account.message;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.MessageBean;
import com.pelnevik.pelnevik.core.base.BaseViewPagerFragment;
import com.pelnevik.pelnevik.feature.account.adapter.MessageAdapter;
import com.pelnevik.pelnevik.model.db.DBManager;
import com.pelnevik.pelnevik.model.http.HttpManage;
import com.pelnevik.pelnevik.net.HttpListener;
import com.pelnevik.pelnevik.net.ResultData;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class NoticeFragment extends BaseViewPagerFragment {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshlayout)
    SmartRefreshLayout refreshlayout;


    /**
     * The adapter receives this list by reference, and every response changes it in place before
     * notifyDataSetChanged.
     */
    private List<MessageBean.DataBean.ListBean> listData = new ArrayList<>();
    private MessageAdapter adapter;
    /**
     * The page number is 1-based. Refresh sets it to 1, load-more increments it first, and onError
     * decrements it again for pages above 1.
     */
    private int pageIndex = 1;

    @Override
    protected void fetchData(boolean isSupportVisible) {

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_recyclerview;
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    protected void initView(View parentView) {
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MessageAdapter(listData);
        recyclerview.setAdapter(adapter);

        // This needs the adapter created on the previous lines, because the empty view is set on
        // it.
        setEmptyView();
    }

    private void setEmptyView() {
        TextView textView = new TextView(getActivity());
        textView.setText("当前还没有消息噢~");
        Drawable drawable = getResources().getDrawable(R.drawable.icon_message_empty);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        textView.setCompoundDrawablePadding(30);
        textView.setPadding(0, (int) getResources().getDimension(R.dimen.margin_most), 0, 0);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextColor(getResources().getColor(R.color.text_tab));
        // getDimension returns pixels, which is why the text size unit is px rather than sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_small));
        adapter.setEmptyView(textView);
    }

    @Override
    protected void initData() {
        // This starts the first load. The refresh listener below is what resets pageIndex and
        // calls getData.
        refreshlayout.autoRefresh();
        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes the response handler clear listData instead of appending to
                // it.
                pageIndex = 1;
                getData();
            }
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pageIndex advances before the request, so getData sends the next page number. A
                // failure steps it back.
                pageIndex++;
                getData();
            }
        });
        // A short first page does not trigger load-more, because it cannot fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The call is qualified with NoticeFragment.this because the callback's own
                // adapter parameter shadows the field. The row at position is then redrawn.
                NoticeFragment.this.adapter.isRead(position);
                NoticeFragment.this.adapter.notifyItemChanged(position);
                MessageBean.DataBean.ListBean listBean = listData.get(position);
                // The bean is flagged read with "1" in memory, and its messageId opens the detail
                // screen.
                listBean.isRead = "1";
                MessageDetailActivity.startActivity(getContext(), listBean.messageId);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming, for example on return from MessageDetailActivity, hands the adapter the
        // current stored read statuses.
        adapter.setReadStatusList(DBManager.getInstance().readMessageReadStatus());
    }

    private void getData() {
        // The first two arguments are fixed strings, with "4" where the sibling fragments pass "6"
        // or "5". The page goes out as a string, so 3 is sent as "3".
        HttpManage.getMessageList("4", "10", pageIndex + "", new HttpListener<MessageBean>() {
            @Override
            public void onSuccess(ResultData<MessageBean> resultData) {
                super.onSuccess(resultData);
                // The bound views are null after unbind, so a late response only skips finishing
                // the refresh.
                if (refreshlayout != null) {
                    refreshlayout.finishRefresh();
                }
                // Page 1 replaces the list; every page appends only when the list is non-null.
                if (pageIndex == 1) {
                    listData.clear();
                    if (resultData.bean.Data.list != null)
                        listData.addAll(resultData.bean.Data.list);
                } else if (!resultData.success) {
                    // This sends a failed later page through onError, which decrements pageIndex
                    // and marks the footer failed. The return skips the rest.
                    onError(new Exception(resultData.message));
                    return;
                } else {
                    if (resultData.bean.Data.list != null)
                        listData.addAll(resultData.bean.Data.list);
                }
                // With count 12 and pages of 10 and 2 items, size 10 leaves the footer ready, and
                // size 12 reaches the count and ends loading.
                if (listData.size() >= resultData.bean.Data.count) {
                    adapter.getLoadMoreModule().loadMoreEnd();
                } else {
                    adapter.getLoadMoreModule().loadMoreComplete();
                }
                // Read statuses are reloaded after every successful page, so newly added rows meet
                // the stored state before the notify below.
                adapter.setReadStatusList(DBManager.getInstance().readMessageReadStatus());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                // A failed load-more steps pageIndex back and marks the load as failed.
                super.onError(e);
                if (refreshlayout != null) {
                    refreshlayout.finishRefresh();
                }
                // For example, load-more moves pageIndex from 1 to 2 and the request fails, so it
                // returns to 1 and the next load-more asks for page 2 again. A failed refresh
                // stays at page 1.
                if (pageIndex > 1) {
                    pageIndex--;
                    adapter.getLoadMoreModule().loadMoreFail();
                }
            }
        });
    }
}
