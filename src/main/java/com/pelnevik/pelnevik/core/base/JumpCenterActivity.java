/*
 * Trampoline activity opened from a push notification: it reads the notification JSON, reports the
 * open to the JPush SDK, and routes the user to the matching screen before finishing itself.
 * initData takes the JSON from the intent's data URI, falls back to the JMessageExtra extra, and
 * goes to the splash screen when neither is present. jump then parses the n_extras payload into a
 * MessageDetailResult and sends click reports to the server, and to the backurl when one is set.
 * It then chooses a screen from type and modeltype. Every path through jump ends with finish,
 * including when parsing or reporting throws.
 */
package com.pelnevik.pelnevik.core.base;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Patterns;

import cn.jpush.android.api.JPushInterface;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.core.JFApp;
import com.pelnevik.pelnevik.feature.account.message.MessageDetailActivity;
import com.pelnevik.pelnevik.feature.open.OpenNewAccountActivity;
import com.pelnevik.pelnevik.feature.splash.SplashActivity;
import com.pelnevik.pelnevik.feature.webview.WebViewActivity;
import com.pelnevik.pelnevik.model.http.HttpManage;
import com.pelnevik.pelnevik.model.http.result.MessageDetailResult;
import com.pelnevik.pelnevik.utils.StringUtil;
import com.pelnevik.pelnevik.utils.JsonUtil;
import com.pelnevik.pelnevik.utils.SystemUtil;
import com.pelnevik.pelnevik.utils.sp.SPManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class JumpCenterActivity extends BaseActivity {
    private Context context;

    private String title;
    private String content;
    private String time;
    private String extras;


    /**
     * Launches this activity with the given string under the notificationExtras key.
     */
    public static void startActivity(Context context, String notificationExtras) {
        Intent toCenterActivity = new Intent(context, JumpCenterActivity.class);
        toCenterActivity.putExtra("notificationExtras", notificationExtras);
        context.startActivity(toCenterActivity);
    }


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_jumpcenter;
    }

    @Override
    protected String getToolbarTitle() {
        return "正在跳转...";
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Kept so the routing code can launch activities with this activity as the context.
        context = this;

        String jsonStr = null;
        if (getIntent().getData() != null) {
            jsonStr = getIntent().getData().toString();
        }

        if (TextUtils.isEmpty(jsonStr)){
           jsonStr = getIntent().getStringExtra("JMessageExtra");
        }

        // With no payload there is nothing to route, so the app restarts from the splash screen,
        // clearing activities above it, and this activity closes.
        if (TextUtils.isEmpty(jsonStr)) {

            Intent intent = new Intent(context, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            finish();

        } else {
            try {
                // optString and optInt return an empty string and 0 for missing keys, so a payload
                // without rom_type is treated as platform 0.
                JSONObject jo = new JSONObject(jsonStr);

                String msgId = jo.optString("msg_id");
                // The cast keeps only the low 8 bits of the int.
                byte platform = (byte) jo.optInt("rom_type");
                title = jo.optString("n_title");
                content = jo.optString("n_content");
                extras = jo.optString("n_extras");
                StringBuilder sb = new StringBuilder();
                sb.append("msgId:").append(msgId).append("\n");
                sb.append("title:").append(title).append("\n");
                sb.append("content:").append(content).append("\n");
                sb.append("extras:").append(extras).append("\n");
                sb.append("platform:").append(getPushSDKName(platform));
                // Reports the opened notification to the SDK with the message id and the push
                // channel code.
                JPushInterface.reportNotificationOpened(this, msgId, platform);
                //初始化完成后跳转
                jump();
            } catch (Exception e) {
                // On malformed JSON the exception is printed and jump is not called.
                e.printStackTrace();

            }


        }


    }

    private void jump() {

        //根据推送附加数据的type跳转：0打开原生界面或公告，1打开网页，2打开消息详情；backurl不为空时回调记录点击

        try {
            // Any exception from parsing or from the calls below reaches the catch, which only
            // finishes the activity.
            MessageDetailResult messageDetailResult = JsonUtil.fromJson(extras, MessageDetailResult.class);
            //发送请求点击数量
            HttpManage.sendJPushMsgId(messageDetailResult.getMsgid(), SPManager.getLoginAccount(), JPushInterface.getRegistrationID(JFApp.getInstance()));

            // The second report is sent only when backurl is non-null and non-empty.
            if (messageDetailResult.getBackurl() != null && !messageDetailResult.getBackurl().equals("")) {
                //发送请求点击数量到回调地址
                HttpManage.sendJPushMsgIdCRM(messageDetailResult.getBackurl(), SPManager.getLoginAccount(), JPushInterface.getRegistrationID(JFApp.getInstance()));
            }


            // Routing by type: 0 opens an in-app screen chosen by modeltype, 1 a web page, 2 a
            // message detail. Any other value restarts from splash only when the app is in the
            // background.
            if (messageDetailResult.getType() == 0) {
                //打开本地界面
                if (messageDetailResult.getModeltype() == 0) {
                    //打开公告

                    if (messageDetailResult.getHtml() != null) {
                        String html = StringUtil.firstParagraph(messageDetailResult.getHtml());

                        // When the first paragraph is a single link, such as <a href=...>text</a>,
                        // the first web URL found in it is opened, and if no URL matches nothing
                        // is launched here. Any other first paragraph means the full HTML is shown
                        // as a page.
                        if (html.startsWith("<a") && html.endsWith("</a>")) {
                            Pattern webUrl = Patterns.WEB_URL;
                            Matcher matcher = webUrl.matcher(html);
                            if (matcher.find()) {
                                WebViewActivity.startActivityForCleanTop(context, matcher.group());
                                finish();
                            }
                        } else {
                            WebViewActivity.startActivityHtmlData(context, messageDetailResult.getHtml());
                            finish();
                        }
                    } else {
                        // Without HTML the account-opening screen opens with argument 1; modeltype
                        // 1 below passes 0.
                        OpenNewAccountActivity.JPushStartActivity(context, 1);

                        finish();
                    }


                } else if (messageDetailResult.getModeltype() == 1) {
                    //展示界面
                    OpenNewAccountActivity.JPushStartActivity(context, 0);
                    finish();
                } else {
                    // For other modeltype values a screen is opened only when the app is in the
                    // background; in the foreground no new screen is opened.
                    if (SystemUtil.isBackground(context)) {
                        //app 在后台，打开启动页
                        Intent intent = new Intent(context, SplashActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        finish();
                    }

                }
            } else if (messageDetailResult.getType() == 1) {
                //打开网页
                if (!TextUtils.isEmpty(messageDetailResult.getUrl())) {
                    WebViewActivity.startActivityForCleanTop(context, messageDetailResult.getUrl());
                    finish();
                }

            } else if (messageDetailResult.getType() == 2) {
                //打开消息详情 MessageDetailActivity
                if (SPManager.getisLogin()) {
                    // The detail screen is only opened for a logged-in user; otherwise the
                    // background check below decides between the splash screen and nothing.
                    MessageDetailActivity.startActivityCleanTop(context, messageDetailResult.getMsgid());
                    finish();
                } else {
                    //打开前判断是否是在后台，如果是在后台，需要打开启动页
                    if (SystemUtil.isBackground(context)) {
                        Intent intent = new Intent(context, SplashActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        finish();
                    }

                }

            } else {
                if (SystemUtil.isBackground(context)) {
                    //app 在后台，打开启动页
                    Intent intent = new Intent(context, SplashActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    finish();
                }

            }

            // Reached after every branch, so the activity closes even when no screen was launched,
            // for example with type 1 and an empty url.
            finish();
        } catch (Exception e) {
            finish();
        }

    }

    /**
     * Maps the numeric rom_type code to a channel label for the summary built in initData. Codes 0
     * to 5 and 8 have fixed labels, and any other code, such as 6, keeps the jpush default.
     */
    private String getPushSDKName(byte value) {
        String result = "jpush";
        switch (value) {
            case 0:
                result = "jpush";
                break;
            case 1:
                result = "xiaomi";
                break;
            case 2:
                result = "huawei";
                break;
            case 3:
                result = "meizu";
                break;
            case 4:
                result = "oppo";
                break;
            case 5:
                result = "vivo";
                break;
            case 8:
                result = "fcm";
                break;
        }
        return result;
    }
}
