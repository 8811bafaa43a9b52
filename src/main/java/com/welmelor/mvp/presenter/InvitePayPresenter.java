/*
 * Drives an order payment screen: cancelling an order behind a confirmation dialog, loading
 * payment methods and order detail, and turning payment QR images into files the user can scan in
 * another app. One image path decodes a Base64 server reply into a bitmap, saves it through
 * saveImageToGallery, registers it with MediaStore, broadcasts a media scan and then launches an
 * external app. A second path downloads an image with Glide, and savaImage copies it on an IO
 * thread, with the result delivered on the main thread. Both paths write the same fixed file under
 * the "Walletqr" folder of external storage, so each save replaces the previous one. returnBitMap
 * loads a URL into a bitmap and reads its code through analyzeBitmaps.
 */
package com.welmelor.mvp.presenter;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.welmelor.AntApplication;
import com.welmelor.base.BasePresenter;
import com.welmelor.bean.DepositBean;
import com.welmelor.bean.OrderBean;
import com.welmelor.bean.PaylistBean;
import com.welmelor.database.cache.AntUserDB;
import com.welmelor.database.cache.HistoryDB;
import com.welmelor.mvp.contract.InvitePayView;
import com.welmelor.network.HttpCallBack;
import com.welmelor.network.HttpManage;
import com.welmelor.rxjava.AnScheduler;
import com.welmelor.tools.JsonUtil;
import com.welmelor.ui.dialog.ConsentDialog;
import com.welmelor.ui.dialog.MessageDialog;
import com.welmelor.ui.trade.OrderInfoActivity;
import com.welmelor.utils.ToastUtil;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.uuzuche.lib_zxing.camera.BitmapLuminanceSource;
import com.uuzuche.lib_zxing.decoding.DecodeFormatManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

public class InvitePayPresenter extends BasePresenter<InvitePayView> {
    /**
     * The rule text substitutes HistoryDB.getOrderCount() into the %s placeholder. OK acts only
     * while the checkbox is ticked; otherwise the tap does nothing and the dialog stays open.
     */
    public void cancleOrder(FragmentActivity activity, final String orderid) {
        final ConsentDialog dialog = new ConsentDialog(activity);
        dialog.tvTitle.setText("确认取消交易");
        dialog.tvMessage.setText("如果您已经向卖家付款，请千万不要取消交易");
        dialog.tvMsgTips.setText(String.format("取消规则:\n买方当日累计%s笔取消，会限制当日买入功能", HistoryDB.getOrderCount()));
        dialog.checkBox.setText("我确定还没有付款给对方");
        dialog.show();
        dialog.tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.checkBox.isChecked()) {
                    httpCancleOrder(orderid, activity);
                    dialog.dismiss();

                }
            }
        });
    }

    public void httpCancleOrder(final String orderid, FragmentActivity activity) {
        // On success the same order id is opened in OrderInfoActivity and the current activity is
        // finished, so Back does not return to the payment screen.
        HttpManage.cancle_order("2", orderid, AntUserDB.getInstance().getUserId(), new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                if (JsonUtil.isSuccess(result)) {
                    Intent intent = new Intent(activity, OrderInfoActivity.class);
                    intent.putExtra("orderid", orderid);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    ToastUtil.showToast(JsonUtil.getMessage(result));
                }
            }
        });
    }


    /**
     * Base64.decode throws IllegalArgumentException on malformed input. If the bytes are not an
     * image, decodeByteArray returns null, and saveImageToGallery then shows an error toast and
     * stops.
     */
    public void sendImage(FragmentActivity activity, String result) {
        final byte[] bitmapArray;
        bitmapArray = Base64.decode(result, Base64.DEFAULT);
        Bitmap bmp = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        //保存图片
        saveImageToGallery(activity, bmp);
    }

    public void saveImageToGallery(final Context context, Bitmap signature) {
        if (signature == null) {
            ToastUtil.showToast(context, "保存出错了...");
            return;
        }
        // mkdirs creates any missing parent folders. The folder must exist before the file inside
        // it can be opened for writing.
        File sign = new File(Environment.getExternalStorageDirectory(), "Walletqr");//指定路径创建二维码文件
        //判断文件是否存在，不存在的话创建目录，存在就删除文件
        if (!sign.exists()) {
            sign.mkdirs();
        }
        final File file = new File(sign, "p498sdf7g98sue98sdf87.jpg");//创建文件
        // An existing file is deleted and a missing one is created empty. In both cases the
        // FileOutputStream below creates or truncates the file before writing.
        if (file.exists()) {
            file.delete();
        } else {
            try {
                file.createNewFile();//创建文件
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            FileOutputStream out = new FileOutputStream(file);//文件输出流
            // Quality 100 is the highest JPEG quality setting.
            signature.compress(Bitmap.CompressFormat.JPEG, 100, out);//压缩成图片，100表示不压缩，存储到输出流中
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            ToastUtil.showToast(context, "文件未发现");
            e.printStackTrace();
            return;
        } catch (IOException e) {
            ToastUtil.showToast(context, "保存出错了...");
            e.printStackTrace();
            return;
        } catch (Exception e) {
            ToastUtil.showToast(context, "保存出错了...");
            e.printStackTrace();
            return;
        }


        // Registering with MediaStore and the scanner broadcast happen only after a successful
        // write, followed by the success toast and jump to WeChat.
        try {
            // insertImage adds a copy of the saved file to the media store under this title. A
            // FileNotFoundException is only logged, and the broadcast, toast and app launch still
            // go ahead.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), "p498sdf7g98sue98sdf87.jpg", null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The scan request points at the folder URI, not at the file itself.
        Uri uri = Uri.fromFile(sign);
        intent.setData(uri);
        context.sendBroadcast(intent);
        ToastUtil.showToast(context, "保存成功了...请到微信界面，进行扫码付款");
        //跳转到微信
        getWechatApi(context);
    }


    public void returnBitMap(RequestManager manager, String url) {
        // Hardware bitmaps keep their pixels in graphics memory and cannot be read back.
        // Disallowing them lets BitmapLuminanceSource read the pixel data.
        RequestOptions options = new RequestOptions().disallowHardwareConfig();
        manager.asBitmap()
                .load(url)
                .apply(options)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // A decoded code's text goes to the view through getQRsucc. If decoding
                        // fails, only a toast appears.
                        analyzeBitmaps(resource, new CodeUtils.AnalyzeCallback() {
                            @Override
                            public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                                getView().getQRsucc(result);
                            }

                            @Override
                            public void onAnalyzeFailed() {
                                ToastUtil.showToast("您扫描的二维码不是支付二维码，请联系商家");
                            }
                        });
                    }
                });
    }

    /*讲图片进行解析 获取二维码*/
    public void analyzeBitmaps(Bitmap bitmap, final CodeUtils.AnalyzeCallback analyzeCallback) {
        MultiFormatReader multiFormatReader = new MultiFormatReader();
        // 解码的参数
        Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>(2);
        // The vector is created empty just above, so the block below always runs and enables the
        // 1D, QR and Data Matrix format sets.
        Vector<BarcodeFormat> decodeFormats = new Vector<BarcodeFormat>();
        if (decodeFormats.isEmpty()) {
            decodeFormats = new Vector<BarcodeFormat>();
            decodeFormats.addAll(DecodeFormatManager.ONE_D_FORMATS);
            decodeFormats.addAll(DecodeFormatManager.QR_CODE_FORMATS);
            decodeFormats.addAll(DecodeFormatManager.DATA_MATRIX_FORMATS);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        // 设置解析配置参数
        multiFormatReader.setHints(hints);

        // 开始对图像资源解码
        Result rawResult = null;

        try {
            // An image with no readable code makes ZXing throw. Every exception is caught,
            // rawResult stays null, and the failure callback runs. With a null callback, nothing
            // happens either way.
            rawResult = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new BitmapLuminanceSource(bitmap))));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (rawResult != null) {
            if (analyzeCallback != null) {
                analyzeCallback.onAnalyzeSuccess(bitmap, rawResult.getText());
            }
        } else {
            if (analyzeCallback != null) {
                analyzeCallback.onAnalyzeFailed();
            }
        }
    }

    /*跳转到微信扫码*/
    public void getWechatApi(Context context) {

        try {
            Intent intent = new Intent();
            // The external app is started by an explicit component with the extra and flags set
            // below. Any exception, such as ActivityNotFoundException when the package is absent,
            // ends in the toast instead of a crash.
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setComponent(cmp);
            intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
            intent.setFlags(335544320);
            intent.setAction("android.intent.action.VIEW");
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showToast("检查到您手机没有安装微信，请安装后使用该功能");
        }


    }

    /**
     * The progress dialog stays up until a reply or an error arrives. The reply is not checked
     * with isSuccess; it is parsed straight into DepositBean, and bean.success chooses the branch.
     * On success, tapping the dialog button hands bean.result's string to sendImage as Base64
     * image data. On failure the error message is toasted and getPayUrlFail is called. A transport
     * error only closes the progress dialog.
     */
    public void appPayUrl(FragmentActivity activity, String orderNumber, String deposit) {
        final ProgressDialog progressDialog = ProgressDialog.show(activity, null, "加载中...");
        HttpManage.appPayUrl(orderNumber, "2", new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                progressDialog.cancel();
                final DepositBean bean = JsonUtil.fromJson(result, DepositBean.class);
                if (bean.success) {
                    MessageDialog dialog = new MessageDialog(activity);
                    dialog.tvTitle.setText("支付提示");
                    dialog.tvMessage.setText("自动保存二维码到相册，点击去支付跳转到微信，使用扫一扫功能，在相册选择二维码进行扫描，可支付！");
                    dialog.tvOk.setText("去支付");
                    dialog.tvOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                            sendImage(activity, bean.result.toString());

                        }
                    });
                    dialog.show();
                } else {
                    ToastUtil.showToast(bean.error.message);
                    getView().getPayUrlFail();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                progressDialog.cancel();
            }
        });
    }

    /**
     * Linear scan with no early exit, so the last entry with a matching paymentType wins. It
     * returns null when nothing matches or the list is empty. Example: types [2, 3, 2] with
     * payType 2 return the entry at index 2.
     */
    public PaylistBean.ResultBean getPaybean(PaylistBean paylistBean, int payType) {

        PaylistBean.ResultBean resultBean = null;
        for (int i = 0; i < paylistBean.result.size(); i++) {
            if (paylistBean.result.get(i).paymentType == payType) {
                resultBean = paylistBean.result.get(i);
            }
        }
        return resultBean;

    }

    /**
     * The view receives the full bean first, then a list of display labels. Types other than 1, 2
     * and 3 get no label, so label positions can drift from bean positions. Example: types [1, 5,
     * 3] give two labels, and the second label belongs to bean index 2. A non-success reply is not
     * reported.
     */
    public void getPayList(String s, String id) {
        HttpManage.get_pay_list(s, id, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                if (JsonUtil.isSuccess(result)) {
                    PaylistBean payList = JsonUtil.fromJson(result, PaylistBean.class);
                    getView().setBean(payList);
                    List<String> listData = new LinkedList<>();
                    for (int i = 0; i < payList.result.size(); i++) {
                        PaylistBean.ResultBean resultBean = payList.result.get(i);
                        if (resultBean.paymentType == 1) {
                            listData.add("银行支付");

                        } else if (resultBean.paymentType == 2) {
                            listData.add("微信支付");

                        } else if (resultBean.paymentType == 3) {
                            listData.add("支付宝支付");

                        }
                    }
                    getView().setListData(listData);
                }
            }
        });
    }

    /**
     * Only the listener is installed here. The text is read when the view is clicked, so the
     * latest TextView contents are copied and also used as the clip's label.
     */
    public void setCopy(final FragmentActivity activity, final TextView inviteNumber, View inviteCopy) {
        inviteCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
// 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText(inviteNumber.getText().toString(), inviteNumber.getText().toString());
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                getView().showCopySuccess();
            }
        });
    }

    public void appPayUrl(final String url) {
        // The raw response string is passed to toAliPay without parsing or a success check. A
        // transport error calls hideDialog.
        HttpManage.appAliPayUrl(url, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                getView().toAliPay(result);
            }

            @Override
            public void onError(Throwable throwable) {
                getView().hideDialog();
            }
        });
    }

    public void getOrderDetail(String orderId) {
        HttpManage.get_order_detail(orderId, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                // Parsed order data goes to getOrderDetailSucc; a server-side failure shows its
                // message as a toast.
                if (JsonUtil.isSuccess(result)) {
                    OrderBean orderBean = JsonUtil.fromJson(result, OrderBean.class);
                    getView().getOrderDetailSucc(orderBean);
                } else {
                    ToastUtil.showToast(JsonUtil.getMessage(result));
                }
            }
        });
    }

    public void jumWechat(RequestManager manager, String logoUrl) {
        // downloadOnly gives the file Glide has cached for the URL. That file is then copied by
        // saveImageView; no external app is launched on this path.
        manager.load(logoUrl).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {
                saveImageView(resource);

            }
        });


    }

    public void saveImageView(File file) {
        // savaImage runs on the IO scheduler and results are observed on the main thread. The
        // saved path goes to showAddress, then showSuccess follows. In RxJava an exception thrown
        // inside subscribe is routed to onError, which calls showErro. IOExceptions are caught
        // inside savaImage, so a failed copy emits nothing and the view is not called at all.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                savaImage(emitter,file);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AnScheduler.main())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        getView().showAddress(s);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        getView().showErro();

                    }

                    @Override
                    public void onComplete() {
                        getView().showSuccess();

                    }
                });




    }

    /**
     * Copies the source file to the fixed destination and emits its absolute path. It needs an
     * emitter from Observable.create and is meant to run off the main thread.
     */
    private void savaImage(ObservableEmitter<String> emitter,File file) {
        File sign = new File(Environment.getExternalStorageDirectory(), "Walletqr");//指定路径创建二维码文件
        //判断文件是否存在，不存在的话创建目录，存在就删除文件
        if (!sign.exists()) {
            sign.mkdirs();
        }
        // Uses the same folder and file name as saveImageToGallery, so the two save paths replace
        // each other's output.
        final File destinationFile = new File(sign, "p498sdf7g98sue98sdf87.jpg");//创建文件
        if (destinationFile.exists()) {
            destinationFile.delete();
        } else {
            try {
                destinationFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        try {
            FileOutputStream out = new FileOutputStream(destinationFile);
            InputStream in = new FileInputStream(file);
            int c;
            byte buffer[] = new byte[1024];
            // read returns the number of bytes filled, up to 1024, and -1 at end of stream.
            // Writing only c bytes keeps the last partial chunk from carrying stale data.
            while ((c = in.read(buffer)) != -1) {
                out.write(buffer, 0, c);
            }
            out.close();
            in.close();
            // Both the path and completion are emitted before media registration, so the view can
            // report success while the gallery steps below are still running.
            emitter.onNext(destinationFile.getAbsolutePath());
            emitter.onComplete();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // No Context is passed in, so the application context supplies the content resolver
            // and sends the broadcast below.
            MediaStore.Images.Media.insertImage(AntApplication.getAppContext().getContentResolver(), destinationFile.getAbsolutePath(), "p498sdf7g98sue98sdf87.jpg", null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        AntApplication.getAppContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(sign.getPath()))));


    }
}
