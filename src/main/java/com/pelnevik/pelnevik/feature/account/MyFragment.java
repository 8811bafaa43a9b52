/*
 * Drives the account tab screen. It shows whether a user is signed in and whether the session is a
 * real or a demo account, along with the balance, gift points, level progress, the unread-message
 * badge and an identity or bank-card notice. Taps are routed to web pages, dialogs and other
 * screens. Almost all state is read from SPManager, and getUserInformation writes the server
 * profile back into SPManager before calling loginStatus again to redraw. initView, onResume and
 * fetchData each run loginStatus and then start network refreshes whose callbacks update views and
 * the cached strings money, demoMoney, sumPoint, imgUrl, playLink and studyAddress. The shared
 * isEye flag makes balance writers mask figures with "*****" or skip updating while it is false.
 */
package com.pelnevik.pelnevik.feature.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.BaseBeanStr;
import com.pelnevik.pelnevik.bean.GrantsPointBean;
import com.pelnevik.pelnevik.bean.RealUserInfoBean;
import com.pelnevik.pelnevik.bean.SecretaryInfoBean;
import com.pelnevik.pelnevik.core.JFApp;
import com.pelnevik.pelnevik.core.base.BaseViewPagerFragment;
import com.pelnevik.pelnevik.core.base.IForceFetchData;
import com.pelnevik.pelnevik.core.session.SessionManager;
import com.pelnevik.pelnevik.feature.account.login.LoginCallBackHelper;
import com.pelnevik.pelnevik.feature.account.message.MessageActivity;
import com.pelnevik.pelnevik.feature.account.personal.PersonalDataActivity;
import com.pelnevik.pelnevik.feature.account.setting.SettingActivity;
import com.pelnevik.pelnevik.feature.helper.AuthenticationHelper;
import com.pelnevik.pelnevik.feature.helper.CensusHelper;
import com.pelnevik.pelnevik.feature.helper.DataHelper;
import com.pelnevik.pelnevik.feature.helper.JVerificationHelper;
import com.pelnevik.pelnevik.feature.helper.SwitchAccountHelper;
import com.pelnevik.pelnevik.feature.home.ShadeDialog;
import com.pelnevik.pelnevik.feature.open.OpenAccountActivity;
import com.pelnevik.pelnevik.feature.webview.WebHelper;
import com.pelnevik.pelnevik.feature.webview.WebViewActivity;
import com.pelnevik.pelnevik.model.bus.RxBus;
import com.pelnevik.pelnevik.model.http.HttpManage;
import com.pelnevik.pelnevik.model.login.IpHelper;
import com.pelnevik.pelnevik.model.login.RxHttpHelper;
import com.pelnevik.pelnevik.model.login.TokenHelper;
import com.pelnevik.pelnevik.model.mt4trade.entity.UserCapitalEntity;
import com.pelnevik.pelnevik.model.mt4trade.entity.paren.QuoteParenEntity;
import com.pelnevik.pelnevik.model.mt4trade.util.ComputeCapitalHelper;
import com.pelnevik.pelnevik.net.ResultData;
import com.pelnevik.pelnevik.net.UserDB;
import com.pelnevik.pelnevik.url.javaUrl;
import com.pelnevik.pelnevik.utils.GetJFDepositType;
import com.pelnevik.pelnevik.utils.JsonUtil;
import com.pelnevik.pelnevik.utils.NumUtil;
import com.pelnevik.pelnevik.utils.PxDpUtils;
import com.pelnevik.pelnevik.utils.StatusBarUtil;
import com.pelnevik.pelnevik.utils.SysUtil;
import com.pelnevik.pelnevik.utils.SystemUtil;
import com.pelnevik.pelnevik.utils.ToastUtil;
import com.pelnevik.pelnevik.utils.TransformUtils;
import com.pelnevik.pelnevik.utils.Utils;
import com.pelnevik.pelnevik.utils.sp.SPManager;
import com.pelnevik.pelnevik.widget.dialog.JFBaseDialog;
import com.pelnevik.pelnevik.widget.dialog.MoneyDialog;
import com.pelnevik.pelnevik.widget.dialog.callback.OnDialogCallback;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.text.NumberFormat;
import java.util.concurrent.TimeUnit;

/**
 * Overrides the BaseViewPagerFragment hooks getContentLayoutId, initView, initData, getScreenName
 * and fetchData, and implements IForceFetchData. ButterKnife binds the view fields below from
 * R.layout.fragment_my, so they can be used only once the view has been bound.
 */
public class MyFragment extends BaseViewPagerFragment implements IForceFetchData {
    @BindView(R.id.ll)
    LinearLayout ll;
    /**
     * Its visibility is set in getUserInformation from isFirst (visible only when it is 0).
     * loginStatus hides it for demo accounts and guests but leaves it untouched for real accounts.
     * A tap opens demoMoneyDialog.
     */
    @BindView(R.id.ll_my_down_notice)
    LinearLayout llDownNotice;
    @BindView(R.id.ll_my_integral)
    LinearLayout llMyIntegral;
    @BindView(R.id.ll_my_notice)
    LinearLayout llNotice;
    @BindView(R.id.tv_my_account)
    TextView tvAccount;
    @BindView(R.id.tv_account_tag)
    TextView tvAccountTag;
    @BindView(R.id.tv_my_message_num)
    TextView tvMessageNum;
    @BindView(R.id.rl_play)
    RelativeLayout rlPlay;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.tv_my_money)
    TextView tvMoney;
    @BindView(R.id.tv_give_money)
    TextView tvGiveMoney;
    @BindView(R.id.tv_my_save_money)
    TextView tvSaveMoney;
    @BindView(R.id.tv_my_draw_money)
    TextView tvDrawMoney;
    /**
     * Shown when getUserInformation reports isFirst == 0 and made INVISIBLE otherwise, so it keeps
     * its layout space. A tap opens studyAddress, fetching it first if it is still empty.
     */
    @BindView(R.id.tv_my_study)
    TextView tvMyStudy;
    @BindView(R.id.tv_my_setting)
    TextView ivSetting;
    @BindView(R.id.tv_nickname)
    TextView tvNickName;
    @BindView(R.id.tv_my_vip_num)
    TextView tvMyVipNum;
    @BindView(R.id.tv_my_vip)
    TextView tvMyVip;
    /**
     * Avatar view. It is painted from the cached SPManager avatar URL in onResume and fetchData,
     * and from the fresh URL in getUserInformation. Guests, demo sessions and failed loads show
     * R.drawable.icon_portrait_guest.
     */
    @BindView(R.id.iv_my_account)
    ImageView ivAccount;
    /**
     * The seven tip icons from ivActionTips through ivEmailTips are toggled together by
     * loginStatus. They are visible only for a signed-in demo account and gone for real accounts
     * and guests.
     */
    @BindView(R.id.iv_action_tips)
    ImageView ivActionTips;
    @BindView(R.id.iv_lv_tips)
    ImageView ivLvTips;
    @BindView(R.id.iv_integral_tips)
    ImageView ivIntegralTips;
    @BindView(R.id.iv_customer_tips)
    ImageView ivCustomerTips;
    @BindView(R.id.iv_give_money_tips)
    ImageView ivGiveMoneyTips;
    @BindView(R.id.iv_welcome_friend_tips)
    ImageView ivWelcomeFriendTips;
    @BindView(R.id.iv_email_tips)
    ImageView ivEmailTips;
    /**
     * viewLeft and viewRight share a LinearLayout, and their weights form the level progress bar.
     * getUserInformation sets the left weight from the earned points and the right weight from the
     * points still missing.
     */
    @BindView(R.id.view_left)
    View viewLeft;
    @BindView(R.id.view_right)
    View viewRight;
    /**
     * rlGuest and llLogged are mutually exclusive. loginStatus shows exactly one of them depending
     * on SPManager.getisLogin().
     */
    @BindView(R.id.rl_guest)
    RelativeLayout rlGuest;
    @BindView(R.id.ll_logged)
    LinearLayout llLogged;
    @BindView(R.id.ll_my_vip)
    LinearLayout llMyVip;
    /**
     * The eye icon whose tap flips isEye. It is made visible only in the signed-in branch of
     * loginStatus.
     */
    @BindView(R.id.iv_my_eye)
    ImageView ivRye;
    @BindView(R.id.iv_real_show)
    ImageView ivRealShow;
    /**
     * Shown by getUserInformation once the earned points reach the level total. A tap calls
     * ucPointsUpgrade.
     */
    @BindView(R.id.tv_upgrade)
    TextView tvUpgrade;
    @BindView(R.id.tv_my_notice_title)
    TextView tvNoticeTitle;
    @BindView(R.id.tv_my_notice_content)
    TextView tvNoticeContent;
    @BindView(R.id.tv_my_notice_button)
    TextView tvNoticeButton;
    @BindView(R.id.tv_get_more_money)
    TextView tvGetMoreMoney;
    /**
     * Header bar whose height and top padding are recomputed by setBar on every loginStatus call,
     * using different dp heights for signed-in users and guests.
     */
    @BindView(R.id.rl_bar)
    RelativeLayout rlBar;
    @BindView(R.id.ll_login_or_register)
    LinearLayout llLoginOrRegister;
    /**
     * Label above the balance. It is set to "账户余额" for a real session and "交易体验金" for a demo
     * session each time a capital result arrives.
     */
    @BindView(R.id.tv_my_money_tips)
    TextView tvMyMoneyTips;
    /**
     * Badge over the customer row. getSecretaryInfo shows it for real accounts with an unclaimed
     * grant; every guest and demo path hides it.
     */
    @BindView(R.id.tv_customer_top_tips)
    TextView tvCustomerTopTips;

    /**
     * An empty value keeps rlPlay hidden for demo accounts in loginStatus. The iv_play handler
     * opens this value through WebHelper.checkParam for a demo user who has a bound account whose
     * status is not "1".
     */
    String demoUpgradeUrl = "";
    String demoPlayLink = "";
    /**
     * Link behind the rlPlay banner for real accounts and guests. getImg and getRealImg set it
     * together with imgUrl, and an iv_play tap does nothing while it is empty.
     */
    String playLink = "";
    /**
     * Banner image URL. An empty value keeps rlPlay gone in loginStatus, getImg and getRealImg. It
     * is only ever overwritten, never cleared, so when a later picture response has no matching
     * type the value from an earlier response stays in place.
     */
    String imgUrl = "";
    /**
     * Filled asynchronously by getStudyAddress from initView. A tap on tv_my_study before that
     * request has succeeded fetches the picture list again and both caches and opens the first
     * type "16" entry.
     */
    String studyAddress = "";
    /**
     * True shows figures and false masks them. It starts true and is flipped only by the rl_my_eye
     * tap, so the choice survives every refresh for the lifetime of this fragment instance.
     */
    boolean isEye = true;
    /**
     * Last formatted real balance. It is kept apart from demoMoney so that unmasking can restore
     * the figure matching SPManager.getIsReal(). Both start at "0.00" until the first capital
     * computation arrives.
     */
    String money = "0.00";
    String demoMoney = "0.00";
    /**
     * Gift points as text from availableGrantsPoint, where an empty server value becomes "0.00".
     * The eye toggle writes it back into tvGiveMoney when unmasking.
     */
    String sumPoint = "0.00";

    /**
     * Set once in initView from the channel check. loginStatus reads it so that a real session
     * shows the VIP row only on channels where initView allowed it.
     */
    boolean isShowVip = true;
    int isBind = 0;
    /**
     * Unread-message count from getMessage. It is reset to 0 whenever the user is treated as a
     * guest, and only the zero or non-zero state affects the view.
     */
    int isNotRead = 0;
    /**
     * Negative means the header's original top padding has not been captured yet. setBar stores it
     * on its first call, so later calls add the status bar height to the original padding instead
     * of to an already enlarged one.
     */
    private int barPaddingTop = -1;

    /**
     * Creates the fragment with an empty argument Bundle; no shown code reads any arguments back.
     */
    public static MyFragment newInstance() {
        Bundle args = new Bundle();
        MyFragment fragment = new MyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Lets onResume call showNotification only on its first run. Later prompts depend on fetchData
     * being called with isVisible true.
     */
    private boolean isFirstFetch = true;

    @Override
    protected String getScreenName() {
        return getString(R.string.screen_fragment_my);
    }

    /**
     * Runs getStudyAddress before loginStatus paints the first state. The study link request is
     * asynchronous, so the first paint never waits for it.
     */
    @Override
    protected void initView(View view) {
        getStudyAddress();
        loginStatus();

        // Compares the app's channel meta-data against "JF_0001". For that channel the VIP row
        // becomes GONE, while the points row becomes INVISIBLE and keeps its layout space.
        // isShowVip = false then stops loginStatus from showing the VIP row again for real
        // accounts.
        if ("JF_0001".equals(SysUtil.getAppMetaData(JFApp.getInstance(), "UMENG_CHANNEL"))) {
            llMyVip.setVisibility(View.GONE);
            llMyIntegral.setVisibility(View.INVISIBLE);
            isShowVip = false;
        } else {
            llMyVip.setVisibility(View.VISIBLE);
            llMyIntegral.setVisibility(View.VISIBLE);
            isShowVip = true;
        }
    }


    /**
     * Replaced by a new helper on every quote event and every loginStatus call. Each one is built
     * with the real/demo flag read at that moment, and only the latest instance stays referenced.
     */
    ComputeCapitalHelper computeCapitalHelper;

    /**
     * Subscribes to RxBus.quoteBus for this fragment's lifecycle through
     * toAutoLifecycleObservable. Each QuoteParenEntity only acts as a trigger: its content is
     * ignored, and the balance is recomputed through ComputeCapitalHelper.
     */
    @Override
    protected void initData() {

        RxBus.quoteBus
                .toAutoLifecycleObservable(this, QuoteParenEntity.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<QuoteParenEntity>() {
                    @Override
                    public void accept(QuoteParenEntity quoteParenEntity) {
                        // Guests get no recomputation, and neither does a masked balance. tvMoney
                        // therefore keeps "*****" until the eye is opened, and opening it restores
                        // the cached money or demoMoney rather than a fresh figure.
                        if (SPManager.getisLogin() && isEye) {
                            // A new helper and a new inner subscription are created for every
                            // quote event. The result is observed on the main thread because it
                            // writes to views.
                            computeCapitalHelper = new ComputeCapitalHelper(SPManager.getIsReal());
                            computeCapitalHelper.computeUserCapitalInfo()
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<UserCapitalEntity>() {
                                        @Override
                                        public void accept(UserCapitalEntity userCapitalEntity) {
                                            // The account type is read again when the result
                                            // arrives, so the value goes into money or demoMoney
                                            // according to the type current at that moment. A real
                                            // session shows it under "账户余额" and a demo session
                                            // under "交易体验金".
                                            if (SPManager.getIsReal()) {
                                                money = NumUtil.format(userCapitalEntity.getBalance());
                                                tvMoney.setText(NumUtil.format(userCapitalEntity.getBalance()));
                                                tvMyMoneyTips.setText("账户余额");
                                            } else {
                                                demoMoney = NumUtil.format(userCapitalEntity.getBalance());
                                                tvMoney.setText(NumUtil.format(userCapitalEntity.getBalance()));
                                                tvMyMoneyTips.setText("交易体验金");
                                            }
                                        }
                                    });
                        }
                    }
                });


    }

    /**
     * Repaints synchronously from loginStatus first. For a signed-in user the network refreshes
     * then start after a delay, while a guest is reset at once.
     */
    @Override
    public void onResume() {
        super.onResume();
        loginStatus();
        if (SPManager.getisLogin()) {

            // The 500 ms timer goes through bindToLifecycle, which in RxLifecycle ends a
            // subscription made during resume at the pause event. Leaving the screen within half a
            // second therefore skips all the requests in the block.
            Completable
                    .timer(500, TimeUnit.MILLISECONDS)
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> {
                        getUserInformation();
                        availableGrantsPoint();
                        getMessage();
                        // Only real accounts fetch the banner chosen by recharge state
                        // (getRealImg) and the customer badge (getSecretaryInfo). The avatar comes
                        // from the URL cached in SPManager, not from a new request.
                        if (SPManager.getIsReal()) {
                            getRealImg();
                            getSecretaryInfo();
                            // An empty cached avatar URL shows the guest portrait directly. A
                            // non-empty URL goes through Glide, which shows the same drawable if
                            // the load fails and keeps both source and transformed images in its
                            // disk cache (DiskCacheStrategy.ALL).
                            if (!"".equals(SPManager.getNikeImgUrl())) {
                                RequestOptions requestOptions = new RequestOptions()
                                        .error(R.drawable.icon_portrait_guest)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL);

                                Glide.with(getContext())
                                        .load(SPManager.getNikeImgUrl())
                                        .apply(requestOptions)
                                        .into(ivAccount);
                            } else {
                                ivAccount.setImageResource(R.drawable.icon_portrait_guest);
                            }
                        } else {
                            tvCustomerTopTips.setVisibility(View.GONE);
                            ivAccount.setImageResource(R.drawable.icon_portrait_guest);
                        }
                    });
        } else {
            // Guests get the generic banner through getImg, a hidden badge, a guest portrait and
            // an unread count of zero.
            getImg();
            tvCustomerTopTips.setVisibility(View.GONE);
            ivAccount.setImageResource(R.drawable.icon_portrait_guest);
            isNotRead = 0;
            tvMessageNum.setVisibility(View.GONE);
        }
        // The flag is cleared before the call, so a later onResume never shows the prompt again,
        // even if this one did nothing.
        if (isFirstFetch) {
            isFirstFetch = false;
            showNotification();
        }
    }

    /**
     * Runs the same refresh as the delayed block in onResume, but immediately and without
     * getRealImg. The guest branch here also skips getImg. isVisible decides whether
     * showNotification, and with it getShade, runs as well.
     */
    @Override
    protected void fetchData(boolean isVisible) {
        loginStatus();
        if (SPManager.getisLogin()) {
            getUserInformation();
            availableGrantsPoint();
            getMessage();
            if (SPManager.getIsReal()) {
                getSecretaryInfo();
                if (!"".equals(SPManager.getNikeImgUrl())) {
                    RequestOptions requestOptions = new RequestOptions()
                            .error(R.drawable.icon_portrait_guest)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);

                    Glide.with(getContext())
                            .load(SPManager.getNikeImgUrl())
                            .apply(requestOptions)
                            .into(ivAccount);
                } else {
                    ivAccount.setImageResource(R.drawable.icon_portrait_guest);
                }
            } else {
                tvCustomerTopTips.setVisibility(View.GONE);
                ivAccount.setImageResource(R.drawable.icon_portrait_guest);

            }
        } else {
            tvCustomerTopTips.setVisibility(View.GONE);
            ivAccount.setImageResource(R.drawable.icon_portrait_guest);
            isNotRead = 0;
            tvMessageNum.setVisibility(View.GONE);
        }
        if (isVisible) {
            showNotification();
        }
    }

    /**
     * Repaints the header and rows synchronously from SPManager in three states: signed-in real,
     * signed-in demo and guest. It is called from initView, onResume, fetchData and after
     * getUserInformation stores fresh profile data. Views that a branch does not set keep whatever
     * an earlier call or callback left, for example llDownNotice in the real branch.
     */
    private void loginStatus() {
        // The stored nickname appears only for a real session with a non-empty value. Demo
        // sessions and guests always see "昵称".
        tvNickName.setText(SPManager.getIsReal() && !TextUtils.isEmpty(SPManager.getNikeName()) ?
                SPManager.getNikeName() : "昵称");
        if (SPManager.getisLogin()) {
            // The signed-in header is 160 dp tall plus the status bar; the guest branch uses 110
            // dp.
            setBar(160);
            rlGuest.setVisibility(View.GONE);
            llLogged.setVisibility(View.VISIBLE);
            ivRye.setVisibility(View.VISIBLE);

            // Starts an asynchronous balance computation on each repaint. The callback always
            // stores the formatted value in money or demoMoney but shows "*****" while isEye is
            // false, so unmasking later restores the stored value.
            computeCapitalHelper = new ComputeCapitalHelper(SPManager.getIsReal());

            computeCapitalHelper.computeUserCapitalInfo()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<UserCapitalEntity>() {
                        @Override
                        public void accept(UserCapitalEntity userCapitalEntity) {
                            if (SPManager.getIsReal()) {
                                tvMyMoneyTips.setText("账户余额");
                                money = NumUtil.format(userCapitalEntity.getBalance());
                                tvMoney.setText(isEye ?
                                        (NumUtil.format(userCapitalEntity.getBalance())) :
                                        "*****");

                            } else {
                                tvMyMoneyTips.setText("交易体验金");
                                demoMoney = NumUtil.format(userCapitalEntity.getBalance());
                                tvMoney.setText(isEye ?
                                        (NumUtil.format(userCapitalEntity.getBalance())) :
                                        "*****");
                            }
                        }
                    });

            // In the real-account branch, rlPlay depends on imgUrl, which may still hold a value
            // from an earlier getImg or getRealImg response. The demo-only tip icons are hidden,
            // and the tag reads "真实" next to the login account.
            if (SPManager.getIsReal()) {
                //真实账户
                llLoginOrRegister.setVisibility(View.VISIBLE);
                tvGetMoreMoney.setVisibility(View.GONE);
                rlPlay.setVisibility(TextUtils.isEmpty(imgUrl) ? View.GONE : View.VISIBLE);
                ivLvTips.setVisibility(View.GONE);
                ivGiveMoneyTips.setVisibility(View.GONE);
                ivActionTips.setVisibility(View.GONE);
                ivCustomerTips.setVisibility(View.GONE);
                ivIntegralTips.setVisibility(View.GONE);
                ivWelcomeFriendTips.setVisibility(View.GONE);
                ivEmailTips.setVisibility(View.GONE);

                ivRealShow.setVisibility(View.VISIBLE);

                // Re-applies the channel decision from initView each time, because a demo repaint
                // sets llMyVip to GONE.
                if (isShowVip) {
                    llMyVip.setVisibility(View.VISIBLE);
                } else {
                    llMyVip.setVisibility(View.GONE);
                }
                tvAccountTag.setVisibility(View.VISIBLE);
                tvAccountTag.setText("真实");
                tvAccount.setText(SPManager.getLoginAccount());

                // The notice text comes from AuthenticationHelper.getAuthenticationStatus(), which
                // is called once per comparison, and the first matching label wins. "认证成功" hides
                // the notice. Any label not listed falls through to the bank-card check below.
                if ("未认证".equals(AuthenticationHelper.getAuthenticationStatus())) {
                    llNotice.setVisibility(View.VISIBLE);
                    tvNoticeTitle.setText("提醒：");
                    tvNoticeContent.setText(getString(R.string.my_identification));
                    tvNoticeButton.setText(getString(R.string.go_uploading));
                } else if ("审核中".equals(AuthenticationHelper.getAuthenticationStatus())) {
                    llNotice.setVisibility(View.VISIBLE);
                    tvNoticeTitle.setText("提醒：");
                    tvNoticeContent.setText(getString(R.string.my_identification_wait));
                    tvNoticeButton.setText(getString(R.string.upload_wait));
                } else if ("高级认证".equals(AuthenticationHelper.getAuthenticationStatus())) {
                    llNotice.setVisibility(View.VISIBLE);
                    tvNoticeTitle.setText("提醒：");
                    tvNoticeContent.setText("为保证您的操作体验，请完成高级认证");
                    tvNoticeButton.setText("去认证");
                } else if ("认证失败".equals(AuthenticationHelper.getAuthenticationStatus())) {
                    llNotice.setVisibility(View.VISIBLE);
                    tvNoticeTitle.setText("抱歉！");
                    tvNoticeContent.setText(getString(R.string.my_identification_more));
                    tvNoticeButton.setText("去上传");
                } else if ("认证成功".equals(AuthenticationHelper.getAuthenticationStatus())) {
                    llNotice.setVisibility(View.GONE);
                } else {
                    // Only prove status 0 (no card bound) shows the bind-card notice. With any
                    // other status this path leaves llNotice exactly as it was.
                    if (SPManager.getLoginProveStatus() == 0){
                        llNotice.setVisibility(View.VISIBLE);
                        tvNoticeTitle.setText("提醒：");
                        tvNoticeContent.setText(getString(R.string.my_approve));
                        tvNoticeButton.setText("去绑卡");
                    }

                }
            } else {
                //体验账户
                llLoginOrRegister.setVisibility(View.GONE);
                // In the demo branch, the "get more money" button replaces the login/register row,
                // the seven tip icons appear and llDownNotice is hidden. rlPlay depends on
                // demoUpgradeUrl rather than imgUrl.
                tvGetMoreMoney.setVisibility(View.VISIBLE);
                llDownNotice.setVisibility(View.GONE);
                rlPlay.setVisibility(TextUtils.isEmpty(demoUpgradeUrl) ? View.GONE : View.VISIBLE);
                ivLvTips.setVisibility(View.VISIBLE);
                ivGiveMoneyTips.setVisibility(View.VISIBLE);
                ivActionTips.setVisibility(View.VISIBLE);
                ivCustomerTips.setVisibility(View.VISIBLE);
                ivIntegralTips.setVisibility(View.VISIBLE);
                ivWelcomeFriendTips.setVisibility(View.VISIBLE);
                ivEmailTips.setVisibility(View.VISIBLE);

                ivRealShow.setVisibility(View.GONE);

                // A demo session without a bound real account sees the upgrade notice. Only the
                // content and button text are set, so tvNoticeTitle keeps whatever text an earlier
                // repaint gave it.
                if (TextUtils.isEmpty(SPManager.getBindingAccount())) {
                    llNotice.setVisibility(View.VISIBLE);
                    tvNoticeContent.setText("升级为真实账户，立领288美元赠金");
                    tvNoticeButton.setText("去升级");
                } else {
                    llNotice.setVisibility(View.GONE);
                }
                llMyVip.setVisibility(View.GONE);
                tvAccountTag.setVisibility(View.VISIBLE);
                tvAccountTag.setText("体验");
                tvAccount.setText(SPManager.getLoginAccount());

            }
        } else {
            // In the guest branch, the header uses the guest drawable at 110 dp, the guest block
            // replaces the signed-in block, and the notice and the account tag are hidden. The
            // nickname above it has already been set to "昵称".
            setBar(110);
            llLoginOrRegister.setVisibility(View.VISIBLE);
            tvGetMoreMoney.setVisibility(View.GONE);
            llDownNotice.setVisibility(View.GONE);
            ivLvTips.setVisibility(View.GONE);
            ivGiveMoneyTips.setVisibility(View.GONE);
            ivActionTips.setVisibility(View.GONE);
            ivCustomerTips.setVisibility(View.GONE);
            ivIntegralTips.setVisibility(View.GONE);
            ivWelcomeFriendTips.setVisibility(View.GONE);
            ivEmailTips.setVisibility(View.GONE);

            rlGuest.setVisibility(View.VISIBLE);
            llLogged.setVisibility(View.GONE);

            ivRealShow.setVisibility(View.GONE);

            llNotice.setVisibility(View.GONE);
            tvAccountTag.setVisibility(View.GONE);
        }
    }

    /**
     * A single handler serves all bound ids. Two gates run first: SysUtil.isDoubleClick drops
     * rapid repeated taps, and with no network connection every tap only shows a toast. The
     * network gate applies even to taps that need no network, such as the eye toggle or settings.
     */
    @OnClick({R.id.ll_give_money, R.id.ll_my_give_money, R.id.tv_my_draw_money, R.id.iv_my_account, R.id.tv_my_account, R.id.iv_switch,
            R.id.tv_my_save_money, R.id.tv_my_setting, R.id.ll_my_action,
            R.id.ll_my_vip_grade, R.id.ll_my_integral, R.id.ll_my_notice,
            R.id.tv_kefu, R.id.tv_my_message, R.id.ll_my_customer, R.id.ll_my_down_notice,
            R.id.ll_my_lv, R.id.ll_my_welcome_friend, R.id.ll_email, R.id.iv_play,
            R.id.tv_my_study, R.id.tv_nickname, R.id.rl_my_eye, R.id.tv_get_more_money,
            R.id.tv_upgrade, R.id.tv_today_rate, R.id.tv_money_details, R.id.tv_login})
    public void onViewClicked(View view) {
        if (SysUtil.isDoubleClick()) {
            return;
        }
        if (!SystemUtil.isNetConnected(JFApp.getInstance())) {
            ToastUtil.showToast("网络不给力，请检查系统网络");
            return;
        }
        // Most cases follow one pattern. LoginCallBackHelper.checkLogin runs onSuccess for a
        // signed-in user, and a demo session then gets SwitchAccountHelper.isSwitchDialog. A real
        // session first waits for TokenHelper.getToken and opens the target only after that; if
        // getting the token fails, RxHttpHelper.showException runs instead.
        switch (view.getId()) {
            case R.id.tv_nickname:
            case R.id.iv_my_account:
                LoginCallBackHelper.checkLogin(getActivity(), new LoginCallBackHelper.LoginCallBack() {
                    @Override
                    public void onSuccess() {
                        if (SPManager.getIsReal()) {
                            TokenHelper.getToken()
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(bindHttpBeanBaseStrResultData -> {
                                        PersonalDataActivity.startActivity(getActivity());
                                        CensusHelper.requestCRM(getActivity(), "z24", "[个人信息]点击记录",
                                                "click", "",
                                                SPManager.getisLogin() ? SPManager.getLoginAccount(): "");
                                    }, throwable -> {
                                        RxHttpHelper.showException(throwable);
                                    });
                        } else {
                            SwitchAccountHelper.isSwitchDialog(getActivity());
                        }
                    }
                });
                break;
            case R.id.iv_switch:
            case R.id.tv_my_account:
                // The last argument is the negation of the current account type, so a real session
                // asks to switch to demo and a demo session to real.
                SwitchAccountHelper.switchDialog(getActivity(), "mine", !SPManager.getIsReal());
                break;
            case R.id.ll_give_money:
            case R.id.ll_my_give_money:
                LoginCallBackHelper.checkLogin(getActivity(), new LoginCallBackHelper.LoginCallBack() {
                    @Override
                    public void onSuccess() {
                        if (SPManager.getIsReal()) {
                            TokenHelper.getToken()
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(bindHttpBeanBaseStrResultData -> {
                                        WebViewActivity.startActivity(getActivity(),
                                                WebHelper.checkParam(javaUrl.WebViewUrl.getDollarGift()));
                                    }, throwable -> {
                                        RxHttpHelper.showException(throwable);
                                    });
                        } else {
                            SwitchAccountHelper.isSwitchDialog(getActivity());
                        }

                    }
                });
                break;
            case R.id.tv_my_draw_money:
                // This case does not call checkLogin. A signed-in demo session gets the switch
                // dialog, while a guest or a real session goes straight to fetching the token.
                if (SPManager.getisLogin() && !SPManager.getIsReal()) {
                    SwitchAccountHelper.isSwitchDialog(getActivity());
                    return;
                } else {
                    TokenHelper.getToken()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(bindHttpBeanBaseStrResultData -> {
                                // Checks run in order and the first match wins. Id card status 0
                                // shows the real-name dialog, 1 the under-review dialog and 3 the
                                // re-upload dialog. Next, an unbound card (prove status 0) shows
                                // the bind-card dialog. Only status 2 with a bound card opens the
                                // withdrawal page. Example: status 2 with prove status 0 shows the
                                // bind-card dialog; a status outside 0–3 with a bound card does
                                // nothing.
                                if (SPManager.getLoginIdCardStatus() == 0) {
                                    jumpUploadByDraw();
                                } else if (SPManager.getLoginIdCardStatus() == 1) {
                                    // 审核中
                                    new JFBaseDialog.Builder(getContext())
                                            .setMessage("资料审核通过后才可以提现")
                                            .setRightBtnLabel("确定")
                                            .setHideLeftBtn(true)
                                            .setIsCanceledOnTouchOutside(true)
                                            .create()
                                            .show();
                                } else if (SPManager.getLoginIdCardStatus() == 3) {
                                    //上传失败
                                    jumpUploadMore();
                                } else if (SPManager.getLoginProveStatus() == 0) {
                                    // 未绑卡
                                    jumpBankCard();
                                } else if (SPManager.getLoginIdCardStatus() == 2){
                                    // The withdrawal URL is assembled by hand rather than through
                                    // WebHelper.checkParam. It appends the current token,
                                    // "source=android" and the address from IpHelper as query
                                    // parameters after "?". The same pattern is used for the VIP
                                    // grade, activity, points and payments pages.
                                    WebViewActivity.startActivity(getContext(), "提现",
                                            javaUrl.WebViewUrl.getWithdraw() + "?token=" + UserDB.getInstance().getToken()+"&source=android&appUserIP="+IpHelper.getHelper().getIpAddress());
                                }

                            }, throwable -> {
                                RxHttpHelper.showException(throwable);
                            });
                }
                break;
            case R.id.tv_my_study:
                // Uses the cached link when there is one. Otherwise the picture list is fetched
                // again, the first entry of type "16" is cached and opened, and nothing happens
                // when the response fails, contains no such entry or errors.
                if (!TextUtils.isEmpty(studyAddress)) {
                    WebViewActivity.startActivity(getActivity(), WebHelper.checkParam(studyAddress));
                } else {
                    DataHelper.getPicture()
                            .subscribe(picRES -> {
                                if (picRES.IsSuccess) {
                                    for (int i = 0; i < picRES.Data.size(); i++) {
                                        if (picRES.Data.get(i).type.equals("16")) {
                                            studyAddress = picRES.Data.get(i).url;
                                            WebViewActivity.startActivity(getActivity(), WebHelper.checkParam(studyAddress));
                                            break;
                                        }
                                    }
                                }
                            }, throwable -> { });

                }
                break;
            case R.id.ll_email:
                LoginCallBackHelper.checkLogin(getActivity(), new LoginCallBackHelper.LoginCallBack() {
                    @Override
                    public void onSuccess() {
                        if (SPManager.getIsReal()) {
                            TokenHelper.getToken()
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(bindHttpBeanBaseStrResultData -> {
                                        WebViewActivity.startActivity(getActivity(),
                                                WebHelper.checkParam(javaUrl.WebViewUrl.getEmailSub()));

                                    }, throwable -> {
                                        RxHttpHelper.showException(throwable);
                                    });
                        } else {
                            SwitchAccountHelper.isSwitchDialog(getActivity());
                        }
                    }
                });
                break;
            case R.id.ll_my_vip_grade:
            case R.id.ll_my_lv:
                LoginCallBackHelper.checkLogin(getActivity(), new LoginCallBackHelper.LoginCallBack() {
                    @Override
                    public void onSuccess() {
                        if (SPManager.getIsReal()) {
                            TokenHelper.getToken()
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(bindHttpBeanBaseStrResultData -> {
                                        WebViewActivity.startActivity(getActivity(), javaUrl.WebViewUrl.getMyVipGrade() + "?token=" + UserDB.getInstance().getToken()+"&source=android&appUserIP="+IpHelper.getHelper().getIpAddress());
                                    }, throwable -> {
                                        RxHttpHelper.showException(throwable);
                                    });
                        } else {
                            SwitchAccountHelper.isSwitchDialog(getActivity());
                        }
                    }
                });
                break;
            // Starts the login flow through JVerificationHelper. This case needs no account checks
            // because only guests see the login row.
            case R.id.tv_login:
                JVerificationHelper
                        .get()
                        .loginAuth(false, getActivity());
                break;
            case R.id.ll_my_notice:
                // For a signed-in demo session, the notice row starts OpenAccountActivity with
                // request code 10. For others the action follows id card status: 0 or 3 opens the
                // authentication flow, 1 shows the review dialog, and an unbound card opens the
                // bank-card page. Status 2 with a bound card does nothing.
                if (SPManager.getisLogin() && !SPManager.getIsReal()) {
                    OpenAccountActivity.startActivityForResult(getActivity(), 10);
                } else {
                    if (SPManager.getLoginIdCardStatus() == 0 ||
                            SPManager.getLoginIdCardStatus() == 3) {
                        AuthenticationHelper.jumpAuthenticationStatus(getActivity());
                    } else if (SPManager.getLoginIdCardStatus() == 1) {
                        // 审核中
                        new JFBaseDialog.Builder(getActivity())
                                .setMessage("信息正在审核中，请耐心等待")
                                .setRightBtnLabel("确定")
                                .setHideLeftBtn(true)
                                .setIsCanceledOnTouchOutside(true)
                                .create()
                                .show();

                    } else if (SPManager.getLoginProveStatus() == 0) {
                        // 没绑卡
                        TokenHelper.getToken()
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(bindHttpBeanBaseStrResultData -> {
                                    // The isOverseas parameter is the inverse of the stored issue
                                    // country flag: "1" gives "0", and any other value, including
                                    // empty, gives "1". jumpBankCard builds the same URL.
                                    WebViewActivity.startActivity(getActivity(), "银行卡",
                                            WebHelper.checkParam(javaUrl.WebViewUrl.getBankCard())
                                                    + "&isOverseas=" + ("1".equals(SPManager.getIsSueCountry()) ? "0" : "1"));


                                }, throwable -> {
                                    RxHttpHelper.showException(throwable);
                                });

                    }
                }
                break;
            case R.id.ll_my_down_notice:
                demoMoneyDialog();
                break;
            case R.id.ll_my_welcome_friend:
                LoginCallBackHelper.checkLogin(getActivity(), new LoginCallBackHelper.LoginCallBack() {
                    @Override
                    public void onSuccess() {
                        if (SPManager.getIsReal()) {
                            TokenHelper.getToken()
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(bindHttpBeanBaseStrResultData -> {
                                        WebViewActivity.startActivity(getActivity(), WebHelper.checkParam(javaUrl.WebViewUrl.getOldbeltnewindex()));
                                    }, throwable -> {
                                        RxHttpHelper.showException(throwable);
                                    });
                        } else {
                            SwitchAccountHelper.isSwitchDialog(getActivity());
                        }
                    }
                });
                break;
            // Both buttons log CRM event "z8" with source "2" and then open javaUrl.JF_LIVE800.
            // demoMoneyDialog logs the same event with source "11", so the two entry points can be
            // told apart.
            case R.id.tv_get_more_money:
            case R.id.tv_kefu:
                CensusHelper.requestCRM(getContext(), "z8", "点击联系客服", "click","2",
                        SPManager.getisLogin() ? SPManager.getLoginAccount(): "");
                WebViewActivity.startActivity(getContext(), javaUrl.JF_LIVE800);
                break;
            // For a signed-in demo session: with a bound account whose status is "1" it offers a
            // switch to real; with any other status it opens demoUpgradeUrl; with no bound account
            // it opens account creation. The return skips the banner link. Real sessions and
            // guests open playLink, and an empty playLink makes the tap do nothing.
            case R.id.iv_play:
                // 体验转真实
                if (SPManager.getisLogin() && !SPManager.getIsReal()) {
                    if (!TextUtils.isEmpty(SPManager.getBindingAccount())) {
                        if ("1".equals(SPManager.getBindingAccountIsFirst())) {
                            SwitchAccountHelper.switchDialog(getActivity(), "mine", true);
                        } else {
                            WebViewActivity.startActivity(getContext(), WebHelper.checkParam(demoUpgradeUrl));
                        }
                    } else {
                        OpenAccountActivity.startActivityForResult(getActivity(), 10);
                    }
                    return;
                } else {
                    if (TextUtils.isEmpty(playLink)) {
                        return;
                    }
                    WebViewActivity.startActivity(getContext(), WebHelper.checkParam(playLink));
                }
                break;
            case R.id.ll_my_action:
                LoginCallBackHelper.checkLogin(getActivity(), new LoginCallBackHelper.LoginCallBack() {
                    @Override
                    public void onSuccess() {
                        if (SPManager.getIsReal()) {
                            TokenHelper.getToken()
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(bindHttpBeanBaseStrResultData -> {
                                        if (SPManager.getisLogin() && !SPManager.getIsReal()) {
                                            jumpVerify();
                                        } else {
                                            CensusHelper.requestCRM(getContext(), "z18", "我的活动", "click", "",
                                                    SPManager.getisLogin() ? SPManager.getLoginAccount() : "");
                                            WebViewActivity.startActivity(getActivity(), javaUrl.WebViewUrl.getACTIVITY() + "?token=" + UserDB.getInstance().getToken()+"&source=android&appUserIP="+IpHelper.getHelper().getIpAddress());
                                        }
                                    }, throwable -> {
                                        RxHttpHelper.showException(throwable);
                                    });
                        } else {
                            SwitchAccountHelper.isSwitchDialog(getActivity());

                        }
                    }
                });
                break;
            case R.id.ll_my_customer:
                LoginCallBackHelper.checkLogin(getActivity(), new LoginCallBackHelper.LoginCallBack() {
                    @Override
                    public void onSuccess() {
                        if (SPManager.getIsReal()) {
                            TokenHelper.getToken()
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(bindHttpBeanBaseStrResultData -> {
                                        SecretaryActivity.startActivity(getActivity());
                                        CensusHelper.requestCRM(getActivity(), "z27", "[微信小秘书]点击次数",
                                                "click", "",
                                                SPManager.getisLogin() ? SPManager.getLoginAccount(): "");
                                    }, throwable -> {
                                        RxHttpHelper.showException(throwable);
                                    });
                        } else {
                            SwitchAccountHelper.isSwitchDialog(getActivity());

                        }
                    }
                });
                break;
            case R.id.ll_my_integral:
                LoginCallBackHelper.checkLogin(getActivity(), new LoginCallBackHelper.LoginCallBack() {
                    @Override
                    public void onSuccess() {
                        if (SPManager.getIsReal()) {
                            TokenHelper.getToken()
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(bindHttpBeanBaseStrResultData -> {
                                        WebViewActivity.startActivity(getActivity(), javaUrl.WebViewUrl.getMyiIntegral() + "?token=" + UserDB.getInstance().getToken()+"&source=android&appUserIP="+IpHelper.getHelper().getIpAddress());
                                    }, throwable -> {
                                        RxHttpHelper.showException(throwable);
                                    });
                        } else {
                            SwitchAccountHelper.isSwitchDialog(getActivity());
                        }
                    }
                });
                break;
            case R.id.tv_today_rate:
                startActivity(new Intent(getContext(), ExchangeRateTodayActivity.class));
                break;
            case R.id.tv_upgrade:
                ucPointsUpgrade();
                break;
            case R.id.tv_money_details:
                // This case does not call checkLogin. Any session that is not real, guests
                // included, gets the switch dialog; only a real session fetches a token and then
                // opens the payments page.
                if (SPManager.getIsReal()) {
                    TokenHelper.getToken()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(bindHttpBeanBaseStrResultData -> {
                                CensusHelper.requestCRM(getActivity(), "z15", "查询资金明细", "click", "", SPManager.getisLogin() ? SPManager.getLoginAccount() : "");
                                WebViewActivity.startActivity(getActivity(), getString(R.string.income), javaUrl.WebViewUrl.getPaymentsEnter() + "?token=" + UserDB.getInstance().getToken()+"&source=android&appUserIP="+IpHelper.getHelper().getIpAddress());
                            }, throwable -> {
                                RxHttpHelper.showException(throwable);
                            });
                } else {
                    SwitchAccountHelper.isSwitchDialog(getActivity());
                }
                break;
            // Messages and settings open without any login or token check; each one logs its CRM
            // event with an empty account for guests.
            case R.id.tv_my_message:
                MessageActivity.startActivity(getActivity());
                CensusHelper.requestCRM(getActivity(), "z23", "[消息中心] 点击记录",
                        "click",
                        "",
                        SPManager.getisLogin() ? SPManager.getLoginAccount(): "");
                break;
            case R.id.tv_my_save_money:
                GetJFDepositType.getType(getActivity());
                break;
            case R.id.tv_my_setting:
                SettingActivity.startActivity(getActivity());
                CensusHelper.requestCRM(getContext(), "z12", "点击设置", "click", "",
                        SPManager.getisLogin() ? SPManager.getLoginAccount(): "");
                break;
            case R.id.rl_my_eye:
                // Toggling the eye masks or restores both the balance and the gift amount from the
                // cached strings. The restore uses money for real accounts and demoMoney for demo accounts.
                if (isEye) {
                    ivRye.setImageResource(R.drawable.icon_mine_eye_close);
                    tvMoney.setText("*****");
                    tvGiveMoney.setText("*****");
                    isEye = false;
                } else {
                    isEye = true;
                    ivRye.setImageResource(R.drawable.icon_mine_eye_open);
                    tvMoney.setText(SPManager.getIsReal() ? money : demoMoney);
                    tvGiveMoney.setText(sumPoint);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a MoneyDialog and wires its public views after show(). tvDown dismisses, logs the
     * chat event and opens the chat page. tvTop dismisses and asks to switch accounts with false,
     * the value a real session passes from the account tap. ivClose only dismisses. For a demo
     * session tvTop is hidden, so only real sessions can use the switch.
     */
    private void demoMoneyDialog() {
        MoneyDialog moneyDialog = new MoneyDialog(getActivity());
        if (!SPManager.getIsReal()) {
            moneyDialog.tvTop.setVisibility(View.GONE);
        }
        moneyDialog.show();

        moneyDialog.tvDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moneyDialog.dismiss();
                CensusHelper.requestCRM(getContext(), "z8", "点击联系客服", "click","11",
                        SPManager.getisLogin() ? SPManager.getLoginAccount(): "");
                WebViewActivity.startActivity(getContext(), javaUrl.JF_LIVE800);
            }
        });

        moneyDialog.tvTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moneyDialog.dismiss();
                SwitchAccountHelper.switchDialog(getActivity(), "mine", false);
            }
        });

        moneyDialog.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moneyDialog.dismiss();
            }
        });
    }


    /**
     * The prompt appears only when the SPManager first-notification flag is still set and the
     * system reports notifications disabled for the app. The flag is cleared before the dialog is
     * built, so it never appears again once shown, whichever button is pressed. getShade runs
     * afterwards whether or not the prompt appeared.
     */
    private void showNotification() {
        boolean currentStatus = SPManager.getFirstNotification();
        boolean notifyEnable = NotificationManagerCompat.from(getActivity()).areNotificationsEnabled();
        if (!notifyEnable && currentStatus) {
            //显示弹框
            SPManager.setFirstNotification(false);
            new JFBaseDialog.Builder(getActivity())
                    .setTitle("开启推送通知")
                    .setMessage("优惠活动、实时行情、账户资金，了如指掌")
                    .setRightBtnLabel("立即开启")
                    .setLeftBtnLabel("暂时不要")
                    .setIsCanceledOnTouchOutside(true)
                    .setOnDialogCallback(new OnDialogCallback() {
                        @Override
                        public void onLeftButton(JFBaseDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onRightButton(JFBaseDialog dialog) {
                            dialog.dismiss();
                            goToSetNotification();
                        }
                    })
                    .create()
                    .show();
        }

        getShade();
    }

    /**
     * 去系统通知设置
     */
    public void goToSetNotification() {

        // From API 26 on, opens the app's notification settings, passing the package name in the
        // app-package extra. Two specific Build.MODEL values get the app details settings page
        // instead. Any exception thrown while starting the activity, such as no activity handling
        // the action, falls back to Utils.gotoPermissionSetting, and so do older API levels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {

                Intent intent = new Intent();
                if ("MI 6".equals(Build.MODEL) || "MIX 2".equals(Build.MODEL)) {

                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    Uri uri = Uri.fromParts("package", JFApp.getInstance().getPackageName(), null);
                    intent.setData(uri);
                } else {
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("android.provider.extra.APP_PACKAGE", JFApp.getInstance().getPackageName());
                    intent.putExtra("android.provider.extra.CHANNEL_ID", JFApp.getInstance().getApplicationInfo().uid);
                }
                startActivity(intent);
            } catch (Exception e) {
                Utils.gotoPermissionSetting(JFApp.getInstance());
            }
        } else {
            Utils.gotoPermissionSetting(JFApp.getInstance());
        }
    }

    /**
     * Shown when id card status is 3 during a withdrawal. The left button is hidden, so the only
     * actions are re-entering the authentication flow or dismissing by touching outside.
     */
    private void jumpUploadMore() {
        new JFBaseDialog.Builder(getContext())
                .setMessage("你提交的相关证件审核失败，请重新上传")
                .setRightBtnLabel("重新上传")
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
                        AuthenticationHelper.jumpAuthenticationStatus(getActivity());
                    }
                })
                .create()
                .show();
    }

    /**
     * Shown when id card status is 0 during a withdrawal. The right button dismisses and opens the
     * same authentication flow as the notice row.
     */
    private void jumpUploadByDraw() {
        new JFBaseDialog.Builder(getContext())
                .setMessage("为保证您的资金安全，请您先完成实名认证，感谢您的配合。")
                .setRightBtnLabel("实名认证")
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
                        AuthenticationHelper.jumpAuthenticationStatus(getActivity());
                    }
                })
                .create()
                .show();
    }

    private void jumpUpload() {
        new JFBaseDialog.Builder(getContext())
                .setMessage("为保证您的资金安全，请您先完成基础认证，感谢您的配合。")
                .setRightBtnLabel("基础认证")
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
                        AuthenticationHelper.jumpAuthenticationStatus(getActivity());
                    }
                })
                .create()
                .show();
    }

    /**
     * Shown when a withdrawal finds no bound card. The right button opens the bank-card page with
     * the same isOverseas rule as the notice row.
     */
    private void jumpBankCard(){
        new JFBaseDialog.Builder(getContext())
                .setMessage("您的账户还未绑定银行卡，请先去绑卡")
                .setRightBtnLabel("去绑卡")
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
                        WebViewActivity.startActivity(getActivity(), "银行卡",
                                WebHelper.checkParam(javaUrl.WebViewUrl.getBankCard())+"&isOverseas="
                                        + ("1".equals(SPManager.getIsSueCountry()) ? "0" : "1"));
                    }
                })
                .create()
                .show();
    }



    /**
     * The right button starts OpenAccountActivity with request code 10, the same request code used
     * by the notice row and the banner for demo sessions.
     */
    private void jumpVerify(){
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
     * Runs only for signed-in real accounts and stays subscribed until DESTROY. On success it
     * copies the profile into SessionManager's user and into many SPManager keys, then calls
     * loginStatus so the header reflects the new values before the level bar is drawn. Errors are
     * only printed, and the previously stored values remain.
     */
    private void getUserInformation() {
        if (SPManager.getisLogin() && SPManager.getIsReal()) {
            HttpManage.GetRealUserInfo()
                    .toObservable()
                    .compose(TransformUtils.defaultSchedulers())
                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribe(new Consumer<ResultData<RealUserInfoBean>>() {
                        @Override
                        public void accept(ResultData<RealUserInfoBean> data) throws Exception {
                            if (data.success) {
                                RealUserInfoBean.DataBean bean = data.bean.Data;
                                RealUserInfoBean.DataBean.JfUserBean jfUser = bean.jfUser;
                                // Updates the in-memory session user as well as the preferences,
                                // so code reading SessionManager sees the same demo account and
                                // isFirst as SPManager.
                                SessionManager.getUser().Data.demoAccount = bean.simulatorAccount;
                                SessionManager.getUser().Data.isFirst = bean.isFirst;
                                // An empty nickname from the server keeps the stored one rather
                                // than clearing it.
                                if (!TextUtils.isEmpty(jfUser.nickName)) {
                                    SPManager.putNikeName(jfUser.nickName);
                                }
                                SPManager.putRechargeNum(bean.isFirst);
                                SPManager.putLoginAccountName(jfUser.name);
                                SPManager.putLoginAccountMobile(jfUser.mobile);
                                SPManager.putLoginIdCardNo(jfUser.jfUserBindcard.credentialsNum);
                                // Status strings are converted by isEmpty: "" becomes 0 and "2"
                                // becomes 2. These integers drive the notice and withdrawal checks
                                // in onViewClicked, where 0, 1, 2 and 3 each lead to a different
                                // dialog or page.
                                SPManager.putLoginIdCardStatus(isEmpty(jfUser.approvalStatus));
                                SPManager.putLoginProveStatus(isEmpty(jfUser.isBankStatus));
                                SPManager.putLoginEmailStatus(isEmpty(jfUser.isBindEmail));
                                SPManager.putLoginEmail(jfUser.email);
                                SPManager.putLoginAccountMobile(jfUser.mobile);
                                SPManager.putIsSueCountry(jfUser.jfUserBindcard.issueCountry);
                                SPManager.putAuthType(jfUser.authenticationMethod);
                                // Any role other than "4" is stored as a professional account.
                                // bean.role must be non-null here because equals is called on it.
                                SPManager.setLoginIsProfession(!bean.role.equals("4"));
                                SPManager.putBindingAccount(jfUser.account);
                                SPManager.putBindingDemoAccount(jfUser.simulatorAccount);
                                SPManager.putBindingAccountIsFirst(jfUser.accountStatus);
                                SPManager.putAccountLevel(bean.accountLevel);
                                // Must come after the SPManager writes above, because loginStatus
                                // reads the notice, account and binding state from those keys.
                                loginStatus();
                                tvMyStudy.setVisibility(bean.isFirst == 0 ? View.VISIBLE : View.INVISIBLE);
                                llDownNotice.setVisibility(bean.isFirst == 0 ? View.VISIBLE : View.GONE);
                                // A null avatar leaves both the cached URL and the current image
                                // as they were; a non-null one is cached and loaded at once.
                                if (jfUser.avator != null) {
                                    SPManager.putNikeImgUrl(jfUser.avator);
                                    RequestOptions requestOptions = new RequestOptions()
                                            .error(R.drawable.icon_portrait_guest)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL);

                                    Glide.with(getContext())
                                            .load(jfUser.avator)
                                            .apply(requestOptions)
                                            .into(ivAccount);
                                }
                                int lv = bean.accountLevel;

                                tvMyVip.setText("Lv" + lv);

                                // Empty point strings count as 0; anything else is parsed with
                                // Float.parseFloat. Example: point "30" and totalPoints "100" give
                                // 30 and 100, so tvUpgrade stays gone.
                                float point = TextUtils.isEmpty(bean.point) ? 0 : Float.parseFloat(bean.point);

                                float totalPoints = TextUtils.isEmpty(bean.totalPoints) ? 0 : Float.parseFloat(bean.totalPoints);

                                tvUpgrade.setVisibility(point >= totalPoints ? View.VISIBLE : View.GONE);
                                LinearLayout.LayoutParams leftParam = (LinearLayout.LayoutParams) viewLeft.getLayoutParams();
                                // When the points reach the total, the left weight becomes 1 and
                                // the right 0, so the bar is full and the all-left shape is used.
                                // Otherwise the weights are the raw point counts. Example: 30 of
                                // 100 gives left 30 and right 70, about 30% filled; 120 of 100
                                // gives left 1 and right 0, and the upgrade button appears.
                                leftParam.weight = point >= totalPoints ? 1f : point;
                                viewLeft.setBackgroundResource(leftParam.weight == 1f ?
                                        R.drawable.shape_mine_experience_all_left :
                                        R.drawable.shape_mine_experience_left);
                                viewLeft.setLayoutParams(leftParam);
                                LinearLayout.LayoutParams rightParam = (LinearLayout.LayoutParams) viewRight.getLayoutParams();
                                rightParam.weight = point >= totalPoints ? 0f : totalPoints - point;
                                // The right drawable is chosen from the left weight, not the right
                                // one. Only a left weight of 0 (no points) selects the all-right
                                // shape.
                                viewRight.setBackgroundResource(leftParam.weight == 0f ?
                                        R.drawable.shape_mine_experience_all_right :
                                        R.drawable.shape_mine_experience_right);
                                viewRight.setLayoutParams(rightParam);
                                // NumberFormat.getInstance uses the default locale, so grouping
                                // and decimals follow the device. Example: 1234.5 of 2000 shows as
                                // "1,234.5/2,000" in an English locale and "30/100" for small
                                // whole values.
                                NumberFormat format = NumberFormat.getInstance();
                                tvMyVipNum.setText(format.format(point) + "/" + format.format(totalPoints));

                            }
                        }
                    }, e -> e.printStackTrace());

        }

    }

    /**
     * Caches the first picture entry of type "16" as the study link. The request is not bound to
     * the fragment lifecycle; a failed response leaves studyAddress empty, and errors are only
     * printed.
     */
    private void getStudyAddress() {
        DataHelper.getPicture()
                .subscribe(picRES -> {
                    if (picRES.IsSuccess) {
                        for (int i = 0; i < picRES.Data.size(); i++) {
                            if (picRES.Data.get(i).type.equals("16")) {
                                studyAddress = picRES.Data.get(i).url;
                                break;
                            }
                        }
                    }
                }, e -> e.printStackTrace());
    }

    /**
     * Loads the guest banner from the first entry of type "6". An empty list, a failed response or
     * an error hides rlPlay. If the list has no type "6" entry, imgUrl keeps its earlier value and
     * Glide loads that value.
     */
    private void getImg() {
        DataHelper.getPicture()
                .subscribe(picRES -> {
                    if (picRES.IsSuccess) {
                        if (picRES.Data == null || picRES.Data.size() == 0) {
                            rlPlay.setVisibility(View.GONE);
                        } else {
                            for (int i = 0; i < picRES.Data.size(); i++) {
                                if (picRES.Data.get(i).type.equals("6")) {
                                    imgUrl = picRES.Data.get(i).imgUrl;
                                    playLink = picRES.Data.get(i).url;
                                    break;
                                }
                            }
                            rlPlay.setVisibility(TextUtils.isEmpty(imgUrl) ? View.GONE : View.VISIBLE);
                            RequestOptions requestOptions = new RequestOptions()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL);
                            Glide.with(getContext())
                                    .load(imgUrl)
                                    .apply(requestOptions)
                                    .into(ivPlay);
                        }
                    } else {
                        rlPlay.setVisibility(View.GONE);
                    }
                }, e -> {
                    rlPlay.setVisibility(View.GONE);
                });
    }

    private void getDemoToRealImg() {
        DataHelper.getPicture()
                .subscribe(picRES -> {
                    if (picRES.IsSuccess) {
                        if (picRES.Data != null && picRES.Data.size() != 0) {
                            for (int i = 0; i < picRES.Data.size(); i++) {
                                if (TextUtils.isEmpty(SPManager.getBindingAccount())) {
                                    if (picRES.Data.get(i).type.equals("9")) {
                                        demoUpgradeUrl = "" + picRES.Data.get(i).imgUrl;
                                        demoPlayLink = picRES.Data.get(i).url;

                                        RequestOptions requestOptions = new RequestOptions()
                                                .diskCacheStrategy(DiskCacheStrategy.ALL);
                                        Glide.with(getContext())
                                                .load(demoUpgradeUrl)
                                                .apply(requestOptions)
                                                .into(ivPlay);

                                        rlPlay.setVisibility(TextUtils.isEmpty(demoUpgradeUrl) ? View.GONE : View.VISIBLE);
                                        break;
                                    }
                                } else if ("1".equals(SPManager.getBindingAccountIsFirst()) && picRES.Data.get(i).type.equals("11")) {
                                    demoUpgradeUrl = "" + picRES.Data.get(i).imgUrl;
                                    demoPlayLink = picRES.Data.get(i).url;

                                    RequestOptions requestOptions = new RequestOptions()
                                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                                    Glide.with(getContext())
                                            .load(demoUpgradeUrl)
                                            .apply(requestOptions)
                                            .into(ivPlay);

                                    rlPlay.setVisibility(TextUtils.isEmpty(demoUpgradeUrl) ? View.GONE : View.VISIBLE);
                                    break;
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Chooses the real-account banner by recharge state: a stored recharge count of 0 looks for
     * type "18", and anything else looks for type "19". The first match sets imgUrl and playLink;
     * the visibility, loading and failure handling match getImg.
     */
    private void getRealImg() {
        DataHelper.getPicture()
                .subscribe(picRES -> {
                    if (picRES.IsSuccess) {
                        if (picRES.Data == null || picRES.Data.size() == 0) {
                            rlPlay.setVisibility(View.GONE);
                        } else {
                            for (int i = 0; i < picRES.Data.size(); i++) {
                                // 0为未充值，其他为已充值
                                if (SPManager.getRechargeNum() == 0) {
                                    if (picRES.Data.get(i).type.equals("18")) {
                                        imgUrl = picRES.Data.get(i).imgUrl;
                                        playLink = picRES.Data.get(i).url;
                                        break;
                                    }
                                } else {
                                    if (picRES.Data.get(i).type.equals("19")) {
                                        imgUrl = picRES.Data.get(i).imgUrl;
                                        playLink = picRES.Data.get(i).url;
                                        break;
                                    }
                                }
                            }
                            rlPlay.setVisibility(TextUtils.isEmpty(imgUrl) ? View.GONE : View.VISIBLE);
                            RequestOptions requestOptions = new RequestOptions()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL);
                            Glide.with(getContext())
                                    .load(imgUrl)
                                    .apply(requestOptions)
                                    .into(ivPlay);
                        }
                    } else {
                        rlPlay.setVisibility(View.GONE);
                    }
                }, e -> {
                    rlPlay.setVisibility(View.GONE);
                });
    }

    private void getMessage() {
        if (SPManager.getisLogin()) {
            // The first argument is "4", and the second is "1" for a real session or "0" for a
            // demo one. The result is bound until DESTROY and observed through
            // TransformUtils.defaultSchedulers, since the callbacks touch tvMessageNum.
            HttpManage.getIsNotRead("4", SPManager.getIsReal() ? "1" : "0")
                    .toObservable()
                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .compose(TransformUtils.defaultSchedulers())
                    .subscribe(new Consumer<ResultData<BaseBeanStr>>() {
                        @Override
                        public void accept(ResultData<BaseBeanStr> data) throws Exception {
                            if (data.success) {
                                // The server returns the count as a string. A non-numeric value
                                // makes Integer.parseInt throw inside the consumer, and RxJava
                                // routes that exception to the error consumer below, which resets
                                // the count and hides the badge.
                                isNotRead = Integer.parseInt(data.bean.Data);
                                if (isNotRead == 0) {
                                    tvMessageNum.setVisibility(View.GONE);
                                } else {
                                    tvMessageNum.setVisibility(View.VISIBLE);
                                }
                            } else {
                                isNotRead = 0;
                                tvMessageNum.setVisibility(View.GONE);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            isNotRead = 0;
                            tvMessageNum.setVisibility(View.GONE);
                        }
                    });
        } else {
            isNotRead = 1;
            tvMessageNum.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks only at the first picture entry of type "7" and stops there. The shade dialog opens
     * only for a signed-in real account whose recharge count is still 0, with the link passed
     * through WebHelper.checkChargeParam. Errors and empty lists do nothing.
     */
    private void getShade() {
        DataHelper.getPicture()
                .subscribe(picRES -> {
                    if (picRES.IsSuccess) {
                        if (picRES.Data == null || picRES.Data.size() == 0) {
                            return;
                        } else {
                            for (int i = 0; i < picRES.Data.size(); i++) {
                                if (picRES.Data.get(i).type.equals("7")) {
                                    String findWay = picRES.Data.get(i).url;
                                    String shadeImgUrl = picRES.Data.get(i).imgUrl;
                                    if (SPManager.getisLogin() && SPManager.getIsReal() && SPManager.getRechargeNum() == 0) {
                                        ShadeDialog.start(getContext(), shadeImgUrl, WebHelper.checkChargeParam(findWay));
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }, e -> e.printStackTrace());
    }

    /**
     * 可用的积分
     */
    private void availableGrantsPoint() {
        // With no bound account there is no request. The view shows "0.00" or "*****" depending on
        // isEye, and sumPoint is not changed.
        if (TextUtils.isEmpty(SPManager.getBindingAccount())) {
            tvGiveMoney.setText(isEye ? "0.00" : "*****");
            return;
        }
        HttpManage.availableGrantsPoint(SPManager.getBindingAccount())
                .toObservable()
                .compose(TransformUtils.defaultSchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<ResultData<GrantsPointBean>>() {
                    @Override
                    public void accept(ResultData<GrantsPointBean> data) throws Exception {
                        // A failed response or null data leaves both sumPoint and the view
                        // unchanged. An empty sumPoint from the server is stored as "0.00".
                        if (data.success && data.bean.Data != null) {
                            String point = data.bean.Data.sumPoint;
                            sumPoint = TextUtils.isEmpty(point) ? "0.00" : point;
                            tvGiveMoney.setText(isEye ? sumPoint : "*****");
                        }
                    }
                }, e -> e.printStackTrace());
    }


    /**
     * Shows a loading dialog and asks the server to upgrade the level. doFinally dismisses the
     * dialog on success, on error and when DESTROY disposes the request. On success,
     * getUserInformation runs again to redraw the level bar and hide tvUpgrade.
     */
    private void ucPointsUpgrade() {
        showLoadingDialog("正在升级...");
        HttpManage.ucPointsUpgrade()
                .toObservable()
                .compose(TransformUtils.defaultSchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .doFinally(() -> dismissLoadingDialog())
                .subscribe(new Consumer<ResultData<BaseBeanStr>>() {
                    @Override
                    public void accept(ResultData<BaseBeanStr> data) throws Exception {
                        if (data.success) {
                            ToastUtil.showToast("升级成功");
                            getUserInformation();
                        } else {
                            ToastUtil.showToast(data.message);
                        }
                    }
                }, throwable -> {
                    RxHttpHelper.showException(throwable);
                });
    }

    /**
     * Parses the raw response string with JsonUtil. The badge is hidden when the parse gives null,
     * the response is unsuccessful, the data is null or the count is 0. Type
     * "sys_security_type_cc" uses ccbind and kfGrant; every other type uses rmbind and lcGrant,
     * and a bind flag of 1 hides the badge.
     */
    private void getSecretaryInfo() {
        HttpManage.getSecretaryInfo()
                .toObservable()
                .compose(TransformUtils.defaultSchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        SecretaryInfoBean data = JsonUtil.fromJson(s, SecretaryInfoBean.class);
                        if (data == null || !data.isIsSuccess()) {
                            tvCustomerTopTips.setVisibility(View.GONE);
                            return;
                        }

                        if (data.getData() == null) {
                            tvCustomerTopTips.setVisibility(View.GONE);
                            return;
                        }

                        if (data.getData().getCount() == 0) {
                            tvCustomerTopTips.setVisibility(View.GONE);
                            return;
                        } else {
                            String type = data.getData().getType();
                            SecretaryInfoBean.DataBean dot = data.getData();
                            if ("sys_security_type_cc".equals(type)) {
                                if (dot.getCcbind() == 1) {
                                    tvCustomerTopTips.setVisibility(View.GONE);
                                } else {
                                    // Each list entry sets the badge state in turn, so the state
                                    // after the loop comes from the last entry. Example: entries
                                    // whose types are [matching, other] end with the badge gone;
                                    // an empty list leaves the badge as it was.
                                    for (SecretaryInfoBean.DataBean.DataInfo info : dot.getList()) {
                                        if (info.getType().equals(dot.getType())) {
                                            String receiveNum = TextUtils.isEmpty(dot.getKfGrant()) ? "--" : dot.getKfGrant();
                                            // Only the integer part of the grant is shown.
                                            // Example: "12.50" splits on the literal dot to "12",
                                            // giving "$12待领取"; an empty grant shows "$--待领取".
                                            if (receiveNum.contains(".")) {
                                                receiveNum = receiveNum.split("[.]")[0];
                                            }
                                            tvCustomerTopTips.setText("$" + receiveNum + "待领取");
                                            tvCustomerTopTips.setVisibility(View.VISIBLE);
                                        } else {
                                            tvCustomerTopTips.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            } else {
                                if (dot.getRmbind() == 1) {
                                    tvCustomerTopTips.setVisibility(View.GONE);
                                } else {
                                    for (SecretaryInfoBean.DataBean.DataInfo info : dot.getList()) {
                                        if (info.getType().equals(dot.getType())) {
                                            String receiveNum = TextUtils.isEmpty(dot.getLcGrant()) ? "--" : dot.getLcGrant();
                                            if (receiveNum.contains(".")) {
                                                receiveNum = receiveNum.split("[.]")[0];
                                            }
                                            tvCustomerTopTips.setText("$" + receiveNum + "待领取");
                                            tvCustomerTopTips.setVisibility(View.VISIBLE);
                                        } else {
                                            tvCustomerTopTips.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Request and parse errors are ignored, so the badge keeps whatever state the
                    // previous refresh left.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Sets the header drawable from the login state and its height to h dp plus the status bar.
     * Example: h = 160 at density 3 gives 480 px, and a 72 px status bar makes the height 552 px.
     * The top padding becomes the original padding plus the status bar height.
     */
    private void setBar(int h) {
        rlBar.setBackgroundResource(SPManager.getisLogin() ?
                R.drawable.bg_mine_bar :
                R.drawable.bg_mine_bar_guest);
        LinearLayout.LayoutParams barLp = (LinearLayout.LayoutParams) rlBar.getLayoutParams();
        barLp.height = PxDpUtils.dip2px(getActivity(), h);
        barLp.height += StatusBarUtil.getStatusBarHeight(getActivity());
        // Captures the padding only on the first call. Without this, each repaint would add the
        // status bar height again: with an original padding of 0 and a 72 px status bar, the
        // second call would give 144 instead of 72.
        if (barPaddingTop < 0) {
            barPaddingTop = rlBar.getPaddingTop();
        }
        rlBar.setPadding(rlBar.getPaddingLeft(),
                barPaddingTop + StatusBarUtil.getStatusBarHeight(getActivity()),
                rlBar.getPaddingRight(),
                rlBar.getPaddingBottom());
        rlBar.setLayoutParams(barLp);
    }

    /**
     * Converts the profile's status strings: "" gives 0, and "3" gives 3. Any other non-numeric
     * text, including null, reaches Integer.parseInt and throws NumberFormatException inside the
     * getUserInformation callback.
     */
    public int isEmpty(String a) {
        if ("".equals(a)) {
            return 0;
        } else {
            return Integer.parseInt(a);
        }
    }


    /**
     * The layout that the ButterKnife view fields above are bound from.
     */
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_my;
    }
}
