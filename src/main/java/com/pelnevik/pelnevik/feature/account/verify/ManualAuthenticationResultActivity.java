/*
 * Shows the result of a manual real-name verification. initView sets mContext and calls
 * getRealUserInfo, which fetches the user's record over HTTP behind a loading dialog. On a
 * successful response it copies the name, ID number, credential type and issuing region into
 * fields, fills the name, phone and ID views, and picks a layout from approvalStatus. For 1 (under
 * review) or 2 (verified) it shows both ID images through loadImage. For 3 (rejected) it hides the
 * images and shows the rejection reason with a re-upload button, which opens
 * HighAuthenticationActivity and closes this screen.
 */
package com.pelnevik.pelnevik.feature.account.verify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.OssInfoBean;
import com.pelnevik.pelnevik.bean.RealUserInfoBean;
import com.pelnevik.pelnevik.core.base.BaseActivity;
import com.pelnevik.pelnevik.core.base.IBackable;
import com.pelnevik.pelnevik.model.http.HttpManage;
import com.pelnevik.pelnevik.net.ResultData;
import com.pelnevik.pelnevik.utils.ActivityUtil;
import com.pelnevik.pelnevik.utils.TransformUtils;
import com.luck.picture.lib.entity.LocalMedia;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ManualAuthenticationResultActivity extends BaseActivity implements IBackable {


    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_id_card)
    TextView tvIdCard;
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.iv_front)
    ImageView ivFront;
    @BindView(R.id.iv_reverse)
    ImageView ivReverse;
    @BindView(R.id.rl_front)
    RelativeLayout rlFront;
    @BindView(R.id.rl_reverse)
    RelativeLayout rlReverse;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.ll_notice)
    LinearLayout llNotice;
    @BindView(R.id.tv_false_reason)
    TextView tvFalseReason;

    List<LocalMedia> selectReverseList = new ArrayList<>();
    List<LocalMedia> selectFrontList = new ArrayList<>();
    List<LocalMedia> selectHoldList = new ArrayList<>();
    /**
     * Starts as the ID-card label and is not changed anywhere in this class.
     */
    String idCardType = "身份证";
    String idCard = "";
    String name = "";
    String input = "";
    OssInfoBean ossInfoBean = new OssInfoBean();
    Activity mContext;
    /**
     * Defaults to "1" and is overwritten from the server record once the fetch succeeds, as is
     * issueCountry below.
     */
    String credentialsType = "1";
    String issueCountry = "1";                          //2 香港地区，3 澳门地区，4台湾地区，5国外
    String holdImg;
    String frontImg;
    String reverseImg;
    int themeId;


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_manual_authentication_result;
    }

    /**
     * Launches with no extras and returns the intent it already started, so changing the returned
     * intent has no effect on that launch.
     */
    public static Intent startActivity(Context context) {
        Intent intent = new Intent(context, ManualAuthenticationResultActivity.class);
        context.startActivity(intent);
        return intent;
    }

    /**
     * Puts five string extras under keys equal to their parameter names and launches; unlike the
     * other overload it returns nothing.
     */
    public static void startActivity(Context context, String idCardType, String idCard, String name, String input, String issueCountry) {
        Intent intent = new Intent(context, ManualAuthenticationResultActivity.class);
        intent.putExtra("idCardType", idCardType);
        intent.putExtra("idCard", idCard);
        intent.putExtra("name", name);
        intent.putExtra("input", input);
        intent.putExtra("issueCountry", issueCountry);
        context.startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void initView() {
        // Must be set before getRealUserInfo runs, because the loading dialog, Glide and
        // ActivityUtil all receive mContext.
        mContext = this;
        themeId = R.style.picture_default_style;
        getRealUserInfo();
    }

    @Override
    protected void initData() {
    }

    private void getRealUserInfo() {
        // bindUntilEvent(DESTROY) drops the response once the activity is destroyed, so accept
        // never touches views of a dead screen. A stream error is handled by the error consumer,
        // which leaves the views at their layout defaults.
        HttpManage.GetRealUserInfo().toObservable().compose(TransformUtils.defaultSchedulers())
                .compose(TransformUtils.showLoading(mContext, "正在加载..."))
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<ResultData<RealUserInfoBean>>() {
                    @Override
                    public void accept(ResultData<RealUserInfoBean> data) throws Exception {
                        if (data.success) {
                            // The nested objects are read without null checks; RxJava passes any
                            // exception thrown inside this accept to the error consumer below.
                            RealUserInfoBean.DataBean.JfUserBean jfUser = data.bean.Data.jfUser;
                            name = jfUser.name;
                            idCard = jfUser.jfUserBindcard.credentialsNum;
                            credentialsType = jfUser.jfUserBindcard.credentialsType;
                            issueCountry = jfUser.jfUserBindcard.issueCountry;
                            tvName.setText(name);
                            tvIdCard.setText(idCard);
                            tvPhone.setText(jfUser.mobile);
                            // isEmpty turns "" into 0, so an empty status matches none of the
                            // three branches and the views keep their layout defaults; "3" parses
                            // to 3 and takes the rejected branch.
                            if (isEmpty(jfUser.approvalStatus) == 1) {
                                tvResult.setText("审核中，请等待");
                                tvResult.setTextColor(Color.parseColor("#333333"));
                                tvSubmit.setVisibility(View.GONE);
                                rlFront.setVisibility(View.VISIBLE);
                                rlReverse.setVisibility(View.VISIBLE);
                                llNotice.setVisibility(View.GONE);
                                // Only the review and verified states load the ID images; the
                                // rejected state hides their containers instead.
                                loadImage(jfUser);
                            } else if (isEmpty(jfUser.approvalStatus) == 2) {
                                tvResult.setText("已认证");
                                tvResult.setTextColor(Color.parseColor("#333333"));
                                tvSubmit.setVisibility(View.GONE);
                                rlFront.setVisibility(View.VISIBLE);
                                rlReverse.setVisibility(View.VISIBLE);
                                llNotice.setVisibility(View.GONE);
                                loadImage(jfUser);
                            } else if (isEmpty(jfUser.approvalStatus) == 3) {
                                tvResult.setText("审核未通过");
                                // Red text marks the rejected state, while the other two states
                                // use dark grey #333333.
                                tvResult.setTextColor(Color.parseColor("#f2503c"));
                                tvSubmit.setText("重新上传");
                                tvSubmit.setVisibility(View.VISIBLE);
                                rlFront.setVisibility(View.GONE);
                                rlReverse.setVisibility(View.GONE);
                                llNotice.setVisibility(View.VISIBLE);
                                // The server's rejection reason is shown inside the notice block
                                // that this branch makes visible.
                                tvFalseReason.setText(jfUser.jfUserBindcard.noCardReason);
                            }

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Each side gets its own drawable, used both as placeholder while loading and as the image if
     * the load fails; DiskCacheStrategy.ALL caches both the source data and the resized result.
     */
    private void loadImage(RealUserInfoBean.DataBean.JfUserBean bean) {
        RequestOptions optionsFront = new RequestOptions()
                .placeholder(R.drawable.bg_idcard_overseas_front)
                .error(R.drawable.bg_idcard_overseas_front)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext)
                .load(bean.jfUserBindcard.idcardFrontimg)
                .apply(optionsFront)
                .into(ivFront);
        RequestOptions optionsReverse = new RequestOptions()
                .placeholder(R.drawable.bg_idcard_overseas_back)
                .error(R.drawable.bg_idcard_overseas_back)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext)
                .load(bean.jfUserBindcard.idcardWrongimg)
                .apply(optionsReverse)
                .into(ivReverse);
    }


    @OnClick(R.id.tv_submit)
    public void onViewClicked(View view) {
        // The only view bound to this handler is tv_submit, which is visible only in the rejected
        // state.
        if (view.getId() == R.id.tv_submit) {
            ActivityUtil.startActivity(mContext, HighAuthenticationActivity.class);
            // Closing this screen means Back from the re-upload flow does not return to the stale
            // rejected result.
            finish();
        }
    }

    //如果没有值则转为0
    public int isEmpty(String string) {
        // Only the exact empty string maps to 0; null or any non-numeric text such as " 2" reaches
        // Integer.parseInt, which throws NumberFormatException, while "2" gives 2.
        if ("".equals(string)) {
            return 0;
        } else {
            return Integer.parseInt(string);
        }
    }

    @Override
    protected String getToolbarTitle() {
        // The toolbar reads "Real-name verification".
        return "实名认证";
    }
}
