/*
 * Loads a list of colleges from the server and turns it into the tabs of a ViewPager, with one
 * child fragment for each college id it recognises and an IndicatorTabBar driving the page
 * selection. getCollegeList runs when the view is set up, and fetchData and onResume call it again
 * while no tab names exist yet. A successful non-empty response refills three parallel lists
 * (names, ids, fragments), and tabBase then builds the adapter and the tab bar from them. The
 * switch methods look up a college id in the id list to pick a page, and two of them pass a child
 * position on to the fragment on that page.
 */
package com.pelnevik.pelnevik.feature.interaction;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.jzvd.Jzvd;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.CollegeListBean;
import com.pelnevik.pelnevik.core.JFApp;
import com.pelnevik.pelnevik.core.base.BaseViewPagerFragment;
import com.pelnevik.pelnevik.core.base.IForceFetchData;
import com.pelnevik.pelnevik.feature.live.LiveRoomFragment;
import com.pelnevik.pelnevik.model.http.HttpManage;
import com.pelnevik.pelnevik.net.ResultData;
import com.pelnevik.pelnevik.utils.StatusBarUtil;
import com.pelnevik.pelnevik.utils.SysUtil;
import com.pelnevik.pelnevik.utils.TransformUtils;
import com.pelnevik.pelnevik.widget.IndicatorTabBar;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class SchoolFragment extends BaseViewPagerFragment implements IForceFetchData {
    @BindView(R.id.tb_school)
    IndicatorTabBar tb_school;
    @BindView(R.id.vp_school)
    ViewPager vp_school;
    /**
     * Stays null until the first successful response reaches tabBase, which is why every method
     * that uses it checks for null first.
     */
    private PagerAdapter pagerAdapter;
    /**
     * The three lists are parallel: index i in names, fragments and ids always describes the same
     * tab, and tabIdList is what the switch methods search.
     */
    private ArrayList<String> tabNameList = new ArrayList<>();
    private ArrayList<Fragment> tabFragmentList = new ArrayList<>();
    private ArrayList<String> tabIdList = new ArrayList<>();
    /**
     * Empty until a response has been applied; an empty array is the signal for fetchData and
     * onResume to request the list again.
     */
    private String[] tabNames = {};
    /**
     * Holds the pages given to the adapter; getCollegeList replaces it with the fragments built
     * from the response before tabBase, its only reader, runs.
     */
    private Fragment[] arrayFragment = {new SelectedFragment(), new TeachingFragment(), new LiveRoomFragment(), new NoviceFragment(), new InteractionFragment(), new GodBiographyFragment()};

    public static SchoolFragment newInstance() {
        Bundle bundle = new Bundle();
        SchoolFragment fragment = new SchoolFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_school;
    }

    @Override
    protected void initView(View view) {
        StatusBarUtil.setPaddingSmart(getActivity(), tb_school);
        getCollegeList();
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.screen_fragment_school);
    }

    @Override
    protected void initData() {

    }

    /**
     * Selects the tab whose college id is "4" and forwards position to its page; the cast holds
     * because collegeName maps "4" to NoviceFragment. Nothing happens before the list has loaded
     * or when that id was not returned.
     */
    public void goToFragmentNovice(int position) {
        if (vp_school != null) {
            if (tabIdList != null && tabIdList.size() > 0 && tabIdList.contains("4")) {
                int index = tabIdList.indexOf("4");
                vp_school.setCurrentItem(index);
                if (pagerAdapter != null) {
                    // instantiateItem returns the fragment the manager already holds for this
                    // page, or otherwise the one from getItem.
                    NoviceFragment fragment = (NoviceFragment) pagerAdapter.instantiateItem(vp_school, index);
                    fragment.swtichFragment(position);
                }
            }
        }
    }

    /**
     * position is a college id, not a page index: with ids ["1","2","4","5"], swtichFragment(4)
     * selects page 2, while an id not in the list changes nothing.
     */
    public void swtichFragment(int position) {
        if (vp_school != null) {
            if (tabIdList != null && tabIdList.size() > 0 && tabIdList.contains(position + "")) {
                int index = tabIdList.indexOf(position + "");
                vp_school.setCurrentItem(index);
            }
        }
    }

    /**
     * Same flow as goToFragmentNovice, but for college id "5", whose page collegeName builds as an
     * InteractionFragment.
     */
    public void swtichFragmentChild(int position) {
        if (vp_school != null) {
            if (tabIdList != null && tabIdList.size() > 0 && tabIdList.contains("5")) {
                int index = tabIdList.indexOf("5");
                vp_school.setCurrentItem(index);
                if (pagerAdapter != null) {
                    InteractionFragment fragment = (InteractionFragment) pagerAdapter.instantiateItem(vp_school, index);
                    fragment.swtichFragment(position);
                }
            }
        }
    }

    @Override
    protected void fetchData(boolean isRefresh) {
        // Reloads only while no tabs exist; once tabs are built, refreshes leave them as they are.
        if (tabNames == null || tabNames.length == 0) {
            getCollegeList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The retry here can overlap a request still in flight. Each result rebuilds the tabs from
        // cleared lists.
        if (tabNames == null || tabNames.length == 0) {
            getCollegeList();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen == 1) {
                // a player in screen mode 1 keeps playing
            } else {
                Jzvd.releaseAllVideos();
            }
        } else {
            // When this screen becomes visible, the currently selected page also gets
            // setUserVisibleHint(true), so its own visibility handling runs.
            if (vp_school != null && pagerAdapter != null) {
                Fragment currentFragment = (Fragment) pagerAdapter.instantiateItem(vp_school, vp_school.getCurrentItem());
                currentFragment.setUserVisibleHint(true);
            }
        }
    }

    private void getCollegeList() {
        // bindUntilEvent(DESTROY) disposes the request when the fragment is destroyed. Errors go
        // to an empty handler, so the tabs stay empty and the next onResume or fetchData asks
        // again.
        HttpManage.getCollegeList("0").toObservable()
                .compose(TransformUtils.defaultSchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResultData<CollegeListBean>>() {
                    @Override
                    public void accept(ResultData<CollegeListBean> data) throws Exception {
                        // An unsuccessful result, null Data or empty Data leaves the current tabs
                        // and lists untouched.
                        if (data.success) {
                            if (data.bean.Data != null) {
                                if (data.bean.Data.size() == 0) {
                                    return;
                                }
                                // Clearing happens only after a non-empty response, so a repeated
                                // response replaces the tabs instead of appending to them.
                                tabNameList.clear();
                                tabIdList.clear();
                                tabFragmentList.clear();
                                for (int i = 0; i < data.bean.Data.size(); i++) {
                                    // Ids that collegeName does not know are dropped. collegeName
                                    // is called again below for the kept ones, so each tab gets
                                    // its own new fragment instance.
                                    if (collegeName(data.bean.Data.get(i).id) != null) {
                                        // Only when the app's channel meta-data equals this value
                                        // is id "3" kept; on any other channel it is skipped.
                                        if ("JF_9996".equals(SysUtil.getAppMetaData(JFApp.getInstance(), "UMENG_CHANNEL"))) {
                                            tabNameList.add(data.bean.Data.get(i).collegeName);
                                            tabIdList.add(data.bean.Data.get(i).id);
                                            tabFragmentList.add(collegeName(data.bean.Data.get(i).id));
                                        } else {
                                            //不显示直播频道
                                            if (!"3".equals(data.bean.Data.get(i).id)) {
                                                tabNameList.add(data.bean.Data.get(i).collegeName);
                                                tabIdList.add(data.bean.Data.get(i).id);
                                                tabFragmentList.add(collegeName(data.bean.Data.get(i).id));
                                            }
                                        }
                                    }
                                }
                                // For example, a response with ids 1, 3, 4 and 99 on another
                                // channel yields ids ["1","4"], two names, and fragments
                                // [SelectedFragment, NoviceFragment].
                                arrayFragment = tabFragmentList.toArray(new Fragment[tabFragmentList.size()]);
                                tabNames = tabNameList.toArray(new String[tabNameList.size()]);
                                tabBase();
                            }
                        }
                    }
                }, throwable -> {});
    }

    private void tabBase() {
        if (tabNames == null || tabNames.length == 0) {
            return;
        }
        // A limit equal to the tab count keeps every page alive once it has been created.
        vp_school.setOffscreenPageLimit(tabNames.length);
        // getChildFragmentManager nests the pages under this fragment.
        pagerAdapter = new PagerAdapter(getChildFragmentManager(), arrayFragment);
        vp_school.setAdapter(pagerAdapter);
        // Caps the tab bar at five columns; fewer tabs get one column each, so 3 tabs give 3
        // columns and 7 tabs give 5.
        if (tabNames.length > 4) {
            tb_school.setMaxColumn(5);
        } else {
            tb_school.setMaxColumn(tabNames.length);
        }
        tb_school.setTextSize(getResources().getDimensionPixelSize(R.dimen.font_big));
        tb_school.setSelectTextSize(getResources().getDimensionPixelSize(R.dimen.font_middlest));

        tb_school.setTextColor(Color.parseColor("#454545"));
        tb_school.setTextSelectedColor(Color.parseColor("#f2503c"));
        tb_school.setUnderLineHeight(0);
        tb_school.setAutoSetTabSelected(true);
        tb_school.initView(tabNames);
        tb_school.setViewPager(vp_school);
        // Looks up college id "0", which collegeName never accepts and so is never in tabIdList;
        // this call therefore leaves the page unchanged.
        swtichFragment(0);
    }

    /**
     * Returns a new fragment for a known id and null otherwise, and that null is what
     * getCollegeList uses as its filter. A null id throws NullPointerException from the string
     * switch.
     */
    public static Fragment collegeName(String id) {
        BaseViewPagerFragment viewPagerFragment = null;
        switch (id) {
            case "1":
                viewPagerFragment = new SelectedFragment();
                break;
            case "2":
                viewPagerFragment = new TeachingFragment();
                break;
            case "3":
                viewPagerFragment = new LiveRoomFragment();
                break;
            case "10":
                viewPagerFragment = new GodBiographyFragment();
                break;
            case "4":
                viewPagerFragment = new NoviceFragment();
                break;
            case "5":
                viewPagerFragment = new InteractionFragment();
                break;
        }
        return viewPagerFragment;
    }

    /**
     * Titles come from the outer tabNames array; they line up with fragments because both arrays
     * are built in the same loop.
     */
    public class PagerAdapter extends FragmentPagerAdapter {
        private Fragment[] fragments;

        public PagerAdapter(FragmentManager fm, Fragment[] fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Gives the same instance for a position on every call; FragmentPagerAdapter calls
            // this only when the manager does not already hold the page.
            return fragments[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabNames[position];
        }

        @Override
        public int getCount() {
            if (fragments == null) {
                return 0;
            }
            return fragments.length;
        }
    }
}
