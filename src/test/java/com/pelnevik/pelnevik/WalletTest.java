package com.pelnevik.pelnevik;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelnevik.pelnevik.feature.webview.WebViewActivity;
import com.pelnevik.pelnevik.widget.webview.JsInterface;
import com.welmelor.database.cache.AntUserDB;
import com.welmelor.database.cache.HistoryDB;
import com.welmelor.network.API;
import com.welmelor.ui.guide.ExplainActivity;
import com.welmelor.ui.main.LoginActivity;
import com.welmelor.ui.main.MainActivity;
import com.welmelor.ui.main.OrderFragment;
import com.welmelor.ui.mine.AuthenticationActivity;
import com.welmelor.ui.mine.BankCardBindingActivity;
import com.welmelor.ui.mine.DepositActivity;
import com.welmelor.ui.mine.FinancialDetailsActivity;
import com.welmelor.ui.mine.MyMoneyActivity;
import com.welmelor.ui.mine.OrderDetailActivity;
import com.welmelor.ui.mine.PaymentTermActivity;
import com.welmelor.ui.mine.SettingActivity;
import com.welmelor.ui.mine.WebViewPayActivity;
import com.welmelor.ui.trade.BuyInfoActivity;
import com.welmelor.ui.trade.ChatActivity;
import com.welmelor.ui.trade.OrderInfoActivity;
import com.welmelor.ui.trade.PurchaseActivity;
import com.welmelor.ui.trade.SellInfoActivity;
import com.welmelor.ui.trade.fragment.WaitPassFragment;

import backend.Accounts;
import backend.WalletRoutes;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet, opened from the trading app's web page bridge, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    static final String PHONE = "13800138000";
    static final String MERCHANT = "13900000001", BUYER = "13900000002";

    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    /** Entry and guide, login by phone and captcha, and the real-name check before buying. */
    @Test
    public void entryGuideLoginAndRealName() {
        AppRun run = wallet(true);
        ListView ads = run.current.findViewById(com.welmelor.R.id.listview);
        assertTrue(run.run(5000, () -> ads.getCount() == 2));
        AntUserDB.getInstance().clearAccount();
        tap(row(ads, 0), com.welmelor.R.id.tv_action);
        assertTrue(run.runUntil(LoginActivity.class, 5000));
        type(run, com.welmelor.R.id.et_phone, "13700000001");
        sendCode(run, "13700000001");
        type(run, com.welmelor.R.id.et_code, "000000");
        tap(run.current, com.welmelor.R.id.tv_login);
        assertTrue(run.run(5000, () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        sendCode(run, "13700000001");
        type(run, com.welmelor.R.id.et_code, WalletRoutes.SMS.get("13700000001"));
        tap(run.current, com.welmelor.R.id.tv_login);
        assertTrue(run.runUntil(MainActivity.class, 5000));
        assertEquals("13700000001", AntUserDB.getInstance().getPhoneNumber());
        // Not verified yet: buying asks for the real-name check first.
        ListView list = run.current.findViewById(com.welmelor.R.id.listview);
        assertTrue(run.run(5000, () -> list.getCount() == 2));
        tap(row(list, 0), com.welmelor.R.id.tv_action);
        assertTrue(AppRun.texts(AppRun.dialog().getWindow().getDecorView()).contains("请先进行实名认证"));
        tap(AppRun.dialog().getWindow().getDecorView(), com.welmelor.R.id.tv_ok);
        assertTrue(run.runUntil(AuthenticationActivity.class, 5000));
        tap(run.current, com.welmelor.R.id.tv_commit);
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        type(run, com.welmelor.R.id.et_name, "赵六");
        type(run, com.welmelor.R.id.et_idcard, "11010119900307");
        tap(run.current, com.welmelor.R.id.tv_commit);
        assertTrue(run.run(5000, () -> "姓名或身份证号有误".equals(ShadowToast.getTextOfLatestToast())));
        type(run, com.welmelor.R.id.et_idcard, "110101199003078515");
        tap(run.current, com.welmelor.R.id.tv_commit);
        assertTrue(run.run(5000, () -> run.current.isFinishing()));
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        AntUserDB.getInstance().clearAccount();
    }

    /** Buy with the amount checked against the ad's range and its total shown, then paid and released by the seller. */
    @Test
    public void buyPayAndSellerReleases() throws Exception {
        AppRun run = login(wallet(false));
        Activity main = run.current;
        ListView ads = main.findViewById(com.welmelor.R.id.listview);
        assertTrue(run.run(5000, () -> ads.getCount() == 2));
        assertTrue(AppRun.texts(row(ads, 0)).contains("金牛商行"));
        run.run(1000, () -> false);
        tap(row(ads, 0), com.welmelor.R.id.tv_action);
        assertTrue(run.runUntil(PurchaseActivity.class, 5000));
        ListView ways = run.current.findViewById(com.welmelor.R.id.listView);
        assertTrue(run.run(5000, () -> ways.getCount() == 5));
        TextView tips = run.current.findViewById(com.welmelor.R.id.tv_tips);
        type(run, com.welmelor.R.id.et_buy_num, "5000");
        assertEquals(View.VISIBLE, tips.getVisibility());
        // an amount that is none of the presets gets its total as well
        type(run, com.welmelor.R.id.et_buy_num, "250");
        assertEquals("1775", ((TextView) run.current.findViewById(com.welmelor.R.id.tv_result)).getText().toString());
        type(run, com.welmelor.R.id.et_buy_num, "100");
        assertEquals(View.INVISIBLE, tips.getVisibility());
        assertEquals("710", ((TextView) run.current.findViewById(com.welmelor.R.id.tv_result)).getText().toString());
        tap(run.current, com.welmelor.R.id.tv_submit);
        assertTrue(run.runUntil(BuyInfoActivity.class, 5000));
        BuyInfoActivity info = (BuyInfoActivity) run.current;
        assertTrue(run.run(5000, () -> AppRun.texts(info.getWindow().getDecorView()).contains("6222020200112233445")));
        tap(info, com.welmelor.R.id.tv_ok);
        tap(AppRun.dialog().getWindow().getDecorView(), com.welmelor.R.id.tv_ok);
        String code = info.orderBean.result.orderCode;
        assertTrue(run.run(5000, () -> info.getSupportFragmentManager().findFragmentById(com.welmelor.R.id.container) instanceof WaitPassFragment));
        assertTrue(AppRun.texts(info.getWindow().getDecorView()).contains(code));
        // The seller has the money and releases: the buyer's wallet holds the goods.
        JsonObject released = as(MERCHANT, "Order/TransactionConfirmation", "{\"orderId\":\"" + info.orderId + "\"}");
        assertTrue(released.get("success").getAsBoolean());
        run.current = main;
        Activity order = openOrder(run, true, 0);
        assertTrue(order instanceof OrderInfoActivity);
        assertTrue(run.run(5000, () -> AppRun.texts(order.getWindow().getDecorView()).contains("已完成")));
        assertFalse(as(MERCHANT, "Order/TransactionConfirmation", "{\"orderId\":\"" + info.orderId + "\"}").get("success").getAsBoolean());
    }

    /** The Alipay hand-off and cancel; the orders list by state and each order's screen. */
    @Test
    public void alipayHandOffCancelAndOrders() throws Exception {
        AppRun run = login(wallet(false));
        Activity main = run.current;
        buy(run, 1, "200");
        assertTrue(run.run(5000, () -> !run.external.isEmpty()));
        Intent alipay = run.external.get(0);
        assertEquals(Intent.ACTION_VIEW, alipay.getAction());
        assertTrue(alipay.getDataString().startsWith("alipays://platformapi/startapp?"));
        assertTrue(alipay.getDataString().contains("cardNo=6222020200112233445&bankAccount=张三&money=1420.00"));
        // Still unpaid: a second order is refused and the pending one is offered.
        tap(run.current, com.welmelor.R.id.tv_submit);
        assertTrue(run.run(5000, () -> AppRun.dialog() != null && AppRun.texts(AppRun.dialog().getWindow().getDecorView()).contains("未处理的订单")));
        run.current = main;
        Activity order = openOrder(run, true, 1);
        assertTrue(order instanceof BuyInfoActivity);
        assertTrue(run.run(5000, () -> AppRun.texts(order.getWindow().getDecorView()).contains("交易数量: 200")));
        tap(order, com.welmelor.R.id.tv_cancle);
        View consent = AppRun.dialog().getWindow().getDecorView();
        ((CheckBox) find(consent, CheckBox.class)).setChecked(true);
        tap(consent, com.welmelor.R.id.tv_ok);
        assertTrue(run.runUntil(OrderInfoActivity.class, 5000));
        Activity cancelled = run.current;
        assertTrue(run.run(5000, () -> AppRun.texts(cancelled.getWindow().getDecorView()).contains("已取消")));
        run.current = main;
        assertTrue(openOrder(run, true, 4) instanceof OrderInfoActivity);
    }

    /** Sell within the ad's range; the app's user confirms the buyer's payment and releases. */
    @Test
    public void sellAndRelease() throws Exception {
        AppRun run = login(wallet(false));
        Activity main = run.current;
        RadioGroup side = main.findViewById(com.welmelor.R.id.radiogroup);
        ListView ads = main.findViewById(com.welmelor.R.id.listview);
        assertTrue(run.run(5000, () -> ads.getCount() == 2)); // the buy side's list is in before the switch
        side.getChildAt(1).performClick();
        assertTrue(run.run(5000, () -> ads.getCount() == 1 && AppRun.texts(row(ads, 0)).contains("出售")));
        run.run(1000, () -> false);
        tap(row(ads, 0), com.welmelor.R.id.tv_action);
        Dialog sell = AppRun.dialog();
        ((EditText) sell.findViewById(com.welmelor.R.id.et_number)).setText("5000");
        tap(sell.getWindow().getDecorView(), com.welmelor.R.id.tv_ok);
        assertEquals("出售数量超出限额", ShadowToast.getTextOfLatestToast());
        ((EditText) sell.findViewById(com.welmelor.R.id.et_number)).setText("100");
        tap(sell.getWindow().getDecorView(), com.welmelor.R.id.tv_ok);
        assertTrue(run.runUntil(SellInfoActivity.class, 5000));
        SellInfoActivity info = (SellInfoActivity) run.current;
        assertTrue(run.run(5000, () -> AppRun.texts(info.getWindow().getDecorView()).contains("待付款")));
        assertFalse(info.findViewById(com.welmelor.R.id.tv_ok).isEnabled());
        String id = info.getIntent().getStringExtra("orderid");
        assertTrue(as(BUYER, "Order/TransactionConfirmation", "{\"orderId\":\"" + id + "\"}").get("success").getAsBoolean());
        run.current = main;
        Activity paid = openOrder(run, false, 2);
        assertTrue(paid instanceof SellInfoActivity);
        assertTrue(run.run(5000, () -> paid.findViewById(com.welmelor.R.id.tv_ok).isEnabled()));
        tap(paid, com.welmelor.R.id.tv_ok);
        View consent = AppRun.dialog().getWindow().getDecorView();
        ((CheckBox) find(consent, CheckBox.class)).setChecked(true);
        tap(consent, com.welmelor.R.id.tv_ok);
        assertTrue(run.runUntil(OrderInfoActivity.class, 5000));
        Activity done = run.current;
        assertTrue(run.run(5000, () -> AppRun.texts(done.getWindow().getDecorView()).contains("已完成")));
    }

    /** Buying by the seller's Alipay code: the code is read and its transfer opened, the order shown; the pay ways' icons load. */
    @Test
    public void buyByAlipayCode() throws Exception {
        AppRun run = login(wallet(false));
        shadowOf(run.current.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity purchase = buy(run, 2, "100");
        assertTrue(run.runUntil(BuyInfoActivity.class, 10000));
        WebView web = (WebView) find(purchase.getWindow().getDecorView(), WebView.class);
        assertEquals("alipays://platformapi/startapp?appId=09999988&actionType=toAccount&account=zhangsan@example.com", shadowOf(web).getLastLoadedUrl());
        BuyInfoActivity info = (BuyInfoActivity) run.current;
        assertTrue(run.run(5000, () -> AppRun.texts(info.getWindow().getDecorView()).contains("支付宝账号 | zhangsan@example.com")));
        for (String code : new String[]{"YWZ100", "YWZ500", "YWZ200", "YWZ300", "YWZ400"}) {
            assertTrue(code, AppRun.backend.log.contains("GET wallet/uploadFiles/images/icon/" + code + ".png 200"));
        }
        assertTrue(call(AntUserDB.getInstance().getToken(), "Order/UpdateOrderStatus", "{\"orderId\":\"" + info.orderId + "\",\"orderStatus\":\"2\"}").get("success").getAsBoolean());
    }

    /** Online pay: YWZ400 posts its form to the stand-in's cashier, YWZ300 opens it from the purchase and from the order; paying there marks the order paid. */
    @Test
    public void onlinePayWays() throws Exception {
        AppRun run = login(wallet(false));
        Activity main = run.current;
        buy(run, 4, "100");
        assertTrue(run.runUntil(WebViewPayActivity.class, 5000));
        String form = shadowOf((WebView) find(run.current.getWindow().getDecorView(), WebView.class)).getLastLoadDataWithBaseURL().data;
        Matcher m = Pattern.compile("action='([^']+)'.*name='orderCode' value='([^']+)'").matcher(form);
        assertTrue(form, m.find());
        assertTrue(submit(m.group(1), "orderCode=" + m.group(2)).contains("金牛商行 收款 ¥710.00"));
        assertTrue(submit(m.group(1), "orderCode=" + m.group(2) + "&pay=1").contains("支付成功"));
        run.current = main;
        WebView web = (WebView) find(buy(run, 3, "100").getWindow().getDecorView(), WebView.class);
        assertTrue(run.run(5000, () -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith(AppRun.backend.base() + "wallet/pay?orderCode=")));
        run.current = main;
        Activity order = openOrder(run, true, 1);
        assertTrue(run.run(5000, () -> AppRun.texts(order.getWindow().getDecorView()).contains("立即支付")));
        tap(order, com.welmelor.R.id.tv_ok);
        WebView page = (WebView) find(order.getWindow().getDecorView(), WebView.class);
        assertTrue(run.run(5000, () -> shadowOf(web).getLastLoadedUrl().equals(shadowOf(page).getLastLoadedUrl())));
        assertTrue(submit(shadowOf(page).getLastLoadedUrl(), "pay=1").contains("支付成功"));
        run.current = main;
        Activity paid = openOrder(run, true, 0);
        assertTrue(run.run(5000, () -> ((BuyInfoActivity) paid).getSupportFragmentManager().findFragmentById(com.welmelor.R.id.container) instanceof WaitPassFragment));
    }

    /** The trading app's other door (jsCallAppWallet): its logged-in user gets a wallet token and the wallet opens signed in. */
    @Test
    public void quickLoginFromTradingApp() {
        AppRun run = AppRun.launch();
        Accounts.User u = AppRun.backend.accounts.users.get(PHONE);
        run.current = AccountTest.loggedIn(run, u.phone, u.password, u.real.login);
        AntUserDB.getInstance().clearAccount();
        enter(run, false, JsInterface::jsCallAppWallet);
        tap(run.current, com.welmelor.R.id.rb_tab_mine);
        TextView nickname = run.current.findViewById(com.welmelor.R.id.tv_nickname);
        assertTrue(run.run(5000, () -> "钱包用户".equals(nickname.getText().toString())));
        new AccountTest().loggedOut();
    }

    /** A line sent in the order chat reaches the other side and the history; the answer shows. */
    @Test
    public void orderChatRelaysBothWays() throws Exception {
        AppRun run = login(wallet(false));
        ListView ads = run.current.findViewById(com.welmelor.R.id.listview);
        assertTrue(run.run(5000, () -> ads.getCount() == 2));
        run.run(1000, () -> false);
        tap(row(ads, 1), com.welmelor.R.id.tv_action);
        assertTrue(run.runUntil(PurchaseActivity.class, 5000));
        ListView ways = run.current.findViewById(com.welmelor.R.id.listView);
        assertTrue(run.run(5000, () -> ways.getCount() > 0));
        type(run, com.welmelor.R.id.et_buy_num, "60");
        tap(run.current, com.welmelor.R.id.tv_submit);
        assertTrue(run.runUntil(BuyInfoActivity.class, 5000));
        BuyInfoActivity info = (BuyInfoActivity) run.current;
        assertTrue(run.run(5000, () -> info.orderBean != null));
        // The seller (白鹭兑换) signs in and opens the same order's chat socket.
        call(null, "User/TcaptchaCheckAndSend", "{\"mobile\":\"" + BUYER + "\",\"ticket\":\"t\",\"randstr\":\"r\",\"smstype\":\"1\"}");
        String token = call(null, "../../TokenAuth/AuthenticateByPhoneCaptcha", "{\"phoneNumber\":\"" + BUYER + "\",\"captcha\":\""
                + WalletRoutes.SMS.get(BUYER) + "\"}").getAsJsonObject("result").get("encryptedAccessToken").getAsString();
        List<String> heard = new CopyOnWriteArrayList<>();
        WebSocket seller = new OkHttpClient().newWebSocket(new Request.Builder().url(API.chatUrl() + token).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket socket, String text) {
                heard.add(text);
            }
        });
        seller.send("{\"protocol\":\"json\"}\u001E");
        tap(info, com.welmelor.R.id.tv_base_right);
        assertTrue(run.runUntil(ChatActivity.class, 5000));
        Activity chat = run.current;
        ListView lines = chat.findViewById(com.welmelor.R.id.listview);
        Supplier<String> shown = () -> {
            StringBuilder all = new StringBuilder();
            for (int i = 0; i < lines.getCount(); i++) {
                all.append(AppRun.texts(row(lines, i)));
            }
            return all.toString();
        };
        assertTrue(run.run(5000, () -> AppRun.texts(chat.getWindow().getDecorView()).contains("白鹭兑换")));
        type(run, com.welmelor.R.id.et_msg, "已付款，请查收");
        tap(chat, com.welmelor.R.id.tv_send);
        assertTrue(run.run(5000, () -> heard.stream().anyMatch(t -> t.contains("已付款，请查收") && t.contains("\"side\":2"))));
        assertTrue(run.run(5000, () -> shown.get().contains("已付款，请查收")));
        assertTrue(call(token, "Chat/GetUserChatMessages", "{\"OrderId\":\"" + info.orderId + "\"}").toString().contains("已付款，请查收"));
        seller.send("{\"type\":1,\"invocationId\":\"1\",\"target\":\"sendMessage\",\"arguments\":[{\"Message\":\"稍等\",\"OrderId\":\"" + info.orderId + "\"}]}\u001E");
        assertTrue(run.run(5000, () -> shown.get().contains("稍等")));
        seller.close(1000, "");
        assertTrue(call(AntUserDB.getInstance().getToken(), "Order/UpdateOrderStatus", "{\"orderId\":\"" + info.orderId + "\",\"orderStatus\":\"2\"}").get("success").getAsBoolean());
    }

    /** The bank card: shown when bound, removed, an empty card refused, bound again. */
    @Test
    public void bindBankCard() {
        AppRun run = login(wallet(false));
        mine(run, com.welmelor.R.id.ll_payment_term, PaymentTermActivity.class);
        tap(run.current, com.welmelor.R.id.ve_bank);
        assertTrue(run.runUntil(BankCardBindingActivity.class, 5000));
        Activity bind = run.current;
        TextView right = bind.findViewById(com.welmelor.R.id.tv_base_right);
        assertTrue(run.run(5000, () -> "解除绑定".equals(right.getText().toString())));
        assertEquals("6228480010203040506", ((TextView) bind.findViewById(com.welmelor.R.id.et_card_num)).getText().toString());
        right.performClick();
        assertTrue(run.run(5000, () -> "解除绑定成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("", ((TextView) bind.findViewById(com.welmelor.R.id.et_card_num)).getText().toString());
        tap(bind, com.welmelor.R.id.tv_commit);
        assertEquals("请输入银行卡号", ShadowToast.getTextOfLatestToast());
        type(run, com.welmelor.R.id.et_card_num, "6228480010203049999");
        type(run, com.welmelor.R.id.et_bank_name, "中国农业银行");
        tap(bind, com.welmelor.R.id.tv_commit);
        assertTrue(run.run(5000, () -> bind.isFinishing()));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        tap(run.reached.get(run.reached.size() - 2), com.welmelor.R.id.ve_bank);
        assertTrue(run.runUntil(BankCardBindingActivity.class, 5000));
        Activity again = run.current;
        assertTrue(run.run(5000, () -> "6228480010203049999".equals(((TextView) again.findViewById(com.welmelor.R.id.et_card_num)).getText().toString())));
    }

    /** WeChat and Alipay: the code is asked for, the picked picture uploaded, the account bound and its code shown back. */
    @Test
    public void bindWechatAndAlipayCodes() throws Exception {
        AppRun run = login(wallet(false));
        shadowOf(run.current.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        mine(run, com.welmelor.R.id.ll_payment_term, PaymentTermActivity.class);
        Activity term = run.current;
        for (int[] way : new int[][]{{com.welmelor.R.id.ve_weixin, com.welmelor.R.id.et_weixin}, {com.welmelor.R.id.ve_zhifubao, com.welmelor.R.id.et_alipay}}) {
            tap(term, way[0]);
            assertTrue(run.run(5000, () -> run.current != term));
            Activity bind = run.current;
            assertTrue(run.run(5000, () -> "李四".equals(((TextView) bind.findViewById(com.welmelor.R.id.et_name)).getText().toString())));
            type(run, way[1], "lisi_pay");
            tap(bind, com.welmelor.R.id.tv_commit);
            assertTrue(ShadowToast.getTextOfLatestToast().endsWith("收款二维码"));
            AccountTest.pick(run, bind, com.welmelor.R.id.iv_upload, AccountTest.picture(bind, "code.jpg"));
            assertTrue(run.run(5000, () -> "上传成功".equals(ShadowToast.getTextOfLatestToast())));
            tap(bind, com.welmelor.R.id.tv_commit);
            assertTrue(run.run(5000, () -> bind.isFinishing()));
            assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
            // Opened again: the bound code is loaded back from the stand-in.
            run.current = term;
            tap(term, way[0]);
            assertTrue(run.run(5000, () -> run.current != term));
            TextView code = run.current.findViewById(com.welmelor.R.id.tv_qrcode);
            assertTrue(run.run(5000, () -> "点击查看收款二维码".equals(code.getText().toString())));
            int before = AppRun.backend.log.size();
            code.performClick();
            assertTrue(run.run(5000, () -> AppRun.backend.log.subList(before, AppRun.backend.log.size()).stream()
                    .anyMatch(l -> l.matches("GET wallet/uploadFiles/images/qrCode/\\w+\\.jpeg 200"))));
            run.current.finish();
            run.current = term;
        }
    }

    /** My money, the capital log and its detail, deposit to the trading account, settings. */
    @Test
    public void moneyLogDepositAndSettings() {
        AppRun run = login(wallet(false));
        Activity main = run.current;
        mine(run, com.welmelor.R.id.ll_my_money, MyMoneyActivity.class);
        Activity money = run.current;
        assertTrue(run.run(5000, () -> ((TextView) money.findViewById(com.welmelor.R.id.tv_money_usd)).getText().toString().startsWith("$")));
        run.current = main;
        mine(run, com.welmelor.R.id.ll_financial_details, FinancialDetailsActivity.class);
        ListView log = run.current.findViewById(com.welmelor.R.id.listview);
        assertTrue(run.run(5000, () -> log.getCount() > 0));
        assertTrue(AppRun.texts(run.current.getWindow().getDecorView()).contains("当前收入 $"));
        log.performItemClick(log, log.getCount() - 1, log.getCount() - 1);
        assertTrue(run.runUntil(OrderDetailActivity.class, 5000));
        Activity detail = run.current;
        assertTrue(run.run(5000, () -> AppRun.texts(detail.getWindow().getDecorView()).contains("入金")));
        // Deposit: an amount above the wallet's balance is refused on the screen.
        run.current = main;
        mine(run, com.welmelor.R.id.ll_deposit, DepositActivity.class);
        Activity deposit = run.current;
        EditText amount = deposit.findViewById(com.welmelor.R.id.et_money);
        assertTrue(run.run(5000, () -> amount.getText().length() > 0));
        double balance = Double.parseDouble(amount.getText().toString());
        amount.setText(String.valueOf(balance + 1));
        assertFalse(deposit.findViewById(com.welmelor.R.id.tv_commit).isEnabled());
        assertEquals("输入金额超过账户余额", ((TextView) deposit.findViewById(com.welmelor.R.id.tv_property)).getText().toString());
        amount.setText("100");
        tap(deposit, com.welmelor.R.id.tv_commit);
        assertEquals("请选择MT4账号", ShadowToast.getTextOfLatestToast());
        String login = AppRun.backend.accounts.users.get(PHONE).real.login;
        double before = AppRun.backend.accounts.accounts.get(login).balance;
        // The account list comes apart from the balance: the picker opens once it has come.
        assertTrue(run.run(5000, () -> {
            tap(deposit, com.welmelor.R.id.tv_account);
            return AppRun.dialog() != null && AppRun.dialog().findViewById(com.welmelor.R.id.listview) != null;
        }));
        ListView accounts = AppRun.dialog().findViewById(com.welmelor.R.id.listview);
        accounts.performItemClick(accounts, 0, 0);
        tap(deposit, com.welmelor.R.id.tv_commit);
        assertTrue(run.run(5000, () -> "入金成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(before + 100, AppRun.backend.accounts.accounts.get(login).balance, 0.001);
        run.current = main;
        mine(run, com.welmelor.R.id.ll_authentication, AuthenticationActivity.class);
        Activity auth = run.current;
        assertTrue(run.run(5000, () -> auth.findViewById(com.welmelor.R.id.tv_commit).getVisibility() == View.GONE));
        assertEquals("李四", ((TextView) auth.findViewById(com.welmelor.R.id.et_name)).getText().toString());
        run.current = main;
        mine(run, com.welmelor.R.id.ll_setting, SettingActivity.class);
        Activity setting = run.current;
        assertTrue(run.run(5000, () -> {
            tap(setting, com.welmelor.R.id.ll_version_updating);
            return "当前版本已是最新版本！".equals(ShadowToast.getTextOfLatestToast());
        }));
    }

    /** From the launcher to the trading app, then the wallet as its web page opens it (jsCallAppMYQB). */
    static AppRun wallet(boolean firstUse) {
        AppRun run = AppRun.launch();
        AccountTest.main(run);
        return enter(run, firstUse, JsInterface::jsCallAppMYQB);
    }

    /** From the trading app's screen, a web page's bridge call (door) opens the wallet, to its main screen. */
    static AppRun enter(AppRun run, boolean firstUse, Consumer<JsInterface> door) {
        HistoryDB.getHistory().putBoolean(HistoryDB.APP_USED, !firstUse);
        WebViewActivity.startActivity(run.current, AppRun.backend.base() + "m/");
        assertTrue(run.runUntil(WebViewActivity.class, 5000));
        WebView web = (WebView) find(run.current.getWindow().getDecorView(), WebView.class);
        door.accept((JsInterface) shadowOf(web).getJavascriptInterface("android"));
        assertTrue(run.runUntil(com.welmelor.ui.guide.SplashActivity.class, 5000));
        if (firstUse) {
            assertTrue(run.runUntil(com.welmelor.ui.guide.GuideActivity.class, 5000));
            tap(run.current, com.welmelor.R.id.tv_jump);
        }
        assertTrue(run.runUntil(MainActivity.class, 5000));
        Activity main = run.current;
        if (run.run(1000, () -> run.current instanceof ExplainActivity)) {
            for (int step : new int[]{com.welmelor.R.id.tv_next_one, com.welmelor.R.id.tv_next_two, com.welmelor.R.id.tv_next_three}) {
                tap(run.current, step);
            }
            assertTrue(run.current.isFinishing());
            run.current = main;
        }
        return run;
    }

    /** Signs the seeded trader in through the wallet's login screen, from the 我的 tab. */
    static AppRun login(AppRun run) {
        if (PHONE.equals(AntUserDB.getInstance().getPhoneNumber())) {
            return run;
        }
        AntUserDB.getInstance().clearAccount();
        tap(run.current, com.welmelor.R.id.rb_tab_mine);
        run.run(500, () -> false);
        tap(run.current, com.welmelor.R.id.tv_nickname);
        assertTrue(run.runUntil(LoginActivity.class, 5000));
        type(run, com.welmelor.R.id.et_phone, PHONE);
        sendCode(run, PHONE);
        type(run, com.welmelor.R.id.et_code, WalletRoutes.SMS.get(PHONE));
        tap(run.current, com.welmelor.R.id.tv_login);
        assertTrue(run.runUntil(MainActivity.class, 5000));
        return run;
    }

    static void sendCode(AppRun run, String phone) {
        WalletRoutes.SMS.remove(phone);
        assertTrue(run.run(5000, () -> {
            tap(run.current, com.welmelor.R.id.tv_get_code);
            return run.run(300, () -> WalletRoutes.SMS.containsKey(phone));
        }));
    }

    /** From the ad list, buys from 金牛商行's ad with the pay way at this place of its list; returns the purchase screen. */
    static Activity buy(AppRun run, int way, String amount) {
        ListView ads = run.current.findViewById(com.welmelor.R.id.listview);
        assertTrue(run.run(5000, () -> ads.getCount() == 2));
        run.run(1000, () -> false);
        tap(row(ads, 0), com.welmelor.R.id.tv_action);
        assertTrue(run.runUntil(PurchaseActivity.class, 5000));
        Activity purchase = run.current;
        ListView ways = purchase.findViewById(com.welmelor.R.id.listView);
        assertTrue(run.run(5000, () -> ways.getCount() == 5));
        ways.performItemClick(ways, way, way);
        type(run, com.welmelor.R.id.et_buy_num, amount);
        tap(purchase, com.welmelor.R.id.tv_submit);
        return purchase;
    }

    /** Opens an entry of the 我的 tab. */
    static void mine(AppRun run, int entry, Class<? extends Activity> screen) {
        tap(run.current, com.welmelor.R.id.rb_tab_mine);
        run.run(300, () -> false);
        tap(run.current, entry);
        assertTrue(run.runUntil(screen, 5000));
    }

    /** Opens the newest order on the 订单 tab (buy or sell side, status page), returning its screen. */
    static Activity openOrder(AppRun run, boolean buy, int page) {
        Activity main = run.current;
        tap(main, com.welmelor.R.id.rb_tab_order);
        run.run(300, () -> false);
        tap(main, buy ? com.welmelor.R.id.rb_order_buy : com.welmelor.R.id.rb_order_sell);
        ((androidx.viewpager.widget.ViewPager) main.findViewById(com.welmelor.R.id.viewpager)).setCurrentItem(page);
        ListView[] list = new ListView[1];
        assertTrue(run.run(5000, () -> {
            for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
                Fragment tab = f instanceof OrderFragment ? f.getChildFragmentManager().findFragmentByTag("android:switcher:" + com.welmelor.R.id.viewpager + ":" + page) : null;
                list[0] = tab != null && tab.getView() != null ? tab.getView().findViewById(com.welmelor.R.id.listview) : list[0];
            }
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() > list[0].getFooterViewsCount();
        }));
        int first = list[0].getHeaderViewsCount();
        list[0].performItemClick(list[0], first, first);
        int n = run.reached.size();
        assertTrue(run.run(5000, () -> run.reached.size() > n));
        return run.current;
    }

    /** The other side of an order, signed in by phone and code over the wallet API. */
    static JsonObject as(String phone, String path, String json) throws Exception {
        call(null, "User/TcaptchaCheckAndSend", "{\"mobile\":\"" + phone + "\",\"ticket\":\"t\",\"randstr\":\"r\",\"smstype\":\"1\"}");
        JsonObject login = call(null, "../../TokenAuth/AuthenticateByPhoneCaptcha",
                "{\"phoneNumber\":\"" + phone + "\",\"captcha\":\"" + WalletRoutes.SMS.get(phone) + "\"}");
        return call(login.getAsJsonObject("result").get("accessToken").getAsString(), path, json);
    }

    static JsonObject call(String token, String path, String json) throws Exception {
        URL url = new URL(AppRun.backend.base() + "wallet/api/services/app/" + path);
        HttpURLConnection c = (HttpURLConnection) new URL(url.toURI().normalize().toString()).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) {
            c.setRequestProperty("Authorization", "Bearer " + token);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(c.getResponseCode() == 200 ? c.getInputStream() : c.getErrorStream(), "UTF-8")) {
            return JsonParser.parseString(in.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    /** What a browser gets back for submitting a form. */
    static String submit(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static void tap(View root, int id) {
        root.findViewById(id).performClick();
    }

    static void type(AppRun run, int id, String text) {
        ((EditText) run.current.findViewById(id)).setText(text);
    }

    static View find(View v, Class<?> type) {
        if (type.isInstance(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
