package com.pelnevik.pelnevik.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.SchoolVideoTypeBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Row of text tabs with an underline below the selected one. Up to maxColumn tabs share the width
 * evenly; more tabs keep that width and the row scrolls sideways.
 */
public class IndicatorTabBar extends HorizontalScrollView {
    private LinearLayout container;
    private List<TabView> tabViews = new ArrayList<>();
    private int maxColumn = 4;
    private int textColor;
    private int textSelectedColor;
    private float textSize;
    /**
     * Any value of zero or below means the selected tab uses textSize too.
     */
    private float selectTextSize = -1;
    private int underLineHeight;
    private int underLineAdditionalWidth;
    /**
     * When false a tap only reports the tab; the caller marks it through notifyInvalidateView.
     */
    private boolean autoSetTabSelected = true;
    /**
     * May point outside the tabs; the underline is then skipped.
     */
    private int currentIndex = 0;
    private ViewPager viewPager;
    private boolean smoothScroll = true;
    private OnTabSelectedListener onTabSelectedListener;
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndicatorTabBar(Context context) {
        this(context, null);
    }

    public IndicatorTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Makes the container stretch to the full width when the tabs fit without scrolling.
        setFillViewport(true);
        textColor = ContextCompat.getColor(context, R.color.text_gray);
        textSelectedColor = ContextCompat.getColor(context, R.color.main_color);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        underLineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public interface OnTabSelectedListener {
        void onTabSelected(TabView tab);
    }

    /**
     * One tab; getIndex is its position in the bar.
     */
    public class TabView extends TextView {
        private int index;

        public TabView(Context context, int index) {
            super(context);
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    public void initView(String[] tabs) {
        initView(Arrays.asList(tabs));
    }

    /**
     * Rebuilds the tabs from the names and selects the first.
     */
    public void initView(List<String> tabs) {
        // Old tabs are dropped; each new tab starts at width 0 until onMeasure sets its share.
        container.removeAllViews();
        tabViews.clear();
        for (int i = 0; i < tabs.size(); i++) {
            final TabView tabView = new TabView(getContext(), i);
            tabView.setText(tabs.get(i));
            tabView.setGravity(Gravity.CENTER);
            tabView.setSingleLine();
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (autoSetTabSelected) {
                        // Selects through setTabSelected, which also turns the pager when one is
                        // set.
                        setTabSelected(tabView.getIndex());
                    }
                    if (onTabSelectedListener != null) {
                        onTabSelectedListener.onTabSelected(tabView);
                    }
                }
            });
            tabViews.add(tabView);
            container.addView(tabView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Selection returns to the first tab even when the list is empty, in which case no tab is
        // marked.
        currentIndex = 0;
        notifyInvalidateView(currentIndex);
        requestLayout();
    }

    /**
     * Tabs named after the first count video types, each tagged with its type's id.
     */
    public void initViews(List<SchoolVideoTypeBean.VideoTypeInfo> videoTypes, int count) {
        // count must not exceed videoTypes.size().
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            names.add(videoTypes.get(i).name);
        }
        initView(names);
        // Tags are set after initView because it replaces every TabView.
        for (int i = 0; i < count; i++) {
            tabViews.get(i).setTag(videoTypes.get(i).id);
        }
    }

    public void setViewPager(ViewPager viewPager) {
        setViewPager(viewPager, true);
    }

    /**
     * Tab taps turn the pager and page changes move the selection; smoothScroll decides whether a
     * tap animates the page change.
     */
    public void setViewPager(ViewPager viewPager, boolean smoothScroll) {
        this.viewPager = viewPager;
        this.smoothScroll = smoothScroll;
        // Each call adds another listener; one added to an earlier pager stays on that pager.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Page changes only move the selection; onTabSelectedListener is not called.
                notifyInvalidateView(position);
            }
        });
    }

    /**
     * Selects the tab and turns the pager to it, without calling the listener.
     */
    public void setTabSelected(int index) {
        notifyInvalidateView(index);
        // The pager turns only when it is on another page; its onPageSelected then repeats the
        // same selection.
        if (viewPager != null && viewPager.getCurrentItem() != index) {
            viewPager.setCurrentItem(index, smoothScroll);
        }
    }

    /**
     * Only redraws the selection; an index with no tab leaves every tab unselected.
     */
    public void notifyInvalidateView(int index) {
        // Stored even when out of range, so the underline and getCurrentTab follow it.
        currentIndex = index;
        for (int i = 0; i < tabViews.size(); i++) {
            TabView tabView = tabViews.get(i);
            boolean selected = i == index;
            tabView.setSelected(selected);
            tabView.setTextColor(selected ? textSelectedColor : textColor);
            // Sizes are in pixels.
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected && selectTextSize > 0 ? selectTextSize : textSize);
        }
        if (index >= 0 && index < tabViews.size()) {
            final TabView tabView = tabViews.get(index);
            // Posted so the tab's left and width come from a finished layout. It centres the tab:
            // bar width 400, tab left 500, width 100 scrolls to 350.
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2, 0);
                }
            });
        }
        invalidate();
    }

    public TabView getCurrentTab() {
        // Needs a tab at currentIndex, so initView must have built at least one tab.
        return tabViews.get(currentIndex);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener) {
        this.onTabSelectedListener = onTabSelectedListener;
    }

    public void setMaxColumn(int maxColumn) {
        this.maxColumn = maxColumn;
        // The new column count takes effect in onMeasure.
        requestLayout();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        notifyInvalidateView(currentIndex);
    }

    public void setTextSelectedColor(int textSelectedColor) {
        this.textSelectedColor = textSelectedColor;
        notifyInvalidateView(currentIndex);
    }

    /**
     * Size in pixels.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        notifyInvalidateView(currentIndex);
    }

    /**
     * Size in pixels of the selected tab's text.
     */
    public void setSelectTextSize(int selectTextSize) {
        this.selectTextSize = selectTextSize;
        notifyInvalidateView(currentIndex);
    }

    public void setUnderLineHeight(int underLineHeight) {
        this.underLineHeight = underLineHeight;
        invalidate();
    }

    /**
     * Pixels added to the text width for the underline; a negative value makes it shorter.
     */
    public void setUnderLineAdditionalWidth(int underLineAdditionalWidth) {
        this.underLineAdditionalWidth = underLineAdditionalWidth;
        invalidate();
    }

    public void setAutoSetTabSelected(boolean autoSetTabSelected) {
        this.autoSetTabSelected = autoSetTabSelected;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = tabViews.size();
        if (count > 0) {
            // 每个tab的宽度：总宽度 / min(tab数, 最大列数)
            int tabWidth = MeasureSpec.getSize(widthMeasureSpec) / Math.max(1, Math.min(count, maxColumn));
            for (TabView tabView : tabViews) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                // Only changed widths are written back, since setLayoutParams requests another
                // layout.
                if (lp.width != tabWidth) {
                    lp.width = tabWidth;
                    tabView.setLayoutParams(lp);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (underLineHeight <= 0 || currentIndex < 0 || currentIndex >= tabViews.size()) {
            return;
        }
        TabView tabView = tabViews.get(currentIndex);
        // The underline follows the text as drawn with the current size, so a larger selected size
        // widens it too.
        float lineWidth = tabView.getPaint().measureText(tabView.getText().toString()) + underLineAdditionalWidth;
        // Drawn in content coordinates, so the underline scrolls with the tabs.
        float centerX = tabView.getLeft() + tabView.getWidth() / 2f;
        linePaint.setColor(textSelectedColor);
        canvas.drawRect(centerX - lineWidth / 2, getHeight() - underLineHeight, centerX + lineWidth / 2, getHeight(), linePaint);
    }
}
