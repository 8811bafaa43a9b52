package com.pelnevik.pelnevik.widget.webview;

import com.pelnevik.pelnevik.model.http.result.JsShareInfo;

/**
 * What the page can ask the app to do through the "android" JS bridge (JsInterface); the hosting
 * screen implements it.
 */
public interface JsCallBack {
    void playVideo(String video_url, String cover_url);

    void showShareDialog();

    /**
     * is_hide comes as the page's string, not a boolean.
     */
    void hideClose(String is_hide);

    void initShareMenu(JsShareInfo shareInfo);

    void onScreenShot();

    void onDeviceScreenShot();

    void onSaveUrlImage(String url);

    void onSaveBase64Image(String base64);

    void onOpenUrl(String url);

    void gotoHome();

    void gotoTrade();

    void finish();

    void gotoMy();

    void jsCallAppBindEmail();

    void activityToTrade();

    void activityToKlineList();

    void questionnaire();

    void upgradeGoBack();

    void activityBack();

    void jsCallAppMYQB();

    void jsCallAppWallet();

    void jsCallAppRealOpinion();

    void jsCallAppAnswerInteract();

    void jsCallAppLoginVC();

    void jsCallAppRegisterVC();

    void jsCallAppOneClickLoginVC();

    /**
     * The only call that returns a value to the page. It runs on the bridge thread, so the answer
     * must be ready without waiting on the main thread.
     */
    String jsCallAppReturnTokenVC();

    void jsCallAppGoHomeVC();

    void exitPrompt(String data);

    void answered(int score);

    void startPage(String url);

    void godesktop();

    void shotview();

    void saveimage(String base64);

    void saveInviteImage(String base64);

    void startqrimg(String base64);
}
