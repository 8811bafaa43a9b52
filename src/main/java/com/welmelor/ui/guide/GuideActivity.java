/*
 * First-run introduction made of three full-screen images in a ViewPager. A skip link on the first
 * page and a login button on the last page both record in the history preferences that the app has
 * been used, then open MainActivity and finish. That flag is what makes the splash screen skip
 * this guide on later launches. The page listener switches between the two buttons as the user
 * swipes.
 */
package com.welmelor.ui.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welmelor.R;
import com.welmelor.database.cache.HistoryDB;
import com.welmelor.tools.ActivityUtil;
import com.welmelor.ui.main.MainActivity;
import com.pelnevik.pelnevik.utils.sp.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页面
 */
public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener {

    private ViewPager vp;
    private int[] imageIdArray;// 图片资源的数组
    private List<View> viewList;// 图片资源的集合
    private TextView tvJump, btnLogin;
    /**
     * Shared history preferences; the APP_USED flag written here is the same one SplashActivity
     * reads.
     */
    SPUtils history = HistoryDB.getHistory();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ant_activity_guide);


        tvJump = (TextView) findViewById(R.id.tv_jump);

        tvJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag is written before leaving, so a later launch skips the guide.
                history.putBoolean(HistoryDB.APP_USED, true);
                // 跳转主页
                Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                startActivity(intent);
                GuideActivity.this.finish();
            }
        });

        btnLogin = (TextView) findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as skip: mark the app as used, open MainActivity through ActivityUtil, then
                // finish so this screen leaves the back stack.
                history.putBoolean(HistoryDB.APP_USED, true);
                ActivityUtil.startActivity(GuideActivity.this, MainActivity.class);
                GuideActivity.this.finish();
            }
        });
        initViewPager();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Index 2 is the last of the three images in imageIdArray; adding or removing images means
        // changing this number.
        if (position == 2) {
            btnLogin.setVisibility(View.VISIBLE);
        } else {
            btnLogin.setVisibility(View.GONE);
        }
        // Both buttons change only when a page is selected, so their state before the first swipe
        // comes from the layout.
        if (position == 0) {
            tvJump.setVisibility(View.VISIBLE);
        } else {
            tvJump.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void initViewPager() {
        vp = (ViewPager) findViewById(R.id.guide_vp);
        imageIdArray = new int[]{R.drawable.ant_guide1, R.drawable.ant_guide2, R.drawable.ant_guide3};
        viewList = new ArrayList<View>();
        // 加载ViewPager中的图片
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        // Creates one ImageView per drawable, each stretched with FIT_XY to fill the page whatever
        // its aspect ratio.
        for (int i = 0; i < imageIdArray.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(mParams);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(imageIdArray[i]);
            viewList.add(imageView);
        }
        vp.setAdapter(new GuideAdapter(viewList));// 设置适配器
        vp.setOnPageChangeListener(this);// 设置页卡切换监听器
    }

    /**
     * Pages are the prebuilt views in the list; the adapter only attaches and detaches them, so
     * each view is reused rather than recreated.
     */
    class GuideAdapter extends PagerAdapter {
        private List<View> viewList;// 要显示的视图的数据源

        public GuideAdapter(List<View> viewList) {
            this.viewList = viewList;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            if (viewList != null) {
                return viewList.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the same view it adds as the page key, which is what lets isViewFromObject
            // compare by identity.
            container.addView(viewList.get(position));// 将page 添加到vp
            return viewList.get(position);// 返回适配内容
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the view from the pager but keeps it in the list for when the page comes
            // back.
            container.removeView(viewList.get(position)); // 删除item项
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object; // 判断返回的view和item是否是同一个
        }
    }

}
