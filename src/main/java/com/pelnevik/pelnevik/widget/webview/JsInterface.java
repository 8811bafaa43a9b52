package com.pelnevik.pelnevik.widget.webview;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.pelnevik.pelnevik.model.http.result.JsShareInfo;
import com.pelnevik.pelnevik.utils.JsonUtil;

/**
 * Object registered on the WebView as "android". Each method the page calls is handed on to the
 * JsCallBack set by the hosting screen; the page runs these on a background thread, so the
 * callback moves UI work to the main thread itself.
 */
public class JsInterface {
    private Context context;
    private String name;
    /**
     * Must be set before the page makes its first call, since every method uses it directly.
     */
    private JsCallBack jsCallBack;

    public JsInterface(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public void setJsCallBack(JsCallBack jsCallBack) {
        this.jsCallBack = jsCallBack;
    }

    /**
     * Arguments arrive as the page passed them, possibly null, and are handed on unchecked.
     */
    @JavascriptInterface
    public void playVideo(String video_url, String cover_url) {
        jsCallBack.playVideo(video_url, cover_url);
    }

    @JavascriptInterface
    public void showShareDialog() {
        jsCallBack.showShareDialog();
    }

    @JavascriptInterface
    public void hideClose(String is_hide) {
        jsCallBack.hideClose(is_hide);
    }

    /**
     * The page sends the share settings as JSON; null or unreadable JSON hides the share menu.
     */
    @JavascriptInterface
    public void initShareMenu(String json) {
        // Stays null when parsing throws, so the callback still runs in every case.
        JsShareInfo shareInfo = null;
        try {
            shareInfo = JsonUtil.fromJson(json, JsShareInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after a failure too, so the screen can drop a share menu left over from earlier.
        jsCallBack.initShareMenu(shareInfo);
    }

    @JavascriptInterface
    public void onScreenShot() {
        jsCallBack.onScreenShot();
    }

    @JavascriptInterface
    public void onDeviceScreenShot() {
        jsCallBack.onDeviceScreenShot();
    }

    @JavascriptInterface
    public void onSaveUrlImage(String url) {
        jsCallBack.onSaveUrlImage(url);
    }

    @JavascriptInterface
    public void onSaveBase64Image(String base64) {
        jsCallBack.onSaveBase64Image(base64);
    }

    @JavascriptInterface
    public void onOpenUrl(String url) {
        jsCallBack.onOpenUrl(url);
    }

    @JavascriptInterface
    public void gotoHome() {
        jsCallBack.gotoHome();
    }

    @JavascriptInterface
    public void gotoTrade() {
        jsCallBack.gotoTrade();
    }

    /**
     * Only forwards; the callback decides what closing means.
     */
    @JavascriptInterface
    public void finish() {
        jsCallBack.finish();
    }

    @JavascriptInterface
    public void gotoMy() {
        jsCallBack.gotoMy();
    }

    @JavascriptInterface
    public void jsCallAppBindEmail() {
        jsCallBack.jsCallAppBindEmail();
    }

    @JavascriptInterface
    public void activityToTrade() {
        jsCallBack.activityToTrade();
    }

    @JavascriptInterface
    public void activityToKlineList() {
        jsCallBack.activityToKlineList();
    }

    @JavascriptInterface
    public void questionnaire() {
        jsCallBack.questionnaire();
    }

    @JavascriptInterface
    public void upgradeGoBack() {
        jsCallBack.upgradeGoBack();
    }

    @JavascriptInterface
    public void activityBack() {
        jsCallBack.activityBack();
    }

    @JavascriptInterface
    public void jsCallAppMYQB() {
        jsCallBack.jsCallAppMYQB();
    }

    @JavascriptInterface
    public void jsCallAppWallet() {
        jsCallBack.jsCallAppWallet();
    }

    @JavascriptInterface
    public void jsCallAppRealOpinion() {
        jsCallBack.jsCallAppRealOpinion();
    }

    @JavascriptInterface
    public void jsCallAppAnswerInteract() {
        jsCallBack.jsCallAppAnswerInteract();
    }

    @JavascriptInterface
    public void jsCallAppLoginVC() {
        jsCallBack.jsCallAppLoginVC();
    }

    @JavascriptInterface
    public void jsCallAppRegisterVC() {
        jsCallBack.jsCallAppRegisterVC();
    }

    @JavascriptInterface
    public void jsCallAppOneClickLoginVC() {
        jsCallBack.jsCallAppOneClickLoginVC();
    }

    @JavascriptInterface
    public String jsCallAppReturnTokenVC() {
        // The returned string goes straight back to the page's JavaScript as the call's result.
        return jsCallBack.jsCallAppReturnTokenVC();
    }

    @JavascriptInterface
    public void jsCallAppGoHomeVC() {
        jsCallBack.jsCallAppGoHomeVC();
    }

    @JavascriptInterface
    public void exitPrompt(String data) {
        jsCallBack.exitPrompt(data);
    }

    @JavascriptInterface
    public void answered(int score) {
        // The page's number arrives as an int parameter.
        jsCallBack.answered(score);
    }

    @JavascriptInterface
    public void startPage(String url) {
        jsCallBack.startPage(url);
    }

    @JavascriptInterface
    public void godesktop() {
        jsCallBack.godesktop();
    }

    @JavascriptInterface
    public void shotview() {
        jsCallBack.shotview();
    }

    /**
     * Base64 text is passed on whole; the callback decodes it.
     */
    @JavascriptInterface
    public void saveimage(String base64) {
        jsCallBack.saveimage(base64);
    }

    @JavascriptInterface
    public void saveInviteImage(String base64) {
        jsCallBack.saveInviteImage(base64);
    }

    @JavascriptInterface
    public void startqrimg(String base64) {
        jsCallBack.startqrimg(base64);
    }
}
