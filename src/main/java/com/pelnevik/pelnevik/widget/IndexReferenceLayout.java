/*
 * Displays two conclusions, one in the more_null row and one in the jufeng row, plus a description
 * text, and reports taps on two index entries. The constructor inflates the layout and binds its
 * views. setConclusion picks one of the two rows by type, then colors that row's text, icon and
 * background according to the conclusion, while setText fills the description. Taps reach click
 * through ButterKnife listeners and are passed to the registered OnIndexClickListener as 0 or 1.
 */
package com.pelnevik.pelnevik.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.model.kchart.util.Conclusion;

public class IndexReferenceLayout extends LinearLayout {
    @BindView(R.id.tv_conclusion_more_null) TextView tv_more_null;
    /** 聚风 */
    @BindView(R.id.tv_conclusion_jufeng) TextView tv_ju_feng;
    @BindView(R.id.tv_text) TextView tv_text;
    @BindView(R.id.iv_more_null) ImageView iv_more_null;
    /** 聚风 */
    @BindView(R.id.iv_jufeng) ImageView iv_jufeng;
    @BindView(R.id.ll_more_null_index) LinearLayout ll_more_null_index;
    /** 聚风 */
    @BindView(R.id.ll_jf_bbi_index) LinearLayout ll_jf_bbi_index;
    @BindView(R.id.ll_more_null) LinearLayout ll_more_null;
    /** 聚风 */
    @BindView(R.id.ll_jufeng) LinearLayout ll_jufeng;

    /**
     * A tap on ll_more_null_index reports type 0 and a tap on ll_jf_bbi_index reports type 1; if
     * no listener is set, the tap is ignored.
     */
    @OnClick({R.id.ll_more_null_index,R.id.ll_jf_bbi_index})
    public void click(View view){
        if(view.getId() == R.id.ll_more_null_index){
            if (indexClickListener != null) {
                indexClickListener.onIndexClick(0);
            }
        }else if(view.getId() == R.id.ll_jf_bbi_index){
            if (indexClickListener != null) {
                indexClickListener.onIndexClick(1);
            }
        }
    }

    public interface OnIndexClickListener {
        void onIndexClick(int type);
    }
    /**
     * May stay null, because click checks it before each call; setting a new listener replaces the
     * old one.
     */
    private OnIndexClickListener indexClickListener;

    public void setIndexClickListener(OnIndexClickListener indexClickListener) {
        this.indexClickListener = indexClickListener;
    }

    public IndexReferenceLayout(Context context) {
        this(context, null);
    }

    public IndexReferenceLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexReferenceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot set to true, the returned view is this layout, so binding against it
        // searches the layout's own children.
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_index, this, true);
        ButterKnife.bind(this, inflate);
    }

    public void setText(String desc){
        tv_text.setText(desc);
    }

    /**
     * @param type 0 多空视图；其他 聚风视图
     */
    public void setConclusion(Conclusion conclusion,int type){
        // A type of 0 selects the more_null text, icon and row; any other value, not only 1,
        // selects the jufeng ones.
        TextView mTv;
        ImageView mIV;
        LinearLayout mLL;
        if (type == 0){
            mTv = tv_more_null;
            mIV = iv_more_null;
            mLL = ll_more_null;
        }else {
            mTv = tv_ju_feng;
            mIV = iv_jufeng;
            mLL = ll_jufeng;
        }
        // conclusion must not be null, since a switch on a null enum throws NullPointerException.
        // BEBEARISH and EXTREMELESS share price_down with shape_market_null, EXTREMEMORE and
        // SEEMORE share price_up with shape_market_more, and the two EXTREME cases use the _extra
        // icons. For example, EXTREMEMORE with type 1 turns tv_ju_feng to price_up, shows
        // icon_up_extra and gives ll_jufeng the shape_market_more background.
        switch (conclusion){
            case BEBEARISH:
                mTv.setText(conclusion.get(Conclusion.BEBEARISH));
                mTv.setTextColor(ContextCompat.getColor(getContext(),R.color.price_down));
                mIV.setImageResource(R.drawable.icon_down);
                mLL.setBackgroundResource(R.drawable.shape_market_null);
                break;
            case EXTREMELESS:
                mTv.setText(conclusion.get(Conclusion.EXTREMELESS));
                mTv.setTextColor(ContextCompat.getColor(getContext(),R.color.price_down));
                mIV.setImageResource(R.drawable.icon_down_extra);
                mLL.setBackgroundResource(R.drawable.shape_market_null);
                break;

            case EXTREMEMORE:
                mTv.setText(conclusion.get(Conclusion.EXTREMEMORE));
                mTv.setTextColor(ContextCompat.getColor(getContext(),R.color.price_up));
                mIV.setImageResource(R.drawable.icon_up_extra);
                mLL.setBackgroundResource(R.drawable.shape_market_more);
                break;
            case SEEMORE:
                mTv.setText(conclusion.get(Conclusion.SEEMORE));
                mTv.setTextColor(ContextCompat.getColor(getContext(),R.color.price_up));
                mIV.setImageResource(R.drawable.icon_up);
                mLL.setBackgroundResource(R.drawable.shape_market_more);
                break;

            case NEUTRAL://中立
                mTv.setText(conclusion.get(Conclusion.NEUTRAL));
                mTv.setTextColor(ContextCompat.getColor(getContext(),R.color.nuteral));
                mIV.setImageResource(R.drawable.icon_neutral);
                mLL.setBackgroundResource(R.drawable.shape_market_neutral);
                break;
        }
    }
}
