package com.pelnevik.pelnevik.feature.open;

import android.app.Activity;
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
 * 开户：真实开户和体验（模拟）开户两个标签页，第0页真实，第1页模拟
 */
public class OpenNewAccountActivity extends BaseActivity implements IBackable {

    private static final String WHICH_TAB = "which_tab";
    private static final String IS_FROM_LOGIN = "isFromLogin";

    /**
     * Titles follow arrayFragment: index 0 is the real account page, index 1 the demo page.
     */
    private final String[] tabs = {"真实开户", "体验开户"};

    IndicatorTabBar tablayout;
    ViewPager viewPager;

    Fragment[] arrayFragment;

    /**
     * 从登录页进入时为true，注册页的"立即登录"直接关闭本页即可回到登录页
     */
    public boolean isFromLogin = false;

    /**
     * Without IS_FROM_LOGIN, isFromLogin stays false.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, OpenNewAccountActivity.class));
    }

    public static void startActivityForResult(Activity context, int requestCode) {
        context.startActivityForResult(new Intent(context, OpenNewAccountActivity.class), requestCode);
    }

    public static void startActivityForResult(Activity context, int requestCode, boolean isFromLogin) {
        Intent intent = new Intent(context, OpenNewAccountActivity.class);
        intent.putExtra(IS_FROM_LOGIN, isFromLogin);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 推送打开：which_tab 0 真实开户，1 体验开户；推送的context不是Activity，需要新任务栈
     */
    public static void JPushStartActivity(Context context, int whichTab) {
        Intent intent = new Intent(context, OpenNewAccountActivity.class);
        intent.putExtra(WHICH_TAB, whichTab);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_open_new_account;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.open_new_account_title);
    }

    @Override
    protected void initView() {
        isFromLogin = getIntent().getBooleanExtra(IS_FROM_LOGIN, false);
        tablayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewpager);
        // Order must match tabs and WHICH_TAB: index 0 real account, index 1 demo. swtichFragment
        // and push openings rely on it.
        arrayFragment = new Fragment[]{
                RegisterRealFragment.newInstance(),
                RegisterDemoFragment.newInstance(null, null)
        };
        // A limit of tabs.length keeps every page alive, so switching tabs does not rebuild a
        // half-filled registration form.
        viewPager.setOffscreenPageLimit(tabs.length);
        viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager(), arrayFragment));
        tablayout.setUnderLineAdditionalWidth(getResources().getDimensionPixelSize(R.dimen.padding_m));
        tablayout.setMaxColumn(tabs.length);
        tablayout.initView(tabs);
        tablayout.setViewPager(viewPager);
    }

    @Override
    protected void initData() {
        // Without which_tab, the real account page opens. ViewPager clamps an index outside 0..1
        // to the nearest page.
        swtichFragment(getIntent().getIntExtra(WHICH_TAB, 0));
    }

    /**
     * 切换到第index页，注册页在未满18周岁时用它转到体验开户
     */
    public void swtichFragment(int index) {
        // Guards calls made before initView has found the pager.
        if (viewPager != null) {
            viewPager.setCurrentItem(index);
        }
    }

    /**
     * getCount comes from tabs, so fragments needs at least tabs.length entries or getItem throws.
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
