/*
 * Shows the logged-in user's service contact, which is either a customer-service agent or a
 * financial adviser depending on its type. It lets the user copy the contact's WeChat number, save
 * the QR code or open the online-service page. initData starts a single request, and its response
 * decides which of two panels is visible, whether the QR save area or the add prompt shows, and
 * which texts and images fill the header. A failed or unsuccessful response falls back to the
 * no-data panel. Clicks arrive through onViewClicked, and saving the QR code passes through the
 * permission check in saveQrCode before saveImg writes the file.
 */
package com.pelnevik.pelnevik.feature.account;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.SecretaryInfoBean;
import com.pelnevik.pelnevik.core.base.BaseActivity;
import com.pelnevik.pelnevik.core.base.IBackable;
import com.pelnevik.pelnevik.feature.webview.WebViewActivity;
import com.pelnevik.pelnevik.model.http.HttpManage;
import com.pelnevik.pelnevik.url.javaUrl;
import com.pelnevik.pelnevik.utils.ClipboardUtil;
import com.pelnevik.pelnevik.utils.JsonUtil;
import com.pelnevik.pelnevik.utils.ToastUtil;
import com.pelnevik.pelnevik.utils.TransformUtils;
import com.pelnevik.pelnevik.utils.sp.SPManager;
import com.pelnevik.pelnevik.widget.NiceImageView;
import com.pelnevik.pelnevik.widget.edittext.EditTextWithScrollView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 用于 私人管家 的详情
 */
public class SecretaryActivity extends BaseActivity implements IBackable {


    /**
     * Callers need only a Context and pass no extras, because the screen reads the login state and
     * fetches everything else itself.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SecretaryActivity.class);
        context.startActivity(intent);
    }

    /**
     * These fields are filled by SecretaryActivity_ViewBinding from the layout returned by
     * getContentLayoutId, and they are set back to null by its unbind.
     */
    @BindView(R.id.ll_save_view)
    LinearLayout llSaveView;
    @BindView(R.id.ll_biography_view)
    LinearLayout ll_biography_view;
    @BindView(R.id.iv_header)
    ImageView iv_header;
    @BindView(R.id.iv_customer)
    ImageView ivCustomer;
    @BindView(R.id.tv_type_weichat)
    TextView tvTypeWeichat;
    @BindView(R.id.tv_weichat_number)
    TextView tvWeichatNumber;
    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;
    @BindView(R.id.tv_save_qr_code)
    TextView tvSaveQrCode;
    @BindView(R.id.tv_gift)
    TextView tvGift;
    @BindView(R.id.iv_icon)
    NiceImageView ivIcon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_slogan)
    TextView tvSlogan;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.ll_have_data)
    LinearLayout llHaveData;
    @BindView(R.id.tv_online_service)
    TextView tvOnlineService;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    @BindView(R.id.tv_add_view)
    TextView tvAddView;
    @BindView(R.id.et_biography)
    EditTextWithScrollView etBiography;


    /**
     * Nothing is prepared here, because all view state is set from the response in
     * getSecretaryInfo.
     */
    @Override
    protected void initView() {

    }


    @Override
    protected void initData() {
        //获取详情
        getSecretaryInfo();
    }

    /**
     * One handler serves the four clickable views wired in SecretaryActivity_ViewBinding, and the
     * customer icon and the online-service text share a branch that opens the same web page.
     */
    @OnClick({R.id.iv_customer, R.id.tv_weichat_number, R.id.tv_save_qr_code, R.id.tv_online_service})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_customer:
            case R.id.tv_online_service:
                WebViewActivity.startActivity(this, javaUrl.JF_LIVE800);
                break;
            case R.id.tv_weichat_number:
                // Text that trims to empty is ignored, so an unfilled number copies nothing and
                // shows no toast.
                if (TextUtils.isEmpty(tvWeichatNumber.getText().toString().trim())) {
                    return;
                }
                ClipboardUtil.copy(SecretaryActivity.this, tvWeichatNumber.getText().toString().trim());
                ToastUtil.showToast("微信号已复制到剪贴板");
                break;
            case R.id.tv_save_qr_code:
                saveQrCode();
                break;

        }
    }

    /**
     * Contact details are requested only for a logged-in user, and otherwise the layout's initial
     * visibility is left unchanged. The parsed response then drives three separate decisions:
     * which data panel shows, whether the save area or the add prompt shows, and what the header
     * and contact views display.
     */
    private void getSecretaryInfo() {
        if (!SPManager.getisLogin()) {
            return;
        }
        HttpManage.getSecretaryInfo()
                .toObservable()
                .compose(TransformUtils.<String>defaultSchedulers()) // 线程调度
                .compose(SecretaryActivity.this.<String>bindUntilEvent(ActivityEvent.DESTROY)) // 和 Activity 生命周期绑定
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(final String s) throws Exception {

                        // A null bean and a false success flag both lead to the no-data panel in
                        // the outer else branch.
                        SecretaryInfoBean bean = JsonUtil.fromJson(s, SecretaryInfoBean.class);
                        if (bean != null && bean.isIsSuccess()) {
                            if (bean.getData() != null) {

                                SecretaryInfoBean.DataBean data = bean.getData();

                                // With a non-zero count, every list entry rewrites the visibility
                                // of both panels, so only the last entry decides. If its type
                                // equals data.getType(), the data panel shows, and otherwise the
                                // no-data panel shows. For example, entries of types A then B with
                                // a top-level type of A end with the no-data panel.
                                if (data != null && data.getCount() != 0) {   //判断是否有数据   有-隐藏 无-显示
                                    for (SecretaryInfoBean.DataBean.DataInfo info : data.getList()) {

                                        if (info.getType().equals(data.getType())) {

                                            llNoData.setVisibility(View.GONE);
                                            llHaveData.setVisibility(View.VISIBLE);
                                        } else {
                                            llNoData.setVisibility(View.VISIBLE);
                                            llHaveData.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    llNoData.setVisibility(View.VISIBLE);
                                    llHaveData.setVisibility(View.GONE);
                                }

                                //判断是否绑定客服
                                if ("sys_security_type_cc".equals(data.getType())) {
                                    if (data.getCcbind() == 1) {
                                        //存图控件隐藏
                                        llSaveView.setVisibility(View.GONE);
                                        tvAddView.setVisibility(View.VISIBLE);
                                    } else {
                                        //存图控件显示
                                        llSaveView.setVisibility(View.VISIBLE);
                                        tvAddView.setVisibility(View.GONE);
                                    }
                                } else {
                                    //判断是否绑定理财顾问
                                    if (data.getRmbind() == 1) {
                                        //存图控件隐藏
                                        llSaveView.setVisibility(View.GONE);
                                        tvAddView.setVisibility(View.VISIBLE);
                                    } else {
                                        //存图控件显示
                                        llSaveView.setVisibility(View.VISIBLE);
                                        tvAddView.setVisibility(View.GONE);
                                    }
                                }


                                // Every entry writes to the same views, so with several entries
                                // the last entry's type and content stay on screen. A null or
                                // empty list shows the no-data panel and overrides whatever the
                                // count check set above.
                                if (data.getList() != null && data.getList().size() > 0) {
                                    for (SecretaryInfoBean.DataBean.DataInfo info : data.getList()) {

                                        // This branch depends on each entry's own type, not the
                                        // top-level type. The customer-service type hides the
                                        // biography and uses the small header image, while any
                                        // other type shows the biography with the large header.
                                        if ("sys_security_type_cc".equals(info.getType())) {
                                            getToolbar().setTitle("专属客服");

                                            ll_biography_view.setVisibility(View.GONE);
                                            iv_header.setImageResource(R.drawable.bg_secretary_head);

                                            // The avatar and the QR image share these options, so
                                            // a failed load of either shows the default drawable,
                                            // and DiskCacheStrategy.ALL caches both the source and
                                            // the transformed images.
                                            RequestOptions options = new RequestOptions()
                                                    .placeholder(R.drawable.bg_default)
                                                    .error(R.drawable.bg_default)
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL);
                                            Glide.with(SecretaryActivity.this).load(info.getAvatar()).apply(options).into(ivIcon);

                                            tvType.setText("专属\n客服");
                                            tvName.setText(info.getName());
                                            tvSlogan.setText(info.getSlogan());
                                            tvTypeWeichat.setText("客服微信");
                                            tvWeichatNumber.setText(info.getWeichat());
                                            Glide.with(SecretaryActivity.this).load(info.getWeipic()).apply(options).into(ivQrCode);


                                            // A null or empty kfGrant is shown as --, so a value
                                            // of 50 puts $50 into the gift text while an empty
                                            // value puts $-- there.
                                            tvGift.setText("【见面礼】添加微信，即刻领取$" + (data.getKfGrant() == null || data.getKfGrant().equals("") ? "--" : data.getKfGrant()) + "美元赠金");
                                        } else {
                                            getToolbar().setTitle("专属理财顾问");

                                            ll_biography_view.setVisibility(View.VISIBLE);
                                            iv_header.setImageResource(R.drawable.bg_secretary_head_big);
                                            //个人回忆录的数据加载
                                            RequestOptions options = new RequestOptions()
                                                    .placeholder(R.drawable.bg_default)
                                                    .error(R.drawable.bg_default)
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL);

                                            Glide.with(SecretaryActivity.this).load(info.getAvatar()).apply(options).into(ivIcon);
                                            tvType.setText("理财\n顾问");
                                            tvName.setText(info.getName());
                                            tvSlogan.setText(info.getSlogan());
                                            etBiography.setText(info.getMemoir());

                                            tvTypeWeichat.setText("顾问微信");
                                            tvWeichatNumber.setText(info.getWeichat());
                                            Glide.with(SecretaryActivity.this).load(info.getWeipic()).apply(options).into(ivQrCode);

                                            // The rule is the same as in the customer-service
                                            // branch, but the amount comes from lcGrant on the
                                            // top-level data rather than from the entry.
                                            tvGift.setText("【见面礼】添加微信，即刻领取$" + (data.getLcGrant() == null || data.getLcGrant().equals("") ? "--" : data.getLcGrant()) + "美元赠金");
                                        }


                                    }
                                } else {
                                    llNoData.setVisibility(View.VISIBLE);
                                    llHaveData.setVisibility(View.GONE);
                                }
                            } else {

                                // This path runs when the response reports success but carries no
                                // data object.
                                llNoData.setVisibility(View.VISIBLE);
                                llHaveData.setVisibility(View.GONE);
                            }

                        } else {

                            llNoData.setVisibility(View.VISIBLE);
                            llHaveData.setVisibility(View.GONE);
                        }


                    }
                }, new Consumer<Throwable>() {     //请求失败
                    // Request failures arrive here, and so do exceptions thrown inside the success
                    // consumer above, which RxJava routes to the error consumer; both show the
                    // no-data panel.
                    @Override
                    public void accept(Throwable e) throws Exception {

                        llNoData.setVisibility(View.VISIBLE);
                        llHaveData.setVisibility(View.GONE);
                    }
                });

    }

    //检查权限
    private void saveQrCode() {

        // Runtime permission requests exist only from API 23 onward, and earlier versions grant
        // WRITE_EXTERNAL_STORAGE at install, so there the image is saved directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions rxPermissions = new RxPermissions(this);
            // The consumer receives true only when the user grants the permission, and a denial
            // shows the no-permission string and saves nothing.
            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) {
                            if (granted) {
                                saveImg();
                            } else {
                                ToastUtil.showToast(getString(R.string.jurisdiction_no));
                            }
                        }
                    });
        } else {
            saveImg();
        }
    }

    //保存图片
    private void saveImg() {
        // The drawing cache of the ImageView is read on the UI thread, and runOnUiThread runs the
        // block immediately when the caller is already on that thread.
        runOnUiThread(() -> {
            ivQrCode.setDrawingCacheEnabled(true);
            // The cached bitmap belongs to the view and is released when the cache is disabled on
            // the next line, so a copy is made first, and finally recycles that copy.
            Bitmap bitmap = Bitmap.createBitmap(ivQrCode.getDrawingCache());
            ivQrCode.setDrawingCacheEnabled(false);
            try {
                FileOutputStream fos;
                // A millisecond timestamp keeps repeated saves apart, and a file with the same
                // name is deleted and then recreated.
                String photoName = System.currentTimeMillis() + ".png";
                // The target is a fixed subfolder of the public Pictures directory, and mkdirs
                // also creates any missing parent directories.
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "xsforex");
                if (!file.exists()) {   // 创建文件夹
                    file.mkdirs();
                }

                File storePath = new File(file, photoName);
                if (storePath.exists()) {
                    storePath.delete();
                }
                storePath.createNewFile();

                fos = new FileOutputStream(storePath);
                // PNG is lossless, so the encoder ignores the quality argument of 70.
                bitmap.compress(Bitmap.CompressFormat.PNG, 70, fos);
                fos.flush();
                fos.close();

                ToastUtil.showToast("二维码已保存到" + storePath.getPath());

                // The media scanner is asked to index the new file so that gallery apps can list
                // it.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(storePath)));
            } catch (Exception e) {
                // Any exception while writing, such as an unwritable directory, shows this failure
                // toast, and the bitmap copy is still recycled in finally.
                ToastUtil.showToast("二维码保存失败1");
                e.printStackTrace();
            } finally {
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 18 is handled here, and only on API 30 and above, where all-files
        // access is checked with isExternalStorageManager. Granted access saves the image, and
        // otherwise a failure toast shows.
        if (requestCode == 18 && Build.VERSION.SDK_INT >= 30) {
            if (Environment.isExternalStorageManager()) {
                saveImg();
            } else {
                ToastUtil.showToast("存储权限获取失败");
            }
        }
    }


    /**
     * Every id that the binding class looks up must exist in this layout, otherwise binding
     * throws.
     */
    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_secretary;
    }

    /**
     * This is only the initial toolbar title, because getSecretaryInfo replaces it according to
     * the entry type once data arrives.
     */
    @Override
    protected String getToolbarTitle() {
        return "详情";
    }
}
