package com.pelnevik.pelnevik;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.pelnevik.pelnevik.feature.MainActivity;
import com.pelnevik.pelnevik.feature.account.login.LoginActivity;
import com.pelnevik.pelnevik.feature.order.CreateOrderActivity;
import com.pelnevik.pelnevik.feature.order.CloseOrderActivity;
import com.pelnevik.pelnevik.feature.order.CloseOrderOkActivity;
import com.pelnevik.pelnevik.feature.trade.adapter.CurrentOpenOrderAdapter;
import com.pelnevik.pelnevik.feature.trade.adapter.CurrentPendOrderAdapter;
import com.pelnevik.pelnevik.model.mt4trade.wshelper.SymbolStore;
import com.pelnevik.pelnevik.feature.kchart.KchartActivity;
import com.pelnevik.pelnevik.feature.trade.adapter.QueryCapitalFlowAdapter;
import com.pelnevik.pelnevik.feature.trade.query.QueryCapitalFlowActivity;
import com.pelnevik.pelnevik.model.kchart.chart.candle.KLineView;
import com.pelnevik.pelnevik.model.mt4trade.manager.KchartDataCacheManager;
import com.pelnevik.pelnevik.feature.kchart.JfBBIChartActivity;
import com.pelnevik.pelnevik.feature.kchart.KchartLandActivity;
import com.pelnevik.pelnevik.feature.kchart.adapter.ReferenceAdapter;
import com.pelnevik.pelnevik.feature.kchart.indexline.SetIndexActivity;
import com.pelnevik.pelnevik.model.kchart.chart.candle.KLineTouchView;
import com.pelnevik.pelnevik.model.kchart.chart.minute.KMinuteView;
import com.pelnevik.pelnevik.model.kchart.entity.KCandleObj;
import com.pelnevik.pelnevik.model.kchart.util.KParseUtils;
import com.pelnevik.pelnevik.utils.NumUtil;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelnevik.pelnevik.bean.TradeOrderListEntity;
import com.pelnevik.pelnevik.constant.SymbolConst;
import com.pelnevik.pelnevik.feature.market.MarketSearchActivity;
import com.pelnevik.pelnevik.feature.market.adapter.HotMarketAdapter;
import com.pelnevik.pelnevik.feature.market.adapter.MarketListAdapter;
import com.pelnevik.pelnevik.feature.trade.adapter.QueryHistoryOrderAdapter;
import com.pelnevik.pelnevik.feature.trade.query.QueryHistoryOrderActivity;
import com.pelnevik.pelnevik.feature.home.adapter.mulititem.QuotationResult;
import com.pelnevik.pelnevik.utils.sp.SPUtils;

import backend.Accounts;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.pelnevik.pelnevik.model.mt4trade.entity.UserCapitalEntity;
import com.pelnevik.pelnevik.model.mt4trade.manager.QuoteManager;
import com.pelnevik.pelnevik.model.mt4trade.manager.TradeOrderManager;
import com.pelnevik.pelnevik.model.mt4trade.manager.helper.TradeOrderHelper;
import com.pelnevik.pelnevik.model.mt4trade.util.ComputeCapitalHelper;

import android.content.Intent;
import android.widget.TextView;

import com.pelnevik.pelnevik.feature.account.setting.FastFloatingActivity;
import com.pelnevik.pelnevik.feature.account.setting.SettingActivity;
import com.pelnevik.pelnevik.feature.home.ShadeDialog;
import com.pelnevik.pelnevik.feature.trade.adapter.QueryHistoryPendAdapter;
import com.pelnevik.pelnevik.feature.trade.query.QueryHistoryPendActivity;
import com.pelnevik.pelnevik.feature.service.FloatingButtonService;
import com.pelnevik.pelnevik.feature.trade.TradeRuleActivity;
import com.pelnevik.pelnevik.feature.trade.adapter.TradeRuleAdapter;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.TradeUtilNew;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Market and trading jobs, from the launcher against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TradeTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    /** From the launcher, logged in with the seeded user's real account through the login screen. */
    static MainActivity loggedIn(AppRun run) {
        MainActivity main = AccountTest.main(run);
        Accounts.User u = AppRun.backend.accounts.users.get("13800138000");
        LoginActivity login = AccountTest.openLogin(run, main);
        AccountTest.login(run, login, u.phone, u.password);
        assertTrue(run.run(15000, () -> AccountTest.loggedIn(u.real.login) && login.isFinishing()));
        run.current = main;
        return main;
    }

    static Accounts.Account real() {
        return AppRun.backend.accounts.users.get("13800138000").real;
    }

    /** The account's open orders on the stand-in: positions (pending false) or pending orders. */
    static int orders(boolean pending) {
        int n = 0;
        for (com.google.gson.JsonObject o : AppRun.backend.socket.open(real())) {
            n += (o.get("c").getAsInt() > 1) == pending ? 1 : 0;
        }
        return n;
    }

    static boolean shows(Activity a, String text) {
        return AppRun.texts(a.getWindow().getDecorView()).contains(text);
    }

    /** Rows of the first list the window holds with this adapter, -1 if none. */
    static int items(Activity a, Class<?> adapter) {
        RecyclerView list = list(a.getWindow().getDecorView(), adapter);
        return list == null ? -1 : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    static RecyclerView list(View v, Class<?> adapter) {
        if (v instanceof RecyclerView && adapter.isInstance(((RecyclerView) v).getAdapter())) {
            return (RecyclerView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = list(((android.view.ViewGroup) v).getChildAt(i), adapter);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** Presses a button inside the list's row at position. */
    static void press(Activity a, Class<?> adapter, int position, int id) {
        RecyclerView list = list(a.getWindow().getDecorView(), adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    }

    static boolean dialogShows(String text) {
        return AppRun.dialog() != null && AppRun.texts(AppRun.dialog().getWindow().getDecorView()).contains(text);
    }

    /** Trade tab -> order button -> order screen: volume, buy, commit; returns after the success dialog. */
    static CreateOrderActivity buy(AppRun run, MainActivity main, String lots) {
        main.goToFragmentTrade();
        assertTrue(run.run(5000, () -> main.findViewById(R.id.btn_order) != null && main.findViewById(R.id.btn_order).isShown()));
        main.findViewById(R.id.btn_order).performClick();
        assertTrue(run.runUntil(CreateOrderActivity.class, 5000));
        CreateOrderActivity order = (CreateOrderActivity) run.current;
        assertTrue(run.run(5000, () -> order.findViewById(R.id.et_hand) != null));
        order.findViewById(R.id.tv_buy).performClick();
        ((EditText) order.findViewById(R.id.et_hand)).setText(lots);
        order.findViewById(R.id.btn_commit).performClick();
        return order;
    }

    @Test
    public void marketOrderShowsAsPositionWithAccountFigures() {
        AppRun run = AppRun.launch();
        MainActivity main = loggedIn(run);
        double balance = real().balance;
        int before = orders(false);
        buy(run, main, "0.53");
        assertTrue(run.run(10000, () -> dialogShows("下单成功")));
        assertEquals(before + 1, orders(false));
        List<com.google.gson.JsonObject> open = AppRun.backend.socket.open(real());
        assertEquals(53, open.get(open.size() - 1).get("v").getAsInt());
        AppRun.dialog().findViewById(R.id.tv_leftbnt).performClick();
        assertTrue(run.runUntil(MainActivity.class, 10000));
        assertTrue(run.run(5000, () -> items(run.current, CurrentOpenOrderAdapter.class) == before + 1));
        String margin = String.format("%.2f", AppRun.backend.socket.margin(real()));
        assertTrue(run.run(5000, () -> shows(run.current, "| " + margin + " |") && shows(run.current, "| " + real().login + " |")));
        assertEquals(balance, real().balance, 0.001);
    }

    @Test
    public void pendingOrderThenCloseModifyAndCancel() {
        AppRun run = AppRun.launch();
        MainActivity main = loggedIn(run);
        double balance = real().balance;
        int positions = orders(false), pending = orders(true);
        CreateOrderActivity order = buy(run, main, "0.2");
        assertTrue(run.run(10000, () -> dialogShows("下单成功")));
        AppRun.dialog().findViewById(R.id.tv_rightbtn).performClick();
        // A buy limit 2.00 below the ask waits as a pending order.
        order.findViewById(R.id.tv_pending).performClick();
        String price = String.format("%.2f", SymbolStore.get().getQuote("GOLD").Ask - 2);
        ((EditText) order.findViewById(R.id.et_price)).setText(price);
        order.findViewById(R.id.btn_commit).performClick();
        assertTrue(run.run(10000, () -> dialogShows("挂单成功")));
        assertEquals(pending + 1, orders(true));
        AppRun.dialog().findViewById(R.id.tv_leftbnt).performClick();
        order.finish();
        run.current = main;
        main.goToFragmentTrade();
        assertTrue(run.run(5000, () -> items(main, CurrentOpenOrderAdapter.class) == positions + 1));
        close(run, main);
        assertEquals(positions, orders(false));
        assertTrue(balance != real().balance);
        // Move the pending price 1.00 lower from its row (80), then cancel it from its row.
        run.current.finish();
        run.current = main;
        main.goToFragmentCurrentPendOrder();
        assertTrue(run.run(5000, () -> items(main, CurrentPendOrderAdapter.class) == pending + 1));
        String id = entity(main, CurrentPendOrderAdapter.class, 0).getOrderId();
        press(main, CurrentPendOrderAdapter.class, 0, R.id.btn_reset_pend);
        assertTrue(run.run(5000, () -> AppRun.dialog() != null && AppRun.dialog().findViewById(R.id.orderPriceRowView) != null));
        String moved = String.format("%.2f", Double.parseDouble(price) - 1);
        row(R.id.orderPriceRowView).setText(moved);
        AppRun.dialog().findViewById(R.id.tv_submit).performClick();
        assertTrue(run.run(10000, () -> String.format("%.2f", order(id).get("f").getAsDouble()).equals(moved)));
        run.current.finish();
        run.current = main;
        press(main, CurrentPendOrderAdapter.class, 0, R.id.btn_close_pend);
        assertTrue(run.run(10000, () -> AppRun.dialog() != null));
        AppRun.dialog().findViewById(R.id.tv_leftbnt).performClick();
        assertTrue(run.run(10000, () -> orders(true) == pending));
        assertTrue(run.run(5000, () -> items(main, CurrentPendOrderAdapter.class) == pending));
        // The cancelled order is listed in the pending-order history.
        main.findViewById(R.id.rl_query_history_pend).performClick();
        assertTrue(run.runUntil(QueryHistoryPendActivity.class, 5000));
        Activity history = run.current;
        assertTrue(run.run(10000, () -> data(history, QueryHistoryPendAdapter.class).stream()
                .anyMatch(o -> id.equals(((com.pelnevik.pelnevik.model.mt4trade.entity.TradeOrderEntity) o).getOrderId()))));
    }

    /** Closes the newest position from its row: close screen, confirm, the close-done screen. */
    static void close(AppRun run, MainActivity main) {
        press(main, CurrentOpenOrderAdapter.class, 0, R.id.btn_close_order);
        assertTrue(run.runUntil(CloseOrderActivity.class, 5000));
        run.run(500, () -> false);
        run.current.findViewById(R.id.tv_close_order).performClick();
        AccountTest.confirm(run);
        assertTrue(run.runUntil(CloseOrderOkActivity.class, 10000));
    }

    static com.pelnevik.pelnevik.model.mt4trade.entity.TradeOrderEntity entity(Activity a, Class<?> adapter, int position) {
        return (com.pelnevik.pelnevik.model.mt4trade.entity.TradeOrderEntity) data(a, adapter).get(position);
    }

    static List<?> data(Activity a, Class<?> adapter) {
        return ((BaseQuickAdapter<?, ?>) list(a.getWindow().getDecorView(), adapter).getAdapter()).getData();
    }

    /** The stand-in's open order with this ticket. */
    static com.google.gson.JsonObject order(String id) {
        for (com.google.gson.JsonObject o : AppRun.backend.socket.open(real())) {
            if (o.get("i").getAsString().equals(id)) {
                return o;
            }
        }
        return null;
    }

    /** The input of a row view (SetDataRowView) in the showing dialog. */
    static EditText row(int id) {
        return AppRun.dialog().findViewById(id).findViewById(R.id.et_info);
    }

    @Test
    public void modifyStopLossFromThePositionRow() {
        AppRun run = AppRun.launch();
        MainActivity main = loggedIn(run);
        buy(run, main, "0.1");
        assertTrue(run.run(10000, () -> dialogShows("下单成功")));
        AppRun.dialog().findViewById(R.id.tv_leftbnt).performClick();
        assertTrue(run.runUntil(MainActivity.class, 10000));
        assertTrue(run.run(5000, () -> items(main, CurrentOpenOrderAdapter.class) > 0));
        String id = entity(main, CurrentOpenOrderAdapter.class, 0).getOrderId();
        press(main, CurrentOpenOrderAdapter.class, 0, R.id.tbn_stop_loss);
        assertTrue(run.runUntil(KchartActivity.class, 5000));
        assertTrue(run.run(5000, () -> AppRun.dialog() != null && AppRun.dialog().findViewById(R.id.stopLossRowView) != null));
        double bid = SymbolStore.get().getQuote("GOLD").Bid;
        // A buy's stop-loss above the bid breaks the stop level: the screen refuses it and sends nothing.
        row(R.id.stopLossRowView).setText(String.format("%.2f", bid + 1));
        AppRun.dialog().findViewById(R.id.tv_submit).performClick();
        assertEquals("您输入的止损价格不合理，请重新输入！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(0, order(id).get("g").getAsDouble(), 0);
        String sl = String.format("%.2f", bid - 5);
        row(R.id.stopLossRowView).setText(sl);
        run.run(600, () -> false);
        AppRun.dialog().findViewById(R.id.tv_submit).performClick();
        assertTrue(run.run(10000, () -> String.format("%.2f", order(id).get("g").getAsDouble()).equals(sl)));
    }

    @Test
    public void rejectedOrderShowsTheServersReason() {
        AppRun run = AppRun.launch();
        MainActivity main = loggedIn(run);
        CreateOrderActivity order = buy(run, main, "0.1");
        assertTrue(run.run(10000, () -> dialogShows("下单成功")));
        AppRun.dialog().findViewById(R.id.tv_rightbtn).performClick();
        int positions = orders(false);
        // A buy's stop-loss above the bid breaks the stop level.
        ((EditText) order.findViewById(R.id.et_loss)).setText(String.format("%.2f", SymbolStore.get().getQuote("GOLD").Bid + 5));
        order.findViewById(R.id.btn_commit).performClick();
        assertTrue(run.run(10000, () -> dialogShows("止损止盈设置不正确")));
        assertEquals(positions, orders(false));
    }

    /** Candles a K-line view of the window shows (the most any shows), none if none. */
    static List<KCandleObj> candles(View v) {
        if (v instanceof KLineView && v.isShown() && ((KLineView) v).getkCandleObjList() != null) {
            return ((KLineView) v).getkCandleObjList();
        }
        List<KCandleObj> found = new java.util.ArrayList<>();
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            List<KCandleObj> c = candles(((android.view.ViewGroup) v).getChildAt(i));
            found = c.size() > found.size() ? c : found;
        }
        return found;
    }

    /** Minutes between the last two candles: their period. */
    static long period(List<KCandleObj> c) {
        return c.size() < 2 ? 0 : (c.get(c.size() - 1).getTimemillis() - c.get(c.size() - 2).getTimemillis()) / 60000;
    }

    /** Taps the chart's period tab with this label. */
    static void tab(Activity a, String label) {
        ViewGroup tabs = a.findViewById(R.id.kline_tab);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (label.equals(((TextView) tabs.getChildAt(i)).getText().toString())) {
                tabs.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void klineByHttpAndBySocket() {
        AppRun run = AppRun.launch();
        MainActivity main = AccountTest.main(run);
        // The transport common/jfkline names is stored for the next opening of a chart.
        String[] transports = {"2", "2", "1", "1"};
        for (int i = 0; i < transports.length; i++) {
            String transport = transports[i];
            AppRun.backend.data.addProperty("kline", transport);
            KchartDataCacheManager.getInstance().clear();
            AppRun.backend.log.clear();
            Activity k = chart(run, main);
            assertTrue(transport, run.run(15000, () -> candles(k.getWindow().getDecorView()).size() > 10));
            assertTrue(run.run(10000, () -> AppRun.backend.log.contains("POST common/jfkline 200")));
            if (i % 2 == 1) {
                assertEquals(transport.equals("2"), AppRun.backend.log.contains("POST kline/TradeInfo/ChartRequestBinary 200"));
            }
            k.finish();
        }
    }

    @Test
    public void capitalFlowQueryShowsTheDeposit() {
        AppRun run = AppRun.launch();
        MainActivity main = loggedIn(run);
        main.goToFragmentTrade();
        assertTrue(run.run(5000, () -> main.findViewById(R.id.rl_query_capital_flow) != null));
        main.findViewById(R.id.rl_query_capital_flow).performClick();
        assertTrue(run.runUntil(QueryCapitalFlowActivity.class, 5000));
        Activity flow = run.current;
        assertTrue(run.run(10000, () -> items(flow, QueryCapitalFlowAdapter.class) > 0));
        assertTrue(AppRun.texts(flow.findViewById(R.id.tv_totalIncome)).contains("10000"));
    }

    /** My tab -> Settings. */
    static Activity settings(AppRun run, MainActivity main) {
        main.goToFragmentMy();
        run.run(600, () -> false);
        main.findViewById(R.id.tv_my_setting).performClick();
        assertTrue(run.runUntil(SettingActivity.class, 5000));
        return run.current;
    }

    @Test
    public void closedOrderShowsInTradeHistory() {
        AppRun run = AppRun.launch();
        MainActivity main = loggedIn(run);
        // The rows' one-tap close button shows once switched on in Settings.
        Activity settings = settings(run, main);
        settings.findViewById(R.id.crv_fast_close_order).performClick();
        settings.finish();
        run.current = main;
        run.run(600, () -> false); // the app drops a second tap within 500 ms
        buy(run, main, "0.1");
        assertTrue(run.run(10000, () -> dialogShows("下单成功")));
        AppRun.dialog().findViewById(R.id.tv_leftbnt).performClick();
        assertTrue(run.runUntil(MainActivity.class, 10000));
        assertTrue(run.run(5000, () -> items(main, CurrentOpenOrderAdapter.class) > 0));
        String id = entity(main, CurrentOpenOrderAdapter.class, 0).getOrderId();
        // Quick close from the row, then the history query of today.
        press(main, CurrentOpenOrderAdapter.class, 0, R.id.btn_fast_close_order);
        AccountTest.confirm(run);
        assertTrue(run.run(10000, () -> order(id) == null));
        main.findViewById(R.id.rl_query_history_order).performClick();
        assertTrue(run.runUntil(QueryHistoryOrderActivity.class, 5000));
        Activity history = run.current;
        assertTrue(run.run(10000, () -> items(history, QueryHistoryOrderAdapter.class) > 0));
        boolean listed = false;
        for (Object o : data(history, QueryHistoryOrderAdapter.class)) {
            listed |= id.equals(((TradeOrderListEntity.TradeOrder) o).getOrderId());
        }
        assertTrue(listed);
    }

    /** The pictures of the shade dialogs shown, in order (the dialog keeps its picture for loading only). */
    static List<String> shades() {
        List<String> pictures = new java.util.ArrayList<>();
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d instanceof ShadeDialog) {
                try {
                    java.lang.reflect.Field f = ShadeDialog.class.getDeclaredField("imageUrl");
                    f.setAccessible(true);
                    pictures.add(((String) f.get(d)).replace(AppRun.backend.base(), ""));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return pictures;
    }

    @Test
    public void homePageShowsShadeBannersBroadcastNoticeAndRate() {
        // A first start (an earlier test of this process may have stored the app as used): its shade picture (type 1).
        com.pelnevik.pelnevik.utils.sp.SPManager.setFirstLaunch(false);
        AppRun run = AppRun.launch();
        MainActivity main = loggedIn(run);
        assertEquals("img/shade-first.png", shades().get(0));
        CreateOrderActivity order = buy(run, main, "0.1");
        assertTrue(run.run(10000, () -> dialogShows("下单成功")));
        AppRun.dialog().findViewById(R.id.tv_rightbtn).performClick();
        List<com.google.gson.JsonObject> open = AppRun.backend.socket.open(real());
        String price = open.get(open.size() - 1).get("f").getAsString();
        // A sell a second later: the broadcast shows a sell at its closing price (the ask).
        run.run(1100, () -> false);
        order.findViewById(R.id.tv_sell).performClick();
        ((EditText) order.findViewById(R.id.et_hand)).setText("0.07");
        order.findViewById(R.id.btn_commit).performClick();
        assertTrue(run.run(10000, () -> dialogShows("下单成功")));
        AppRun.dialog().findViewById(R.id.tv_rightbtn).performClick();
        // Started again, logged in with the real account: the home page of that account, its shade
        // picture (type 8 for a real account without deposits counted).
        int shown = shades().size();
        AppRun again = AppRun.launch();
        MainActivity home = AccountTest.main(again);
        assertTrue(again.run(5000, () -> shades().size() > shown && "img/shade-undeposited.png".equals(shades().get(shown))));
        android.widget.ViewFlipper broadcast = home.findViewById(R.id.viewFlipper);
        String login = real().login, masked = login.replace(login.substring(2, 5), "****");
        String sell = masked + "   | 建仓 | 卖出伦敦金0.07手  价格";
        assertTrue(again.run(10000, () -> broadcast.getChildCount() > 1 && AppRun.texts(broadcast.getChildAt(0)).startsWith(sell)));
        String line = AppRun.texts(broadcast.getChildAt(0));
        assertEquals(SymbolStore.get().getQuote("GOLD").Ask, Double.parseDouble(line.substring(sell.length(), line.length() - 2)), 2);
        broadcast.showNext();
        assertEquals(masked + "   | 建仓 | 买入伦敦金0.1手  价格" + price + " |", AppRun.texts(broadcast.getChildAt(1)));
        // Banners for all and for real accounts; the announcements; the dollar rate kept for the money screens.
        com.stx.xhb.xbanner.XBanner banner = home.findViewById(R.id.xbanner);
        assertTrue(again.run(5000, () -> ((androidx.viewpager.widget.ViewPager) banner.getChildAt(0)).getAdapter().getCount() == 2));
        assertTrue(again.run(5000, () -> AppRun.texts(home.findViewById(R.id.tv_notice)).contains("系统维护公告")));
        assertTrue(again.run(5000, () -> "7.1020".equals(com.pelnevik.pelnevik.utils.sp.SPManager.getRate())));
        // The sell is closed again (the other tests take the account's positions for buys).
        home.goToFragmentTrade();
        assertTrue(again.run(5000, () -> items(home, CurrentOpenOrderAdapter.class) > 0 && entity(home, CurrentOpenOrderAdapter.class, 0).getCommand() == 1));
        close(again, home);
    }

    @Test
    public void favouriteAddedFromTheIndexTabIsListed() {
        AppRun run = AppRun.launch();
        MainActivity main = loggedIn(run);
        main.goToFragmentMarket();
        assertTrue(run.run(5000, () -> items(main, MarketListAdapter.class) > 0));
        android.view.ViewGroup tabs = main.findViewById(R.id.tl_market);
        tabs.getChildAt(2).performClick();
        assertTrue(run.run(5000, () -> items(main, MarketListAdapter.class) > 0
                && SymbolConst.listIndex().contains(((QuotationResult) data(main, MarketListAdapter.class).get(0)).getName())));
        String symbol = ((QuotationResult) data(main, MarketListAdapter.class).get(0)).getName();
        assertTrue(!SymbolConst.listDefault().contains(symbol));
        press(main, MarketListAdapter.class, 0, R.id.iv_select);
        assertTrue(new SPUtils(main, "optional_list_data").getString("optionalListData").contains(symbol));
        tabs.getChildAt(0).performClick();
        assertTrue(run.run(5000, () -> data(main, MarketListAdapter.class).stream().anyMatch(q -> symbol.equals(((QuotationResult) q).getName()))));
    }

    @Test
    public void searchOffersHotSymbolsAndFindsOne() {
        AppRun run = AppRun.launch();
        MainActivity main = AccountTest.main(run);
        run.current = main;
        main.goToFragmentMarket();
        assertTrue(run.run(5000, () -> main.findViewById(R.id.tv_add_market) != null && main.findViewById(R.id.tv_add_market).isShown()));
        main.findViewById(R.id.tv_add_market).performClick();
        assertTrue(run.runUntil(MarketSearchActivity.class, 5000));
        Activity search = run.current;
        assertTrue(run.run(5000, () -> items(search, HotMarketAdapter.class) > 0));
        assertTrue(AppRun.texts(search.findViewById(R.id.rv_hot_recommend)).contains("伦敦金"));
        ((EditText) search.findViewById(R.id.et_search)).setText("德国指数");
        assertTrue(run.run(5000, () -> items(search, MarketListAdapter.class) == 1
                && "GER30".equals(((QuotationResult) data(search, MarketListAdapter.class).get(0)).getName())));
        // while the screen stays open through quote refreshes, it subscribes to the names shown
        run.run(2000, () -> false);
        assertEquals(java.util.Collections.singletonList("GER30"), com.pelnevik.pelnevik.model.mt4trade.wsocket.SocketManager.get().subscribeList);
    }

    /** ComputeCapitalHelper against figures worked by hand from the account's GOLD positions (contract 100, initial margin 195050 and hedged 97525 a lot, over the leverage). */
    @Test
    public void capitalFiguresFollowTheProfitAndMarginRules() {
        AppRun run = AppRun.launch();
        MainActivity main = loggedIn(run);
        buy(run, main, "0.2");
        assertTrue(run.run(10000, () -> dialogShows("下单成功")));
        TradeOrderHelper orders = TradeOrderManager.getInstance().getCurrentTradeOrderHelper();
        assertTrue(run.run(5000, () -> orders.getAllTradeOrderList().size() == AppRun.backend.socket.open(real()).size()));
        double lots = 0, lev = real().leverage;
        for (com.google.gson.JsonObject o : AppRun.backend.socket.open(real())) {
            assertEquals(0, o.get("c").getAsInt());
            lots += o.get("v").getAsInt() / 100.0;
        }
        double margin = lots * 195050 / lev;
        ComputeCapitalHelper helper = new ComputeCapitalHelper(true);
        UserCapitalEntity c;
        double bid, profit;
        do {
            bid = QuoteManager.getInstance().getCurrentQuoteHelper().getQuote("GOLD").getBid();
            c = helper.computeUserCapitalInfo().blockingGet();
            profit = 0;
            for (com.google.gson.JsonObject o : AppRun.backend.socket.open(real())) {
                profit += (bid - o.get("f").getAsDouble()) * o.get("v").getAsInt() / 100.0 * 100;
            }
        } while (bid != QuoteManager.getInstance().getCurrentQuoteHelper().getQuote("GOLD").getBid());
        assertEquals(profit, c.getProfit(), 0.01);
        assertEquals(real().balance + profit, c.getNetvalue(), 0.01);
        assertEquals(c.getNetvalue() - margin, c.getFreemargin(), 0.01);
        assertEquals(c.getNetvalue() / margin, c.getMarginPercent(), 0.0001);
        // A new buy needs its full initial margin; a sell that hedges a bought lot at half the rate on each side needs none.
        assertEquals(0.1 * 195050 / lev, helper.computeBail(orders, "GOLD", true, "0.1"), 0.01);
        assertEquals(0, helper.computeBail(orders, "GOLD", false, "0.1"), 0.0001);
        assertEquals(0, helper.computeBail(orders, "GOLD", true, ""), 0);
    }

    @Test
    public void tradingRulesFromTheTradeTab() {
        AppRun run = AppRun.launch();
        MainActivity main = loggedIn(run);
        main.goToFragmentTrade();
        assertTrue(run.run(5000, () -> main.findViewById(R.id.crv_trade_rule) != null && main.findViewById(R.id.crv_trade_rule).isShown()));
        main.findViewById(R.id.crv_trade_rule).performClick();
        assertTrue(run.runUntil(TradeRuleActivity.class, 5000));
        Activity rules = run.current;
        assertTrue(run.run(5000, () -> items(rules, TradeRuleAdapter.class) == 3 && shows(rules, "100盎司/手")));
    }

    @Test
    public void floatingPriceWindowFromSettings() {
        AppRun run = AppRun.launch();
        MainActivity main = loggedIn(run);
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        settings(run, main).findViewById(R.id.crv_fast_floating_button).performClick();
        assertTrue(run.runUntil(FastFloatingActivity.class, 5000));
        run.current.findViewById(R.id.crv_fast_floating_button).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FloatingButtonService.class.getName(), started.getComponent().getClassName());
        org.robolectric.android.controller.ServiceController<FloatingButtonService> service = Robolectric.buildService(FloatingButtonService.class, started).create().startCommand(0, 1);
        TextView price = FloatingButtonService.fastView.findViewById(R.id.tv_price);
        assertTrue(run.run(5000, () -> price.getText().toString().equals(
                TradeUtilNew.getFormat("GOLD").format(SymbolStore.get().getQuote("GOLD").Bid))));
        assertEquals("伦敦金", ((TextView) FloatingButtonService.fastView.findViewById(R.id.tv_symbol)).getText().toString());
        service.destroy(); // the window is gone while the saved switch is still on; a tap turns it off
        run.current.findViewById(R.id.crv_fast_floating_button).performClick();
        assertFalse(com.pelnevik.pelnevik.utils.sp.SPManager.getIsOpenFloatingButton());
        run.run(200, () -> false); // the tap's double-tap guard lifts
    }

    /** The candles a minute view of the window draws (the view keeps them for drawing only), null if none. */
    @SuppressWarnings("unchecked")
    static List<KCandleObj> minutes(View v) {
        if (v instanceof KMinuteView && v.isShown()) {
            try {
                java.lang.reflect.Field f = KLineTouchView.class.getDeclaredField("mainList");
                f.setAccessible(true);
                return (List<KCandleObj>) f.get(v);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        List<KCandleObj> found = null;
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found = minutes(((ViewGroup) v).getChildAt(i));
        }
        return found;
    }

    /** Market tab -> the GOLD row (the first) -> its chart screen. */
    static Activity chart(AppRun run, MainActivity main) {
        run.current = main;
        main.goToFragmentMarket();
        assertTrue(run.run(5000, () -> items(main, MarketListAdapter.class) > 0));
        assertEquals("GOLD", ((QuotationResult) data(main, MarketListAdapter.class).get(0)).getName());
        run.run(1100, () -> false); // the rows drop a tap within 500 ms of the last
        press(main, MarketListAdapter.class, 0, R.id.ll_msymbol);
        assertTrue(run.runUntil(KchartActivity.class, 5000));
        Activity k = run.current;
        assertTrue(run.run(5000, () -> k.findViewById(R.id.kline_tab) != null));
        return k;
    }

    @Test
    public void minuteChartThenLandscapeChartSwitchingPeriod() {
        AppRun run = AppRun.launch();
        Activity k = chart(run, AccountTest.main(run));
        ((ViewGroup) k.findViewById(R.id.kline_tab)).getChildAt(0).performClick();
        // The minute tab draws the stand-in's minute bars of the GMT day.
        long day = System.currentTimeMillis() / 86400000 * 86400;
        assertTrue(run.run(10000, () -> {
            List<KCandleObj> shown = minutes(k.getWindow().getDecorView());
            List<double[]> bars = AppRun.backend.socket.candles("GOLD", 1, 0, day, System.currentTimeMillis() / 1000);
            return shown != null && shown.size() == bars.size() && shown.size() > 0
                    && String.format("%.2f", bars.get(0)[1]).equals(String.format("%.2f", shown.get(0).getOpen()));
        }));
        // Landscape opens on the same period; its 15分 tab draws 200 15-minute bars; back on the chart screen
        // that period follows, named on the menu tab; the 5分 tab draws 5-minute bars.
        k.findViewById(R.id.iv_show_land).performClick();
        assertTrue(run.runUntil(KchartLandActivity.class, 5000));
        Activity land = run.current;
        assertTrue(run.run(10000, () -> minutes(land.getWindow().getDecorView()) != null));
        tab(land, "15分");
        assertTrue(run.run(10000, () -> candles(land.getWindow().getDecorView()).size() == 200
                && period(candles(land.getWindow().getDecorView())) == 15));
        land.finish();
        shadowOf(k).receiveResult(shadowOf(k).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(land).getResultIntent());
        ViewGroup tabs = k.findViewById(R.id.kline_tab);
        assertEquals("15分", ((TextView) tabs.getChildAt(tabs.getChildCount() - 1)).getText().toString());
        assertTrue(run.run(10000, () -> candles(k.getWindow().getDecorView()).size() == 200
                && period(candles(k.getWindow().getDecorView())) == 15));
        tab(k, "5分");
        assertTrue(run.run(10000, () -> period(candles(k.getWindow().getDecorView())) == 5));
    }

    /** From the chart screens: the order dialog takes lots in the group's range; the landscape quick order needs no stops. */
    @Test
    public void ordersFromTheChartAndLandscapeScreens() {
        AppRun run = AppRun.launch();
        Activity k = chart(run, loggedIn(run));
        int positions = orders(false);
        AccountTest.press(run, k.findViewById(R.id.ll_buy));
        assertTrue(run.run(5000, () -> AppRun.dialog() != null && AppRun.dialog().findViewById(R.id.orderHandRowView) != null));
        assertTrue(dialogShows("[0.01-30.0]"));
        row(R.id.orderHandRowView).setText("0.12");
        AccountTest.press(run, AppRun.dialog().findViewById(R.id.tv_submit));
        assertTrue(run.run(10000, () -> dialogShows("下单成功")));
        List<com.google.gson.JsonObject> open = AppRun.backend.socket.open(real());
        assertEquals(12, open.get(open.size() - 1).get("v").getAsInt());
        AppRun.dialog().findViewById(R.id.tv_rightbtn).performClick();
        // Landscape quick order with stop-loss and take-profit left empty.
        k.findViewById(R.id.iv_show_land).performClick();
        assertTrue(run.runUntil(KchartLandActivity.class, 5000));
        run.current.findViewById(R.id.tv_quick_order).performClick();
        assertTrue(run.run(5000, () -> AppRun.dialog() != null && AppRun.dialog().findViewById(R.id.et_hand) != null));
        AppRun.dialog().findViewById(R.id.tv_buy).performClick();
        ((EditText) AppRun.dialog().findViewById(R.id.et_hand)).setText("0.1");
        AppRun.dialog().findViewById(R.id.btn_commit).performClick();
        assertTrue(run.run(10000, () -> orders(false) == positions + 2));
        assertEquals("成功下单", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // In points mode too, empty stops send none.
        run.current.findViewById(R.id.tv_quick_order).performClick();
        assertTrue(run.run(5000, () -> AppRun.dialog() != null && AppRun.dialog().findViewById(R.id.et_hand) != null));
        AppRun.dialog().findViewById(R.id.rbtn_point).performClick();
        AppRun.dialog().findViewById(R.id.tv_buy).performClick();
        ((EditText) AppRun.dialog().findViewById(R.id.et_hand)).setText("0.1");
        AppRun.dialog().findViewById(R.id.btn_commit).performClick();
        assertTrue(run.run(10000, () -> orders(false) == positions + 3));
    }

    @Test
    public void indexSettingIsSavedAndResetToTheAssetDefault() {
        AppRun run = AppRun.launch();
        Activity k = chart(run, AccountTest.main(run));
        assertTrue(run.run(10000, () -> k.findViewById(R.id.iv_setting) != null && k.findViewById(R.id.iv_setting).isShown()));
        TextView[] shortValue = new TextView[1];
        for (String typed : new String[]{"20", null}) {
            k.findViewById(R.id.iv_setting).performClick();
            assertTrue(run.run(5000, () -> run.current instanceof SetIndexActivity && !run.current.isFinishing()));
            Activity set = run.current;
            ListView names = set.findViewById(R.id.listview_index), params = set.findViewById(R.id.listview);
            names.performItemClick(null, 1, 1);
            shortValue[0] = params.getAdapter().getView(0, null, params).findViewById(R.id.et_value);
            if (typed != null) {
                // MACD's SHORT (asset default 12) typed as 20 is kept for the next opening.
                shortValue[0].setText(typed);
                set.finish();
            }
        }
        assertEquals("20", shortValue[0].getText().toString());
        run.current.findViewById(R.id.tv_reset).performClick();
        ListView params = run.current.findViewById(R.id.listview);
        assertEquals("12", ((TextView) params.getAdapter().getView(0, null, params).findViewById(R.id.et_value)).getText().toString());
        assertEquals(-1, new SPUtils(k, "index_param").getInt("MACD_SHORT", -1));
    }

    @Test
    public void bbiChartFromTheReferenceList() {
        AppRun run = AppRun.launch();
        Activity k = chart(run, AccountTest.main(run));
        assertTrue(run.run(10000, () -> items(k, ReferenceAdapter.class) > 0));
        press(k, ReferenceAdapter.class, 0, R.id.tv_find);
        assertTrue(run.runUntil(JfBBIChartActivity.class, 5000));
        Activity bbi = run.current;
        // Headline and verdict: the last value of the line worked from the stand-in's 200 15-minute bars.
        String[] expected = new String[2];
        assertTrue(run.run(10000, () -> {
            List<KCandleObj> bars = new java.util.ArrayList<>();
            for (double[] c : AppRun.backend.socket.candles("GOLD", 15, 200, 0, System.currentTimeMillis() / 1000)) {
                KCandleObj o = new KCandleObj();
                o.setOpen(Math.round(c[1] * 100) / 100.0);
                o.setHigh(Math.round(c[2] * 100) / 100.0);
                o.setLow(Math.round(c[3] * 100) / 100.0);
                o.setClose(Math.round(c[4] * 100) / 100.0);
                o.setTimemillis((long) c[0] * 1000);
                bars.add(o);
            }
            List<?> line = KParseUtils.getLineData(bars).get(1);
            float last = (Float) line.get(line.size() - 1);
            expected[0] = NumUtil.format((double) last);
            expected[1] = last > 74.8 ? "看空" : last < 35.2 ? "看多" : "中立";
            return AppRun.texts(bbi.findViewById(R.id.stv_conclusion)).startsWith(expected[0])
                    && ((TextView) bbi.findViewById(R.id.tv_conclusion)).getText().toString().equals(expected[1]);
        }));
    }
}
