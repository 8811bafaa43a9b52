/*
 * A text view that recolours itself when a new numeric price arrives, comparing it with the value
 * shown or with a fixed value, as compareType selects. setPriceText calls refreshPriceStatus
 * before replacing the text, so the old text is still there to parse. setRealTimeColor then picks
 * setUpView or setDownView, which swap the right-hand arrow and apply the shared colours from
 * RealTimeConfig, so RealTimeConfig.initColor must run first. The three showDrawableRight flags
 * choose which arrow set is drawn.
 */
package com.pelnevik.pelnevik.widget.realtime;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelnevik.pelnevik.R;

/**
 * 用于扩展的RealTimeTextView<br>
 * 捆绑值扩展属性：<br>
 * app:showDrawableRight 如果控件的右边包含涨，跌的图标开启此属性<br>
 * app:showDrawableRight2 如果控件的右边包含涨，跌的图标开启此属性(用于交易行情)
 * app:showDrawableRight3 如果控件的右边包含涨，跌的图标开启此属性(用于行情)
 * app:compareType 设置比较类型<br>
 * 比较类型为:<br>
 * 0 是不与任何值比较<br>
 * 1 是与最后一个值比较<br>
 * 2 是与固定值比较<br>
 */
public class SimpleRealTimeTextView extends TextView {

    public static final int COMPARE_WITH_NONE = 0;
    public static final int COMPARE_WITH_LASTVALUE = 1;
    public static final int COMPARE_WITH_FIXEDVALUE = 2;
    //默认为0
    protected int compareType;
    /**
     * Only COMPARE_WITH_FIXEDVALUE mode reads this, and it stays 0.0 until setFixedCompareValue is
     * called.
     */
    private double fixedCompareValue;
    private boolean showDrawableRight;
    private boolean showDrawableRight2;
    private boolean showDrawableRight3;
    /**
     * Holds the direction of the last change that moved the colour. It starts false and is left
     * alone when the new value equals the compared one.
     */
    private boolean isUp;

    /**
     * Turns all three icon sets on or off together. With all three on, the market icons end up
     * shown, since each set call replaces the right drawable. Padding is not changed here.
     */
    public void setShowDrawableRight(boolean showDrawableRight) {
        this.showDrawableRight = showDrawableRight;
        this.showDrawableRight2 = showDrawableRight;
        this.showDrawableRight3 = showDrawableRight;
    }

    public SimpleRealTimeTextView(Context context) {
        super(context);
    }

    public SimpleRealTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SimpleRealTimeTextView);
        showDrawableRight = typedArray.getBoolean(R.styleable.SimpleRealTimeTextView_showDrawableRight, false);
        showDrawableRight2 = typedArray.getBoolean(R.styleable.SimpleRealTimeTextView_showDrawableRight2, false);
        showDrawableRight3 = typedArray.getBoolean(R.styleable.SimpleRealTimeTextView_showDrawableRight3, false);
        // The padding is in pixels, and when several flags are set the later 15 overrides the 5.
        if (showDrawableRight) {
            this.setCompoundDrawablePadding(5);
        }
        if (showDrawableRight2) {
            this.setCompoundDrawablePadding(15);
        }
        if (showDrawableRight3) {
            this.setCompoundDrawablePadding(15);
        }
        // Defaults to COMPARE_WITH_LASTVALUE when the attribute is absent, while the one-argument
        // constructor leaves it at 0, which is COMPARE_WITH_NONE.
        compareType = typedArray.getInt(R.styleable.SimpleRealTimeTextView_compareType, COMPARE_WITH_LASTVALUE);
        typedArray.recycle();
    }

    /**
     * 设置固定的比较值
     */
    public void setFixedCompareValue(int fixedCompareValue) {
        this.fixedCompareValue = fixedCompareValue;
    }

    /**
     * 设置数字，变化时改变text和颜色
     */
    public void setPriceText(String text) {
        refreshPriceStatus(text);
        this.setText(text);
    }

    /**
     * 设置文字
     */
    public void setTexts(String text) {
        // Skips the comparison, but the text set here is what the next setPriceText compares
        // against.
        this.setText(text);
    }

    /**
     * 设置文字和颜色
     */
    public void setTextAndColor(String text, int color) {
        // The given colour lasts only until the next price change calls setUpView or setDownView.
        this.setText(text);
        this.setTextColor(color);
    }

    /**
     * 刷新状态
     */
    protected void refreshPriceStatus(String newValue) {
        String currentValue = getText().toString().trim();
        // Any parse failure is swallowed and the colour stays as it is: empty or non-numeric
        // current text, or a null or non-numeric new value. An example is the first price after
        // empty text. The fixed-value mode also needs numeric current text, because oldValue is
        // parsed first.
        try {
            double oldValue = Double.parseDouble(currentValue);
            double newDoubleValue = Double.parseDouble(newValue);
            switch (compareType) {
                case COMPARE_WITH_NONE:
                    break;
                case COMPARE_WITH_LASTVALUE:
                    // For example, with "10.5" shown and "10.7" new, 10.5 < 10.7, so setUpView
                    // runs.
                    setRealTimeColor(oldValue, newDoubleValue);
                    break;
                case COMPARE_WITH_FIXEDVALUE:
                    setRealTimeColor(fixedCompareValue, newDoubleValue);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }
    }

    public void setUpView() {
        isUp = true;
        // Each enabled flag replaces the right drawable, so with several flags the last one
        // applied wins.
        if (showDrawableRight) {
            Drawable drawableRight = ContextCompat.getDrawable(getContext(), R.drawable.ic_uparrow);
            setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
        }
        if (showDrawableRight2) {
            Drawable drawableRight = ContextCompat.getDrawable(getContext(), R.drawable.icon_trade_up);
            setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
        }
        if (showDrawableRight3) {
            Drawable drawableRight = ContextCompat.getDrawable(getContext(), R.drawable.icon_market_up);
            setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
        }
        setTextColor(RealTimeConfig.UP_COLOR);
    }

    public void setDownView() {
        isUp = false;
        if (showDrawableRight) {
            Drawable drawableRight = ContextCompat.getDrawable(getContext(), R.drawable.ic_down);
            setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
        }
        if (showDrawableRight2) {
            Drawable drawableRight = ContextCompat.getDrawable(getContext(), R.drawable.icon_trade_down);
            setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
        }
        if (showDrawableRight3) {
            Drawable drawableRight = ContextCompat.getDrawable(getContext(), R.drawable.icon_market_down);
            setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
        }
        setTextColor(RealTimeConfig.DOWN_COLOR);
    }

    private void setRealTimeColor(double oldValue, double newValue) {
        // Equal values, or NaN on either side, match neither branch, so the view keeps its
        // previous look and isUp value.
        if (oldValue < newValue) {
            setUpView();
        } else if (oldValue > newValue) {
            setDownView();

        }
    }

    public boolean isUp() {
        return isUp;
    }
}
