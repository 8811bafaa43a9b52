/*
 * Shows biography entries as a paged list of banner images from HttpManage.getBiographyViewList,
 * with pull-to-refresh, load-more, and a tap that opens MessageDetailActivity for the item's id.
 * The refresh listener resets pageIndex to 0 and load-more increments it before calling getData.
 * getData reads the field for the request offset, replaces the adapter data on page 0 and appends
 * it otherwise. When a later page fails, getData steps pageIndex back so the same page is
 * requested again. Rows live in the adapter's own data, set through setNewData and addData.
 */
package com.pelnevik.pelnevik.feature.interaction;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.BiographyBean;
import com.pelnevik.pelnevik.core.base.BaseViewPagerFragment;
import com.pelnevik.pelnevik.feature.account.message.MessageDetailActivity;
import com.pelnevik.pelnevik.model.global.data.MyViewHolder;
import com.pelnevik.pelnevik.model.http.HttpManage;
import com.pelnevik.pelnevik.utils.JsonUtil;
import com.pelnevik.pelnevik.utils.SysUtil;
import com.pelnevik.pelnevik.utils.TransformUtils;
import com.pelnevik.pelnevik.widget.MyLoadingMoreView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.json.JSONObject;

public class GodBiographyFragment extends BaseViewPagerFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshlayout)
    SmartRefreshLayout refreshLayout;

    private GodBiographyAdapter godBiographyAdapter;

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static  GodBiographyFragment newInstance(){
        Bundle bundle= new Bundle();
        GodBiographyFragment godBiographyFragment= new GodBiographyFragment();
        godBiographyFragment.setArguments(bundle);
        return godBiographyFragment;
    }

    /**
     * Zero-based page number; the request offset is pageIndex * 10 sent as a string, so page 3
     * sends "30".
     */
    private int pageIndex= 0;

    @Override
    protected String getScreenName() {
        return "大神传";
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_biography;
    }

    @Override
    protected void initView(View view) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        godBiographyAdapter= new GodBiographyAdapter();
        recyclerView.setAdapter(godBiographyAdapter);

        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                try {
                    // The reset makes getData replace the rows instead of appending to them.
                    pageIndex= 0;
                    getData();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        godBiographyAdapter.getLoadMoreModule().setEnableLoadMore(true);
        godBiographyAdapter.getLoadMoreModule().setLoadMoreView(new MyLoadingMoreView());
        godBiographyAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                try {
                    // The page index is advanced before the request and restored on failure.
                    pageIndex++;
                    getData();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // A first page that does not fill the screen does not trigger load-more.
        godBiographyAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        godBiographyAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item id is passed as a string along with a fixed title.
                MessageDetailActivity.startActivityByBiography(getContext(), godBiographyAdapter.getData().get(position).getId()+"","详情");

            }
        });
    }

    /**
     * Left empty; fetching is driven by the refresh and load-more listeners.
     */
    @Override
    protected void fetchData(boolean isRefresh) {

    }

    @Override
    protected void initData() {
        // setEmptyView installs its view on godBiographyAdapter, so the adapter from initView must
        // already exist.
        setEmptyView();
    }

    /**
     * Builds a centered message with the empty-state icon above it; the adapter shows it when it
     * has no rows.
     */
    private void setEmptyView() {
        TextView emptyView = new TextView(getContext());
        emptyView.setText("当前还没有数据噢~");
        emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
        Drawable bg = getResources().getDrawable(R.drawable.icon_interaction_empty);
        emptyView.setCompoundDrawablesWithIntrinsicBounds(null, bg, null, null);
        emptyView.setCompoundDrawablePadding(30);
        emptyView.setPadding(0, (int) getResources().getDimension(R.dimen.margin_most), 0, 0);
        emptyView.setTextColor(getResources().getColor(R.color.text_tab));
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_small));
        godBiographyAdapter.setEmptyView(emptyView);
    }


    /**
     * The field pageIndex is read when the response arrives, not when the request is sent.
     */
    public void getData() {
        HttpManage.getBiographyViewList(String.valueOf(pageIndex*10), true)
                .toObservable()
                .compose(TransformUtils.<String> defaultSchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer <String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        if (refreshLayout!= null){
                            refreshLayout.finishRefresh();
                        }
                        // The success flag is checked on the raw body before the whole body is
                        // parsed into BiographyBean.
                        boolean isSuccess = new JSONObject(s).optBoolean("success");
                        if (isSuccess) {
                            BiographyBean biographyBean = JsonUtil.fromJson(s, BiographyBean.class);
                            // Only a successful bean with a result is used; otherwise a later page
                            // is rolled back as if the request had failed.
                            if (biographyBean.isSuccess() && biographyBean != null && biographyBean.getResult() != null) {
                                BiographyBean.ResultBean resultBean = biographyBean.getResult();
                                // An empty or missing page changes nothing; on a later page it
                                // ends loading more.
                                if (resultBean.getItems() != null && resultBean.getItems().size()> 0) {
                                    List<BiographyBean.ResultBean.ItemsBean> liveRoomData = resultBean.getItems();
                                    // Page 0 replaces the adapter's rows, and later pages append
                                    // to them.
                                    if (pageIndex == 0) {
                                        godBiographyAdapter.setNewData(liveRoomData);
                                    } else {
                                        godBiographyAdapter.addData(liveRoomData);
                                    }
                                    // Loading more ends when a page has fewer than ten items.
                                    if (liveRoomData.size() < 10) {
                                        godBiographyAdapter.getLoadMoreModule().loadMoreEnd();
                                    } else {
                                        godBiographyAdapter.getLoadMoreModule().loadMoreComplete();
                                    }
                                } else if (pageIndex > 0) {
                                    godBiographyAdapter.getLoadMoreModule().loadMoreEnd();
                                }
                            } else if (pageIndex > 0) {
                                // For example, a failed page 2 sets pageIndex back to 1, so the
                                // next load-more requests page 2 again.
                                pageIndex--;
                                godBiographyAdapter.getLoadMoreModule().loadMoreFail();
                            }
                        } else if (pageIndex > 0) {
                            pageIndex--;
                            godBiographyAdapter.getLoadMoreModule().loadMoreFail();
                        }
                    }
                }, new Consumer <Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (refreshLayout!= null){
                            refreshLayout.finishRefresh();
                        }
                        // On page 0 only the spinner stops, and the loaded rows stay.
                        if (pageIndex > 0) {
                            pageIndex--;
                            godBiographyAdapter.getLoadMoreModule().loadMoreFail();
                        }
                    }
                });
    }

    /**
     * Implementing LoadMoreModule is what gives this adapter the getLoadMoreModule calls used
     * above.
     */
    public class GodBiographyAdapter extends BaseQuickAdapter<BiographyBean.ResultBean.ItemsBean, MyViewHolder> implements LoadMoreModule {
        /**
         * Each row uses item_biography, and only its image is filled.
         */
        GodBiographyAdapter() {
            super(R.layout.item_biography);
        }

        @Override
        protected void convert(@NonNull MyViewHolder helper, BiographyBean.ResultBean.ItemsBean item) {
            ImageView imageView= helper.getView(R.id.imageView);
            // The image box is the screen width minus 30 pixels, with a height of three-sevenths
            // of that width: a 1080-pixel screen gives 1050 by 450.
            int width= SysUtil.getScreenWidth()- 30;
            int height= width*3/7;
            imageView.getLayoutParams().width= width;
            imageView.getLayoutParams().height= height;

            // The same drawable is shown while loading and on error; DATA caches the source data,
            // and centerCrop fills the fixed box without distortion.
            RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.bg_default_godbiography)
                    .error(R.drawable.bg_default_godbiography)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .downsample(DownsampleStrategy.AT_LEAST)
                    .centerCrop();
            Glide.with(getContext()).load(item.getIconUrl()).apply(requestOptions).into(imageView);
        }
    }
}
