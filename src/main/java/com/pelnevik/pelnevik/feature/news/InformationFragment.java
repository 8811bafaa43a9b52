/*
 * Shows a paged news list and opens a tapped item's detail page in a web view. The first page
 * loads when the fragment becomes visible with an empty list, and each later page loads when the
 * load-more footer asks; both paths go through getData, which treats ten items as a page.
 * Responses are mapped into InformResult rows in listData, and the shared pageIndex decides
 * whether rows replace or extend the list. Success, failure and end of list are reported to both
 * the refresh layout and the load-more footer.
 */
package com.pelnevik.pelnevik.feature.news;

import android.app.Activity;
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
import com.pelnevik.pelnevik.bean.InformationBean;
import com.pelnevik.pelnevik.core.base.BaseViewPagerFragment;
import com.pelnevik.pelnevik.feature.home.adapter.InformationAdapter;
import com.pelnevik.pelnevik.feature.webview.WebViewActivity;
import com.pelnevik.pelnevik.model.http.HttpManage;
import com.pelnevik.pelnevik.model.http.result.InformResult;
import com.pelnevik.pelnevik.url.javaUrl;
import com.pelnevik.pelnevik.utils.JsonUtil;
import com.pelnevik.pelnevik.utils.TransformUtils;
import com.pelnevik.pelnevik.widget.MyLoadingMoreView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class InformationFragment extends BaseViewPagerFragment {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.refreshlayout)
    SmartRefreshLayout refreshlayout;
    private Activity mContext;
    InformationAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Rows behind the adapter. getData changes it and then notifies the adapter, and the click
     * handler reads it by adapter position, so its order must match the shown rows.
     */
    private List<InformResult> listData = new ArrayList<>();
    /**
     * Zero-based page. The request offset is pageIndex * 10, so page 3 asks from offset 30.
     */
    private int pageIndex = 0;//页码


    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_recyclerview_interaction;
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    protected void initView(View view) {
        mContext = getActivity();
        linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new InformationAdapter(listData);
        recyclerView.setAdapter(adapter);
        //设置上拉加载监听
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request is sent; a failed request rolls it back.
                pageIndex++;
                getData();
            }
        });
        // With this off, a first page that does not fill the screen does not set off a second
        // request by itself.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        adapter.getLoadMoreModule().setLoadMoreView(new MyLoadingMoreView());
        setEmptyView();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Builds the detail URL from the clicked row's id and opens it with a fixed title.
                // For example, id 42 gives
                // .../newslist/detail.html?id=42&appversion=new&source=android.
                WebViewActivity.startActivity(getActivity(),"头条资讯",javaUrl.MOBILE_WEB_API+"/newslist/detail.html?id="+listData.get(position).getId()+"&appversion=new&source=android");
            }
        });
    }

    /**
     * Left empty: loading is driven by setUserVisibleHint and the load-more listener instead.
     */
    @Override
    protected void initData() {

    }

    /**
     * The adapter shows this centered message, with its icon above the text, while the list has no
     * rows. The icon padding is 30 px, and the text size is a pixel dimension.
     */
    private void setEmptyView() {
        TextView emptyView = new TextView(getActivity());
        emptyView.setText("当前还没有数据噢~");
        emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_interaction_empty);
        emptyView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        emptyView.setCompoundDrawablePadding(30);
        emptyView.setPadding(0, (int) getResources().getDimension(R.dimen.margin_most), 0, 0);
        emptyView.setTextColor(getResources().getColor(R.color.text_tab));
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_small));
        adapter.setEmptyView(emptyView);
    }



    @Override
    protected void fetchData(boolean isFetch) {

    }

    /**
     * Fetches the first page each time the fragment becomes visible while the list is still empty.
     * An empty or failed first load is therefore retried on the next visit, and a filled list is
     * kept.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (listData.size() == 0) {
                pageIndex = 0;
                // The catch only covers errors raised while building and subscribing the request.
                // The response is handled later, inside getData.
                try {
                    getData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    //获取数据
    private void getData() {
        // The offset is sent as a string, so page 2 sends "20". The subscription is disposed on
        // the fragment's DESTROY event.
        HttpManage.getViewList("" + pageIndex * 10)
                .toObservable()
                .compose(TransformUtils.defaultSchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // Responses without "success": true stop the refresh spinner, leave the
                        // list unchanged and, on a later page, roll the page back as a failed load.
                        if (new JSONObject(s).optBoolean("success")) {
                            // An exception thrown in this consumer, such as a parse failure, is
                            // routed by RxJava to the error consumer below.
                            InformationBean informationBeans = JsonUtil.fromJson(s, InformationBean.class);
                            List<InformResult> datas = new ArrayList<>();
                            for (int j = 0; j < informationBeans.result.size(); j++) {
                                InformResult informResult = new InformResult();
                                informResult.setCoverImg(informationBeans.result.get(j).imgLink);
                                informResult.setId(informationBeans.result.get(j).id);
                                informResult.setPubTime(informationBeans.result.get(j).publishTime);
                                informResult.setTitle(informationBeans.result.get(j).title);
                                informResult.setViewcount(informationBeans.result.get(j).viewCount);
                                informResult.setAuthor(informationBeans.result.get(j).publishName);
                                informResult.setRemarks(informationBeans.result.get(j).viewCount);
                                informResult.setType(informationBeans.result.get(j).headlineNewsType);
                                datas.add(informResult);
                            }
                            if (refreshlayout != null) {
                                refreshlayout.finishRefresh();
                            }
                            // Page 0 replaces the rows, so a revisit or refresh never duplicates
                            // items. Later pages append.
                            if (pageIndex == 0) {
                                listData.clear();
                                listData.addAll(datas);
                            } else {
                                listData.addAll(datas);
                            }
                            // Fewer than ten rows marks the last page. For example, 7 rows ends
                            // load-more for good, while exactly 10 keeps it on, and an empty next
                            // page then ends it.
                            if (datas.size() < 10) {
                                adapter.getLoadMoreModule().loadMoreEnd();
                            } else {
                                adapter.getLoadMoreModule().loadMoreComplete();
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            if (refreshlayout != null) {
                                refreshlayout.finishRefresh();
                            }
                            // Only later pages roll back. For example, a failed page 3 returns to
                            // 2, so the next scroll asks for page 3 again.
                            if (pageIndex > 0) {
                                pageIndex--;
                                adapter.getLoadMoreModule().loadMoreFail();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are handled the same way as an unsuccessful response.
                        if (refreshlayout != null) {
                            refreshlayout.finishRefresh();
                        }
                        if (pageIndex > 0) {
                            pageIndex--;
                            adapter.getLoadMoreModule().loadMoreFail();
                        }
                    }
                });
    }

}
