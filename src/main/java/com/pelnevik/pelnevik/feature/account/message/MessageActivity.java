package com.pelnevik.pelnevik.feature.account.message;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.core.base.BaseActivity;
import com.pelnevik.pelnevik.core.base.IBackable;
import com.pelnevik.pelnevik.widget.IndicatorTabBar;

/**
 * 消息中心：公告、交易消息、系统消息三个标签页
 */
public class MessageActivity extends BaseActivity implements IBackable {

    /**
     * Tab titles and arrayFragment must keep the same order and length.
     */
    private final String[] tabs = {"公告", "交易消息", "系统消息"};

    IndicatorTabBar tablayout;
    ViewPager viewPager;

    /**
     * These are created once with the activity. Their order must match tabs, because page i shows
     * fragments[i] under tabs[i].
     */
    Fragment[] arrayFragment = {
            new NoticeFragment(),
            new TradeMessageFragment(),
            new MessageFragment()
    };

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MessageActivity.class));
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.message_center);
    }

    @Override
    protected void initView() {
        tablayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewpager);
        // The limit is the number of pages kept on each side of the current one. tabs.length
        // covers every page, so switching tabs never recreates a fragment.
        viewPager.setOffscreenPageLimit(tabs.length);
        viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager(), arrayFragment));
        tablayout.setUnderLineAdditionalWidth(getResources().getDimensionPixelSize(R.dimen.padding_m));
        tablayout.setMaxColumn(tabs.length);
        tablayout.initView(tabs);
        tablayout.setViewPager(viewPager);
    }

    @Override
    protected void initData() {
        // The screen always opens on the first tab (公告).
        viewPager.setCurrentItem(0);
    }

    /**
     * The page count comes from tabs.length, not fragments.length. If fragments were shorter,
     * getItem would throw ArrayIndexOutOfBoundsException.
     */
    public class PagerAdapter extends FragmentPagerAdapter {

        private Fragment[] fragments;

        public PagerAdapter(FragmentManager fm, Fragment[] fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs[position];
        }

        @Override
        public int getCount() {
            return tabs.length;
        }
    }
}
