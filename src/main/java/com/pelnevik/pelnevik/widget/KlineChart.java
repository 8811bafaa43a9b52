/*
 * Vertical container that inflates layout_kline_chart into itself and holds the period tab row in
 * kline_tab, which KlineChart_ViewBinding fills from the inflated views.
 */
package com.pelnevik.pelnevik.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.pelnevik.pelnevik.R;

public class KlineChart extends LinearLayout {
    /**
     * Stays null until a KlineChart_ViewBinding is created for this view.
     */
    @BindView(R.id.kline_tab)
    KLinePeriodTabLayout kline_tab;

    public KlineChart(Context context) {
        this(context, null);
    }

    public KlineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KlineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        // With attachToRoot true the layout's views go directly under this view, so the binding
        // can find kline_tab by searching it.
        LayoutInflater.from(context).inflate(R.layout.layout_kline_chart,this,true);

    }
}
