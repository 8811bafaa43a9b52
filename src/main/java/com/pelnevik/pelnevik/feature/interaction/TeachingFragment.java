/*
 * Builds a teaching page with three linked areas: a tab bar of video types loaded from the server,
 * a wrapping strip of label chips that filters a two-column video grid, and a paged list of
 * teaching materials that open from local storage or download first. setTabItemData fills
 * videoTypeList, builds the tabs and selects the first one, then loads labels and videos for that
 * type's id. Picking a tab repeats this for the chosen type and reloads materials by the type's
 * name. pageIndex, VideoTypeName and isOnlyDownLoad are shared by the tab, refresh, load-more and
 * filter handlers. The accelerometer listener is registered on resume and removed on pause, and
 * inline video is stopped whenever the page is hidden.
 */
package com.pelnevik.pelnevik.feature.interaction;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.SchoolVedioBean;
import com.pelnevik.pelnevik.bean.SchoolVideoTypeBean;
import com.pelnevik.pelnevik.bean.TeachingLabelBean;
import com.pelnevik.pelnevik.bean.TeachingMeansBean;
import com.pelnevik.pelnevik.constant.FilePath;
import com.pelnevik.pelnevik.core.base.BaseViewPagerFragment;
import com.pelnevik.pelnevik.feature.interaction.adapter.TeachingLabelAdapter;
import com.pelnevik.pelnevik.feature.interaction.adapter.TeachingMeansAdapter;
import com.pelnevik.pelnevik.feature.interaction.adapter.TeachingVideoAdapter;
import com.pelnevik.pelnevik.model.http.HttpManage;
import com.pelnevik.pelnevik.utils.ToastUtil;
import com.pelnevik.pelnevik.utils.TransformUtils;
import com.pelnevik.pelnevik.utils.sp.SPManager;
import com.pelnevik.pelnevik.widget.FlowLayoutManager;
import com.pelnevik.pelnevik.widget.IndicatorTabBar;
import com.pelnevik.pelnevik.widget.MyLoadingMoreView;
import com.pelnevik.pelnevik.widget.dialog.FileDownloadDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.smtt.sdk.QbSdk;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Pager page whose data loads are started from initData, the tab and label listeners,
 * pull-to-refresh and load-more, with every network subscription bound to the fragment's DESTROY
 * event.
 */
public class TeachingFragment extends BaseViewPagerFragment {
    @BindView(R.id.rv_label)
    RecyclerView rv_label;
    @BindView(R.id.ll_open_tips)
    LinearLayout ll_open_tips;
    @BindView(R.id.img_open_tips)
    ImageView img_open_tips;
    @BindView(R.id.rv_teachinge_video)
    RecyclerView rv_teachinge_video;
    @BindView(R.id.recycler_means)
    RecyclerView recyclerMeans;
    @BindView(R.id.teaching_tab)
    IndicatorTabBar teaching_tab;
    @BindView(R.id.img_grade_order)
    ImageView img_grade_order;
    @BindView(R.id.tv_first_order)
    AppCompatTextView tv_first_order;
    @BindView(R.id.tv_means_isChecked)
    AppCompatTextView tv_means_isChecked;
    @BindView(R.id.tv_middle_order)
    AppCompatTextView tv_middle_order;
    @BindView(R.id.tv_higher_order)
    AppCompatTextView tv_higher_order;
    @BindView(R.id.layout_teaching_refresh)
    SmartRefreshLayout layoutTeachingRefresh;

    private TeachingLabelAdapter labelAdapter;
    private TeachingVideoAdapter videoAdapter;
    private TeachingMeansAdapter meansAdapter;
    /**
     * Full label list as last received, with the "全部" pseudo-label always at index 0 followed by
     * the server labels.
     */
    private List<TeachingLabelBean> list = new ArrayList<>();
    /**
     * When there are more than four labels, openList holds all of them and hideList holds the
     * first four; the label toggle switches the adapter between the two.
     */
    private List<TeachingLabelBean> openList = new ArrayList<>();
    private List<TeachingLabelBean> hideList = new ArrayList<>();
    /**
     * True while the label strip is expanded to show every label.
     */
    private boolean isOpen;
    /**
     * Id of the selected video type as a string, reused by the label listener so a label filter
     * stays within the current type.
     */
    private String typeId;
    /**
     * Type name sent with materials requests; this initial value is used only by the first load in
     * initData, before the tabs arrive.
     */
    private String VideoTypeName = "初阶教程";
    private List<SchoolVedioBean.ResultBean> videoBeans = new ArrayList<>();
    /**
     * Zero-based materials page; the request offset is 10 * pageIndex. It is reset to 0 on tab
     * change, refresh and the filter toggle, and rolled back by one after a failed later page.
     */
    private int pageIndex = 0;
    private List<TeachingMeansBean.TeachingMeansInfo.ItemsBean> meansBeans = new ArrayList<>();//教学资料列表
    private List<TeachingMeansBean.TeachingMeansInfo.ItemsBean> downLoadMeansBeans = new ArrayList<>();//教学资料已下载列表
    /**
     * When true, meansBeans has been narrowed to the items that already have a matching file on
     * local storage.
     */
    private boolean isOnlyDownLoad;//是否只显示下载
    private FlowLayoutManager flowLayoutManager;
    private SensorManager mSensorManager;//重力感应器

    /**
     * Jzvd listener fed by the accelerometer, which it uses to switch playback in and out of
     * fullscreen as the device turns.
     */
    Jzvd.JZAutoFullscreenListener mSensorEventListener;

    /**
     * Video types from the last successful type request; tab index i maps to element i. It is
     * cleared when that request fails.
     */
    private List<SchoolVideoTypeBean.VideoTypeInfo> videoTypeList = new ArrayList<>();

    @Override
    protected void fetchData(boolean isRefresh) {
    }//教学内容fragment

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_teaching;
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    protected void initData() {
        // Both requests start at once: the types request later selects tab 0, and the materials
        // request uses the default VideoTypeName.
        setTabItemData();
        setMeansData(VideoTypeName);
    }

    /**
     * 初始化View
     */
    @Override
    protected void initView(View contentView) {
        // The flow layout wraps label chips onto new rows; the flowLayoutManager field keeps a
        // reference to it.
        FlowLayoutManager manager = new FlowLayoutManager();
        flowLayoutManager = manager;
        rv_label.setLayoutManager(manager);
        // The arguments are left, top, right, bottom, so each chip gets only a 5 px gap below it,
        // which spaces the rows.
        rv_label.addItemDecoration(new SpacesItemDecoration(0, 0, 0, 5));//行间距
        labelAdapter = new TeachingLabelAdapter(getActivity());
        rv_label.setAdapter(labelAdapter);//教学视频标签流式布局

        videoAdapter = new TeachingVideoAdapter(getActivity(), videoBeans);
        rv_teachinge_video.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // Arguments are vertical then horizontal spacing: no gap between rows, and 15 px shared
        // between the two columns, split as shown in videoSpacesItemDecoration.
        rv_teachinge_video.addItemDecoration(new videoSpacesItemDecoration(0, 15));
        rv_teachinge_video.setAdapter(videoAdapter);
        setVideoEmptyView();

        //教学资料走线性布局
        meansAdapter = new TeachingMeansAdapter(getActivity(), meansBeans);
        // Materials scroll as a single vertical list; clicking an item gates on storage access,
        // then on the item's range in downLoad.
        recyclerMeans.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerMeans.setAdapter(meansAdapter);
        meansAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Ignores clicks while the list is empty.
                if (meansBeans != null && meansBeans.size() > 0) {

                    // On Android 11 and newer, the app needs all-files access. Without it, the
                    // click only opens the system settings page with request code 18, and the user
                    // must tap the item again after granting.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        if (Environment.isExternalStorageManager()) {
                            downLoad(position);
                        } else {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                            intent.setData(Uri.parse("package:" + getContext().getPackageName()));
                            startActivityForResult(intent, 18);
                        }

                    } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // On Android 6 to 10, write permission is asked at runtime; the result
                        // arrives asynchronously and only a grant goes on to downLoad.
                        RxPermissions rxPermission = new RxPermissions(getActivity());
                        rxPermission
                                .request(
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean aBoolean) {
                                        if (aBoolean) {
                                            downLoad(position);
                                        } else {
                                            ToastUtil.showToast(getString(R.string.jurisdiction_no));
                                        }
                                    }
                                });
                    } else {
                        // Below Android 6, storage permission is granted at install, so the item
                        // opens or downloads directly.
                        downLoad(position);
                    }
                }
            }
        });//教学资料条目点击事件
        // pageIndex is increased before the request because setMeansData reads it to compute the
        // offset and to choose between replacing and appending. A failed page decreases it again.
        meansAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageIndex++;
                try {
                    setMeansData(VideoTypeName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });//教学资料加载更多事件
        // Load-more does not fire on its own when the first page is too short to fill the screen.
        meansAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        meansAdapter.getLoadMoreModule().setEnableLoadMore(true);//设置能否加载更多
        meansAdapter.getLoadMoreModule().setLoadMoreView(new MyLoadingMoreView());//自定义加载视图
        setMeansEmptyView();

        //重力感应
        mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        // The sensor manager and listener are created here but only connected to the accelerometer
        // in onResume.
        mSensorEventListener = new Jzvd.JZAutoFullscreenListener();

        // Stops any inline video that is not fullscreen, restarts materials at page 0, and maps
        // the tab index to a video type. If videoTypeList is too short for that index, the handler
        // returns before labels and videos reload. An index above 2 skips the materials reload but
        // still reloads labels and videos.
        teaching_tab.setOnTabSelectedListener((data) -> {
            if (JzvdStd.CURRENT_JZVD != null && JzvdStd.CURRENT_JZVD.screen != JzvdStd.SCREEN_FULLSCREEN) {
                Jzvd.releaseAllVideos();
            }
            pageIndex = 0;
            switch (data.getIndex()) {
                case 0:
                    img_grade_order.setImageResource(R.drawable.img_first_order);

                    if (videoTypeList == null || videoTypeList.size() < 1) {
                        return;
                    }
                    VideoTypeName = videoTypeList.get(0).name;
                    setMeansData(VideoTypeName);
                    break;
                case 1:
                    img_grade_order.setImageResource(R.drawable.img_middle_order);

                    if (videoTypeList == null || videoTypeList.size() < 2) {
                        return;
                    }
                    VideoTypeName = videoTypeList.get(1).name;
                    setMeansData(VideoTypeName);
                    break;
                case 2:
                    img_grade_order.setImageResource(R.drawable.img_higher_order);

                    if (videoTypeList == null || videoTypeList.size() < 3) {
                        return;
                    }
                    VideoTypeName = videoTypeList.get(2).name;
                    setMeansData(VideoTypeName);
                    break;
            }
            // The tab's tag serves as the type id, both as a string for the video request and as
            // an int for the label request.
            typeId = String.valueOf(data.getTag());
            setLabelData((int) data.getTag());
            // The empty label gives the unfiltered list of the type, the same call the "全部" chip
            // makes.
            setVideoData(typeId, "", "1000", false, "20");


        });

        // Reacts only to a chip becoming checked. "全部" maps to an empty label, and any other chip
        // filters by its own text within typeId. Unchecking a chip leaves the grid as it is.
        labelAdapter.setListener((data, isChecked) -> {
            if (isChecked) {
                if ("全部".equals(data)) {
                    setVideoData(typeId, "", "1000", false, "20");
                } else {
                    setVideoData(typeId, data, "1000", false, "20");
                }
            }
        });

        // Turns off over-scroll bounce on the refresh layout.
        layoutTeachingRefresh.setEnableOverScrollBounce(false);//设置是否启用越界回弹
        //下拉刷新事件
        layoutTeachingRefresh.setOnRefreshListener(refreshLayout -> {
            // Refetches the types, which reselects tab 0 and reloads labels and videos. Because
            // that request is asynchronous, the size check below still sees the list from the
            // previous fetch. If that list is empty, the method returns and the downloaded-only
            // filter and materials are left as they were.
            pageIndex = 0;
            setTabItemData();
            if (videoTypeList == null || videoTypeList.size() == 0) {
                return;
            }
            // Refresh always ends the downloaded-only filter and resets its icon before loading
            // materials for the first type.
            isOnlyDownLoad = false;
            tv_means_isChecked.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_teaching_checked_no), null, null, null);
            setMeansData(videoTypeList.get(0).name);
        });
    }

    /**
     * Opens an item only if the user matches the item's range. 0 is anyone. 1 is a logged-in
     * real-name user. 2 is a logged-in user who is not real-name. 3 is a logged-in real-name user
     * with a non-zero recharge count. For example, range 2 with a real-name user shows the toast.
     * A range outside 0 to 3 does nothing.
     */
    private void downLoad(int position) {
        TeachingMeansBean.TeachingMeansInfo.ItemsBean currentItem = meansBeans.get(position);
        if (currentItem != null) {
            switch (currentItem.range) {
                case 0:
                    openFile(currentItem);
                    break;
                case 1:
                    if (SPManager.getisLogin() && SPManager.getIsReal()) {//实名用户
                        openFile(currentItem);
                    } else {
                        ToastUtil.showToast("当前文件仅限真实用户下载！");
                    }
                    break;
                case 2:
                    if (SPManager.getisLogin() && !SPManager.getIsReal()) {//会员体验用户
                        openFile(currentItem);
                    } else {
                        ToastUtil.showToast("当前文件仅限体验用户下载！");
                    }
                    break;
                case 3:
                    if (SPManager.getisLogin() && SPManager.getIsReal() && SPManager.getRechargeNum() != 0) {//激活用户
                        openFile(currentItem);
                    } else {
                        ToastUtil.showToast("当前文件仅限激活用户下载！");
                    }
                    break;
            }
        }
    }

    /**
     * When the pager hides this page, inline playback is released so it doesn't keep playing
     * off-screen. A fullscreen player is left running.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            if (JzvdStd.CURRENT_JZVD != null && JzvdStd.CURRENT_JZVD.screen != JzvdStd.SCREEN_FULLSCREEN) {
                Jzvd.releaseAllVideos();
            }
        }
    }

    /**
     * One handler for the downloaded-only toggle, the three grade headers and the label
     * expand/collapse toggle.
     */
    @OnClick({R.id.ll_open_tips, R.id.tv_first_order, R.id.tv_means_isChecked, R.id.tv_middle_order, R.id.tv_higher_order})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_means_isChecked:
                // Rescans the materials folder on every toggle so the filter reflects files
                // downloaded since the last scan.
                getFileFromSD(FilePath.fileMeans);
                // Turning the filter off reloads page 0 from the server, because the filtered-out
                // items were removed from meansBeans.
                if (isOnlyDownLoad) {
                    pageIndex = 0;
                    setMeansData(VideoTypeName);
                    tv_means_isChecked.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_teaching_checked_no), null, null, null);

                } else {
                    downLoadMeansBeans.clear();
                    // With an empty list nothing is filtered, but the flag still flips and the
                    // checked icon is shown.
                    if (meansBeans.size() > 0) {
                        for (TeachingMeansBean.TeachingMeansInfo.ItemsBean meansInfo : meansBeans) {
                            for (String str : mLocalFileList) {
                                int dot = str.lastIndexOf(".");
                                // Reduces a path to its base name without extension.
                                // "/sd/means/Lesson 1.pdf" gives "Lesson 1". A dot counts only
                                // after the last slash, so "/a.b/notes" gives "notes" and a name
                                // with no dot is kept whole.
                                String fileName = str.substring(str.lastIndexOf("/") + 1, dot > str.lastIndexOf("/") ? dot : str.length());
                                if (meansInfo.title.equals(fileName)) {
                                    downLoadMeansBeans.add(meansInfo);
                                }
                            }
                        }
                        // The matches replace the shown list in place, so the adapter sees only
                        // downloaded items until the filter is turned off.
                        meansBeans.clear();
                        meansBeans.addAll(downLoadMeansBeans);
                        meansAdapter.notifyDataSetChanged();
                    }
                    tv_means_isChecked.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_teaching_checked_press), null, null, null);

                }
                // The flag flips after the branch so that the branch reads the state from before
                // this click.
                isOnlyDownLoad = !isOnlyDownLoad;

                break;
            case R.id.tv_first_order:
                // The grade headers change only visuals: the chosen one gets #e55f49 text and a
                // red underline, the others #5e5e5e and a white line. No data is reloaded here.
                img_grade_order.setImageResource(R.drawable.img_first_order);
                tv_first_order.setTextColor(Color.parseColor("#e55f49"));
                tv_first_order.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.icon_teaching_line_red));
                tv_middle_order.setTextColor(Color.parseColor("#5e5e5e"));
                tv_middle_order.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.icon_teaching_line_white));
                tv_higher_order.setTextColor(Color.parseColor("#5e5e5e"));
                tv_higher_order.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.icon_teaching_line_white));

                break;
            case R.id.tv_middle_order:
                img_grade_order.setImageResource(R.drawable.img_middle_order);
                tv_first_order.setTextColor(Color.parseColor("#5e5e5e"));
                tv_first_order.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.icon_teaching_line_white));
                tv_middle_order.setTextColor(Color.parseColor("#e55f49"));
                tv_middle_order.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.icon_teaching_line_red));
                tv_higher_order.setTextColor(Color.parseColor("#5e5e5e"));
                tv_higher_order.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.icon_teaching_line_white));

                break;
            case R.id.tv_higher_order:
                img_grade_order.setImageResource(R.drawable.img_higher_order);
                tv_first_order.setTextColor(Color.parseColor("#5e5e5e"));
                tv_first_order.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.icon_teaching_line_white));
                tv_middle_order.setTextColor(Color.parseColor("#5e5e5e"));
                tv_middle_order.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.icon_teaching_line_white));
                tv_higher_order.setTextColor(Color.parseColor("#e55f49"));
                tv_higher_order.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.icon_teaching_line_red));

                break;

            case R.id.ll_open_tips:
                // Collapsing shows the four-item hideList and drops the toggle back beside the
                // labels. addRule with 0 removes the BELOW rule, and any non-zero subject, here a
                // view id, switches CENTER_VERTICAL on.
                if (isOpen) {//收起
                    labelAdapter.setHideList(hideList);
                    img_open_tips.setImageResource(R.drawable.icon_teaching_close);

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_open_tips.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.BELOW, 0);
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, R.id.ll_open_tips);

                    isOpen = false;
                } else {//打开
                    // Expanding shows every label and moves the toggle below the label list,
                    // clearing its vertical centering.
                    labelAdapter.setOpenList(openList);
                    img_open_tips.setImageResource(R.drawable.icon_teaching_open);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_open_tips.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.BELOW, R.id.rv_label);
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);

                    isOpen = true;
                }
                break;
        }
    }

    /**
     * Relies on mSensorManager having been set in initView. The registration here pairs with the
     * unregister in onPause, so the accelerometer feeds the fullscreen listener only while the
     * page is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        Sensor accelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mSensorManager.registerListener(mSensorEventListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
        Jzvd.goOnPlayOnResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(mSensorEventListener);
        // Clears Jzvd's saved playback progress before pausing the current player.
        Jzvd.clearSavedProgress(getActivity(), null);
        Jzvd.goOnPlayOnPause();
    }

    /**
     * Rebuilds videoTypeList from the "result" array on success, sizes the tab bar to the number
     * of types, selects tab 0, then loads labels and videos for the first type's id. A response
     * whose success flag is false leaves the list and tabs unchanged.
     */
    private void setTabItemData() {
        HttpManage.getVideoTypeList(1)
                .toObservable()
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY)).compose(TransformUtils.defaultSchedulers())
                .subscribe(
                        s -> {
                            // The "success" flag is read first; only then are the refresh
                            // indicator stopped and the list parsed.
                            if (new JSONObject(s).optBoolean("success")) {
                                if (layoutTeachingRefresh != null) {
                                    layoutTeachingRefresh.finishRefresh();
                                }
                                JSONArray videoType = new JSONObject(s).optJSONArray("result");
                                if (null != videoType) {
                                    videoTypeList.clear();
                                    for (int i = 0; i < videoType.length(); i++) {

                                        JSONObject jsonObject = (JSONObject) videoType.get(i);
                                        SchoolVideoTypeBean.VideoTypeInfo currentItem = new SchoolVideoTypeBean.VideoTypeInfo();
                                        currentItem.id = jsonObject.optInt("id");
                                        currentItem.name = jsonObject.optString("name");
                                        currentItem.videoTopic = jsonObject.optInt("videoTopic");
                                        currentItem.businessPlatform = jsonObject.optInt("businessPlatform");
                                        videoTypeList.add(currentItem);
                                    }
                                }
                                if (videoTypeList != null && videoTypeList.size() > 0) {
                                    teaching_tab.setVisibility(View.VISIBLE);
                                    // The underline is 23 dp narrower than its default width and 3
                                    // dp tall; the column count equals the number of types, so
                                    // every tab fits on screen.
                                    teaching_tab.setUnderLineAdditionalWidth(DensityUtil.dp2px(-23));
                                    teaching_tab.setUnderLineHeight(DensityUtil.dp2px(3));
                                    teaching_tab.setMaxColumn(videoTypeList.size());
                                    teaching_tab.setAutoSetTabSelected(true);
                                    teaching_tab.initViews(videoTypeList, videoTypeList.size());
                                    teaching_tab.setTabSelected(0);

                                    img_grade_order.setImageResource(R.drawable.img_first_order);

                                    setLabelData(videoTypeList.get(0).id);
                                    typeId = String.valueOf(videoTypeList.get(0).id);
                                    setVideoData(typeId, "", "1000", false, "20");
                                }

                            }
                        },
                        throwable -> {
                            // A failed request empties videoTypeList, so the tab listener and
                            // refresh then return early until a later fetch succeeds.
                            if (layoutTeachingRefresh != null) {
                                layoutTeachingRefresh.finishRefresh();
                            }
                            videoTypeList.clear();

                        });


    }


    //设置教学视频标签数据
    private void setLabelData(int id) {
        // The label list is rebuilt on each success. With more than four entries, counting "全部",
        // the strip starts collapsed and the toggle appears. For example, six server labels make
        // seven entries: collapsed shows "全部" plus the first three, and expanded shows all seven.
        // With four or fewer, the toggle is hidden and every label is shown.
        HttpManage.getAllLabels(id)
                .toObservable()
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY)).compose(TransformUtils.defaultSchedulers())
                .subscribe(
                        s -> {
                            if (new JSONObject(s).optBoolean("success")) {
                                JSONArray jsonArray = new JSONObject(s).optJSONArray("result");
                                list.clear();
                                TeachingLabelBean model1 = new TeachingLabelBean();
                                model1.setName("全部");
                                model1.setChecked(false);
                                list.add(model1);
                                if (null != jsonArray) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        TeachingLabelBean model = new TeachingLabelBean();
                                        // Each array element is converted to its string form to
                                        // become the chip text.
                                        model.setName(jsonArray.get(i).toString());
                                        model.setChecked(false);
                                        list.add(model);
                                    }
                                }

                                if (list != null && list.size() > 0) {
                                    rv_label.setVisibility(View.VISIBLE);
                                    openList.clear();
                                    hideList.clear();
                                    if (list.size() > 4) {
                                        openList.addAll(list);
                                        for (int i = 0; i < 4; i++) {//只添加四个标签
                                            hideList.add(list.get(i));
                                        }
                                        labelAdapter.setHideList(hideList);
                                    } else {
                                        labelAdapter.setRealList(list);
                                    }

                                    ll_open_tips.setVisibility(list.size() > 4 ? View.VISIBLE : View.GONE);
                                } else {
                                    labelAdapter.clearData();
                                    rv_label.setVisibility(View.GONE);
                                }
                            }
                        },
                        throwable -> {
                            labelAdapter.clearData();
                        });
    }

    //设置教学视频分类数据
    private void setVideoData(String id, String label, String limit, boolean isCore, String pageSize) {
        // Replaces the whole video grid with the response; there is no paging here. The local list
        // below is the JSON array and hides the label field of the same name. If "result" is
        // missing, the previous videos stay, and a failed request empties the grid.
        HttpManage.getVideoList(id, label, limit, isCore, pageSize)
                .toObservable()
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY)).compose(TransformUtils.defaultSchedulers())
                .subscribe(
                        s -> {
                            if (new JSONObject(s).optBoolean("success")) {
                                if (layoutTeachingRefresh != null) {
                                    layoutTeachingRefresh.finishRefresh();
                                }
                                JSONArray list = new JSONObject(s).optJSONArray("result");
                                if (null != list) {
                                    videoBeans.clear();
                                    for (int i = 0; i < list.length(); i++) {

                                        JSONObject jsonObject = (JSONObject) list.get(i);
                                        SchoolVedioBean.ResultBean model = new SchoolVedioBean.ResultBean();
                                        model.title = jsonObject.optString("title");
                                        model.imgCover = jsonObject.optString("imgCover");
                                        model.videoUrl = jsonObject.optString("videoUrl");
                                        model.content = jsonObject.optString("content");
                                        model.creationTime = jsonObject.optString("creationTime");
                                        videoBeans.add(model);
                                    }
                                }
                                videoAdapter.notifyDataSetChanged();
                            }
                        },
                        throwable -> {

                            if (layoutTeachingRefresh != null) {
                                layoutTeachingRefresh.finishRefresh();
                            }
                            videoBeans.clear();
                            videoAdapter.notifyDataSetChanged();
                        });
    }

    //设置教学资料分类数据
    private void setMeansData(String videoName) {

        // Requests the page at offset 10 * pageIndex, sent as a string. For example, pageIndex 2
        // sends "20". The "10" matches the page-full check below.
        HttpManage.getMeansData("10", true, 10 * pageIndex + "", videoName)
                .toObservable()
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY)).compose(TransformUtils.defaultSchedulers())
                .subscribe(
                        s -> {
                            if (new JSONObject(s).optBoolean("success")) {
                                if (layoutTeachingRefresh != null) {
                                    layoutTeachingRefresh.finishRefresh();
                                }
                                // A missing "result" object makes this line throw. items may still
                                // be null, which leaves currentList empty.
                                JSONArray items = new JSONObject(s).optJSONObject("result").optJSONArray("items");
                                List<TeachingMeansBean.TeachingMeansInfo.ItemsBean> currentList = new ArrayList<>();
                                if (null != items) {
                                    currentList.clear();
                                    for (int i = 0; i < items.length(); i++) {
                                        JSONObject jsonObject = (JSONObject) items.get(i);
                                        TeachingMeansBean.TeachingMeansInfo.ItemsBean model = new TeachingMeansBean.TeachingMeansInfo.ItemsBean();
                                        model.id = jsonObject.optInt("id");
                                        model.title = jsonObject.optString("title");
                                        model.fileTypeName = jsonObject.optString("fileTypeName");
                                        model.range = jsonObject.optInt("range");
                                        model.fileUrl = jsonObject.optString("fileUrl");
                                        currentList.add(model);
                                    }
                                }
                                // Page 0 replaces the list; later pages append in order.
                                if (pageIndex == 0) {
                                    meansBeans.clear();
                                    meansBeans.addAll(currentList);
                                } else {
                                    meansBeans.addAll(currentList);

                                }
                                // A short page ends load-more, and a full page of ten allows the
                                // next one. For example, with 25 items the pages hold 10, 10 and
                                // 5, and loading ends after the third.
                                if (currentList.size() < 10) {
                                    meansAdapter.getLoadMoreModule().loadMoreEnd();
                                } else {
                                    meansAdapter.getLoadMoreModule().loadMoreComplete();
                                }
                                meansAdapter.notifyDataSetChanged();
                            } else {
                                // A response with success false also steps back a later page so
                                // that load-more retries the same offset. A failed first page
                                // leaves the current list untouched.
                                if (layoutTeachingRefresh != null) {
                                    layoutTeachingRefresh.finishRefresh();
                                }
                                if (pageIndex > 0) {
                                    pageIndex--;
                                    meansAdapter.getLoadMoreModule().loadMoreFail();
                                }
                            }
                        },
                        throwable -> {

                            if (layoutTeachingRefresh != null) {
                                layoutTeachingRefresh.finishRefresh();
                            }
                            // A failed first page empties the materials list; a failed later
                            // page steps back so load-more can retry it.
                            if (pageIndex > 0) {
                                pageIndex--;
                                meansAdapter.getLoadMoreModule().loadMoreFail();
                            } else {
                                meansBeans.clear();
                                meansAdapter.notifyDataSetChanged();
                            }

                        });
    }

    //设置教学视频空态视图
    private void setVideoEmptyView() {
        // Placeholder shown by the video adapter when the grid has no items, centered horizontally
        // and pushed down by the padding_most dimension.
        TextView textView = new TextView(getActivity());
        textView.setText("当前还没有数据噢~");
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        int paddingTop = (int) (getResources().getDimension(R.dimen.padding_most));
        textView.setPadding(0, paddingTop, 0, 0);
        textView.setTextColor(getResources().getColor(R.color.text_tab));
        float dim = getResources().getDimension(R.dimen.font_small);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dim);
        videoAdapter.setEmptyView(textView);
    }

    //设置教学资料空态视图
    private void setMeansEmptyView() {
        // Same placeholder as the video grid, for the materials adapter when its list is empty.
        TextView textView = new TextView(getActivity());
        textView.setText("当前还没有数据噢~");
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        int paddingTop = (int) (getResources().getDimension(R.dimen.padding_most));
        textView.setPadding(0, paddingTop, 0, 0);
        textView.setTextColor(getResources().getColor(R.color.text_tab));
        float dim = getResources().getDimension(R.dimen.font_small);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dim);
        meansAdapter.setEmptyView(textView);
    }


    //间距
    class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Gives every item the same fixed offsets, in pixels, on each side.
         */
        private int left;
        private int right;
        private int top;
        private int bottom;

        SpacesItemDecoration(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            outRect.top = top;
            outRect.bottom = bottom;
            outRect.left = left;
            outRect.right = right;
        }
    }

    /**
     * Splits the horizontal spacing evenly across a two-column grid so that both columns get the
     * same gap between them.
     */
    class videoSpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int verticalSpacing;
        private int horizontalSpacing;


        videoSpacesItemDecoration(int verticalSpacing, int horizontalSpacing) {
            this.verticalSpacing = verticalSpacing;
            this.horizontalSpacing = horizontalSpacing;


        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            // Positions 1, 3, 5 are in the right column and get half the spacing on the left; the
            // others get half on the right. With 15, integer division gives 7 on each side, a 14
            // px gap between columns.
            outRect.top = 0;
            outRect.bottom = verticalSpacing;
            //两列之间各留一半间距
            if ((parent.getChildLayoutPosition(view) + 1) % 2 == 0) {
                outRect.left = horizontalSpacing / 2;
            } else {
                outRect.right = horizontalSpacing / 2;
            }

        }
    }

    /*****************************************下载文件******************************************************************/
    private String mFileName;
    /**
     * Full paths of the files in the materials folder, refilled by each scan and compared with
     * item titles by the downloaded-only filter.
     */
    private List<String> mLocalFileList = new ArrayList<>();
    // 获取手机下载文件
    private void getFileFromSD(String path) {
        // Lists only the top level of the folder. A missing or unreadable folder gives a null
        // array and leaves the list empty.
        File parentFile = new File(path);
        File[] files = parentFile.listFiles();
        mLocalFileList.clear();
        if (files != null && files.length > 0) {
            for (File file : files) {
                mLocalFileList.add(file.getPath());
            }
        }
    }

    /**
     * mFileName must be set first because isLocalExist and getLocalFile read it. A file already on
     * disk opens in QbSdk's file reader; otherwise the file is downloaded into the materials
     * folder.
     */
    private void openFile(TeachingMeansBean.TeachingMeansInfo.ItemsBean currentItem) {
        mFileName = parseName(currentItem.title, currentItem.fileUrl);
        if (isLocalExist()) {
            String filePath = getLocalFile().getPath();
            HashMap<String, String> temp = new HashMap<>();
            temp.put("local", "false");
            QbSdk.openFileReader(getActivity(), filePath, temp, null);
        } else {
            // A URL that doesn't contain "http" is not downloaded; a non-cancelable dialog
            // explains this instead.
            if (!currentItem.fileUrl.contains("http")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("温馨提示:");
                builder.setMessage("文件的url地址不合法哟，无法进行下载，请联系开发人员！");
                builder.setCancelable(false);
                builder.setPositiveButton("确定", (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();

                return;
            }
            // The dialog receives the materials adapter along with the URL and the derived file
            // name.
            FileDownloadDialog mFileDownloadDialog = new FileDownloadDialog(getActivity());
            mFileDownloadDialog.isForce(true);
            mFileDownloadDialog.setCanceledOnTouchOutside(true);
            mFileDownloadDialog.downloadMeans(currentItem.fileUrl, mFileName, meansAdapter);
        }
    }

    // 文件是否存在本地
    private boolean isLocalExist() {
        // The existence check goes through getLocalFile, so it also creates the materials folder
        // if it is missing.
        return getLocalFile().exists();
    }

    /**
     * Creates the folder if it does not exist and returns the path for mFileName inside it,
     * whether or not that file exists yet.
     */
    private File getLocalFile() {
        File folder = new File(FilePath.fileMeans);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return new File(folder, mFileName);
    }

    private String parseName(String title, String url) {
        String name = null;
        try {
            String substring = url.substring(url.lastIndexOf(".") + 1);
            if (substring.contains("?"))//判断是否存在？符号
            {
                String[] split = substring.split("\\?");
                String endUrl = split[0];
                name = title.concat(".").concat(endUrl);
            } else {
                name = title.concat(".").concat(substring);
            }
        } finally {
            // The finally block only supplies a timestamp name. An exception from the URL parsing
            // still propagates to the caller.
            if (TextUtils.isEmpty(name)) {
                name = String.valueOf(System.currentTimeMillis());
            }
        }
        // Path separators are replaced so the name stays a single file inside the materials
        // folder. An empty title with a URL ending in "." gives ".", which is then replaced by a
        // timestamp.
        name = name.replace('/', '_').replace('\\', '_');
        if (".".equals(name) || "..".equals(name)) {
            name = String.valueOf(System.currentTimeMillis());
        }
        return name;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 18 is the all-files-access settings request from the item click. Only a refusal is
        // reported, and a grant does not start the download by itself.
        if (requestCode == 18) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (!Environment.isExternalStorageManager()) {
                    //未赋权
                    ToastUtil.showToast("存储权限获取失败");
                }
            }
        }
    }

}
