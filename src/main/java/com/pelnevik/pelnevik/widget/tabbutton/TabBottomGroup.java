/*
 * A bottom tab bar: setData stores the tab entities and a selection callback, and
 * notifyDataChanged rebuilds one TabBottomChild per entity, all starting unchecked. Each tab
 * carries its entity's tag as an Integer view tag. A click, or a direct setChecked call, restyles
 * every tab by comparing tags and reports the tag to the callback. setData must come before
 * notifyDataChanged, because the rebuild reads the stored list.
 */
package com.pelnevik.pelnevik.widget.tabbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.utils.GetJFDepositType;
import com.pelnevik.pelnevik.utils.sp.SPManager;

import java.util.ArrayList;

public class TabBottomGroup extends LinearLayout {


    private ArrayList<TabBottomEntity> tabList;


    /**
     * Holds the tag, not the index, of the last selected tab.
     */
    public int isCheckTag;


    private TabBottomSelect mTabBottomSelect;

    private Context mContext;



    public TabBottomGroup(Context context) {
        super(context);
        mContext = context;
        init();
    }


    public TabBottomGroup(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mContext = context;
        init();
    }


    public TabBottomGroup(Context context, AttributeSet attributeSet, int style) {
        super(context, attributeSet, style);
        mContext = context;
        init();
    }

    private void init() {

    }


    /**
     * 设置底部tab的数据
     *
     * @param data 数据
     * @param m    选择的tab的回调事件
     */
    public void setData(ArrayList<TabBottomEntity> data, TabBottomSelect m) {
        // Only the list reference is stored, so later changes to it appear only after
        // notifyDataChanged rebuilds the views.
        tabList = data;
        mTabBottomSelect = m;
    }

    /**
     * The argument is named position but receives the selected tab's tag.
     */
    public interface TabBottomSelect {
        void onTabSelected(int position);
    }

    /**
     * 数据刷新
     */
    public void notifyDataChanged() {
        setBackgroundColor(getResources().getColor(R.color.white));
        // Clearing first keeps old tabs from piling up when the data is refreshed more than once.
        removeAllViews();
        createView();

    }

    /**
     * 创建View
     */
    private void createView() {
        for (int i = 0; i < tabList.size(); i++) {
            final TabBottomChild tabBottomChild = new TabBottomChild(mContext);
            // Only the third tab, at index 2, gets a 50dp icon, whatever its tag is.
            if (i == 2) {
                tabBottomChild.setIconHeight(50);
            }

            // setTag(Object) boxes the int, so getTag returns an Integer that setChecked compares
            // by value.
            tabBottomChild.setTag(tabList.get(i).getTag());
            tabBottomChild.setCheckedIconResId(tabList.get(i).getCheckedIconResId());
            tabBottomChild.setDefaultIconResId(tabList.get(i).getDefaultIconResId());
            tabBottomChild.setCheckedTitleColorResId(R.color.tab_bottom_pressed);//选中颜色
            tabBottomChild.setDefaultTitleColorResId(R.color.tab_bottom_unpress);//默认颜色
            tabBottomChild.setTitle(tabList.get(i).getTitle());
            tabBottomChild.setUnCheck();
            tabBottomChild.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    setChecked((Integer)tabBottomChild.getTag());
                    isCheckTag = (Integer)tabBottomChild.getTag();
                    // A click on the tab tagged 2 also calls GetJFDepositType.getType, but only
                    // when SPManager reports getisLogin and getIsReal as true and getRechargeNum
                    // as 0.
                    if (isCheckTag ==2 && SPManager.getisLogin()){
                        if (SPManager.getIsReal()){
                            if (SPManager.getRechargeNum() == 0){
                                GetJFDepositType.getType(getContext());
                            }
                        }
                    }
                }
            });
            addView(tabBottomChild);
        }

    }


    /**
     * 设置指定位置的tab被选中
     */
    public void setChecked(int position) {
        // The position argument is matched against tags, not child indexes.
        this.isCheckTag = position;
        // Every child is cast to TabBottomChild, so only tab views may be added to this group.
        // With tags 0 to 4 and position 3, only the tab tagged 3 is checked and the callback fires
        // once. An unknown tag leaves every tab unchecked and fires nothing, and duplicate tags
        // fire the callback once per match.
        for (int i = 0; i < getChildCount(); i++) {
            TabBottomChild child = (TabBottomChild) getChildAt(i);
            if (child.getTag().equals(isCheckTag)) {
                child.setChecked();
                if (mTabBottomSelect != null) {
                    mTabBottomSelect.onTabSelected(position);
                }
            } else {
                child.setUnCheck();
            }
        }

    }

    /**
     * 获取整个tab的size的大小
     */
    public int size() {
        //获取tab的数量
        return tabList == null ? 0 : tabList.size();
    }


}
