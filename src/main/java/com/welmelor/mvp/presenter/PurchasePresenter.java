/*
 * Backs the screen for paying for an order: it fetches accepted payment methods and order details,
 * cancels an order behind a confirmation dialog, and obtains a payment QR code. A QR image arrives
 * in one of two ways. It may be a Base64 string, which sendImage decodes into a Bitmap, or a
 * Glide-downloaded file, which savaImage copies on an io thread. Both write to the same fixed file
 * in a "Walletqr" folder on external storage, register it with MediaStore and send a media-scan
 * broadcast. returnBitMap can instead decode a downloaded image with ZXing and hand its text to
 * the view.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.welmelor.mvp.contract.PurchaseView;
import com.welmelor.mvp.model.PaymentBean;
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

public class PurchasePresenter extends BasePresenter<PurchaseView> {

    /**
     * A successful reply becomes a PaymentBean for the view. A failure is only toasted, and the
     * view gets no callback.
     */
    public void getSupportPayments(String id){
        HttpManage.getSupportPayments(id, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                if(JsonUtil.isSuccess(result)){
                    PaymentBean bean= JsonUtil.fromJson(result,PaymentBean.class);
                    getView().SupportPaymentsSucc(bean);
                }else{
                    ToastUtil.showToast(JsonUtil.getMessage(result));
                }
            }
        });
    }

    /**
     * Builds the confirmation dialog. The rules line puts HistoryDB.getOrderCount() into the %s
     * placeholder.
     */
    public void cancleOrder(FragmentActivity activity, final String orderid){
        final ConsentDialog dialog = new ConsentDialog(activity);
        dialog.tvTitle.setText("确认取消交易");
        dialog.tvMessage.setText("如果您已经向卖家付款，请千万不要取消交易");
        dialog.tvMsgTips.setText(String.format("取消规则:\n买方当日累计%s笔取消，会限制当日买入功能",HistoryDB.getOrderCount()));
        dialog.checkBox.setText("我确定还没有付款给对方");
        dialog.show();
        dialog.tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping OK while the checkbox is unticked does nothing, and the dialog stays
                // open.
                if(dialog.checkBox.isChecked()){
                    String userid = AntUserDB.getInstance().getUserId();
                    // The user id comes from AntUserDB, where LoginPresenter.saveToken stored it
                    // at login.
                    HttpManage.cancle_order("2", orderid, userid, new HttpCallBack() {
                        @Override
                        public void onSuccess(String result) {
                            if(JsonUtil.isSuccess(result)){
                                // After a successful cancel, the same order id is reopened in
                                // OrderInfoActivity and the current activity is finished, so back
                                // navigation does not return here.
                                Intent intent =new Intent(activity,OrderInfoActivity.class);
                                intent.putExtra("orderid",orderid);
                                activity.startActivity(intent);
                                activity.finish();
                            }else{
                                ToastUtil.showToast(JsonUtil.getMessage(result));
                            }
                        }
                    });
                    // The dialog is dismissed right after the request is sent, without waiting for
                    // the reply.
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * The progress dialog is cancelled on both success and error. The body is parsed straight into
     * DepositBean, and its success flag, not JsonUtil.isSuccess, picks the branch.
     */
    public void appPayUrl(final FragmentActivity activity, String orderid,String type) {
        final ProgressDialog dialog =  ProgressDialog.show(activity,null,"加载中...");
        HttpManage.appPayUrl(orderid, "2", new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                dialog.cancel();
                final DepositBean bean = JsonUtil.fromJson(result, DepositBean.class);
                if(bean.success){
                    final MessageDialog messageDialog = new MessageDialog(activity);
                    messageDialog.tvTitle.setText("支付提示");
                    messageDialog.tvMessage.setText("自动保存二维码到相册，点击去支付跳转到微信，使用扫一扫功能，在相册选择二维码进行扫描，可支付！");
                    messageDialog.tvOk.setText("去支付");
                    messageDialog.tvOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            messageDialog.cancel();
                            // bean.result is treated as Base64 image text. It is decoded and saved
                            // only when the user taps the pay button, not when the reply arrives.
                            sendImage(activity,bean.result.toString());
                        }
                    });
                    messageDialog.show();
                }else{
                    ToastUtil.showToast(bean.error.message);
                    // On failure the message is toasted and the view is also told, so it can
                    // react.
                    getView().getPayUrlFail();
                }
            }

            @Override
            public void onError(Throwable e) {
                dialog.cancel();
            }
        });
    }


    /**
     * Scans every entry and overwrites the match each time, so the last entry with the requested
     * type wins. For types [1, 2, 2] and type 2 it returns the third entry. With no match, or an
     * empty list, it returns null.
     */
    public PaylistBean.ResultBean getPaybean(PaylistBean bean, int type){
        PaylistBean.ResultBean temp = null;
        for(int i=0;i<bean.result.size();i++){
            if(bean.result.get(i).paymentType==type){
                temp = bean.result.get(i);
            }
        }
        return temp;
    }

    public void sendImage(FragmentActivity activity, String imagecode){
        // Flag 0 is Base64.DEFAULT. If the bytes are not a decodable image, decodeByteArray
        // returns null, and saveImageToGallery then shows its error toast.
        byte[]         base64Str = Base64.decode(imagecode,0);
        Bitmap b =BitmapFactory.decodeByteArray(base64Str, 0,base64Str.length);
        saveImageToGallery(activity,b);
    }

    /**
     * Runs these steps in order: write the bitmap as a JPEG file, insert it into MediaStore,
     * broadcast a media scan, toast, then launch the external app. Any failure while writing the
     * file returns early, so the later steps only run once the file has been written.
     */
    public void saveImageToGallery(Context context, Bitmap bmp) {
        if (bmp == null){
            ToastUtil.showToast(context,"保存出错了...");
            return;
        }
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(), "Walletqr");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        String fileName = "p498sdf7g98sue98sdf87" + ".jpg";
        File file = new File(appDir, fileName);
        // An existing file is deleted, and the FileOutputStream below creates it again. Every save
        // therefore replaces the previous image under the same name.
        if(file.exists()){
            file.delete();
        }else{
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            ToastUtil.showToast(context,"文件未发现");
            e.printStackTrace();
            return;
        } catch (IOException e) {
            ToastUtil.showToast(context,"保存出错了...");
            e.printStackTrace();
            return;
        } catch (Exception e){
            ToastUtil.showToast(context,"保存出错了...");
            e.printStackTrace();
            return;
        }

        // 其次把文件插入到系统图库
        try {
            // insertImage adds its own copy to the system image store. A failure is only logged,
            // so the remaining steps still run.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // 最后通知图库更新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The scan broadcast is given the folder's URI, not the file's.
        Uri uri = Uri.fromFile(appDir);
        intent.setData(uri);
        context.sendBroadcast(intent);
        ToastUtil.showToast(context,"保存成功了...请到微信界面，进行扫码付款");
        getWechatApi(context);
    }




    /**
     * disallowHardwareConfig keeps Glide from returning a hardware bitmap, whose pixels cannot be
     * read back for decoding.
     */
    public void returnBitMap( RequestManager manager,String url) {
        RequestOptions options = new RequestOptions()
                .disallowHardwareConfig();
                manager.asBitmap()
                .load(url)
                .apply(options)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        analyzeBitmaps(resource, new CodeUtils.AnalyzeCallback() {
                            //接入第三方二维码识别库
                            @Override
                            public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                                  getView().getQRsucc(result);
                            }

                            @Override
                            public void onAnalyzeFailed() {
                                // Any decode failure ends here, whether the image holds no code or
                                // just an unreadable one.
                                ToastUtil.showToast("您扫描的二维码不是支付二维码，请联系商家");
                            }
                        });
                    }
                });
    }


    /**
     * The format vector is created empty just above, so the branch always runs. The 1D, QR and
     * Data Matrix formats are always set as hints. Any exception from decoding, including "no code
     * found", leaves rawResult null and reports failure. A null callback is tolerated on both
     * paths.
     */
    public void analyzeBitmaps(Bitmap bitmap, CodeUtils.AnalyzeCallback analyzeCallback) {
        MultiFormatReader multiFormatReader = new MultiFormatReader();

        // 解码的参数
        Hashtable<DecodeHintType, Object> hints = new Hashtable<>(2);
        // 可以解析的编码类型
        Vector<BarcodeFormat> decodeFormats = new Vector<>();
        if (decodeFormats.isEmpty()) {
            decodeFormats = new Vector<>();

            // 这里设置可扫描的类型，我这里选择了都支持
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
            // The bitmap is wrapped as luminance data and binarised by HybridBinarizer.
            // decodeWithState then decodes it using the hints set above.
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

      /**
       * Starts another app's launcher activity through an explicit ComponentName.
       * FLAG_ACTIVITY_NEW_TASK is needed because the context passed in may not be an Activity. If
       * the app is missing, the activity-not-found exception is caught and toasted.
       */
      public void getWechatApi(Context context){
          try {
              Intent intent = new Intent();
              ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
              intent.setComponent(cmp);
              intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
              intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
              intent.setAction(Intent.ACTION_VIEW);
              context.startActivity(intent);
          } catch (Exception e) {
              ToastUtil.showToast("检查到您手机没有安装微信，请安装后使用该功能");
          }
      }


    /**
     * Types 1, 2 and 3 each get a fixed label, and any other type is skipped, so label positions
     * need not match bean.result positions. For types [1, 4, 3] the list has two labels, and label
     * 1 belongs to result[2]. The full bean reaches the view first, through setBean.
     */
    public void getPayList(String id, String token){
          HttpManage.get_pay_list(id, token, new HttpCallBack() {
              @Override
              public void onSuccess(String result) {
                        if(JsonUtil.isSuccess(result)){
                            PaylistBean bean= JsonUtil.fromJson(result,PaylistBean.class);
                            getView().setBean(bean);
                            List<String> mlist = new LinkedList<>();
                            for(int i=0;i<bean.result.size();i++){
                                PaylistBean.ResultBean paybean = bean.result.get(i);
                                if(paybean.paymentType==1){
                                    mlist.add( "银行支付");
                                }else if(paybean.paymentType == 2){
                                    mlist.add( "微信支付");
                                }else if(paybean.paymentType ==3){
                                    mlist.add( "支付宝支付");
                                }
                            }
                            getView().setListData(mlist);
                        }
              }
          });
      }


     /**
      * Only installs the listener. On each tap it copies the TextView's current text, which also
      * serves as the clip label.
      */
     public void setCopy(final FragmentActivity activity, final TextView bankaccount){
         bankaccount.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 ClipboardManager cm = (ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE);
                 String content =bankaccount.getText().toString();
                 ClipData mClipData = ClipData.newPlainText(content,content);
                 cm.setPrimaryClip(mClipData);
                 getView().showCopySuccess();
             }
         });
     }

    /**
     * The raw response body goes to toAliPay with no success check. On error only the view's
     * dialog is hidden.
     */
    public void appPayUrl(String orderid) {
            HttpManage.appAliPayUrl(orderid, new HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    getView().toAliPay(result);
                }

                @Override
                public void onError(Throwable e) {
                    getView().hideDialog();
                }
            });
    }

    public void getOrderDetail(String orderid) {
        HttpManage.get_order_detail(orderid, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                // A failure is only toasted, and the view gets no callback.
                if(JsonUtil.isSuccess(result)){
                    OrderBean bean =JsonUtil.fromJson(result,OrderBean.class);
                    getView().getOrderDetailSucc(bean);
                }else{
                    ToastUtil.showToast(JsonUtil.getMessage(result));
                }
            }
        });
    }

    public void jumWechat(RequestManager manager, String imageurl){
        // downloadOnly gives the file from Glide's cache. That file is copied, not moved, by
        // saveImageView.
        manager.load(imageurl).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                       saveImageView(resource);
            }
        });
    }

    public void saveImageView(final File file){
        // The copy runs on Schedulers.io() and results arrive on AnScheduler.main(). onNext
        // receives the saved path, and onComplete follows it. savaImage catches IO errors itself,
        // so a failed copy produces neither onNext nor onComplete. onError fires only for
        // unchecked exceptions.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                 savaImage(emitter,file);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AnScheduler.main()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String s) {
                getView().showAddress(s);
            }

            @Override
            public void onError(Throwable e) {
                getView().showErro();
            }

            @Override
            public void onComplete() {
                getView().showSuccess();
            }
        });
    }

    /**
     * Uses the same folder and fixed file name as saveImageToGallery, so both paths overwrite one
     * image.
     */
    private void savaImage(ObservableEmitter<String> emitter,File file) {

        File appDir = new File(Environment.getExternalStorageDirectory(), "Walletqr");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        // 文件
        String fileName = "p498sdf7g98sue98sdf87" + ".jpg";
        File destFile = new File(appDir, fileName);
        if(destFile.exists()){
            destFile.delete();
        }else{
            try {
                destFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        //拷贝到新目录并且重命名
        try {
            FileOutputStream out = new FileOutputStream(destFile);
            InputStream inputStream = new FileInputStream(file);
            // The copy uses a 1024-byte buffer and loops until read returns -1 at end of file.
            byte[] buf = new byte[1024];
            int length;
            while ((length = inputStream.read(buf)) != -1) {
                out.write(buf, 0, length);
            }
            out.close();
            inputStream.close();
            // The path is emitted and the stream completed before the MediaStore insert and scan
            // below. Those still run on the io thread after the view has already heard of success.
            emitter.onNext(destFile.getAbsolutePath());
            emitter.onComplete();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }catch (IOException e){
            e.printStackTrace();
        }

        try {
            MediaStore.Images.Media.insertImage(AntApplication.getAppContext().getContentResolver(),
                    destFile.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // As in saveImageToGallery, the scan broadcast targets the folder, not the copied file.
        AntApplication.getAppContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(new File(appDir.getPath()))));
    }



    public void IsJudgeVersion(){
        HttpManage.IsJudgeVersion(new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                    // Only the literal result string "true" triggers toAliPayVersion. Any other
                    // value does nothing.
                    if(JsonUtil.getResult(result).equals("true")){
                        getView().toAliPayVersion();
                    }
            }
        });
    }

    public void findAccountinfo(){

    }

    public void getAppid(){

    }
}
