package com.pelnevik.pelnevik;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import backend.Accounts;
import backend.ContentRoutes;
import backend.LiveRoutes;

import cn.jpush.android.service.JPushMessageReceiver;

import com.pelnevik.pelnevik.feature.MainActivity;
import com.pelnevik.pelnevik.feature.account.login.LoginActivity;
import com.pelnevik.pelnevik.feature.account.message.MessageActivity;
import com.pelnevik.pelnevik.feature.account.message.MessageDetailActivity;
import com.pelnevik.pelnevik.core.base.JumpCenterActivity;
import com.pelnevik.pelnevik.feature.account.setting.DebugActivity;
import com.pelnevik.pelnevik.feature.account.setting.PrivateActivity;
import com.pelnevik.pelnevik.feature.account.setting.SettingActivity;
import com.pelnevik.pelnevik.feature.kchart.KchartActivity;
import com.pelnevik.pelnevik.jump.IntentParseActivity;
import com.pelnevik.pelnevik.widget.rowview.CommonRowView;
import com.pelnevik.pelnevik.feature.interaction.AskActivity;
import com.pelnevik.pelnevik.feature.interaction.AskFragment;
import com.pelnevik.pelnevik.feature.news.InformationFragment;
import com.pelnevik.pelnevik.feature.interaction.InteractionFragment;
import com.pelnevik.pelnevik.feature.interaction.GodBiographyFragment;
import com.pelnevik.pelnevik.feature.interaction.NoviceFragment;
import com.pelnevik.pelnevik.feature.interaction.NoviceVideoFragment;
import com.pelnevik.pelnevik.feature.interaction.JiePanActivity;
import com.pelnevik.pelnevik.feature.interaction.QuizFragment;
import com.pelnevik.pelnevik.feature.interaction.SelectedFragment;
import com.pelnevik.pelnevik.feature.interaction.TeachingFragment;
import com.pelnevik.pelnevik.feature.interaction.KuaiXunActivity;
import com.pelnevik.pelnevik.feature.live.LiveRoomFragment;
import com.pelnevik.pelnevik.feature.live.LiveVideoActivity;
import com.pelnevik.pelnevik.feature.splash.guide.GuideActivity;
import com.pelnevik.pelnevik.feature.webview.WebViewActivity;
import com.pelnevik.pelnevik.utils.sp.SPManager;
import com.pelnevik.pelnevik.model.push.PushMsgReceiver;
import com.pelnevik.pelnevik.widget.webview.JsInterface;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** News, interaction, settings, push, web pages: from the launcher against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    private static AppRun main() {
        AppRun run = AppRun.launch();
        assertTrue(run.run(30000, () -> {
            if (AppRun.dialog() != null && AppRun.dialog().findViewById(R.id.tv_rightbnt) != null) {
                AppRun.dialog().findViewById(R.id.tv_rightbnt).performClick();
            } else if (run.current instanceof GuideActivity && !run.current.isFinishing()) {
                run.current.findViewById(R.id.tv_jump).performClick();
            }
            return run.current instanceof MainActivity;
        }));
        return run;
    }

    /**
     * Main screen as a guest: an earlier test in this process may have left a user logged in (the
     * app keeps its settings file cached in a static), so log out through Settings and start again.
     */
    private static AppRun guest() {
        AppRun run = main();
        MainActivity main = (MainActivity) run.current;
        if (SPManager.getisLogin()) {
            logout(run, main);
            main.finish();
            return main(); // start again from the launcher, logged out
        }
        return run;
    }

    /** Logs the stand-in's seeded user in through the login screen, then launches again, as that user. */
    private static AppRun seededUser() {
        AppRun run = guest();
        Accounts.User u = AppRun.backend.accounts.users.get("13800138000");
        AccountTest.login(run, AccountTest.openLogin(run, (MainActivity) run.current), u.phone, u.password);
        AccountTest.await(run, 15000, () -> AccountTest.loggedIn(u.real.login));
        return main();
    }

    private static void logout(AppRun run, MainActivity main) {
        main.goToFragmentMy();
        run.run(600, () -> false);
        main.findViewById(R.id.tv_my_setting).performClick();
        AccountTest.await(run, 5000, () -> run.current instanceof SettingActivity);
        run.current.findViewById(R.id.tv_login).performClick();
        AccountTest.confirm(run);
        AccountTest.await(run, 5000, () -> !SPManager.getisLogin() && run.current.isFinishing());
    }

    private static boolean shows(AppRun run, String text) {
        return run.run(10000, () -> AppRun.texts(run.current.getWindow().getDecorView()).contains(text));
    }

    /** Clicks the view showing exactly this text, or its nearest clickable parent. */
    private static void click(View root, String text) {
        View v = find(root, text);
        while (v != null && !v.isClickable()) {
            v = (View) v.getParent();
        }
        assertTrue(text, v != null && v.performClick());
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void homeShowsHeadlinesCalendarFlashAndStrategies() {
        AppRun run = main();
        View home = run.current.getWindow().getDecorView();
        click(home, "头条资讯");
        assertTrue(shows(run, "美联储维持利率不变 金价震荡走高"));
        // the headlines' second page fails once and loads on retry
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> news = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) find(
                fragment(((MainActivity) run.current).getSupportFragmentManager(), InformationFragment.class).getView(), androidx.recyclerview.widget.RecyclerView.class).getAdapter();
        assertEquals(10, news.getData().size());
        AppRun.backend.failNext("cms/api/services/app/HeadlineNews/ViewList");
        news.getLoadMoreModule().loadMoreToLoading();
        AccountTest.await(run, 5000, () -> news.getLoadMoreModule().getLoadMoreStatus() == com.chad.library.adapter.base.loadmore.LoadMoreStatus.Fail);
        news.getLoadMoreModule().loadMoreToLoading();
        AccountTest.await(run, 5000, () -> news.getData().size() == 12);
        click(home, "财经日历");
        assertTrue(shows(run, "美国第二季度GDP年化季率终值"));
        assertTrue(!AppRun.texts(home).contains("美国7月非农就业人口变动"));
        click(home, "财经事件");
        View calendar = (View) find(home, "财经事件").getParent().getParent();
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) calendar.findViewById(R.id.viewpager)).getCurrentItem());
        assertTrue(shows(run, "美联储主席发表讲话"));
        run.run(200, () -> false);
        assertTrue(run.current.findViewById(R.id.iv_kuaixun).isShown());
        run.current.findViewById(R.id.iv_kuaixun).performClick();
        assertTrue(run.runUntil(KuaiXunActivity.class, 5000));
        assertTrue(shows(run, "【快讯】现货黄金日内上涨0.5%，报1960美元/盎司"));
        run.current.finish();
        run.current = run.reached.get(run.reached.size() - 2);
        run.run(1500, () -> false); // the home screen drops taps within 500 ms of the last
        run.current.findViewById(R.id.iv_jiepan).performClick();
        assertTrue(run.runUntil(JiePanActivity.class, 5000));
        assertTrue(shows(run, "黄金多头趋势未改 回调做多"));
    }

    @Test
    public void viewpointLikeCountsOncePerDevice() {
        AppRun run = main();
        assertTrue(shows(run, "黄金：美联储按兵不动，金价有望上攻1970"));
        TextView zan = run.current.findViewById(R.id.tv_zan);
        assertEquals("12", zan.getText().toString());
        zan.performClick();
        assertTrue(run.run(5000, () -> AppRun.backend.log.contains("POST cms/api/services/app/Textcast/Encourage 200")));
        AppRun again = AppRun.launch();
        assertTrue(again.runUntil(MainActivity.class, 20000));
        assertTrue(shows(again, "黄金：美联储按兵不动，金价有望上攻1970"));
        TextView zan2 = again.current.findViewById(R.id.tv_zan);
        assertTrue(again.run(5000, () -> "13".equals(zan2.getText().toString())));
        zan2.performClick();
        again.run(1000, () -> false);
        assertEquals("13", zan2.getText().toString());
    }

    /** A device's app OBB directory, under its external storage; Robolectric's context gives none. */
    @org.robolectric.annotation.Implements(className = "android.app.ContextImpl")
    public static class DeviceObbDir extends org.robolectric.shadows.ShadowContextImpl {
        @org.robolectric.annotation.Implementation
        public java.io.File getObbDir() {
            return new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Android/obb/com.pelnevik.pelnevik");
        }
    }

    /** The debug entry hidden without the debug flag; the update check (none, then a newer version downloaded and handed to the installer), clearing the cache, the about page and its bridge. */
    @Test
    @Config(shadows = DeviceObbDir.class)
    public void settingsCheckUpdateClearCacheAndAboutPageBridge() throws Exception {
        SPManager.putIsShowDebug(false);
        AppRun run = main();
        MainActivity main = (MainActivity) run.current;
        main.goToFragmentMy();
        run.run(1000, () -> false);
        run.current.findViewById(R.id.tv_my_setting).performClick();
        assertTrue(run.runUntil(SettingActivity.class, 5000));
        SettingActivity setting = (SettingActivity) run.current;
        assertTrue(!setting.findViewById(R.id.tv_debug).isShown());
        setting.findViewById(R.id.crv_update).performClick();
        assertTrue(run.run(5000, () -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast())));
        ContentRoutes.content.getAsJsonObject("version").addProperty("versionNo", "1.1.0");
        ContentRoutes.content.getAsJsonObject("version").addProperty("description", "修复已知问题");
        setting.findViewById(R.id.crv_update).performClick();
        assertTrue(run.run(5000, () -> AppRun.dialog() != null && AppRun.texts(AppRun.dialog().getWindow().getDecorView()).contains("修复已知问题")));
        AppRun.dialog().findViewById(R.id.btn_update).performClick();
        // the new version downloads and is handed to the installer
        assertTrue(run.run(8000, () -> run.external.stream().anyMatch(i -> "application/vnd.android.package-archive".equals(i.getType()))));
        Intent install = run.external.stream().filter(i -> "application/vnd.android.package-archive".equals(i.getType())).findFirst().get();
        assertEquals("com.pelnevik.pelnevik.fileProvider", install.getData().getAuthority());
        java.io.File apk = new java.io.File(setting.getObbDir(), "apk/" + com.pelnevik.pelnevik.constant.FilePath.appName);
        assertTrue(new String(java.nio.file.Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8).startsWith("PK apk 1.1.0"));
        AppRun.dialog().findViewById(R.id.iv_close).performClick();
        run.run(200, () -> false);
        setting.findViewById(R.id.crv_cache).performClick();
        assertEquals("缓存清除成功！", ShadowToast.getTextOfLatestToast());
        run.run(200, () -> false);

        setting.findViewById(R.id.tv_about_us).performClick();
        assertTrue(run.runUntil(WebViewActivity.class, 5000));
        WebView web = find(run.current.getWindow().getDecorView(), WebView.class);
        assertTrue(run.run(5000, () -> shadowOf(web).getLastLoadedUrl() != null));
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(AppRun.backend.base() + "mobile/about/index.html"));
        String page;
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(page.contains("android.gotoHome()"));
        ((JsInterface) shadowOf(web).getJavascriptInterface("android")).gotoHome();
        // the open main screen turns to its home tab
        AccountTest.await(run, 5000, () -> run.current == main && ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem() == 0);
    }

    @Test
    public void openedPushNotificationReportsAndOpensItsPage() {
        AppRun run = main();
        MainActivity main = (MainActivity) run.current;
        AccountTest.await(run, 15000, () -> shown(main, 5, InteractionFragment.class) != null);
        main.goToFragmentHome();
        String link = AppRun.backend.base() + "mobile/newslist/detail.html?id=1001";
        Intent push = new Intent(JPushMessageReceiver.ACTION_NOTIFICATION_OPENED)
                .setComponent(new ComponentName(run.current, PushMsgReceiver.class))
                .putExtra(JPushMessageReceiver.EXTRA_CONTENT, "{\"msgid\":\"m42\",\"type\":1,\"url\":\"" + link + "\"}");
        run.current.sendBroadcast(push);
        assertTrue(run.runUntil(WebViewActivity.class, 5000));
        WebView web = find(run.current.getWindow().getDecorView(), WebView.class);
        assertTrue(run.run(5000, () -> link.equals(shadowOf(web).getLastLoadedUrl())));
        assertTrue(run.run(5000, () -> ContentRoutes.pushOpened.contains("m42")));
        // type 0: a paragraph that is one link opens the link, plain text shows the HTML
        run.current.sendBroadcast(new Intent(push).putExtra(JPushMessageReceiver.EXTRA_CONTENT, "{\"msgid\":\"m45\",\"type\":0,\"modeltype\":0,\"html\":\"<p><a href=\\\"https://example.com/a\\\">活动</a></p>\"}"));
        AccountTest.await(run, 5000, () -> "https://example.com/a".equals(run.current.getIntent().getStringExtra("link")));
        run.current.sendBroadcast(new Intent(push).putExtra(JPushMessageReceiver.EXTRA_CONTENT, "{\"msgid\":\"m46\",\"type\":0,\"modeltype\":0,\"html\":\"<p>今晚非农</p>\"}"));
        AccountTest.await(run, 5000, () -> "<p>今晚非农</p>".equals(run.current.getIntent().getStringExtra("data")));
        run.current.sendBroadcast(new Intent(push).putExtra(JPushMessageReceiver.EXTRA_CONTENT, "{\"msgid\":\"m47\",\"type\":0,\"modeltype\":0,\"html\":\"今晚非农\"}"));
        AccountTest.await(run, 5000, () -> "今晚非农".equals(run.current.getIntent().getStringExtra("data")));
        // type 3 hands the my-questions action to the open main screen
        run.current.sendBroadcast(new Intent(push).putExtra(JPushMessageReceiver.EXTRA_CONTENT, "{\"msgid\":\"m44\",\"type\":3}"));
        AccountTest.await(run, 5000, () -> visible(main, AskFragment.class) != null);
    }

    /** A push opened through a vendor channel reaches JumpCenterActivity, which reports it and opens its page; a pelnevik:// link opens its chart through IntentParseActivity. */
    @Test
    public void vendorPushAndAppLinkOpenTheirScreens() {
        AppRun run = main();
        String link = AppRun.backend.base() + "mobile/newslist/detail.html?id=1002";
        String extra = "{\"msg_id\":\"m43\",\"rom_type\":2,\"n_title\":\"头条\",\"n_content\":\"金价\",\"n_extras\":{\"msgid\":\"m43\",\"type\":1,\"url\":\"" + link + "\"}}";
        run.start(new Intent(run.current, JumpCenterActivity.class).putExtra("JMessageExtra", extra));
        AccountTest.await(run, 5000, () -> run.current instanceof WebViewActivity && link.equals(run.current.getIntent().getStringExtra("link")));
        assertTrue(run.run(5000, () -> ContentRoutes.pushOpened.contains("m43")));
        // a notice whose paragraph is one link opens the link
        run.start(new Intent(run.current, JumpCenterActivity.class).putExtra("JMessageExtra", extra.replace("\"type\":1,\"url\":\"" + link + "\"", "\"type\":0,\"modeltype\":0,\"html\":\"<p><a href=\\\"https://example.com/b\\\">活动</a></p>\"")));
        AccountTest.await(run, 5000, () -> "https://example.com/b".equals(run.current.getIntent().getStringExtra("link")));

        // the system reports the app's running task, whose base is the main screen
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(run.current, MainActivity.class);
        shadowOf(run.current.getSystemService(android.app.ActivityManager.class)).setTasks(java.util.Collections.singletonList(task));
        Intent view = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("pelnevik://kchart?symbol=GOLD")).addCategory(Intent.CATEGORY_BROWSABLE);
        view.setComponent(view.resolveActivity(run.current.getPackageManager()));
        assertEquals(IntentParseActivity.class.getName(), view.getComponent().getClassName());
        run.start(view);
        AccountTest.await(run, 5000, () -> run.current instanceof KchartActivity);
        assertEquals("GOLD", run.current.getIntent().getStringExtra("curSymbol"));
    }

    /** The one-tap close switch flips its stored setting and icon; the privacy page shows the policy; a page's questionnaire is sent as feedback (no choice refused); the debug entry, shown by the stored debug flag, logs an account in (a wrong password reported). */
    @Test
    public void settingsSwitchPrivacyQuestionnaireAndDebugLogin() {
        Accounts.User u = AppRun.backend.accounts.users.get("13800138000");
        SPManager.putIsShowDebug(true);
        AppRun run = seededUser();
        MainActivity main = (MainActivity) run.current;
        main.goToFragmentMy();
        run.run(600, () -> false);
        main.findViewById(R.id.tv_my_setting).performClick();
        assertTrue(run.runUntil(SettingActivity.class, 5000));
        SettingActivity setting = (SettingActivity) run.current;
        boolean on = SPManager.getIsOpenFastCloseOrder();
        setting.findViewById(R.id.crv_fast_close_order).performClick();
        assertEquals(!on, SPManager.getIsOpenFastCloseOrder());
        assertEquals(on ? R.drawable.icon_kaiguan_guan : R.drawable.icon_kaiguan_kai,
                shadowOf(((CommonRowView) setting.findViewById(R.id.crv_fast_close_order)).arrow_icon.getDrawable()).getCreatedFromResId());
        run.run(200, () -> false);
        setting.findViewById(R.id.tv_private).performClick();
        assertTrue(run.runUntil(PrivateActivity.class, 5000));
        WebView web = find(run.current.getWindow().getDecorView(), WebView.class);
        assertTrue(run.run(5000, () -> shadowOf(web).getLastLoadDataWithBaseURL() != null
                && shadowOf(web).getLastLoadDataWithBaseURL().data.contains("我们收集的信息")));

        // a page of the app asks for the questionnaire through the bridge; it is sent as feedback
        setting.findViewById(R.id.tv_about_us).performClick();
        assertTrue(run.runUntil(WebViewActivity.class, 5000));
        WebView about = find(run.current.getWindow().getDecorView(), WebView.class);
        ((JsInterface) shadowOf(about).getJavascriptInterface("android")).questionnaire();
        run.run(300, () -> false);
        View form = ((androidx.fragment.app.FragmentActivity) run.current).getSupportFragmentManager().findFragmentByTag("simple_order").getView();
        form.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择一项", ShadowToast.getTextOfLatestToast());
        ((android.widget.RadioButton) ((ViewGroup) form.findViewById(R.id.rg_options)).getChildAt(0)).setChecked(true);
        ((TextView) form.findViewById(R.id.et_suggest)).setText("希望增加白银T+D报价&点差");
        form.findViewById(R.id.tv_submit).performClick();
        assertTrue(run.run(5000, () -> ContentRoutes.feedback.stream().anyMatch(f -> f.startsWith(u.phone + " 问卷调查：") && f.endsWith("；希望增加白银T+D报价&点差"))));

        assertTrue(setting.findViewById(R.id.tv_debug).isShown());
        setting.findViewById(R.id.tv_debug).performClick();
        assertTrue(run.runUntil(DebugActivity.class, 5000));
        DebugActivity debug = (DebugActivity) run.current;
        AccountTest.type(debug, R.id.et_account, u.phone);
        AccountTest.type(debug, R.id.et_password, "b999999");
        debug.findViewById(R.id.tv_login).performClick();
        TextView result = debug.findViewById(R.id.tv_result);
        // the tap sends five logins (a success takes two lines); all have answered before the next tap, so none of the next takes a late answer
        assertTrue(run.run(15000, () -> result.getText().toString().contains("账号或密码错误")
                && result.getText().toString().lines().filter(l -> !l.contains("成功登录")).count() >= 5));
        AccountTest.type(debug, R.id.et_password, u.password);
        debug.findViewById(R.id.tv_login).performClick();
        AccountTest.await(run, 15000, () -> java.util.regex.Pattern.compile("token:(\\w+)").matcher(result.getText()).results().anyMatch(m -> u.tokens.contains(m.group(1))));
    }

    /** The logged-in user's notices, trade and system messages; opening one shows its page and marks it read. */
    @Test
    public void messageCenterShowsOwnMessagesAndMarksOpenedRead() throws Exception {
        AppRun run = guest();
        MainActivity main = (MainActivity) run.current;
        LoginActivity login = AccountTest.openLogin(run, main);
        AccountTest.login(run, login, "13800138000", "a123456");
        assertTrue(run.run(15000, login::isFinishing));
        run.current = main;
        run.run(600, () -> false);
        main.findViewById(R.id.tv_my_message).performClick();
        assertTrue(run.runUntil(MessageActivity.class, 5000));
        assertTrue(shows(run, "系统维护公告"));
        assertTrue(shows(run, "订单成交通知"));
        assertTrue(shows(run, "实名认证通过"));
        View list = run.current.getWindow().getDecorView();
        assertTrue(row(list, "系统维护公告").findViewById(R.id.view_unread).isShown());
        row(list, "系统维护公告").performClick();
        assertTrue(run.runUntil(MessageDetailActivity.class, 5000));
        WebView web = find(run.current.getWindow().getDecorView(), WebView.class);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(AppRun.backend.base() + "m/messages/detail.html?token=") && url.endsWith("&messageId=4001"));
        run.current.finish();
        run.current = run.reached.get(run.reached.size() - 2);
        assertTrue(run.run(10000, () -> row(list, "系统维护公告").findViewById(R.id.view_unread).getVisibility() == View.INVISIBLE));
        assertTrue(row(list, "假期休市安排").findViewById(R.id.view_unread).isShown());
    }

    /** Asking needs a question; a non-image upload is refused, a picture is uploaded and sent with the question, which the Q&A list then shows; my questions page on past a failed page. */
    @Test
    public void askRefusesEmptyQuestionAndFailedUploadThenPostsWithPicture() throws Exception {
        AppRun run = guest();
        MainActivity main = (MainActivity) run.current;
        LoginActivity login = AccountTest.openLogin(run, main);
        AccountTest.login(run, login, "13800138000", "a123456");
        AccountTest.await(run, 15000, login::isFinishing);
        run.current = main;
        View[] quiz = new View[1];
        AccountTest.await(run, 15000, () -> {
            main.goToFragmentSchoolChild(1);
            androidx.fragment.app.Fragment f = fragment(main.getSupportFragmentManager(), QuizFragment.class);
            return (quiz[0] = f == null ? null : f.getView()) != null;
        });
        run.run(1100, () -> false);
        quiz[0].findViewById(R.id.iv_quiz_ask).performClick();
        AccountTest.await(run, 5000, () -> run.current instanceof AskActivity);
        AskActivity ask = (AskActivity) run.current;
        ask.findViewById(R.id.tv_commit).performClick();
        assertEquals("问题描述不能为空~", ShadowToast.getTextOfLatestToast());

        java.io.File text = new java.io.File(ask.getCacheDir(), "note.jpg");
        java.nio.file.Files.write(text.toPath(), "not a picture".getBytes(StandardCharsets.UTF_8));
        pick(run, ask, text);
        AccountTest.await(run, 5000, () -> "只能上传图片文件".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AppRun.dialog());
        java.io.File png = new java.io.File(ask.getCacheDir(), "chart.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        int before = AppRun.backend.log.size();
        pick(run, ask, png);
        AccountTest.await(run, 5000, () -> AppRun.backend.log.subList(before, AppRun.backend.log.size()).contains("POST cms/File/Upload 200"));
        run.run(500, () -> false);
        ((TextView) ask.findViewById(R.id.fragment_ask_edt)).setText("非农前黄金怎么操作？");
        ask.findViewById(R.id.tv_commit).performClick();
        AccountTest.await(run, 8000, () -> "提问成功".equals(ShadowToast.getTextOfLatestToast()) && ask.isFinishing());
        com.google.gson.JsonObject q = ContentRoutes.content.getAsJsonArray("questions").get(ContentRoutes.content.getAsJsonArray("questions").size() - 1).getAsJsonObject();
        assertEquals("非农前黄金怎么操作？", q.get("content").getAsString());
        assertEquals(1, q.getAsJsonArray("imgs").size());
        assertTrue(q.getAsJsonArray("imgs").get(0).getAsString().endsWith(".png"));

        // my questions, 25 in all: a later page that fails keeps the loaded ten, its retry loads the next ten, and after leaving and coming back the last five follow
        for (int i = 1; i < 25; i++) {
            com.google.gson.JsonObject copy = q.deepCopy();
            copy.addProperty("id", q.get("id").getAsInt() + 1000 + i);
            ContentRoutes.content.getAsJsonArray("questions").add(copy);
        }
        run.current = main;
        main.goToFragmentSchoolChild(2);
        View[] mine = new View[1];
        AccountTest.await(run, 15000, () -> (mine[0] = visible(main, AskFragment.class)) != null
                && ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) find(mine[0], androidx.recyclerview.widget.RecyclerView.class).getAdapter()).getData().size() == 10);
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> asked = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) find(mine[0], androidx.recyclerview.widget.RecyclerView.class).getAdapter();
        AppRun.backend.failNext("cms/api/services/app/Textcast/GetCommitListByPaged");
        asked.getLoadMoreModule().loadMoreToLoading();
        AccountTest.await(run, 5000, () -> asked.getLoadMoreModule().getLoadMoreStatus() == com.chad.library.adapter.base.loadmore.LoadMoreStatus.Fail);
        assertEquals(10, asked.getData().size());
        asked.getLoadMoreModule().loadMoreToLoading();
        AccountTest.await(run, 5000, () -> asked.getData().size() == 20);
        AppRun.leaveAndReturn(main);
        asked.getLoadMoreModule().loadMoreToLoading();
        assertTrue(run.run(5000, () -> asked.getData().size() == 25));
    }

    /** Taps the picture grid's add cell (after the picker's 800 ms double-tap guard) and answers the picker with this file. */
    private static void pick(AppRun run, AskActivity ask, java.io.File file) {
        run.run(900, () -> false);
        android.widget.GridView grid = ask.findViewById(R.id.gridView);
        int last = grid.getChildCount() - 1;
        grid.performItemClick(grid.getChildAt(last), last, last);
        Intent picker = shadowOf(ask).getNextStartedActivityForResult().intent;
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        com.luck.picture.lib.entity.LocalMedia media = new com.luck.picture.lib.entity.LocalMedia();
        media.setPath(file.getPath());
        media.setMimeType("image/jpeg");
        java.util.ArrayList<com.luck.picture.lib.entity.LocalMedia> picked = new java.util.ArrayList<>();
        picked.add(media);
        shadowOf(ask).receiveResult(picker, android.app.Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("extra_result_media", picked));
    }

    /** The featured and teaching tabs list videos past the first twenty, a video type's tab its own; teaching materials keep their account-type rule: a guest is refused the real-user and demo-user files and downloads the free one. */
    @Test
    @Config(qualifiers = "h1280dp") // a tall screen: the lists show all their rows
    public void schoolVideosAndTeachingMaterialsByAccountType() throws Exception {
        AppRun run = guest();
        MainActivity main = (MainActivity) run.current;
        View[] page = new View[1];
        AccountTest.await(run, 15000, () -> {
            return (page[0] = shown(main, 1, SelectedFragment.class)) != null && find(page[0], "初阶教程第7课") != null;
        });
        AccountTest.await(run, 15000, () -> {
            return (page[0] = shown(main, 2, TeachingFragment.class)) != null && find(page[0], "体验用户指南") != null && find(page[0], "初阶教程第20课") != null;
        });
        // the user has granted all-files access in settings
        org.robolectric.shadows.ShadowEnvironment.addExternalDir(android.os.Environment.getExternalStorageDirectory().getPath());
        shadowOf(run.current.getPackageManager()).setPackagesForUid(android.os.Process.myUid(), run.current.getPackageName());
        shadowOf(run.current.getSystemService(android.app.AppOpsManager.class)).setMode(android.app.AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                android.os.Process.myUid(), run.current.getPackageName(), android.app.AppOpsManager.MODE_ALLOWED);
        row(page[0], "真实用户专享：年度策略报告").performClick();
        assertEquals("当前文件仅限真实用户下载！", ShadowToast.getTextOfLatestToast());
        row(page[0], "体验用户指南").performClick();
        assertEquals("当前文件仅限体验用户下载！", ShadowToast.getTextOfLatestToast());
        row(page[0], "贵金属交易入门手册").performClick();
        java.io.File file = new java.io.File(com.pelnevik.pelnevik.constant.FilePath.fileMeans, "贵金属交易入门手册.pdf");
        AccountTest.await(run, 8000, () -> file.length() > 0);
        assertTrue(new String(java.nio.file.Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).startsWith("%PDF"));
        // a video type's tab loads that type's labels and videos
        assertTrue(find(page[0], "均线") != null);
        find(page[0], "中阶教程").performClick();
        AccountTest.await(run, 8000, () -> find(page[0], "K线") != null && find(page[0], "均线") == null && find(page[0], "初阶教程第20课") == null);
    }

    /** The novice tab pages knowledge by type, then its video type; the biographies tab lists the enabled stories and opens one. */
    @Test
    @Config(qualifiers = "h1280dp")
    public void noviceKnowledgeVideosAndBiographies() {
        AppRun run = guest();
        MainActivity main = (MainActivity) run.current;
        View[] page = new View[1];
        AccountTest.await(run, 15000, () -> {
            return (page[0] = shown(main, 4, NoviceFragment.class)) != null && find(page[0], "什么是点差") != null;
        });
        androidx.viewpager.widget.ViewPager pager = find(page[0], androidx.viewpager.widget.ViewPager.class);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        AccountTest.await(run, 8000, () -> find(page[0], "三分钟认识黄金交易") != null);
        // the video tab pages by ten: scrolling to its end loads the rest, none repeated
        androidx.recyclerview.widget.RecyclerView videos = find(fragment(main.getSupportFragmentManager(), NoviceVideoFragment.class).getView(),
                androidx.recyclerview.widget.RecyclerView.class);
        java.util.List<?> shown = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) videos.getAdapter()).getData();
        assertTrue(run.run(8000, () -> {
            videos.scrollToPosition(videos.getAdapter().getItemCount() - 1);
            return shown.size() > 10;
        }));
        run.run(1000, () -> false);
        assertEquals(11, shown.stream().map(v -> ((com.pelnevik.pelnevik.bean.SchoolVedioBean.ResultBean) v).title).distinct().count());
        assertEquals(11, shown.size());

        View[] list = new View[1];
        AccountTest.await(run, 15000, () -> {
            return (list[0] = shown(main, 10, GodBiographyFragment.class)) != null
                    && find(list[0], androidx.recyclerview.widget.RecyclerView.class).getChildCount() >= 2;
        });
        androidx.recyclerview.widget.RecyclerView rv = find(list[0], androidx.recyclerview.widget.RecyclerView.class);
        assertEquals(2, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size());
        rv.getChildAt(0).performClick();
        AccountTest.await(run, 5000, () -> run.current instanceof MessageDetailActivity
                && "十年黄金交易路".contentEquals(((TextView) run.current.findViewById(R.id.tv_title)).getText()));
    }

    /** The list row showing this text. */
    private static View row(View root, String text) {
        View row = find(root, text);
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Runs this build as the given channel (UMENG_CHANNEL meta-data), as a build for that channel would. */
    private static void channel(String name) {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        android.content.pm.ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        info.metaData = new android.os.Bundle(info.metaData); // this test's copy: the parsed manifest's bundle is shared
        info.metaData.putString("UMENG_CHANNEL", name);
    }

    /** The JF_9996 school shows the live tab with its enabled rooms; returns the row of the named room. */
    private static View room(AppRun run, String name) {
        MainActivity main = (MainActivity) run.current;
        View[] list = new View[1];
        int[] step = {0};
        AccountTest.await(run, 15000, () -> {
            list[0] = shown(main, 3, LiveRoomFragment.class);
            if (list[0] == null || find(list[0], name) != null) {
                return list[0] != null && ((TextView) row(list[0], name).findViewById(R.id.tv_entry)).getText().length() > 0;
            }
            androidx.recyclerview.widget.RecyclerView rv = find(list[0], androidx.recyclerview.widget.RecyclerView.class);
            rv.scrollToPosition(step[0]++ % Math.max(1, rv.getAdapter().getItemCount()));
            return false;
        });
        // the disabled room is left out: two rooms and the footer
        assertEquals(3, find(list[0], androidx.recyclerview.widget.RecyclerView.class).getAdapter().getItemCount());
        return row(list[0], name);
    }

    /** The view of the school page's tab of this id once it is the one shown (asking for it until then: each showing reloads it). */
    private static View shown(MainActivity main, int tab, Class<?> c) {
        View v = visible(main, c);
        if (v == null) {
            main.goToFragmentSchool(tab);
        }
        return v;
    }

    /** The view of the main screen's fragment of this class if it is the one shown, else null. */
    private static View visible(MainActivity main, Class<?> c) {
        for (androidx.fragment.app.Fragment f : all(main.getSupportFragmentManager(), new java.util.ArrayList<>())) {
            if (c.isInstance(f) && f.getUserVisibleHint() && f.isResumed()) {
                return f.getView();
            }
        }
        return null;
    }

    private static LiveVideoActivity enter(AppRun run, View row) {
        row.performClick();
        AccountTest.await(run, 5000, () -> run.current instanceof LiveVideoActivity);
        return (LiveVideoActivity) run.current;
    }

    private static void await(AppRun run, String text) {
        AccountTest.await(run, 8000, () -> AppRun.texts(run.current.getWindow().getDecorView()).contains(text));
    }

    /** The class room lets in only after sign-up, then plays its stream and shows teacher, history and notes (run by LiveRoomTest in a JVM of its own). */
    void liveRoomNeedsSignUpThenShowsTeacherNotesAndVideo() {
        channel("JF_9996");
        AppRun run = guest();
        View row = room(run, "黄金早盘直播间");
        TextView entry = row.findViewById(R.id.tv_entry);
        AccountTest.await(run, 5000, () -> "报名".equals(entry.getText().toString()));
        row.performClick();
        AccountTest.await(run, 5000, () -> "请先报名该课程".equals(ShadowToast.getTextOfLatestToast()));
        entry.performClick();
        AccountTest.await(run, 5000, () -> "已报名".equals(entry.getText().toString()));
        LiveVideoActivity live = enter(run, row);
        assertEquals(AppRun.backend.base() + "live/apis/video/live101.mp4", live.customPlayer.jzDataSource.getCurrentUrl().toString());
        await(run, "王老师 | 首席黄金分析师");
        await(run, "王老师：早上好，今天重点看非农前的走势。");
        live.findViewById(R.id.rbt2).performClick();
        await(run, "今日关注1955支撑，站稳可轻仓做多。");
        live.findViewById(R.id.rbt3).performClick();
        await(run, "金牌讲师");
        await(run, "68%");
    }

    /** Chat: the room's messages and a private chat with the room's service go through the chat socket to the other user. */
    @Test
    @Config(qualifiers = "h1280dp") // a tall screen: the lists show all their rows
    public void liveChatRelaysRoomAndPrivateMessages() {
        channel("JF_9996");
        AppRun run = guest();
        LiveVideoActivity live = enter(run, room(run, "白银夜盘回放"));
        await(run, "李老师 | 白银分析师");
        java.util.List<String> heard = new java.util.concurrent.CopyOnWriteArrayList<>();
        okhttp3.WebSocket service = listen(run, "102", "9", heard);
        View room = live.adapter.getItem(0).getView();
        ((TextView) room.findViewById(R.id.et_text)).setText("请问今天怎么操作？");
        room.findViewById(R.id.tv_send).performClick();
        assertTrue(run.run(5000, () -> heard.stream().anyMatch(m -> m.contains("请问今天怎么操作？") && m.contains("\"sid\":\"" + live.bean.user.id + "\""))));
        await(run, live.bean.user.nick + "：请问今天怎么操作？");
        service.send("{\"type\":0,\"param\":{\"TXT\":\"欢迎各位\"}}");
        await(run, "客服小美：欢迎各位");

        service.send("{\"type\":11,\"rid\":\"" + live.bean.user.id + "\",\"param\":{\"TXT\":\"您好，我是客服小美\"}}");
        assertTrue(run.run(5000, () -> room.findViewById(R.id.iv_server_tips).isShown()));
        room.findViewById(R.id.tv_server).performClick();
        assertTrue(run.run(5000, () -> live.findViewById(R.id.ll_chat).isShown() && live.fragmentArrayList.size() == 1));
        await(run, "您好，我是客服小美");
        View chat = live.fragmentArrayList.get(0).getView();
        ((TextView) chat.findViewById(R.id.et_text)).setText("我想开户");
        chat.findViewById(R.id.tv_send).performClick();
        assertTrue(run.run(5000, () -> heard.stream().anyMatch(m -> m.contains("\"type\":11") && m.contains("我想开户") && m.contains("\"rid\":\"9\""))));
        await(run, "我想开户");
        service.close(1000, null);
    }

    /** Teacher side: a teacher mutes a student (unchosen time refused; the student is told, then not heard) and withdraws the student's message; the stream's end and start switch the player. */
    @Test
    @Config(qualifiers = "h1280dp")
    public void teacherMutesAndWithdrawsAndStreamSwitchesThePlayer() throws Exception {
        channel("JF_9996");
        Accounts.User u = AppRun.backend.accounts.users.get("13800138000");
        AppRun run = seededUser();
        LiveVideoActivity live = enter(run, room(run, "黄金早盘直播间"));
        assertEquals("王老师", live.bean.user.nick);
        okhttp3.OkHttpClient http = new okhttp3.OkHttpClient();
        String base = AppRun.backend.base() + "live/apis/";
        com.google.gson.JsonObject student;
        try (okhttp3.Response r = http.newCall(new okhttp3.Request.Builder().url(base + "auth/login")
                .post(new okhttp3.FormBody.Builder().add("deviceId", "student-1").build()).build()).execute()) {
            student = com.google.gson.JsonParser.parseString(r.body().string()).getAsJsonObject().getAsJsonObject("user");
        }
        java.util.List<String> heard = new java.util.concurrent.CopyOnWriteArrayList<>();
        okhttp3.WebSocket ws = listen(run, "101", student.get("id").getAsString(), heard);
        ws.send("{\"type\":0,\"param\":{\"TXT\":\"老师好\"}}");
        View room = live.adapter.getItem(0).getView();
        assertTrue(run.run(5000, () -> line(room, "老师好") != null));
        line(room, "老师好").performLongClick();
        android.widget.PopupWindow pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.tv_forbidden_words).performClick();
        android.app.Dialog mute = AppRun.dialog();
        mute.findViewById(R.id.tv_ok).performClick();
        assertEquals("请选择禁言时长！", ShadowToast.getTextOfLatestToast());
        mute.findViewById(R.id.tv_time).performClick();
        AppRun.dialog().findViewById(R.id.btn_ten_minutes).performClick();
        mute.findViewById(R.id.tv_cause).performClick();
        AppRun.dialog().findViewById(R.id.btn_guanggao).performClick();
        mute.findViewById(R.id.tv_ok).performClick();
        assertTrue(run.run(5000, () -> "禁言成功！".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(run.run(5000, () -> heard.stream().anyMatch(m -> m.contains("\"type\":13") && m.contains("发送营销广告"))));
        ws.send("{\"type\":0,\"param\":{\"TXT\":\"再说一句\"}}");
        assertTrue(run.run(5000, () -> heard.stream().anyMatch(m -> m.contains("\"type\":13") && m.contains("禁言中"))));

        line(room, "老师好").performLongClick();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_withdraw).performClick();
        assertTrue(run.run(5000, () -> line(room, "老师好") == null && heard.stream().anyMatch(m -> m.contains("\"type\":12"))));
        assertEquals(null, line(room, "再说一句"));

        LiveRoutes.stream("101", false);
        assertTrue(run.run(5000, () -> live.customPlayer.jzDataSource.getCurrentUrl().toString().endsWith("video/replay_e1.mp4")));
        LiveRoutes.stream("101", true);
        assertTrue(run.run(5000, () -> live.customPlayer.jzDataSource.getCurrentUrl().toString().endsWith("video/live101.mp4")));
        await(run, "王老师：直播开始");
        ws.close(1000, null);
    }

    /** A live user's connection to a room's chat on the stand-in, open once this returns; what it hears goes to heard. */
    private static okhttp3.WebSocket listen(AppRun run, String room, String user, java.util.List<String> heard) {
        boolean[] open = {false};
        okhttp3.WebSocket ws = new okhttp3.OkHttpClient().newWebSocket(new okhttp3.Request.Builder()
                .url(AppRun.backend.base().replaceFirst("^http", "ws") + "live/apis//websock/" + room + "/android/" + user + "/false").build(), new okhttp3.WebSocketListener() {
            @Override
            public void onOpen(okhttp3.WebSocket w, okhttp3.Response r) {
                open[0] = true;
            }

            @Override
            public void onMessage(okhttp3.WebSocket w, String text) {
                heard.add(text);
            }
        });
        assertTrue(run.run(5000, () -> open[0]));
        return ws;
    }

    /** The chat line (R.id.tv_text) of the room's list that shows this text, or null. */
    private static View line(View room, String text) {
        androidx.recyclerview.widget.RecyclerView rv = room.findViewById(R.id.recyclerview);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(R.id.tv_text);
            if (t != null && t.isShown() && t.getText().toString().contains(text)) {
                return t;
            }
        }
        return null;
    }

    private static java.util.List<androidx.fragment.app.Fragment> all(androidx.fragment.app.FragmentManager fm, java.util.List<androidx.fragment.app.Fragment> out) {
        for (androidx.fragment.app.Fragment f : fm.getFragments()) {
            out.add(f);
            if (f.isAdded()) {
                all(f.getChildFragmentManager(), out);
            }
        }
        return out;
    }

    private static androidx.fragment.app.Fragment fragment(androidx.fragment.app.FragmentManager fm, Class<?> c) {
        for (androidx.fragment.app.Fragment f : fm.getFragments()) {
            androidx.fragment.app.Fragment in = c.isInstance(f) ? f : f.isAdded() ? fragment(f.getChildFragmentManager(), c) : null;
            if (in != null) {
                return in;
            }
        }
        return null;
    }

    static <T extends View> T find(View v, Class<T> c) {
        if (c.isInstance(v)) {
            return c.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T f = find(((ViewGroup) v).getChildAt(i), c);
            if (f != null) {
                return f;
            }
        }
        return null;
    }
}
