/*
 * Collects three photos of an overseas identity document (front, back, and the user holding it)
 * and submits them with the user's identity details for real-name verification. The identity
 * details come from launch extras or, when no name extra is present, from a server fetch. That
 * fetch can also restore earlier photos and set the screen to match the stored approval status.
 * Tapping a photo slot opens a single-image picker whose request code (0, 1 or 2) routes the
 * result through setData, which starts an upload and shows a preview. A successful upload stores
 * the generated object name in frontImg, reverseImg or holdImg, and submit sends those three names
 * with the identity fields.
 */
package com.pelnevik.pelnevik.feature.account.verify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.BaseBeanStr;
import com.pelnevik.pelnevik.bean.OssInfoBean;
import com.pelnevik.pelnevik.bean.RealUserInfoBean;
import com.pelnevik.pelnevik.core.base.BaseActivity;
import com.pelnevik.pelnevik.core.base.IBackable;
import com.pelnevik.pelnevik.feature.helper.DataHelper;
import com.pelnevik.pelnevik.model.http.HttpManage;
import com.pelnevik.pelnevik.net.ResultData;
import com.pelnevik.pelnevik.oss.OssService;
import com.pelnevik.pelnevik.utils.ToastUtil;
import com.pelnevik.pelnevik.utils.TransformUtils;
import com.pelnevik.pelnevik.utils.sp.SPManager;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 完善海外证件信息
 */

public class OverseasPersonalIDCardInfoActivity extends BaseActivity implements IBackable {

    /**
     * Views are bound by ButterKnife from the layout returned by getContentLayoutId, and the three
     * photo views and the submit view are also click targets handled by onViewClicked.
     */
    @BindView(R.id.iv_front)
    ImageView ivFront;
    @BindView(R.id.iv_reverse)
    ImageView ivReverse;
    @BindView(R.id.iv_hold)
    ImageView ivHold;
    @BindView(R.id.tv_id_card)
    TextView tvIdCard;
    @BindView(R.id.tv_id_card_type)
    TextView tvIdCardType;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.ll_notice)
    LinearLayout llNotice;
    @BindView(R.id.tv_notice)
    TextView tvNotice;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.tv_verify_tips)
    TextView tvVerifyTips;

    /**
     * Set to this in initView and used as the Context for Glide previews, the loading transformer
     * and navigation to other screens.
     */
    Activity mContext;
    /**
     * Picker style applied in setPicType, assigned in initView.
     */
    int themeId;
    /**
     * Current picker selection for each slot, replaced wholesale in onActivityResult, cleared when
     * that slot's upload fails, and passed back to the picker as preselected media.
     */
    List<LocalMedia> selectReverseList = new ArrayList<>();
    List<LocalMedia> selectFrontList = new ArrayList<>();
    List<LocalMedia> selectHoldList = new ArrayList<>();

    /**
     * Display label of the document type; the default matches credentialsType "1", and initView
     * and getRealUserInfo keep the two in step through the same four-way mapping.
     */
    String idCardType = "身份证";
    String idCard = "";
    String name = "";
    /**
     * holdImg, frontImg and reverseImg hold the stored file names of uploaded photos: null until
     * an upload succeeds and "" after a failed one, and submit rejects both.
     */
    String holdImg;
    String input = "";
    String frontImg;
    String reverseImg;
    /**
     * Replaced by each successful storage-credential response in uploadImg.
     */
    OssInfoBean ossInfoBean = new OssInfoBean();
    /**
     * Code sent to the server for the document type ("1" to "4"); issueCountry stays "1" unless an
     * extra or the server record supplies one.
     */
    String credentialsType = "1";
    String issueCountry = "1";

    /**
     * Launches without extras, so initView finds no name and loads the details from the server;
     * the Intent it started is returned.
     */
    public static Intent startActivity(Context context) {
        Intent intent = new Intent(context, OverseasPersonalIDCardInfoActivity.class);
        context.startActivity(intent);
        return intent;
    }

    /**
     * Launches with identity details as extras; a non-empty name makes initView use these values
     * instead of fetching them, and the keys must match the ones read there.
     */
    public static void startActivity(Context context, String idCardType, String idCard, String name,
                                     String input, String issueCountry) {
        Intent intent = new Intent(context, OverseasPersonalIDCardInfoActivity.class);
        intent.putExtra("idCardType", idCardType);
        intent.putExtra("idCard", idCard);
        intent.putExtra("name", name);
        intent.putExtra("input", input);
        intent.putExtra("issueCountry", issueCountry);
        context.startActivity(intent);
    }


    protected void onStart() {
        super.onStart();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_overseas_id_card_data;
    }

    @Override
    protected String getToolbarTitle() {
        return "实名认证";

    }

    @Override
    protected void initView() {
        mContext = this;
        themeId = R.style.picture_default_style;

        ivFront.setEnabled(true);
        ivReverse.setEnabled(true);
        ivHold.setEnabled(true);

        // The name extra decides the data source: empty or absent means a server fetch, which can
        // also lock the photo slots according to approval status.
        if (TextUtils.isEmpty(getIntent().getStringExtra("name"))) {
            getRealUserInfo();
        } else {
            // Submit is enabled only when all three selection lists are non-empty; setData
            // re-evaluates this after each pick.
            if (selectFrontList.size() == 0 || selectReverseList.size() == 0 || selectHoldList.size() == 0) {
                tvSubmit.setEnabled(false);
            } else {
                tvSubmit.setEnabled(true);
            }
            name = getIntent().getStringExtra("name");
            idCard = getIntent().getStringExtra("idCard");
            idCardType = getIntent().getStringExtra("idCardType");
            input = getIntent().getStringExtra("input");
            issueCountry = getIntent().getStringExtra("issueCountry");

            tvName.setText(name);
            tvIdCard.setText(idCard);
            tvIdCardType.setText(idCardType);

            // Maps the label to the server code, for example "护照" gives "2"; an unmatched label
            // leaves credentialsType at its current value, "1" by default.
            if ("身份证".equals(idCardType)) {
                credentialsType = "1";
            } else if ("护照".equals(idCardType)) {
                credentialsType = "2";
            } else if ("居民永久居住证".equals(idCardType)) {
                credentialsType = "3";
            } else if ("其他".equals(idCardType)) {
                credentialsType = "4";
            }


        }
    }

    /**
     * Fetches the stored verification record, bound to DESTROY so no callback touches the views
     * after the screen is destroyed. On success it fills the identity fields and maps the server's
     * credentialsType back to a label, the reverse of the mapping in initView.
     */
    private void getRealUserInfo() {

        HttpManage.GetRealUserInfo().toObservable()
                .compose(TransformUtils.defaultSchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<ResultData<RealUserInfoBean>>() {

                    @Override
                    public void accept(ResultData<RealUserInfoBean> model) throws Exception {
                        if (model.success) {
                            RealUserInfoBean.DataBean.JfUserBean bean =
                                    model.bean.Data.jfUser;
                            name = bean.name;
                            idCard = bean.jfUserBindcard.credentialsNum;
                            credentialsType = bean.jfUserBindcard.credentialsType;
                            issueCountry = bean.jfUserBindcard.issueCountry;
                            tvName.setText(name);
                            tvIdCard.setText(idCard);
                            // Codes outside "1" to "4" leave idCardType at its previous label
                            // while credentialsType keeps the server value.
                            if ("1".equals(credentialsType)) {
                                idCardType = "身份证";
                            } else if ("2".equals(credentialsType)) {
                                idCardType = "护照";
                            } else if ("3".equals(credentialsType)) {
                                idCardType = "居民永久居住证";
                            } else if ("4".equals(credentialsType)) {
                                idCardType = "其他";
                            }
                            tvIdCardType.setText(idCardType);
                            // isEmpty turns "" into 0, which leaves every slot editable. Status 1
                            // and 2 lock the slots, show the stored photos and hide submit, and
                            // only status 1 also shows the verify tips. Status 3 relabels submit
                            // so onViewClicked restarts the flow, then shows the photos and the
                            // rejection reason when one is present. Any other number changes
                            // nothing. A parse exception thrown here is passed by RxJava to the
                            // error consumer below.
                            switch (isEmpty(bean.approvalStatus)) {
                                case 0://未通过认证
                                    break;
                                case 1://通过认证
                                    ivFront.setEnabled(false);
                                    ivReverse.setEnabled(false);
                                    ivHold.setEnabled(false);
                                    loadImage(bean);
                                    tvSubmit.setVisibility(View.GONE);
                                    tvVerifyTips.setVisibility(View.VISIBLE);
                                    break;
                                case 2://审核中
                                    ivFront.setEnabled(false);
                                    ivReverse.setEnabled(false);
                                    ivHold.setEnabled(false);
                                    loadImage(bean);
                                    tvSubmit.setVisibility(View.GONE);
                                    break;
                                case 3://审核失败
                                    tvSubmit.setText("重新提交");
                                    loadImage(bean);
                                    llNotice.setVisibility(View.VISIBLE);
                                    if (!TextUtils.isEmpty(bean.jfUserBindcard.noCardReason))
                                        tvNotice.setText(bean.jfUserBindcard.noCardReason);
                                    break;

                            }
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failure is only logged, so the screen keeps its default labels and
                        // editable slots.
                        Log.e("getRealUserInfo", "load real user info failed", throwable);
                    }
                });


    }


    /**
     * Shows a loading dialog, fetches storage credentials through DataHelper.getOssInfo, then
     * uploads filepath under a generated name. type 0 is the front, 1 is the reverse, and any
     * other value is the hold photo. Each failure path (unsuccessful credential response,
     * credential fetch error, upload failure) dismisses the dialog and resets that slot through
     * its setIntUpLoad*Again method, so the user must pick that photo again before submit passes.
     */
    private void uploadImg(final String filepath, final int type) {
        showLoadingDialog("正在上传，请稍后...");
        DataHelper.getOssInfo().subscribe(new Consumer<OssInfoBean>() {

            @Override
            public void accept(final OssInfoBean bean) throws Exception {
                if (bean.IsSuccess) {
                    ossInfoBean = bean;
                    // Name is login account, underscore, current milliseconds, then ".jpg", for
                    // example account "abc" at 123 ms gives "abc_123.jpg". Only this part is
                    // stored for submit; the full object key adds the Data.file prefix in front.
                    final String tx = SPManager.getLoginAccount() + "_" + System.currentTimeMillis() + ".jpg";
                    String objectname = ossInfoBean.Data.file + tx;
                    OssService ossService = new OssService(OverseasPersonalIDCardInfoActivity.this, ossInfoBean.Data.accessKeyId,
                            ossInfoBean.Data.accessKeySecret, ossInfoBean.Data.endpoint, ossInfoBean.Data.bucketName);
                    ossService.initOSSClient();
                    ossService.beginupload(OverseasPersonalIDCardInfoActivity.this, objectname, filepath);
                    ossService.setUploadCallback(new OssService.UploadCallback() {
                        @Override
                        public void onSuccess(PutObjectResult result) {
                            // The result is posted with runOnUiThread so that dismissing the
                            // dialog, the toast and the field update run on the main thread.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    dismissLoadingDialog();
                                    ToastUtil.showToast("上传成功");

                                    // Same type-to-slot mapping as the failure branches: 0 front,
                                    // 1 reverse, anything else hold.
                                    if (type == 0) {
                                        frontImg = tx;
                                    } else if (type == 1) {
                                        reverseImg = tx;
                                    } else {
                                        holdImg = tx;
                                    }
                                }
                            });

                        }

                        @Override
                        public void onFailure(ClientException clientExcepion, ServiceException serviceException) {

                            runOnUiThread(new Runnable() {
                                public void run() {
                                    dismissLoadingDialog();
                                    ToastUtil.showToast("上传失败");


                                    if (type == 0) {
                                        setIntUpLoadFrontAgain();
                                    } else if (type == 1) {
                                        setIntUpLoadReverseAgain();
                                    } else {
                                        setIntUpLoadHoldAgain();
                                    }
                                }
                            });
                        }
                    });

                } else {
                    dismissLoadingDialog();
                    ToastUtil.showToast("上传失败");


                    if (type == 0) {
                        setIntUpLoadFrontAgain();
                    } else if (type == 1) {
                        setIntUpLoadReverseAgain();
                    } else {
                        setIntUpLoadHoldAgain();
                    }
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissLoadingDialog();
                ToastUtil.showToast("上传失败");

                if (type == 0) {
                    setIntUpLoadFrontAgain();
                } else if (type == 1) {
                    setIntUpLoadReverseAgain();
                } else {
                    setIntUpLoadHoldAgain();
                }
            }
        });
    }

    /**
     * Loads the stored photo URLs from the bind-card record into the three slots. Each slot uses
     * its own blank background as both placeholder and error image, and DiskCacheStrategy.ALL
     * caches both the fetched data and the decoded result.
     */
    private void loadImage(RealUserInfoBean.DataBean.JfUserBean bean) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.bg_idcard_overseas_front)
                .error(R.drawable.bg_idcard_overseas_front)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this)
                .load(bean.jfUserBindcard.idcardFrontimg)
                .apply(options)
                .into(ivFront);
        RequestOptions options1 = new RequestOptions()
                .placeholder(R.drawable.bg_idcard_overseas_back)
                .error(R.drawable.bg_idcard_overseas_back)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this)
                .load(bean.jfUserBindcard.idcardWrongimg)
                .apply(options1)
                .into(ivReverse);

        RequestOptions options2 = new RequestOptions()
                .placeholder(R.drawable.bg_idcard_overseas_hold)
                .error(R.drawable.bg_idcard_overseas_hold)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this)
                .load(bean.jfUserBindcard.passPortImg)
                .apply(options2)
                .into(ivHold);

    }


    /**
     * Photo taps pass the slot type as the picker request code, which onActivityResult and setData
     * reuse to pick the slot. Submit checks its label: the resubmit text set only for status 3
     * opens OverseasPersonalIDCardActivity and closes this screen; otherwise the data is sent.
     */
    @OnClick({R.id.iv_reverse, R.id.iv_hold, R.id.iv_front, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.iv_front:
                setPicType(selectFrontList, 0);
                break;
            case R.id.iv_reverse:
                setPicType(selectReverseList, 1);
                break;
            case R.id.iv_hold:
                setPicType(selectHoldList, 2);
                break;
            case R.id.tv_submit:
                if ("重新提交".equals(tvSubmit.getText().toString())) {
                    OverseasPersonalIDCardActivity.startActivity(mContext);
                    finish();
                } else {
                    submit();
                }
                break;
        }
    }

    /**
     * Checks the stored names in order front, reverse, hold and toasts only the first one missing.
     * It then sends them with the identity fields while the loading transformer shows progress. On
     * success it records id-card status 1 locally, opens the upload-success screen and finishes. A
     * server-side failure shows the server's message, and a transport error shows a generic
     * failure toast.
     */
    private void submit() {
        if (TextUtils.isEmpty(frontImg) ) {
            ToastUtil.showToast("上传证件正面不能为空");
            return;
        }else if(TextUtils.isEmpty(reverseImg)){
            ToastUtil.showToast("上传证件反面不能为空");
            return;
        }else if(TextUtils.isEmpty(holdImg)){
            ToastUtil.showToast("上传手持证件不能为空");
            return;
        }
        HttpManage.userInfoSubmitNew("", frontImg, reverseImg, holdImg, issueCountry, name, credentialsType, idCard, input, 2).toObservable()
                .compose(TransformUtils.defaultSchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(TransformUtils.showLoading(mContext, getString(R.string.loading)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResultData<BaseBeanStr>>() {
                    @Override
                    public void accept(ResultData<BaseBeanStr> baseResultData) throws Exception {
                        if (baseResultData.success) {
                            ToastUtil.showToast("上传成功");
                            SPManager.putLoginIdCardStatus(1);
                            UpLoadSuccessActivity.startActivityForResult(mContext, 10);
                            finish();
                        } else {
                            ToastUtil.showToast(baseResultData.message);
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtil.showToast("上传失败");
                    }
                });

    }

    @Override
    protected void initData() {
    }

    /**
     * Opens the gallery for exactly one image, with a camera option, compression on and cropping
     * off. list preselects the slot's previous pick, and type becomes the request code that
     * onActivityResult switches on.
     */
    private void setPicType(List<LocalMedia> list, int type) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .theme(themeId)
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(1)
                .previewImage(true)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(true)
                .synOrAsy(false)
                .glideOverride(160, 160)
                .withAspectRatio(1, 1)
                .hideBottomControls(false)
                .isGif(false)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(false)
                .selectionMedia(list)
                .minimumCompressSize(100)
                .forResult(type);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled pick keeps the slot's earlier selection and
        // uploaded name.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request codes 0, 1 and 2 match the types given to setPicType for the front,
                // reverse and hold slots.
                case 0:
                    selectFrontList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : selectFrontList) {
                        Log.i("图片-----》", media.getPath());
                    }
                    setData(0, selectFrontList, ivFront);
                    break;
                case 1:
                    selectReverseList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : selectReverseList) {
                        Log.i("图片-----》", media.getPath());
                    }

                    setData(1, selectReverseList, ivReverse);
                    break;
                case 2:
                    selectHoldList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : selectHoldList) {
                        Log.i("图片-----》", media.getPath());
                    }

                    setData(2, selectHoldList, ivHold);
                    break;
            }
        }
    }

    /**
     * setIntUpLoadReverseAgain, setIntUpLoadFrontAgain and setIntUpLoadHoldAgain undo one slot
     * after a failed upload: they restore its blank background, clear its selection and set its
     * stored name to "" so submit rejects it.
     */
    private void setIntUpLoadReverseAgain() {
        ivReverse.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.bg_idcard_overseas_back));
        selectReverseList.clear();
        reverseImg = "";
    }

    private void setIntUpLoadFrontAgain() {
        ivFront.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.bg_idcard_overseas_front));

        selectFrontList.clear();
        frontImg = "";
    }

    private void setIntUpLoadHoldAgain() {
        ivHold.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.bg_idcard_overseas_hold));
        selectHoldList.clear();
        holdImg = "";
    }

    /**
     * Reads only the first selected item, since the picker allows one. The path chosen is the crop
     * path when the image was cut but not compressed, the compressed path whenever compression
     * happened, and otherwise the original path. For example, a compressed, uncut image uploads
     * its compressed file.
     */
    private void setData(int type, List<LocalMedia> selectList, ImageView imageView) {
        LocalMedia media = selectList.get(0);
        String pictureType = media.getMimeType();
        String path;
        if (media.isCut() && !media.isCompressed()) {
            // 裁剪过
            path = media.getCutPath();
        } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
            path = media.getCompressPath();
        } else {
            path = media.getPath();
        }
        // Sizes are logged in whole kilobytes by integer division, for example 150000 bytes logs
        // "146k".
        if (media.isCompressed()) {
            Log.i("compress image result:", new File(media.getCompressPath()).length() / 1024 + "k");
            Log.i("压缩地址::", media.getCompressPath());
        }
        Log.i("原图地址::", media.getPath());
        Log.i("path image result:", new File(media.getPath()).length() / 1024 + "k");
        if (media.isCut()) {
            Log.i("裁剪地址::", media.getCutPath());
        }
        // The upload starts before the preview, and the preview loads from the same local path
        // only when the MIME type counts as an image.
        uploadImg(path, type);
        if (PictureMimeType.isHasImage(pictureType)) {
            Glide.with(mContext).load(path).into(imageView);
        }
        if (selectList.size() == 0 || selectReverseList.size() == 0 || selectHoldList.size() == 0) {
            tvSubmit.setEnabled(false);
        } else {
            tvSubmit.setEnabled(true);
        }
    }

    /**
     * Returns 0 for "" and otherwise Integer.parseInt of the value, for example "3" gives 3. null
     * does not match "" and goes to parseInt, which throws NumberFormatException, as does any
     * non-numeric text.
     */
    public int isEmpty(String timeval) {

        if ("".equals(timeval)) {
            return 0;
        } else {
            return Integer.parseInt(timeval);
        }
    }

}
