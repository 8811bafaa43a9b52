package com.pelnevik.pelnevik.feature.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.core.base.BaseActivity;
import com.pelnevik.pelnevik.core.base.IBackable;

/**
 * 下单页：承载NewOrderFragment。品种为空时不传，NewOrderFragment默认GOLD
 */
public class CreateOrderActivity extends BaseActivity implements IBackable {

    private static final String SYMBOL = "symbol";
    private static final String IS_BUY = "isbuy";

    public static void startActivity(Context context, String symbol, boolean isBuy) {
        Intent intent = new Intent(context, CreateOrderActivity.class);
        intent.putExtra(SYMBOL, symbol);
        intent.putExtra(IS_BUY, isBuy);
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_create_order;
    }

    @Override
    protected String getToolbarTitle() {
        return "下单";
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // The fragment reads "symbol" and "isbuy" under the same keys; an absent symbol opens GOLD.
        Bundle args = new Bundle();
        String symbol = getIntent().getStringExtra(SYMBOL);
        // An empty string counts as absent, so the fragment falls back to its default symbol too.
        if (!TextUtils.isEmpty(symbol)) {
            args.putString(SYMBOL, symbol);
        }
        // isbuy defaults to false when the extra is missing.
        args.putBoolean(IS_BUY, getIntent().getBooleanExtra(IS_BUY, false));
        NewOrderFragment fragment = new NewOrderFragment();
        fragment.setArguments(args);
        // The fixed tag and replace mean a second run swaps the fragment instead of stacking
        // another.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.framelayout, fragment, "NewOrderFragment")
                .commitAllowingStateLoss();
    }
}
