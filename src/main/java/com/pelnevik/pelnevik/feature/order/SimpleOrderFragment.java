package com.pelnevik.pelnevik.feature.order;

import android.os.Bundle;

import com.pelnevik.pelnevik.feature.trade.QuickOrderFragment;

/**
 * 横屏K线的快捷下单：就是该品种的QuickOrderFragment下单面板，下单走当前登录的交易账户
 * （isRealAccount不另外传，QuickOrderFragment按当前账户下单）
 */
public class SimpleOrderFragment extends QuickOrderFragment {

    public static SimpleOrderFragment newInstance(String symbol, boolean isRealAccount) {
        Bundle bundle = new Bundle();
        // The symbol goes in under "symbol", the only argument this factory sets.
        bundle.putString("symbol", symbol);
        SimpleOrderFragment fragment = new SimpleOrderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
