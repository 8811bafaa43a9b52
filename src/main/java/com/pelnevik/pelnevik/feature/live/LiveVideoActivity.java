/*
 * Runs a live-room screen made of three parts: a video player, a fixed three-tab pager kept in
 * step with a radio group, and a pager of private chat tabs that is built on demand. initView
 * reads the intent extras into fields, binds the views and requests the teacher text. It then uses
 * liveStatus to choose between playing videoUrl and fetching a default video by efileid. Private
 * chat tabs are tracked by three parallel lists (tabList, tabIdList, fragmentArrayList) that must
 * grow together, because chatPagerAdapter takes its titles and count from tabList but its pages
 * from fragmentArrayList. The first chat tab has to go through initViewPager, which creates
 * chatPagerAdapter; later tabs go through addFragment. The activity lifecycle callbacks pass
 * through to Jzvd's static player hooks.
 */
package com.pelnevik.pelnevik.feature.live;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.live.LiveUserBean;
import com.pelnevik.pelnevik.core.base.BaseActivity;
import com.pelnevik.pelnevik.core.base.IBackable;
import com.pelnevik.pelnevik.model.http.HttpManage;
import com.pelnevik.pelnevik.widget.CustomPlayerLive;
import com.pelnevik.pelnevik.widget.IndicatorTabBar;

import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

/**
 * 直播间
 */
public class LiveVideoActivity extends BaseActivity implements IBackable {

    /**
     * Pages of the private chat pager; entry i belongs with tabList and tabIdList entry i.
     */
    public ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
    public ArrayList<String> tabList = new ArrayList<>();
    /**
     * Partner ids of the open chat tabs. indexOf on this list gives a chat's pager position, so
     * callers check contains before adding to keep each id unique.
     */
    public ArrayList<String> tabIdList = new ArrayList<>();

    public TextView tvOnlineNum;
    public TextView tvTeacher;
    public PagerAdapter adapter;
    public CustomPlayerLive customPlayer;
    public LiveUserBean bean;
    public RadioGroup radioGroup;
    public ViewPager viewPager;
    public ViewPager chatViewPager;
    public IndicatorTabBar indicatorTabBar;
    /**
     * Set only by initViewPager when the first chat tab is opened, and null until then, so
     * addFragment must not run before it.
     */
    public chatPagerAdapter chatPagerAdapter;
    public String videoUrl;
    public String efileid;
    /**
     * "1" plays videoUrl and "2" loads the default video; any other value leaves the player unset.
     */
    public String liveStatus;
    public TextView tvClose;
    public LinearLayout llJiaoLiu;
    public LinearLayout llChat;

    @Override
    protected String getToolbarTitle() {
        // Uses the fixed room title when the title extra is null or empty.
        return TextUtils.isEmpty(getIntent().getStringExtra("title"))?"直播间":getIntent().getStringExtra("title");
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_livevideo;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // Expected to be non-null, since getTeacherInfo reads its token a few lines below.
        bean = (LiveUserBean) intent.getSerializableExtra("bean");
        videoUrl = intent.getStringExtra("mobileurl");
        efileid = intent.getStringExtra("efileid");
        liveStatus = intent.getStringExtra("liveStatus");
        tvOnlineNum = (TextView) findViewById(R.id.tv_num);
        // A missing onLineNum extra shows as 0.
        tvOnlineNum.setText("在线"+intent.getIntExtra("onLineNum",0)+"人");
        tvTeacher = (TextView) findViewById(R.id.tv_teacher);
        chatViewPager = (ViewPager) findViewById(R.id.viewpagersi);
        indicatorTabBar = (IndicatorTabBar) findViewById(R.id.tb);

        tvClose = (TextView)findViewById(R.id.tv_close);
        llJiaoLiu = (LinearLayout) findViewById(R.id.ll_jiaoliu);
        llChat = (LinearLayout) findViewById(R.id.ll_chat);
        radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        viewPager = (ViewPager)findViewById(R.id.viewpager);
        // The adapter creates its three fragments when it is constructed, and it is attached
        // before the radio listener can ask for page 0.
        adapter = new PagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        getTeacherInfo(intent);

        // Closing hides the chat panel and shows the layout that initViewChat and initViewChatList
        // hide.
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llChat.setVisibility(View.GONE);
                llJiaoLiu.setVisibility(View.VISIBLE);
            }
        });

        // Maps rbt1 to page 0, rbt2 to page 1 and any other id to page 2. The current-item checks
        // skip redundant moves, so the page listener below does not bounce the change back.
        radioGroup.setOnCheckedChangeListener((radioGroup, id) -> {
            if (id == R.id.rbt1){
                if(viewPager.getCurrentItem() != 0){
                    viewPager.setCurrentItem(0);
                }
            }else if(id == R.id.rbt2){
                if(viewPager.getCurrentItem() != 1){
                    viewPager.setCurrentItem(1);
                }
            }else{
                if(viewPager.getCurrentItem() != 2){
                    viewPager.setCurrentItem(2);
                }
            }
        });
        // Runs before the page listener is attached, so it only moves the pager to page 0.
        radioGroup.check(R.id.rbt1);
        // Mirrors swipes back into the radio group. The checkId guards avoid re-checking the
        // button that is already on, which would fire the radio listener again.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int checkId = radioGroup.getCheckedRadioButtonId();
                if(position == 0 && checkId != R.id.rbt1){
                    radioGroup.check(R.id.rbt1);
                }else if(position == 1 && checkId != R.id.rbt2){
                    radioGroup.check(R.id.rbt2);
                }else if(position == 2 && checkId != R.id.rbt3){
                    radioGroup.check(R.id.rbt3);
                }
            }
        });

        customPlayer = (CustomPlayerLive) findViewById(R.id.jz_video_player);
        // Live case: sets the cover with the placeholder options and starts videoUrl only when it
        // is non-empty. Status "2" instead fetches a fallback video asynchronously.
        if ("1".equals(liveStatus)){//直播
            RequestOptions coverRequestOptions = new RequestOptions()
                    .placeholder(R.drawable.ic_zbxbg)
                    .error(R.drawable.ic_zbxbg)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            customPlayer.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(this).load("").apply(coverRequestOptions).into(customPlayer.thumbImageView);
            if (videoUrl!=null&&!videoUrl.equals("")){
                customPlayer.setUp(videoUrl, "", 0);
                customPlayer.startVideo();
            }
        }else if ("2".equals(liveStatus)){
            getDefaultVideo();
        }
    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press itself, the activity stays open.
        if ( Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets the player continue when the screen returns to the foreground.
        Jzvd.goOnPlayOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback together with the activity.
        Jzvd.goOnPlayOnPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops saved playback progress and releases every player when the screen is torn down.
        Jzvd.clearSavedProgress(this, null);
        Jzvd.releaseAllVideos();
    }

    /**
     * Switches the playback source at runtime. It first releases any current player, then replays
     * videoUrl when isNetorLocal is true or requests the default video otherwise, mirroring the
     * liveStatus branches in initView.
     */
    public void changeUrl(boolean isNetorLocal) {//添加播放地址，切换直播为默认视频
        Jzvd.clearSavedProgress(this, null);
        Jzvd.releaseAllVideos();
        if (isNetorLocal){//true 直播
            RequestOptions coverRequestOptions = new RequestOptions()
                    .placeholder(R.drawable.ic_zbxbg)
                    .error(R.drawable.ic_zbxbg)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            customPlayer.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(this).load("").apply(coverRequestOptions).into(customPlayer.thumbImageView);
            if (videoUrl!=null&&!videoUrl.equals("")){
                customPlayer.setUp(videoUrl, "", 0);
                customPlayer.startVideo();
            }
        }else {
            getDefaultVideo();
        }
    }


    public void getTeacherInfo(Intent intent) {
        // tId defaults to 0 when absent. The lambda parameter bean shadows the field, and only the
        // whoami of the first content entry is shown. Errors are swallowed, leaving the teacher
        // text unchanged.
        HttpManage.getTeacherInfo(bean.token, intent.getIntExtra("tId",0)).observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (bean.content!=null&&bean.content.size()>0){
                        tvTeacher.setText(bean.content.get(0).whoami);
                    }
                }, throwable -> {});
    }


    /**
     * 获取默认视频
     */
    public void getDefaultVideo() {
        // Bound until DESTROY, so no response is delivered after the activity is destroyed. Only
        // the first entry is used: fpic becomes the cover and fpath the source, and playback
        // starts only when fpath is non-empty. An empty list or an error leaves the player unset.
        HttpManage.getDefaultVideo(efileid).compose(bindUntilEvent(ActivityEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (bean.content!=null&&bean.content.size()>0){

                        RequestOptions coverRequestOptions = new RequestOptions()
                                .placeholder(R.drawable.ic_zbxbg)
                                .error(R.drawable.ic_zbxbg)
                                .diskCacheStrategy(DiskCacheStrategy.ALL);
                        customPlayer.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        Glide.with(this).load(bean.content.get(0).fpic).apply(coverRequestOptions).into(customPlayer.thumbImageView);
                        if (bean.content.get(0).fpath!=null&&!bean.content.get(0).fpath.equals("")){
                            customPlayer.setUp(bean.content.get(0).fpath, "", 0);
                            customPlayer.startVideo();
                        }

                    }
                }, throwable -> {});
    }


    /**
     * Fixed three-page adapter for the room tabs. Page 0 is the JiaoliuFragment that
     * PrivateChatFragment looks up through instantiateItem to send messages and to read the
     * current user.
     */
    public class PagerAdapter extends FragmentPagerAdapter {

        private Fragment[] fragments = new Fragment[] {
                new JiaoliuFragment(),
                new JibijiFragment(),
                new JiangshiFragment()
        };

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        /**
         * POSITION_NONE makes the pager treat every item as changed on notifyDataSetChanged.
         */
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }


    }

    /**
     * Adds a chat tab after the first one and relies on chatPagerAdapter already existing. The
     * title and id lists grow before addFragment notifies the pager, so getCount (the tabList
     * size) matches fragmentArrayList at that moment; the indicator is then rebuilt from the new
     * titles.
     */
    private void addFragment(String nickname, String sid, String rname, String rid, String roomId, String token) {
        tabList.add(nickname);//私聊用户ename
        tabIdList.add(sid);//私聊用户ID
        chatPagerAdapter.addFragment(PrivateChatFragment.newInstance(nickname,sid,rname,rid,roomId,token));
        indicatorTabBar.initView(tabList);
    }

    /**
     * Builds the first chat tab and the chat pager. The lists are filled before the adapter is set
     * so the pager sees a count of 1; the indicator is then styled and bound to the pager.
     */
    public void initViewPager(String nickname, String sid, String rname, String rid, String roomId, String token) {
        tabList.add(nickname);//私聊用户ename
        tabIdList.add(sid);//私聊用户ID
        fragmentArrayList.add(PrivateChatFragment.newInstance(nickname,sid,rname,rid,roomId,token));

        chatPagerAdapter = new chatPagerAdapter(getSupportFragmentManager());
        chatViewPager.setAdapter(chatPagerAdapter);
        indicatorTabBar.setTextSize((int) getResources().getDimensionPixelSize(R.dimen.tab_text_size));
        indicatorTabBar.setSelectTextSize((int) getResources().getDimensionPixelSize(R.dimen.tab_text_size));
        indicatorTabBar.setTextColor(Color.parseColor("#5a5a5a"));
        indicatorTabBar.setTextSelectedColor(Color.parseColor("#f2503c"));
        indicatorTabBar.setUnderLineHeight(0);
        indicatorTabBar.setAutoSetTabSelected(true);
        indicatorTabBar.initView(tabList);
        indicatorTabBar.setViewPager(chatViewPager);
    }

    /**
     * Opens the chat panel, adds a tab for each sid that is not open yet, then selects etsid's tab
     * if it exists. nickname is read at the same indices as sid, so it must be at least as long.
     * Example: with tabIdList [a] and sid [a, b], only b is added, at index 1.
     */
    public void initViewChatList(ArrayList<String> nickname, ArrayList<String> sid, String roomId, String rid, String rname, String token, String etsid) {
        llChat.setVisibility(View.VISIBLE);
        llJiaoLiu.setVisibility(View.GONE);
        for (int i = 0;i<sid.size();i++){
            if (!tabIdList.contains(sid.get(i))){//已存在不加
                // The first new tab takes the initViewPager path; once tabIdList is non-empty,
                // every later one uses addFragment.
                if (tabIdList.size()>0){
                    addFragment(nickname.get(i),sid.get(i),rname,rid,roomId,token);
                }else {
                    initViewPager(nickname.get(i),sid.get(i),rname,rid,roomId,token);
                }
            }
        }
        // Keeps every chat page alive, so switching tabs does not destroy a conversation's loaded
        // history.
        chatViewPager.setOffscreenPageLimit(fragmentArrayList.size());
        if (tabIdList.contains(etsid)){
            if (chatViewPager!=null){
                chatViewPager.setCurrentItem(tabIdList.indexOf(etsid));
            }
        }

    }
    /**
     * Opens one partner's chat. If sid is already open it jumps to that tab; otherwise it adds the
     * tab and jumps to its index, which is the last one.
     */
    public void initViewChat(String sid, String chatName, String rid, String rname, String roomId, String token){
        llChat.setVisibility(View.VISIBLE);
        llJiaoLiu.setVisibility(View.GONE);
        if (tabIdList.contains(sid)){
            if (chatViewPager!=null){
                chatViewPager.setCurrentItem(tabIdList.indexOf(sid));
            }
        }else {
            if (tabIdList.size()>0){
                addFragment(chatName,sid,rname,rid,roomId,token);
            }else {
                initViewPager(chatName,sid,rname,rid,roomId,token);
            }
            if (chatViewPager!=null){
                chatViewPager.setCurrentItem(tabIdList.indexOf(sid));
            }
        }
    }


    /**
     * Pager over the activity's shared lists. The count comes from tabList, so tabList must never
     * be longer than fragmentArrayList when the pager queries it.
     */
    public class chatPagerAdapter extends FragmentPagerAdapter {
        public chatPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(PrivateChatFragment fragment) {
            fragmentArrayList.add(fragment);
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentArrayList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabList.get(position);
        }

        @Override
        public int getCount() {
            return tabList.size();
        }

        /**
         * Makes the pager re-query every page on notifyDataSetChanged after a tab is added.
         */
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
