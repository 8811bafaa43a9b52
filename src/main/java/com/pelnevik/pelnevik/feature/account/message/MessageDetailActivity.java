package com.pelnevik.pelnevik.feature.account.message;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.core.base.BaseActivity;
import com.pelnevik.pelnevik.core.base.IBackable;
import com.pelnevik.pelnevik.feature.webview.WebHelper;
import com.pelnevik.pelnevik.model.db.DBManager;
import com.pelnevik.pelnevik.net.HttpCreater;
import com.pelnevik.pelnevik.url.javaUrl;
import com.pelnevik.pelnevik.utils.ToastUtil;
import com.pelnevik.pelnevik.utils.TransformUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import org.json.JSONObject;

/**
 * 详情页：消息（按消息id打开消息详情网页并记为已读）、大神传奇（按id取内容）、名师解盘与新手学堂（直接显示传入的内容）
 */
public class MessageDetailActivity extends BaseActivity implements IBackable {

    /**
     * The extras present choose the mode. MESSAGE_ID gives the web page, BIOGRAPHY_ID gives a
     * server fetch, and otherwise TITLE/TIME/CONTENT are shown as passed.
     */
    private static final String MESSAGE_ID = "messageId";
    private static final String BIOGRAPHY_ID = "biographyId";
    private static final String PAGE_TITLE = "pageTitle";
    private static final String TITLE = "title";
    private static final String CONTENT = "content";
    private static final String TIME = "time";

    TextView tvTitle;
    TextView tvTime;
    WebView webView;

    /**
     * 消息详情，id同时作为本地已读记录的key
     */
    public static void startActivity(Context context, String messageId) {
        Intent intent = new Intent(context, MessageDetailActivity.class);
        intent.putExtra(MESSAGE_ID, messageId);
        context.startActivity(intent);
    }

    /**
     * 推送点开的消息详情：从通知进入，需要新任务栈
     */
    public static void startActivityCleanTop(Context context, String messageId) {
        Intent intent = new Intent(context, MessageDetailActivity.class);
        intent.putExtra(MESSAGE_ID, messageId);
        // NEW_TASK lets a non-activity context, such as a notification, start this screen.
        // CLEAR_TOP finishes any activities above an existing instance in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * 新手学堂：直接显示内容
     */
    public static void startActivity(Context context, String content, String pageTitle, String title) {
        Intent intent = new Intent(context, MessageDetailActivity.class);
        intent.putExtra(CONTENT, content);
        intent.putExtra(PAGE_TITLE, pageTitle);
        intent.putExtra(TITLE, title);
        context.startActivity(intent);
    }

    /**
     * 大神传奇：按id取详情
     */
    public static void startActivityByBiography(Context context, String id, String pageTitle) {
        Intent intent = new Intent(context, MessageDetailActivity.class);
        intent.putExtra(BIOGRAPHY_ID, id);
        intent.putExtra(PAGE_TITLE, pageTitle);
        context.startActivity(intent);
    }

    /**
     * 名师解盘：直接显示内容、标题和发布时间
     */
    public static void startActivityByJiePan(Context context, String id, String content, String pageTitle, String title, String pubTime) {
        Intent intent = new Intent(context, MessageDetailActivity.class);
        intent.putExtra(CONTENT, content);
        intent.putExtra(PAGE_TITLE, pageTitle);
        intent.putExtra(TITLE, title);
        intent.putExtra(TIME, pubTime);
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_message_detail;
    }

    @Override
    protected String getToolbarTitle() {
        String pageTitle = getIntent().getStringExtra(PAGE_TITLE);
        // A missing or empty pageTitle falls back to the generic message-detail title.
        return TextUtils.isEmpty(pageTitle) ? getString(R.string.message_detail) : pageTitle;
    }

    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.tv_title);
        tvTime = findViewById(R.id.tv_time);
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        String messageId = getIntent().getStringExtra(MESSAGE_ID);
        String biographyId = getIntent().getStringExtra(BIOGRAPHY_ID);
        // The order matters. If both ids are present, messageId wins and biographyId is ignored.
        if (!TextUtils.isEmpty(messageId)) {
            // 打开即记为已读，列表回来时按本地记录显示
            DBManager.getInstance().writeMessageReadStatus(messageId);
            // In message mode, the title and time rows stay hidden and the web page is the whole
            // content.
            tvTitle.setVisibility(View.GONE);
            tvTime.setVisibility(View.GONE);
            webView.loadUrl(WebHelper.checkParam(javaUrl.WebViewUrl.getMessageDetail()) + "&messageId=" + messageId);
        } else if (!TextUtils.isEmpty(biographyId)) {
            getBiography(biographyId);
        } else {
            showContent(getIntent().getStringExtra(TITLE), getIntent().getStringExtra(TIME), getIntent().getStringExtra(CONTENT));
        }
    }

    private void getBiography(String id) {
        // bindUntilEvent(DESTROY) disposes the request with the activity, so the callback never
        // touches views or a WebView that has already been destroyed.
        HttpCreater.get(javaUrl.getBiographyView())
                .addParam("id", id)
                .build()
                .toObservable()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(s -> {
                    // If the body is not JSON, the JSONException goes to the error consumer, and
                    // the user sees the network toast rather than 获取详情失败.
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject result = jsonObject.optJSONObject("result");
                    if (jsonObject.optBoolean("success") && result != null) {
                        // Content is shown only when success is true and result is an object. Time
                        // is null here, so the time row is hidden.
                        showContent(result.optString("title"), null, result.optString("content"));
                    } else {
                        ToastUtil.showToast("获取详情失败");
                    }
                }, throwable -> ToastUtil.showToast("获取详情失败，请检查网络"));
    }

    private void showContent(String title, String time, String content) {
        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tvTime.setText(time);
        tvTime.setVisibility(TextUtils.isEmpty(time) ? View.GONE : View.VISIBLE);
        // There is no base URL. A null content loads an empty page instead of failing.
        webView.loadDataWithBaseURL(null, content == null ? "" : content, "text/html", "utf-8", null);
    }

    @Override
    protected void onDestroy() {
        // webView can be null if the activity is destroyed before initView ran. It is destroyed
        // before super.onDestroy.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
