/*
 * Shows a two-column grid of videos for the category passed in as "type", loaded ten at a time
 * through HttpManage.getVideoList. Pull-to-refresh sets pageIndex to 0 and load-more adds 1. Both
 * then call setVideoData, which parses the JSON reply into SchoolVedioBean.ResultBean items and
 * either replaces or extends listData, the list the adapter was built on. The Jzvd auto-fullscreen
 * listener is attached to the accelerometer in onResume and removed in onPause. Videos are
 * released when the page is hidden, unless one is in fullscreen. onResume uses mSensorManager, so
 * initView must have run first.
 */
package com.pelnevik.pelnevik.feature.interaction;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.jzvd.Jzvd;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.SchoolVedioBean;
import com.pelnevik.pelnevik.core.base.BaseViewPagerFragment;
import com.pelnevik.pelnevik.feature.interaction.adapter.NoviceVideoAdapter;
import com.pelnevik.pelnevik.model.http.HttpManage;
import com.pelnevik.pelnevik.utils.TransformUtils;
import com.pelnevik.pelnevik.widget.MyLoadingMoreView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @desc:  小白学院页面
 */
public class NoviceVideoFragment extends BaseViewPagerFragment {

    @BindView(R.id.refreshlayout)
    SmartRefreshLayout refreshlayout;
    @BindView(R.id.rv_novice_video)
    RecyclerView rv_novice_video;

    /**
     * Shared with the adapter, which was created on this same list. setVideoData edits it in place
     * and then notifies the adapter, so it must never be reassigned.
     */
    private List<SchoolVedioBean.ResultBean> listData = new ArrayList<SchoolVedioBean.ResultBean>();
    private SensorManager mSensorManager;
    /**
     * Jzvd listener that turns accelerometer events into fullscreen changes. It is registered in
     * onResume and unregistered in onPause.
     */
    Jzvd.JZAutoFullscreenListener mSensorEventListener;
    private NoviceVideoAdapter noviceVideoAdapter;
    /**
     * Zero-based page number. The request offset is pageIndex*10, so page 2 asks for items from
     * 20. Refresh sets it to 0, load-more adds 1, and a failed later page subtracts 1 again.
     */
    private int pageIndex = 0;

    /**
     * Stores the category under "type" in the arguments bundle. setVideoData reads it back on
     * every request, so the fragment has to be created through this method to have that argument.
     */
    public static NoviceVideoFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type",type);
        NoviceVideoFragment fragment = new NoviceVideoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_novice_video;
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    protected void initView(View view) {

        mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        mSensorEventListener = new Jzvd.JZAutoFullscreenListener();

        noviceVideoAdapter = new NoviceVideoAdapter(getActivity(),listData);
        rv_novice_video.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // The first value (20) becomes the bottom gap under each cell. The second (15) is split
        // between the two columns, as SpacesItemDecoration shows.
        rv_novice_video.addItemDecoration(new SpacesItemDecoration(20,15));
        rv_novice_video.setAdapter(noviceVideoAdapter);

        refreshlayout.autoRefresh();
        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh always restarts from the first page, so setVideoData replaces listData
                // instead of appending to it.
                pageIndex = 0;
                try {
                    setVideoData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        noviceVideoAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page advances before the request is made, so setVideoData skips the pages
                // already shown.
                pageIndex += 1;
                try {
                    setVideoData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Load-more does not fire while the loaded items do not fill the screen. Once enabled, it
        // stays active until setVideoData calls loadMoreEnd.
        noviceVideoAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        noviceVideoAdapter.getLoadMoreModule().setEnableLoadMore(true);
        noviceVideoAdapter.getLoadMoreModule().setLoadMoreView(new MyLoadingMoreView()); // 加载更多的视图
        setEmptyView();
    }

    @Override
    protected void initData() {
        // Loads with whatever pageIndex holds at this point, separately from the refresh listener.
        setVideoData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Leaving the page stops inline playback by releasing every video. A video currently in
        // fullscreen is left playing.
        if (!isVisibleToUser) {
            if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                Jzvd.releaseAllVideos();
            }
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        // The listener is active only while the fragment is resumed, and onPause removes it again,
        // so these two calls must stay paired.
        Sensor accelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mSensorManager.registerListener(mSensorEventListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
        Jzvd.goOnPlayOnResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(mSensorEventListener);
        // Saved progress is cleared with a null url before playback is paused.
        Jzvd.clearSavedProgress(getActivity(), null);
        Jzvd.goOnPlayOnPause();
    }

    /**
     * Left empty: loading here is driven by initData, the refresh listener and load-more.
     */
    @Override
    protected void fetchData(boolean isFirst) {

    }
    /**
     * Asks for ten items starting at offset pageIndex*10, for example "20" on page 2. The
     * subscription lasts until the fragment is destroyed and delivers on the TransformUtils
     * schedulers. Page 0 replaces listData and later pages append to it. A page with fewer than
     * ten items ends load-more: a page of 7 stops it, while a page of 10 allows another request.
     */
    private void setVideoData() {
        HttpManage.getVideoList(getArguments().getString("type"),"","10",true,pageIndex*10+"")
                .toObservable()
                .compose(this.<String>bindUntilEvent(FragmentEvent.DESTROY))
                .compose(TransformUtils.<String>defaultSchedulers())
                .subscribe(result -> {

                    // The bound view may already be cleared when the reply arrives, so it is
                    // checked for null before use.
                    if (refreshlayout != null) {
                        refreshlayout.finishRefresh();
                    }
                    // A reply without a success key reads as false. On page 0 that only stops the
                    // refresh and leaves the list as it was.
                    boolean success = new JSONObject(result).optBoolean("success");

                    if (success) {
                        JSONArray resultJson = new JSONObject(result).optJSONArray("result");

                        List<SchoolVedioBean.ResultBean> list = new ArrayList<>();
                        // A missing result array yields an empty list. On page 0 that clears the
                        // grid and ends load-more.
                        if (resultJson != null) {
                            for (int i = 0; i < resultJson.length(); i++) {
                                JSONObject jsonObject = (JSONObject) resultJson.get(i);

                                SchoolVedioBean.ResultBean resultBean = new SchoolVedioBean.ResultBean();
                                // optString turns missing fields into empty strings, so every item
                                // gets all five fields set.
                                resultBean.title = jsonObject.optString("title");
                                resultBean.imgCover = jsonObject.optString("imgCover");
                                resultBean.videoUrl = jsonObject.optString("videoUrl");
                                resultBean.content = jsonObject.optString("content");
                                resultBean.creationTime = jsonObject.optString("creationTime");
                                list.add(resultBean);
                            }
                        }

                        if (pageIndex == 0) {
                            listData.clear();
                            listData.addAll(list);
                        } else {
                            listData.addAll(list);
                        }
                        if (list.size() < 10) {
                            noviceVideoAdapter.getLoadMoreModule().loadMoreEnd();
                        } else {
                            noviceVideoAdapter.getLoadMoreModule().loadMoreComplete();
                        }

                        noviceVideoAdapter.notifyDataSetChanged();
                    } else if (pageIndex > 0) {
                        pageIndex -= 1;
                        noviceVideoAdapter.getLoadMoreModule().loadMoreFail();
                    }
                }, throwable -> {
                    // An error on the first page empties the list. An error on a later page keeps
                    // the loaded items and steps the page back so a retry requests it again.
                    if (pageIndex > 0) {
                        pageIndex -= 1;
                        noviceVideoAdapter.getLoadMoreModule().loadMoreFail();
                    } else {
                        listData.clear();
                    }
                    noviceVideoAdapter.notifyDataSetChanged();
                    if (refreshlayout != null) {
                        refreshlayout.finishRefresh();
                    }
                });

    }

    private void setEmptyView() {
        // Builds the empty-state view in code, with the text below the icon, 30 px between them
        // and top padding from margin_most. The adapter shows it whenever listData is empty.
        TextView tvEmpty = new TextView(getActivity());
        tvEmpty.setText("当前还没有数据噢~");
        tvEmpty.setGravity(Gravity.CENTER_HORIZONTAL);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_interaction_empty);
        tvEmpty.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        tvEmpty.setCompoundDrawablePadding(30);
        tvEmpty.setPadding(0, (int) getResources().getDimension(R.dimen.margin_most), 0, 0);
        tvEmpty.setTextColor(getResources().getColor(R.color.text_tab));
        tvEmpty.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_small));

        noviceVideoAdapter.setEmptyView(tvEmpty);
    }

    /**
     * Spacing for the two-column grid. horizontalSpacing is used as the bottom offset of every
     * cell, and half of verticalSpacing goes on the inner side of each column.
     */
    class SpacesItemDecoration extends  RecyclerView.ItemDecoration{
        private int horizontalSpacing;
        private int verticalSpacing;
        public SpacesItemDecoration(int horizontalSpacing, int verticalSpacing){
            this.horizontalSpacing= horizontalSpacing;
            this.verticalSpacing= verticalSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = 0;
            outRect.bottom = horizontalSpacing;
            // Positions are zero-based, so odd positions (1, 3, …) form the right column and get a
            // left offset, while even positions get a right offset. With verticalSpacing 15, each
            // side gets 15/2 = 7, which leaves a 14 px gap between columns.
            if ((parent.getChildLayoutPosition(view) + 1) % 2 == 0) {
                outRect.left = verticalSpacing / 2;
            } else {
                outRect.right = verticalSpacing / 2;
            }
        }
    }
}
