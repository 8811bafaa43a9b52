/*
 * Builds a bottom sheet for editing a pending order whose close icon and update label only forward
 * taps to an OnUpdatePendSheetClickListener. Both constructors inflate the sheet at once, start it
 * collapsed and non-hideable, and add it to this CoordinatorLayout, so setListener can be called
 * at any time afterwards. Taps that arrive with no listener set are ignored.
 */
package com.pelnevik.pelnevik.widget.kchartbottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.pelnevik.pelnevik.R;

/**
 * 修改挂单的操作
 */
public class UpdatePendBottomSheet extends CoordinatorLayout {
    private OnUpdatePendSheetClickListener listener;

    public void setListener(OnUpdatePendSheetClickListener listener) {
        this.listener = listener;
    }

    public UpdatePendBottomSheet(Context context) {
        super(context);
        initView();
    }

    public UpdatePendBottomSheet(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // In a constructor getRootView returns this unparented layout, so the inflated sheet gets
        // CoordinatorLayout params, which BottomSheetBehavior.from requires.
        View bottomSheet = LayoutInflater.from(getContext()).inflate(R.layout.layout_bottom_sheet_pend, (ViewGroup) getRootView(), false);
        bottomSheet.findViewById(R.id.img_closeSheet).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.close();
                }
            }
        });
        bottomSheet.findViewById(R.id.tv_updatepend).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.updatePendOrder();
                }
            }
        });
        //behavior
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);//折叠状态
        behavior.setHideable(false);//是否可以下滑隐藏起来<false:不可隐藏起来 如果设置为true，下滑后隐藏起来，再点击才可显示该页面>
        addView(bottomSheet);
    }

    /**
     * Implemented by the host: close answers the close icon and updatePendOrder the update label,
     * each called from a click handler on the main thread.
     */
    public interface OnUpdatePendSheetClickListener {
        void close();

        void updatePendOrder();
    }
}
