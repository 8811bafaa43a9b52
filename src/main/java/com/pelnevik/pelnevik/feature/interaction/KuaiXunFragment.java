/*
 * Shows a paged news-flash list with pull-to-refresh and load-more, both of which call getData
 * with a 1-based page held in pageIndex. getData replaces the adapter's rows for page 1 and
 * appends them for later pages. It keeps listData as a running copy of everything received and
 * compares that count with totalPage to decide whether more can load. When a later page fails,
 * getData moves pageIndex back so the same page is asked for again. Each row shows the time-of-day
 * part of the item's timestamp and its title.
 */
package com.pelnevik.pelnevik.feature.interaction;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.KuaixunBean;
import com.pelnevik.pelnevik.core.base.BaseViewPagerFragment;
import com.pelnevik.pelnevik.model.global.data.MyViewHolder;
import com.pelnevik.pelnevik.model.http.HttpManage;
import com.pelnevik.pelnevik.utils.TransformUtils;
import com.pelnevik.pelnevik.widget.MyLoadingMoreView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

/** 7*24快讯列表页 */
public class KuaiXunFragment extends BaseViewPagerFragment {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.refreshlayout)
    SmartRefreshLayout refreshlayout;
    private LinearLayoutManager linearLayoutManager;
    private KuaiXunAdapter adapter;
    /**
     * This list is separate from the adapter's own rows and is only used to count the items
     * received since the last first-page load.
     */
    private List<KuaixunBean.DataBean> listData = new ArrayList<>();
    /**
     * The hosting activity is captured in initView and used as the layout manager's context.
     */
    private Activity mContext;
    /**
     * Page numbering starts at 1, and getData treats page 1 as a replace.
     */
    private int pageIndex = 1;

    public static KuaiXunFragment newInstance(String param1) {
        Bundle args = new Bundle();
        KuaiXunFragment fragment = new KuaiXunFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_kuaixun;
    }

    @Override
    protected void initView(View view) {
        mContext = getActivity();
        linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new KuaiXunAdapter();
        recyclerView.setAdapter(adapter);
        refreshlayout.autoRefresh();
        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                try {
                    getData(pageIndex);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        //加载更多
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page number is advanced before the request, and getData moves it back if a
                // later page fails.
                pageIndex++;
                try {
                    getData(pageIndex);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        //如果不够一页。是否不开启上提加载
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        //上提加载的开关，true 是可以的
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        //用来展示底部的加载更多的界面
        adapter.getLoadMoreModule().setLoadMoreView(new MyLoadingMoreView());
        //用来展示空界面
        setEmptyView();

    }

    private void setEmptyView(){
      TextView textView = new TextView(getActivity());
      textView.setText("当前还没有数据噢~");
      textView.setGravity(Gravity.CENTER_HORIZONTAL);
      Drawable drawable = getResources().getDrawable(R.drawable.icon_interaction_empty);
      textView.setCompoundDrawablesWithIntrinsicBounds(null,drawable,null,null);
      textView.setCompoundDrawablePadding(30);
      textView.setPadding(0,(int)getResources().getDimension(R.dimen.margin_most),0,0);
      textView.setTextColor(getResources().getColor(R.color.text_tab));
      textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.font_small));
      adapter.setEmptyView(textView);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public void getData(int page) {
        // Only the page number is sent, so the page size is whatever the response provides.
        HttpManage.queryKuaiXun(""+page)
                .toObservable()
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .compose(TransformUtils.defaultSchedulers())
                .subscribe((KuaixunBean msgBean) -> {
                    if (refreshlayout != null) {
                        refreshlayout.finishRefresh();
                    }
                    // setNewInstance gives the adapter this response's list, and clearing listData
                    // restarts the running count.
                    if (page == 1) {
                        listData.clear();
                        adapter.setNewInstance(msgBean.data);
                    } else {
                        adapter.addData(msgBean.data);
                    }
                    listData.addAll(msgBean.data);
                    // For example, with totalPage 45 and 40 items held, loadMoreComplete allows
                    // another request, and once 45 or more are held loadMoreEnd stops further
                    // loads.
                    if (listData.size() >= msgBean.totalPage) {
                        adapter.getLoadMoreModule().loadMoreEnd();
                    } else {
                        adapter.getLoadMoreModule().loadMoreComplete();
                    }
                }, (Throwable e) -> {
                    if (refreshlayout != null) {
                        refreshlayout.finishRefresh();
                    }
                    // A failed first page only stops the refresh and keeps the shown rows. For a
                    // later page the index is set back unconditionally, so a failed page 4 leaves
                    // pageIndex at 3 and the next load-more asks for page 4 again.
                    if (page > 1) {
                        pageIndex = page - 1;
                        adapter.getLoadMoreModule().loadMoreFail();
                    }
                });
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    protected void fetchData(boolean isRefresh) {

    }

    @Override
    protected void initData() {

    }

    public class KuaiXunAdapter extends BaseQuickAdapter<KuaixunBean.DataBean, MyViewHolder>
            implements LoadMoreModule {

        /**
         * There is no initial list, so rows only arrive through setNewInstance and addData in
         * getData.
         */
        KuaiXunAdapter() {
            super(R.layout.item_kuaixun);

        }

        @Override
        protected void convert(MyViewHolder holder, KuaixunBean.DataBean item) {
            TextView tvTime=holder.getView(R.id.tv_time);
            TextView tvContent=holder.getView(R.id.tv_content);
            // This takes characters 11 to 18, which for a "yyyy-MM-dd HH:mm:ss" value gives
            // "HH:mm:ss". A value shorter than 19 characters throws
            // StringIndexOutOfBoundsException.
            tvTime.setText(item.datetime.substring(11,19));
            tvContent.setText(item.title);
        }

    }
}
