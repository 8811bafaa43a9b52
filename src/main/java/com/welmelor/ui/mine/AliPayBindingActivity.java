package com.welmelor.ui.mine;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.welmelor.R;
import com.welmelor.base.BaseMvpActivity;
import com.welmelor.mvp.contract.AlipayBindingView;
import com.welmelor.mvp.model.CedeBean;
import com.welmelor.mvp.model.PaywayBean;
import com.welmelor.mvp.model.UploadImageBean;
import com.welmelor.mvp.model.UserInfoBean;
import com.welmelor.mvp.presenter.AlipayBindingPresenter;
import com.welmelor.network.API;
import com.welmelor.tools.ViewUtil;
import com.welmelor.ui.dialog.ImageDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加/修改支付宝收款方式 (paymentType 3): account, name and the collection QR image.
 */
public class AliPayBindingActivity extends BaseMvpActivity<AlipayBindingView, AlipayBindingPresenter> implements AlipayBindingView {
    private EditText etName;
    private EditText etAlipay;
    private TextView tvQrcode;
    private TextView tvCommit;
    private ImageView ivUpload;

    /**
     * This list is passed back to the picker as the preselected media, so reopening the picker
     * shows the last pick.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private String qrCode;
    /**
     * This is true while an Alipay account is bound. Commit then updates paymentId instead of
     * creating a new binding.
     */
    private boolean isAlipay;
    private String name;
    /**
     * This is only set when an account of paymentType 3 is found in the user info.
     */
    private int paymentId;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AliPayBindingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ant_activity_alipay_binding);
    }

    @Override
    protected AlipayBindingPresenter createPresenter() {
        return new AlipayBindingPresenter();
    }

    @Override
    protected void initViews() {
        tvTitle.setText("添加支付宝");
        etName = findViewById(R.id.et_name);
        etAlipay = findViewById(R.id.et_alipay);
        tvQrcode = findViewById(R.id.tv_qrcode);
        ivUpload = findViewById(R.id.iv_upload);
        tvCommit = findViewById(R.id.tv_commit);

        initListener();
    }

    private void initListener() {
        ivUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(AliPayBindingActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // This branch only asks for the permission and doesn't open the picker.
                    ActivityCompat.requestPermissions(AliPayBindingActivity.this, new String[]{Manifest.permission.CAMERA}, 222);
                } else {
                    // Request code 1 must match the check in onActivityResult.
                    toPhonto(selectList, 1);
                }
            }
        });
        tvQrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text marks that a QR image exists. setUserInfo and showUploadSuc set
                // it, so changing that text here or there disables the preview.
                if (ViewUtil.getText(tvQrcode).contains("点击查看收款二维码")) {
                    // The image URL is the API base, then the fixed qrCode folder, then the stored
                    // file name.
                    new ImageDialog(AliPayBindingActivity.this
                            , API.api_base + "/uploadFiles/images/qrCode/" + qrCode)
                            .show();
                }
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 3 is the Alipay payment type used throughout this screen.
                mPresenter.removeBinding(3);
            }
        });
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String alipay = ViewUtil.getText(etAlipay);
                String name = ViewUtil.getText(etName);
                if (TextUtils.isEmpty(name)) {
                    showToast("请输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(alipay)) {
                    showToast("请输入支付宝账号");
                    return;
                }
                // qrCode comes either from the bound account or from a finished upload.
                if (TextUtils.isEmpty(qrCode)) {
                    showToast("请上传支付宝收款二维码");
                    return;
                }
                showWaitingDialog("加载中...");
                // The presenter hands its arguments on as account number, payment name, payment
                // type, QR image and (for updates) the account id.
                if (isAlipay) {
                    mPresenter.updateGathering(alipay, name, 3, qrCode, paymentId);
                } else {
                    mPresenter.bindingGathering(alipay, name, 3, qrCode);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        mPresenter.getPayway();
    }

    @Override
    public void havaPayWay(PaywayBean bean) {
        isAlipay = bean.result.Alipay;
        // The user info is read after the flag so the form is filled for the right case.
        mPresenter.getUserInfo();
    }

    @Override
    public void setUserInfo(UserInfoBean bean) {
        name = bean.result.name;
        if (isAlipay) {
            tvRight.setText("解除绑定");
            tvQrcode.setText("点击查看收款二维码");
            // If several type 3 accounts come back, the last one fills the form.
            for (UserInfoBean.ResultBean.UserPaymentAccountBean account : bean.result.userPaymentAccount) {
                if (account.paymentType == 3) {
                    etName.setText(account.paymentName);
                    etAlipay.setText(account.paymentAccountNumber);
                    paymentId = account.id;
                    qrCode = account.qrCode;
                }
            }
        } else {
            // A new binding starts with the user's own name filled in.
            etName.setText(name);
        }
    }

    @Override
    public void showUploadSuc(UploadImageBean bean) {
        qrCode = bean.result;
        tvQrcode.setText("点击查看收款二维码");
        showToast("上传成功");
    }

    @Override
    public void updateGather(CedeBean cedeBean) {
        hideWaitingDialog();
        // The server message is shown whether or not the call succeeded, even after finish.
        if (cedeBean.result.succeeded) {
            finish();
        }
        showToast(cedeBean.result.message);
    }

    @Override
    public void updateGatherFaile() {
        hideWaitingDialog();
    }

    @Override
    public void showUntieStatus() {
        showToast("解除绑定成功");
        // Clearing the flag and the image makes the next commit a fresh binding that must upload a
        // new QR.
        isAlipay = false;
        qrCode = null;
        etAlipay.setText("");
        etName.setText(name);
        tvQrcode.setText("点击上传支付宝收款二维码");
        tvRight.setText("");
    }

    /**
     * 打开图片选择器
     */
    private void toPhonto(List<LocalMedia> picList, int num) {
        // At most one image is picked, as PNG, compressed, without cropping.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(1)
                .previewImage(true)
                .isCamera(true)
                .imageFormat(".png")
                .enableCrop(false)
                .compress(true)
                .isGif(false)
                .selectionMedia(picList)
                .minimumCompressSize(100)
                .forResult(num);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Requests other than 1, and cancelled picks, are ignored.
        if (resultCode == RESULT_OK && requestCode == 1) {
            selectList = PictureSelector.obtainMultipleResult(intent);
            // An empty selection leaves the current QR unchanged.
            if (selectList.size() <= 0) {
                return;
            }
            // Only the compressed path is uploaded. An empty path is reported as a damaged image.
            if (!TextUtils.isEmpty(selectList.get(0).getCompressPath())) {
                mPresenter.uploadImage(selectList.get(0).getCompressPath());
            } else {
                showToast("图片已损坏，请重新上传");
            }
        }
    }
}
