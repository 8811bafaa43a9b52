/*
 * Runs the advanced identity check screen: the user picks a front and a back ID card photo, each
 * photo is uploaded to OSS storage and then sent for OCR, and submit sends the stored file names
 * plus the basic-verification identity to the server. Picking a photo goes through setPicType and
 * onActivityResult to setData, which chooses the local path, starts uploadImg and shows a preview.
 * A successful upload records the generated file name in frontImg or reverseImg and then calls
 * ocrRecognition. ocrRecognition checks which side the photo shows and, for the front, compares
 * the OCR name and number with those loaded by getRealUserInfo. The shared fields frontImg,
 * reverseImg and credentialsStatus decide whether submit may proceed; an OCR mismatch or error
 * clears the photo's name and reports the failed check through identityOcrNoPass.
 */
package com.pelnevik.pelnevik.feature.account.verify;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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
import com.pelnevik.pelnevik.feature.webview.WebViewActivity;
import com.pelnevik.pelnevik.model.http.HttpManage;
import com.pelnevik.pelnevik.net.ResultData;
import com.pelnevik.pelnevik.oss.OssService;
import com.pelnevik.pelnevik.url.javaUrl;
import com.pelnevik.pelnevik.utils.ActivityUtil;
import com.pelnevik.pelnevik.utils.GsonUtils;
import com.pelnevik.pelnevik.utils.ToastUtil;
import com.pelnevik.pelnevik.utils.TransformUtils;
import com.pelnevik.pelnevik.utils.sp.SPManager;
import com.pelnevik.pelnevik.widget.dialog.JFBaseDialog;
import com.pelnevik.pelnevik.widget.dialog.callback.OnDialogCallback;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 高级认证
 */
public class HighAuthenticationActivity extends BaseActivity implements IBackable {


    /**
     * Tapping this view opens the picker with request code 0. It shows the picked photo, or the
     * front placeholder after a failed upload or failed OCR.
     */
    @BindView(R.id.iv_front)
    ImageView ivFront; //身份证正面
    @BindView(R.id.iv_reverse)
    ImageView ivReverse;//身份证反面
    @BindView(R.id.tv_submit)
    TextView tvSubmit;//提交
    /**
     * These hold server-side file names, not local paths. Empty or null means that side still has
     * to be uploaded. holdImg is not assigned anywhere in this class, so both submissions send it
     * unset.
     */
    String frontImg, reverseImg, holdImg;
    /**
     * These hold the latest picker results for each side. setData reads only the first entry, and
     * the reset helpers clear them.
     */
    List<LocalMedia> selectReverseList = new ArrayList<>();
    List<LocalMedia> selectFrontList = new ArrayList<>();
    List<LocalMedia> selectHoldList = new ArrayList<>();
    String idCardType = "身份证";
    /**
     * idCard and name are filled by getRealUserInfo from basic verification. Front OCR must match
     * both with String.equals, so while they are still empty any non-empty OCR number or name
     * fails the check.
     */
    String idCard = "";
    String name = "";//身份证姓名
    /**
     * This is sent as an empty string by both submit and identityOcrNoPass.
     */
    String input = "";
    /**
     * Each successful OSS info response replaces this object. Its Data supplies the key pair,
     * endpoint, bucket and directory prefix for the upload.
     */
    OssInfoBean ossInfoBean = new OssInfoBean();
    Activity mContext;
    int themeId;
    /**
     * These defaults are kept when getRealUserInfo fails or is unsuccessful. Both submission calls
     * pass them.
     */
    String credentialsType = "1";
    String issueCountry = "1";
    /**
     * Shared by OCR and submit. It starts at "0", becomes "2" only when the front OCR matches, and
     * becomes "3" on a front mismatch or any OCR error code. submit refuses every value except
     * "2".
     */
    String credentialsStatus = "0";

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_high_authentication;
    }

    @Override
    protected String getToolbarTitle() {
        return "高级认证";
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // The activity itself serves as the context for Glide, the picker, the OSS service and the
        // dialogs.
        mContext = HighAuthenticationActivity.this;
        // This picker theme is applied in setPicType.
        themeId = R.style.picture_default_style;
        ivFront.setEnabled(true);
        ivReverse.setEnabled(true);
        // Basic-verification data is requested as soon as the views exist, because the front OCR
        // check compares against the fields it fills.
        getRealUserInfo();
    }

    /**
     * Copies name, card number, card type and issue country from the basic-verification record
     * into fields. An unsuccessful response or an error is ignored, so the earlier values stay.
     * The subscription is disposed when the activity is destroyed.
     */
    private void getRealUserInfo() {
        HttpManage.GetRealUserInfo().toObservable()
                .compose(TransformUtils.defaultSchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<ResultData<RealUserInfoBean>>() {
                    @Override
                    public void accept(ResultData<RealUserInfoBean> bean) throws Exception {
                        if (bean.success) {
                            RealUserInfoBean.DataBean.JfUserBean jfUserBean = bean.bean.Data.jfUser;
                            name = jfUserBean.name;
                            idCard = jfUserBean.jfUserBindcard.credentialsNum;
                            credentialsType = jfUserBean.jfUserBindcard.credentialsType;
                            issueCountry = jfUserBean.jfUserBindcard.issueCountry;
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Uploads one local photo for the side given by type (0 front, 1 back). It first fetches OSS
     * info, then builds the object key and starts the upload. On success it stores the generated
     * name and runs OCR on the same local file. An unsuccessful info response, an error while
     * fetching it, or an OSS failure each dismiss the loader, show a toast and reset that side.
     */
    private void uploadImg(String filePath, int type) {
        showLoadingDialog("正在上传，请稍后...");
        DataHelper.getOssInfo().subscribe(new io.reactivex.functions.Consumer<OssInfoBean>() {
            @Override
            public void accept(OssInfoBean bean) throws Exception {
                if (bean.IsSuccess) {
                    ossInfoBean = bean;
                    // The object name is the login account, an underscore, the current millis and
                    // ".jpg". For example, account u1 at millis 1700000000000 gives
                    // u1_1700000000000.jpg, so repeated uploads get distinct names.
                    final String fileNamePush = SPManager.getLoginAccount() + "_" + System.currentTimeMillis() + ".jpg";
                    final String uploadFilePath = ossInfoBean.Data.file + fileNamePush;   //file是OSS上的目录前缀，fileNamePush是文件名
                    OssService ossService = new OssService(mContext, ossInfoBean.Data.accessKeyId, ossInfoBean.Data.accessKeySecret,
                            ossInfoBean.Data.endpoint, ossInfoBean.Data.bucketName);
                    ossService.initOSSClient();
                    ossService.beginupload(mContext, uploadFilePath, filePath);
                    ossService.setUploadCallback(new OssService.UploadCallback() {
                        @Override
                        public void onSuccess(PutObjectResult putObjectResult) {
                            // The result is posted with runOnUiThread because it updates the
                            // dialog, the toast and the image views.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissLoadingDialog();
                                    ToastUtil.showToast("上传成功");
                                    if (type == 0) {
                                        // Only the bare file name is kept, without the directory
                                        // prefix in uploadFilePath. submit sends this name to the
                                        // server.
                                        frontImg = fileNamePush;
                                    } else if (type == 1) {
                                        reverseImg = fileNamePush;
                                    }
                                    // OCR starts only after an upload succeeds, and it reads the
                                    // local file rather than the uploaded copy.
                                    ocrRecognition(filePath, type);
                                }
                            });
                        }

                        @Override
                        public void onFailure(ClientException e, ServiceException e1) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissLoadingDialog();
                                    ToastUtil.showToast("上传失败");
                                    if (type == 0) {
                                        setIntUpLoadFrontAgain();
                                    } else if (type == 1) {
                                        setIntUpLoadReverseAgain();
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
                    }
                }
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissLoadingDialog();
                ToastUtil.showToast("上传失败");
                if (type == 0) {
                    setIntUpLoadFrontAgain();
                } else if (type == 1) {
                    setIntUpLoadReverseAgain();
                }
            }
        });
    }

    /**
     * Loads the stored front and back images from the bind-card record. Each side's placeholder is
     * shown while loading and on error, and DiskCacheStrategy.ALL caches both the source and the
     * transformed image on disk.
     */
    private void loadImage(RealUserInfoBean.DataBean.JfUserBean jfUserBean) {
        RequestOptions options1 = new RequestOptions()
                .placeholder(R.drawable.icon_identity_front)
                .error(R.drawable.icon_identity_front)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext).load(jfUserBean.jfUserBindcard.idcardFrontimg).apply(options1).into(ivFront);

        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.icon_identity_reverse)
                .error(R.drawable.icon_identity_reverse)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext).load(jfUserBean.jfUserBindcard.idcardWrongimg).apply(options).into(ivReverse);
    }

    /**
     * The 0 and 1 passed to setPicType become the picker request codes that onActivityResult
     * switches on.
     */
    @OnClick({R.id.iv_front, R.id.iv_reverse, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_front:
                setPicType(selectFrontList, 0);
                break;
            case R.id.iv_reverse:
                setPicType(selectReverseList, 1);
                break;
            case R.id.tv_submit:
                submit();
                break;
        }
    }

    /**
     * The checks run in order: front name, back name, then front OCR status "2". The first failing
     * check shows a toast and returns. On success the stored ID status becomes 1, the success
     * screen opens and this activity finishes. A refusal from the server shows the server's
     * message.
     */
    private void submit() {
        if (TextUtils.isEmpty(frontImg)) {
            ToastUtil.showToast("上传证件正面不能为空");
            return;
        }
        if (TextUtils.isEmpty(reverseImg)) {
            ToastUtil.showToast("上传证件反面不能为空");
            return;
        }
        // At this point "0" or "3" means the front never passed OCR, so the user is asked to
        // upload the front again.
        if (!credentialsStatus.equals("2")) {
            ToastUtil.showToast("请重新上传证件正面");
            return;
        }
        HttpManage.userInfoSubmitNew(credentialsStatus, frontImg, reverseImg, holdImg, issueCountry, name, credentialsType,
                idCard, input, 2)
                .toObservable().compose(TransformUtils.defaultSchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(TransformUtils.showLoading(mContext, getString(R.string.loading)))
                .subscribe(new Consumer<ResultData<BaseBeanStr>>() {
                    @Override
                    public void accept(ResultData<BaseBeanStr> bean) throws Exception {
                        if (bean.success) {
                            ToastUtil.showToast("上传成功");
                            SPManager.putLoginIdCardStatus(1);
                            ActivityUtil.startActivity(mContext, ManualAuthenticationSuccessActivity.class);
                            finish();
                        } else {
                            ToastUtil.showToast(bean.message);
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtil.showToast("上传失败");
                    }
                });

    }

    /**
     * Opens the gallery to pick exactly one image, with a camera shortcut and compression on and
     * cropping off. The result comes back to onActivityResult under requestCode. The selectList
     * argument is not read here.
     */
    private void setPicType(List<LocalMedia> selectList, int requestCode) {
        PictureSelector.create(mContext)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .theme(themeId)//主题样式设置 具体参考 values/styles
                .maxSelectNum(1)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(false)// 是否可预览视频 true or false
                .enablePreviewAudio(false) // 是否可播放音频 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)//是否压缩图片
                .synOrAsy(false)// 同步true或异步false 压缩
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(false)// 是否隐藏uCrop工具栏
                .isGif(false)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .minimumCompressSize(100)
                .forResult(requestCode);
    }

    /**
     * Only RESULT_OK results with request code 0 or 1 are handled. A cancelled picker leaves the
     * earlier photo, list and file name as they were. The new selection replaces that side's list
     * and is logged before setData uploads it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    selectFrontList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia localMedia : selectFrontList) {
                        Log.i("图片-----》", localMedia.getPath());
                    }
                    setData(0, selectFrontList, ivFront);
                    break;
                case 1:
                    selectReverseList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia localMedia : selectReverseList) {
                        Log.i("图片-----》", localMedia.getPath());
                    }
                    setData(1, selectReverseList, ivReverse);
                    break;
            }
        }
    }

    /**
     * Restores the back placeholder and clears the back selection and uploaded name, so submit
     * rejects until a new back photo is uploaded.
     */
    private void setIntUpLoadReverseAgain() {
        ivReverse.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_identity_reverse));
        selectReverseList.clear();
        reverseImg = "";
    }

    /**
     * Front counterpart of setIntUpLoadReverseAgain; an empty frontImg makes submit stop at its
     * first check.
     */
    private void setIntUpLoadFrontAgain() {
        ivFront.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_identity_front));
        selectFrontList.clear();
        frontImg = "";
    }

    /**
     * Picks the upload path from the first selected item: the crop path only when cropped and not
     * compressed, the compress path whenever compressed, and otherwise the original. For example,
     * a compressed, uncropped photo uploads getCompressPath(), and an untouched photo uploads
     * getPath().
     */
    private void setData(int type, List<LocalMedia> selectList, ImageView imageView) {
        String path;
        // get(0) throws on an empty list. onActivityResult calls this right after a RESULT_OK
        // pick.
        LocalMedia media = selectList.get(0);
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

        String pictureType = media.getMimeType();
        if (media.isCompressed()) {
            // Sizes are logged in KB using integer division, so a 1500-byte file logs "1k".
            Log.i("compress image result:", new File(media.getCompressPath()).length() / 1024 + "k");
            Log.i("压缩地址::", media.getCompressPath());
        }

        Log.i("原图地址::", media.getPath());
        long size = new File(media.getPath()).length();
        Log.i("path image result:", size / 1024 + "k");
        if (media.isCut()) {
            Log.i("裁剪地址::", media.getCutPath());
        }
        // 上传图片，上传完成后在主线程处理结果
        uploadImg(path, type);
        // The preview is shown right after the upload starts. A later upload or OCR failure
        // replaces it with the placeholder through the reset helpers.
        if (PictureMimeType.isHasImage(pictureType)) {
            // 图片
            Glide.with(mContext).load(path).into(imageView);
        }
    }

    /**
     * Parses s as an int and treats only the exact empty string as 0. null or non-numeric text
     * makes Integer.parseInt throw NumberFormatException.
     */
    public int isEmpty(String s) {
        if ("".equals(s)) {
            return 0;
        } else {
            return Integer.parseInt(s);
        }
    }

    /**
     * Sends the photo as Base64 text for OCR and handles the result for the given side. For the
     * front, the result must show side "1" and match the number and name exactly; only then does
     * credentialsStatus become "2". For the back, only side "2" is checked, and credentialsStatus
     * is left unchanged.
     */
    public void ocrRecognition(String path, int type){
        showLoadingDialog("正在识别，请稍后...");
        HttpManage.ocrRecognition(imageToBase64(path))
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> dismissLoadingDialog())
                .subscribe(bean -> {
                    // The loader is also dismissed in doFinally, which covers the error path where
                    // this callback does not run.
                    dismissLoadingDialog();
                    Log.e("OKHttpLogger", "accept: " + bean.error_code);
                    if (bean.error_code == 0) {
                        if(type == 0){
                            // 正面，且证件号与姓名需与基础认证一致
                            if("1".equals(bean.result.side) && idCard.equals(bean.result.num) && name.equals(bean.result.name)){
                                credentialsStatus = "2";
                            }else{
                                // On a front mismatch the front name is cleared but the preview
                                // and selection stay. The error-code branch below resets the whole
                                // slot instead.
                                credentialsStatus = "3";
                                frontImg = "";
                                showDialog("您的身份证信息与基础认证填写内容不匹配，请重新上传或联系客服");
                                identityOcrNoPass();
                            }
                        }else if(type == 1){
                            // Side "2" marks the back of the card; any other value resets the back
                            // slot.
                            if(!"2".equals(bean.result.side)){  //判断正反面
                                reverseImg = "";
                                ToastUtil.showToast("请上传正确的身份证反面");
                                setIntUpLoadReverseAgain();
                            }
                        }
                    } else {
                        // A non-zero error code fails the check for either side. The reason is
                        // shown, the failure is reported, and that side's slot is reset.
                        credentialsStatus = "3";
                        showDialog(bean.reason);
                        identityOcrNoPass();
                        if(type == 0){
                            setIntUpLoadFrontAgain();
                        }else if(type == 1){
                            setIntUpLoadReverseAgain();
                        }
                    }
                }, throwable -> ToastUtil.showToast("识别失败"));
    }

    /**
     * Reports a failed check in two requests. The first is a submission carrying the current
     * credentialsStatus, which is "3" at both call sites in ocrRecognition. The second is the
     * separate OCR-failure call. The results and errors of both are ignored.
     */
    private void identityOcrNoPass(){
        HttpManage.userInfoSubmitNew(credentialsStatus, frontImg, reverseImg, holdImg, issueCountry, name, credentialsType,
                idCard, input, 2)
                .toObservable().compose(TransformUtils.defaultSchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(TransformUtils.showLoading(mContext, getString(R.string.loading)))
                .subscribe(new Consumer<ResultData<BaseBeanStr>>() {
                    @Override
                    public void accept(ResultData<BaseBeanStr> bean) throws Exception {
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
        HttpManage.identityOcrNoPass()
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {

                }, throwable -> {
                });
    }

    /**
     * Touching outside does not close this dialog. The left button only closes it so the user can
     * upload again. The right button opens the customer-service web page and finishes this screen.
     */
    public void showDialog(String msg){
        new JFBaseDialog.Builder(mContext)
                .setTitle("异常提示")
                .setMessage(msg)
                .setLeftBtnLabel("重新提交")
                .setRightBtnLabel("人工客服")
                .setIsCanceledOnTouchOutside(false)
                .setOnDialogCallback(new OnDialogCallback() {
                    @Override
                    public void onLeftButton(JFBaseDialog baseDialog) {
                        baseDialog.dismiss();
                    }

                    @Override
                    public void onRightButton(JFBaseDialog baseDialog) {
                        baseDialog.dismiss();
                        WebViewActivity.startActivity(mContext, javaUrl.JF_LIVE800);
                        finish();
                    }
                })
                .create()
                .show();
    }

    /**
     * 传入的是文件的路径
     *
     * @param filePath 图片地址
     * @return 字符串
     */
    public static String imageToBase64(String filePath) {
        // Returns null for an empty or null path. It also returns null when reading fails, since
        // the exception is only printed. ocrRecognition passes the result straight to the OCR
        // request.
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }


        String base64Str = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(filePath);
            // The buffer is sized by available() and filled with one read call. The whole file is
            // held in memory and encoded without line breaks because of NO_WRAP.
            byte[] bytes = new byte[fis.available()];
            fis.read(bytes);
            base64Str = Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the stream whether encoding succeeded or threw.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return base64Str;
    }


}
