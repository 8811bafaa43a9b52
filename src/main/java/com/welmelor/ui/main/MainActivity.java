package com.welmelor.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.welmelor.R;
import com.welmelor.base.BaseActivity;
import com.welmelor.constant.AppConst;
import com.welmelor.ui.guide.ExplainActivity;

/**
 * 钱包主页：交易(广告列表)、订单、我的 三个标签。The tab can be chosen with the
 * AppConst.MAIN_TAB extra (AppConst.TAB_MARKET / TAB_TRADE / TAB_MINE).
 */
public class MainActivity extends BaseActivity {

    private RadioGroup rgTab;
    private Fragment[] fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasTitlebar(false);
        setContentView(R.layout.ant_activity_main);
        // The tutorial shows only until all its steps have been seen once.
        ExplainActivity.startReal(this);
    }

    @Override
    protected void initViews() {
        // After recreation the manager already holds the tagged fragments; those replace the new
        // ones so no tab is added twice.
        fragments = new Fragment[]{new TradeFragment(), new OrderFragment(), new MineFragment()};
        for (int i = 0; i < fragments.length; i++) {
            Fragment restored = fragmentManager.findFragmentByTag(fragments[i].getClass().getName());
            if (restored != null) {
                fragments[i] = restored;
            }
        }
        rgTab = findViewById(R.id.rg_main_tab);
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_tab_trade) {
                    showTab(AppConst.TAB_MARKET);
                } else if (checkedId == R.id.rb_tab_order) {
                    showTab(AppConst.TAB_TRADE);
                } else if (checkedId == R.id.rb_tab_mine) {
                    showTab(AppConst.TAB_MINE);
                }
            }
        });
        // Without the extra, the market tab opens.
        selectTab(getIntent().getIntExtra(AppConst.MAIN_TAB, AppConst.TAB_MARKET));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current for later reads.
        setIntent(intent);
        // Without the extra, the current tab stays.
        if (intent.hasExtra(AppConst.MAIN_TAB)) {
            selectTab(intent.getIntExtra(AppConst.MAIN_TAB, AppConst.TAB_MARKET));
        }
    }

    private void selectTab(int tab) {
        if (tab == AppConst.TAB_MINE) {
            rgTab.check(R.id.rb_tab_mine);
        } else if (tab == AppConst.TAB_TRADE) {
            rgTab.check(R.id.rb_tab_order);
        } else {
            rgTab.check(R.id.rb_tab_trade);
        }
    }

    /**
     * Fragments are added once and then only shown or hidden, so each tab keeps its state. RadioGroup.check
     * reports the change twice, so the transaction runs at once and the second call finds the tab added.
     */
    private void showTab(int tab) {
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment fragment = fragments[i];
            // tab is compared with the array index, so TAB_MARKET, TAB_TRADE and TAB_MINE must be
            // 0, 1 and 2 in that order.
            if (i == tab) {
                if (!fragment.isAdded()) {
                    transaction.add(R.id.container, fragment, fragment.getClass().getName());
                }
                transaction.show(fragment);
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        // Allowing state loss lets a tab switch after onSaveInstanceState go through without
        // throwing.
        transaction.commitNowAllowingStateLoss();
    }
}
