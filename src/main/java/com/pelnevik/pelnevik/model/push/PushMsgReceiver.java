/*
 * Handles JPush callbacks: a notification that arrives is only logged, custom messages go to the
 * superclass, and an opened notification is routed by jump. jump parses the extras JSON into
 * MessageDetailResult, reports the message id to the server (and to backurl when one is given),
 * then picks a screen from type and, for type 0, modeltype. Any exception in parsing, reporting or
 * routing stops jump and is dropped, so no screen opens. Each start from this receiver's context
 * uses clean-top helpers or the NEW_TASK flag that launching from outside an Activity requires.
 */
package com.pelnevik.pelnevik.model.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Patterns;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.pelnevik.pelnevik.core.JFApp;
import com.pelnevik.pelnevik.feature.MainActivity;
import com.pelnevik.pelnevik.feature.account.message.MessageDetailActivity;
import com.pelnevik.pelnevik.feature.open.OpenNewAccountActivity;
import com.pelnevik.pelnevik.feature.splash.SplashActivity;
import com.pelnevik.pelnevik.feature.webview.WebViewActivity;
import com.pelnevik.pelnevik.model.http.HttpManage;
import com.pelnevik.pelnevik.model.http.result.MessageDetailResult;
import com.pelnevik.pelnevik.utils.StringUtil;
import com.pelnevik.pelnevik.utils.JsonUtil;
import com.pelnevik.pelnevik.utils.L;
import com.pelnevik.pelnevik.utils.sp.SPManager;

import java.util.regex.Matcher;

/**
 * 自定义用户消息
 */

public class PushMsgReceiver extends JPushMessageReceiver {

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        super.onNotifyMessageArrived(context, message);
        //收到通知
        L.i("PushMsgReceiver", "极光onNotify" + message.notificationExtras);

    }

    @Override
    public void onNotifyMessageOpened(final Context context, NotificationMessage message) {
        //点击通知默认会调这
        //下面根据自己的数据请求接口，根据返回的数据进入应用
        jump(context,message.notificationExtras);
        L.i("PushMsgReceiver", "极光" + message.notificationExtras);

    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
    }

    private void jump(Context context, String notificationExtras) {
        try {
            MessageDetailResult msgdetailinfo = JsonUtil.fromJson(notificationExtras, MessageDetailResult.class);
            // Reported before routing, with the login account and the registration ID obtained
            // from the application instance.
            HttpManage.sendJPushMsgId(msgdetailinfo.getMsgid(), SPManager.getLoginAccount(), JPushInterface.getRegistrationID(JFApp.getInstance()));
            // The second report goes only to a non-empty backurl.
            if(msgdetailinfo.getBackurl()!=null&&!msgdetailinfo.getBackurl().equals("")) {
                HttpManage.sendJPushMsgIdCRM(msgdetailinfo.getBackurl(), SPManager.getLoginAccount(), JPushInterface.getRegistrationID(JFApp.getInstance()));
            }
            // type 0 chooses by modeltype, 1 opens url, 2 opens the message detail, 3 opens
            // MainActivity with 12, and any other value opens MainActivity plainly.
            if (msgdetailinfo.getType() == 0) {
                if (msgdetailinfo.getModeltype() == 0) {
                    if (msgdetailinfo.getHtml() != null) {
                        // A missing paragraph tag gives an empty string, so the whole HTML is shown.
                        String html = StringUtil.firstParagraph(msgdetailinfo.getHtml());
                        // A first paragraph that is a single anchor element opens the first
                        // address Patterns.WEB_URL finds in it; if none matches, nothing opens.
                        // Otherwise the full HTML, not only the first paragraph, is shown.
                        if (html.startsWith("<a") && html.endsWith("</a>")) {
                            Matcher m = Patterns.WEB_URL.matcher(html);
                            if (m.find()) {
                                WebViewActivity.startActivityForCleanTop(context, m.group());
                            }
                        } else {
                            WebViewActivity.startActivityHtmlData(context, msgdetailinfo.getHtml());
                        }
                    } else {
                        // No HTML opens OpenNewAccountActivity with 1; modeltype 1 below uses 0.
                        OpenNewAccountActivity.JPushStartActivity(context, 1);
                    }
                } else if (msgdetailinfo.getModeltype() == 1) {
                    OpenNewAccountActivity.JPushStartActivity(context, 0);
                } else {
                    // Any modeltype other than 0 or 1 restarts from SplashActivity, clearing
                    // activities above it.
                    Intent intent = new Intent(context, SplashActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
            } else if (msgdetailinfo.getType() == 1) {
                // A null or empty url opens nothing.
                if (!TextUtils.isEmpty(msgdetailinfo.getUrl())) {
                    WebViewActivity.startActivityForCleanTop(context, msgdetailinfo.getUrl());
                }
            } else if (msgdetailinfo.getType() == 2) {
                // Without a login the detail screen is not opened and the app restarts from
                // SplashActivity.
                if (SPManager.getisLogin()) {
                    MessageDetailActivity.startActivityCleanTop(context, msgdetailinfo.getMsgid());
                } else {
                    Intent intent = new Intent(context, SplashActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
            } else if (msgdetailinfo.getType() == 3) {
                MainActivity.startActivityForCleanTop(context,12);
            }  else {
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        } catch (Exception e) {
        }
    }


}
