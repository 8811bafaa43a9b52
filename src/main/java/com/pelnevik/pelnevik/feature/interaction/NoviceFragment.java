/*
 * Hosts a tab bar and a ViewPager of article tabs (NoviceBaseFragment) followed by video tabs
 * (NoviceVideoFragment), with a clickable banner image above them. initView attaches an empty
 * PagerAdapter and starts getAllTypeViewDto. That call rebuilds the parallel lists of tab names,
 * ids and fragments, then chains into getVideoTypeList, which appends to the same lists. Each path
 * of that chain ends in tabBase, which builds the tab bar from tabNames and selects the first
 * page. The video call must come after the article call, because only the article call clears the
 * shared lists.
 */
package com.pelnevik.pelnevik.feature.interaction;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.AllTypeViewBean;
import com.pelnevik.pelnevik.bean.VideoTypeViewBean;
import com.pelnevik.pelnevik.core.base.BaseViewPagerFragment;
import com.pelnevik.pelnevik.feature.helper.DataHelper;
import com.pelnevik.pelnevik.feature.webview.WebHelper;
import com.pelnevik.pelnevik.feature.webview.WebViewActivity;
import com.pelnevik.pelnevik.model.http.HttpManage;
import com.pelnevik.pelnevik.utils.JsonUtil;
import com.pelnevik.pelnevik.utils.TransformUtils;
import com.pelnevik.pelnevik.widget.IndicatorTabBar;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import org.json.JSONObject;

public class NoviceFragment extends BaseViewPagerFragment {


    @BindView(R.id.novice_tab)
    IndicatorTabBar tablayout;
    @BindView(R.id.novice_viewpager)
    ViewPager viewPager;
    @BindView(R.id.iv_banner)
    ImageView ivBanner;

    /**
     * Defaults that stay in place until a successful response replaces them from the lists below.
     */
    String[] tabIds = {"6","7","8","9"};
    /**
     * Read by tabBase for the column count and labels, and by PagerAdapter.getPageTitle.
     */
    String[] tabNames = {"基础入门","进阶知识","常见问题"};
    ArrayList<String> tabIdList = new ArrayList<>();
    ArrayList<String> tabNameList = new ArrayList<>();
    ArrayList<Fragment> tabFragmentList = new ArrayList<>();
    Fragment[] arrayFragment = {NoviceBaseFragment.newInstance("1","基础入门"),NoviceBaseFragment.newInstance("2","进阶知识"),NoviceBaseFragment.newInstance("3","常见问题")};
    PagerAdapter pagerAdapter;
    /**
     * Banner link. It stays empty until a picture-list lookup finds the matching entry, and while
     * empty a banner tap fetches it first.
     */
    String address = "";

    public static NoviceFragment newInstance(){
        Bundle bundle = new Bundle();
        NoviceFragment fragment = new NoviceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_novice;
    }

    @Override
    protected void initView(View view) {
        // Keeps up to tabNames.length pages alive on each side of the current one. The value is
        // read once here, while tabNames still holds its three defaults.
        viewPager.setOffscreenPageLimit(tabNames.length);
        pagerAdapter = new PagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        getBanner();
        getAllTypeViewDto();
        ivBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a known address the tap opens it at once. Otherwise the picture list is
                // fetched and the entry with type "16" is searched for. Its url is stored in
                // address so later taps skip the fetch. Fetch errors are ignored.
                if (!TextUtils.isEmpty(address)){
                    WebViewActivity.startActivity(getActivity(), WebHelper.checkParam(address));
                }else{
                    DataHelper.getPicture().subscribe(bean -> {
                        if (bean.IsSuccess){
                            for (int i = 0;i<bean.Data.size();i++){
                                if (bean.Data.get(i).type.equals("16")){
                                    address = bean.Data.get(i).url;
                                    WebViewActivity.startActivity(getActivity(), WebHelper.checkParam(address));
                                    break;
                                }
                            }
                        }
                    }, e -> {});
                }
            }
        });
    }


    @Override
    protected void fetchData(boolean b) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding the tab stops playing videos unless the current player is in full screen. It also
        // retries the banner while no address has been found.
        if(!isVisibleToUser) {
            // 1: full screen
            if (Jzvd.CURRENT_JZVD != null &&  Jzvd.CURRENT_JZVD.screen != 1)
                Jzvd.releaseAllVideos();
            if (TextUtils.isEmpty(address))
                getBanner();
        }
    }

    /**
     * Fetches article categories. On success it rebuilds the tab lists and continues with the
     * video categories. On a false success flag or an error it builds the tab bar from whatever
     * tabNames holds.
     */
    private void getAllTypeViewDto() {
        HttpManage.getAllTypeViewDto("1")
                .toObservable()
                .compose(TransformUtils.defaultSchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.optBoolean("success")){
                            AllTypeViewBean bean = JsonUtil.fromJson(s, AllTypeViewBean.class);
                            // Clearing all three lists together keeps them index-aligned. Without
                            // it, a repeated call would append duplicate tabs.
                            tabNameList.clear();
                            tabIdList.clear();
                            tabFragmentList.clear();
                            if (bean.result!=null){
                                for (int i = 0;i < bean.result.size();i++){
                                    tabNameList.add(bean.result.get(i).displayName);
                                    tabIdList.add(bean.result.get(i).id);
                                    tabFragmentList.add(NoviceBaseFragment.newInstance(bean.result.get(i).id + "",bean.result.get(i).displayName));
                                }
                            }
                            // The fragment array and tabNames are both built from the lists filled
                            // above, so index i names and shows the same category.
                            arrayFragment = tabFragmentList.toArray(new Fragment[tabFragmentList.size()]);
                            pagerAdapter.setFragments(arrayFragment);
                            tabIds = tabIdList.toArray(new String[tabIdList.size()]);
                            tabNames = tabNameList.toArray(new String[tabNameList.size()]);
                            // The tab bar is built only after the video request finishes, in
                            // either of its outcomes.
                            getVideoTypeList();
                        }else{
                            // tabNames is replaced only on success, so here the defaults are
                            // shown.
                            tabBase();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        tabBase();
                    }
                });
    }

    /**
     * Appends video categories after the article tabs, without clearing. If this request fails,
     * the article tabs set up earlier are still shown by tabBase.
     */
    private void getVideoTypeList() {
        HttpManage.getVideoTypeList(2)
                .toObservable()
                .compose(TransformUtils.defaultSchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.optBoolean("success")){
                            VideoTypeViewBean bean = JsonUtil.fromJson(s, VideoTypeViewBean.class);
                            if (bean.result!=null){
                                for (int i = 0;i < bean.result.size();i++){
                                    tabNameList.add(bean.result.get(i).name);
                                    tabIdList.add(bean.result.get(i).id);
                                    // A video tab gets only its category id. An article tab also
                                    // gets a display name.
                                    tabFragmentList.add(NoviceVideoFragment.newInstance(bean.result.get(i).id));
                                }
                            }
                            arrayFragment = tabFragmentList.toArray(new Fragment[tabFragmentList.size()]);
                            pagerAdapter.setFragments(arrayFragment);
                            tabIds = tabIdList.toArray(new String[tabIdList.size()]);
                            tabNames = tabNameList.toArray(new String[tabNameList.size()]);
                            tabBase();
                        }else{
                            tabBase();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        tabBase();
                    }
                });
    }

    /**
     * Takes the first picture entry of type "17", stores its url as the banner link and loads its
     * imgUrl into ivBanner with Glide, caching on disk. Errors are ignored, and address stays
     * empty so setUserVisibleHint retries.
     */
    private void getBanner(){
        DataHelper.getPicture().subscribe(bean -> {
            if (bean.IsSuccess){
                for (int i = 0;i<bean.Data.size();i++){
                    if (bean.Data.get(i).type.equals("17")){
                        address = bean.Data.get(i).url;
                        RequestOptions options = new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.ALL);
                        Glide.with(getContext()).load(bean.Data.get(i).imgUrl).apply(options).into(ivBanner);
                        break;
                    }
                }
            }
        }, e -> {});
    }

    /**
     * Sets the underline width and a 3 dp height, one column per tab name, and the labels. It then
     * links the bar to the ViewPager and shows page 0. Each call re-initializes the bar from the
     * current tabNames.
     */
    private void tabBase(){
        tablayout.setUnderLineAdditionalWidth(getResources().getDimensionPixelSize(R.dimen.padding_m));
        tablayout.setUnderLineHeight(DensityUtil.dp2px(3));
        tablayout.setMaxColumn(tabNames.length);
        tablayout.initView(tabNames);
        tablayout.setViewPager(viewPager);
        swtichFragment(0);
    }


    /**
     * viewPager is null once the views are unbound, so the call is skipped then.
     */
    public void swtichFragment(int position){
        if (viewPager != null)
            viewPager.setCurrentItem(position);

    }

    /**
     * Reads the outer tabNames for titles. The count is 0 until setFragments supplies an array.
     */
    public class PagerAdapter extends FragmentPagerAdapter {

        private Fragment[] fragments;

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setFragments(Fragment[] fragments) {
            this.fragments = fragments;
            // Makes the ViewPager ask again for the count and items after the array changes.
            this.notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            // Indexes a different array than getPageTitle. The two match because setFragments and
            // the tabNames update are made from the same lists.
            return fragments[position];
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabNames[position];
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.length;
        }
    }
}
