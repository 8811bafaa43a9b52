/*
 * Shows a web page or an HTML fragment in a ProgressWebView and connects page script to native
 * screens, file uploads and image saving. Callers start it through the static launchers with a
 * link, a title, HTML data or a request code. initView loads the content and installs viewClient
 * and BaseWebChromeClient, and initData exposes a JsCallBack bridge to page script under the name
 * android. A file input runs from onShowFileChooser through a camera-or-gallery dialog, permission
 * requests and startActivityForResult, and onActivityResult then hands the chosen Uri to the
 * stored callback. Pay pages that fail to load are retried against another URL, and their outcome
 * is reported through CensusHelper.
 */
package com.pelnevik.pelnevik.feature.webview;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.common.HybridBinarizer;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.constant.FilePath;
import com.pelnevik.pelnevik.core.base.BaseActivity;
import com.pelnevik.pelnevik.feature.MainActivity;
import com.pelnevik.pelnevik.feature.account.EmailActivity;
import com.pelnevik.pelnevik.feature.account.apply.QuestionnaireDialog;
import com.pelnevik.pelnevik.feature.account.apply.WalletActivity;
import com.pelnevik.pelnevik.feature.account.login.LoginActivity;
import com.pelnevik.pelnevik.feature.helper.CensusHelper;
import com.pelnevik.pelnevik.feature.helper.JVerificationHelper;
import com.pelnevik.pelnevik.feature.helper.PermissionHelper;
import com.pelnevik.pelnevik.feature.open.OpenNewAccountActivity;
import com.pelnevik.pelnevik.model.http.result.JsShareInfo;
import com.pelnevik.pelnevik.net.ApiHelper;
import com.pelnevik.pelnevik.net.DepositUrlDb;
import com.pelnevik.pelnevik.net.UserDB;
import com.pelnevik.pelnevik.url.javaUrl;
import com.pelnevik.pelnevik.utils.ActivityUtil;
import com.pelnevik.pelnevik.utils.FileUtil;
import com.pelnevik.pelnevik.utils.ImageUtils;
import com.pelnevik.pelnevik.utils.StringUtil;
import com.pelnevik.pelnevik.utils.ToastUtil;
import com.pelnevik.pelnevik.utils.sp.SPManager;
import com.pelnevik.pelnevik.widget.webview.JsCallBack;
import com.pelnevik.pelnevik.widget.webview.JsInterface;
import com.pelnevik.pelnevik.widget.webview.ProgressWebView;
import com.welmelor.AntwalletHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.uuzuche.lib_zxing.camera.BitmapLuminanceSource;
import com.uuzuche.lib_zxing.decoding.DecodeFormatManager;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class WebViewActivity extends BaseActivity implements ProgressWebView.ReceiveTitle {

    /**
     * Request code used for the camera capture started by takePhoto; onActivityResult and
     * onActivityResultAboveL treat it as "the photo is at mCurrentPhotoPath".
     */
    public static final int FILECHOOSER_RESULTCODE = 1;
    private static final int REQ_CAMERA = 2;
    /**
     * Request code for the gallery chooser started by chosePic; its result Uri comes from the
     * returned Intent's data rather than from a file written by this class.
     */
    private static final int REQ_CHOOSE = 3;
    /**
     * Explicit title from the launching Intent, or the fixed message title when HTML data is
     * passed; while it is non-empty, onTitle leaves the bar text alone.
     */
    private String webTitle;
    /**
     * URL this screen was opened with; onReceivedError may replace it with a retry URL, and
     * jsCallAppReturnTokenVC compares the current page's host against it.
     */
    private String loadUrl;
    /**
     * Volatile because onPageStarted writes it and the bridge method jsCallAppReturnTokenVC reads
     * it, and that method may be called off the UI thread.
     */
    private volatile String pageUrl;
    /**
     * Last share info the page sent through initShareMenu; null when the page sent none.
     */
    private JsShareInfo mShareInfo;
    /**
     * Pending single-Uri file callback; set only by openFileChooserImpl, it receives one Uri (or
     * null) and is then cleared.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending file callback from onShowFileChooser; it must be answered once, with a one-element
     * array or null, before the page can ask again.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Container into which startPage adds the hidden helper WebView.
     */
    private FrameLayout rootLayout;



    /**
     * Opens the screen with an HTML body instead of a link. NEW_TASK lets a non-Activity Context
     * start it, and CLEAR_TOP reuses an existing instance by finishing anything above it.
     */
    public static void startActivityHtmlData(Context context, String data) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("data", data);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        context.startActivity(intent);
    }

    /**
     * Same flags as startActivityHtmlData, but loads a link; handy when the caller's Context is
     * not an Activity.
     */
    public static void startActivityForCleanTop(Context context, String link) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("link", link);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        context.startActivity(intent);
    }

    /**
     * Plain launch with a link; the bar shows a loading text until the page title arrives through
     * onTitle.
     */
    public static void startActivity(Context context, String link) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("link", link);

        context.startActivity(intent);
    }

    /**
     * The explicit title wins over the page's own title for the whole life of the screen, because
     * onTitle only applies when webTitle is empty.
     */
    public static void startActivity(Context context, String title, String link) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("link", link);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * The request code is stored in the Intent as well, so the back and close paths can test it;
     * with 16 they call setResult(16) before finishing.
     */
    public static void startActivityForResult(Activity context, String link, int requestCode) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("link", link);
        intent.putExtra("requestCode", requestCode);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * These fields are filled by ButterKnife.bind in onCreate and are used by initView, the JS
     * callbacks and onTitle.
     */
    @BindView(R.id.tv_bar)
    TextView tvBar;
    @BindView(R.id.progressWebView)
    ProgressWebView progressWebView;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_close)
    TextView tvClose;
    @BindView(R.id.ll_bar)
    LinearLayout llBar;

    String category;
    Context mContext;
    /**
     * Absolute path of the file that createImageFile last prepared for the camera;
     * onActivityResultAboveL builds the returned Uri from it.
     */
    String mCurrentPhotoPath = null;
    Uri imageUri;
    /**
     * Default 99999 when no code was passed; only the value 16 changes behaviour, in the close
     * button, finishActivity and canGoBack.
     */
    int requestCode = 99999;


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected String getToolbarTitle() {
        return null;
    }

    @Override
    protected void initView() {

        // Back and close start visible and enabled; a later hideClose call from the page can hide
        // them.
        mContext = this;
        tvBack.setVisibility(View.VISIBLE);//后退固定显示
        tvClose.setVisibility(View.VISIBLE);//关闭固定显示
        tvBack.setEnabled(true);
        tvClose.setEnabled(true);
        webTitle = getIntent().getStringExtra("title");
        requestCode = getIntent().getIntExtra("requestCode", 99999);
        loadUrl = getIntent().getStringExtra("link");
        // HTML data takes priority for the title: a non-empty "data" extra forces the fixed
        // message title even when a title extra was also given.
        String data = getIntent().getStringExtra("data");
        if (data != null && !data.equals("")) {
            webTitle = "消息详情";
            String htmlData = getHtmlData(data);
            // A null base URL plus text/html and utf-8 renders the wrapped fragment directly;
            // getHtmlData adds the viewport and image-width rules first.
            progressWebView.loadDataWithBaseURL(null, "" + htmlData, "text/html", "utf-8", null);
        }
        rootLayout = findViewById(R.id.webview_root);
        // Until a title is known the bar shows a loading text, which onTitle later replaces with
        // the page's title.
        if (TextUtils.isEmpty(webTitle)) {
            tvBar.setText("加载中...");
        } else {
            tvBar.setText(webTitle);
        }
        progressWebView.loadUrl(loadUrl);
        Log.d("WebViewActivity", "url:------->" + loadUrl);
        // The clients are set here, after loadUrl has been called on the line above.
        progressWebView.setWebChromeClient(new BaseWebChromeClient(progressWebView));
        progressWebView.setWebViewClient(viewClient);
        initListener();
    }

    /**
     * Shared client for the main WebView; startqrimg installs it again before loading a scanned
     * link.
     */
    private WebViewClient viewClient = new WebViewClient() {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling the handler aborts a page whose certificate fails, so it is not shown.
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.e("WebViewActivity", "onReceivedError:------->" + failingUrl + "\n" + description);
            if (loadUrl != null && loadUrl.contains("#/pay?")) {
                // Marks this pay load as failed, so onPageFinished will not report it as a
                // success.
                isFlag = true;
                // First tries the next stored deposit URL. clearHistory stops the back key from
                // returning to the URL that just failed.
                boolean hasUrl = DepositUrlDb.get().hasNext(loadUrl);
                if (hasUrl) {
                    view.clearHistory();
                    loadUrl = DepositUrlDb.get().nextUrl(loadUrl);
                    view.loadUrl(loadUrl);
                    Log.d("WebViewActivity", "newUrl:------->" + loadUrl);
                } else {
                    // With no stored URL left, a loading dialog covers the page while ApiHelper
                    // refreshes its config; onSuccess dismisses it and loads a rebuilt recharge
                    // URL.
                    showLoadingDialog("");
                    ApiHelper.getApiConfig();
                    ApiHelper.setApiCallBack(new ApiHelper.ApiCallBack() {
                        @Override
                        public void onSuccess() {
                            // The API callback may arrive on any thread, so WebView and dialog
                            // calls are moved to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissLoadingDialog();
                                    view.clearHistory();
                                    // Builds the new pay URL from the refreshed recharge address
                                    // through WebHelper.checkChargeParam, then appends the from
                                    // tag and the device model, e.g. ...&from=jf24k&phoneModel=
                                    // followed by Build.MODEL.
                                    loadUrl = WebHelper.checkChargeParam(javaUrl.WebViewUrl.getANT_DEPOSIT_RECHARGE()) + "&from=jf24k&phoneModel=" + Build.MODEL;
                                    view.loadUrl(loadUrl);
                                }
                            });
                        }
                    });
                }
                // Reports the failed visit for every pay-page error, whichever retry path was
                // taken above; the account is sent only when logged in, otherwise an empty string.
                CensusHelper.requestCRM(WebViewActivity.this, "d2", "到达入金页面", "visit", "fail", SPManager.getisLogin() ? SPManager.getLoginAccount() : "");
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);

            // Only logs; HTTP error statuses do not trigger the pay-page retry.
            Log.e("WebViewActivity", "onReceivedHttpError:------->" + loadUrl + "\n" + errorResponse.toString());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Tracks the URL actually being shown, which can differ from loadUrl after redirects
            // or links; the token check in jsCallAppReturnTokenVC depends on it.
            pageUrl = url;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // A success visit is reported only for pay URLs and only while isFlag is false, so a
            // page finishing after an error on that pay load is not counted.
            if (loadUrl != null && loadUrl.contains("#/pay?") && !isFlag) {
                CensusHelper.requestCRM(WebViewActivity.this, "d2", "到达入金页面", "visit", "success", SPManager.getisLogin() ? SPManager.getLoginAccount() : "");
                isFlag = false;
                Log.e("WebViewActivity", "onPageFinished:------------------------->");
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links with these scheme prefixes are handed to an installed app instead of being
            // loaded in the WebView.
            if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    // startActivity throws when no app handles the scheme, so the dialog offers to
                    // open the download page in a browser, or to cancel.
                    new AlertDialog.Builder(WebViewActivity.this)
                            .setMessage("未检测到支付宝客户端，请安装后重试。")
                            .setPositiveButton("立即安装", (dialogInterface, i) -> {
                                Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
                            }).setNegativeButton("取消", null).show();
                }
                // Returning true tells the WebView this navigation was handled here, so it does
                // not try to load the scheme URL itself.
                return true;
            }
            // Every other URL loads inside the WebView as usual.
            return false;
        }

    };

    /**
     * Last is_hide value the page sent through hideClose: "0" hides back and close and makes
     * onBackPressed ignore the back key; any other value, including the empty start value, keeps
     * normal behaviour.
     */
    private String isHide = "";

    private void initListener() {
        // The back button walks the WebView history first (see finishActivity), while the close
        // button below always leaves the screen.
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close skips the web history but still returns result 16 when the screen was
                // opened with request code 16.
                if (requestCode == 16) {
                    setResult(16);
                }

                finish();
            }
        });
    }

    /**
     * Goes one page back while the WebView has history; only when none is left does it set result
     * 16 (when opened with that code) and finish.
     */
    private void finishActivity() {
        boolean b = progressWebView.canGoBack();
        if (b) {
            progressWebView.goBack();
        } else {
            if (requestCode == 16) {
                setResult(16);
            }

            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields to views in this activity's layout.
        ButterKnife.bind(this);
    }

    /**
     * Chrome client built on ProgressWebView's own client, adding file-chooser handling for the
     * page's file inputs.
     */
    public class BaseWebChromeClient extends ProgressWebView.BaseWebChromeClient {
        public BaseWebChromeClient(ProgressWebView progressWebView) {
            // ProgressWebView.BaseWebChromeClient is an inner class, so its constructor needs an
            // enclosing ProgressWebView instance, given here with the qualified super() form.
            progressWebView.super();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Keeps the callback and opens the camera-or-gallery dialog. Returning true promises
            // that the callback will be answered, later by onActivityResult or cancelFileChooser.
            openFileChooserImplForAndroid5(filePathCallback);
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    /**
     * Stores the array callback before the dialog opens, because the result only comes back later
     * in onActivityResult.
     */
    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
        mUploadCallbackAboveL = uploadMsg;
        dispatchTakePictureIntent();
    }

    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        mUploadMessage = uploadMsg;
        dispatchTakePictureIntent();
    }

    /**
     * Shows the camera-or-gallery choice. Both buttons dismiss the dialog before requesting
     * permissions, and a dismiss does not fire the cancel listener, so the pending callback stays
     * open for the result.
     */
    private void dispatchTakePictureIntent() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_camera, null);

        final Dialog dialog = new Dialog(this, R.style.MyAnimDialog);
        dialog.setContentView(view);
        // Back or a touch outside cancels the dialog; the page's pending file request is then
        // answered with null, so it is not left waiting.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (null != mUploadMessage) {
                    mUploadMessage.onReceiveValue(null);
                }
                if (null != mUploadCallbackAboveL) {
                    mUploadCallbackAboveL.onReceiveValue(null);
                }
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        Display d = dialogWindow.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // The dialog is 85% of the display width, e.g. 1080 px gives (int) 918.0 = 918 px.
        p.width = (int) (d.getWidth() * 0.85);
        dialogWindow.setAttributes(p);
        Button btnCamera = (Button) view.findViewById(R.id.tv_camera);
        Button btnLocalCamera = (Button) view.findViewById(R.id.tv_local_camera);
        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                takePhotoPermission();
            }
        });
        btnLocalCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                chosePicPermission();
            }
        });


        dialog.show();
    }

    private void takePhotoPermission() {
        RxPermissions rxPermission = new RxPermissions(this);
        // The Boolean emitted is true only when both storage and camera were granted.
        rxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                if (aBoolean)
                    takePhoto();
                else {
                    ToastUtil.showToast("权限被拒绝，请在设置里面开启相应权限，若无相应权限会影响使用");
                    // On denial the pending file callbacks are answered with null and cleared, so
                    // the page can open a chooser again.
                    cancelFileChooser();
                }
            }
        });
    }

    private void chosePicPermission() {
        RxPermissions rxPermission = new RxPermissions(this);
        // Picking from the gallery needs only the storage permission.
        rxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if (aBoolean)
                            chosePic();
                        else {
                            ToastUtil.showToast("权限被拒绝，请在设置里面开启相应权限，若无相应权限会影响使用");
                            cancelFileChooser();
                        }
                    }
                });
    }

    /**
     * Answers whichever file callback is pending with null and drops it, so each callback is
     * completed exactly once on this path.
     */
    private void cancelFileChooser() {
        if (null != mUploadMessage) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
        if (null != mUploadCallbackAboveL) {
            mUploadCallbackAboveL.onReceiveValue(null);
            mUploadCallbackAboveL = null;
        }
    }

    private void takePhoto() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity is null when no camera app can handle the capture Intent; then only a
        // toast is shown.
        if (null != takePictureIntent.resolveActivity(getPackageManager())) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                imageUri = null;
                try {
                    // The camera app writes the full image to this Uri (EXTRA_OUTPUT), so the
                    // result comes from mCurrentPhotoPath rather than from the returned Intent.
                    imageUri = Uri.fromFile(createImageFile());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(takePictureIntent, FILECHOOSER_RESULTCODE);
            } else {
                try {
                    imageUri = FileUtil.fromFile(WebViewActivity.this, createImageFile());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Grants the camera app read access to the Uri built by FileUtil.
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                takePictureIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(takePictureIntent, FILECHOOSER_RESULTCODE);
            }
        } else {
            ToastUtil.showToast("没有拍照功能");
        }
    }

    private void chosePic() {
        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
        pickIntent.setType("image/*");
        Intent chooserIntent = Intent.createChooser(pickIntent, "Image Chooser");
        startActivityForResult(chooserIntent, REQ_CHOOSE);
    }

    //拍照获取临时图片
    private File createImageFile() {
        File storageDir = Environment.getExternalStorageDirectory();
        // Creates the FilePath.fileImage folder if missing; mkdirs leaves an existing folder
        // untouched.
        File picture = new File(FilePath.fileImage);
        if (!picture.exists()) {
            picture.mkdirs();
        }
        // The file name is the current time in milliseconds plus ".jpg"; a file with the same name
        // is deleted first.
        File imageF = new File(picture, System.currentTimeMillis() + ".jpg");
        if (imageF.exists())
            imageF.delete();
        // Must be recorded before the camera starts, because onActivityResultAboveL reads this
        // path when the capture returns.
        mCurrentPhotoPath = imageF.getAbsolutePath();
        return imageF;
    }

    @Override
    protected void initData() {
        // Bridge whose callbacks run the page's requests; most of them move work to the UI thread
        // with runOnUiThread before touching views or starting screens.
        JsInterface jsCallBack = new JsInterface(this, "测试");
        jsCallBack.setJsCallBack(new JsCallBack() {
            @Override
            public void playVideo(String video_url, String cover_url) {
            }

            @Override
            public void showShareDialog() {
                showShare();
            }

            @Override
            public void hideClose(final String is_hide) {
                // Kept in a field because onBackPressed also reads it to decide whether the back
                // key is ignored.
                isHide = is_hide;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The views can be gone once the activity is destroyed, so the update
                            // is skipped then.
                            if (null == tvBack || null == tvClose) return;
                            // Only exactly "0" hides and disables both buttons; any other string
                            // shows and enables them again.
                            if (!TextUtils.isEmpty(isHide) && "0".equals(isHide)) {
                                tvBack.setVisibility(View.INVISIBLE);//后退隐藏
                                tvClose.setVisibility(View.INVISIBLE);//关闭隐藏
                                tvBack.setEnabled(false);
                                tvClose.setEnabled(false);
                            } else {
                                tvBack.setVisibility(View.VISIBLE);//后退固定显示
                                tvClose.setVisibility(View.VISIBLE);//关闭固定显示
                                tvBack.setEnabled(true);
                                tvClose.setEnabled(true);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
                Log.i("OKHttpLogger", "hideClose:is_hide--> " + is_hide);
            }

            @Override
            public void initShareMenu(JsShareInfo shareInfo) {
                // A null info hides the share menu; otherwise its visibility follows the info's
                // own show flag.
                mShareInfo = shareInfo;
                if (null == mShareInfo) {
                    showShareMenu(false);
                    return;
                }
                showShareMenu(shareInfo.isIshowButton());
            }

            @Override
            public void onScreenShot() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The page's content height is in unscaled units, so it is multiplied
                            // by the current scale and rounded: 1000 units at scale 2.75 gives
                            // (int)(2750 + 0.5) = 2750 px.
                            float scale = progressWebView.getScale();
                            int height1 = progressWebView.getContentHeight();
                            int height = (int) (height1 * scale + 0.5);
                            Bitmap bitmap = null;
                            try {
                                // Draws the whole scaled page height, not just the visible part,
                                // into one ARGB_8888 bitmap, saves it as JPEG at quality 70 and
                                // frees it.
                                bitmap = Bitmap.createBitmap(progressWebView.getWidth(), height, Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas(bitmap);
                                progressWebView.draw(canvas);
                                saveBitmap(bitmap, 70);
                                bitmap.recycle();
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage());
                            }
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                });
            }

            @Override
            public void onDeviceScreenShot() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Captures what is on screen, including the title bar, by reading the
                            // decor view's drawing cache; the cache is turned off and destroyed
                            // once the copy has been made.
                            View view = getWindow().getDecorView();
                            view.setDrawingCacheEnabled(true);
                            view.buildDrawingCache();
                            Bitmap imagebitmap = Bitmap.createBitmap(view.getDrawingCache(),
                                    0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());//得到屏幕的截图
                            view.setDrawingCacheEnabled(false);
                            view.destroyDrawingCache();
                            // Saved at full JPEG quality, unlike the page capture above, which
                            // uses 70.
                            saveBitmap(imagebitmap, 100);
                        } catch (Exception e) {
                        }
                    }
                });
            }

            @Override
            public void onSaveUrlImage(final String url) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty URL is ignored; otherwise Glide loads the image as a bitmap and
                        // saves it once it is ready.
                        if (StringUtil.isEmpty(url)) {
                            return;
                        }
                        Glide.with(WebViewActivity.this)
                                .asBitmap()
                                .load(url)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        saveBitmap(resource, 100);
                                    }
                                });
                    }
                });
            }

            @Override
            public void onSaveBase64Image(final String base64) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Expects a data URL such as "data:image/png;base64,<payload>": only
                            // the part after the first comma is decoded; input without a comma is
                            // ignored.
                            String[] split = base64.split(",");
                            if (split.length > 1) {
                                // Flag 0 is Base64.DEFAULT; a bad payload or undecodable bytes are
                                // caught and dropped without any message.
                                byte[] decodedByte = Base64.decode(split[1], 0);
                                Bitmap bitmap = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
                                saveBitmap(bitmap, 100);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }

            @Override
            public void onOpenUrl(String url) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The page's URL goes to a browser picker; with no app able to open it,
                        // the error is only printed.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setData(Uri.parse(url));
                        try {
                            startActivity(Intent.createChooser(intent, "使用浏览器打开"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void gotoHome() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // MainActivity is reopened with CLEAR_TOP semantics and the number 3; the
                        // numbers passed in the nav callbacks below (1, 5, 6, 9, 99) are handed
                        // over unchanged.
                        MainActivity.startActivityForCleanTop(WebViewActivity.this, 3);
                    }
                });
            }

            @Override
            public void gotoTrade() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.startActivityForCleanTop(WebViewActivity.this, 1);
                    }
                });
            }

            @Override
            public void finish() {
                // The JS side can close the screen; the call is posted to the UI thread because
                // finish is activity work.
                runOnUiThread(() -> WebViewActivity.this.finish());
            }

            @Override
            public void gotoMy() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.startActivityForCleanTop(WebViewActivity.this, 5);
                    }
                });
            }

            @Override
            public void jsCallAppBindEmail() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EmailActivity.startActivity(WebViewActivity.this);
                    }
                });
            }

            @Override
            public void activityToTrade() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.startActivityForCleanTop(WebViewActivity.this, 1);
                    }
                });
            }

            @Override
            public void activityToKlineList() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.startActivityForCleanTop(WebViewActivity.this, 6);
                    }
                });
            }

            @Override
            public void questionnaire() {
                // Shows the questionnaire dialog through the fragment manager with the tag
                // "simple_order".
                runOnUiThread(() -> QuestionnaireDialog.newInstance().show(getSupportFragmentManager(), "simple_order"));
            }

            @Override
            public void upgradeGoBack() {
                // Unlike finish() above, this and activityBack call finish directly from the
                // calling thread.
                finish();
            }

            @Override
            public void activityBack() {
                finish();
            }

            @Override
            public void jsCallAppMYQB() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AntwalletHelper.startMainActivity(WebViewActivity.this);

                    }
                });
            }

            @Override
            public void jsCallAppWallet() {
                // This and the next few navigation callbacks start their screens straight from the
                // calling thread, without runOnUiThread.
                ActivityUtil.start(WebViewActivity.this, WalletActivity.class);
            }

            @Override
            public void jsCallAppRealOpinion() {
                MainActivity.startActivityForCleanTop(WebViewActivity.this, 99);
            }

            @Override
            public void jsCallAppAnswerInteract() {
                MainActivity.startActivityForCleanTop(WebViewActivity.this, 9);
            }

            @Override
            public void jsCallAppLoginVC() {
                ActivityUtil.startActivity(WebViewActivity.this, LoginActivity.class);
            }

            @Override
            public void jsCallAppRegisterVC() {
                ActivityUtil.startActivity(WebViewActivity.this, OpenNewAccountActivity.class);
            }

            @Override
            public void jsCallAppOneClickLoginVC() {
                // Starts the one-click login flow through JVerificationHelper on the UI thread,
                // passing false as its first argument.
                runOnUiThread(() -> JVerificationHelper.get().loginAuth(false, WebViewActivity.this));
            }

            @Override
            public String jsCallAppReturnTokenVC() {
                // Only a page on the host this screen was opened for gets the token.
                String host = pageUrl == null || loadUrl == null ? null : Uri.parse(pageUrl).getHost();
                // Example: opened at a page on host "a" and still on "a", a logged-in user gets
                // UserDB's token; after navigating to host "b", or when either URL is unknown or
                // the user is logged out, the page gets "".
                return SPManager.getisLogin() && host != null && host.equals(Uri.parse(loadUrl).getHost()) ? UserDB.getInstance().getToken() : "";
            }

            @Override
            public void jsCallAppGoHomeVC() {
                MainActivity.startActivityForCleanTop(WebViewActivity.this, 3);
            }

            @Override
            public void exitPrompt(String data) {
            }

            @Override
            public void answered(int score) {
                // A score of exactly 0 closes the screen; any other score leaves it open.
                if (score == 0) {
                    finish();
                    goToScro();
                }
            }

            private void goToScro() {

            }

            @Override
            public void startPage(String url) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Links with this prefix load in a hidden WebView, whose client catches
                        // the redirect to the app scheme and starts the installed app.
                        if (url.startsWith("https://qr.alipay.com")) {
                            // 隐藏的 WebView 加载支付宝二维码链接，跳转到支付宝客户端
                            WebView webView = new WebView(WebViewActivity.this);
                            // The helper view is added to rootLayout but kept GONE, so it never
                            // shows on screen; JavaScript is enabled so the page's script can run
                            // its redirect.
                            rootLayout.addView(webView);
                            webView.setVisibility(View.GONE);
                            webView.getSettings().setJavaScriptEnabled(true);
                            webView.setWebViewClient(new WebViewClient() {
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                                    // Same scheme handling as viewClient: start the app, or offer
                                    // the download page when no app can open the link.
                                    if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                                        try {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                        } catch (Exception e) {
                                            new AlertDialog.Builder(WebViewActivity.this)
                                                    .setMessage("未检测到支付宝客户端，请安装后重试。")
                                                    .setPositiveButton("立即安装", (dialogInterface, i) -> {
                                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                                        startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
                                                    }).setNegativeButton("取消", null).show();
                                        }
                                        return true;
                                    }
                                    return false;
                                }
                            });
                            webView.loadUrl(url);
                            // After 3000 ms the helper's client is detached, so only redirects in
                            // that window are handled by the code above.
                            webView.postDelayed(() -> webView.setWebViewClient(null), 3000);
                        } else {
                            // Any other URL goes to a browser picker, as in onOpenUrl.
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setData(Uri.parse(url));
                            try {
                                startActivity(Intent.createChooser(intent, "使用浏览器打开"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }

            @Override
            public void godesktop() {
                runOnUiThread(() -> {
                    // getLaunchIntentForPackage returns null when that package is not installed,
                    // in which case nothing happens.
                    Intent intent = getPackageManager().getLaunchIntentForPackage("com.eg.android.AlipayGphone");
                    if (intent != null) {
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void shotview() {
                runOnUiThread(() -> {
                    // Without the storage permission this asks for it and returns; the page must
                    // call again once it is granted.
                    if (!requestPermissionWrite()) {
                        return;
                    }
                    // Uses the WebView's drawing cache, i.e. its visible area, as the image to
                    // save.
                    progressWebView.setDrawingCacheEnabled(true);
                    Bitmap bitmap = progressWebView.getDrawingCache();
                    try {
                        // 系统相册目录
                        String fileName = System.currentTimeMillis() + ".jpg";
                        File dirFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "JFpay");
                        if (dirFile.exists()) dirFile.delete();
                        dirFile.mkdirs();
                        File file = new File(dirFile, fileName);
                        // An existing file with the same millisecond name that cannot be deleted,
                        // or a create that fails, ends the save with a failure toast.
                        if (file.exists() && !file.delete()) {
                            ToastUtil.showToast("保存二维码失败");
                            return;
                        }
                        if (!file.createNewFile()) {
                            ToastUtil.showToast("保存二维码失败");
                            return;
                        }
                        FileOutputStream fos = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                        fos.close();
                        ToastUtil.showToast("保存二维码成功");
                        // The media-scan broadcast makes the saved file show up in the gallery.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        bitmap.recycle();
                        progressWebView.setDrawingCacheEnabled(false);
                    }
                });
            }

            @Override
            public void saveimage(String base64) {
                // A null payload is ignored; otherwise the permission is checked first and the
                // work runs only once it is granted.
                if (base64 == null) {
                    return;
                }
                PermissionHelper.create(WebViewActivity.this).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).request(permission -> {
                    if (!permission.isGranted) {
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            byte[] bytes;
                            Bitmap bitmap = null;
                            try {
                                // Here the whole string is treated as Base64 with no data-URL
                                // prefix, unlike onSaveBase64Image, which expects the prefix.
                                bytes = Base64.decode(base64, Base64.NO_WRAP);
                                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

                                // 系统相册目录
                                String fileName = System.currentTimeMillis() + ".jpg";
                                File dirFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "xsforex");
                                // A regular file sitting at the folder's path is removed so that
                                // mkdirs can create the folder; an existing folder is kept.
                                if (dirFile.exists() && dirFile.isFile()) {
                                    dirFile.delete();
                                }
                                if (!dirFile.exists()) {
                                    dirFile.mkdirs();
                                }

                                // 具体存储
                                File file = new File(dirFile, fileName);
                                if (file.exists()) {
                                    file.delete();
                                }
                                // If decoding gave a null bitmap, compress throws a
                                // NullPointerException, which lands in the catch below and shows
                                // the failure toast.
                                file.createNewFile();
                                FileOutputStream fos = new FileOutputStream(file);
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                                fos.close();
                                ToastUtil.showToast("二维码已保存到" + file.getPath());

                                // 通知系统相册刷新
                                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        Uri.fromFile(file)));
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.showToast("二维码保存失败");
                            } finally {
                                if (bitmap != null) {
                                    bitmap.recycle();
                                }
                            }
                        }
                    });
                });
            }

            @Override
            public void saveInviteImage(String base64) {
                if (base64 == null) {
                    return;
                }
                PermissionHelper.create(WebViewActivity.this).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).request(permission -> {
                    if (!permission.isGranted) {
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            byte[] bytes;
                            Bitmap bitmap = null;
                            try {
                                // Builds an invite picture off-screen: the layout is laid out at
                                // the full display size, the decoded QR code goes into iv_qrcode
                                // and the whole scroll view is rendered to one bitmap.
                                View layout = LayoutInflater.from(WebViewActivity.this).inflate(R.layout.layout_save_webview_img, null, false);
                                DisplayMetrics displayMetrics = new DisplayMetrics();
                                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                                // The layout is never attached to a window, so it must be measured
                                // and laid out by hand before it can be drawn.
                                ImageUtils.layoutView(layout, displayMetrics.widthPixels, displayMetrics.heightPixels);
                                ScrollView scrollView = layout.findViewById(R.id.scrollView);
                                ImageView bg = layout.findViewById(R.id.share_bg);
                                ImageView iv_qrcode = layout.findViewById(R.id.iv_qrcode);
                                bytes = Base64.decode(base64, Base64.NO_WRAP);
                                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

                                iv_qrcode.setImageBitmap(bitmap);

                                Bitmap allBitmap = ImageUtils.createViewBitmap(scrollView);
                                try {
                                    // 系统相册目录
                                    String fileName = System.currentTimeMillis() + ".png";
                                    File dirFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "xsforex");
                                    if (!dirFile.exists()) {
                                        dirFile.mkdirs();
                                    }

                                    // 具体存储
                                    File file = new File(dirFile, fileName);
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                    file.createNewFile();
                                    FileOutputStream fos = new FileOutputStream(file);
                                    // Saved as PNG, which is lossless, so the quality value 70 is
                                    // ignored by the encoder.
                                    allBitmap.compress(Bitmap.CompressFormat.PNG, 70, fos);
                                    fos.flush();
                                    fos.close();
                                    ToastUtil.showToast("二维码已保存到" + file.getPath());

                                    // 通知系统相册刷新
                                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                            Uri.fromFile(file)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // The inner catch covers writing the file and the outer one
                                    // building the picture; the "1" and "2" suffixes tell the two
                                    // apart.
                                    ToastUtil.showToast("二维码保存失败1");
                                } finally {
                                    allBitmap.recycle();
                                }

                                scrollView.destroyDrawingCache();
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.showToast("二维码保存失败2");
                            } finally {
                                if (bitmap != null) {
                                    bitmap.recycle();
                                }
                            }
                        }
                    });
                });
            }

            @Override
            public void startqrimg(String base64) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        byte[] bytes;
                        Bitmap bitmap = null;
                        try {
                            bytes = Base64.decode(base64, Base64.NO_WRAP);
                            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

                            // Scans a Base64 image for a barcode using ZXing, limited to 1D, QR
                            // and Data Matrix formats.
                            MultiFormatReader reader = new MultiFormatReader();
                            Hashtable<DecodeHintType, Object> hints = new Hashtable<>(2);

                            // 支持格式
                            Vector<BarcodeFormat> decodeFormats = new Vector<>();
                            decodeFormats.addAll(DecodeFormatManager.ONE_D_FORMATS);
                            decodeFormats.addAll(DecodeFormatManager.QR_CODE_FORMATS);
                            decodeFormats.addAll(DecodeFormatManager.DATA_MATRIX_FORMATS);
                            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
                            reader.setHints(hints);
                            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new BitmapLuminanceSource(bitmap)));
                            // decodeWithState throws when no code is found; that lands in the
                            // catch, so a picture without a code does nothing.
                            String url = reader.decodeWithState(binaryBitmap).getText();
                            // Only decoded text with this prefix is acted on: it loads in the main
                            // WebView with viewClient installed, so the scheme redirect is caught,
                            // and that client is removed after 3000 ms.
                            if (url != null && url.startsWith("https://qr.alipay.com")) {
                                progressWebView.setWebViewClient(viewClient);
                                progressWebView.loadUrl(url);
                                progressWebView.postDelayed(() -> progressWebView.setWebViewClient(null), 3000);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (bitmap != null) {
                                bitmap.recycle();
                            }
                        }
                    }
                });
            }
        });
        // Page script reaches the bridge as the global object named android, e.g.
        // window.android.<method>(...).
        progressWebView.addJavascriptInterface(jsCallBack, "android");
    }

    /**
     * Writes a JPEG at the given quality to "/xsjinye" under external storage; the file name is
     * "/xsjinye" plus the current milliseconds plus ".jpg". A null bitmap is ignored.
     */
    private void saveBitmap(Bitmap bmp, int quality) {
        if (bmp == null) {
            return;
        }
        // Without mounted external storage only a toast is shown and nothing is written.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            FileOutputStream fOut = null;
            try {
                String sdRoot = Environment.getExternalStorageDirectory().getPath();
                String dir = "/xsjinye";
                File file = new File(sdRoot + dir);
                if (!file.exists()) {
                    file.mkdirs();
                }
                String fileName = "/xsjinye" + System.currentTimeMillis() + ".jpg";
                fOut = new FileOutputStream(sdRoot + dir + fileName);
                bmp.compress(Bitmap.CompressFormat.JPEG, quality, fOut);
                //使用系统通知刷新相册
                Intent intent1 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                // The scan broadcast makes the new file visible in the gallery; the toast below
                // shows the folder, not the file name.
                intent1.setData(FileUtil.fromFile(this, new File(sdRoot + dir + fileName)));
                sendBroadcast(intent1);
                Toast.makeText(this, "图片已保存到" + sdRoot + dir, Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fOut != null)
                        fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            Toast.makeText(this, "请检查SD卡是否可用", Toast.LENGTH_SHORT).show();
        }
    }

    private void showShareMenu(boolean visible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    private void showShare() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // An empty isHide, and any value other than "0", walks the web history; "0" makes the back
        // key do nothing.
        if (TextUtils.isEmpty(isHide)) {
            canGoBack();
        } else if ("0".equals(isHide)) {
            // 页面要求隐藏返回时，屏蔽返回键
        } else {
            canGoBack();
        }
    }

    /**
     * Goes back one page while history exists; otherwise runs the normal back handling and, when
     * opened with code 16, sets result 16.
     */
    private void canGoBack() {
        boolean b = progressWebView.canGoBack();
        if (b) {
            progressWebView.goBack();
        } else {
            super.onBackPressed();
            if (requestCode == 16) {
                setResult(16);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes child views and destroys the WebView, then drops the field so later calls can
        // see it is gone.
        if (null != progressWebView) {
            progressWebView.removeAllViews();
            progressWebView.destroy();
            progressWebView = null;
        }
    }

    @Override
    public void onTitle(String title) {
        // The page's title is used only when no explicit title was given, the bar still exists and
        // the title is non-empty.
        if (TextUtils.isEmpty(webTitle) && null != tvBar && !TextUtils.isEmpty(title)) {
            tvBar.setText(title);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any result other than OK, including a cancelled camera or picker, answers the pending
        // file callbacks with null.
        if (resultCode != Activity.RESULT_OK) {
            if (null != mUploadMessage)
                mUploadMessage.onReceiveValue(null);
            if (null != mUploadCallbackAboveL)
                mUploadCallbackAboveL.onReceiveValue(null);
            return;
        }

        // Only the camera and gallery request codes are handled; other codes fall through and do
        // nothing.
        switch (requestCode) {
            case FILECHOOSER_RESULTCODE:
            case REQ_CHOOSE:
                // Nothing is pending, e.g. after cancelFileChooser, so the result is dropped.
                if (null == mUploadMessage && null == mUploadCallbackAboveL)
                    return;

                Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
                // The array callback is preferred; the single-Uri callback is used only when no
                // array callback is pending.
                if (null != mUploadCallbackAboveL) {
                    onActivityResultAboveL(requestCode, intent);
                } else if (null != mUploadMessage) {
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                }
                break;
        }
    }

    @SuppressWarnings("null")
    private void onActivityResultAboveL(int requestCode, Intent data) {
        // Builds the one-element array for the array callback, then clears it so it is answered
        // only once.
        if (null == mUploadCallbackAboveL)
            return;

        Uri[] results = null;
        Uri result = null;
        switch (requestCode) {
            case FILECHOOSER_RESULTCODE:
                // A camera result is read from the file prepared by createImageFile, which the
                // media scanner is asked to index before its Uri is returned.
                File file = new File(mCurrentPhotoPath);
                Uri uri = FileUtil.fromFile(WebViewActivity.this, file);
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                sendBroadcast(intent);
                result = FileUtil.fromFile(WebViewActivity.this, file);
                break;
            case REQ_CHOOSE:
                // A gallery result comes from the returned Intent's data Uri.
                result = data.getData();
                break;
        }
        // Always a one-element array; it holds null when neither case set result.
        results = new Uri[]{result};

        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;
    }

    private boolean requestPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 100);
            return false;
        }
        return true;
    }

    /**
     * Returns true when storage writing is already granted; otherwise starts the system request
     * with code 100 and returns false, leaving the caller to stop.
     */
    private boolean requestPermissionWrite() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            return false;
        }
        return true;
    }

    /**
     * 添加html格式化
     *
     * @param bodyHTML
     * @return
     */
    private String getHtmlData(String bodyHTML) {
        // The viewport tag fits the page to the device width with no zooming, and the style caps
        // images at 100% width so wide images do not overflow.
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head><body>";
        return head + bodyHTML + "</body></html>";
    }

    private void cancelAntMarkerOrdser() {
    }

    /**
     * Set by onReceivedError for pay URLs; while true, onPageFinished reports no success visit.
     */
    private boolean isFlag = false;
}
