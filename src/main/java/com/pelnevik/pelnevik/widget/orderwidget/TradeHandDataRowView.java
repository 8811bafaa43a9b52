/*
 * Trade quantity row whose extra prompt shows required margin and available margin next to the
 * stepped value.
 */
package com.pelnevik.pelnevik.widget.orderwidget;

import android.content.Context;
import android.util.AttributeSet;

import com.pelnevik.pelnevik.utils.NumUtil;

/**
 * 手数
 */
public class TradeHandDataRowView extends SetDataRowView {
    private String bondAmount="0.00";
    private String canuseBondAmount="0.00";
    public TradeHandDataRowView(Context context) {
        super(context);
    }

    public TradeHandDataRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBondAmount(String bondAmount) {
        this.bondAmount=bondAmount;
        refreshPrompt();
    }

    public void setCanuseBondAmount(String canuseBondAmount) {
        this.canuseBondAmount=canuseBondAmount;
        refreshPrompt();
    }
    /**
     * Either setter redraws the whole prompt, so it always shows the latest pair; an unset value
     * stays "0.00", and both pass through NumUtil.format.
     */
    private void refreshPrompt(){
        if(tv_other_prompt!=null){
            tv_other_prompt.setText("[保证金:$"+ NumUtil.format(bondAmount)
                    +"  可用保证金:$"+NumUtil.format(canuseBondAmount)
                    +"]");
        }
    }
}
