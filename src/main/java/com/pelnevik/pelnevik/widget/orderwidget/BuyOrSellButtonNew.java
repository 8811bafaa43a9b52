/*
 * The same two-state buy/sell button as BuyOrSellButton, inflating the same layout and reading the
 * same attributes, but with the _new drawable set and a grey unchecked text colour for both sides.
 * The attribute constructor fills four resource-id fields by type: 0 for buy, anything else for
 * sell. setChecked reads those fields to paint the container and both text views, while isChecked,
 * setPrice and getPrice expose the state and the shown price.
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

public class BuyOrSellButtonNew extends LinearLayout {

    private LinearLayout ll_buy_parent;
    private TextView tv_action_title;
    private TextView tv_price;

    private int isCheckedBgDrawable=R.drawable.shape_red_solid_fillet_new;
    private int unCheckedBgDrawable=R.drawable.shape_red_hollow_fillet_new;

    private int isCheckedTextColor=R.color.white;
    /**
     * Both sides share this colour, so an unchecked buy and an unchecked sell differ only in
     * background drawable.
     */
    private int unCheckedTextColor=R.color.price_gray;

    /**
     * Starts false. With the one-argument constructor nothing paints the views until setChecked is
     * first called.
     */
    private  boolean isChekced=false;

    public BuyOrSellButtonNew(Context context) {
        super(context);
        init();
    }

    public BuyOrSellButtonNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        // Reads the BuyOrSellButton styleable.
        TypedArray typedArray=context.obtainStyledAttributes(attrs,R.styleable.BuyOrSellButton);

        // 0 means buy; every other value, for instance 1, selects the sell title and the green
        // drawables.
        int type=typedArray.getInt(R.styleable.BuyOrSellButton_actionType,0);
        tv_action_title.setText(type==0?"买入":"卖出");
        boolean isSelected=typedArray.getBoolean(R.styleable.BuyOrSellButton_actionChecked,false);
        boolean isEnable=typedArray.getBoolean(R.styleable.BuyOrSellButton_actionEnable,true);
        // Only the alpha marks a disabled button; the view's enabled flag is left at its default.
        if (!isEnable){
            setAlpha(0.5f);
        }
        if (type==0){
            isCheckedBgDrawable=R.drawable.shape_red_solid_fillet_new;
            unCheckedBgDrawable=R.drawable.shape_red_hollow_fillet_new;
            isCheckedTextColor=R.color.white;
            unCheckedTextColor=R.color.price_gray;
        }else {
            isCheckedBgDrawable=R.drawable.shape_green_solid_fillet_new;
            unCheckedBgDrawable=R.drawable.shape_green_hollow_fillet_new;
            isCheckedTextColor=R.color.white;
            unCheckedTextColor=R.color.price_gray;
        }
        // Depends on the ids set above. The one-argument constructor keeps the buy-side defaults
        // from the field declarations.
        setChecked(isSelected);
        typedArray.recycle();
    }

    private void init(){
        // attachToRoot is false, so the still-unattached view (its own root at this point) only
        // supplies layout params. The explicit addView attaches the child.
        View child= LayoutInflater.from(getContext()).inflate(R.layout.layout_buyorshell_button, ((ViewGroup)getRootView()),false);
        ll_buy_parent=(LinearLayout) child.findViewById(R.id.ll_buy_parent);
        tv_action_title=(TextView)child.findViewById(R.id.tv_action_title);
        tv_price=(TextView)child.findViewById(R.id.tv_price);
        addView(child);
    }


    /**
     * Resolves the stored ids through ContextCompat on each call, choosing the checked or
     * unchecked pair. The same colour goes to both the title and the price.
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
        // Gives a trimmed copy of the displayed text, e.g. " 99.5" gives "99.5".
        return tv_price.getText().toString().trim();
    }
}
