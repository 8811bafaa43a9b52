/*
 * Shows the privacy-policy screen. initView configures the bound WebView, and initData then
 * requests agreement info with argument "2" and loads the HTML body of the first returned entry,
 * wrapped in a styled page, into that WebView. The entry's text and title are kept in fields.
 * Links tapped inside the page are never loaded in place: they open in WebViewActivity instead.
 * The request shows a loading indicator and is bound to the activity's lifetime until it is
 * destroyed.
 */
package com.pelnevik.pelnevik.feature.account.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.PrivateBean;
import com.pelnevik.pelnevik.core.base.BaseActivity;
import com.pelnevik.pelnevik.core.base.IBackable;
import com.pelnevik.pelnevik.feature.webview.WebHelper;
import com.pelnevik.pelnevik.feature.webview.WebViewActivity;
import com.pelnevik.pelnevik.model.http.HttpManage;
import com.pelnevik.pelnevik.net.ResultData;
import com.pelnevik.pelnevik.utils.TransformUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.functions.Consumer;

/**
 * @Description:隐私政策
 */

public class PrivateActivity extends BaseActivity implements IBackable {


    @BindView(R.id.progressWebView)
    WebView progressWebView;
    private WebSettings webSettings;

    private String data;
    private String title;

    private Context mContext;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, PrivateActivity.class));
    }


    @Override
    protected void initView() {
        mContext = this;

        //设置WebView的一些基本属性（用来支持js）
        webSettings = progressWebView.getSettings();//获得设置的实例
        webSettings.setDefaultTextEncodingName("utf-8");//定义显示的HTML代码的编码
        webSettings.setLoadsImagesAutomatically(true);//支持自动加载图片
        webSettings.setJavaScriptEnabled(true);//javascript支持
        webSettings.setUseWideViewPort(true);//适应分辨率
        webSettings.setAllowFileAccess(false);//设置是否能访问本地文件
        //设置插件的状态
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDefaultFixedFontSize(12);
        // The mixed-content setting exists only from API 21, so older devices skip this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //允许混合内容
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        //启用DOM存储
        webSettings.setDomStorageEnabled(true);
        // 不阻止网络图片加载
        webSettings.setBlockNetworkImage(false);
        //布局方式：窄列显示
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setLoadWithOverviewMode(true);
        // 不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 不显示缩放控件
        webSettings.setDisplayZoomControls(false);
        // 设置支持手势缩放
        webSettings.setBuiltInZoomControls(true);

        //水平滚动条不显示和Vertical一样
        progressWebView.setHorizontalScrollBarEnabled(false);
        progressWebView.setVerticalScrollBarEnabled(false);
        progressWebView.requestFocusFromTouch();
        // viewClient is a field initialized when the activity is constructed, so it is already set
        // by the time initView runs.
        progressWebView.setWebViewClient(viewClient);

    }

    /**
     * Wraps a body fragment in a full page with a device-width viewport that blocks user scaling,
     * images capped at the screen width, and 14px grey text that may break anywhere. For example,
     * "<p>x</p>" becomes head + "<p>x</p>" + "</body></html>".
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}" +
                "body{font-size:14px;line-height:24px;color:#999;word-break:break-all}</style></head><body>";
        String foot = "</body></html>";
        return head + bodyHTML + foot;
    }

    @Override
    protected void initData() {
        getData();
    }


    /**
     * Shows a loading indicator, disposes the request when the activity is destroyed, and applies
     * the project's default schedulers. On success only entry 0 of the returned list is used. A
     * response with success false changes nothing on screen.
     */
    private void getData() {
        HttpManage.getAgreementInfo("2")
                .toObservable()
                .compose(TransformUtils.showLoading(this, "加载中..."))
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new Consumer<ResultData<PrivateBean>>() {
                    @Override
                    public void accept(ResultData<PrivateBean> data) throws Exception {
                        if (data.success) {
                            // Reads only the first element of bean.Data. If the list is empty,
                            // get(0) throws, and RxJava passes that throwable to the error
                            // consumer below.
                            PrivateActivity.this.data = data.bean.Data.get(0).data;
                            PrivateActivity.this.title = data.bean.Data.get(0).title;
                            // Passes a null base URL and no history URL. The "utf-8" here matches
                            // the default text encoding set in initView.
                            progressWebView.loadDataWithBaseURL(null, getHtmlData(PrivateActivity.this.data), "text/html", "utf-8", null);

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {

                    }
                });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_private;
    }

    @Override
    protected String getToolbarTitle() {
        return "隐私政策";
    }


    //自定义WebViewClient，页面内的链接交给WebViewActivity打开
    private WebViewClient viewClient = new WebViewClient() {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        // Returns true for every URL, so the WebView never navigates by itself. Non-empty URLs go
        // through WebHelper.checkParam and open in WebViewActivity, and an empty URL is simply
        // dropped.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!url.equals("")) {
                WebViewActivity.startActivity(PrivateActivity.this, WebHelper.checkParam(url));
            }
            return true;
        }
    };

}
