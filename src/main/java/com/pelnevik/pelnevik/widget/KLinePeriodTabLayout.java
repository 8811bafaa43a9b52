/*
 * Builds a horizontal row of clickable period tabs from a comma-separated title attribute and
 * keeps one of them highlighted. Construction inflates one TextView per title, tags it with its
 * index and shows the first as chosen. Clicks pass through onClick into setCurrentItem, which
 * recolours every tab and reports the choice to the registered OnTabSelectListener. The
 * selectedView field is shared by onClick, setCurrentItem and notifyLastItemLabel to detect repeat
 * clicks. The last tab is handled apart: it can be relabelled from outside and it notifies again
 * on every click.
 */
package com.pelnevik.pelnevik.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevik.pelnevik.R;

public class KLinePeriodTabLayout extends LinearLayout implements View.OnClickListener {
    private String[] titles;
    private int selectColor;
    private int textColor;
    private View selectedView;

    /**
     * Only one listener is kept; a later call replaces it, and passing null stops notifications.
     */
    public void setOnSelectedlistener(OnTabSelectListener onSelectedlistener) {
        this.onSelectedlistener = onSelectedlistener;
    }

    private OnTabSelectListener onSelectedlistener;

    public KLinePeriodTabLayout(Context context) {
        this(context, null);
    }

    public KLinePeriodTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KLinePeriodTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context, attrs);

    }

    private void initView(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.KLinePeriodTabLayout, 0, 0);
        String tab_str = typedArray.getString(R.styleable.KLinePeriodTabLayout_periodTitles);
        // Leaving the titles attribute unset makes getString return null, which gives no tabs.
        // A value of "1m,5m,1h" gives three equal-width tabs.
        titles = tab_str == null ? new String[0] : tab_str.split(",");
        // Both colours fall back to colorAccent when their attributes are absent.
        selectColor = typedArray.getColor(R.styleable.KLinePeriodTabLayout_periodSelectColor, context.getResources().getColor(R.color.colorAccent));
        textColor = typedArray.getColor(R.styleable.KLinePeriodTabLayout_periodTextColor, context.getResources().getColor(R.color.colorAccent));
        typedArray.recycle();


        // Width 0 with weight 1 splits the row's width evenly, and this one params object is
        // reused for every tab.
        LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        params.gravity = Gravity.CENTER;

        for (int i = 0; i < titles.length; i++) {
            // Only the inner TextView is added below, so addView succeeds only when tv has no
            // parent, that is, when it is the root of kline_tab_item.
            View vew = View.inflate(context, R.layout.kline_tab_item, null);
            TextView tv = (TextView) vew.findViewById(R.id.tv);

            // The index stored as the tag is what onClick casts back to an Integer to choose the
            // tab.
            tv.setTag(i);
            tv.setText(titles[i]);
            tv.setTextColor(textColor);
            addView(tv, params);
            tv.setOnClickListener(this);
            // The first tab starts highlighted while selectedView is still null, so a first click
            // on it still reaches setCurrentItem and the listener.
            if (i == 0) {
                tv.setTextColor(selectColor);
                tv.setSelected(true);
            }

        }

    }


    @Override
    public void onClick(View view) {
        // Clicks on the last tab skip the repeat check, so tapping it again notifies the listener
        // again; any other tab that is already selected is ignored.
        if (view != getChildAt(titles.length - 1)) {
            if (selectedView == view) return;
        }
        selectedView = view;
        setCurrentItem((Integer) view.getTag());

    }

    /**
     * Relabels the last tab and highlights it in code without notifying the listener; it expects
     * at least one tab to exist.
     */
    public void notifyLastItemLabel(String label) {
        int pos = titles.length - 1;
        TextView child = ((TextView) getChildAt(pos));
        child.setText(label);
        for (int i = 0; i < titles.length; i++) {
            if (i != pos) {
                ((TextView) getChildAt(i)).setTextColor(textColor);
                getChildAt(i).setSelected(false);

            } else {
                ((TextView) getChildAt(i)).setTextColor(selectColor);
                // Here i is always the last index, so this check never passes and the last tab
                // takes the selected colour but not the selected state.
                if (i != titles.length - 1) {
                    getChildAt(i).setSelected(true);
                }
            }

        }
        selectedView = getChildAt(pos);
    }

    /**
     * 设置当前选中编号
     */
    public void setCurrentItem(int pos) {
        // A position at or past the tab count is ignored, with no state change and no
        // notification.
        if (pos >= titles.length)
            return;

        for (int i = 0; i < titles.length; i++) {
            if (i != pos) {
                ((TextView) getChildAt(i)).setTextColor(textColor);
                getChildAt(i).setSelected(false);
            } else {
                ((TextView) getChildAt(i)).setTextColor(selectColor);
                // With three tabs, pos 1 marks tab 1 selected, while pos 2 only recolours tab 2
                // and leaves its selected state false.
                if (i != titles.length - 1) {
                    getChildAt(i).setSelected(true);
                }
            }

        }
        // Keeps selectedView in step when the selection changes in code, so a later click on this
        // same tab counts as a repeat.
        selectedView = getChildAt(pos);
        if (onSelectedlistener != null)
            onSelectedlistener.onSelected(pos, getChildAt(pos));

    }

    /**
     * Receives the chosen index and its TextView after each change made through setCurrentItem,
     * clicks included.
     */
    public interface OnTabSelectListener {
        void onSelected(int pos, View v);
    }

    public int getLastItemPos() {
        // With titles unset this returns 0; with an empty list it returns -1.
        return titles == null ? 0 : titles.length - 1;
    }
}
