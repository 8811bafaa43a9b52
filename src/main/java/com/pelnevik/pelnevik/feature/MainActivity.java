/*
 * Hosts five bottom tabs, each backed by one pager page whose fragment comes from
 * getFragmentAtIndex, and the tab tags 0 to 4 double as pager positions. onNewIntent routes ACTION
 * codes to tab switches or to sub-pages inside the trade or school fragments, which are fetched
 * from the adapter by position. onResume rechecks login and funding state to pick the centre trade
 * tab icon. A back press goes first to the video player; otherwise a second press within two
 * seconds, tracked by isExit and a delayed handler message, closes the socket and ends the
 * process.
 */
package com.pelnevik.pelnevik.feature;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;
import cn.jzvd.Jzvd;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.core.base.BaseActivity;
import com.pelnevik.pelnevik.core.base.IBackable;
import com.pelnevik.pelnevik.feature.account.MyFragment;
import com.pelnevik.pelnevik.feature.home.HomeFragment;
import com.pelnevik.pelnevik.feature.interaction.AskActivity;
import com.pelnevik.pelnevik.feature.interaction.InteractionFragment;
import com.pelnevik.pelnevik.feature.interaction.SchoolFragment;
import com.pelnevik.pelnevik.feature.market.MarketListFragment;
import com.pelnevik.pelnevik.feature.open.OpenNewAccountActivity;
import com.pelnevik.pelnevik.feature.trade.TradeFragment;
import com.pelnevik.pelnevik.model.http.HttpManage;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.SocketManager;
import com.pelnevik.pelnevik.utils.GetJFDepositType;
import com.pelnevik.pelnevik.utils.StatusBarUtil;
import com.pelnevik.pelnevik.utils.SysUtil;
import com.pelnevik.pelnevik.utils.sp.SPManager;
import com.pelnevik.pelnevik.widget.tabbutton.TabBottomEntity;
import com.pelnevik.pelnevik.widget.tabbutton.TabBottomGroup;
import com.pelnevik.pelnevik.widget.viewpager.NoScrollViewPager;

import java.util.ArrayList;

/**
 * 主页
 */

public class MainActivity extends BaseActivity implements IBackable, TabBottomGroup.TabBottomSelect {


    /**
     * Assigned by MainActivity_ViewBinding from the layout and set back to null on unbind.
     */
    @BindView(R.id.tabBottomGroup)
    TabBottomGroup tabBottomGroup;
    @BindView(R.id.viewpager)
    NoScrollViewPager viewpager;

    /**
     * Created in initData and replaced by refreshHomeFragments; the goTo methods check it for null
     * before fetching fragments.
     */
    private PagerAdapter adapter;

    /**
     * List order matches tag order, so index 2 is the trade entry that isLogin replaces.
     */
    private ArrayList<TabBottomEntity> tabBottomEntities = new ArrayList<>();
    /**
     * Tab checked when initData first fills the tab group; in this class it is only read there.
     */
    private int mCurrTag = HOME_TAG;

    /**
     * Intent extra key whose value selects a target in onNewIntent; ACTION_NONE and
     * ACTION_GO_TO_LOGIN have no case there.
     */
    public static final String ACTION = "action"; // 跳转action
    public static final int ACTION_NONE = -1; // 无操作
    public static final int ACTION_GO_TO_LOGIN = 2; // 去登录
    public static final int ACTION_HOME = 3; // 跳转首页
    public static final int ACTION_MARKET = 6; // 行情
    public static final int ACTION_TRADE = 1;// 交易
    public static final int ACTION_MY = 5; // 我的
    public static final int ACTION_ASK = 9;//专家解套
    public static final int ACTION_TEACHING = 10;//帮你说
    public static final int ACTION_SPECIAL = 11;//每日解盘
    public static final int ACTION_MY_ASK = 12;//帮你学
    public static final int ACTION_XINSHOUSUCHENG = 13;//新手速成
    public static final int ACTION_CURRENT_PEND_ORDER = 14;//当前挂单
    public static final int ACTION_DEPOSIT = 1001;//存款
    public static final int ACTION_REAL_TIME = 99;// 实时热点

    public static final int MARKET_TAG = 1;
    public static final int TRADE_TAG = 2;
    public static final int HOME_TAG = 0;
    public static final int INTERACTION_TAG = 3;
    public static final int MY_TAG = 4;

    /**
     * True during the two seconds after a first back press; reset by the EXIT handler message.
     */
    private boolean isExit;  //返回键判断
    public static final int EXIT = 2; //退出

    /**
     * CLEAR_TOP removes activities stacked above an existing MainActivity in the task, and
     * NEW_TASK lets a non-activity context start it.
     */
    public static void startActivityForCleanTop(Context context, int action) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(ACTION, action);
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * The five entries are added in tag order 0 to 4; the trade entry has no label and the same
     * icon for both states, and its icon is swapped later in isLogin.
     */
    @Override
    protected void initData() {
        tabBottomEntities = new ArrayList<>();
        tabBottomEntities.add(new TabBottomEntity(R.drawable.icon_home_normal, R.drawable.icon_home_select, HOME_TAG, getString(R.string.main_home)));
        tabBottomEntities.add(new TabBottomEntity(R.drawable.icon_home_mark_normal, R.drawable.icon_home_mark_select, MARKET_TAG, getString(R.string.main_market)));
        tabBottomEntities.add(new TabBottomEntity(R.drawable.ic_home_play_register, R.drawable.ic_home_play_register, TRADE_TAG, ""));
        tabBottomEntities.add(new TabBottomEntity(R.drawable.icon_home_school_normal, R.drawable.icon_home_school_select, INTERACTION_TAG, getString(R.string.main_college)));
        tabBottomEntities.add(new TabBottomEntity(R.drawable.icon_home_my_normal, R.drawable.icon_home_my_slect, MY_TAG, getString(R.string.main_my)));
        tabBottomGroup.setData(tabBottomEntities, this);
        tabBottomGroup.notifyDataChanged();
        adapter = new PagerAdapter(getSupportFragmentManager());
        // With five pages, a limit of 5 keeps every non-current page in memory instead of
        // destroying it when the user switches tabs.
        viewpager.setOffscreenPageLimit(5);
        viewpager.setAdapter(adapter);
        tabBottomGroup.setChecked(mCurrTag);
    }

    @Override
    protected void initView() {

        StatusBarUtil.immersive(this);

        // The key equals ACTION; value 2 is ACTION_GO_TO_LOGIN, and every other value does nothing
        // here.
        int action = getIntent().getIntExtra("action", 0);
        switch (action) {
            case 2:
                // 自动登录  暂时跳到开户页面！！！！
                OpenNewAccountActivity.startActivity(this);
                break;
        }

        HttpManage.registerJPush(); // 注册极光
        // Logs device info together with this device's JPush registration id.
        Log.i("手机信息：", SysUtil.getDeviceInfo()
                + "\n 注册ID：" + JPushInterface.getRegistrationID(this));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The default 0 matches no case, so an intent without the extra changes nothing. For
        // example, ACTION_ASK (9) checks the school tab and switches SchoolFragment to child 1.
        int action = intent.getIntExtra(ACTION, 0);
        switch (action) {
            case ACTION_TRADE:
                goToFragmentTrade();
                break;
            case ACTION_REAL_TIME:
                goToFragmentSchoolChild(0);
                break;
            case ACTION_HOME:
                goToFragmentHome();
                break;
            case ACTION_MARKET:
                goToFragmentMarket();
                break;
            case ACTION_MY:
                goToFragmentMy();
                break;
            case ACTION_DEPOSIT:
                GetJFDepositType.getType(this);
                break;
            case ACTION_ASK:
                goToFragmentSchoolChild(1);
                break;
            case ACTION_MY_ASK:
                goToFragmentSchoolChild(2);
                break;
            case ACTION_XINSHOUSUCHENG:
                goToFragmentSchoolNovice(0);
                break;
            case ACTION_TEACHING:
                goToFragmentSchool(2);
                break;
            case ACTION_SPECIAL:
                goToFragmentSchool(3);
                break;
            case ACTION_CURRENT_PEND_ORDER:
                goToFragmentCurrentPendOrder();
                break;
        }
    }

    @Override
    public void onTabSelected(int position) {
        // Posting defers the page switch to the pager's message queue; the null check covers views
        // unbound before the posted action runs. position equals the tab tag, so tag 2 shows
        // TradeFragment.
        viewpager.post(() -> {
            if (viewpager != null) {
                viewpager.setCurrentItem(position, false);
            }
        });
    }

    /**
     * Non-static inner class so it can read tabBottomGroup and call getFragmentAtIndex.
     */
    public class PagerAdapter extends FragmentPagerAdapter {
        public PagerAdapter(FragmentManager fm) {
            // Only the visible fragment reaches the resumed state; the other pages stay at most
            // started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            return getFragmentAtIndex(position);
        }

        @Override
        public int getCount() {
            // The page count follows the tab count, so every tab needs a matching case in
            // getFragmentAtIndex, or getItem returns null.
            return tabBottomGroup.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager treat every page as changed when its data changes, so
            // pages are instantiated again.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

    public void goToFragmentMarket() {
        tabBottomGroup.setChecked(MARKET_TAG);
    }

    public void goToFragmentTrade() {
        tabBottomGroup.setChecked(TRADE_TAG);
        if (adapter != null) {
            // instantiateItem returns the fragment the FragmentManager already holds for this
            // pager position, or creates one through getItem; the cast relies on position 2 being
            // TradeFragment.
            TradeFragment tradeFragment = (TradeFragment) adapter.instantiateItem(viewpager, 2);
            tradeFragment.goToFragmentCurrentOrder();
        }
    }

    public void goToFragmentCurrentPendOrder() {
        tabBottomGroup.setChecked(TRADE_TAG);
        if (adapter != null) {
            TradeFragment tradeFragment = (TradeFragment) adapter.instantiateItem(viewpager, 2);
            tradeFragment.goToFragmentCurrentPendOrder();
        }
    }

    public void goToFragmentHome() {
        tabBottomGroup.setChecked(HOME_TAG);
    }

    public void goToFragmentMy() {
        tabBottomGroup.setChecked(MY_TAG);
    }

    /**
     * Installs a fresh adapter and moves the pager back to position 0, the home page.
     */
    public void refreshHomeFragments() {
        adapter = new PagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(0);
    }

    public void refreshMineFragments() {
        if (adapter != null) {
            MyFragment myFragment = (MyFragment) adapter.instantiateItem(viewpager, 4);
            // Calls onResume directly, outside the lifecycle, so MyFragment's resume logic runs
            // again now.
            myFragment.onResume();
        }
    }

    public void goToAsk(int type) {
        startActivity(new Intent(this, AskActivity.class));
    }

    public void goToFragmentNews(int type) {
        tabBottomGroup.setChecked(INTERACTION_TAG);
        if (adapter != null) {
            // Position 3 is built as SchoolFragment in getFragmentAtIndex.
            SchoolFragment schoolFragment = (SchoolFragment) adapter.instantiateItem(viewpager, 3);
            schoolFragment.swtichFragmentChild(type);
        }
    }

    public void goToFragmentSchoolChild(int type) {
        tabBottomGroup.setChecked(INTERACTION_TAG);
        if (adapter != null) {
            SchoolFragment schoolFragment = (SchoolFragment) adapter.instantiateItem(viewpager, 3);
            schoolFragment.swtichFragmentChild(type);
        }
    }

    /**
     * Checks the school tab, then opens SchoolFragment's novice section with the given index.
     */
    public void goToFragmentSchoolNovice(int type) {
        tabBottomGroup.setChecked(INTERACTION_TAG);
        if (adapter != null) {
            SchoolFragment schoolFragment = (SchoolFragment) adapter.instantiateItem(viewpager, 3);
            schoolFragment.goToFragmentNovice(type);
        }
    }

    public void goToFragmentSchool(int type) {
        tabBottomGroup.setChecked(INTERACTION_TAG);
        if (adapter != null) {
            SchoolFragment schoolFragment = (SchoolFragment) adapter.instantiateItem(viewpager, 3);
            schoolFragment.swtichFragment(type);
        }
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when the video player consumed the back press, for example
        // by leaving fullscreen.
        if (Jzvd.backPress()) {
            return;
        }
        exit();
    }

    /**
     * Example: presses at 0 s and 1.5 s exit the app; presses at 0 s and 2.5 s do not, because
     * EXIT cleared the flag at 2 s and the second press shows the toast again.
     */
    public void exit() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), getString(R.string.exit_app), Toast.LENGTH_SHORT).show();
            handler.sendEmptyMessageDelayed(EXIT, 2000);
        } else {
            // 关闭连接  关闭该线程
            SocketManager.get().closeSocket();
            finish();
            try {
                // Runs half a second after finish() was requested, then kills the process and
                // exits the VM.
                handler.postDelayed(() -> {
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }, 500);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Created on the main thread with the default constructor, so it uses the main looper; only
     * EXIT is handled.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case EXIT:
                    isExit = false;
                    break;
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses video playback while the activity is in the background; onResume continues it.
        Jzvd.goOnPlayOnPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so login or recharge changes made on other screens update the
        // centre icon.
        isLogin();
        Jzvd.goOnPlayOnResume();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every player the video library holds when this activity goes away.
        Jzvd.releaseAllVideos();
    }

    /**
     * Maps pager positions to new fragment instances; a position without a case returns null.
     */
    private Fragment getFragmentAtIndex(int position) {
        Fragment fragment = null;
        switch (position) {
            case HOME_TAG:
                fragment = HomeFragment.newInstance();
                break;
            case MARKET_TAG:
                fragment = MarketListFragment.newInstance();
                break;
            case TRADE_TAG:
                fragment = TradeFragment.newInstance();
                break;
            case INTERACTION_TAG:
                fragment = SchoolFragment.newInstance();
                break;
            case MY_TAG:
                fragment = MyFragment.newInstance();
                break;
        }
        return fragment;
    }


    /**
     * Picks the centre trade icon: logged out gives the register icon; logged in on a real account
     * with a recharge count of 0 gives the buy icon; anything else, such as a logged-in non-real
     * account, gives the trade icon. After each change the group reapplies isCheckTag, so the
     * current selection is redrawn.
     */
    private void isLogin() {
        if (!SPManager.getisLogin()) {
            tabBottomEntities.set(2, new TabBottomEntity(R.drawable.ic_home_play_register, R.drawable.ic_home_play_register, TRADE_TAG, ""));
            tabBottomGroup.notifyDataChanged();
            tabBottomGroup.setChecked(tabBottomGroup.isCheckTag);
        } else if (SPManager.getisLogin() && SPManager.getIsReal() && SPManager.getRechargeNum() == 0) {
            tabBottomEntities.set(2, new TabBottomEntity(R.drawable.ic_home_play_buy, R.drawable.ic_home_play_buy, TRADE_TAG, ""));
            tabBottomGroup.notifyDataChanged();
            tabBottomGroup.setChecked(tabBottomGroup.isCheckTag);
        } else {
            tabBottomEntities.set(2, new TabBottomEntity(R.drawable.ic_home_play_trade, R.drawable.ic_home_play_trade, TRADE_TAG, ""));
            tabBottomGroup.notifyDataChanged();
            tabBottomGroup.setChecked(tabBottomGroup.isCheckTag);

        }

    }
}
