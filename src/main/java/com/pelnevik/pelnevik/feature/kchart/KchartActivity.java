/*
 * Hosts the commodity chart screen as a non-swiping pager with a single page, filled by
 * MarketFragment.newInstance(). Every static starter passes the symbol under "curSymbol" and the
 * account type under "is_realaccount". They differ only in the "action" code and in whether an
 * order entity is attached as "order_entity".
 */
package com.pelnevik.pelnevik.feature.kchart;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import butterknife.BindView;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.core.base.BaseActivity;
import com.pelnevik.pelnevik.feature.market.MarketFragment;
import com.pelnevik.pelnevik.model.mt4trade.entity.TradeOrderEntity;
import com.pelnevik.pelnevik.model.mt4trade.wshelper.SocketDB;
import com.pelnevik.pelnevik.widget.viewpager.NoScrollViewPager;

//商品K线走势页面
public class KchartActivity extends BaseActivity {
    @BindView(R.id.viewpager)
    NoScrollViewPager viewpager;

    public static void startActivity(Context context, String symbol, boolean is_realAccount) {
        Intent intent = new Intent(context, KchartActivity.class);
        intent.putExtra("is_realaccount", is_realAccount);
        intent.putExtra("curSymbol", symbol);
        context.startActivity(intent);
    }

    /**
     * Takes the account type from SocketDB.isReal() instead of a caller argument, and sets action
     * 1.
     */
    public static void startActivityGotoJfBBi(Context context, String symbol) {
        Intent intent = new Intent(context, KchartActivity.class);
        intent.putExtra("curSymbol", symbol);
        intent.putExtra("is_realaccount", SocketDB.isReal());
        intent.putExtra("action", 1);
        context.startActivity(intent);
    }

    /**
     * Sets action 2 and attaches the whole order; entity.getSymbol() is read first, so entity must
     * not be null.
     */
    public static void startActivityGotoStopLoss(Context context, TradeOrderEntity entity, boolean is_realaccount) {
        Intent intent = new Intent(context, KchartActivity.class);
        intent.putExtra("curSymbol", entity.getSymbol());
        intent.putExtra("order_entity", entity);
        intent.putExtra("action", 2);
        intent.putExtra("is_realaccount", is_realaccount);
        context.startActivity(intent);
    }

    /**
     * Same extras as the stop-loss starter, except that action is 3.
     */
    public static void startActivityGotoUpdatePend(Context context, TradeOrderEntity entity, boolean is_realaccount) {
        Intent intent = new Intent(context, KchartActivity.class);
        intent.putExtra("curSymbol", entity.getSymbol());
        intent.putExtra("order_entity", entity);
        intent.putExtra("action", 3);
        intent.putExtra("is_realaccount", is_realaccount);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // Needs viewpager already bound; a new adapter is created each time initView runs.
        PagerAdapter adapter=new PagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(adapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_kchart;
    }

    @Override
    protected String getToolbarTitle() {
        return null;
    }

    /**
     * Always exactly one page: getCount returns 1, and getItem returns a fresh MarketFragment for
     * any position, with an empty title.
     */
    public class PagerAdapter extends FragmentStatePagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            return MarketFragment.newInstance();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }
}
