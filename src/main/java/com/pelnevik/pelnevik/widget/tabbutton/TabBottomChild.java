/*
 * One bottom tab that inflates a layout holding an icon, a title and an unread marker. It switches
 * between a default and a checked look using resource ids, which must be set before setChecked or
 * setUnCheck is called. It keeps no selected state of its own, so the caller decides which look to
 * apply each time.
 */
package com.pelnevik.pelnevik.widget.tabbutton;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevik.pelnevik.R;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class TabBottomChild extends LinearLayout {

    protected Context mContext;

    protected int defaultIconResId;//默认的图标
    protected int checkedIconResId;//选中的时候的图标

    protected int defaultTitleColorResId;//默认的文字颜色
    protected int checkedTitleColorResId;//点击时的颜色

    protected ImageView mIcon;
    protected TextView mTitle;
    protected TextView unReadPoint;


    public TabBottomChild(Context context) {
        super(context);
        mContext = context;
        initView();
    }


    protected void initView() {
        // Inflating with a null root leaves the inflated root without its own layout params, so
        // addView gives it this container's defaults.
        View mView = LayoutInflater.from(mContext).inflate(R.layout.layout_tabbottom_child, null);
        mIcon = mView.findViewById(R.id.img_tab_icon);
        mTitle = mView.findViewById(R.id.tv_tab_title);
        unReadPoint = mView.findViewById(R.id.unreadpoint);

        // Weight 1 lets sibling tabs in a LinearLayout parent share the leftover space equally.
        LinearLayout.LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
        this.setLayoutParams(layoutParams);
        this.setOrientation(LinearLayout.VERTICAL);
        addView(mView);

    }

    /**
     * iconSize is in dp. Width and height are set to the same value, so the icon becomes a square
     * that CENTER_CROP fills without distortion, cropping any overflow.
     */
    public void setIconHeight(int iconSize) {
        // Turning off clipping here lets content larger than this container draw beyond its bounds
        // instead of being cut off.
        setClipChildren(false);
        setClipToPadding(false);
        // The icon's existing params from the inflated layout are edited in place and then
        // reapplied, so the icon is laid out again.
        final ViewGroup.LayoutParams layoutParams = mIcon.getLayoutParams();
        layoutParams.height = DensityUtil.dp2px(iconSize);
        layoutParams.width = DensityUtil.dp2px(iconSize);
        mIcon.setLayoutParams(layoutParams);
        mIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);

    }

    /**
     * The marker starts with whatever visibility the layout gives it. GONE in hideUnreadPoint also
     * frees the space it took.
     */
    public void showUnReadPoint() {
        unReadPoint.setVisibility(View.VISIBLE);
    }


    /**
     * 隐藏未读消息
     */
    public void hideUnreadPoint() {
        unReadPoint.setVisibility(View.GONE);

    }


    public void setDefaultIconResId(int defaultIconResId) {
        this.defaultIconResId = defaultIconResId;
    }


    public void setCheckedIconResId(int checkedIconResId) {
        this.checkedIconResId = checkedIconResId;
    }


    public void setDefaultTitleColorResId(int defaultTitleColorResId) {
        this.defaultTitleColorResId = defaultTitleColorResId;
    }


    public void setCheckedTitleColorResId(int checkedTitleColorResId) {
        this.checkedTitleColorResId = checkedTitleColorResId;
    }


    /**
     * 底部tab的标题文字
     */
    public void setTitle(String title) {
        mTitle.setText(title);
    }


    /**
     * 设置选中状态的ui
     */
    public void setChecked() {
        // The id fields are read at call time, so the setters above must run first. The color id
        // is resolved to an actual color through this view's resources.
        mIcon.setImageResource(checkedIconResId);
        mTitle.setTextColor(getResources().getColor(checkedTitleColorResId));
    }


    /**
     * 设置默认状态的ui
     */
    public void setUnCheck() {
        mIcon.setImageResource(defaultIconResId);
        mTitle.setTextColor(getResources().getColor(defaultTitleColorResId));
    }
}
