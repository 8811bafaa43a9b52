/*
 * Shows a list of image URLs as swipeable, zoomable pages, opened at a chosen index. startActivity
 * packs the index and the URL list into the Intent. initData reads them back, fills the shared
 * list and hands it to an inner pager adapter, which loads each page's image with Glide into a
 * PhotoView.
 */
package com.pelnevik.pelnevik.feature.interaction;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.core.base.BaseActivity;
import com.pelnevik.pelnevik.widget.viewpager.ViewPagerFixed;

import java.util.ArrayList;

/**
 * 查看大图页面
 */
public class ViewPictureActivity extends BaseActivity {


    @BindView(R.id.viewpager)
    ViewPagerFixed viewpager;

    private static String flag = "position";
    private ArrayList<String> mViewList = new ArrayList<>();
    private Activity mContext;
    private int position;
    private String imgUrl = "";

    public ViewPictureActivity() {
    }

    public static void startActivity(Activity f, int position, ArrayList<String> urls) {
        Intent intent = new Intent(f, ViewPictureActivity.class);
        intent.putExtra(flag, position);
        intent.putStringArrayListExtra("urls", urls);
        f.startActivity(intent);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        mContext = this;
        // getIntExtra falls back to 0 when no start index was passed.
        position = getIntent().getIntExtra(flag, 0);
        mViewList.addAll(getIntent().getStringArrayListExtra("urls"));
        viewpager.setAdapter(new ViewPagerAdapter(mViewList));
        viewpager.setCurrentItem(position);
        // An offscreen limit equal to the list size keeps every visited page inflated, so swiping
        // back does not reload its image. For three URLs, up to three pages on each side stay
        // alive.
        viewpager.setOffscreenPageLimit(mViewList.size());
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_view_picture;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.home_xml_preview);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * This is an inner class so it can read the activity's mViewList and mContext. mContext must
     * already be set, which initData does before it creates the adapter.
     */
    public class ViewPagerAdapter extends PagerAdapter {

        public ViewPagerAdapter(ArrayList<String> urls) {
            mViewList = urls;
        }

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Each page is inflated without a parent and added to the container by hand. The same
            // view is returned as the page key, which isViewFromObject compares by identity and
            // destroyItem removes.
            View mView = View.inflate(mContext, R.layout.adapter_picture_view, null);
            PhotoView imageView = mView.findViewById(R.id.image);
            Glide.with(mContext)
                    .load(mViewList.get(position))
                    .into(imageView);
            container.addView(mView);
            return mView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object arg1) {
            return view == arg1;
        }
    }
}
