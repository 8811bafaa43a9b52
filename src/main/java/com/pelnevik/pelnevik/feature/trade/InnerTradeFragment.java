/*
 * Hosts three child pages (HolderOrderFragment, PendingOrderFragment, QuerySelectFragment) in a
 * ViewPager tied to an IndicatorTabBar, under an AppBarLayout that holds a capital summary view.
 * The pager adapter records which page is currently shown. Each app-bar offset change is classed
 * as settled or mid-scroll, and that state is passed to the current page if it implements
 * OnAppBarLayoutScrollListener. initData asks the summary view to compute its figures.
 */
package com.pelnevik.pelnevik.feature.trade;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.core.base.BaseFragment;
import com.pelnevik.pelnevik.feature.trade.real.RealTradeFragment;
import com.pelnevik.pelnevik.widget.IndicatorTabBar;
import com.pelnevik.pelnevik.widget.tradecapital.OnAppBarLayoutScrollListener;
import com.pelnevik.pelnevik.widget.tradecapital.TradeCapitaltInfoView;

/*
 * 实单主页
 * */
public class InnerTradeFragment extends BaseFragment {

    /**
     * The array length sets the page count, so each entry needs a matching case in
     * getFragmentAtIndex.
     */
    private final String tabs[] = {"持仓", "挂单", "查询"};

    @BindView(R.id.tablayout)
    IndicatorTabBar tablayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.tradeCapitaltInfoView)
    TradeCapitaltInfoView tradeCapitaltInfoView;

    private PagerAdapter pagerAdapter;

    /**
     * True only while the app bar sits between fully expanded and fully collapsed.
     */
    boolean isScrolling = false;

    /**
     * Creates and returns a RealTradeFragment with an empty argument Bundle.
     */
    public static RealTradeFragment newInstance() {
        Bundle args = new Bundle();
        RealTradeFragment fragment = new RealTradeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_real_trade;
    }

    @Override
    protected void initView(View contentView) {
         pagerAdapter = new PagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 with three pages keeps every page alive, so HolderOrderFragment keeps its
        // socket subscription while other tabs are shown.
        viewPager.setOffscreenPageLimit(3);
        tablayout.initView(tabs);
        tablayout.setViewPager(viewPager, false);

        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Offset 0 means expanded and minus the total scroll range means collapsed.
                // Example: with range 300, an offset of -150 sets isScrolling to true.
                if (verticalOffset == 0) {
                    isScrolling = false;//展开状态
                } else if (verticalOffset == -appbar.getTotalScrollRange()) {
                    isScrolling = false;//折叠状态
                } else {
                    isScrolling = true;//中间状态
                }
                // Runs on every offset change, even when the state is unchanged; before the first
                // setPrimaryItem the current fragment is null, the instanceof test fails, and
                // nothing is sent.
                if (pagerAdapter.getCurrentFragment() instanceof OnAppBarLayoutScrollListener)
                    ((OnAppBarLayoutScrollListener) pagerAdapter.getCurrentFragment()).onParenLayoutScrollState(isScrolling);
            }
        });

    }

    @Override
    protected void initData() {
        tradeCapitaltInfoView.computerMoney();
    }

    public class PagerAdapter extends FragmentStatePagerAdapter {
        private Fragment currentFragment;
        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return getFragmentAtIndex(i);
        }

        @Override
        public int getCount() {
            return tabs.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs[position];
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Records the shown page before the superclass handles it, so the app-bar listener
            // always reaches the selected page.
            currentFragment = (Fragment) object;
            super.setPrimaryItem(container,position,object);
        }

        public Fragment getCurrentFragment() {
            return currentFragment;
        }
    }

    /**
     * Any position outside 0 to 2 returns null.
     */
    private Fragment getFragmentAtIndex(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = HolderOrderFragment.newInstance();
                break;
            case 1:
                fragment = PendingOrderFragment.newInstance();
                break;

            case 2:
                fragment = QuerySelectFragment.newInstance(true);
                break;
        }
        return fragment;
    }
}
