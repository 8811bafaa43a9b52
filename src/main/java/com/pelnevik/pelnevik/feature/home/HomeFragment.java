/*
 * Drives the home tab. initView wires the banner, the welfare grid, pull-to-refresh and either the
 * first-launch splash or the returning-user splash. initData builds the tab pager, starts
 * independent loaders and listens for quote pushes. onResume reapplies everything that depends on
 * login and account type. Each loader writes straight into bound views, and several of them end
 * the pull-to-refresh spinner, so whichever answers first stops it. Banner lists filled by
 * getHomeBannerData are reused by onResume, tabIds from getCollegeList gates the live-room
 * request, and liveBroadcastView carries pushNum and contentLenth from getLiveDict to gotoNext.
 */
package com.pelnevik.pelnevik.feature.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.appbar.AppBarLayout;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.BaseBeanStr;
import com.pelnevik.pelnevik.bean.BroadcastBean;
import com.pelnevik.pelnevik.bean.CollegeListBean;
import com.pelnevik.pelnevik.bean.ImglistBean;
import com.pelnevik.pelnevik.bean.NoticeBean;
import com.pelnevik.pelnevik.bean.RateBean;
import com.pelnevik.pelnevik.bean.SchoolVedioBean;
import com.pelnevik.pelnevik.bean.SecretaryInfoBean;
import com.pelnevik.pelnevik.bean.UpdateAppBean;
import com.pelnevik.pelnevik.bean.live.DefultLiveRoomBean;
import com.pelnevik.pelnevik.bean.live.LiveUserBean;
import com.pelnevik.pelnevik.constant.SymbolConst;
import com.pelnevik.pelnevik.core.JFApp;
import com.pelnevik.pelnevik.core.base.BaseViewPagerFragment;
import com.pelnevik.pelnevik.core.base.IForceFetchData;
import com.pelnevik.pelnevik.feature.account.SecretaryActivity;
import com.pelnevik.pelnevik.feature.account.dialog.UpdateVersionDialog;
import com.pelnevik.pelnevik.feature.account.login.LoginActivity;
import com.pelnevik.pelnevik.feature.account.login.LoginCallBackHelper;
import com.pelnevik.pelnevik.feature.account.message.MessageActivity;
import com.pelnevik.pelnevik.feature.account.message.MessageDetailActivity;
import com.pelnevik.pelnevik.feature.helper.CensusHelper;
import com.pelnevik.pelnevik.feature.helper.DataHelper;
import com.pelnevik.pelnevik.feature.helper.JVerificationHelper;
import com.pelnevik.pelnevik.feature.helper.SwitchAccountHelper;
import com.pelnevik.pelnevik.feature.home.adapter.BroadcastAdapter;
import com.pelnevik.pelnevik.feature.home.adapter.mulititem.QuotationResult;
import com.pelnevik.pelnevik.feature.interaction.JiePanActivity;
import com.pelnevik.pelnevik.feature.interaction.KuaiXunActivity;
import com.pelnevik.pelnevik.feature.interaction.ViewpointFragment;
import com.pelnevik.pelnevik.feature.kchart.KchartActivity;
import com.pelnevik.pelnevik.feature.live.LiveVideoActivity;
import com.pelnevik.pelnevik.feature.news.CalendarFragemnt;
import com.pelnevik.pelnevik.feature.news.InformationFragment;
import com.pelnevik.pelnevik.feature.open.OpenAccountActivity;
import com.pelnevik.pelnevik.feature.open.OpenNewAccountActivity;
import com.pelnevik.pelnevik.feature.order.CreateOrderActivity;
import com.pelnevik.pelnevik.feature.service.FloatingButtonService;
import com.pelnevik.pelnevik.feature.webview.WebHelper;
import com.pelnevik.pelnevik.feature.webview.WebViewActivity;
import com.pelnevik.pelnevik.model.bus.RxBus;
import com.pelnevik.pelnevik.model.http.HttpManage;
import com.pelnevik.pelnevik.model.http.result.BannerResult;
import com.pelnevik.pelnevik.model.http.result.BroadcastResult;
import com.pelnevik.pelnevik.model.login.IpHelper;
import com.pelnevik.pelnevik.model.login.RxHttpHelper;
import com.pelnevik.pelnevik.model.login.TokenHelper;
import com.pelnevik.pelnevik.model.mt4trade.entity.QuoteEntity;
import com.pelnevik.pelnevik.model.mt4trade.entity.SymbolEntity;
import com.pelnevik.pelnevik.model.mt4trade.entity.paren.QuoteParenEntity;
import com.pelnevik.pelnevik.model.mt4trade.manager.QuoteManager;
import com.pelnevik.pelnevik.model.mt4trade.manager.SymbolManager;
import com.pelnevik.pelnevik.model.mt4trade.util.TradeUtil;
import com.pelnevik.pelnevik.model.mt4trade.wshelper.SocketDB;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.SocketManager;
import com.pelnevik.pelnevik.net.HttpListener;
import com.pelnevik.pelnevik.net.ResultData;
import com.pelnevik.pelnevik.net.UserDB;
import com.pelnevik.pelnevik.url.javaUrl;
import com.pelnevik.pelnevik.utils.ActivityUtil;
import com.pelnevik.pelnevik.utils.AppUtil;
import com.pelnevik.pelnevik.utils.GetJFDepositType;
import com.pelnevik.pelnevik.utils.GsonUtils;
import com.pelnevik.pelnevik.utils.JsonUtil;
import com.pelnevik.pelnevik.utils.NumUtil;
import com.pelnevik.pelnevik.utils.PxDpUtils;
import com.pelnevik.pelnevik.utils.SpanUtils;
import com.pelnevik.pelnevik.utils.StatusBarUtil;
import com.pelnevik.pelnevik.utils.SysUtil;
import com.pelnevik.pelnevik.utils.SystemUtil;
import com.pelnevik.pelnevik.utils.ToastUtil;
import com.pelnevik.pelnevik.utils.TransformUtils;
import com.pelnevik.pelnevik.utils.Utils;
import com.pelnevik.pelnevik.utils.sp.SPManager;
import com.pelnevik.pelnevik.widget.HomeMarketView;
import com.pelnevik.pelnevik.widget.HomeSecretaryView;
import com.pelnevik.pelnevik.widget.IndicatorTabBar;
import com.pelnevik.pelnevik.widget.dialog.JFBaseDialog;
import com.pelnevik.pelnevik.widget.dialog.callback.OnDialogCallback;
import com.pelnevik.pelnevik.widget.viewgroup.LiveBroadcastView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.stx.xhb.xbanner.XBanner;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * Home tab fragment. Its own loading is started from initData, onResume and the refresh listener,
 * not from fetchData, which is left empty.
 */
public class HomeFragment extends BaseViewPagerFragment implements IForceFetchData {


    /**
     * Filled by getPublishlist with one marquee TextView per notice. It flips every 15 seconds
     * once at least one child exists.
     */
    @BindView(R.id.tv_notice)
    ViewFlipper tvNotice;
    /**
     * Container of the notice flipper. It is hidden for logged-out users and whenever a notice
     * request fails or returns no items.
     */
    @BindView(R.id.ll_notice)
    LinearLayout llNotice;
    /**
     * Its height is set once from its measured width in didMeasureOfCompanyLogo. Auto play starts
     * in onResume and stops in onStop, so it only cycles while the fragment is visible.
     */
    @BindView(R.id.xbanner)
    XBanner mBanner;
    /**
     * The banner, welfare-image, notice and secretary loaders each call finishRefresh, so the
     * spinner stops when the first of them answers. Their callbacks null-check this field before
     * touching it.
     */
    @BindView(R.id.refreshlayout)
    SmartRefreshLayout refreshlayout;
    /**
     * Receives the list of computed quotation rows from refreshQuotationData on every quote push
     * and on every resume.
     */
    @BindView(R.id.marketView)
    HomeMarketView marketView;

    /**
     * Unread-message badge. getMessage sets it visible when the unread count is non-zero, and also
     * for logged-out users.
     */
    @BindView(R.id.iv_message_tip)
    ImageView ivMessageTip;

    @BindView(R.id.tv_broadcast)
    TextView tvBroadcast;

    /**
     * Receives status-bar padding in initView so the title bar content sits below the system
     * status bar.
     */
    @BindView(R.id.titlebar_home)
    FrameLayout titleBar;
    @BindView(R.id.tv_to_real)
    LinearLayout tvToReal;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Looked up with findViewById in initView rather than bound. It holds the trade broadcast
     * items built by getBroadcast, or the single placeholder from FliperAddEmptyView when that
     * request fails.
     */
    private ViewFlipper viewFlipper;

    @BindView(R.id.app_bar)
    AppBarLayout appBarLayout;
    /**
     * Two-column grid of at most four welfare images. Its adapter shares the broadcastData list.
     */
    @BindView(R.id.home_broadcast_recyclerView)
    RecyclerView broadcastRecyclerView;
    /**
     * Secretary card. It starts hidden in initView, and getSecretaryInfo alone decides when it
     * becomes visible.
     */
    @BindView(R.id.secretaryView)
    HomeSecretaryView homeSecretaryView;
    /**
     * Created in tabBase around the fixed arrayFragment instances.
     */
    private PagerAdapter pagerAdapter;
    /**
     * Tab bar for the three information pages. tabBase binds it to viewPager and sizes it to
     * tabNames.
     */
    @BindView(R.id.information_tab)
    IndicatorTabBar ltTab;
    @BindView(R.id.information_viewpager)
    ViewPager viewPager;
    /**
     * Shown for logged-in users in onResume. ivLoginOpen below is shown in the opposite case, so
     * only one of the two is visible.
     */
    @BindView(R.id.ll_open_status)
    LinearLayout llOpenStatus;
    @BindView(R.id.iv_login_open)
    ImageView ivLoginOpen;

    /**
     * Icons and labels of the two shortcut buttons are rewritten in onResume and changeIsBinding
     * according to login state, real or demo account, and binding status.
     */
    @BindView(R.id.iv_home_left)
    ImageView ivHomeLeft;
    @BindView(R.id.iv_home_right)
    ImageView ivHomeRight;
    @BindView(R.id.tv_home_left)
    TextView tvHomeLeft;
    @BindView(R.id.tv_home_right)
    TextView tvHomeRight;
    /**
     * tvSumilor and tvReal are shown only for logged-out users. They are hidden for real accounts
     * and after a successful binding check.
     */
    @BindView(R.id.tv_sumilor)
    TextView tvSumilor;
    @BindView(R.id.tv_real)
    TextView tvReal;
    /**
     * Live class card. Besides showing the default room, its pushNum and contentLenth fields are
     * written by getLiveDict and read back by gotoNext when building the live activity's bundle.
     */
    @BindView(R.id.view_live)
    LiveBroadcastView liveBroadcastView;
    /**
     * Backing list handed to broadcastAdapter by reference. getPlay clears and refills this same
     * instance, and the item click listener indexes into it by adapter position.
     */
    private ArrayList<BroadcastResult> broadcastData = new ArrayList<>();
    private BroadcastAdapter broadcastAdapter;
    /**
     * Holds the last welfare item built by getPlay. Each loop pass overwrites it.
     */
    private BroadcastResult broadcastResult;
    /**
     * True while the welfare grid is being dragged or settling, false once it is idle, as set by
     * the scroll listener in initView.
     */
    private boolean isScrolling = false;
    private String id;
    private String teacherid;
    private String roomId;

    private String roomName;

    private List<SchoolVedioBean.ResultBean> videoInfos = new ArrayList<>();

    /**
     * Starts with five default ids and is replaced by the ids from a non-empty college list
     * response. onResume checks it for "3" before loading the default live room.
     */
    private String[] tabIds = {"1", "2", "3", "4", "5"};

    /**
     * Rebuilt as a new list on every successful college list response, then copied into tabIds.
     */
    private ArrayList<String> tabIdList = new ArrayList<>();

    /**
     * Maps a college id to its name. Entries are added and never removed, so an id that drops out
     * of a later response keeps its old name here.
     */
    private HashMap<String, String> hashMap = new HashMap<>();

    private String[] tabNewIds = {"6", "7", "8", "9"};

    private ArrayList<String> tabNewIdList = new ArrayList<>();

    private HashMap<String, String> hashMapNew = new HashMap<>();


    /**
     * Unread count from getMessage. It is 0 after a failed or unsuccessful request and is forced
     * to 1 when logged out.
     */
    int isNotRead = 0;

    /**
     * Attaches an empty argument bundle, so getArguments returns a bundle rather than null.
     */
    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected String getScreenName() {
        // Reads the screen name from a string resource, so it follows the app's localisation.
        return getString(R.string.screen_fragment_home);
    }

    /**
     * Left empty because the home tab loads through initData, onResume and pull-to-refresh
     * instead.
     */
    @Override
    protected void fetchData(boolean isRefresh) {
    }

    /**
     * Order matters: the banner, secretary card, welfare grid and refresh listener are set up
     * before the first-launch branch, whose splash and reports run asynchronously. The
     * exchange-rate fetch comes last and runs only for logged-in real accounts.
     */
    @Override
    protected void initView(View view) {
        ColorDrawable drawable = new ColorDrawable(Color.WHITE);
        StatusBarUtil.setPaddingSmart(getContext(), titleBar);
        // A global layout listener fires on every layout pass. The banner's selected flag serves
        // as a one-shot marker, so the height is computed once, on the first pass where the width
        // is known, and later passes return at once.
        mBanner.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (mBanner == null || mBanner.isSelected()) return;
            mBanner.setSelected(true);
            didMeasureOfCompanyLogo();
        });
        // Records an analytics event carrying the banner id and the login account (an empty string
        // when logged out), then opens the banner link in the web view.
        mBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                BannerResult homeResultEntity = (BannerResult) model;
                CensusHelper.requestCRM(getContext(), "z9",
                        "点击Banner", "click",
                        homeResultEntity.getId(),
                        SPManager.getisLogin() ? SPManager.getLoginAccount() : "");
                // An empty link marks a banner that only displays an image. Such a banner records
                // the click but opens nothing.
                if (!"".equals(homeResultEntity.getLink())) {
                    WebViewActivity.startActivity(getActivity(), WebHelper.checkParam(homeResultEntity.getLink()));
                }
            }
        });

        // Hidden until getSecretaryInfo finds something to show, so a logged-out user never sees
        // the card, since that method returns early for them.
        homeSecretaryView.setVisibility(View.GONE);
        homeSecretaryView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SecretaryActivity.startActivity(getContext());
            }

        });
        viewFlipper = (ViewFlipper) view.findViewById(R.id.viewFlipper);

        // The adapter keeps the same broadcastData instance, which is why getPlay mutates it in
        // place instead of replacing it.
        broadcastAdapter = new BroadcastAdapter(broadcastData);
        broadcastRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false));
        broadcastRecyclerView.setAdapter(broadcastAdapter);
        // With no item animator, notifyDataSetChanged swaps the images without change animations.
        broadcastRecyclerView.setItemAnimator(null);
        // Nested scrolling is off so the grid does not scroll on its own inside the enclosing
        // scrolling layout.
        broadcastRecyclerView.setNestedScrollingEnabled(false);
        // The empty view appears whenever broadcastData has no items, for example before getPlay
        // answers or when the response has no type "3" images.
        addEmptyView();
        refreshlayout.setEnableOverScrollBounce(false);
        // Pull-to-refresh reruns the loaders but not tabBase, the quote subscription or the splash
        // logic. The spinner stops when the first loader that calls finishRefresh responds.
        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                getPlay();
                getHomeBannerData();
                getBroadcast();
                getPublishlist();
                getCollegeList();
                getSecretaryInfo();
                getMessage();
            }
        });

        broadcastRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                isScrolling = (newState != RecyclerView.SCROLL_STATE_IDLE);
            }
        });

        // The position indexes broadcastData directly, so it relies on the adapter showing that
        // list in the same order. Empty links are not opened. Other links open under the
        // welfare-area title.
        broadcastAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!"".equals(broadcastData.get(position).getLink())) {
                    WebViewActivity.startActivity(getActivity(), getString(R.string.home_welfare_area), WebHelper.checkParam(broadcastData.get(position).getLink()));
                }
            }
        });

        // The flag is written true on the first run (just below), so a true value here means the
        // app has started before and the regular splash in getShade is used.
        if (SPManager.getFirstLaunch()) {
            getShade();
        } else {
            // 首次启动：闪屏、激活统计与各渠道上报
            getFirstShade();
            // The flag is stored before any report returns, so the first-launch reports below are
            // sent at most once per install even if they fail.
            SPManager.setFirstLaunch(true);
            CensusHelper.requestCRM(getContext(), "z3",
                    "下载量、激活量、渠道", "other",
                    "",
                    "");
            // The remaining calls are one-time activation reports: a token-based activation
            // report, two CensusHelper requests and a channel-specific conversion upload.
            getDeviceNo();
            CensusHelper.request360("ACTIVATE", "");
            uploadConvertBaiDu();//上传百度参数
            CensusHelper.requestOPPO("");

        }

        // The dollar exchange rate is only fetched for a logged-in real account. getRate stores it
        // through SPManager.
        if (SPManager.getisLogin() && SPManager.getIsReal()) {
            getRate();
        }
    }

    // Banner 高度按宽度的 0.45 比例设置
    private void didMeasureOfCompanyLogo() {
        // For example, a 1080 px wide banner gets a height of (int)(1080 × 0.45) = 486 px.
        int height = (int) (mBanner.getWidth() * 0.45f);
        ViewGroup.LayoutParams params = mBanner.getLayoutParams();
        params.height = height;
        mBanner.setLayoutParams(params);
    }

    /**
     * Placeholder shown by the adapter while the welfare list is empty.
     */
    private void addEmptyView() {
        View empty = View.inflate(getActivity(), R.layout.recycle_item_empty, null);
        broadcastAdapter.setEmptyView(empty);
    }

    /**
     * Builds a 50 dp tall, centred, grey 12sp TextView with the no-data message and adds it to the
     * broadcast flipper. Callers clear the flipper first, so it becomes the only child.
     */
    private void FliperAddEmptyView() {
        TextView newSchoolItem = new TextView(getContext());
        newSchoolItem.setGravity(Gravity.CENTER);
        newSchoolItem.setHeight(PxDpUtils.dip2px(getActivity(), 50));
        newSchoolItem.setTextSize(12);
        newSchoolItem.setTextColor(Color.parseColor("#999999"));
        newSchoolItem.setText("暂无数据，请检查网络");
        viewFlipper.addView(newSchoolItem);
    }

    @Override
    protected void initData() {
        getHomeBannerData();
        tabBase();
        getPlay();
        getBroadcast();
        getPublishlist();
        getCollegeList();
        getSecretaryInfo();
        getMessage();


        // Every quote push recomputes the whole market list in refreshQuotationData. The event
        // itself is delivered on the main thread, and the recomputation moves to an io thread.
        RxBus.quoteBus.toAutoLifecycleObservable(this, QuoteParenEntity.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<QuoteParenEntity>() {
                    @Override
                    public void accept(QuoteParenEntity quoteParenEntity) {
                        // 行情推送时刷新市场数据
                        refreshQuotationData();
                    }
                });

        // 开启悬浮按钮：6.0 及以上需要悬浮窗权限，未授权时关闭该开关
        if (SPManager.getIsOpenFloatingButton()) {
            // From API 23 a floating overlay needs the draw-over-other-apps permission, so the
            // permission is checked before the service starts.
            if (Build.VERSION.SDK_INT >= 23) {
                if (!Settings.canDrawOverlays(getContext())) {
                    // If the permission has been withdrawn, the stored switch is turned off, so
                    // later launches skip the service until the user enables it again.
                    SPManager.putIsOpenFloatingButton(false);
                } else {
                    // Any existing floating view is removed before the service is started again,
                    // on both API branches.
                    FloatingButtonService.removeView();
                    getActivity().startService(new Intent(getActivity(), FloatingButtonService.class));
                }
            } else {
                FloatingButtonService.removeView();
                getActivity().startService(new Intent(getActivity(), FloatingButtonService.class));
            }
        }
    }

    /*版本更新提示检测*/
    private void checkVersion() {
        String jf_value = "";
        if (SPManager.getisLogin() && SPManager.getIsReal() && SPManager.getRechargeNum() > 0 && SPManager.getAccountLevel() >= 2) {
            //已登录真实,有充值
            jf_value = "JF_9996";
        } else {
            jf_value = SysUtil.getAppMetaData(JFApp.getInstance(), "UMENG_CHANNEL");
        }
        // Errors are ignored, so a failed check shows nothing and is not retried until the next
        // splash run.
        HttpManage.updateAppVersion(AppUtil.getVersionName(getActivity()),
                jf_value)
                .toObservable()
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(
                        response -> {
                            // JSONObject.optString returns an empty string for a missing key, so
                            // the empty-string test is what skips successful responses without
                            // update data.
                            if (new JSONObject(response).optBoolean("IsSuccess")) {
                                if (new JSONObject(response).optString("Data") != null && !"".equals(new JSONObject(response).optString("Data"))) {
                                    UpdateAppBean bean = JsonUtil.fromJson(response, UpdateAppBean.class);
                                    UpdateVersionDialog dialog = new UpdateVersionDialog(getActivity());
                                    dialog.setNewVersion(bean.Data.versionNo);
                                    dialog.setUpdateInfo(bean.Data.description);
                                    // An updateWay of "0" makes the dialog a forced update; any
                                    // other value allows skipping.
                                    dialog.isForce(bean.Data.updateWay.equals("0"));
                                    // The download URL is UPDATE_APP_API followed by "JF_", the
                                    // server's channelNo and ".apk". A channelNo of 1029, for
                                    // example, gives UPDATE_APP_API + "JF_1029.apk".
                                    String url = javaUrl.UPDATE_APP_API + "JF_" + bean.Data.channelNo + ".apk";
                                    dialog.setUpdateUrl(url);
                                    dialog.show();
                                }
                            }
                        }, e -> {});
    }

    /**
     * 获取vivo token 并上报激活
     */
    private void getDeviceNo() {
        HttpManage.getVivoToken()
                .toObservable()
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new Consumer<ResultData<BaseBeanStr>>() {
                    @Override
                    public void accept(ResultData<BaseBeanStr> data) throws Exception {

                        if (data.success) {

                            Log.e("getDeviceNo-->Data--", "token received");
                            CensusHelper.getViVoSign("ACTIVATION", "ds-202201191924", data.bean.Data);
                        }
                    }
                }, e -> {});
    }

    /**
     * 百度渠道上报转化
     */
    private void uploadConvertBaiDu() {

        // Runs only when the channel meta-data equals "JF_1029". Every other build returns
        // immediately.
        if (!"JF_1029".equals(SysUtil.getAppMetaData(JFApp.getInstance(), "UMENG_CHANNEL"))) {
            return;
        }
        // IpHelper.getHelper() is called before reading the address, as it is at the other call
        // sites in this class.
        IpHelper.getHelper();
        HttpManage.uploadConvertBaiDu(IpHelper.getIpAddress())
                .toObservable()
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new Consumer<ResultData<BaseBeanStr>>() {

                    @Override
                    public void accept(ResultData<BaseBeanStr> model) throws Exception {

                    }

                }, throwable -> { });
    }

    /**
     * Reloads banners when any of the three lists is empty. If the server returns no type "15"
     * item, for example, the demo list stays empty and every resume issues another banner request.
     */
    public void getDataAgain() {
        if (touristBannerResultList.size() == 0 || realBannerResultList.size() == 0 || demoBannerResultList.size() == 0) {
            getHomeBannerData();
        }
    }

    /**
     * Maps each kept symbol to a QuotationResult using its live quote. The change is bid −
     * previous close, and the percentage is that change / close × 100. For example, close 1800 and
     * bid 1818 give a point change of 18 and a rate of 1.0. The mapping and list building run on
     * an io thread, and the result goes to marketView on the main thread.
     */
    public void refreshQuotationData() {
        Observable.fromIterable(SymbolManager.getInstance().getCurrentSymbolHelper().getAllSymbolList())
                .filter(new Predicate<SymbolEntity>() {
                    @Override
                    public boolean test(SymbolEntity s) {
                        // Keeps GOLD, SILVER and DollarIndex unconditionally, plus any symbol
                        // TradeUtil.canTrade accepts.
                        return (s.getName().equals("GOLD")
                                || s.getName().equals("SILVER")
                                || s.getName().equals("DollarIndex")
                                || TradeUtil.canTrade(s.getName()));
                    }
                })
                .map(new Function<SymbolEntity, QuotationResult>() {
                    @Override
                    public QuotationResult apply(SymbolEntity entity) throws Exception {
                        QuoteEntity quote = QuoteManager.getInstance().getCurrentQuoteHelper().getQuote(entity.getName());
                        // The symbol's DecimalFormat fixes how many decimals bid, point change and
                        // high/low keep before they are parsed back to doubles.
                        DecimalFormat df = TradeUtil.getDecimalFormat(quote.getSymbol());
                        double divBid = 0.00f;
                        double rate = 0.00f;
                        // A zero close leaves the change and rate at 0, which avoids dividing by
                        // zero.
                        if (entity.getClose() != 0) {
                            divBid = quote.getBid() - entity.getClose();
                            rate = divBid / entity.getClose() * 100;
                        }
                        QuotationResult mQuotationResult = new QuotationResult();
                        // The entity's high and low are widened by the formatted bid and stored
                        // back on the SymbolEntity itself, so the running range carries over to
                        // the next refresh.
                        if (entity.getHigh() < Double.parseDouble(df.format(quote.getBid()))) {
                            entity.setHigh(Double.parseDouble(df.format(quote.getBid())));
                        }
                        if (entity.getLow() > Double.parseDouble(df.format(quote.getBid()))) {
                            entity.setLow(Double.parseDouble(df.format(quote.getBid())));
                        }
                        mQuotationResult.setHigh(entity.getHigh());
                        mQuotationResult.setLow(entity.getLow());
                        mQuotationResult.setName(quote.getSymbol());
                        // The rate is rounded through NumUtil.format and parsed back, so the
                        // percent field holds the rounded value.
                        mQuotationResult.setPercent(Double.parseDouble(NumUtil.format(rate)));
                        mQuotationResult.setPoint(Double.parseDouble(df.format(divBid)));
                        mQuotationResult.setBid(Double.parseDouble(df.format(quote.getBid())));
                        mQuotationResult.setOpen(entity.getOpen());
                        mQuotationResult.setClose(entity.getClose());
                        mQuotationResult.setDefault(false);
                        return mQuotationResult;
                    }
                })
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<QuotationResult>>() {
                    @Override
                    public void accept(List<QuotationResult> list) {
                        // An empty result leaves marketView showing its previous rows.
                        if (list == null || list.size() == 0) return;
                        //市场组件
                        if (marketView != null) {
                            marketView.setData(list);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
    }

    /**
     * 获取Banner 图片数据，按游客、模拟、真实账户分组
     */

    private List<BannerResult> demoBannerResultList = new ArrayList<>();
    /**
     * Banner lists per audience: real, demo and tourist. getHomeBannerData replaces them with new
     * lists on each success, and onResume and getDataAgain read them.
     */
    private List<BannerResult> realBannerResultList = new ArrayList<>();
    private List<BannerResult> touristBannerResultList = new ArrayList<>();

    /**
     * Sorts the shared picture list from DataHelper.getPicture by type. "13" goes to all three
     * lists, "14" to real, "15" to demo and "23" to tourist. "31" goes to real only for a
     * logged-in real account of level 2 or more. Other types are ignored. It then shows the list
     * that matches the login state.
     */
    private void getHomeBannerData() {
        DataHelper.getPicture().subscribe(bean -> {
            // The spinner is stopped on any response, successful or not, and again on error.
            if (refreshlayout != null) {
                refreshlayout.finishRefresh();
            }
            if (bean.IsSuccess) {
                // New lists are allocated instead of clearing the old ones. setBannerData copies
                // its input anyway, so the banner never holds these instances.
                touristBannerResultList = new ArrayList<>();
                demoBannerResultList = new ArrayList<>();
                realBannerResultList = new ArrayList<>();
                for (int i = 0; i < bean.Data.size(); i++) {
                    ImglistBean.DataBean item = bean.Data.get(i);
                    BannerResult BannerResult = new BannerResult();
                    BannerResult.setUrl(bean.Data.get(i).imgUrl);
                    BannerResult.setLink(bean.Data.get(i).url);
                    if ("13".equals(item.type)) {
                        realBannerResultList.add(BannerResult);
                        demoBannerResultList.add(BannerResult);
                        touristBannerResultList.add(BannerResult);

                    } else if ("14".equals(item.type)) {
                        realBannerResultList.add(BannerResult);
                    } else if ("15".equals(item.type)) {
                        demoBannerResultList.add(BannerResult);
                    } else if ("23".equals(item.type)) {
                        touristBannerResultList.add(BannerResult);
                    } else if ("31".equals(item.type)) {
                        if (SPManager.getisLogin()) {
                            if (SPManager.getIsReal() && SPManager.getAccountLevel() >= 2) {
                                realBannerResultList.add(BannerResult);
                            }
                        }
                    }
                }
                // A logged-in real account sees the real list, a logged-in demo account the demo
                // list, and anyone logged out the tourist list.
                if (SPManager.getisLogin()) {
                    if (SPManager.getIsReal()) {
                        setBannerData(realBannerResultList);
                    } else {
                        setBannerData(demoBannerResultList);
                    }
                } else {
                    setBannerData(touristBannerResultList);
                }
            }
        }, e -> {
            if (refreshlayout != null) {
                refreshlayout.finishRefresh();
            }
        });


    }

    /**
     * Copies link, url and id of each entry into fresh BannerResult objects before handing them to
     * XBanner, so the banner holds its own items. An empty list still clears the banner.
     */
    public void setBannerData(List<BannerResult> list) {
        Log.i("OKHttpLogger", "setBannerData: " + GsonUtils.toJson(list));
        List<BannerResult> mlist = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            BannerResult result = new BannerResult();
            result.setLink(list.get(i).getLink());
            result.setUrl(list.get(i).getUrl());
            result.setId(list.get(i).getId());
            mlist.add(result);
        }

        mBanner.setBannerData(mlist);
        //加载广告图片
        mBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                RequestOptions options = new RequestOptions()
                        .transforms(new CenterCrop(), new RoundedCorners(20));

                BannerResult assistant = (BannerResult) model;
                Glide.with(HomeFragment.this)
                        .load(assistant.getUrl())
                        .apply(options)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into((ImageView) view);
            }
        });
    }


    /**
     * 福利专区图片（type=3，最多 4 个）
     */
    private void getPlay() {
        DataHelper.getPicture().subscribe(bean -> {
            if (!bean.IsSuccess) return;
            // Cleared in place because the adapter holds this exact list.
            broadcastData.clear();
            for (int i = 0; i < bean.Data.size(); i++) {
                if (!bean.Data.get(i).type.equals("3")) continue;
                // finishRefresh is reached only when at least one type "3" item exists. Without
                // one, another loader has to stop the spinner.
                if (refreshlayout != null) {
                    refreshlayout.finishRefresh();
                }
                String imgUrl = bean.Data.get(i).imgUrl;
                String url = bean.Data.get(i).url;
                String position = bean.Data.get(i).position;
                broadcastResult = new BroadcastResult();
                broadcastResult.setCoverImg(imgUrl);
                broadcastResult.setLink(url);
                broadcastResult.setPosition(position);
                // Items beyond the fourth are skipped even if their position is lower, because the
                // cap applies before sorting.
                if (broadcastData.size() < 4) {
                    broadcastData.add(broadcastResult);
                }
            }
            broadcastAdapter.notifyDataSetChanged();
            Collections.sort(broadcastData, new Comparator<BroadcastResult>() {
                @Override
                public int compare(BroadcastResult t1, BroadcastResult t2) {
                    return Integer.parseInt(t1.getPosition()) - Integer.parseInt(t2.getPosition());
                }
            });
        }, e -> {});
    }


    /**
     * 首次进入app时弹的闪屏页
     */
    private void getFirstShade() {
        // Shows the first picture item of type "1" as the splash dialog and ignores the rest.
        // checkVersion runs afterwards on success, on an unsuccessful response and on error, so
        // the version check is never skipped.
        DataHelper.getPicture().subscribe(bean -> {
            if (bean.IsSuccess) {
                for (int i = 0; i < bean.Data.size(); i++) {
                    if (bean.Data.get(i).type.equals("1")) {
                        String imgurl = bean.Data.get(i).imgUrl;
                        String html = bean.Data.get(i).url;
                        ShadeDialog.start(getContext(), imgurl, WebHelper.checkParam(html));
                        break;
                    }
                }
            }
            checkVersion();
        }, e -> checkVersion());
    }

    /**
     * 闪屏页
     */
    private void getShade() {
        // Accounts of level 2 or more see the first type "32" item, and only when logged in as
        // real; otherwise no splash. Lower levels see the first type "8" item whose accountType
        // matches: "2" for a logged-in real account with a non-zero recharge count, "1" for
        // everyone else. checkVersion follows in every outcome.
        DataHelper.getPicture().subscribe(bean -> {
            if (bean.IsSuccess) {
                for (int i = 0; i < bean.Data.size(); i++) {
                    // The account level is read once per item inside the loop, so all items take
                    // the same branch.
                    if (SPManager.getAccountLevel() >= 2) {
                        if (bean.Data.get(i).type.equals("32")) {
                            if (SPManager.getisLogin() && SPManager.getIsReal()) {   //已登录真实
                                String imgurl = bean.Data.get(i).imgUrl;
                                String html = bean.Data.get(i).url;
                                ShadeDialog.start(getContext(), imgurl, WebHelper.checkParam(html));
                                break;
                            }
                        }
                    } else {
                        if (bean.Data.get(i).type.equals("8")) {
                            String imgurl = bean.Data.get(i).imgUrl;
                            if (SPManager.getisLogin() && SPManager.getIsReal() && SPManager.getRechargeNum() != 0) {   //已登录真实有充值
                                if ("2".equals(bean.Data.get(i).accountType)) {
                                    ShadeDialog.start(getContext(), imgurl, WebHelper.checkParam(bean.Data.get(i).url));
                                    break;
                                }
                            } else {  //包括  未登录、模拟、已登录真实无充值
                                if ("1".equals(bean.Data.get(i).accountType)) {
                                    ShadeDialog.start(getContext(), imgurl, WebHelper.checkParam(bean.Data.get(i).url));
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            checkVersion();
        }, e -> checkVersion());
    }

    /**
     * 交易播报滚动
     */
    private void getBroadcast() {
        HttpManage.getAppBroadcast()
                .toObservable()
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new Consumer<ResultData<BroadcastBean>>() {
                    @Override
                    public void accept(ResultData<BroadcastBean> data) throws Exception {

                        if (data.success) {
                            // Old rows are removed first so a refresh does not append duplicates.
                            viewFlipper.removeAllViews();
                            for (BroadcastBean.DataBean bean : data.bean.Data) {
                                View view = View.inflate(getContext(), R.layout.item_broadcast, null);
                                TextView name = (TextView) view.findViewById(R.id.item_broadcast_name);
                                TextView type = (TextView) view.findViewById(R.id.item_broadcast_type);
                                TextView content = (TextView) view.findViewById(R.id.item_broadcast_content);
                                String customerAccount = bean.customerAccount;
                                String profit = bean.profit;
                                // SymbolConst.getCnName turns the symbol code into the display
                                // name used in the sentence.
                                String symbol = SymbolConst.getCnName(bean.symbol);
                                String lots = bean.lot;
                                boolean isTypeb = bean.type;
                                StringBuilder builder2;
                                builder2 = new StringBuilder();

                                // 账号第 3~5 位打码
                                if (customerAccount.length() > 5) {
                                    customerAccount = customerAccount.replace(customerAccount.substring(2, 5), "****");
                                }

                                name.setText(builder2.append(customerAccount).append("  ").toString());
                                type.setText(isTypeb ? "平仓" : "建仓");
                                String command = "";
                                // Sell rows quote closePrice. Buy rows and any other command quote
                                // openPrice; other commands also get no buy/sell prefix.
                                if ("OP_SELL".equals(bean.command)) {
                                    command = "卖出" + symbol + lots + "手  价格" + bean.closePrice;
                                } else if ("OP_BUY".equals(bean.command)) {
                                    command = "买入" + symbol + lots + "手  价格" + bean.openPrice;
                                } else {
                                    command = symbol + lots + "手  价格" + bean.openPrice;
                                }

                                // For closing rows, a profit starting with "-" is coloured with
                                // sell_color as a loss, anything else with buy_color as a gain.
                                // Opening rows show only the command text. The profit string must
                                // be non-empty for substring(0, 1).
                                if (isTypeb) {
                                    if ("-".equals(profit.substring(0, 1))) {
                                        content.setText(new SpanUtils()
                                                .append(command + "  亏损")//内容
                                                .append(profit)
                                                .setForegroundColor(ContextCompat.getColor(getContext(), R.color.sell_color))//设置前景色
                                                .append(getString(R.string.home_dollar))
                                                .create());
                                    } else {
                                        content.setText(new SpanUtils()
                                                .append(command + "  盈利")//内容
                                                .append(profit)
                                                .setForegroundColor(ContextCompat.getColor(getContext(), R.color.buy_color))//设置前景色
                                                .append(getString(R.string.home_dollar))
                                                .create());

                                    }

                                } else {
                                    content.setText(command);
                                }
                                viewFlipper.addView(view);
                            }
                            // Flipping starts only after all rows are added.
                            viewFlipper.startFlipping();
                        } else {
                            viewFlipper.removeAllViews();
                            FliperAddEmptyView();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On error the flipper is cleared and shows the no-data placeholder.
                        viewFlipper.removeAllViews();
                        FliperAddEmptyView();
                    }
                });
    }

    /**
     * 通知
     */
    private void getPublishlist() {
        if (!SPManager.getisLogin()) {
            llNotice.setVisibility(View.GONE);
            return;
        }
        HttpManage.getPublishlist()
                .toObservable()
                .compose(TransformUtils.defaultSchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<ResultData<NoticeBean>>() {
                    @Override
                    public void accept(ResultData<NoticeBean> data) throws Exception {

                        // On an unsuccessful response, or once the views are gone, the method
                        // returns before finishRefresh, and the previous notice rows stay as they
                        // are.
                        if (!data.success || refreshlayout == null) return;
                        refreshlayout.finishRefresh();
                        tvNotice.removeAllViews();

                        for (int i = 0; i < data.bean.Data.size(); i++) {
                            TextView textView = new TextView(getContext());
                            textView.setText(data.bean.Data.get(i).publishcontent);
                            textView.setTextColor(getResources().getColor(R.color.col_ee523d));
                            textView.setTextSize(14);
                            // A TextView marquee only scrolls while the view is selected or
                            // focused, hence both flags.
                            textView.setSelected(true);
                            textView.setFocusable(true);
                            //设置以跑马灯的方式进行文字的滚动显示
                            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                            textView.setSingleLine(true);
                            textView.setHorizontallyScrolling(true);
                            textView.setMarqueeRepeatLimit(Integer.MAX_VALUE);
                            // The lambda needs an effectively final copy of the loop index to look
                            // up the clicked notice's id.
                            int finalI = i;
                            textView.setOnClickListener(v -> MessageDetailActivity.startActivity(getContext(), data.bean.Data.get(finalI).id));
                            tvNotice.addView(textView);
                        }

                        if (tvNotice.getChildCount() > 0) {
                            tvNotice.startFlipping();
                            tvNotice.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_bot_in));
                            tvNotice.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_top_out));
                            // Each notice stays for 15000 ms, which is 15 seconds, before the push
                            // animations swap it.
                            tvNotice.setFlipInterval(15000);
                            tvNotice.setAutoStart(true);
                            llNotice.setVisibility(View.VISIBLE);
                        } else {
                            llNotice.setVisibility(View.GONE);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (refreshlayout != null) {
                            refreshlayout.finishRefresh();
                        }
                        llNotice.setVisibility(View.GONE);
                    }
                });
    }


    /**
     * 默认直播间推荐
     */
    public void getDefaultBroom(LiveUserBean userBean) {
        HttpManage
                .getDefaultBroom()
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    HttpManage
                            .getTimetable(bean.content.id, userBean.user.id)
                            .compose(bindUntilEvent(FragmentEvent.DESTROY))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(response -> {
                                JSONObject jsonObject = new JSONObject(response);
                                // A Status of 0 means success. Any other status leaves the card
                                // without data and without click handlers from this call.
                                if (jsonObject.optInt("Status") == 0) {
                                    String regStatus = jsonObject.optString("regStatus");
                                    String liveStatus = jsonObject.optString("liveStatus");
                                    int tId = jsonObject.optInt("tId");
                                    int onLineNum = jsonObject.optInt("onLineNum");
                                    int regNum = jsonObject.optInt("regNum");
                                    String classId = jsonObject.optString("classId");
                                    bean.content.regStatus = regStatus;
                                    bean.content.liveStatus = liveStatus;
                                    bean.content.tId = tId;
                                    bean.content.classId = classId;
                                    bean.content.onLineNum = onLineNum;
                                    bean.content.regNum = regNum;

                                    liveBroadcastView.setContext(bean);

                                    // The branch is chosen by the button's current label. After
                                    // signUp changes it to the signed-up text, neither branch
                                    // matches and further clicks do nothing.
                                    liveBroadcastView.tvEntry.setOnClickListener(view -> {
                                        if ("报名".equals(liveBroadcastView.tvEntry.getText().toString())) {
                                            DataHelper.getLiveUser().subscribe(item -> signUp(classId, item.token), e -> {});
                                        } else if ("进入课堂".equals(liveBroadcastView.tvEntry.getText().toString())) {
                                            DataHelper.getLiveUser().subscribe(item -> iswelcome(item.user.id, item.token, bean.content.id, bean.content), e -> {});
                                        }
                                    });
                                    liveBroadcastView.flBg.setOnClickListener(view -> {
                                        DataHelper.getLiveUser().subscribe(item -> iswelcome(item.user.id, item.token, bean.content.id, bean.content), e -> {});
                                    });
                                }

                            }, e -> {});

                }, e -> {});
    }

    /**
     * Posts the class sign-up with a loading dialog. A Status of 0 shows a success toast and
     * relabels the entry button. Any other status shows the server's message field.
     */
    private void signUp(String classId, String token) {
        showLoadingDialog("请求中...");
        HttpManage
                .signUp(classId, token)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> dismissLoadingDialog())
                .subscribe(response -> {
                    dismissLoadingDialog();
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optInt("Status") == 0) {
                        ToastUtil.showToast("报名成功！");
                        liveBroadcastView.tvEntry.setText("已报名");
                    } else {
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
     * Checks the user's access to the room. A Status of 0 continues to getLiveDict and then the
     * live screen. Any other status shows the server's message, and errors are dropped.
     */
    private void iswelcome(String userId, String token, String id, DefultLiveRoomBean.ContentBean contentBean) {
        showLoadingDialog("请求中...");
        HttpManage
                .iswelcome(userId, token, id)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> dismissLoadingDialog())
                .subscribe(response -> {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optInt("Status") == 0) {
                        getLiveDict(contentBean);
                    } else {
                        ToastUtil.showToast(jsonObject.optString("message"));
                    }
                }, e -> {});
    }

    /**
     * Reads the first dictionary group's "pushnum" and "content_lenth" values into
     * liveBroadcastView. Missing groups or labels leave the previously stored values. gotoNext
     * runs on both success and error, so a dictionary failure does not block entering the room.
     */
    private void getLiveDict(DefultLiveRoomBean.ContentBean contentBean) {
        HttpManage
                .getLiveDict()
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {

                    if (bean.content != null && bean.content.size() > 0) {
                        if (bean.content.get(0).dictDetails != null && bean.content.get(0).dictDetails.size() > 0) {
                            for (int i = 0; i < bean.content.get(0).dictDetails.size(); i++) {
                                if ("pushnum".equals(bean.content.get(0).dictDetails.get(i).label)) {
                                    liveBroadcastView.pushNum = bean.content.get(0).dictDetails.get(i).value;
                                }
                                if ("content_lenth".equals(bean.content.get(0).dictDetails.get(i).label)) {
                                    liveBroadcastView.contentLenth = bean.content.get(0).dictDetails.get(i).value;
                                }
                            }
                        }
                    }

                    gotoNext(contentBean);

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        gotoNext(contentBean);
                    }
                });

    }

    /**
     * Fetches the live user again and starts LiveVideoActivity. The bundle carries that user, the
     * room id, name, tId, online count, live status, the mobile URL and file id from param, and
     * the two dictionary values stored on liveBroadcastView.
     */
    private void gotoNext(DefultLiveRoomBean.ContentBean contentBean) {
        DataHelper.getLiveUser().subscribe(bean -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", bean);
            bundle.putString("id", contentBean.id);
            bundle.putString("title", contentBean.name);
            bundle.putInt("tId", contentBean.tId);
            bundle.putInt("onLineNum", contentBean.onLineNum);
            bundle.putString("liveStatus", contentBean.liveStatus);
            bundle.putString("mobileurl", contentBean.param.mobileurl);
            bundle.putString("efileid", contentBean.param.efile_id);

            bundle.putString("pushNum", liveBroadcastView.pushNum);
            bundle.putString("contentLenth", liveBroadcastView.contentLenth);
            Intent intent = new Intent(getActivity(), LiveVideoActivity.class);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        }, e -> {});
    }

    /**
     * 获取课堂列表
     */
    private void getCollegeList() {
        HttpManage.getCollegeList("0")
                .toObservable()
                .compose(TransformUtils.defaultSchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResultData<CollegeListBean>>() {
                    @Override
                    public void accept(ResultData<CollegeListBean> data) throws Exception {

                        if (data.bean != null) {
                            if (data.bean.IsSuccess) {
                                tabIdList = new ArrayList<String>();
                                if (data.bean.Data.size() == 0) {

                                    // An empty list resets tabIdList but returns before tabIds or
                                    // the card change, so both keep their previous state.
                                    return;
                                }
                                for (int i = 0; i < data.bean.Data.size(); i++) {
                                    tabIdList.add(data.bean.Data.get(i).id);
                                    hashMap.put(data.bean.Data.get(i).id, data.bean.Data.get(i).collegeName);
                                }
                                // Replacing tabIds here changes whether the next onResume requests
                                // the default live room.
                                tabIds = tabIdList.toArray(new String[tabIdList.size()]);

                                if (Utils.useLoop(tabIds, "3") && "JF_9996".equals(SysUtil.getAppMetaData(JFApp.getInstance(), "UMENG_CHANNEL"))) {
                                    liveBroadcastView.setVisibility(View.VISIBLE);
                                    liveBroadcastView.setTitle(hashMap.get("3"));
                                } else {
                                    liveBroadcastView.setVisibility(View.GONE);
                                }

                            } else {
                                liveBroadcastView.setVisibility(View.GONE);

                            }
                        } else {
                            liveBroadcastView.setVisibility(View.GONE);

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        liveBroadcastView.setVisibility(View.GONE);
                    }
                });

    }

    /**
     * 获取秘书信息
     */
    private void getSecretaryInfo() {
        if (!SPManager.getisLogin()) {
            return;
        }
        HttpManage.getSecretaryInfo()
                .toObservable()
                .compose(TransformUtils.defaultSchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String data) throws Exception {
                        if (refreshlayout != null) {
                            refreshlayout.finishRefresh();
                        }
                        // The raw string is parsed here rather than in the request, so a parse
                        // result of null hides the card like a failed response.
                        SecretaryInfoBean bean = JsonUtil.fromJson(data, SecretaryInfoBean.class);
                        if (bean != null) {
                            if (bean.isIsSuccess()) {
                                if (bean.getData() != null) {
                                    SecretaryInfoBean.DataBean dataBean = bean.getData();
                                    if (dataBean.getCount() == 0) {
                                        homeSecretaryView.setVisibility(View.GONE);
                                    } else {
                                        if ("sys_security_type_cc".equals(dataBean.getType())) {
                                            if (dataBean.getCcbind() == 1) {
                                                homeSecretaryView.setVisibility(View.GONE);

                                            } else {
                                                // Each item overwrites the visibility, so the last
                                                // item in the list decides the result. An empty list
                                                // leaves whatever visibility was set before.
                                                for (SecretaryInfoBean.DataBean.DataInfo item : dataBean.getList()) {
                                                    if (item.getType().equals(dataBean.getType())) {
                                                        homeSecretaryView.setVisibility(View.VISIBLE);
                                                        homeSecretaryView.setData(dataBean);
                                                    } else {
                                                        homeSecretaryView.setVisibility(View.GONE);
                                                    }
                                                }
                                            }
                                        } else {
                                            if (dataBean.getRmbind() == 1) {
                                                homeSecretaryView.setVisibility(View.GONE);
                                            } else {
                                                for (SecretaryInfoBean.DataBean.DataInfo item : dataBean.getList()) {
                                                    if (item.getType().equals(dataBean.getType())) {
                                                        homeSecretaryView.setVisibility(View.VISIBLE);
                                                        homeSecretaryView.setData(dataBean);
                                                    } else {
                                                        homeSecretaryView.setVisibility(View.GONE);
                                                    }
                                                }
                                            }
                                        }
                                    }


                                } else {
                                    homeSecretaryView.setVisibility(View.GONE);
                                }
                            } else {
                                homeSecretaryView.setVisibility(View.GONE);
                            }

                        } else {
                            homeSecretaryView.setVisibility(View.GONE);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (refreshlayout != null) {
                            refreshlayout.finishRefresh();
                        }
                        homeSecretaryView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Stores the dollar exchange rate from the response through SPManager when Data is present.
     */
    private void getRate() {
        HttpManage.getRate(new HttpListener<RateBean>() {
            @Override
            public void onSuccess(ResultData<RateBean> data) {
                super.onSuccess(data);
                if (data.bean.Data != null) {
                    SPManager.putRate(data.bean.Data.dollerRmbRate);
                }

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        // Runs on every return to the tab. It restarts the banner, fills missing banner lists,
        // recomputes quotes, subscribes GOLD and SILVER on the socket, and rebuilds the
        // login-dependent shortcuts and banners.
        super.onResume();
        mBanner.startAutoPlay();
        getDataAgain();
        refreshQuotationData();
        List<String> symbol = new LinkedList<>();
        symbol.add("GOLD");
        symbol.add("SILVER");
        SocketManager.get().subscribeTo(symbol);

        if (SPManager.getisLogin()) {
            getSecretaryInfo();
            llOpenStatus.setVisibility(View.VISIBLE);
            ivLoginOpen.setVisibility(View.GONE);
            getPublishlist();
            // Account type is read from SocketDB here, while the banner loader and click handlers
            // use SPManager.getIsReal.
            if (SocketDB.isReal()) {
                ivHomeLeft.setImageDrawable(getResources().getDrawable(R.drawable.ic_home_recharge));
                ivHomeRight.setImageDrawable(getResources().getDrawable(R.drawable.ic_home_trade));
                tvReal.setVisibility(View.GONE);
                tvSumilor.setVisibility(View.GONE);
                tvHomeLeft.setText("账户充值");
                tvHomeRight.setText("立即下单");
                // Cached lists are applied at once. A banner request started by getDataAgain may
                // replace them when it answers.
                if (realBannerResultList != null && realBannerResultList.size() > 0) {
                    setBannerData(realBannerResultList);
                }
            } else {
                if (demoBannerResultList != null && demoBannerResultList.size() > 0) {
                    setBannerData(demoBannerResultList);
                }
                // Demo accounts get their shortcut icons and labels from changeIsBinding once the
                // binding check returns.
                changeIsBinding();
            }
        } else {
            llOpenStatus.setVisibility(View.GONE);
            ivLoginOpen.setVisibility(View.VISIBLE);
            llNotice.setVisibility(View.GONE);
            ivHomeLeft.setImageDrawable(getResources().getDrawable(R.drawable.tiyan_icon));
            ivHomeRight.setImageDrawable(getResources().getDrawable(R.drawable.zhshi_icon));
            tvReal.setVisibility(View.VISIBLE);
            tvSumilor.setVisibility(View.VISIBLE);
            tvHomeLeft.setText("登录");
            tvHomeRight.setText("注册");

            if (touristBannerResultList != null && touristBannerResultList.size() > 0) {
                setBannerData(touristBannerResultList);
            }
        }

        // tabIds still holds its default five ids until getCollegeList succeeds, so on an early
        // resume the check runs against the defaults. The room is loaded only for a live user
        // whose Status is 0.
        if (Utils.useLoop(tabIds, "3")) {
            DataHelper.getLiveUser().subscribe(bean -> {
                if (bean.Status == 0) {
                    getDefaultBroom(bean);
                }
            }, e -> {});
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with startAutoPlay in onResume, so the banner stops cycling while the fragment is
        // not visible.
        mBanner.stopAutoPlay();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @OnClick({R.id.iv_customer, R.id.iv_message, R.id.tv_play_right,
            R.id.tv_to_login, R.id.tv_to_real, R.id.iv_jiepan, R.id.iv_kuaixun, R.id.iv_feinong, R.id.iv_login_open})
    public void onViewClicked(View view) {
        // Quick repeat taps are ignored, so one tap cannot open the same screen twice.
        if (SysUtil.isDoubleClick())
            return;
        switch (view.getId()) {
            case R.id.iv_customer:
                CensusHelper.requestCRM(getContext(), "z8",
                        "点击联系客服", "click",
                        "1", SPManager.getisLogin() ? SPManager.getLoginAccount() : "");
                WebViewActivity.startActivity(getContext(), javaUrl.JF_LIVE800);
                break;
            case R.id.iv_message:
                MessageActivity.startActivity(getActivity());
                CensusHelper.requestCRM(getActivity(), "z23", "[消息中心] 点击记录", "click", "", SPManager.getisLogin() ? SPManager.getLoginAccount() : "");
                break;
            // The activity page needs a logged-in user and a network connection. Real accounts
            // wait for TokenHelper.getToken, then open the page with the token, source=android and
            // the client IP as query parameters. Other accounts get the account-switch dialog.
            // Token errors go to RxHttpHelper.showException.
            case R.id.tv_play_right:
                LoginCallBackHelper.checkLogin(getActivity(), new LoginCallBackHelper.LoginCallBack() {
                    @Override
                    public void onSuccess() {
                        if (SystemUtil.isNetConnected(JFApp.getInstance())) {
                            if (SPManager.getIsReal()) {
                                TokenHelper.getToken()
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(bean -> {
                                            // 已登录但非真实账户时提示实名认证
                                            if (SPManager.getisLogin()) {
                                                // Within a logged-in session a real account opens
                                                // the page, and any other account is asked to verify
                                                // its identity through jumpVerify.
                                                if (SPManager.getIsReal()) {
                                                    CensusHelper.requestCRM(getContext(), "z18",
                                                            "我的活动", "click",
                                                            "",
                                                            SPManager.getisLogin() ? SPManager.getLoginAccount() : "");
                                                    IpHelper.getHelper();
                                                    WebViewActivity.startActivity(getActivity(),
                                                            javaUrl.WebViewUrl.getACTIVITY() + "?token=" + UserDB.getInstance().getToken() + "&source=android" + "&appUserIP=" + IpHelper.getIpAddress());
                                                } else {
                                                    jumpVerify();
                                                }
                                            } else {
                                                CensusHelper.requestCRM(getContext(), "z18",
                                                        "我的活动", "click",
                                                        "",
                                                        SPManager.getisLogin() ? SPManager.getLoginAccount() : "");
                                                IpHelper.getHelper();
                                                WebViewActivity.startActivity(getActivity(),
                                                        javaUrl.WebViewUrl.getACTIVITY() + "?token=" + UserDB.getInstance().getToken() + "&source=android" + "&appUserIP=" + IpHelper.getIpAddress());
                                            }
                                        }, e -> {
                                            RxHttpHelper.showException(e);
                                        });
                            } else {
                                SwitchAccountHelper.isSwitchDialog(getActivity());
                            }
                        } else {
                            ToastUtil.showToast("网络不给力，请检查系统网络");
                        }
                    }
                });
                break;
            // A logged-in real account goes to GetJFDepositType. A logged-in demo account without
            // a bound real account opens account opening with request code 10, and one with a
            // bound account gets the switch dialog for "home". Anyone else goes to login.
            case R.id.tv_to_login://去登录
                if (SPManager.getisLogin() && SPManager.getIsReal()) {
                    GetJFDepositType.getType(getContext());
                } else if (SPManager.getisLogin() && !SPManager.getIsReal()) {
                    if (TextUtils.isEmpty(SPManager.getBindingAccount())) {
                        OpenAccountActivity.startActivityForResult(getActivity(), 10);//实名开户
                    } else {
                        SwitchAccountHelper.switchDialog(getActivity(), "home", true);
                    }
                } else {
                    LoginActivity.startActivity(getContext());
                }
                break;
            // A real account opens a new order, a demo account opens the GOLD chart, and a
            // logged-out user records an analytics event and goes to new-account opening.
            case R.id.tv_to_real:
                if (SPManager.getisLogin() && SPManager.getIsReal()) {
                    CreateOrderActivity.startActivity(getActivity(), "", false);
                } else if (SPManager.getisLogin() && !SPManager.getIsReal()) {
                    KchartActivity.startActivity(getContext(), "GOLD", true);
                } else {
                    CensusHelper.requestCRM(getContext(), "rr1",
                            "真实开户点击开户数", "click",
                            "",
                            SPManager.getisLogin() ? SPManager.getLoginAccount() : "");
                    OpenNewAccountActivity.startActivity(getContext());
                }
                break;
            case R.id.iv_feinong:
                WebViewActivity.startActivity(getContext(), WebHelper.checkParam(javaUrl.WebViewUrl.feiNong()));
                break;
            case R.id.iv_jiepan:
                ActivityUtil.start(getContext(), JiePanActivity.class);
                break;
            case R.id.iv_kuaixun:
                ActivityUtil.start(getContext(), KuaiXunActivity.class);
                break;
            case R.id.iv_login_open:
                // Starts the one-tap login authorisation through JVerificationHelper.
                JVerificationHelper.get()
                        .loginAuth(false, getActivity());
                break;
        }
    }

    /**
     * One-button prompt. The right button dismisses it and opens account opening with request code
     * 10, the same code used by the login shortcut. A touch outside cancels it.
     */
    private void jumpVerify() {
        new JFBaseDialog.Builder(getActivity())
                .setMessage("您的账户还未实名认证，请先完成实名认证")
                .setRightBtnLabel("去认证")
                .setHideLeftBtn(true)
                .setIsCanceledOnTouchOutside(true)
                .setOnDialogCallback(new OnDialogCallback() {
                    @Override
                    public void onLeftButton(JFBaseDialog dialog) {
                        dialog.dismiss();

                    }

                    @Override
                    public void onRightButton(JFBaseDialog dialog) {
                        dialog.dismiss();
                        OpenAccountActivity.startActivityForResult(getActivity(), 10);
                    }
                })
                .create()
                .show();
    }

    /**
     * 每个tab对应的fragment
     */
    private Fragment[] arrayFragment = {ViewpointFragment.newInstance("home"), new InformationFragment(), new CalendarFragemnt()};

    /**
     * Its length of 3 sets the page count, the off-screen limit and the tab columns, so it must
     * match arrayFragment's length and order.
     */
    private String[] tabNames = {"实时观点", "头条资讯", "财经日历"};

    /**
     * An off-screen limit equal to the tab count keeps all three pages alive once created. The
     * child fragment manager scopes the pages to this fragment.
     */
    private void tabBase() {
        viewPager.setOffscreenPageLimit(tabNames.length);
        pagerAdapter = new PagerAdapter(getChildFragmentManager(), arrayFragment);
        viewPager.setAdapter(pagerAdapter);
        ltTab.setUnderLineAdditionalWidth(getResources().getDimensionPixelSize(R.dimen.padding_m));
        ltTab.setMaxColumn(tabNames.length);
        ltTab.initView(tabNames);
        ltTab.setViewPager(viewPager);
        // Selects the first page as the tab's starting state.
        swtichFragment(0);
    }

    private boolean isClose = false;

    /**
     * Moves the pager to the given page. The null check covers calls made while the pager is not
     * bound.
     */
    public void swtichFragment(int position) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * Logged-in users get the unread count from the server with "4" and "1" or "0" for real or
     * demo. Logged-out users always see the badge.
     */
    private void getMessage() {
        // 未读消息角标
        if (SPManager.getisLogin()) {
            HttpManage.getIsNotRead("4", SPManager.getIsReal() ? "1" : "0")
                    .toObservable()
                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .compose(TransformUtils.defaultSchedulers())
                    .subscribe(new Consumer<ResultData<BaseBeanStr>>() {
                        @Override
                        public void accept(ResultData<BaseBeanStr> data) throws Exception {

                            if (data.success) {
                                // Data must be a numeric string. A parse failure here is routed by
                                // RxJava to the error consumer, which hides the badge.
                                isNotRead = Integer.parseInt(data.bean.Data);
                                if (isNotRead == 0) {
                                    ivMessageTip.setVisibility(View.GONE);
                                } else {
                                    ivMessageTip.setVisibility(View.VISIBLE);
                                }
                            } else {
                                isNotRead = 0;
                                ivMessageTip.setVisibility(View.GONE);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            isNotRead = 0;
                            ivMessageTip.setVisibility(View.GONE);
                        }
                    });
        } else {
            isNotRead = 1;
            ivMessageTip.setVisibility(View.VISIBLE);
        }


    }

    // 适配器类
    public class PagerAdapter extends FragmentPagerAdapter {

        private Fragment[] fragments;

        public PagerAdapter(FragmentManager fm, Fragment[] fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int i) {
            // Returns the prebuilt instance at that index, so the pager never creates page
            // fragments itself.
            return fragments[i];
        }

        @Override
        public int getCount() {
            return tabNames.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabNames[position];
        }

    }

    /**
     * Looks up the user's binding by mobile number when getIsSueCountry is "1", otherwise by
     * email. On success it stores the binding fields and switches the shortcuts to demo mode, with
     * the left button offering identity verification if no real account is bound, or a switch to
     * it otherwise. It is disposed on DESTROY_VIEW rather than DESTROY.
     */
    private void changeIsBinding() {    //判断是否绑定过用户
        HttpManage.isBanding("1".equals(SPManager.getIsSueCountry()) ? SPManager.getLoginAccountMobile() : SPManager.getLoginEmail())
                .toObservable()
                .compose(TransformUtils.defaultSchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(data -> {
                    if (data.success) {
                        SPManager.putIsBind(data.bean.Data.isBind);
                        SPManager.putBindingDemoAccount(data.bean.Data.simulatorAccount);
                        SPManager.putBindingAccount(data.bean.Data.account);
                        SPManager.putBindingAccountIsFirst(data.bean.Data.isFirst);
                        tvReal.setVisibility(View.GONE);
                        tvSumilor.setVisibility(View.GONE);
                        ivHomeRight.setImageDrawable(getResources().getDrawable(R.drawable.ic_home_demo_trade));
                        // getBindingAccount reads back the value stored just above, so the label
                        // follows this response.
                        if (TextUtils.isEmpty(SPManager.getBindingAccount())) {  // 判断是否绑定实名
                            ivHomeLeft.setImageDrawable(getResources().getDrawable(R.drawable.ic_home_authen));
                            tvHomeLeft.setText("实名认证");
                            tvHomeRight.setText("体验交易");
                        } else {
                            ivHomeLeft.setImageDrawable(getResources().getDrawable(R.drawable.ic_home_switch));
                            tvHomeLeft.setText("切换至真实账户");
                            tvHomeRight.setText("体验交易");
                        }

                    }
                }, e -> {});
    }
}
