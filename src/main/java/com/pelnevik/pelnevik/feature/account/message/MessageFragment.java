/*
 * Shows one category of messages as a paged, pull-to-refresh list. A refresh resets pageIndex to 1
 * and replaces listData, and the adapter's load-more footer advances pageIndex and appends. The
 * MessageAdapter renders listData directly. pageIndex is shared by the refresh and load-more
 * callbacks and the response callback in getData, which resets it, keeps it, or rolls it back on
 * failure. Tapping a row flags it read in memory and opens the detail screen, and stored read
 * statuses from DBManager are handed to the adapter on every resume.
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

public class MessageFragment extends BaseViewPagerFragment {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshlayout)
    SmartRefreshLayout refreshlayout;


    /**
     * The adapter receives this list by reference in initView, and getData changes it in place
     * before notifying. Reassigning the field would detach it from what the adapter shows.
     */
    private List<MessageBean.DataBean.ListBean> listData = new ArrayList<>();
    private MessageAdapter adapter;
    /**
     * The page number is 1-based. Refresh sets it to 1, load-more increments it before requesting,
     * and onError undoes that increment.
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

        // This must run after the adapter is created, because the empty view is attached to the
        // adapter.
        setEmptyView();
    }

    private void setEmptyView() {
        TextView textView = new TextView(getActivity());
        Drawable drawable = getResources().getDrawable(R.drawable.icon_message_empty);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        // The values passed to setCompoundDrawablePadding and setPadding are raw pixels.
        textView.setCompoundDrawablePadding(30);
        textView.setPadding(0, (int) getResources().getDimension(R.dimen.margin_most), 0, 0);
        textView.setText("当前还没有消息噢~");
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextColor(getResources().getColor(R.color.text_tab));
        // getDimension already returns pixels, so the size is applied in px units. Using sp here
        // would scale it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_small));
        adapter.setEmptyView(textView);
    }

    @Override
    protected void initData() {
        // This starts the initial refresh. The loading itself happens in the refresh listener,
        // which resets to page 1.
        refreshlayout.autoRefresh();
        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always restarts from page 1, so the success handler replaces the list
                // rather than appending to it.
                pageIndex = 1;
                getData();
            }
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pageIndex advances before the request. If the request fails, onError steps it
                // back so the same page is asked for next time.
                pageIndex++;
                getData();
            }
        });
        // This stops the footer from requesting page 2 when the first page does not fill the
        // screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                adapter.notifyItemChanged(position);
                // This returns when listData is empty, so get(position) below is never reached
                // with no items.
                if(listData.size() <= 0 )return;
                MessageBean.DataBean.ListBean listBean = listData.get(position);
                // The in-memory bean is marked read with the string "1", and its messageId opens
                // the detail screen.
                listBean.isRead = "1";
                MessageDetailActivity.startActivity(getContext(), listBean.messageId);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stored read statuses are reloaded each time the fragment resumes, including on return
        // from MessageDetailActivity. This way the adapter works from the current stored state.
        adapter.setReadStatusList(DBManager.getInstance().readMessageReadStatus());
    }

    private void getData() {
        // The first two arguments are fixed strings, and the sibling fragments pass "4" and "5"
        // where this one passes "6". pageIndex is sent as its decimal string, so 2 becomes "2".
        HttpManage.getMessageList("6", "10", pageIndex + "", new HttpListener<MessageBean>() {
            @Override
            public void onSuccess(ResultData<MessageBean> resultData) {
                super.onSuccess(resultData);
                // The null check covers a response that arrives after unbind has cleared the bound
                // views.
                if (refreshlayout != null) {
                    refreshlayout.finishRefresh();
                }
                // Page 1 is applied even when success is false. Only later pages check the flag
                // and send failures to onError.
                if (pageIndex == 1) {
                    listData.clear();
                    // Like the append branch, page 1 checks the list for null.
                    if (resultData.bean.Data.list != null)
                        listData.addAll(resultData.bean.Data.list);
                } else if (!resultData.success) {
                    // Calling onError rolls pageIndex back and marks the footer failed. The return
                    // then skips the count check and the notify.
                    onError(new Exception(resultData.message));
                    return;
                } else {
                    if (resultData.bean.Data.list != null)
                        listData.addAll(resultData.bean.Data.list);
                }
                // Paging ends once the list holds at least the server's count. For example, with
                // count 25 and pages of 10, 10 and 5 items, sizes 10 and 20 keep the footer ready,
                // and size 25 ends loading.
                if (listData.size() >= resultData.bean.Data.count) {
                    adapter.getLoadMoreModule().loadMoreEnd();
                } else {
                    adapter.getLoadMoreModule().loadMoreComplete();
                }
                // A full notify is used because page 1 replaces the whole list while later pages
                // append to it.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                // A failed page steps pageIndex back and marks the load-more footer as failed.
                super.onError(e);
                // Only load-more pages are rolled back, so a failed refresh leaves pageIndex at 1.
                // For example, load-more moves 2 to 3, the failure restores 2, and the next
                // load-more asks for page 3 again.
                if (pageIndex > 1) {
                    pageIndex--;
                    adapter.getLoadMoreModule().loadMoreFail();
                }
                if (refreshlayout != null) {
                    refreshlayout.finishRefresh();
                }
            }
        });
    }
}
