/*
 * Shows another message list, requested with first argument "5", using the same paging as the
 * sibling fragments. A refresh resets pageIndex to 1 and replaces listData, the adapter's
 * load-more footer advances pageIndex and appends, and a failed later page rolls it back and marks
 * the footer failed. Each successful page and each resume reloads read statuses from DBManager
 * into the adapter. Tapping a row tells the adapter, flags the bean read in memory and opens the
 * detail screen for its messageId.
 */
package com.pelnevik.pelnevik.feature.account.message;

import android.graphics.drawable.Drawable;
import android.util.Log;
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
import com.pelnevik.pelnevik.utils.sp.SPManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class TradeMessageFragment extends BaseViewPagerFragment {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshlayout)
    SmartRefreshLayout refreshlayout;


    /**
     * This is shared by reference with the adapter, so the response handler clears or extends this
     * same instance and then notifies.
     */
    private List<MessageBean.DataBean.ListBean> listData = new ArrayList<>();
    private MessageAdapter adapter;
    /**
     * The page number is 1-based. Refresh sets it to 1, load-more raises it before requesting, and
     * onError lowers it for pages above 1.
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

        // The empty view is attached to the adapter, so this call must come after the adapter is
        // created.
        setEmptyView();
    }

    private void setEmptyView() {
        TextView textView = new TextView(getActivity());
        textView.setText("当前还没有消息噢~");
        Drawable drawable = getResources().getDrawable(R.drawable.icon_message_empty);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        // The padding values here are in raw pixels.
        textView.setCompoundDrawablePadding(30);
        textView.setPadding(0, (int) getResources().getDimension(R.dimen.margin_most), 0, 0);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextColor(getResources().getColor(R.color.text_tab));
        // The size from getDimension is already in pixels, hence the px unit. With sp it would be
        // scaled twice.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_small));
        adapter.setEmptyView(textView);
    }

    @Override
    protected void initData() {
        // This triggers the first load. The refresh listener set next is what resets to page 1 and
        // calls getData.
        refreshlayout.autoRefresh();
        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Page 1 tells the response handler to clear listData before adding the new items.
                pageIndex = 1;
                getData();
            }
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pageIndex is incremented first so getData requests the following page. onError
                // undoes this if the request fails.
                pageIndex++;
                getData();
            }
        });
        // This keeps load-more from firing when the first page does not fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The call is qualified with the outer class because the callback's adapter
                // parameter shadows the field.
                TradeMessageFragment.this.adapter.isRead(position);
                TradeMessageFragment.this.adapter.notifyItemChanged(position);

                // This returns when listData is empty, so get(position) below is never called on
                // an empty list.
                if(listData.size() <= 0) {
                    return;
                }
                MessageBean.DataBean.ListBean listBean = listData.get(position);
                // The bean is flagged read with the string "1", then its messageId opens the
                // detail screen.
                listBean.isRead = "1";
                MessageDetailActivity.startActivity(getContext(), listBean.messageId);
            }
        });
    }

    private void messageRead(String messageId) {
        // Logs one of two fixed texts under TAG, chosen by whether messageId equals "1".
        Log.d(TAG, messageId.equals("1") ? "消息标记已读成功" : "消息标记已读失败");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume, including return from MessageDetailActivity, hands the adapter the stored
        // read statuses.
        adapter.setReadStatusList(DBManager.getInstance().readMessageReadStatus());
    }

    private void getData() {
        SPManager.getLoginAccountMobile();
        // The first two arguments are fixed strings, with "5" where the sibling fragments use "6"
        // and "4". pageIndex is sent as its decimal string.
        HttpManage.getMessageList("5", "10", pageIndex + "", new HttpListener<MessageBean>() {
            @Override
            public void onSuccess(ResultData<MessageBean> resultData) {
                super.onSuccess(resultData);
                // The check covers a response that arrives after unbind has set the bound views to
                // null.
                if (refreshlayout != null) {
                    refreshlayout.finishRefresh();
                }
                // Page 1 replaces the list; every page appends only non-null lists.
                if (pageIndex == 1) {
                    listData.clear();
                    if (resultData.bean.Data.list != null)
                        listData.addAll(resultData.bean.Data.list);
                } else if (!resultData.success) {
                    // Later pages with success false are routed to onError, which rolls pageIndex
                    // back and fails the footer. The return skips the count check and the notify.
                    onError(new Exception(resultData.message));
                    return;
                } else {
                    if (resultData.bean.Data.list != null)
                        listData.addAll(resultData.bean.Data.list);
                }
                // Loading stops once the list size reaches the server's count. For example, count
                // 30 with three pages of 10 gives sizes 10, 20 and 30, and only 30 calls
                // loadMoreEnd.
                if (listData.size() >= resultData.bean.Data.count) {
                    adapter.getLoadMoreModule().loadMoreEnd();
                } else {
                    adapter.getLoadMoreModule().loadMoreComplete();
                }
                // Read statuses are reloaded after each successful page so rows just added are
                // matched against stored state before the notify.
                adapter.setReadStatusList(DBManager.getInstance().readMessageReadStatus());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                // A failed later page steps pageIndex back so it can be requested again.
                super.onError(e);
                if (refreshlayout != null) {
                    refreshlayout.finishRefresh();
                }
                // For example, load-more raises 3 to 4, the request fails, pageIndex returns to 3,
                // and the next load-more requests page 4 again. A refresh failure leaves it at 1.
                if (pageIndex > 1) {
                    pageIndex--;
                    adapter.getLoadMoreModule().loadMoreFail();
                }
            }
        });
    }
}
