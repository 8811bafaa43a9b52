/*
 * A composite title bar for a candle chart that shows a formatted price, an up/down change line
 * and a high/open/low/close row (holc), filled either from a single candle or from the live symbol
 * and quote managers. The constructor inflates the child layout, binds the three views and applies
 * two styled attributes: a left margin for holc and a delayed option that aligns holc using the
 * measured widths of the two text views. setText and initData each compute a change as a
 * difference and a percentage and choose the up or down style by its sign. initData also widens
 * the SymbolEntity's stored high and low with the current bid before showing them.
 */
package com.pelnevik.pelnevik.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.model.kchart.entity.KCandleObj;
import com.pelnevik.pelnevik.model.mt4trade.entity.QuoteEntity;
import com.pelnevik.pelnevik.model.mt4trade.entity.SymbolEntity;
import com.pelnevik.pelnevik.model.mt4trade.manager.QuoteManager;
import com.pelnevik.pelnevik.model.mt4trade.manager.SymbolManager;
import com.pelnevik.pelnevik.model.mt4trade.util.TradeUtil;
import com.pelnevik.pelnevik.utils.DisplayUtil;
import com.pelnevik.pelnevik.utils.NumUtil;
import com.pelnevik.pelnevik.widget.realtime.SimpleRealTimeTextView;

import java.text.DecimalFormat;

public class CandleTitleLayout extends LinearLayout {

    @BindView(R.id.tv_up_down)
    SimpleRealTimeTextView tv_up_down;
    @BindView(R.id.tv_quto)
    SimpleRealTimeTextView tv_quto;
    @BindView(R.id.holc)
    HOLCLayout holc;


    public CandleTitleLayout(Context context) {
        this(context, null);
    }

    public CandleTitleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CandleTitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the inflated views become children of this layout;
        // ButterKnife.bind must run before any use of tv_up_down, tv_quto or holc, which stay null
        // until then.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_candle_title, this, true);
        ButterKnife.bind(this, view);

        // isLand is read but never used.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CandleTitleLayout);
        // getDimension returns pixels; with the 0 default, or a non-positive value, the margin
        // branch below is skipped.
        float leftMargin = typedArray.getDimension(R.styleable.CandleTitleLayout_holcLeftMargin, 0);
        typedArray.getBoolean(R.styleable.CandleTitleLayout_isLand, false);
        boolean isAlignOpen = typedArray.getBoolean(R.styleable.CandleTitleLayout_alignOpen, false);
        if (leftMargin > 0) {
            // The cast to LinearLayout.LayoutParams only holds if holc's parent in the inflated
            // layout is a LinearLayout; otherwise it throws ClassCastException.
            LayoutParams layoutParams = (LayoutParams) holc.getLayoutParams();
            layoutParams.leftMargin = (int) leftMargin;
            holc.setLayoutParams(layoutParams);
            // Besides the outer layout margin, holc gets its own 5dp value through setLeftMargin.
            holc.setLeftMargin(DisplayUtil.dpTopx(5));
        }
        if (isAlignOpen) {
            // View widths are 0 until layout has run, so the width comparison is deferred by 500
            // ms rather than done in the constructor.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Only when tv_up_down is wider than tv_quto does this change holc. Example at
                    // density 3 (30dp = 90px): widths 200px and 160px give margin 90 - 40 = 50px;
                    // a 100px gap gives -10, so the 5dp fallback is used.
                    if (tv_up_down.getWidth() - tv_quto.getWidth() > 0) {
                        int margin = 0;
                        margin = DisplayUtil.dpTopx(30) - (tv_up_down.getWidth() - tv_quto.getWidth());
                        if (margin > 0) {
                            holc.setLeftMargin(margin);
                        } else {
                            holc.setLeftMargin(DisplayUtil.dpTopx(5));
                        }
                    }

                }
            }, 500);

        }

    }


    /**
     * The holc values are raw double-to-string, while the price uses the symbol's DecimalFormat.
     * Example: open 1.2000, close 1.2030 gives upDown 0.0030 and a percentage of 0.0030 / 1.2030 *
     * 100, about 0.249, measured against close rather than open.
     */
    public void setText(String symbol, KCandleObj candle) {
        holc.setText(symbol, candle.getHigh() + "", candle.getOpen() + "", candle.getLow() + "", candle.getClose() + "");
        DecimalFormat decimalFormat = TradeUtil.getDecimalFormat(symbol);
        tv_quto.setPriceText(decimalFormat.format(candle.getClose()));

        double upDown = candle.getClose() - candle.getOpen();
        double upDownPercent = upDown / candle.getClose() * 100;
        // Zero counts as up. The "+" is added by hand because only negative numbers already carry
        // their sign when formatted.
        if (upDown >= 0) {
            tv_up_down.setText("+" + NumUtil.format(upDown) + " " + "+" + NumUtil.format(upDownPercent) + "%");
            tv_up_down.setUpView();
        } else {
            tv_up_down.setText(NumUtil.format(upDown) + " " + NumUtil.format(upDownPercent) + "%");
            tv_up_down.setDownView();
        }
    }

    /**
     * Returns early with the views unchanged if the manager has no symbol or no quote under this
     * name.
     */
    public void initData(String symbolName, boolean isPeriod) {
        SymbolEntity symbolEntity = SymbolManager.getInstance().getCurrentSymbolHelper().getSymbol(symbolName);
        QuoteEntity quoteEntity = QuoteManager.getInstance().getCurrentQuoteHelper().getQuote(symbolName);
        if (symbolEntity == null || quoteEntity == null) return;

        DecimalFormat decimalFormat = TradeUtil.getDecimalFormat(symbolName);
        tv_quto.setPriceText(decimalFormat.format(quoteEntity.getBid()));


        // The change is the bid minus the symbol's open. The percentage divides by the symbol's
        // close and stays 0 when close is 0 or negative, which avoids dividing by zero.
        double upDown = quoteEntity.getBid() - symbolEntity.getOpen();
        double upDownPercent = 0;
        if (symbolEntity.getClose() > 0) {
            upDownPercent = upDown / symbolEntity.getClose() * 100;
        }

        if (upDown >= 0) {
            // Unlike setText, the absolute change here goes through the symbol's DecimalFormat, so
            // it shows the symbol's digit count.
            tv_up_down.setText("+" + decimalFormat.format(upDown) + " " + "+" + NumUtil.format(upDownPercent) + "%");
            tv_up_down.setUpView();
        } else {
            tv_up_down.setText(decimalFormat.format(upDown) + " " + NumUtil.format(upDownPercent) + "%");
            tv_up_down.setDownView();
        }

        // The bid is rounded through the DecimalFormat and parsed back before comparing, so the
        // stored high and low keep the symbol's precision. These setters change the SymbolEntity
        // object returned by the helper.
        if (symbolEntity.getHigh() < Double.parseDouble(decimalFormat.format((quoteEntity.getBid())))) {
            symbolEntity.setHigh(Double.parseDouble(decimalFormat.format(quoteEntity.getBid())));
        }
        if (symbolEntity.getLow() > Double.parseDouble(decimalFormat.format(quoteEntity.getBid()))) {
            symbolEntity.setLow(Double.parseDouble(decimalFormat.format(quoteEntity.getBid())));
        }
        // When isPeriod is true, only the price and change lines update and holc keeps whatever it
        // already shows.
        if (!isPeriod) {
            holc.setText(symbolName, symbolEntity.getHigh() + "", symbolEntity.getOpen() + "", symbolEntity.getLow() + "", decimalFormat.format(quoteEntity.getBid()));
        }
    }


    /**
     * Forwards the four preformatted strings unchanged.
     */
    public void setHolc(String mInstrument, String high, String open, String low, String close) {
        holc.setText(mInstrument, high, open, low, close);

    }

    /**
     * Same as setHolc but calls holc.setTextDefault and passes index through.
     */
    public void setHolcMove(String instrument, String high, String open, String low, String close, int index) {
        holc.setTextDefault(instrument, high, open, low, close, index);
    }
}
