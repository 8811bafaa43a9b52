/*
 * Presents a horizontal list of market quotations, narrowed to gold and silver. Construction
 * inflates the view, attaches a horizontal RecyclerView backed by a MarketViewAdapter and sets the
 * page indicator count to zero. setData then refills the item list and tells the adapter to
 * redraw. dispatchTouchEvent lets the parent intercept again at the start of each gesture.
 */
package com.pelnevik.pelnevik.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.feature.home.adapter.MarketViewAdapter;
import com.pelnevik.pelnevik.feature.home.adapter.mulititem.QuotationResult;
import com.pelnevik.pelnevik.widget.indicator.MyPageIndicatorView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页行情视图
 */

public class HomeMarketView extends LinearLayout  {

    Context mContext;
    /**
     * This same list object is handed to the adapter at construction; setData changes it in place
     * rather than replacing it.
     */
    private List<QuotationResult> mDatas = new ArrayList<>();
    private MarketViewAdapter adapterOld;
    RecyclerView recyclerViewOld;
    MyPageIndicatorView mPagerIndicator;
    /**
     * Delegates to the two-argument constructor, which already stores the context and inflates the
     * view.
     */
    public HomeMarketView(Context context) {
        this(context, null);
        mContext = context;
    }

    public HomeMarketView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        mContext = context;
        initView();
    }


    private void initView(){
        // The inflated layout is attached to this view, so the returned view is this layout and
        // the lookups below search its children.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.view_market, this, true);
        mPagerIndicator = inflate.findViewById(R.id.pagerIndicate);
        recyclerViewOld = inflate.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);

        recyclerViewOld.setLayoutManager(layoutManager);
        adapterOld = new MarketViewAdapter(mDatas,mContext);
        recyclerViewOld.setAdapter(adapterOld);

        mPagerIndicator.setCount(0);
    }

    /**
     * Keeps only entries named "GOLD" or "SILVER", with gold first; if several entries share a
     * name, the last one wins. For example, EURUSD, SILVER, GOLD becomes GOLD, SILVER, and an
     * empty list clears the display.
     */
    public void setData(List<QuotationResult> list){
        mDatas.clear();
        QuotationResult mG = null;
        QuotationResult mS = null;
        for (int i=0;i<list.size();i++){
            if (list.get(i).getName().equals("GOLD"))
                mG = list.get(i);
            else if (list.get(i).getName().equals("SILVER"))
                mS = list.get(i);
        }

        // Both entries are inserted at index 0, so silver goes in first and gold then pushes it
        // into the second slot.
        if (mS!=null)
            mDatas.add(0,mS);
        if (mG!=null)
            mDatas.add(0,mG);
        adapterOld.notifyDataSetChanged();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // On each touch-down the parent is allowed to intercept again, clearing any
                // earlier request to block interception, and then the event is dispatched as
                // usual.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnButtonClick{
        void onClick(int position);
    }

}
