/*
 * Lets the user bind, update or unbind a WeChat collection account made of a name, an account ID
 * and an uploaded QR code image. loadData first asks the server whether WeChat is bound to set
 * isWechat. It then loads the user info, filling the form from the existing type-2 account or only
 * with the profile name. Tapping the image opens a single-image picker, and onActivityResult
 * uploads the compressed file and keeps the returned name in qrCode. Submit checks all three
 * values, then calls updateGathering with paymentId when an account exists or bindingGathering
 * otherwise; the title bar's right button unbinds and resets this state.
 */
package com.welmelor.ui.mine;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.welmelor.R;
import com.welmelor.base.BaseActivity;
import com.welmelor.database.cache.AntUserDB;
import com.welmelor.mvp.model.CedeBean;
import com.welmelor.mvp.model.PaywayBean;
import com.welmelor.mvp.model.UploadImageBean;
import com.welmelor.mvp.model.UserInfoBean;
import com.welmelor.network.API;
import com.welmelor.network.HttpCallBack;
import com.welmelor.network.HttpManage;
import com.welmelor.tools.JsonUtil;
import com.welmelor.tools.ViewUtil;
import com.welmelor.ui.dialog.ImageDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class WeixinBindingActivity extends BaseActivity {
    private EditText etName;
    private EditText etWeixin;
    private TextView tvQrcode;
    private TextView tvCommit;
    private ImageView iv_upload;

    /**
     * Passed back to the picker so the previous choice is preselected; replaced by each picker
     * result.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Server-side name of the QR image, from an upload or the existing account. It is appended to
     * the qrCode image path for viewing and must be set before submitting.
     */
    private String qrCode;
    /**
     * True when the server reports WeChat bound; it decides both how the form is filled and
     * whether submit updates or creates.
     */
    private boolean isWechat;
    /**
     * The user's profile name, put back into etName after unbinding.
     */
    private String name;
    /**
     * Id of the existing type-2 account, sent with updates and reset to 0 on unbind.
     */
    private int paymentId;
    public static void startActivity(Context context){
        Intent intent = new Intent(context,WeixinBindingActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ant_activity_weixin_binding);
    }

    @Override
    protected void initViews() {
        tvTitle.setText("添加微信");
        etName = (EditText) findViewById(R.id.et_name);
        etWeixin = (EditText) findViewById(R.id.et_weixin);
        tvQrcode = (TextView) findViewById(R.id.tv_qrcode);
        iv_upload = (ImageView) findViewById(R.id.iv_upload);
        tvCommit = (TextView) findViewById(R.id.tv_commit);

        initListener();
    }

    private void initListener() {
        iv_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //6.0以下不支持
                if (Build.VERSION.SDK_INT <= 22) {
                    showToast("系统版本过低，请升级手机版本！");
                } else {
                    // Only API 23 and above reach this point, given the check above. When the
                    // camera permission is missing it is requested with code 222 and the picker
                    // does not open on this tap.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        //判断是否有相机权限
                        if (ContextCompat.checkSelfPermission(WeixinBindingActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(WeixinBindingActivity.this, new String[]{Manifest.permission.CAMERA}, 222);
                        } else {
                            // Request code 1 is the value onActivityResult checks for.
                            toPhonto(selectList, 1);
                        }
                    } else {
                        toPhonto(selectList, 1);
                    }

                }
            }
        });
        tvQrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text records whether a QR code is known: it reads "view" only after an
                // upload or a loaded account, so taps on the "upload" label do nothing.
                if (ViewUtil.getText(tvQrcode).contains("点击查看收款二维码")){
                    new ImageDialog(WeixinBindingActivity.this
                            , API.api_base+"/uploadFiles/images/qrCode/"+qrCode)
                            .show();
                }
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 2 is the WeChat account type, matching the paymentType check in
                // loadUserInfo and the 2 sent on bind and update.
                HttpManage.remove_binding(2, new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        // Both the response envelope and CedeBean's succeeded flag must be true;
                        // otherwise the form is left as it was and no toast is shown.
                        if (JsonUtil.isSuccess(result) && JsonUtil.fromJson(result, CedeBean.class).result.succeeded) {
                            showToast("解除绑定成功");
                            isWechat = false;
                            qrCode = null;
                            paymentId = 0;
                            etWeixin.setText("");
                            // Restores the profile name so a new binding starts from it.
                            etName.setText(name);
                            tvQrcode.setText("点击上传微信收款二维码");
                            tvRight.setText("");
                        }
                    }
                });
            }
        });
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The waiting dialog is shown first, so each validation exit below must hide it
                // again.
                showWaitingDialog("加载中...");
                String weixin = ViewUtil.getText(etWeixin);
                // This local shadows the name field, so the typed name is sent while the field
                // keeps the profile name.
                String name = ViewUtil.getText(etName);
                if (TextUtils.isEmpty(name)){
                    hideWaitingDialog();
                    showToast("请输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(weixin)) {
                    hideWaitingDialog();
                    showToast("请输入微信账号");
                    return;
                }
                if (TextUtils.isEmpty(qrCode)) {
                    hideWaitingDialog();
                    showToast("请上传微信收款二维码");
                    return;
                }
                // An existing binding is updated by paymentId; otherwise a new one is created with
                // the same values.
                if (isWechat){
                    HttpManage.updateGathering(AntUserDB.getInstance().getUserId(), "",
                            "", weixin, name, 2,qrCode , "",paymentId, new HttpCallBack() {
                                @Override
                                public void onSuccess(String result) {
                                    hideWaitingDialog();
                                    if (JsonUtil.isSuccess(result)) {
                                        CedeBean cedeBean = JsonUtil.fromJson(result, CedeBean.class);
                                        // The activity closes only on success, but the server
                                        // message is toasted either way. An unsuccessful envelope
                                        // just hides the dialog.
                                        if (cedeBean.result.succeeded){
                                            WeixinBindingActivity.this.finish();
                                        }
                                        showToast(cedeBean.result.message);
                                    }
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    hideWaitingDialog();
                                    showToast(throwable.toString());
                                }
                            });
                }else {
                    HttpManage.bindingGathering(AntUserDB.getInstance().getUserId(), "",
                            "", weixin, name, 2,qrCode , "", new HttpCallBack() {
                                @Override
                                public void onSuccess(String result) {
                                    hideWaitingDialog();
                                    if (JsonUtil.isSuccess(result)) {
                                        CedeBean cedeBean = JsonUtil.fromJson(result, CedeBean.class);
                                        if (cedeBean.result.succeeded){
                                            WeixinBindingActivity.this.finish();
                                        }
                                        showToast(cedeBean.result.message);
                                    }
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    hideWaitingDialog();
                                    showToast(throwable.toString());
                                }
                            });
                }

            }
        });
    }

    @Override
    protected void loadData() {
        HttpManage.getPayway(AntUserDB.getInstance().getUserId(), new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                if (JsonUtil.isSuccess(result)) {
                    PaywayBean paywayBean = JsonUtil.fromJson(result, PaywayBean.class);
                    // If the request fails, isWechat keeps its current value, false on a fresh
                    // screen, and the form is treated as a new binding.
                    isWechat = paywayBean.result.WeChat;
                }
                // The user info is read after the flag so the form is filled for the right case.
                loadUserInfo();
            }
        });
    }

    /**
     * Must run after isWechat is set, since it chooses between filling from the bound account and
     * using only the profile name.
     */
    private void loadUserInfo() {
        HttpManage.getUserInfo(AntUserDB.getInstance().getUserId(), new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                if (JsonUtil.isSuccess(result)){
                    UserInfoBean userInfoBean = JsonUtil.fromJson(result, UserInfoBean.class);
                    name = userInfoBean.result.name;
                    // The loop has no break, so if several type-2 accounts exist the last one
                    // fills the form.
                    if (isWechat){
                        tvRight.setText("解除绑定");
                        tvQrcode.setText("点击查看收款二维码");
                        for (int i = 0; i < userInfoBean.result.userPaymentAccount.size(); i++) {
                            if (userInfoBean.result.userPaymentAccount.get(i).paymentType==2){
                                etName.setText(userInfoBean.result.userPaymentAccount.get(i).paymentName);
                                etWeixin.setText(userInfoBean.result.userPaymentAccount.get(i).paymentAccountNumber);
                                paymentId = userInfoBean.result.userPaymentAccount.get(i).id;
                                qrCode = userInfoBean.result.userPaymentAccount.get(i).qrCode;
                            }
                        }
                    }else {
                        etName.setText(name);
                    }
                }
            }
        });
    }

    /**
     * 打开图片选择器
     *
     * @param picList 已选图片
     * @param num     请求码
     */
    private void toPhonto(List<LocalMedia> picList, int num) {
        // Opens the gallery for exactly one image, with a camera button, no cropping and
        // compression for files of 100 KB or more. The result arrives in onActivityResult with num
        // as the request code.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .maxSelectNum(1)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(1)// 单选
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(false)// 是否可预览视频 true or false
                .enablePreviewAudio(false) // 是否可播放音频 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .imageFormat(".png")// 拍照保存图片格式后缀,默认jpeg
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .sizeMultiplier(.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)
                .isGif(false)// 是否显示gif图片 true or false
                .selectionMedia(picList)// 是否传入已选图片
                .previewEggs(true)// 预览图片 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中) true or false
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .forResult(num);//结果回调onActivityResult
    }

    /**
     * 图片选择结果回调
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param intent      返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK is handled; a cancelled pick leaves qrCode and the label unchanged.
        switch (resultCode) { //判断成功否，
            case RESULT_OK://成功
                if (requestCode == 1) {
                    // The stored list is replaced, so the next picker opening preselects this
                    // image.
                    selectList = PictureSelector.obtainMultipleResult(intent);
                    if (selectList.size() <= 0) {
                        return;
                    }
                    // Only the compressed copy is uploaded, tagged "2". An empty compress path is
                    // reported as a damaged image.
                    if (!TextUtils.isEmpty(selectList.get(0).getCompressPath())) {
                        HttpManage.uploadImage(selectList.get(0).getCompressPath(), AntUserDB.getInstance().getUserId(), "2", new HttpCallBack() {
                            @Override
                            public void onSuccess(String result) {
                                if (JsonUtil.isSuccess(result)) {
                                    UploadImageBean uploadImageBean = JsonUtil.fromJson(result, UploadImageBean.class);
                                    if (uploadImageBean.success) {
                                        // The returned result is the file name later used to build
                                        // the ImageDialog URL and sent on submit.
                                        qrCode = uploadImageBean.result;
                                        tvQrcode.setText("点击查看收款二维码");
                                        showToast("上传成功");
                                    } else {
                                        showToast(uploadImageBean.error.toString());
                                    }
                                }
                            }
                        });
                    } else {
                        showToast("图片已损坏，请重新上传");
                    }
                }
                break;
        }
    }


}
