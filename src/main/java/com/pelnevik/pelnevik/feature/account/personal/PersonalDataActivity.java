/*
 * Shows and edits the signed-in user's profile: the avatar, the nickname, and status rows for
 * identity verification, wallet (bank card) and email, all read from SPManager and
 * AuthenticationHelper. The avatar flow starts in setPicType, which opens a single-image cropping
 * picker with request code 0. It continues through onActivityResult, setData and uploadImg, which
 * fetches OSS credentials and uploads under a generated name, and ends in userAvatorSubmit, which
 * saves the new name on the server and then in SPManager. The nickname flow goes from the bottom
 * input dialog straight to userAvatorSubmit. Row clicks branch on stored status values to open
 * dialogs, web pages or other activities.
 */
package com.pelnevik.pelnevik.feature.account.personal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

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
import com.pelnevik.pelnevik.core.base.BaseActivity;
import com.pelnevik.pelnevik.core.base.IBackable;
import com.pelnevik.pelnevik.feature.account.BindEmailSuccessActivity;
import com.pelnevik.pelnevik.feature.account.EmailActivity;
import com.pelnevik.pelnevik.feature.account.verify.GlideEngine;
import com.pelnevik.pelnevik.feature.helper.AuthenticationHelper;
import com.pelnevik.pelnevik.feature.helper.DataHelper;
import com.pelnevik.pelnevik.feature.webview.WebHelper;
import com.pelnevik.pelnevik.feature.webview.WebViewActivity;
import com.pelnevik.pelnevik.model.http.HttpManage;
import com.pelnevik.pelnevik.net.ResultData;
import com.pelnevik.pelnevik.oss.OssService;
import com.pelnevik.pelnevik.url.javaUrl;
import com.pelnevik.pelnevik.utils.ToastUtil;
import com.pelnevik.pelnevik.utils.TransformUtils;
import com.pelnevik.pelnevik.utils.sp.SPManager;
import com.pelnevik.pelnevik.widget.dialog.JFBaseDialog;
import com.pelnevik.pelnevik.widget.dialog.callback.OnDialogCallback;
import com.pelnevik.pelnevik.widget.edittext.InputTextMsgDialog;
import com.pelnevik.pelnevik.widget.rowview.CommonRowView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PersonalDataActivity extends BaseActivity implements IBackable {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.person_data)
    CommonRowView crvPersonData;
    @BindView(R.id.crv_wallet)
    CommonRowView crvWallet;
    @BindView(R.id.crv_email)
    CommonRowView crvEmail;

    @BindView(R.id.rl_person_img)
    RelativeLayout rlPersonImg;
    @BindView(R.id.ll_person_name)
    LinearLayout llPersonName;
    @BindView(R.id.iv_img_icon)
    ImageView ivImgIcon;
    @BindView(R.id.tv_name)
    TextView tvName;

    /**
     * Holds the uploaded file name, without the folder prefix, once an avatar upload succeeds;
     * this is the value passed to userAvatorSubmit.
     */
    String imgUrl = "";//头像地址
    List<LocalMedia> selectReverseList = new ArrayList<>();
    /**
     * Last picker result. It is passed back to the picker as its preselection, so reopening the
     * picker shows the previous choice, and it is replaced after each successful pick.
     */
    List<LocalMedia> selectFrontList = new ArrayList<>();


    public static void startActivity(Activity mActivity) {
        mActivity.startActivity(new Intent(mActivity, PersonalDataActivity.class));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        // Labels are recomputed on every resume rather than once in initData, so returning from
        // the email, verification or bank card screens shows any status those screens changed in
        // SPManager.
        super.onResume();
        // Email row: an empty address with status 0 shows unbound, an address with status 0 shows
        // unverified, and status 1 or 2 shows verified. Any other status leaves the label as it
        // was.
        if (TextUtils.isEmpty(SPManager.getLoginEmail()) && SPManager.getLoginEmailStatus() == 0) {
            crvEmail.setLabel("未绑定");
        } else if (!TextUtils.isEmpty(SPManager.getLoginEmail()) && SPManager.getLoginEmailStatus() == 0) {
            crvEmail.setLabel("未验证");
        } else if (SPManager.getLoginEmailStatus() == 1 || SPManager.getLoginEmailStatus() == 2) {
            crvEmail.setLabel("已验证");
        }

        // The wallet row only tells 0 (unbound) apart from any other value.
        crvWallet.setLabel(SPManager.getLoginProveStatus() == 0 ? "未绑定" : "已绑定");
        // The first two status texts are shown as a level label instead of the raw status; any
        // other status text is shown exactly as returned.
        if ("未认证".equals(AuthenticationHelper.getAuthenticationStatus())) {
            crvPersonData.setLabel("基础认证");
        } else if ("审核中".equals(AuthenticationHelper.getAuthenticationStatus())) {
            crvPersonData.setLabel("高级认证");
        } else {
            crvPersonData.setLabel(AuthenticationHelper.getAuthenticationStatus());
        }
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.person_data);
    }

    @Override
    protected void initView() {
        // The dialog is built once and reused across shows; the send listener attached below stays
        // in place between shows.
        inputTextMsgDialog = new InputTextMsgDialog(this, R.style.antBottomDialog);
        inputTextMsgDialog.setHint("请输入昵称");
        inputTextMsgDialog.setBtnText("提交");

        rlPersonImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 请求码 0：头像选择
                setPicType(selectFrontList, 0);
            }
        });
        llPersonName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputTextMsgDialog.show();

                // Prefill only with a real name. When no nickname is stored, initData puts the
                // hint text into tvName, and this comparison keeps that hint out of the input box.
                if (!"请输入昵称".equals(tvName.getText().toString())) {
                    inputTextMsgDialog.setInputText(tvName.getText().toString());
                }
            }
        });
        inputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
            @Override
            public void onTextSend(String msg) {
                try {
                    // The empty avatar argument marks a nickname-only change; the success handler
                    // in userAvatorSubmit skips any field passed as empty.
                    userAvatorSubmit("", msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The placeholder text here must match the string checked in the name click listener, or
        // the hint would be prefilled as a name.
        tvName.setText(TextUtils.isEmpty(SPManager.getNikeName()) ? "请输入昵称" : SPManager.getNikeName());

        // Any non-empty stored value is handed to Glide, with the guest portrait shown while
        // loading and on failure; an empty value skips Glide entirely.
        if (!"".equals(SPManager.getNikeImgUrl())) {
            //头像加载
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.icon_portrait_guest)
                    .error(R.drawable.icon_portrait_guest)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            String url = SPManager.getNikeImgUrl();
            Glide.with(this).load(url).apply(options).into(ivImgIcon);
        } else {
            Drawable defaultDrawable = getResources().getDrawable(R.drawable.icon_portrait_guest);
            ivImgIcon.setImageDrawable(defaultDrawable);
        }
    }

    InputTextMsgDialog inputTextMsgDialog;

    /**
     * Opens the picker for exactly one image, with camera, 1:1 crop and compression enabled, and
     * delivers the result to onActivityResult under request code type; selectList is the
     * preselection.
     */
    private void setPicType(List<LocalMedia> selectList, int type) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())//外部传入图片加载引擎
                .theme(R.style.picture_default_style)
                .maxSelectNum(1)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(1)// 单选
                .previewImage(true)// 是否可预览图片
                .previewVideo(false)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(true)// 是否裁剪
                .compress(true)
                .synOrAsy(false)//异步压缩
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// 裁剪比例 1:1
                .hideBottomControls(false)// 是否隐藏uCrop工具栏
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(selectList)// 是否传入已选图片
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(type);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, leaving the previous selection and avatar
        // untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Code 0 is the one setPicType is called with for the avatar.
                case 0:
                    // 图片选择结果回调
                    selectFrontList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : selectFrontList) {
                        Log.i("图片-----》", media.getPath());
                    }
                    setData(selectFrontList, ivImgIcon);
                    break;
            }
        }
    }

    private void setData(List<LocalMedia> result, ImageView imageView) {
        // Expects at least one item; the picker is limited to one, so only the first is used.
        LocalMedia media = result.get(0);
        String mimeType = media.getMimeType();
        String path;
        // Picks the most processed file: cropped only gives the crop path, any compression gives
        // the compress path, and otherwise the original path is used. Example: isCut true and
        // isCompressed true reach the second branch and use the compressed file.
        if (media.isCut() && !media.isCompressed()) {
            // 裁剪过
            path = media.getCutPath();
        } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
            path = media.getCompressPath();
        } else {
            // 原图
            path = media.getPath();
        }
        if (media.isCompressed()) {
            Log.i("compress image result:", new File(media.getCompressPath()).length() / 1024 + "k");
            Log.i("压缩地址::", media.getCompressPath());
        }
        Log.i("原图地址::", media.getPath());
        Log.i("path image result:", new File(media.getPath()).length() / 1024 + "k");
        if (media.isCut()) {
            Log.i("裁剪地址::", media.getCutPath());
        }
        // The upload starts before the preview is set, and the preview below loads the same local
        // path whatever the upload outcome.
        uploadImg(path);

        //图片加载
        if (PictureMimeType.isHasImage(mimeType)) {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.icon_portrait_guest)
                    .error(R.drawable.icon_portrait_guest)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(this).load(path).apply(options).into(imageView);
        }
    }

    /**
     * Overwritten in uploadImg with the latest successful credentials response.
     */
    OssInfoBean ossInfoBean = new OssInfoBean();

    private void uploadImg(String filePath) {
        // The loading dialog is dismissed on every exit below: upload success, upload failure, an
        // unsuccessful credentials response, or an error in the credentials stream.
        showLoadingDialog("正在上传，请稍后...");
        DataHelper.getOssInfo().subscribe(ossInfoBean -> {
            if (ossInfoBean.IsSuccess) {
                this.ossInfoBean = ossInfoBean;
                // The name is the account plus the millisecond time, so repeated uploads by one
                // account get distinct names. For example, account abc at time 1234 gives
                // abc_1234.jpg, stored under the folder prefix from Data.file.
                String fileNamePush = SPManager.getLoginAccount() + "_" + System.currentTimeMillis() + ".jpg";
                String objectKey = this.ossInfoBean.Data.file + fileNamePush;
                // A new client is built for each upload from the credentials just returned, and it
                // is initialised before beginupload.
                final OssService ossservice = new OssService(PersonalDataActivity.this,
                        ossInfoBean.Data.accessKeyId,
                        ossInfoBean.Data.accessKeySecret,
                        ossInfoBean.Data.endpoint,
                        ossInfoBean.Data.bucketName);
                ossservice.initOSSClient();
                ossservice.beginupload(PersonalDataActivity.this, objectKey, filePath);
                ossservice.setUploadCallback(new OssService.UploadCallback() {
                    @Override
                    public void onSuccess(PutObjectResult result) {
                        // Both callbacks switch to the UI thread with runOnUiThread before
                        // touching the dialog, toasts and fields.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                                ToastUtil.showToast("上传成功");
                                // Only the file name, without the Data.file prefix, is sent to the
                                // server as the avatar.
                                imgUrl = fileNamePush;
                                userAvatorSubmit(imgUrl, "");
                            }
                        });
                    }

                    @Override
                    public void onFailure(ClientException clientException, ServiceException serviceException) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                                ToastUtil.showToast("头像上传失败，请稍后重试");
                            }
                        });
                    }
                });
            } else {
                dismissLoadingDialog();
                ToastUtil.showToast("头像上传失败，请稍后重试");
            }
        }, throwable -> {
            dismissLoadingDialog();
            ToastUtil.showToast("头像上传失败，请稍后重试");
        });
    }

    /**
     * Sends either a new avatar file name or a new nickname; the caller passes an empty string for
     * whichever one is not changing.
     */
    private void userAvatorSubmit(String filePath, String nikeName) {
        // The request runs on the default schedulers and is disposed when the activity is
        // destroyed, so no callback runs after onDestroy. A loading dialog shows while it is
        // pending, and results arrive on the main thread.
        HttpManage.userAvatorSubmit(filePath, nikeName)
                .toObservable()
                .compose(TransformUtils.defaultSchedulers())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(TransformUtils.showLoading(this, getString(R.string.loading)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResultData<BaseBeanStr>>() {
                    @Override
                    public void accept(ResultData<BaseBeanStr> baseBeanStrResultData) throws Exception {
                        if (baseBeanStrResultData.success) {
                            ToastUtil.showToast("修改成功");
                            // Local state changes only after the server accepts the change, and
                            // only for the non-empty argument.
                            if (!nikeName.equals("")) {
                                tvName.setText(nikeName);
                                SPManager.putNikeName(nikeName);
                            }
                            if (!filePath.equals("")) {
                                SPManager.putNikeImgUrl(filePath);
                            }
                        } else {
                            // A failed response shows the server's message, and nothing local
                            // changes.
                            ToastUtil.showToast(baseBeanStrResultData.message);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtil.showToast("请求异常");
                    }
                });
    }

    @OnClick({R.id.person_data, R.id.crv_wallet, R.id.crv_email})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.person_data:
                AuthenticationHelper.jumpAuthenticationStatus(PersonalDataActivity.this);
                break;
            case R.id.crv_wallet:
                // The identity card status gates the bank card page: 0 asks for documents, 1 says
                // review must pass first, 3 asks for a re-upload, and any other value opens the
                // bank card web page.
                if (SPManager.getLoginIdCardStatus() == 0) {
                    jumpUpload("你还未提交相关证件照片，请先去上传", "去上传");
                } else if (SPManager.getLoginIdCardStatus() == 1) {
                    new JFBaseDialog.Builder(this)
                            .setMessage("资料审核通过后才可以绑定银行卡")
                            .setRightBtnLabel("确定")
                            .setHideLeftBtn(true)
                            .setIsCanceledOnTouchOutside(true).create().show();
                } else if (SPManager.getLoginIdCardStatus() == 3) {
                    jumpUpload("你提交的相关证件审核失败，请重新上传", "重新上传");
                } else {
                    // isOverseas is the inverse of the stored flag: getIsSueCountry() equal to "1"
                    // sends isOverseas=0, and anything else, including null, sends isOverseas=1.
                    WebViewActivity.startActivity(PersonalDataActivity.this,"银行卡",
                            WebHelper.checkParam(javaUrl.WebViewUrl.getBankCard())+"&isOverseas="+("1".equals(SPManager.getIsSueCountry())? "0":"1"));
                }
                break;
            case R.id.crv_email:
                // Status 0 opens the binding screen; any other value opens the already-bound
                // screen.
                if (SPManager.getLoginEmailStatus() == 0) {
                    EmailActivity.startActivity(PersonalDataActivity.this);
                } else {
                    BindEmailSuccessActivity.startActivity(PersonalDataActivity.this);
                }
                break;
        }
    }

    /**
     * The prompt shows only the right button, which closes the dialog and opens the verification
     * flow, the same target as the person_data row.
     */
    private void jumpUpload(String message, String rightBtnLabel) {
        new JFBaseDialog.Builder(PersonalDataActivity.this)
                .setMessage(message)
                .setRightBtnLabel(rightBtnLabel)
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
                        //上传证件照片
                        AuthenticationHelper.jumpAuthenticationStatus(PersonalDataActivity.this);
                    }
                }).create().show();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_personal_data;
    }

}
