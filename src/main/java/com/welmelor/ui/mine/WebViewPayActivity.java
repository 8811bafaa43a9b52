/*
 * Shows a payment page in a WebView and hands payment links to an external app. initViews reads
 * the intent extras and configures the WebView, then loadData renders the "url" extra as HTML.
 * Navigations to alipays:/alipay: links open an external activity and finish this one. They also
 * set isFinish, so onStop brings MainActivity back to the top. Other navigations load in the same
 * WebView. Page script calls the JSInterface exposed as "android" to open links, go to the home
 * screen, or save a screenshot of the page after a storage and camera permission check.
 */
package com.welmelor.ui.mine;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.welmelor.R;
import com.welmelor.base.BaseActivity;
import com.welmelor.base.ProgressHelper;
import com.welmelor.ui.main.MainActivity;
import com.welmelor.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;

public class WebViewPayActivity extends BaseActivity {
    private WebView webView;
    private ProgressBar progressBar;
    private String urlStr;
    private String titleStr;
    private ValueCallback<Uri[]> valueCallback;
    private ProgressHelper helper;
    /**
     * Set only by the main WebView client just before it leaves for the payment app; onStop reads
     * it to relaunch MainActivity.
     */
    private boolean isFinish;
    /**
     * Taken from the "hastitle" extra, defaulting to true; every write to tvTitle is guarded by
     * it.
     */
    private boolean hastitle;
    private String imagePath;
    /**
     * Parent that receives the hidden helper WebViews created by startPage.
     */
    private FrameLayout rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setContentView so the title bar choice is applied before the layout is set;
        // initViews and onReceivedTitle check the same flag later.
        hastitle = getIntent().getBooleanExtra("hastitle", true);
        setHasTitlebar(hastitle);
        setContentView(R.layout.ant_activity_webview);
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        // Null when the extra is absent; the static startActivity helper always supplies it but
        // never supplies a title.
        urlStr = intent.getStringExtra("url");
        titleStr = intent.getStringExtra("title");

        if (hastitle) {
            tvTitle.setText(titleStr);
        }

        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        // ProgressHelper drives the bar from onProgressChanged in chromeClient.
        helper = new ProgressHelper(progressBar);
        setWebView();
    }

    private void setWebView() {
        webView = (WebView) findViewById(R.id.webview);
        // chromeClient is a field initializer, so it is already built when setWebView runs from
        // initViews.
        webView.setWebChromeClient(chromeClient);
        rootLayout = (FrameLayout) findViewById(R.id.webview_root);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // contains matches the scheme anywhere in the URL, so an https address whose query
                // carries "alipays:" is also sent to the external app.
                if (url.contains("alipays:") || url.contains("alipay:")) {
                    // 跳转至支付宝
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Clearing component and selector leaves the system to resolve the intent
                        // from its data and the BROWSABLE category alone.
                        intent.setComponent(null);
                        intent.setSelector(null);
                        // Set before startActivity because onStop fires as this activity leaves,
                        // and it must already see the flag.
                        isFinish = true;
                        startActivity(intent);
                        finish();
                    } catch (Exception e) {
                        new AlertDialog.Builder(WebViewPayActivity.this)
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                    }
                                }).setNegativeButton("取消", null).show();

                    }
                } else {
                    // 跳转至原始页面
                    view.loadUrl(url);
                }
                // Returning true for every URL means the WebView never navigates on its own;
                // ordinary links are reloaded explicitly through view.loadUrl.
                return true;
            }
        });

        WebSettings webSettings = webView.getSettings();
        //自适应
        webSettings.setUseWideViewPort(true);
        //自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);// 自适应
        // 支持JS
        webSettings.setJavaScriptEnabled(true);
        // 设置webview支持访问文件
        webSettings.setAllowFileAccess(true);
        // 开启DOM storage功能
        webSettings.setDomStorageEnabled(true);
        // 开启database storage API功能
        webSettings.setDatabaseEnabled(true);
        //设置缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 解决图片不显示
        webSettings.setBlockNetworkImage(false);
        String ua = webSettings.getUserAgentString();
        webSettings.setUserAgentString(ua);
        //JS交互
        webView.addJavascriptInterface(new JSInterface(), "android");

        //5.0以上允许加载http和https混合的页面(5.0以下默认允许，5.0+默认禁止)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 https pages may pull in http resources; earlier versions allow this by
            // default.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView's native resources once the activity is gone.
        webView.destroy();
    }

    /**
     * Methods marked JavascriptInterface are called on a WebView background thread, so each one
     * posts its work to the UI thread before touching views or starting activities.
     */
    public class JSInterface {

        @JavascriptInterface
        public void startPage(final String url) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // QR payment links are opened in a hidden helper WebView, so any navigation
                    // that page makes to an alipay scheme is caught by the client below.
                    if (url.startsWith("https://qr.alipay.com")) {
                        final WebView wv = new WebView(WebViewPayActivity.this);
                        rootLayout.addView(wv);
                        wv.setVisibility(View.GONE);
                        WebSettings webSettings = wv.getSettings();
                        // 支持JS
                        webSettings.setJavaScriptEnabled(true);
                        wv.setWebViewClient(new WebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                // The second prefix has no colon, so it also matches "alipays:"
                                // and any URL that merely begins with "alipay".
                                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                                    try {
                                        Intent payIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                                        payIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                                        payIntent.setComponent(null);
                                        payIntent.setSelector(null);
                                        startActivity(payIntent);
                                        // This path leaves isFinish false, so onStop does not
                                        // bring MainActivity forward.
                                        finish();
                                    } catch (Exception e) {
                                        new AlertDialog.Builder(WebViewPayActivity.this)
                                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                                        startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                                    }
                                                }).setNegativeButton("取消", null).show();
                                    }
                                    // True stops the helper WebView from loading the scheme URL
                                    // itself.
                                    return true;
                                }
                                // False lets the helper load every other URL normally.
                                return false;
                            }
                        });
                        wv.loadUrl(url);
                        // After 3000 ms the client is removed, so later navigations in the helper
                        // are no longer intercepted; the helper view stays in rootLayout.
                        wv.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                wv.setWebViewClient(null);
                            }
                        }, 3000);
                    } else {
                        // Any other URL goes directly to whatever app claims it, with the same
                        // cleared component and selector as the payment intents.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        WebViewPayActivity.this.startActivity(intent);
                    }
                }
            });

        }

        @JavascriptInterface
        public void godesktop() {
            runOnUiThread(() -> {
                // Shows the home screen without finishing this activity, so the payment page stays
                // in the back stack.
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                home.addCategory(Intent.CATEGORY_HOME);
                startActivity(home);
            });
        }

        @JavascriptInterface
        public void shotview() {
            runOnUiThread(() -> {
                // When a permission is missing, it is requested and nothing is saved. Script must
                // call shotview again after the user grants it.
                if (!requestPermission()) {
                    return;
                }
                //把webview作为一个view写入到bitmap中
                webView.setDrawingCacheEnabled(true);
                // The drawing cache holds a bitmap of the WebView's current on-screen content.
                Bitmap screenShot = webView.getDrawingCache();
                try {
                    /*创建文件夹*/
                    String fileName = System.currentTimeMillis() + ".jpg";
                    // Files go under the public Pictures directory in the "mcfxpay" folder and are
                    // named from the current time in milliseconds, for example <millis>.jpg.
                    File rootDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "mcfxpay");
                    if (rootDir.exists()) {
                        rootDir.delete();
                    }

                    rootDir.mkdirs();
                    /*创建文件*/
                    File file = new File(rootDir, fileName);
                    // A same-named file that cannot be removed aborts the save with a failure
                    // toast.
                    if (file.exists() && !file.delete()) {
                        ToastUtil.showToast("保存二维码失败");
                        return;
                    }
                    if (file.createNewFile()) {
                        // The bitmap is written as JPEG at quality 90.
                        FileOutputStream fos = new FileOutputStream(file);
                        //将内存中的图片写入本地sd
                        screenShot.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                        fos.close();
                        ToastUtil.showToast("保存二维码成功");
                        // Asks the media scanner to index the file so it appears in the gallery.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    } else {
                        ToastUtil.showToast("保存二维码失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on success, failure and exception alike, freeing the bitmap and turning
                    // the drawing cache off again.
                    screenShot.recycle();
                    webView.setDrawingCacheEnabled(false);
                }
            });
        }
    }

    @Override
    protected void loadData() {
        // urlStr is passed as page content with a null base URL, so the extra is rendered as HTML
        // markup rather than fetched as an address.
        webView.loadDataWithBaseURL(null, urlStr, "text/html", "utf-8", null);
    }

    /**
     * Only file choosing, progress and title are customised; the JS dialog overrides simply defer
     * to the defaults.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            return super.onJsBeforeUnload(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            valueCallback = filePathCallback;
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress runs from 0 to 100 and is forwarded unchanged.
            helper.setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The page's own title is used only when no title extra was passed and the title bar
            // is shown.
            if (TextUtils.isEmpty(titleStr) && hastitle) {
                tvTitle.setText(title);
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history; the activity handles the key only once there is
        // nothing to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();// 返回前一个页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /*******************************权限**************************************/
    private boolean requestPermission() {
        // Storage and camera are requested together under code 100. The method returns false if
        // either one is missing.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                    100);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 100
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

        }
    }

    /**
     * Supplies only the url extra, so hastitle defaults to true and the title comes from the page.
     */
    public static void startActivity(Context context, String url) {
        Intent intent = new Intent(context, WebViewPayActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward and removes the
        // activities above it.
        if (isFinish) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }
}
