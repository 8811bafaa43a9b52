/*
 * Builds a featured-content page inside a view pager. One list request decides which sections are
 * shown and what they are titled: live, video course, topic course and viewpoint interaction. A
 * second list fills the course section's beginner entries, and separate requests fill the video
 * list, the interaction carousel and a banner that takes the live section's place.
 * Pull-to-refresh, fetchData and becoming visible each re-run parts of this set, and each list,
 * banner, video or interaction response ends the refresh spinner. The live section loads a default
 * room and its timetable, then wires clicks that lead through sign-up or an entry check and a
 * dictionary load to the live player activity.
 */
package com.pelnevik.pelnevik.feature.interaction;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.BannerBean;
import com.pelnevik.pelnevik.bean.CollegeListBean;
import com.pelnevik.pelnevik.bean.IndexViewpointBean;
import com.pelnevik.pelnevik.bean.SchoolVedioBean;
import com.pelnevik.pelnevik.bean.live.DefultLiveRoomBean;
import com.pelnevik.pelnevik.bean.live.LiveUserBean;
import com.pelnevik.pelnevik.core.JFApp;
import com.pelnevik.pelnevik.core.base.BaseViewPagerFragment;
import com.pelnevik.pelnevik.feature.helper.DataHelper;
import com.pelnevik.pelnevik.feature.live.LiveVideoActivity;
import com.pelnevik.pelnevik.model.http.HttpManage;
import com.pelnevik.pelnevik.model.http.result.IndexViewPointResult;
import com.pelnevik.pelnevik.model.http.result.QuziChildResult;
import com.pelnevik.pelnevik.model.http.result.ViewpointImgResult;
import com.pelnevik.pelnevik.net.ResultData;
import com.pelnevik.pelnevik.net.UserDB;
import com.pelnevik.pelnevik.utils.GetAccoutUtil;
import com.pelnevik.pelnevik.utils.JsonUtil;
import com.pelnevik.pelnevik.utils.L;
import com.pelnevik.pelnevik.utils.SysUtil;
import com.pelnevik.pelnevik.utils.ToastUtil;
import com.pelnevik.pelnevik.utils.TransformUtils;
import com.pelnevik.pelnevik.utils.Utils;
import com.pelnevik.pelnevik.widget.viewgroup.CourseView;
import com.pelnevik.pelnevik.widget.viewgroup.InteractionView;
import com.pelnevik.pelnevik.widget.viewgroup.LiveBroadcastView;
import com.pelnevik.pelnevik.widget.viewgroup.NewVideoView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：精选界面
 */

public class SelectedFragment extends BaseViewPagerFragment{

    //直播
    @BindView(R.id.view_live)
    LiveBroadcastView viewLive;

    //视频课程
    @BindView(R.id.view_video)
    NewVideoView viewVideo;

    //专题课
    @BindView(R.id.view_course)
    CourseView viewCourse;

    //观点互动
    @BindView(R.id.interactionView)
    InteractionView interactionView;

    /** 配置各View的控制id */
    private String [] tabIds = new String[]{"1","2","3","4","5"};
    /**
     * Rebuilt from scratch on each successful response of the "0" list, then copied into tabIds,
     * keeping the server's order.
     */
    private ArrayList<String> tabIdList = new ArrayList<>();
    /**
     * Maps each id from the "0" list to its collegeName; isOk reads section titles from it under
     * the fixed keys "2" to "5".
     */
    private HashMap<String,String> hashMap = new HashMap<>();

    //新手课id
    private String [] tabNewIds = new String[]{"6","7","8","9"};
    /**
     * Rebuilt on each successful "1" list response and copied into tabNewIds, in the same way as
     * tabIdList.
     */
    private ArrayList<String> tabNewIdList = new ArrayList<>();
    /**
     * Maps each beginner id to its name; it is handed as a whole to viewCourse by isNoviceOk.
     */
    private HashMap<String,String> hashMapNew = new HashMap<>();

    //下拉刷新
    @BindView(R.id.layout_selected_refresh)
    SmartRefreshLayout layoutSelectedRefresh;

    //直播id
    private String id;
    private String teacherid;
    private String roomId;
    private String roomName;
    private String teacherId;

    //banner图
    @BindView(R.id.iv_banner)
    ImageView ivBanner;

    /**
     * Set in initView. onResume registers the listener below with it and onPause unregisters it,
     * so the two stay paired for each resume.
     */
    private SensorManager mSensorManager;
    /**
     * Accelerometer listener supplied by the Jzvd player library; it is registered only while the
     * fragment is resumed.
     */
    Jzvd.JZAutoFullscreenListener mSensorEventListener;

    //视频课程列表
    private List<SchoolVedioBean.ResultBean> videoInfos = new ArrayList<>();

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_selected;
    }

    @Override
    protected void initView(View inflate) {
        //初始化传感器相关
        mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        mSensorEventListener = new Jzvd.JZAutoFullscreenListener();
        //禁用刷新回弹
        layoutSelectedRefresh.setEnableOverScrollBounce(false);
        // A refresh re-runs all four requests of initData. Each of them calls finishRefresh when
        // it answers, so the first response to arrive stops the spinner.
        layoutSelectedRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData();
                // This gate reads tabIds as it stands now. The college list requested a moment
                // earlier has not answered yet, so the check uses the previous result, or the
                // built-in "1" to "5" on a first load.
                if (Utils.useLoop(tabIds, "3")) {
                    DataHelper.getLiveUser()
                            .subscribe(userBean -> {
                                // Only Status 0 loads the room; any other status, or an error from
                                // getLiveUser, leaves the live section as it was.
                                if (userBean.Status == 0) {
                                    getDefaultBroom(userBean);
                                }
                            }, throwable -> {});
                }
                L.e(TAG,"刷新");
            }
        });
    }

    /**
     * Starts four independent requests; none waits for another, so their callbacks can land in any
     * order. The banner is not requested here but only through isOk.
     */
    @Override
    protected void initData() {
        getCollegeList();
        getNoviceList();//获取新手课
        getBestNewVideo();//获取视频课程
        getInteractionData();//获取观点互动
    }

    /**
     * Unlike initData, this skips the video and interaction requests. The live room is reloaded
     * only when isRefresh is false.
     */
    @Override
    protected void fetchData(boolean isRefresh) {
        getCollegeList();
        getNoviceList();//获取新手课
        if (!isRefresh) {
            // As in the refresh listener, this reads tabIds before the college list requested
            // above has answered.
            if (Utils.useLoop(tabIds, "3")) {
                DataHelper.getLiveUser()
                        .subscribe(userBean -> {
                            if (userBean.Status == 0) {
                                getDefaultBroom(userBean);
                            }
                        }, throwable -> {});
            }
        }
        L.e(TAG,"fetchData");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            // When the page is hidden, a player in full screen keeps playing; any other current
            // player is released.
            if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                Jzvd.releaseAllVideos();//非全屏下，不继续播放
            }
        } else {
            // Each time the page becomes visible the default live room is reloaded, so the
            // registration and live fields bound to viewLive are fetched again.
            if (Utils.useLoop(tabIds, "3")) {
                DataHelper.getLiveUser()
                        .subscribe(userBean -> {
                            if (userBean.Status == 0) {
                                getDefaultBroom(userBean);
                            }
                        }, throwable -> {});
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener registered here is removed in onPause. Without that pairing the sensor
        // would keep reporting while the fragment is not resumed.
        Sensor accelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mSensorManager.registerListener(mSensorEventListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
        // Resumes the player that goOnPlayOnPause paused in onPause; the interaction carousel is
        // restarted right after.
        Jzvd.goOnPlayOnResume();
        //观点互动轮播
        interactionView.startAutoPlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(mSensorEventListener);
        Jzvd.clearSavedProgress(getActivity(), null);
        // Pauses the current player. Saved progress is cleared first, so onResume continues the
        // paused player rather than a stored position.
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onStop() {
        // Auto-play started in onResume is stopped on stop rather than on pause.
        super.onStop();
        //观点互动轮播
        interactionView.stopAutoPlay();
    }

    /**
     * 直播banner
     */
    private void getBannerData() {
        // Called only from isOk when the live section is hidden. If success is false or the result
        // list is empty, ivBanner keeps whatever it showed before.
        HttpManage.getBanners(7)
                .toObservable()
                .compose(TransformUtils.defaultSchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String response) throws Exception {
                        // The spinner is finished before the JSON is parsed, so it stops even when
                        // parsing throws and the error consumer takes over.
                        if (layoutSelectedRefresh != null)
                            layoutSelectedRefresh.finishRefresh();
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.optBoolean("success")) {
                            BannerBean bannerBean = JsonUtil.fromJson(response, BannerBean.class);
                            if (bannerBean.result != null && bannerBean.result.size() > 0) {
                                // Only the first banner in the list is shown.
                                Glide.with(getActivity()).load(bannerBean.result.get(0).imgUrl).into(ivBanner);
                            }
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (layoutSelectedRefresh != null)
                            layoutSelectedRefresh.finishRefresh();
                    }
                });
    }

    /**
     * 最热精选内容id
     */
    private void getCollegeList() {
        // The "0" list decides which of the four sections exist and what they are titled.
        HttpManage.getCollegeList("0")
                .toObservable()
                .compose(TransformUtils.defaultSchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResultData<CollegeListBean>>() {
                    @Override
                    public void accept(ResultData<CollegeListBean> result) throws Exception {
                        if (layoutSelectedRefresh != null)
                            layoutSelectedRefresh.finishRefresh();
                        // On success, tabIds is replaced by exactly the returned ids. An empty or
                        // missing Data list makes tabIds an empty array, which also changes the
                        // live gates in the refresh, fetch and visibility paths.
                        if (result.success){
                            tabIdList = new ArrayList<>();
                            hashMap = new HashMap<>();
                            if (result.bean.Data != null && result.bean.Data.size() > 0) {
                                for (int i = 0; i < result.bean.Data.size(); i++) {
                                    tabIdList.add(result.bean.Data.get(i).id);
                                    hashMap.put(result.bean.Data.get(i).id,result.bean.Data.get(i).collegeName);
                                }
                            }
                            // Example: Data ids "2" and "5" give tabIds {"2","5"}, and hashMap
                            // maps each of them to its collegeName; the built-in {"1",...,"5"} no
                            // longer applies.
                            tabIds = tabIdList.toArray(new String[tabIdList.size()]);

                            // Runs only after tabIds and hashMap are both rebuilt, because isOk
                            // reads the visibility flags from the first and the titles from the
                            // second.
                            isOk();//处理逻辑
                        } else {
                            // When success is false, all four sections are hidden but ivBanner
                            // keeps its previous visibility.
                            viewLive.setVisibility(View.GONE);
                            viewVideo.setVisibility(View.GONE);
                            viewCourse.setVisibility(View.GONE);
                            interactionView.setVisibility(View.GONE);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (layoutSelectedRefresh != null)
                            layoutSelectedRefresh.finishRefresh();
                        // A failed request hides the sections in the same way and also leaves
                        // tabIds and hashMap as they were.
                        viewLive.setVisibility(View.GONE);
                        viewVideo.setVisibility(View.GONE);
                        viewCourse.setVisibility(View.GONE);
                        interactionView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Same request with "1"; its ids only feed the course section's beginner slots through
     * isNoviceOk.
     */
    private void getNoviceList() {
        HttpManage.getCollegeList("1")
                .toObservable()
                .compose(TransformUtils.defaultSchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResultData<CollegeListBean>>() {
                    @Override
                    public void accept(ResultData<CollegeListBean> result) throws Exception {
                        if (layoutSelectedRefresh != null)
                            layoutSelectedRefresh.finishRefresh();
                        // When success is false, or the request fails, nothing is hidden and the
                        // course section keeps its previous beginner data.
                        if (result.success){
                            tabNewIdList = new ArrayList<>();
                            hashMapNew = new HashMap<>();
                            if (result.bean.Data != null && result.bean.Data.size() > 0) {
                                for (int i = 0; i < result.bean.Data.size(); i++) {
                                    tabNewIdList.add(result.bean.Data.get(i).id);
                                    hashMapNew.put(result.bean.Data.get(i).id,result.bean.Data.get(i).collegeName);
                                }
                            }
                            // Example: Data ids "6" and "8" give tabNewIds {"6","8"}, and
                            // isNoviceOk then builds [VISIBLE, GONE, VISIBLE, GONE].
                            tabNewIds = tabNewIdList.toArray(new String[tabNewIdList.size()]);

                            // Called only after tabNewIds and hashMapNew are both rebuilt.
                            isNoviceOk();//处理逻辑
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (layoutSelectedRefresh != null)
                            layoutSelectedRefresh.finishRefresh();
                    }
                });
    }



    /**
     * 判断哪些控件显示
     */
    private void isOk() {
        //直播
        if (Utils.useLoop(tabIds, "3")
                && "JF_9996".equals(SysUtil.getAppMetaData(JFApp.getInstance(), "UMENG_CHANNEL"))) {
            // The live section needs id "3" in tabIds and the app's channel meta-data equal to the
            // fixed value. If either is missing, the banner is shown in its place.
            viewLive.setVisibility(View.VISIBLE);
            ivBanner.setVisibility(View.GONE);
            viewLive.setTitle(hashMap.get("3"));
        } else {
            viewLive.setVisibility(View.GONE);
            ivBanner.setVisibility(View.VISIBLE);
            // The banner is requested only on this branch, so while the live section is shown no
            // banner request is made.
            getBannerData();
        }
        //视频
        if (Utils.useLoop(tabIds, "2")) {
            // Example: with tabIds {"2","5"}, the live section is hidden and the banner loaded,
            // video and interaction are shown with their names, and the course section is hidden.
            viewVideo.setVisibility(View.VISIBLE);
            // The title comes from hashMap, which the same loop that built tabIds filled, so any
            // id found in tabIds has an entry there.
            viewVideo.setTitle(hashMap.get("2"));
        } else {
            viewVideo.setVisibility(View.GONE);
        }
        //专题课
        if (Utils.useLoop(tabIds, "4")) {
            viewCourse.setVisibility(View.VISIBLE);
            viewCourse.setTitle(hashMap.get("4"));
        } else {
            viewCourse.setVisibility(View.GONE);
        }
        //观点互动
        if (Utils.useLoop(tabIds, "5")) {
            interactionView.setVisibility(View.VISIBLE);
            interactionView.setTitle(hashMap.get("5"));
        } else {
            interactionView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a four-slot visibility list in the fixed order 6, 7, 8, 9, one VISIBLE or GONE per
     * id. The course view receives the flags by position, not by id.
     */
    private void isNoviceOk() {
        ArrayList<Integer> list = new ArrayList<>();
        //新手课汇总，依次为6、7、8、9的显示状态
        if (Utils.useLoop(tabNewIds, "6")) {
            list.add(View.VISIBLE);
        } else {
            list.add(View.GONE);
        }
        if (Utils.useLoop(tabNewIds, "7")) {
            list.add(View.VISIBLE);
        } else {
            list.add(View.GONE);
        }
        if (Utils.useLoop(tabNewIds, "8")) {
            list.add(View.VISIBLE);
        } else {
            list.add(View.GONE);
        }
        if (Utils.useLoop(tabNewIds, "9")) {
            list.add(View.VISIBLE);
        } else {
            list.add(View.GONE);
        }

        // The name map goes along with the flags. This call does not change viewCourse's own
        // visibility; isOk controls that from the "0" list.
        viewCourse.setData(list,hashMapNew);
    }

    /**
     * 获取视频课程列表
     */
    private void getBestNewVideo() {
        // Reads the result array by hand into SchoolVedioBean.ResultBean items, copying only
        // title, cover, video url, content and creation time.
        HttpManage.getVideoList("","","10",false,"20")
                .toObservable()
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(response -> {
                    if (layoutSelectedRefresh != null)
                        layoutSelectedRefresh.finishRefresh();

                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optBoolean("success")) {
                        // The response is parsed a second time here to read the result array.
                        JSONArray jsonArray = new JSONObject(response).optJSONArray("result");
                        // A missing or empty array skips the clear, so the previous videoInfos are
                        // passed to setData again below.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            videoInfos.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each element is cast to JSONObject; a non-object element throws,
                                // and the error consumer then hides the video section.
                                JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
                                SchoolVedioBean.ResultBean bestNew = new SchoolVedioBean.ResultBean();
                                bestNew.title = jsonObject1.optString("title");
                                bestNew.imgCover = jsonObject1.optString("imgCover");
                                bestNew.videoUrl = jsonObject1.optString("videoUrl");
                                bestNew.content = jsonObject1.optString("content");
                                bestNew.creationTime = jsonObject1.optString("creationTime");
                                videoInfos.add(bestNew);
                            }
                        }

                        // Runs on every success, including when no new items were parsed.
                        viewVideo.setData(videoInfos);
                    } else {
                        // When success is false the video section is hidden; it is shown again
                        // only by isOk.
                        viewVideo.setVisibility(View.GONE);
                    }
                }, throwable -> {
                    if (layoutSelectedRefresh != null)
                        layoutSelectedRefresh.finishRefresh();
                    viewVideo.setVisibility(View.GONE);
                });
    }

    /**
     * 观点互动
     */
    private void getInteractionData() {
        // Sends the current account and the value from UserDB.getOnlyOne with the request.
        HttpManage.GetIndex(GetAccoutUtil.returnAccount(), UserDB.getInstance().getOnlyOne())
                .toObservable()
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String response) throws Exception {
                        if (layoutSelectedRefresh != null)
                            layoutSelectedRefresh.finishRefresh();
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.optBoolean("success")) {
                            // Mapped to IndexViewpointBean, then each item is copied field by
                            // field into IndexViewPointResult, which is the type InteractionView
                            // takes.
                            IndexViewpointBean indexViewpointBean = JsonUtil.fromJson(response, IndexViewpointBean.class);
                            ArrayList<IndexViewPointResult> datas = new ArrayList<>();

                            if (indexViewpointBean.result != null && indexViewpointBean.result.size() > 0) {
                                for (int i = 0; i < indexViewpointBean.result.size(); i++) {
                                    IndexViewPointResult indexViewPointResult = new IndexViewPointResult();
                                    indexViewPointResult.setCanEncourage(indexViewpointBean.result.get(i).canEncourage);
                                    indexViewPointResult.setCanQuestion(indexViewpointBean.result.get(i).canQuestion);
                                    indexViewPointResult.setContent(indexViewpointBean.result.get(i).content);
                                    indexViewPointResult.setEncouragements(indexViewpointBean.result.get(i).encouragements);
                                    indexViewPointResult.setIconLink(indexViewpointBean.result.get(i).iconLink);
                                    indexViewPointResult.setId(indexViewpointBean.result.get(i).id);
                                    indexViewPointResult.setLecturerImgUrl(indexViewpointBean.result.get(i).lecturerImgUrl);
                                    indexViewPointResult.setLecturerName(indexViewpointBean.result.get(i).lecturerName);
                                    indexViewPointResult.setName(indexViewpointBean.result.get(i).name);
                                    indexViewPointResult.setOriginContent(indexViewpointBean.result.get(i).originContent);
                                    indexViewPointResult.setTimeDescribe(indexViewpointBean.result.get(i).timeDescribe);


                                    ArrayList<ViewpointImgResult> tops = new ArrayList<>();
                                    // Each image url becomes a ViewpointImgResult holding it as
                                    // the cover image. An item without images gets an empty list,
                                    // not null.
                                    if (indexViewpointBean.result.get(i).imgUrls != null && indexViewpointBean.result.get(i).imgUrls.length > 0) {
                                        for (int j = 0; j < indexViewpointBean.result.get(i).imgUrls.length; j++) {
                                            ViewpointImgResult viewpointImgResult = new ViewpointImgResult();
                                            viewpointImgResult.setCoverImg(indexViewpointBean.result.get(i).imgUrls[j]);
                                            tops.add(viewpointImgResult);
                                        }
                                    }
                                    indexViewPointResult.setQuziImgResults(tops);

                                    ArrayList<QuziChildResult> childs = new ArrayList<>();
                                    // Unlike the images, child is set only when the item has
                                    // children, so a childless item keeps whatever
                                    // IndexViewPointResult starts with.
                                    if (indexViewpointBean.result.get(i).child != null && indexViewpointBean.result.get(i).child.size() > 0) {
                                        for (int j = 0; j < indexViewpointBean.result.get(i).child.size(); j++) {
                                            QuziChildResult quziChildResult = new QuziChildResult();
                                            quziChildResult.setCommitType(indexViewpointBean.result.get(i).child.get(j).commitType);
                                            quziChildResult.setContent(indexViewpointBean.result.get(i).child.get(j).content);
                                            quziChildResult.setId(indexViewpointBean.result.get(i).child.get(j).id);
                                            quziChildResult.setName(indexViewpointBean.result.get(i).child.get(j).name);
                                            quziChildResult.setTimeScribe(indexViewpointBean.result.get(i).child.get(j).timeScribe);
                                            childs.add(quziChildResult);
                                        }
                                        indexViewPointResult.setChild(childs);
                                    }

                                    datas.add(indexViewPointResult);
                                }
                            }

                            // A null or empty result passes an empty list here, whereas failure
                            // paths pass null.
                            interactionView.setData(datas);
                        } else {
                            interactionView.setData(null);
                            String msg = new JSONObject(response).optString("msg");
                            // An exception thrown inside the success consumer is handed by RxJava
                            // to the error consumer below, which ends the refresh and passes null
                            // to the view again.
                            throw new Exception(msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (layoutSelectedRefresh != null)
                            layoutSelectedRefresh.finishRefresh();
                        // Clears the carousel on a network failure, and also on the exception
                        // thrown for success false.
                        interactionView.setData(null);
                    }
                });
    }



    //直播相关


    public void getDefaultBroom(LiveUserBean userBean) {
        // Two chained requests: the default room, then its timetable for this user. The timetable
        // fields are copied into the room bean before it is bound. Failures in either request are
        // ignored and leave the live view as it was.
        HttpManage.getDefaultBroom()
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // The timetable request runs only after the room arrives, because it needs the
                    // room's content id; the user id comes from the userBean captured by the
                    // caller.
                    HttpManage.getTimetable(bean.content.id, userBean.user.id)
                            .compose(bindUntilEvent(FragmentEvent.DESTROY))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(response -> {
                                JSONObject jsonObject = new JSONObject(response);
                                // Only Status 0 updates the view. Any other status leaves the live
                                // section and its click handlers as they were.
                                if (jsonObject.optInt("Status") == 0) {
                                    String regStatus = jsonObject.optString("regStatus");
                                    String liveStatus = jsonObject.optString("liveStatus");
                                    int tId = jsonObject.optInt("tId");
                                    int onLineNum = jsonObject.optInt("onLineNum");
                                    int regNum = jsonObject.optInt("regNum");
                                    String classId = jsonObject.optString("classId");

                                    // Timetable values overwrite the room's content fields, so
                                    // setContext and the later entry flow all read one combined
                                    // bean.
                                    bean.content.regStatus = regStatus;
                                    bean.content.liveStatus = liveStatus;
                                    bean.content.tId = tId;
                                    bean.content.classId = classId;
                                    bean.content.onLineNum = onLineNum;
                                    bean.content.regNum = regNum;
                                    viewLive.setContext(bean);
                                    //报名
                                    viewLive.tvEntry.setOnClickListener(v -> {
                                        if ("报名".equals(viewLive.tvEntry.getText().toString())) {
                                            // The live user is fetched again at click time rather
                                            // than reusing the userBean captured when the room was
                                            // loaded.
                                            DataHelper.getLiveUser()
                                                    .subscribe(userBean1 -> {
                                                        signUp(classId, userBean1.token);
                                                    }, throwable -> {});
                                        } else if ("进入课堂".equals(viewLive.tvEntry.getText().toString())) {
                                            DataHelper.getLiveUser()
                                                    .subscribe(userBean1 -> {
                                                        iswelcome(userBean1.user.id, userBean1.token, bean.content.id,bean.content);
                                                    }, throwable -> {});
                                        }
                                    });

                                    //进入互动界面
                                    viewLive.flBg.setOnClickListener(v -> {
                                        // Tapping the background goes straight to the entry check,
                                        // whatever the button text shows.
                                        DataHelper.getLiveUser()
                                                .subscribe(userBean1 -> {
                                                    iswelcome(userBean1.user.id, userBean1.token, bean.content.id,bean.content);
                                                }, throwable -> {});
                                    });
                                }
                            }, throwable -> {
                            });
                }, throwable -> {
                });
    }

    /**
     * 报名
     */
    private void signUp(String id, String accessToken) {
        // The loading dialog is shown before the request and dismissed on success, on error and in
        // doFinally.
        showLoadingDialog("请求中...");
        HttpManage.signUp(id, accessToken)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> dismissLoadingDialog())
                .subscribe(response -> {
                    dismissLoadingDialog();
                    JSONObject jsonObject = new JSONObject(response);
                    // Status 0 sets the button to the registered label, so a later tap on it
                    // matches neither branch in the entry listener.
                    if (jsonObject.optInt("Status") == 0) {
                        ToastUtil.showToast("报名成功！");
                        viewLive.tvEntry.setText("已报名");
                    } else {
                        // Any other status shows the server's message, and the button text stays
                        // as it was.
                        ToastUtil.showToast(jsonObject.optString("message"));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * 是否允许进入房间
     *
     * @param userId 学生用户id
     * @param token  学生token
     * @param roomId 房间id
     * @param bean   房间详情
     */
    private void iswelcome(String userId, String token, String roomId, DefultLiveRoomBean.ContentBean bean) {
        // Status 0 continues to getLiveDict; any other status shows the server's message and stops
        // there. A network error shows a generic failure toast.
        showLoadingDialog("请求中...");
        HttpManage.iswelcome(userId, token, roomId)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> dismissLoadingDialog())
                .subscribe(response -> {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optInt("Status") == 0) {
                        //允许进入房间
                        getLiveDict(bean);
                    } else {
                        ToastUtil.showToast(jsonObject.optString("message"));
                    }
                }, throwable -> ToastUtil.showToast("请求失败"));
    }

    /**
     * 获取直播字典信息
     */
    private void getLiveDict(DefultLiveRoomBean.ContentBean bean) {
        // Only the first dictionary entry is searched. The labels pushnum and content_lenth set
        // the matching fields on viewLive, and a later duplicate label overwrites an earlier one.
        HttpManage.getLiveDict()
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(liveDictBean -> {
                    if (liveDictBean.content != null && liveDictBean.content.size() > 0) {
                        if (liveDictBean.content.get(0).dictDetails != null && liveDictBean.content.get(0).dictDetails.size() > 0) {
                            for (int i = 0; i < liveDictBean.content.get(0).dictDetails.size(); i++) {
                                if ("pushnum".equals(liveDictBean.content.get(0).dictDetails.get(i).label)) {
                                    viewLive.pushNum = liveDictBean.content.get(0).dictDetails.get(i).value;
                                }

                                if ("content_lenth".equals(liveDictBean.content.get(0).dictDetails.get(i).label)) {
                                    viewLive.contentLenth = liveDictBean.content.get(0).dictDetails.get(i).value;
                                }
                            }
                        }
                    }
                    // gotoNext runs whether or not the dictionary loaded. After a failure,
                    // viewLive keeps the values from an earlier load or whatever it started with.
                    gotoNext(bean);
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        gotoNext(bean);
                    }
                });
    }

    /**
     * 进入观看界面
     *
     * @param bean 房间详情
     */
    private void gotoNext(DefultLiveRoomBean.ContentBean bean) {
        // The live user travels in the bundle as a Serializable together with room fields.
        // bean.param must be non-null here, since mobileurl and efile_id are read from it.
        DataHelper.getLiveUser()
                .subscribe(userBean -> {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", userBean);
                    bundle.putString("id", bean.id);
                    bundle.putString("title",bean.name);
                    bundle.putInt("tId", bean.tId);
                    bundle.putInt("onLineNum", bean.onLineNum);
                    bundle.putString("liveStatus", bean.liveStatus);
                    bundle.putString("mobileurl", bean.param.mobileurl);
                    bundle.putString("efileid", bean.param.efile_id);
                    // These two values are the ones getLiveDict stored on viewLive just before
                    // this call, or older values if that load failed.
                    bundle.putString("pushNum", viewLive.pushNum);
                    bundle.putString("contentLenth", viewLive.contentLenth);

                    Intent intent = new Intent(getActivity(), LiveVideoActivity.class);
                    intent.putExtras(bundle);
                    // Started from the hosting activity; if getLiveUser fails, nothing opens and
                    // no message is shown.
                    getActivity().startActivity(intent);
                }, throwable -> {});
    }

    @Override
    protected String getScreenName() {
        return null;
    }

}
