package com.pelnevik.pelnevik.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelnevik.pelnevik.R;

/**
 * Landscape chart header: a back button and the symbol name (tap to pick another symbol) in front
 * of the price, change and high/open/low/close values of CandleTitleLayout. Demo accounts get a
 * "模拟" tag beside the name.
 */
public class CandleTitleLandLayout extends CandleTitleLayout {
    private TextView tvTitle;
    private TextView tvDemo;
    private CandleTitleListener candleTitleListener;

    public CandleTitleLandLayout(Context context) {
        this(context, null);
    }

    public CandleTitleLandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // 10 dp in pixels. Also used, halved, for the arrow gap and the demo tag's left padding.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());

        ImageView ivBack = new ImageView(context);
        ivBack.setImageResource(R.drawable.icon_arrow_back);
        ivBack.setPadding(padding, padding, padding, padding);
        ivBack.setOnClickListener(v -> {
            // Taps are ignored until a listener is set.
            if (candleTitleListener != null) {
                candleTitleListener.onBack();
            }
        });
        // The super constructor runs first, so indexes 0, 1 and 2 put the back button, title and
        // demo tag ahead of CandleTitleLayout's own views.
        addView(ivBack, 0);

        tvTitle = new TextView(context);
        tvTitle.setTextSize(16);
        tvTitle.setTextColor(ContextCompat.getColor(context, R.color.text));
        Drawable down = ContextCompat.getDrawable(context, R.drawable.icon_down);
        // setCompoundDrawables draws nothing without bounds, so the intrinsic size is set here.
        down.setBounds(0, 0, down.getIntrinsicWidth(), down.getIntrinsicHeight());
        tvTitle.setCompoundDrawables(null, null, down, null);
        tvTitle.setCompoundDrawablePadding(padding / 2);
        tvTitle.setOnClickListener(v -> {
            if (candleTitleListener != null) {
                // Passes the title view so the picker can anchor to it.
                candleTitleListener.onSelect(v);
            }
        });
        addView(tvTitle, 1);

        tvDemo = new TextView(context);
        tvDemo.setText("模拟");
        tvDemo.setTextSize(10);
        tvDemo.setTextColor(ContextCompat.getColor(context, R.color.main_color));
        tvDemo.setPadding(padding / 2, 0, padding, 0);
        // Hidden until setDemoView; no method hides it again.
        tvDemo.setVisibility(View.GONE);
        addView(tvDemo, 2);
    }

    public interface CandleTitleListener {
        void onBack();

        void onSelect(View view);
    }

    public void setCandleTitleListener(CandleTitleListener candleTitleListener) {
        this.candleTitleListener = candleTitleListener;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Marks the header as showing a demo account.
     */
    public void setDemoView() {
        tvDemo.setVisibility(View.VISIBLE);
    }
}
