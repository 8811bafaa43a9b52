/*
 * Shows a high/open/low/close price block. The constructor inflates a child layout and binds its
 * views. The setText methods format raw price strings with the symbol's DecimalFormat and push
 * them into the four value views. The color and visibility setters restyle the titles, the values
 * and the extra close label separately. After construction the setters may be called in any order,
 * and each one overwrites only the views it touches.
 */
package com.pelnevik.pelnevik.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.model.mt4trade.util.TradeUtil;
import com.pelnevik.pelnevik.widget.realtime.SimpleRealTimeTextView;

import java.text.DecimalFormat;

public class HOLCLayout extends LinearLayout {

    /** 开盘价 text */
    @BindView(R.id.tv_o) SimpleRealTimeTextView textView_o;
    /** 最低价 text */
    @BindView(R.id.tv_l) SimpleRealTimeTextView textView_l;
    /** 收盘价 title */
    @BindView(R.id.tv_c_title) TextView tv_c_title;
    /** 开盘 title */
    @BindView(R.id.tv_o_title) TextView tv_o_title;
    /** 最高 title */
    @BindView(R.id.tv_h_title) TextView tv_h_title;
    /** 最低 title */
    @BindView(R.id.tv_l_title) TextView tv_l_title;
    /** 最高价 text */
    @BindView(R.id.tv_h) SimpleRealTimeTextView textView_h;
    /** 收盘价 text */
    @BindView(R.id.tv_c) SimpleRealTimeTextView textView_c;
    /** 是否开盘text */
    @BindView(R.id.tv_c_default) TextView tv_c_default;
    /** 右边布局 */
    @BindView(R.id.ll_right) LinearLayout ll_right;




    public HOLCLayout(Context context) {
        this(context, null);
    }

    public HOLCLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HOLCLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated without a parent, so the XML root's own layout params are
        // dropped; the MATCH_PARENT params passed to addView below take their place.
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_holc,null);
        // Binds against the inflated child rather than this layout, because the lookups run before
        // the child is added to this layout.
        ButterKnife.bind(this, inflate);
        addView(inflate,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
    }

    /**
     * 设置字段左边间距
     */
    public void setLeftMargin(int leftMargin){
        // Replaces whatever params ll_right had with wrap-content in both directions, so any size
        // or margin set in XML is lost; only the left margin is applied, e.g. setLeftMargin(20)
        // gives margins of 20, 0, 0, 0 in pixels.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(leftMargin,0,0,0);
        ll_right.setLayoutParams(layoutParams);
    }

    /**
     * 动态设置text
     */
    public void setText(String symbol,String high,String open,String low,String close){
        // Each price string must parse as a double: null throws NullPointerException and
        // non-numeric text throws NumberFormatException, while views set by earlier lines keep
        // their new text. For instance, with a two-decimal format, "1.5" is shown as "1.50".
        DecimalFormat decimalFormat = TradeUtil.getDecimalFormat(symbol);
        textView_h.setTexts(decimalFormat.format(Double.parseDouble(high)));
        textView_o.setTexts(decimalFormat.format(Double.parseDouble(open)));
        textView_l.setTexts(decimalFormat.format(Double.parseDouble(low)));
        // The close value goes through setPriceText, unlike the other three values, which use
        // setTexts.
        textView_c.setPriceText(decimalFormat.format(Double.parseDouble(close)));
    }
    /**
     * 动态设置text
     */
    public void setTextDefault(String symbol,String high,String open,String low,String close,int color){
        DecimalFormat decimalFormat = TradeUtil.getDecimalFormat(symbol);
        textView_h.setTexts(decimalFormat.format(Double.parseDouble(high)));
        textView_o.setTexts(decimalFormat.format(Double.parseDouble(open)));
        textView_l.setTexts(decimalFormat.format(Double.parseDouble(low)));
        // Works the same as setText, except that the close value also takes the caller's color
        // through setTextAndColor.
        textView_c.setTextAndColor(decimalFormat.format(Double.parseDouble(close)),color);
    }


    /**
     * 动态设置title
     */
    public void setTitleText(int color){
        tv_o_title.setTextColor(color);
        tv_c_title.setTextColor(color);
        tv_h_title.setTextColor(color);
        tv_l_title.setTextColor(color);
    }
    /**
     * 动态设置右侧text
     */
    public void setNumText(int color){
        // Colors only the high, open and low values; textView_c is not recolored here.
        textView_h.setTextColor(color);
        textView_o.setTextColor(color);
        textView_l.setTextColor(color);
    }

    /**
     * Expects a View visibility constant such as View.VISIBLE or View.GONE, and applies it only to
     * tv_c_default.
     */
    public void setCloseText(int visibility) {
        tv_c_default.setVisibility(visibility);
    }
}
