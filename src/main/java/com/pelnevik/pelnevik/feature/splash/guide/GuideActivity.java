package com.pelnevik.pelnevik.feature.splash.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.core.base.rx.RxActivity;
import com.pelnevik.pelnevik.feature.MainActivity;

/**
 * 首次启动的引导页：翻完引导页或点跳过后进入首页。
 * 首次启动的标记由首页（HomeFragment）在首次启动时设置，这里不设置，
 * 否则首页的首次启动统计不会执行。
 */
public class GuideActivity extends RxActivity implements ViewPager.OnPageChangeListener {

    /**
     * Set once in onCreate and never reassigned; titles.length fixes the page count and the index
     * of the last page.
     */
    private ViewPager vp;
    private TextView tvJump;
    private TextView tvStart;
    private String[] titles;
    private String[] contents;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, GuideActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        vp = findViewById(R.id.guide_vp);
        tvJump = findViewById(R.id.tv_jump);
        tvStart = findViewById(R.id.tv_start);
        titles = getResources().getStringArray(R.array.guide_titles);
        contents = getResources().getStringArray(R.array.guide_contents);

        tvJump.setOnClickListener(v -> gotoMain());
        tvStart.setOnClickListener(v -> gotoMain());
        vp.setAdapter(new GuideAdapter());
        vp.addOnPageChangeListener(this);
    }

    private void gotoMain() {
        // Skip and start both end here. finish() removes the guide, so Back from the main screen
        // does not return to it.
        MainActivity.startActivityForCleanTop(this, -1);
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only the last page shows the start button; the skip link is on every other page.
        boolean isLast = position == titles.length - 1;
        // ViewPager does not call onPageSelected for the first page it shows, so on page 0 both
        // views keep the visibility the layout gives them.
        tvStart.setVisibility(isLast ? View.VISIBLE : View.GONE);
        tvJump.setVisibility(isLast ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    class GuideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // contents is indexed with the same position, so it needs at least as many entries as
            // titles or instantiateItem throws ArrayIndexOutOfBoundsException.
            return titles.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching so the next line can add it; a PagerAdapter must put its
            // page into the container itself.
            View page = LayoutInflater.from(container.getContext()).inflate(R.layout.item_guide_page, container, false);
            ((TextView) page.findViewById(R.id.tv_guide_title)).setText(titles[position]);
            ((TextView) page.findViewById(R.id.tv_guide_content)).setText(contents[position]);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key returned by instantiateItem is the page view, so it can be removed directly.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key is the page view itself, so identity is the match.
            return view == object;
        }
    }
}
