package com.welmelor.ui.main;

import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welmelor.R;
import com.welmelor.base.BaseFragment;

/**
 * 订单：购买/出售切换，按订单状态分页。Each page is an OrderTypeFragment that reads isBuy() from
 * here.
 */
public class OrderFragment extends BaseFragment {

    /**
     * Order status sent to the order list; "" lists every status.
     */
    private static final String[] STATUS = {"", "0", "1", "3", "2"};
    /**
     * Titles pair with STATUS by index, so both arrays must keep the same length and order.
     */
    private static final String[] TITLES = {"全部", "待付款", "待放行", "已完成", "已取消"};

    private RadioGroup rgBuy;
    private OrderTypeFragment[] fragments;

    @Override
    protected int getLayoutId() {
        return R.layout.ant_fragment_order;
    }

    @Override
    protected void initView() {
        rgBuy = findViewById(R.id.rg_buy);
        ViewPager viewPager = findViewById(R.id.viewpager);
        TabLayout tabLayout = findViewById(R.id.tablayout);
        // One page per status. The array is refilled by instantiateItem, so it always holds the
        // instances the pager is showing.
        fragments = new OrderTypeFragment[STATUS.length];
        for (int i = 0; i < STATUS.length; i++) {
            fragments[i] = OrderTypeFragment.newInstance(STATUS[i]);
        }
        // Only the visible page is resumed. The other pages stay at most started.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }

            // After the fragment is recreated, the FragmentManager reuses the fragments it
            // restored instead of calling getItem. Writing them back here keeps the array pointing
            // at the attached pages that the listener below reloads.
            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                fragments[position] = (OrderTypeFragment) super.instantiateItem(container, position);
                return fragments[position];
            }
        });
        // The tabs take their labels from getPageTitle, so their order follows STATUS.
        tabLayout.setupWithViewPager(viewPager);
        rgBuy.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Pages whose view exists reload now; the others load with the new side when their
                // view is created.
                for (OrderTypeFragment fragment : fragments) {
                    if (fragment.isAdded() && fragment.getView() != null) {
                        fragment.changeBuy();
                    }
                }
            }
        });
    }

    @Override
    protected void loadData() {
    }

    /**
     * True while the 购买 side is selected.
     */
    public boolean isBuy() {
        // This only works after initView has run, because rgBuy is null before then.
        return rgBuy.getCheckedRadioButtonId() == R.id.rb_order_buy;
    }
}
