package com.pelnevik.pelnevik;

import android.app.Activity;
import android.view.View;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnevik.pelnevik.core.session.SessionManager;
import com.pelnevik.pelnevik.feature.GlobalDialogActivity;
import com.pelnevik.pelnevik.feature.JVerificationDialogActivity;
import com.pelnevik.pelnevik.feature.MainActivity;
import com.pelnevik.pelnevik.feature.open.ActivationAccountActivity;
import com.pelnevik.pelnevik.feature.open.ActivationAccountSuccessActivity;
import com.pelnevik.pelnevik.feature.open.OpenAccountActivity;
import com.pelnevik.pelnevik.feature.open.OpenAccountSuccessActivity;
import com.pelnevik.pelnevik.feature.open.OpenDemoSuccActivity;
import com.pelnevik.pelnevik.feature.open.OpenFailActivity;
import com.pelnevik.pelnevik.feature.open.OpenNewAccountActivity;
import com.pelnevik.pelnevik.feature.open.OpenRealSuccActivity;
import com.pelnevik.pelnevik.feature.open.OpenSettingPsdActivity;
import com.pelnevik.pelnevik.feature.open.RegisterDemoFragment;
import com.pelnevik.pelnevik.feature.open.RegisterRealFragment;
import com.pelnevik.pelnevik.feature.account.EmailActivity;
import com.pelnevik.pelnevik.feature.account.ExchangeRateTodayActivity;
import com.pelnevik.pelnevik.feature.account.SecretaryActivity;
import com.pelnevik.pelnevik.feature.account.login.ChangeForgetPwdRealActivity;
import com.pelnevik.pelnevik.feature.account.login.ChangeNewPhoneActivity;
import com.pelnevik.pelnevik.feature.account.login.ChangeOldPhoneActivity;
import com.pelnevik.pelnevik.feature.account.login.ChangePhoneSuccessActivity;
import com.pelnevik.pelnevik.feature.account.login.LoginActivity;
import com.pelnevik.pelnevik.feature.account.login.SettingPasswordActivity;
import com.pelnevik.pelnevik.feature.account.personal.PersonalDataActivity;
import com.pelnevik.pelnevik.feature.account.verify.AuthenticationCallBackHelper;
import com.pelnevik.pelnevik.feature.account.verify.BankCardActivity;
import com.pelnevik.pelnevik.feature.account.verify.BankCardSuccessActivity;
import com.pelnevik.pelnevik.feature.account.verify.BasicAuthenticationActivity;
import com.pelnevik.pelnevik.feature.account.verify.HighAuthenticationActivity;
import com.pelnevik.pelnevik.feature.account.verify.ManualAuthenticationSuccessActivity;
import com.pelnevik.pelnevik.feature.webview.WebViewActivity;
import com.pelnevik.pelnevik.feature.account.setting.SettingActivity;
import com.pelnevik.pelnevik.feature.splash.guide.GuideActivity;
import com.pelnevik.pelnevik.model.mt4trade.wshelper.SocketDB;
import com.pelnevik.pelnevik.utils.sp.SPManager;
import com.pelnevik.pelnevik.widget.edittext.PasswordEditText;
import com.pelnevik.pelnevik.widget.webview.JsInterface;

import backend.Accounts;
import backend.ContentRoutes;

import cn.jiguang.verifysdk.api.JVerificationInterface;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs, from the launcher against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Runs once for the class, so every test shares one backend. Each test uses its own phone
     * numbers so their users do not collide.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    /** The app's preference singletons outlive a test's application here; start each test logged out, as a fresh install. */
    @org.junit.Before
    public void loggedOut() {
        // The preferences outlive each test's application, so a login left by the previous test is
        // undone here. The null check skips this when no backend is up.
        if (AppRun.backend != null && SPManager.getisLogin()) {
            SPManager.setIsLogin(false);
            SocketDB.setGuest();
        }
        // BasicAuthenticationActivity holds a static "code". It is reset by reflection so no value
        // carries over between tests.
        org.robolectric.util.ReflectionHelpers.setStaticField(BasicAuthenticationActivity.class, "code", 0);
        // With no carrier number, one-click sign-in is unavailable, which is what openLogin relies
        // on.
        JVerificationInterface.setCarrier(null, null);
    }

    /** A user of the stand-in with a real and a demo account. */
    static Accounts.User user(String phone, String pwd) {
        Accounts.User u = accounts().addUser(phone, pwd);
        // true adds the real account, with balance 5000; false adds the demo account, with 100000.
        accounts().addAccount(u, true, pwd, 5000);
        accounts().addAccount(u, false, pwd, 100000);
        return u;
    }

    /** Launch, My page, login screen, log in. */
    static MainActivity loggedIn(AppRun run, String account, String pwd, String login) {
        MainActivity main = main(run);
        login(run, openLogin(run, main), account, pwd);
        // The login counts only once the session's account matches the expected login.
        await(run, 15000, () -> loggedIn(login));
        return main;
    }

    static void code(AppRun run, Activity a, String to) {
        // The old code is removed so the wait below sees only the newly sent one.
        accounts().codes.remove(to);
        press(run, a.findViewById(R.id.tv_countdowm));
        await(run, 8000, () -> accounts().codes.containsKey(to));
        type(a, R.id.et_verification, accounts().codes.get(to));
    }

    static Accounts accounts() {
        return AppRun.backend.accounts;
    }

    /** From the launcher past privacy and guide (first run in this process only) to the main screen. */
    static MainActivity main(AppRun run) {
        // The first launch in the process shows the privacy dialog and the guide. Later launches
        // go straight to the main screen.
        await(run, 20000, () -> AppRun.dialog() != null || run.current instanceof MainActivity);
        if (!(run.current instanceof MainActivity)) {
            AppRun.dialog().findViewById(R.id.tv_rightbnt).performClick();
            assertTrue(run.runUntil(GuideActivity.class, 10000));
            run.current.findViewById(R.id.tv_jump).performClick();
            assertTrue(run.runUntil(MainActivity.class, 10000));
        }
        return (MainActivity) run.current;
    }

    static void type(Activity a, int id, String text) {
        type(a.getWindow().getDecorView(), id, text);
    }

    static void type(View root, int id, String text) {
        // Password fields wrap their EditText, so the text goes to the inner field.
        View v = root.findViewById(id);
        (v instanceof PasswordEditText ? ((PasswordEditText) v).getEditText() : (EditText) v).setText(text);
    }

    /** Clicks after the app's 1 s double-click guard has passed. */
    static void press(AppRun run, View v) {
        // A stop that never fires just lets the app idle for 1.1 s.
        run.run(1100, () -> false);
        v.performClick();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** The view of the shown fragment of class c (pages of one screen share ids). */
    static View page(Activity a, Class<?> c) {
        // Pages of one screen share view ids, so each lookup is made inside its own fragment's
        // view.
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (c.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(c.getSimpleName());
    }

    /** Fills a register page: phone, the code the stand-in sent, password, agreement; then submits. */
    static void register(AppRun run, View p, String phone, String code, String pwd) {
        type(p, R.id.et_verification, code);
        type(p, R.id.et_password, pwd);
        ((CompoundButton) p.findViewById(R.id.checkbox)).setChecked(true);
        press(run, p.findViewById(R.id.ll_submit));
    }

    /** Asks the register page for a code (validate, captcha stand-in, send) and returns the stand-in's code. */
    static String code(AppRun run, View p, String phone) {
        type(p, R.id.et_phonenumber, phone);
        press(run, p.findViewById(R.id.tv_countdowm));
        await(run, 8000, () -> accounts().codes.containsKey(phone));
        return accounts().codes.get(phone);
    }

    /** The dialog's right (confirm) button. */
    static void confirm(AppRun run) {
        // Dialogs appear asynchronously, so this waits until one with the confirm button is
        // showing.
        assertTrue(run.run(5000, () -> AppRun.dialog() != null && AppRun.dialog().findViewById(R.id.tv_rightbtn) != null));
        AppRun.dialog().findViewById(R.id.tv_rightbtn).performClick();
    }

    /** Waits for stop; on time-out fails, telling the requests, the last toast and the screen. */
    static void await(AppRun run, long ms, java.util.function.BooleanSupplier stop) {
        if (!run.run(ms, stop)) {
            java.util.List<String> log = AppRun.backend.log;
            // Only the last 15 requests are shown, to keep the failure message readable.
            throw new AssertionError("requests " + log.subList(Math.max(0, log.size() - 15), log.size()) + "\ntoast " + toast() + "\nscreen "
                    + run.current.getClass().getSimpleName() + ": " + AppRun.texts(run.current.getWindow().getDecorView()));
        }
    }

    static String toast() {
        // valueOf turns "no toast yet" into "null", so contains and equals checks do not throw.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** My page -> login button -> one-click sign-in unavailable -> the app's login screen. */
    static LoginActivity openLogin(AppRun run, MainActivity main) {
        tapLogin(run, main);
        assertTrue(run.runUntil(LoginActivity.class, 5000));
        return (LoginActivity) run.current;
    }

    static void tapLogin(AppRun run, MainActivity main) {
        // Opens the My page first, since the login button is on it.
        main.goToFragmentMy();
        press(run, main.findViewById(R.id.tv_login));
    }

    /** The device gets this carrier number (and the phone permission the sign-in asks for); My page -> login button -> one-click sign-in. */
    static void oneClick(AppRun run, MainActivity main, String phone) {
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        JVerificationInterface.setCarrier(phone, accounts().oneClick);
        tapLogin(run, main);
    }

    static void login(AppRun run, LoginActivity login, String account, String pwd) {
        type(login, R.id.et_phonenumber, account);
        type(login, R.id.et_password, pwd);
        ((android.widget.CheckBox) login.findViewById(R.id.checkbox_p)).setChecked(true);
        press(run, login.findViewById(R.id.tv_login));
    }

    static boolean loggedIn(String login) {
        // Checks that the logged-in account is the expected one, so a session of another account
        // does not count.
        return SPManager.getisLogin() && SessionManager.getMT4User() != null && login.equals(SessionManager.getMT4User().Login);
    }

    @Test
    public void passwordLoginRealSwitchToDemoAndLogout() {
        // This number is one the backend already has; this test does not create it.
        Accounts.User u = accounts().users.get("13800138000");
        AppRun run = AppRun.launch();
        MainActivity main = main(run);
        LoginActivity login = openLogin(run, main);
        login(run, login, u.phone, u.password);
        await(run, 15000, () -> loggedIn(u.real.login) && login.isFinishing());
        assertTrue(SPManager.getIsReal());
        assertEquals(u.token, com.pelnevik.pelnevik.net.UserDB.getInstance().getToken());
        // The My page is refreshed so it reads the new session.
        main.refreshMineFragments();
        assertTrue(run.run(5000, () -> AppRun.texts(main.getWindow().getDecorView()).contains(u.real.login)));

        click(main, R.id.iv_switch);
        confirm(run);
        await(run, 15000, () -> loggedIn(u.demo.login));
        assertFalse(SPManager.getIsReal());
        assertEquals(u.demo.login, SocketDB.account());

        // Waits 600 ms, then checks that switching to demo never brought up the global dialog.
        run.run(600, () -> false);
        assertFalse(run.reached.stream().anyMatch(GlobalDialogActivity.class::isInstance));
        click(main, R.id.tv_my_setting);
        await(run, 5000, () -> run.current instanceof SettingActivity);
        click(run.current, R.id.tv_login);
        confirm(run);
        // Logging out clears the user's token on the backend.
        assertTrue(run.run(5000, () -> u.token == null));
        assertFalse(SPManager.getisLogin());
        assertTrue(SocketDB.isGuest());
        // After logout the session has no user, or the guest login "0".
        await(run, 5000, () -> SessionManager.getMT4User() == null || "0".equals(SessionManager.getMT4User().Login));
    }

    @Test
    public void wrongPasswordAndEmptyAccountAreRefused() {
        AppRun run = AppRun.launch();
        LoginActivity login = openLogin(run, main(run));
        login(run, login, "13800138000", "b999999");
        // A wrong password is refused by the backend and leaves the app logged out.
        assertTrue(run.run(10000, () -> toast().contains("账号或密码错误")));
        assertFalse(SPManager.getisLogin());
        type(login, R.id.et_phonenumber, "");
        // An empty account disables the login button, so no request can be sent.
        assertFalse(login.findViewById(R.id.tv_login).isEnabled());
        assertFalse(login.isFinishing());
    }

    /** The hub's real page registers by phone code (a wrong code refused), logs the new account in; the demo page opens a demo account that logs in with its password. */
    @Test
    public void registerRealAndDemoThroughTheOpenAccountHub() {
        AppRun run = AppRun.launch();
        MainActivity main = main(run);
        click(openLogin(run, main), R.id.tv_register);
        await(run, 5000, () -> run.current instanceof OpenNewAccountActivity);
        OpenNewAccountActivity hub = (OpenNewAccountActivity) run.current;
        View real = page(hub, RegisterRealFragment.class);
        String code = code(run, real, "13911112222");
        // Picks a code sure to differ from the one sent, so the first submit must be refused.
        register(run, real, "13911112222", code.equals("000000") ? "111111" : "000000", "b123456");
        await(run, 5000, () -> toast().contains("验证码错误"));
        register(run, real, "13911112222", code, "b123456");
        await(run, 10000, () -> run.current instanceof OpenRealSuccActivity && loggedIn(accounts().find("13911112222").real.login));
        assertEquals("b123456", accounts().find("13911112222").password);
        assertTrue(SPManager.getIsReal());

        OpenNewAccountActivity.startActivity(main);
        // A new hub instance is required, not the first one still on the stack.
        await(run, 5000, () -> run.current instanceof OpenNewAccountActivity && run.current != hub);
        ((OpenNewAccountActivity) run.current).swtichFragment(1);
        View demo = page(run.current, RegisterDemoFragment.class);
        register(run, demo, "13933334444", code(run, demo, "13933334444"), "c123456");
        await(run, 8000, () -> run.current instanceof OpenDemoSuccActivity);
        String login = accounts().find("13933334444").demo.login;
        assertTrue(AppRun.texts(run.current.getWindow().getDecorView()).contains(login));
        LoginActivity.startActivity(main);
        await(run, 5000, () -> run.current instanceof LoginActivity);
        login(run, (LoginActivity) run.current, login, "c123456");
        await(run, 15000, () -> loggedIn(login));
        assertFalse(SPManager.getIsReal());
    }

    /** One-click sign-in from My with a carrier number that has no user sets a password and gets a real account (a bad password refused). */
    @Test
    public void newPhoneFromSignInSetsPasswordAndOpensRealAccount() {
        AppRun run = AppRun.launch();
        oneClick(run, main(run), "13955556666");
        await(run, 8000, () -> run.current instanceof OpenSettingPsdActivity);
        Activity set = run.current;
        type(set, R.id.et_password, "12345");
        // A plain click is enough here: the format check runs locally, so the toast is there at
        // once.
        click(set, R.id.ll_submit);
        assertTrue(toast().contains("密码格式不正确"));
        type(set, R.id.et_password, "d123456");
        press(run, set.findViewById(R.id.ll_submit));
        await(run, 10000, () -> accounts().find("13955556666") != null && loggedIn(accounts().find("13955556666").real.login));
        assertTrue(run.current instanceof OpenRealSuccActivity);
        assertEquals("d123456", accounts().find("13955556666").password);
    }

    /** One-click sign-in is unavailable (the My page falls back to the login screen, see openLogin); after a logout, one-click sign-in from My with a known number logs in with the saved password. */
    @Test
    public void oneClickSignInLogsKnownPhoneIn() {
        AppRun run = AppRun.launch();
        MainActivity main = main(run);
        Accounts.User u = accounts().users.get("13800138000");
        LoginActivity login = openLogin(run, main);
        login(run, login, u.phone, u.password);
        await(run, 15000, () -> loggedIn(u.real.login));
        press(run, main.findViewById(R.id.tv_my_setting));
        await(run, 5000, () -> run.current instanceof SettingActivity);
        click(run.current, R.id.tv_login);
        confirm(run);
        await(run, 5000, () -> !SPManager.getisLogin());
        oneClick(run, main, u.phone);
        // The one-click dialog activity finishes once the login is done.
        await(run, 15000, () -> loggedIn(u.real.login) && run.current instanceof JVerificationDialogActivity && run.current.isFinishing());
    }

    /** Settings -> change password by code (a wrong code refused, a mismatch refused), then with the carrier confirming the phone; the new password logs in after logout. */
    @Test
    public void changedPasswordTakesEffect() {
        Accounts.User u = user("13971110000", "e123456");
        AppRun run = AppRun.launch();
        MainActivity main = loggedIn(run, u.phone, "e123456", u.real.login);
        main.goToFragmentMy();
        press(run, main.findViewById(R.id.tv_my_setting));
        await(run, 5000, () -> run.current instanceof SettingActivity);
        Activity setting = run.current;
        click(setting, R.id.crv_password);
        await(run, 5000, () -> run.current instanceof ChangeForgetPwdRealActivity);
        Activity verify = run.current;
        code(run, verify, u.phone);
        String code = accounts().codes.get(u.phone);
        // A code sure to differ from the one sent, as in the register test.
        type(verify, R.id.et_verification, code.equals("000000") ? "111111" : "000000");
        press(run, verify.findViewById(R.id.tv_submit));
        await(run, 5000, () -> toast().contains("验证码错误"));
        type(verify, R.id.et_verification, code);
        press(run, verify.findViewById(R.id.tv_submit));
        await(run, 5000, () -> run.current instanceof SettingPasswordActivity);
        Activity set = run.current;
        type(set, R.id.et_newpassw, "f123456");
        type(set, R.id.et_confirmnewpassw, "f1234567");
        // The mismatch is refused before any request, so the toast is checked at once.
        click(set, R.id.tv_save);
        assertTrue(toast().contains("确认密码和新密码设置不一样"));
        type(set, R.id.et_confirmnewpassw, "f123456");
        press(run, set.findViewById(R.id.tv_save));
        await(run, 5000, () -> "f123456".equals(u.password) && set.isFinishing());
        // with the carrier confirming the phone, no code is asked
        JVerificationInterface.setCarrier(u.phone, accounts().oneClick);
        // The same settings row now skips the code step and opens the password screen directly.
        click(setting, R.id.crv_password);
        await(run, 5000, () -> run.current instanceof SettingPasswordActivity && run.current != set);
        Activity direct = run.current;
        type(direct, R.id.et_newpassw, "g123456");
        type(direct, R.id.et_confirmnewpassw, "g123456");
        press(run, direct.findViewById(R.id.tv_save));
        await(run, 5000, () -> "g123456".equals(u.password) && direct.isFinishing());

        click(setting, R.id.tv_login);
        confirm(run);
        await(run, 5000, () -> !SPManager.getisLogin());
        LoginActivity.startActivity(main);
        await(run, 5000, () -> run.current instanceof LoginActivity);
        // The first password must now be refused.
        login(run, (LoginActivity) run.current, u.phone, "e123456");
        await(run, 10000, () -> toast().contains("账号或密码错误"));
        login(run, (LoginActivity) run.current, u.phone, "g123456");
        await(run, 15000, () -> loggedIn(u.real.login));
    }

    /** Settings -> old phone code -> new phone code (a wrong code refused) -> success screen logs out; the new phone logs in. */
    @Test
    public void changedPhoneTakesEffect() {
        Accounts.User u = user("13972220000", "g123456");
        AppRun run = AppRun.launch();
        MainActivity main = loggedIn(run, u.phone, "g123456", u.real.login);
        main.goToFragmentMy();
        press(run, main.findViewById(R.id.tv_my_setting));
        await(run, 5000, () -> run.current instanceof SettingActivity);
        click(run.current, R.id.crv_change_phone);
        await(run, 5000, () -> run.current instanceof ChangeOldPhoneActivity);
        Activity old = run.current;
        assertEquals(u.phone, ((TextView) old.findViewById(R.id.tv_phonenumber)).getText().toString());
        code(run, old, u.phone);
        press(run, old.findViewById(R.id.tv_submit));
        await(run, 5000, () -> run.current instanceof ChangeNewPhoneActivity);
        Activity neu = run.current;
        type(neu, R.id.et_phonenumber, "13972229999");
        code(run, neu, "13972229999");
        String code = accounts().codes.get("13972229999");
        type(neu, R.id.et_verification, code.equals("000000") ? "111111" : "000000");
        press(run, neu.findViewById(R.id.tv_submit));
        await(run, 5000, () -> toast().contains("验证码错误"));
        type(neu, R.id.et_verification, code);
        press(run, neu.findViewById(R.id.tv_submit));
        await(run, 8000, () -> run.current instanceof ChangePhoneSuccessActivity && !SPManager.getisLogin());
        // The same user now sits under the new phone, and the old key is gone.
        assertEquals(u, accounts().find("13972229999"));
        assertNull(accounts().users.get("13972220000"));
        LoginActivity.startActivity(main);
        await(run, 5000, () -> run.current instanceof LoginActivity);
        login(run, (LoginActivity) run.current, "13972229999", "g123456");
        await(run, 15000, () -> loggedIn(u.real.login));
    }

    /** The My page shows the stand-in's user (nickname, account), the unread badge by the notices read, points turned into balance; rate, secretary and email binding (empty email refused). */
    @Test
    public void myPageRateSecretaryAndEmail() {
        Accounts.User u = user("13973330000", "h123456");
        u.nick = "小鹿投资";
        u.points = 50;
        // Notices 4001 and 4002 count as read, so the badge stays hidden until 4003 is added
        // below.
        ContentRoutes.readNotices.put(u.phone, java.util.Set.of("4001", "4002"));
        AppRun run = AppRun.launch();
        MainActivity main = loggedIn(run, u.phone, "h123456", u.real.login);
        main.refreshMineFragments();
        View badge = main.findViewById(R.id.tv_my_message_num);
        // The 50 points show as "50.00". The isNotRead request must have been answered before the
        // badge state is read.
        await(run, 5000, () -> AppRun.texts(main.getWindow().getDecorView()).contains("小鹿投资") && texts(main, R.id.tv_give_money).contains("50.00")
                && AppRun.backend.log.contains("POST uc/user/notice/isNotRead 200") && badge.getVisibility() == View.GONE);
        assertTrue(AppRun.texts(main.getWindow().getDecorView()).contains(u.real.login));
        ContentRoutes.content.getAsJsonArray("notices").add(com.google.gson.JsonParser.parseString(
                "{\"id\": \"4003\", \"type\": \"4\", \"title\": \"新品上线\", \"content\": \"\", \"minutes\": 1, \"to\": \"" + u.phone + "\"}"));
        main.refreshMineFragments();
        await(run, 5000, () -> badge.getVisibility() == View.VISIBLE);
        press(run, main.findViewById(R.id.tv_upgrade));
        await(run, 5000, () -> toast().equals("升级成功"));
        // Upgrading turns the 50 points into balance: 5000 + 50 = 5050 on the real account.
        assertEquals(5050, u.real.balance, 0.001);
        press(run, main.findViewById(R.id.tv_today_rate));
        await(run, 5000, () -> run.current instanceof ExchangeRateTodayActivity && AppRun.texts(run.current.getWindow().getDecorView()).contains("7.1020"));
        press(run, main.findViewById(R.id.ll_my_customer));
        await(run, 10000, () -> run.current instanceof SecretaryActivity && AppRun.texts(run.current.getWindow().getDecorView()).contains("林小鹿"));
        press(run, page(main, com.pelnevik.pelnevik.feature.account.MyFragment.class).findViewById(R.id.tv_nickname));
        await(run, 5000, () -> run.current instanceof PersonalDataActivity);
        click(run.current, R.id.crv_email);
        await(run, 5000, () -> run.current instanceof EmailActivity);
        Activity email = run.current;
        type(email, R.id.et_email, "");
        // An empty email is refused locally, so the toast is checked at once.
        click(email, R.id.tv_next);
        assertTrue(toast().contains("邮箱不能为空"));
        type(email, R.id.et_email, "deer@example.com");
        press(run, email.findViewById(R.id.tv_next));
        await(run, 5000, () -> "deer@example.com".equals(u.email) && AppRun.texts(email.getWindow().getDecorView()).contains("deer@example.com"));
    }

    /** My page -> nickname -> the personal page. */
    static Activity personal(AppRun run, MainActivity main) {
        main.goToFragmentMy();
        press(run, page(main, com.pelnevik.pelnevik.feature.account.MyFragment.class).findViewById(R.id.tv_nickname));
        await(run, 5000, () -> run.current instanceof PersonalDataActivity);
        return run.current;
    }

    /** A small JPEG in the app's cache. */
    static java.io.File picture(Activity a, String name) throws Exception {
        java.io.File f = new java.io.File(a.getCacheDir(), name);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
            android.graphics.Bitmap.createBitmap(16, 16, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** Taps view id, which opens the picture picker, and answers the picker with this file. */
    static void pick(AppRun run, Activity a, int id, java.io.File file) {
        press(run, a.findViewById(id));
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        com.luck.picture.lib.entity.LocalMedia media = new com.luck.picture.lib.entity.LocalMedia();
        media.setPath(file.getPath());
        media.setCompressPath(file.getPath()); // a picker set to compress also names the compressed copy
        media.setMimeType("image/jpeg");
        java.util.ArrayList<com.luck.picture.lib.entity.LocalMedia> picked = new java.util.ArrayList<>();
        picked.add(media);
        // Answers the picker's request as the picker would, with one JPEG.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("extra_result_media", picked));
    }

    static String texts(Activity a, int id) {
        return AppRun.texts(a.findViewById(id));
    }

    /** As on a device, only a literal address is numeric (Robolectric's own shadow resolves names, so the OSS SDK took the stand-in's host name for an IP). */
    @org.robolectric.annotation.Implements(className = "libcore.net.InetAddressUtils", isInAndroidSdk = false)
    public static class NumericAddress {
        @org.robolectric.annotation.Implementation
        protected static java.net.InetAddress parseNumericAddressNoThrow(String address) throws java.net.UnknownHostException {
            // Only dotted IPv4 text, or text holding a colon, counts as numeric. Host names give
            // null.
            return address.matches("[0-9]{1,3}(\\.[0-9]{1,3}){3}|[0-9a-fA-F:.]*:[0-9a-fA-F:.]*") ? java.net.InetAddress.getByName(address) : null;
        }
    }

    /** A picked avatar goes to the OSS stand-in and is saved; the nickname dialog saves a name; the My page reads both back. */
    @Test
    @org.robolectric.annotation.Config(shadows = NumericAddress.class)
    public void avatarAndNicknameAreStoredAndReadBack() throws Exception {
        Accounts.User u = user("13974440000", "k123456");
        AppRun run = AppRun.launch();
        MainActivity main = loggedIn(run, u.phone, "k123456", u.real.login);
        Activity p = personal(run, main);
        java.io.File img = picture(p, "face.jpg");
        pick(run, p, R.id.rl_person_img, img);
        await(run, 15000, () -> !u.avatar.isEmpty());
        // The stored avatar's file name starts with the real login and "_".
        String name = u.avatar.substring(u.avatar.lastIndexOf('/') + 1);
        assertTrue(name, name.startsWith(u.real.login + "_"));
        // The bytes sent are exactly the picked file's bytes.
        assertArrayEquals(java.nio.file.Files.readAllBytes(img.toPath()), accounts().files.get("avatar/" + name));

        press(run, p.findViewById(R.id.ll_person_name));
        android.app.Dialog d = AppRun.dialog();
        EditText input = find(d.getWindow().getDecorView(), EditText.class);
        input.setText("");
        input.append("鹿鸣");
        ((android.view.ViewGroup) input.getParent()).getChildAt(1).performClick();
        await(run, 5000, () -> "鹿鸣".equals(u.nick) && texts(p, R.id.tv_name).contains("鹿鸣"));
        main.refreshMineFragments();
        // The GET shows the My page loaded the stored avatar.
        await(run, 10000, () -> AppRun.backend.log.contains("GET avatar/" + name + " 200")
                && AppRun.texts(main.getWindow().getDecorView()).contains("鹿鸣"));
    }

    /** A showing dialog with this text (a loading dialog may have shown after it). */
    static android.app.Dialog shown(String text) {
        // Searches every shown dialog, because a loading dialog may be the latest one.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && AppRun.texts(d.getWindow().getDecorView()).contains(text)) {
                return d;
            }
        }
        return null;
    }

    static <T extends View> T find(View v, Class<T> c) {
        // Depth-first; returns the first match or null.
        if (c.isInstance(v)) {
            return c.cast(v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T t = find(((android.view.ViewGroup) v).getChildAt(i), c);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Basic identity (empty name and a 17-digit number refused) is stored and leads on to high identity; a picture with no card
     * is not recognised, so the app records the check failed and the personal page reads "认证失败" back; from there a card of
     * another number is refused and the matching card's front and back are sent in, to the success screen. */
    @Test
    @org.robolectric.annotation.Config(shadows = NumericAddress.class)
    public void basicIdentityThenUnrecognisedCardReadsBackAsFailed() throws Exception {
        Accounts.User u = user("13975550000", "m123456");
        u.identity.put("issueCountry", "1");
        AppRun run = AppRun.launch();
        MainActivity main = loggedIn(run, u.phone, "m123456", u.real.login);
        Activity p = personal(run, main);
        assertTrue(texts(p, R.id.person_data).contains("基础认证"));
        press(run, p.findViewById(R.id.person_data));
        await(run, 5000, () -> run.current instanceof BasicAuthenticationActivity);
        Activity basic = run.current;
        // A 17-digit number; it must be refused.
        type(basic, R.id.et_idnumber, "33010219880715432");
        click(basic, R.id.tv_submit);
        // The name is checked before the number, so only the name toast appears.
        assertEquals("请输入姓名", toast());
        type(basic, R.id.et_name, "林小鹿");
        press(run, basic.findViewById(R.id.tv_submit));
        await(run, 8000, () -> shown("身份证号码格式不正确") != null);
        // A refused number is never stored.
        assertNull(u.identity.get("credentialsNum"));
        type(basic, R.id.et_idnumber, "110101199003074514");
        press(run, basic.findViewById(R.id.tv_submit));
        await(run, 8000, () -> run.current instanceof HighAuthenticationActivity);
        assertEquals("110101199003074514", u.identity.get("credentialsNum"));
        assertEquals("1", u.identity.get("authenticationMethod"));

        Activity high = run.current;
        click(high, R.id.tv_submit);
        assertEquals("上传证件正面不能为空", toast());
        pick(run, high, R.id.iv_front, picture(high, "front.jpg"));
        // Status "3" is what the personal page later reads back as "认证失败".
        await(run, 15000, () -> shown("无法识别证件信息") != null && "3".equals(u.identity.get("approvalStatus"))
                && AppRun.backend.log.contains("POST uc/user/userinfo/identityOcrNoPass 200"));
        shown("无法识别证件信息").findViewById(R.id.tv_leftbnt).performClick();
        press(run, high.findViewById(R.id.tv_submit));
        assertEquals("上传证件正面不能为空", toast());
        // Both screens are closed so the reopened personal page reads the status fresh.
        high.finish();
        p.finish();
        main.refreshMineFragments();
        await(run, 8000, () -> SPManager.getLoginIdCardStatus() == 3);
        Activity again = personal(run, main);
        assertTrue(texts(again, R.id.person_data).contains("认证失败"));

        press(run, again.findViewById(R.id.person_data));
        await(run, 5000, () -> run.current instanceof HighAuthenticationActivity && run.current != high);
        Activity retry = run.current;
        // A card whose number differs from the basic identity is refused.
        scan(run, retry, R.id.iv_front, card(retry, "other.png", "1", "林小鹿", "110101199003070016"));
        await(run, 5000, () -> shown("与基础认证填写内容不匹配") != null);
        shown("与基础认证填写内容不匹配").findViewById(R.id.tv_leftbnt).performClick();
        scan(run, retry, R.id.iv_front, card(retry, "front.png", "1", "林小鹿", "110101199003074514"));
        // The back side carries side "2" with an empty name and number.
        scan(run, retry, R.id.iv_reverse, card(retry, "back.png", "2", "", ""));
        press(run, retry.findViewById(R.id.tv_submit));
        await(run, 8000, () -> run.current instanceof ManualAuthenticationSuccessActivity);
        assertEquals("1", u.identity.get("approvalStatus"));
        assertEquals("2", u.identity.get("credentialsStatus"));
    }

    /** A picture of an ID card side as the OCR stand-in reads it: a QR code holding side, name and number. */
    static java.io.File card(Activity a, String file, String side, String name, String num) throws Exception {
        com.google.gson.JsonObject o = new com.google.gson.JsonObject();
        o.addProperty("side", side);
        o.addProperty("name", name);
        o.addProperty("num", num);
        java.io.File f = new java.io.File(a.getCacheDir(), file);
        java.nio.file.Files.write(f.toPath(), backend.WalletRoutes.qr(o.toString()));
        return f;
    }

    /** Picks a picture for view id and waits until the OCR stand-in has answered for it. */
    static void scan(AppRun run, Activity a, int id, java.io.File picture) {
        // Counts OCR answers so far, so the wait below needs a new one.
        int before = java.util.Collections.frequency(new java.util.ArrayList<>(AppRun.backend.log), "POST api/c9 200");
        pick(run, a, id, picture);
        await(run, 15000, () -> java.util.Collections.frequency(new java.util.ArrayList<>(AppRun.backend.log), "POST api/c9 200") > before);
    }

    /** Bank card: a card no bank issues is refused; a known card with the picked region is bound, and the personal page reads "已绑定" back. */
    @Test
    public void bankCardIsBoundAndUnknownCardRefused() throws Exception {
        Accounts.User u = user("13976660000", "n123456");
        u.identity.put("name", "林小鹿");
        u.identity.put("credentialsNum", "110101199003074518");
        u.identity.put("approvalStatus", "2");
        AppRun run = AppRun.launch();
        MainActivity main = loggedIn(run, u.phone, "n123456", u.real.login);
        main.refreshMineFragments();
        await(run, 8000, () -> "林小鹿".equals(SPManager.getLoginAccountName()));
        // No screen of the app opens BankCardActivity (the personal page's row opens the web bank page).
        Activity bad = run.start(new Intent(main, BankCardActivity.class));
        // The identity number is shown masked to its first six and last four digits.
        assertTrue(texts(bad, R.id.et_identity).contains("110101 **** 4518"));
        type(bad, R.id.et_bankcard_no, "9999991234567890");
        // A number no bank matches is refused while typing.
        await(run, 5000, () -> toast().contains("未匹配到开户行"));
        type(bad, R.id.et_phonenumber, "13976660000");
        type(bad, R.id.et_subbankcard_name, "天河支行");
        ((TextView) bad.findViewById(R.id.et_subbank_address)).setText("中国广东省广州市");
        click(bad, R.id.tv_submit);
        // Submitting without a bank name is refused, and nothing is bound.
        assertEquals("请填写银行名称", toast());
        assertTrue(u.bank.isEmpty());
        bad.finish();

        Activity card = run.start(new Intent(main, BankCardActivity.class));
        type(card, R.id.et_bankcard_no, "6222021234567890123");
        await(run, 5000, () -> texts(card, R.id.et_subbank_name).contains("中国工商银行"));
        type(card, R.id.et_phonenumber, "13976660000");
        type(card, R.id.et_subbankcard_name, "天河支行");
        click(card, R.id.et_subbank_address);
        await(run, 5000, () -> AppRun.dialog() != null && find(AppRun.dialog().getWindow().getDecorView(), android.widget.ListView.class) != null);
        android.view.ViewGroup columns = (android.view.ViewGroup) find(AppRun.dialog().getWindow().getDecorView(), android.widget.ListView.class).getParent();
        // The third column holds the cities.
        android.widget.ListView city = (android.widget.ListView) columns.getChildAt(2);
        // Lets the city rows lay out, since getChildAt needs laid-out rows.
        run.run(300, () -> false);
        city.performItemClick(city.getChildAt(1), 1, 1);
        assertEquals("中国广东省深圳市", ((TextView) card.findViewById(R.id.et_subbank_address)).getText().toString());
        press(run, card.findViewById(R.id.tv_submit));
        await(run, 8000, () -> run.current instanceof BankCardSuccessActivity);
        assertEquals("6222021234567890123", u.bank.get("bankCardNo"));
        assertEquals("1102", u.bank.get("cityId"));
        main.refreshMineFragments();
        await(run, 8000, () -> SPManager.getLoginProveStatus() == 1);
        assertTrue(texts(personal(run, main), R.id.crv_wallet).contains("已绑定"));
    }

    /** The My page's deposit sends an unverified user to basic identity and then to the stand-in's recharge page; once verified, straight there. */
    @Test
    public void depositAsksForIdentityThenOpensRechargePage() throws Exception {
        Accounts.User u = user("13977770000", "p123456");
        u.identity.put("issueCountry", "1");
        AppRun run = AppRun.launch();
        MainActivity main = loggedIn(run, u.phone, "p123456", u.real.login);
        main.goToFragmentMy();
        press(run, main.findViewById(R.id.tv_my_save_money));
        await(run, 8000, () -> AppRun.dialog() != null && AppRun.texts(AppRun.dialog().getWindow().getDecorView()).contains("请您先完成基础认证"));
        confirm(run);
        await(run, 5000, () -> run.current instanceof BasicAuthenticationActivity);
        // The activity reached just before the basic screen is the helper that asked for it.
        Activity helper = run.reached.get(run.reached.size() - 2), basic = run.current;
        assertTrue(helper instanceof AuthenticationCallBackHelper);
        type(basic, R.id.et_name, "林小鹿");
        type(basic, R.id.et_idnumber, "110101199003074514");
        press(run, basic.findViewById(R.id.tv_submit));
        await(run, 8000, basic::isFinishing);
        // Hands the basic screen's result code to the helper's pending request.
        shadowOf(helper).receiveResult(shadowOf(helper).getNextStartedActivityForResult().intent, shadowOf(basic).getResultCode(), null);
        await(run, 10000, () -> run.current instanceof WebViewActivity);
        String link = run.current.getIntent().getStringExtra("link");
        // The recharge link carries the user's token.
        assertTrue(link, link.startsWith(AppRun.backend.base() + "pay/#/pay?token=" + u.token));
        try (java.io.InputStream in = new java.net.URL(link).openStream()) {
            assertTrue(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("<h1>入金</h1>"));
        }

        Activity web = run.current;
        web.finish();
        press(run, main.findViewById(R.id.tv_my_save_money));
        // Once verified, the deposit opens a new web page with no identity step.
        await(run, 10000, () -> run.current instanceof WebViewActivity && run.current != web);
    }

    /** A dormant account's login offers activation; a code sent to its phone (an empty one refused) activates it, and it then logs in. */
    @Test
    public void dormantAccountIsActivatedByCodeThenLogsIn() {
        Accounts.User u = user("13978880000", "q123456");
        u.real.sleeping = true;
        AppRun run = AppRun.launch();
        MainActivity main = main(run);
        login(run, openLogin(run, main), u.phone, "q123456");
        await(run, 10000, () -> shown("前往激活") != null);
        shown("前往激活").findViewById(R.id.tv_rightbtn).performClick();
        await(run, 5000, () -> run.current instanceof ActivationAccountActivity);
        Activity act = run.current;
        assertTrue(texts(act, R.id.tv_account).contains(u.real.login));
        ((CompoundButton) act.findViewById(R.id.checkbox)).setChecked(true);
        press(run, act.findViewById(R.id.ll_submit));
        // An empty code is refused locally, before any request.
        assertEquals("验证码不能为空", toast());
        // The stale code is removed so the wait sees only the new one.
        accounts().codes.remove(u.phone);
        press(run, act.findViewById(R.id.tv_count_down));
        await(run, 8000, () -> accounts().codes.containsKey(u.phone));
        type(act, R.id.et_verification, accounts().codes.get(u.phone));
        press(run, act.findViewById(R.id.ll_submit));
        await(run, 8000, () -> run.current instanceof ActivationAccountSuccessActivity);
        assertFalse(u.real.sleeping);
        LoginActivity.startActivity(main);
        await(run, 5000, () -> run.current instanceof LoginActivity);
        login(run, (LoginActivity) run.current, u.phone, "q123456");
        await(run, 15000, () -> loggedIn(u.real.login));
    }

    /** A demo user upgrades to real (a wrong ID number refused) and the new real account logs in. */
    @Test
    public void demoUserUpgradesToRealAndTheRealAccountLogsIn() {
        Accounts.User u = accounts().addUser("13966667777", "e123456");
        accounts().addAccount(u, false, "e123456", 100000);
        AppRun run = AppRun.launch();
        // A demo-only user logs in with its demo login as the account.
        MainActivity main = loggedIn(run, u.demo.login, "e123456", u.demo.login);
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        click(main, R.id.ll_my_notice);
        await(run, 5000, () -> run.current instanceof OpenAccountActivity);
        Activity open = run.current;
        type(open, R.id.et_name, "林小鹿");
        type(open, R.id.et_identity, "110101199003074519");
        ((CompoundButton) open.findViewById(R.id.checkbox)).setChecked(true);
        press(run, open.findViewById(R.id.ll_submit));
        // An ID number differing from the accepted one only in the last digit is refused.
        assertEquals("身份证号不正确", toast());
        type(open, R.id.et_identity, "110101199003074514");
        press(run, open.findViewById(R.id.ll_submit));
        await(run, 15000, () -> run.current instanceof OpenAccountSuccessActivity && u.real != null && loggedIn(u.real.login));
        assertTrue(SPManager.getIsReal());
        assertEquals("林小鹿", u.identity.get("name"));
    }

    /** A blacklisted phone's registration ends on the failure screen; its customer service opens the service page, whose bridge closes it. */
    @Test
    public void blacklistedPhoneGetsTheFailureScreenAndCustomerService() throws Exception {
        accounts().blacklist.add("13922223333");
        AppRun run = AppRun.launch();
        OpenNewAccountActivity.startActivity(main(run));
        await(run, 5000, () -> run.current instanceof OpenNewAccountActivity);
        View real = page(run.current, RegisterRealFragment.class);
        register(run, real, "13922223333", code(run, real, "13922223333"), "b123456");
        await(run, 8000, () -> run.current instanceof OpenFailActivity);
        // The blacklisted phone gets no user.
        assertNull(accounts().find("13922223333"));
        press(run, run.current.findViewById(R.id.tv_customer_service));
        await(run, 5000, () -> run.current instanceof WebViewActivity);
        Activity web = run.current;
        String link = web.getIntent().getStringExtra("link");
        assertEquals(AppRun.backend.base() + "live800/chatbox.html", link);
        try (java.io.InputStream in = new java.net.URL(link).openStream()) {
            assertTrue(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("android.finish()"));
        }
        android.webkit.WebView view = ContentTest.find(web.getWindow().getDecorView(), android.webkit.WebView.class);
        ((JsInterface) shadowOf(view).getJavascriptInterface("android")).finish();
        await(run, 5000, web::isFinishing);
    }
}
