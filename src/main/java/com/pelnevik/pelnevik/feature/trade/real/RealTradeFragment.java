/*
 * Shows a three-page trading screen (open positions, pending orders and queries) under a
 * collapsing app bar that holds a capital summary view. initView wires the pager, the tab bar and
 * an app-bar offset listener. The listener records whether the bar is expanded, collapsed or
 * mid-scroll and passes the scrolling flag to the visible page. initData subscribes to quote and
 * login events that make the summary recompute. Quote-driven recomputes are skipped while the bar
 * is moving or collapsed, or while the screen is hidden. The bound views must exist before
 * initView and initData run, because both use them without a first null check.
 */
package com.pelnevik.pelnevik.feature.trade.real;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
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

public class RealTradeFragment extends BaseFragment {
    @BindView(R.id.tablayout)
    IndicatorTabBar tablayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.tradeCapitaltInfoView)
    TradeCapitaltInfoView tradeCapitaltInfoView;
    /**
     * Tab labels in page order. The order must match the positions in getFragmentAtIndex and the
     * indices used by goToFragmentCurrentOrder (0) and goToFragmentCurrentPendOrder (1), and the
     * array length sets the page count.
     */
    private final String[] tabs = {"持仓", "挂单", "查询"};
    private PagerAdapter pagerAdapter;
    /**
     * True only while the app bar is fully collapsed; together with isScrolling it gates
     * quote-driven recomputes of the capital view.
     */
    private boolean isScrollToTop;
    boolean isScrolling = false;

    protected int getContentLayoutId() {
        return R.layout.fragment_real_trade;
    }

    protected String getScreenName() {
        return null;
    }

    public static RealTradeFragment newInstance() {
        Bundle args = new Bundle();
        RealTradeFragment fragment = new RealTradeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View rootView) {
        pagerAdapter = new PagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // With only three pages, a limit of 3 keeps every page's fragment attached once it is
        // created, so switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(3);
        tablayout.initView(tabs);
        tablayout.setViewPager(viewPager, false);
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Any exception from the state update or from the page's listener is caught and
                // dropped, so it never leaves this callback.
                try {
                    // An offset of 0 means fully expanded. Full collapse is the negative of the
                    // total scroll range, so a range of 300 collapses at -300. Any offset between
                    // the two counts as scrolling.
                    if (verticalOffset == 0) {//展开状态
                        isScrolling = false;
                        isScrollToTop = false;
                    } else if (verticalOffset == -appbar.getTotalScrollRange()) {//折叠状态
                        isScrolling = false;
                        isScrollToTop = true;
                    } else {//中间状态
                        isScrolling = true;
                        isScrollToTop = false;
                    }
                    // currentFragment stays null until the adapter first sets a primary item;
                    // until then the instanceof check fails and nothing is forwarded.
                    if (pagerAdapter.getCurrentFragment() instanceof OnAppBarLayoutScrollListener) {
                        ((OnAppBarLayoutScrollListener) pagerAdapter.getCurrentFragment()).onParenLayoutScrollState(isScrolling);
                    }
                } catch (Throwable throwable) {
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the capital figures each time the fragment resumes. The null check covers the
        // field being unset, as it is before binding and after unbind clears it.
        if (null != tradeCapitaltInfoView)
            tradeCapitaltInfoView.computerMoney();
    }

    @Override
    protected void initData() {
        // Quote updates are delivered on the main thread, with this fragment passed as the
        // lifecycle owner. Errors go to the empty error consumer and are dropped.
        RxBus.quoteBus.toAutoLifecycleObservable(this, QuoteParenEntity.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<QuoteParenEntity>() {
                    @Override
                    public void accept(QuoteParenEntity quoteParenEntity) {
                        // Recomputes only when the app bar is fully expanded (neither scrolling
                        // nor collapsed) and both this fragment and its parent are shown. Quotes
                        // that arrive while the summary is off screen or moving cause no work.
                        if (null != tradeCapitaltInfoView && !isScrolling && !isScrollToTop && !isHidden() && !getParentFragment().isHidden())
                            tradeCapitaltInfoView.computerMoney();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
        // A login event always triggers a recompute, whatever the scroll or visibility state.
        RxBus.defaultBus.toAutoLifecycleObservable(this, LoginInEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginInEvent>() {
                    @Override
                    public void accept(LoginInEvent event) {
                        if (null != tradeCapitaltInfoView)
                            tradeCapitaltInfoView.computerMoney();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
        // Computes once right away so the summary is filled before any quote or login event
        // arrives.
        tradeCapitaltInfoView.computerMoney();
    }

    /**
     * 去挂单tab
     */
    public void goToFragmentCurrentPendOrder() {
        if (null != viewPager)
            viewPager.setCurrentItem(1);
    }

    /**
     * 去持仓单tab
     */
    public void goToFragmentCurrentOrder() {
        if (null != viewPager)
            viewPager.setCurrentItem(0);
    }

    public class PagerAdapter extends FragmentPagerAdapter {
        public PagerAdapter(FragmentManager fm) {
            // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the page on screen reach the resumed
            // state; the other pages stay started.
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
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

        private Fragment currentFragment;

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Records the page the pager reports as primary before delegating, so
            // getCurrentFragment returns the visible page to the app-bar listener.
            currentFragment = (Fragment) object;
            super.setPrimaryItem(container, position, object);
        }

        public Fragment getCurrentFragment() {
            return currentFragment;
        }
    }

    /**
     * Builds a new page for each position. The adapter asks only for positions below getCount, so
     * it never reaches the null branch.
     */
    private Fragment getFragmentAtIndex(int position) {
        switch (position) {
            case 0://持仓
                return CurrentOpenOrderFragment.newInstance(true);
            case 1://挂单
                return CurrentPendOrderFragment.newInstance(true);
            case 2://查询
                return QuerySelectFragment.newInstance(true);
            default:
                return null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
