/*
 * A two-state buy/sell button that inflates layout_buyorshell_button into itself. From XML
 * attributes it picks a red set (type 0) or a green set (any other type) of background drawables
 * and text colours. The chosen resource ids sit in four fields that setChecked reads on every
 * repaint of the container background and both text views, so those ids must be settled before
 * setChecked runs. Callers toggle the state with setChecked, read it with isChecked, and show a
 * price through setPrice.
 */
package com.pelnevik.pelnevik.widget.orderwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelnevik.pelnevik.R;

/**
 * 买入|卖出 按钮
 */

public class BuyOrSellButton extends LinearLayout {

    private LinearLayout ll_buy_parent;
    private TextView tv_action_title;
    private TextView tv_price;

    /**
     * Resource ids, not resolved drawables or colours; setChecked resolves them through
     * ContextCompat on every call. These starting values are the buy-side set used by the
     * one-argument constructor.
     */
    private int isCheckedBgDrawable=R.drawable.shape_red_solid_fillet;
    private int unCheckedBgDrawable=R.drawable.shape_red_hollow_fillet;

    private int isCheckedTextColor=R.color.white;
    private int unCheckedTextColor=R.color.price_up;

    /**
     * Only setChecked changes this. With the one-argument constructor setChecked is never called,
     * so the views keep the layout's own look until a caller invokes it.
     */
    private  boolean isChekced=false;

    public BuyOrSellButton(Context context) {
        super(context);
        init();
    }

    public BuyOrSellButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        TypedArray typedArray=context.obtainStyledAttributes(attrs,R.styleable.BuyOrSellButton);

        // Any value other than 0 is treated as sell, e.g. 1 gives the title 卖出 and the green set
        // below.
        int type=typedArray.getInt(R.styleable.BuyOrSellButton_actionType,0);
        tv_action_title.setText(type==0?"买入":"卖出");
        boolean isSelected=typedArray.getBoolean(R.styleable.BuyOrSellButton_actionChecked,false);
        boolean isEnable=typedArray.getBoolean(R.styleable.BuyOrSellButton_actionEnable,true);
        // A disabled button is shown only by halving the alpha; setEnabled is not called, so the
        // view stays enabled.
        if (!isEnable){
            setAlpha(0.5f);
        }
        if (type==0){
            isCheckedBgDrawable=R.drawable.shape_red_solid_fillet;
            unCheckedBgDrawable=R.drawable.shape_red_hollow_fillet;
            isCheckedTextColor=R.color.white;
            unCheckedTextColor=R.color.price_up;
        }else {
            isCheckedBgDrawable=R.drawable.shape_green_solid_fillet;
            unCheckedBgDrawable=R.drawable.shape_green_hollow_fillet;
            isCheckedTextColor=R.color.white;
            unCheckedTextColor=R.color.price_down;
        }
        // setChecked needs the drawable and colour ids chosen above. The one-argument constructor
        // never sets them, so it keeps the buy set given at the field declarations.
        setChecked(isSelected);
        // Recycled only after every read from the TypedArray is done.
        typedArray.recycle();
    }

    private void init(){
        // Because attachToRoot is false, the parent is used only to build layout params. The view
        // has no parent yet, so getRootView returns this LinearLayout itself, and the explicit
        // addView below does the attaching.
        View child= LayoutInflater.from(getContext()).inflate(R.layout.layout_buyorshell_button, ((ViewGroup)getRootView()),false);
        ll_buy_parent=(LinearLayout) child.findViewById(R.id.ll_buy_parent);
        tv_action_title=(TextView)child.findViewById(R.id.tv_action_title);
        tv_price=(TextView)child.findViewById(R.id.tv_price);
        addView(child);
    }


    /**
     * Stores the flag, then repaints from the four id fields. Calling it again with the same value
     * repaints the same way.
     */
    public void  setChecked(boolean isChekced){
        this.isChekced=isChekced;
        if (isChekced){
            ll_buy_parent.setBackground(ContextCompat.getDrawable(getContext(),isCheckedBgDrawable));
            tv_action_title.setTextColor(ContextCompat.getColor(getContext(),isCheckedTextColor));
            tv_price.setTextColor(ContextCompat.getColor(getContext(),isCheckedTextColor));
        }else {
            ll_buy_parent.setBackground(ContextCompat.getDrawable(getContext(),unCheckedBgDrawable));
            tv_action_title.setTextColor(ContextCompat.getColor(getContext(),unCheckedTextColor));
            tv_price.setTextColor(ContextCompat.getColor(getContext(),unCheckedTextColor));
        }
    }

    public boolean isChecked(){

        return isChekced;
    }

    public void setPrice(String price){
        tv_price.setText(price);
    }
    public String getPrice(){
        // Returns the shown text trimmed, e.g. " 1.2345 " gives "1.2345"; empty text gives an
        // empty string.
        return tv_price.getText().toString().trim();
    }
}
