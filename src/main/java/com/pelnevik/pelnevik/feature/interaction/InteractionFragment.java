/*
 * Shows three tabbed pages in a ViewPager that is linked to an IndicatorTabBar, with tab titles
 * taken from tabs and pages taken from arrayFragment. initView must run first, because it creates
 * pagerAdapter and selects the first page. The adapter writes back into the shared arrayFragment
 * whichever fragment the child FragmentManager actually attaches, so later calls reach the live
 * page. Each time this fragment becomes visible after setup, it asks the first page to reload its
 * data.
 */
package com.pelnevik.pelnevik.feature.interaction;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.core.base.BaseViewPagerFragment;
import com.pelnevik.pelnevik.widget.IndicatorTabBar;

public class InteractionFragment extends BaseViewPagerFragment  {

    /**
     * The length of this array sets the page count, and its order must match arrayFragment index
     * for index.
     */
    private String[] tabs = {"实时观点", "问答互动", "我的提问"};
    @BindView(R.id.tablayout)
    IndicatorTabBar tablayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;

    PagerAdapter pagerAdapter;
    /**
     * All pages are built when this fragment is constructed, and index 0 must stay a
     * ViewpointFragment because changeViewPointData casts it.
     */
    Fragment[] arrayFragment = {
            ViewpointFragment.newInstance("interaction"),
            new QuizFragment(),
            new AskFragment()
    };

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
        public Object instantiateItem(ViewGroup container, int position) {
            // After a state restore, the FragmentManager can hand back an existing fragment found
            // by tag instead of calling getItem.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Storing that instance back into the array makes getItem return the attached page
            // rather than the unused one created at construction.
            fragments[position] = fragment;
            return fragment;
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

    public static InteractionFragment newInstance() {
        Bundle args = new Bundle();
        InteractionFragment fragment = new InteractionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_interaction;
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.screen_fragment_interaction);
    }

    @Override
    protected void initView(View view) {
        // A limit of 3 with only three pages keeps every page alive while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter = new PagerAdapter(getChildFragmentManager(), arrayFragment));
        tablayout.setUnderLineAdditionalWidth(getResources().getDimensionPixelSize(R.dimen.padding_m));
        tablayout.setMaxColumn(3);
        tablayout.initView(tabs);
        tablayout.setViewPager(viewPager);
        swtichFragment(0);
    }

    /**
     * Needs pagerAdapter, which is set in initView, and always asks page 0 to load from the start
     * with argument 0.
     */
    public void changeViewPointData() {
        ((ViewpointFragment) pagerAdapter.getItem(0)).getData(0);
    }

    @Override
    protected void fetchData(boolean isRefresh) {
    }

    @Override
    protected void initData() {
    }
    /**
     * 跳转互动界面
     */
    public void goToFragmentInter(){
        viewPager.setCurrentItem(1);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        getUserVisibleHint();
        // setUserVisibleHint may come before initView has run, in which case pagerAdapter is still
        // null and the reload is skipped.
        if (isVisibleToUser && pagerAdapter != null) {
            changeViewPointData();
        }
    }
    /**
     * Does nothing while the views are unbound and viewPager is null.
     */
    public void swtichFragment(int position){
        ViewPager viewpage = viewPager;
        if (viewpage != null)
            viewpage.setCurrentItem(position);
    }
}
