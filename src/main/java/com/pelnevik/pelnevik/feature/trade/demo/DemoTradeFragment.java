/*
 * Shows a three-page trading screen: a tab bar drives a ViewPager, and getFragmentAtIndex builds
 * each page when it is needed. Above the pager sits a collapsible app bar that holds a
 * capital-info view. The app bar's offset listener sets two flags, isScrolling and isScrollToTop,
 * and passes the scrolling state to whichever page the adapter last marked as primary. A quote
 * event recomputes the capital figures only while both flags are false and this fragment and its
 * parent are visible. A login event recomputes them with only a null check on the view. initData
 * also calls computerMoney directly at its end, so the bound view must be set by then.
 */
package com.pelnevik.pelnevik.feature.trade.demo;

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
import com.pelnevik.pelnevik.feature.trade.CurrentOpenOrderFragment;
import com.pelnevik.pelnevik.feature.trade.CurrentPendOrderFragment;
import com.pelnevik.pelnevik.feature.trade.QuerySelectFragment;
import com.pelnevik.pelnevik.model.bus.RxBus;
import com.pelnevik.pelnevik.model.bus.event.LoginInEvent;
import com.pelnevik.pelnevik.model.mt4trade.entity.paren.QuoteParenEntity;
import com.pelnevik.pelnevik.widget.IndicatorTabBar;
import com.pelnevik.pelnevik.widget.tradecapital.OnAppBarLayoutScrollListener;
import com.pelnevik.pelnevik.widget.tradecapital.TradeCapitaltInfoView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * 模拟交易Fragment
 */
public class DemoTradeFragment extends BaseFragment {

    @BindView(R.id.tablayout)
    IndicatorTabBar tablayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.appbar)
    AppBarLayout appbar;//顶部可以伸缩的容器

    /**
     * Titles of the three pages. The array's length is the page count, and index i here matches
     * case i in getFragmentAtIndex.
     */
    private final String[] tabs = new String[]{"持仓", "挂单", "查询"};
    @BindView(R.id.tradeCapitaltInfoView)
    TradeCapitaltInfoView tradeCapitaltInfoView;
    /**
     * Created in initView. The offset listener reads its current fragment, so it must exist before
     * the app bar can report an offset.
     */
    private PagerAdapter pagerAdapter;
    /**
     * Both flags are written only by the offset listener and read only by the quote subscriber.
     */
    private boolean isScrolling = false;//顶部栏是否正在滑动
    private boolean isScrollToTop = false;//TradeCapitaltInfoView是否滑动到最上面

    /**
     * Attaches an empty argument bundle, so no state is passed in.
     */
    public static DemoTradeFragment newInstance() {
        Bundle args = new Bundle();
        DemoTradeFragment fragment = new DemoTradeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_demo_trade;
    }

    @Override
    protected void initView(View view) {
        // The child fragment manager makes the pages nested fragments of this one rather than of
        // the activity.
        pagerAdapter = new PagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // With only three pages, a limit of 3 keeps every non-visible page alive, so swiping never
        // destroys and rebuilds one.
        viewPager.setOffscreenPageLimit(3);
        tablayout.initView(tabs);
        tablayout.setViewPager(viewPager, false);

        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means fully expanded, -getTotalScrollRange() means fully
                // collapsed, and anything between counts as mid-scroll. For example, with a range
                // of 300, offsets 0, -300 and -120 give (isScrolling, isScrollToTop) of
                // (false,false), (false,true) and (true,false).
                if (verticalOffset == 0) {
                    isScrolling = false;
                    isScrollToTop = false;
                } else if (verticalOffset == -appbar.getTotalScrollRange()) {
                    //如果顶部栏达到最大偏移量，则isScrollToTop置为true，不再计算行情
                    isScrolling = false;
                    isScrollToTop = true;
                } else {
                    isScrolling = true;
                    isScrollToTop = false;
                }
                // Only pages that implement OnAppBarLayoutScrollListener are told. The current
                // fragment is null until the adapter's first setPrimaryItem, and instanceof is
                // false for null, so that case is skipped.
                if(pagerAdapter.getCurrentFragment() instanceof OnAppBarLayoutScrollListener) {
                    ((OnAppBarLayoutScrollListener) pagerAdapter.getCurrentFragment()).onParenLayoutScrollState(isScrolling);
                }
            }
        });
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    protected void initData() {
        // Quotes are observed on the main thread because the handler touches a view.
        RxBus.quoteBus.toAutoLifecycleObservable(this, QuoteParenEntity.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<QuoteParenEntity>() {
                    @Override
                    public void accept(QuoteParenEntity quoteParenEntity) {
                        // Recalculation is skipped while the app bar is moving or fully collapsed,
                        // and while this fragment or its parent is hidden. getParentFragment() is
                        // dereferenced directly, so this fragment must be hosted inside a parent
                        // fragment.
                        if (tradeCapitaltInfoView != null  && !isScrolling && !isScrollToTop && !isHidden() && !getParentFragment().isHidden()) {
                            tradeCapitaltInfoView.computerMoney();
                        }
                    }
                });
        //登录成功后，更新状态
        RxBus.defaultBus.toAutoLifecycleObservable(this, LoginInEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginInEvent>() {
                    @Override
                    public void accept(LoginInEvent loginSuccessEvent) {
                        if (tradeCapitaltInfoView != null) {
                            tradeCapitaltInfoView.computerMoney();
                        }
                    }
                });
        // Runs once right away, so figures appear before any quote or login event arrives.
        tradeCapitaltInfoView.computerMoney();
    }

    /**
     * Index 1 is the pending-order page built by getFragmentAtIndex. The null check covers calls
     * made after the views are unbound.
     */
    public void goToFragmentCurrentPendOrder() {
        if (viewPager != null) {
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * Index 0 is the open-order page. The null check covers calls made after the views are
     * unbound.
     */
    public void goToFragmentCurrentOrder() {
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * Builds a fresh page on each call, and all three receive false. Indexes outside 0 to 2 return
     * null, but getCount bounds the pager to tabs.length, so it never asks for them.
     */
    private Fragment getFragmentAtIndex(int index) {
        switch (index) {
            case 0:
                return CurrentOpenOrderFragment.newInstance(false);
            case 1:
                return CurrentPendOrderFragment.newInstance(false);
            case 2:
                return QuerySelectFragment.newInstance(false);
            default:
                return null;
        }
    }

    /**
     * FragmentStatePagerAdapter may destroy and recreate page fragments, so the current page is
     * tracked through setPrimaryItem rather than cached from getItem.
     */
    public class PagerAdapter extends FragmentStatePagerAdapter {
        private Fragment currentFragment;


        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return getFragmentAtIndex(position);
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
            // Recorded before delegating, so getCurrentFragment always reflects the object the
            // pager most recently reported as primary.
            currentFragment = (Fragment) object;
            super.setPrimaryItem(container, position, object);
        }

        /**
         * Returns null until the pager has set a primary item.
         */
        public Fragment getCurrentFragment() {
            return currentFragment;
        }
    }
}
