/*
 * Hosts the trade tab and swaps its content between real trading, demo trading and registration
 * guides, based on the stored login and account type. The fragments are created on demand through
 * onNewFragment, keyed by the *_TAG constants, and shown by MyCacheFragmentMangerHelper inside
 * R.id.container. initView picks the first fragment to show. onResume and setUserVisibleHint check
 * the stored state again, so a login or logout made elsewhere changes the content when the tab
 * comes back. External callers can forward to the pending-order or order pages of the current
 * trading fragment.
 */
package com.pelnevik.pelnevik.feature.trade;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.core.base.BaseViewPagerFragment;
import com.pelnevik.pelnevik.feature.trade.demo.DemoTradeFragment;
import com.pelnevik.pelnevik.feature.trade.guide.GuideRegisterDemoAccountFragment;
import com.pelnevik.pelnevik.feature.trade.guide.GuideRegisterFragment;
import com.pelnevik.pelnevik.feature.trade.guide.GuideRegisterRealAccountFragment;
import com.pelnevik.pelnevik.feature.trade.real.RealTradeFragment;
import com.pelnevik.pelnevik.utils.StatusBarUtil;
import com.pelnevik.pelnevik.utils.fragmentmanager.MyCacheFragmentMangerHelper;
import com.pelnevik.pelnevik.utils.sp.SPManager;
import com.pelnevik.pelnevik.widget.IndicatorTabBar;

public class TradeFragment extends BaseViewPagerFragment implements MyCacheFragmentMangerHelper.OnMyFragmentMangerCallback {
    @BindView(R.id.tablayout)
    IndicatorTabBar tablayout;

    private MyCacheFragmentMangerHelper fragmentMangerHelper;

     /**
      * There is one tab, so showSelectedFragment only ever receives position 0.
      */
     private String[] tabs = {"交易"};

    /**
     * These keys go to the fragment helper, and onNewFragment maps each one to its fragment type.
     */
    private final int REAL_TRADE_TAG = 0;
    private final int DEMO_TRADE_TAG = 1;
    private final int GUIDE_REGISTER_REAL_TAG = 2;
    private final int GUIDE_REGISTER_DEMO_TAG = 3;
    private final int GUIDE_REGISTER_TAG = 4;

    public static TradeFragment newInstance() {
        Bundle args = new Bundle();
        TradeFragment fragment = new TradeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.screen_fragment_trade);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_trade;
    }

    @Override
    protected void initView(View rootView) {
        StatusBarUtil.setPaddingSmart(getActivity(), tablayout);
        //初始化Tab
        tablayout.setTextColor(Color.parseColor("#666666"));
        tablayout.setTextSelectedColor(Color.parseColor("#666666"));
        tablayout.setTextSize(17);
        tablayout.setUnderLineHeight(0);
        tablayout.setMaxColumn(tabs.length);
        tablayout.initView(tabs);
        tablayout.setAutoSetTabSelected(false);
        fragmentMangerHelper = new MyCacheFragmentMangerHelper(R.id.container, 5, getChildFragmentManager(), this);
        // Logged-out users see only the registration guide, with the tab bar hidden.
        if (!SPManager.getisLogin()){
            tablayout.setVisibility(View.GONE);
            fragmentMangerHelper.setDefaultFragment(GUIDE_REGISTER_TAG);

        }else {
            //如果已经登录，判断是真实账户，模拟账户
            if (SPManager.getIsReal()){
                tablayout.setVisibility(View.VISIBLE);
                fragmentMangerHelper.setDefaultFragment(REAL_TRADE_TAG);

            }else {
                tablayout.setVisibility(View.VISIBLE);
                fragmentMangerHelper.setDefaultFragment(DEMO_TRADE_TAG);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Both logged-in branches are identical. showSelectedFragment then chooses real or demo
        // from the same stored flags.
        if (SPManager.getisLogin()&&SPManager.getIsReal()){
            tablayout.setVisibility(View.VISIBLE);
            showSelectedFragment(0,false);

        }else if (SPManager.getisLogin()&&!SPManager.getIsReal()){
            tablayout.setVisibility(View.VISIBLE);
            showSelectedFragment(0,false);

        }else {
            tablayout.setVisibility(View.GONE);
            fragmentMangerHelper.showFragment(GUIDE_REGISTER_TAG);

            
        }


    }

    @Override
    protected void fetchData(boolean isRefresh) {

    }


    /**
     * Repeats the onResume check when the tab becomes visible while already resumed, so the
     * content follows the current login state.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (getUserVisibleHint() && isResumed()){
            //如果已经登录
            if (SPManager.getisLogin()&&SPManager.getIsReal()){
                tablayout.setVisibility(View.VISIBLE);
                showSelectedFragment(0,false);

            }else if (SPManager.getisLogin()&&!SPManager.getIsReal()){
                tablayout.setVisibility(View.VISIBLE);
                showSelectedFragment(0,false);

            }else {
                //如果没有登录
                tablayout.setVisibility(View.GONE);
                fragmentMangerHelper.showFragment(GUIDE_REGISTER_TAG);

            }


        }

    }

    /**
     * Only position 0 is handled. For logged-in users a user click does nothing, so tapping the
     * only tab never switches content. Programmatic calls show the real or demo fragment. When
     * logged out, the real-account registration guide is shown whatever the value of
     * isUserClicked.
     */
    private void showSelectedFragment(int position,boolean isUserClicked){
        if (position==0){
            if (SPManager.getisLogin()&&SPManager.getIsReal()){
                if (!isUserClicked){
                    tablayout.notifyInvalidateView(0);
                    fragmentMangerHelper.showFragment(REAL_TRADE_TAG);
                }
            }else if(SPManager.getisLogin()&&!SPManager.getIsReal()){
                if (!isUserClicked){
                    tablayout.notifyInvalidateView(0);
                    fragmentMangerHelper.showFragment(DEMO_TRADE_TAG);
                }
            }else {
                //如果没有登录
                tablayout.notifyInvalidateView(2);
                fragmentMangerHelper.showFragment(GUIDE_REGISTER_REAL_TAG);
            }

        }

    }

    @Override
    protected void initData() {
        // Tab taps arrive with isUserClicked set to true, unlike the calls from onResume and
        // setUserVisibleHint.
        tablayout.setOnTabSelectedListener(tab -> {
            TradeFragment.this.showSelectedFragment(tab.getIndex(), true);
        });
    }


    /**
     * Called by the helper to create the fragment for a tag. An unknown tag returns null.
     */
    @Override
    public Fragment onNewFragment(int position) {
      switch (position){
            case REAL_TRADE_TAG:
                 return RealTradeFragment.newInstance();
            case DEMO_TRADE_TAG:
                 return DemoTradeFragment.newInstance();
            case GUIDE_REGISTER_REAL_TAG:
                 return GuideRegisterRealAccountFragment.newInstance();

            case GUIDE_REGISTER_DEMO_TAG:
                  return GuideRegisterDemoAccountFragment.newInstance();
            case GUIDE_REGISTER_TAG:
                return  GuideRegisterFragment.newInstance();

            default:return null;
      }


    }


    /**
     * Forwards only when the current child is a real or demo trading fragment. When a guide is
     * showing, the call does nothing.
     */
    public void goToFragmentCurrentPendOrder(){
        Fragment fragment = fragmentMangerHelper.getCurrentFragment();
        if (fragment instanceof RealTradeFragment){
            //如果是真实用户
            ((RealTradeFragment) fragment).goToFragmentCurrentPendOrder();
        }else if (fragment instanceof DemoTradeFragment){
            //如果是模拟用户
            ((DemoTradeFragment) fragment).goToFragmentCurrentPendOrder();
        }
    }

    public void goToFragmentCurrentOrder(){
        Fragment fragment = fragmentMangerHelper.getCurrentFragment();
        if (fragment instanceof RealTradeFragment){
            //如果是真实用户
            ((RealTradeFragment) fragment).goToFragmentCurrentOrder();
        }else if (fragment instanceof DemoTradeFragment){
            //如果是模拟用户
            ((DemoTradeFragment) fragment).goToFragmentCurrentOrder();
        }
    }


}
