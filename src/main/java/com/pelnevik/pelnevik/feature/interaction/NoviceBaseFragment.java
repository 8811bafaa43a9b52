/*
 * Shows a paged, pull-to-refresh list of articles for one category, whose id comes from the "type"
 * argument. initView builds the adapter on listData, starts a refresh and registers refresh and
 * load-more listeners. Both listeners set the shared pageIndex field and call getData. getData
 * requests that page, converts each returned item into an InvestCourseResult and puts it in
 * listData. It then tells the adapter's load-more module whether another page can follow. Page 0
 * replaces the list and later pages append to it, so a pull always starts over from the top.
 */
package com.pelnevik.pelnevik.feature.interaction;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.KnowledgeBean;
import com.pelnevik.pelnevik.core.base.BaseViewPagerFragment;
import com.pelnevik.pelnevik.feature.interaction.adapter.NoviceBaseAdapter;
import com.pelnevik.pelnevik.model.http.HttpManage;
import com.pelnevik.pelnevik.model.http.result.InvestCourseResult;
import com.pelnevik.pelnevik.utils.JsonUtil;
import com.pelnevik.pelnevik.utils.TransformUtils;
import com.pelnevik.pelnevik.widget.MyLoadingMoreView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NoviceBaseFragment extends BaseViewPagerFragment {

    @BindView(R.id.novice_base_recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.refreshlayout)
    SmartRefreshLayout refreshlayout;

    private Activity mContext;

    /**
     * The adapter is constructed with this list and the field is never reassigned. Every response
     * clears or extends it in place and then calls notifyDataSetChanged.
     */
    private List<InvestCourseResult> listData = new ArrayList<>();
    private NoviceBaseAdapter adapter;

    /**
     * Zero-based page number of 10 items each. The request offset is pageIndex*10, so page 2 asks
     * for items starting at 20. A refresh sets it to 0, load-more increments it, and a failure of
     * that same page decrements it.
     */
    private int pageIndex = 0;


    /**
     * The category id is stored under "type", which getData reads on every request. The display
     * name is stored under "titleName", which initView hands to the adapter.
     */
    public static NoviceBaseFragment newInstance(String id,String name){
        Bundle bundle = new Bundle();
        NoviceBaseFragment fragment = new NoviceBaseFragment();
        bundle.putString("type", id);
        bundle.putString("titleName", name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_novice_base;
    }

    @Override
    protected void initView(View view) {
        Bundle args = new Bundle();
        mContext = getActivity();
        getArguments().getString("type");
        getArguments().getString("titleName");
        adapter = new NoviceBaseAdapter(listData,getArguments().getString("titleName"));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        // The first load goes through the same refresh path as a user pull. That path is what sets
        // pageIndex to 0 and calls getData.
        refreshlayout.autoRefresh();
        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to 0 is what makes getData clear listData instead of appending the new
                // page to stale rows.
                pageIndex = 0;
                try {
                    getData(pageIndex);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        //加载更多监听
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page number is bumped before the request and is rolled back when the
                // request fails.
                pageIndex++;
                try {
                    getData(pageIndex);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // With this off, a first page too short to fill the screen does not immediately trigger a
        // load-more request.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        adapter.getLoadMoreModule().setEnableLoadMore(true);//启动加载更多
        adapter.getLoadMoreModule().setLoadMoreView(new MyLoadingMoreView());

        initData();
        setEmptyView();
    }

    /**
     * Builds a centered label with the empty-state icon drawn above its text, pushed down by
     * margin_most. The text size is taken in pixels from font_small. The adapter shows this view
     * whenever listData is empty, for example after a first-page network error clears it.
     */
    private void setEmptyView() {
        TextView emptyText = new TextView(getActivity());
        emptyText.setText("当前还没有数据噢~");
        emptyText.setGravity(Gravity.CENTER_HORIZONTAL);
        emptyText.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_interaction_empty), null, null);
        // Gap of 30 pixels between the icon and the text.
        emptyText.setCompoundDrawablePadding(30);
        emptyText.setPadding(0, (int) getResources().getDimension(R.dimen.margin_most),0,0);
        emptyText.setTextColor(getResources().getColor(R.color.text_tab));
        emptyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_small));
        adapter.setEmptyView(emptyText);

    }

    @Override
    protected void fetchData(boolean b) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }



    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The parameter shadows the field. The callbacks compare the two to roll back only when no
     * newer request has moved the page. Example: load-more moves the field to 3 and the request
     * for page 3 fails, so the field becomes 2. If a refresh had already reset the field to 0, it
     * is left alone.
     */
    public void getData(final int pageIndex){
        // Callbacks are dropped once the fragment reaches DESTROY. The offset is sent as a string,
        // so page 1 becomes "10".
        HttpManage.getKnowledgeViewList(getArguments().getString("type"),"" + pageIndex*10).toObservable()
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        JSONObject jsonObject = new JSONObject(s);
                        // When "success" is false the refresh is finished and a load-more is
                        // marked as failed.
                        if (jsonObject.optBoolean("success")){
                            // The "result" member of the response is parsed into a KnowledgeBean.
                            KnowledgeBean bean = JsonUtil.fromJson(new JSONObject(s).optString("result"), KnowledgeBean.class);
                            InvestCourseResult investCourseResult;
                            List<InvestCourseResult> list = new ArrayList<>();
                            // Null items give an empty list. On page 0 this empties the screen,
                            // and since 0 < 10 it also ends load-more.
                            if (bean.items!=null){
                                for ( int i = 0;i<bean.items.size();i++){
                                    investCourseResult = new InvestCourseResult();
                                    investCourseResult.setContent(bean.items.get(i).content);
                                    investCourseResult.setId(bean.items.get(i).id);
                                    investCourseResult.setTitle(bean.items.get(i).title);
                                    // Every item starts with its open flag false.
                                    investCourseResult.setOpen(false);
                                    list.add(investCourseResult);
                                }
                            }
                            // refreshlayout is a bound view field that unbinding sets to null, so
                            // it is checked before each use.
                            if (refreshlayout != null){
                                refreshlayout.finishRefresh();
                            }
                            if (pageIndex == 0){
                                listData.clear();
                                listData.addAll(list);
                            } else {
                                listData.addAll(list);
                            }
                            // Fewer than 10 items marks the last page, and loadMoreEnd stops
                            // further requests. A final page of exactly 10 keeps load-more
                            // enabled, so one more request follows and returns fewer items.
                            if (list.size() < 10){
                                adapter.getLoadMoreModule().loadMoreEnd();
                            } else{
                                adapter.getLoadMoreModule().loadMoreComplete();
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            if (refreshlayout != null){
                                refreshlayout.finishRefresh();
                            }
                            // A page-0 response with success false leaves listData as it was. A
                            // network error on page 0 clears it instead.
                            if (pageIndex != 0){
                                if (NoviceBaseFragment.this.pageIndex == pageIndex){
                                    NoviceBaseFragment.this.pageIndex = pageIndex - 1;
                                }
                                adapter.getLoadMoreModule().loadMoreFail();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failure on the first page empties the whole list and shows the empty
                        // view; a failure on a later page marks the load-more as failed.
                        if (pageIndex == 0){
                            listData.clear();
                        } else {
                            if (NoviceBaseFragment.this.pageIndex == pageIndex){
                                NoviceBaseFragment.this.pageIndex = pageIndex - 1;
                            }
                            adapter.getLoadMoreModule().loadMoreFail();
                        }
                        // Runs for both branches, so a list cleared on page 0 redraws with the
                        // empty view.
                        adapter.notifyDataSetChanged();
                        if (refreshlayout != null){
                            refreshlayout.finishRefresh();
                        }
                    }
                });
    }
}
