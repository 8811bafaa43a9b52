/*
 * Shows a centred dialog explaining one technical indicator, chosen entirely by the title string
 * passed in. The String constructor stores the title and context, then initView inflates the
 * layout, binds the view fields through ButterKnife, sizes the window and fills the texts. A chain
 * of contains/equals tests on the title picks the calculation text and the three range labels. An
 * exact MA5 to MA200 title then overwrites those with a formatted moving-average text. Views that
 * do not apply to a title are hidden with GONE rather than removed.
 */
package com.pelnevik.pelnevik.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelnevik.pelnevik.R;

public class ReferenceDialog extends Dialog {

    /**
     * Used for inflation and resource lookups; assigned only by the String constructor.
     */
    private Context context;
    /**
     * These fields are public and non-final so the ButterKnife binding can assign them after
     * inflation; they stay null until initView binds them.
     */
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_calculation_content)
    public TextView tv_calculation_content;
    @BindView(R.id.tv_calculation_title)
    public TextView tv_calculation_title;
    @BindView(R.id.tv_null_more_title)
    public TextView tv_null_more_title;
    @BindView(R.id.tv_bearish)
    public TextView tv_bearish;
    @BindView(R.id.tv_neutral)
    public TextView tv_neutral;
    @BindView(R.id.tv_see_more)
    public TextView tv_see_more;
    @BindView(R.id.line_neutral)
    public LinearLayout line_neutral;
    /**
     * Indicator title that drives every branch in initView; it must be non-null, since contains,
     * equals and the switch are all applied to it.
     */
    private String title;

    public ReferenceDialog(Context context, int themeResId) {
        super(context, R.style.Dialog_normal);
    }

    /**
     * Context and title have to be assigned before initView, which reads both.
     */
    public ReferenceDialog(Context context, String title) {
        super(context, R.style.Dialog_normal);
        this.title = title;
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.reference_dialog, null);
        setContentView(view);
        // Binding must follow inflation and come before any use of the tv_ and line_ fields below.
        ButterKnife.bind(this, view);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = window.getAttributes();
        Display defaultDisplay = window.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        // Width is 90% of the display width, truncated, so a 1080 px wide display gives 972 px;
        // height follows the content.
        attributes.width = (int) (point.x * 0.9);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        setCanceledOnTouchOutside(true);
        tv_title.setText(title);

        // This is a substring test, so titles such as MA5, MACD (12,26,9) and OsMA all hide the
        // calculation title.
        if (title.contains("MA")) {
            tv_calculation_title.setVisibility(View.GONE);
        }

        // An exact match on the localized index name hides the calculation title, the extra title
        // and the whole neutral row, leaving only the bearish and see-more labels.
        if (title.equals(context.getString(R.string.jf_bbi_index))) {
            tv_calculation_title.setVisibility(View.GONE);
            tv_null_more_title.setVisibility(View.GONE);
            tv_neutral.setVisibility(View.GONE);
            line_neutral.setVisibility(View.GONE);
        }

        // Branches are tested top to bottom and the first match wins, so order decides the result
        // for a title that satisfies several tests; a title matching none keeps the texts from the
        // layout.
        if (title.contains("%R")) {
            tv_calculation_content.setText(context.getString(R.string.wind_vane_dialog_r));
            tv_bearish.setText("<-55");
            tv_neutral.setText("-55 ~ -45");
            tv_see_more.setText(">-45");
        } else if (title.equals("RSI (14)")) {
            tv_calculation_content.setText(context.getString(R.string.wind_vane_dialog_rsi));
            tv_bearish.setText("0 ~ 45");
            tv_neutral.setText("45 ~ 55");
            tv_see_more.setText("55 ~ 100");
        } else if (title.equals("RSI (21)")) {
            tv_calculation_content.setText(context.getString(R.string.wind_vane_dialog_rsi21));
            tv_bearish.setText("0 ~ 45");
            tv_neutral.setText("45 ~ 55");
            tv_see_more.setText("55 ~ 100");
        } else if (title.equals("Stoch (9,3,3)")) {
            tv_calculation_content.setText(context.getString(R.string.wind_vane_dialog_stoch));
            tv_bearish.setText("K<D");
            tv_neutral.setText("K=D");
            tv_see_more.setText("K>D");
        } else if (title.equals("Stoch (5,3,3)")) {
            tv_calculation_content.setText(context.getString(R.string.wind_vane_dialog_stoch2));
            tv_bearish.setText("K<D");
            tv_neutral.setText("K=D");
            tv_see_more.setText("K>D");
        } else if (title.contains("RVI")) {
            tv_calculation_content.setText(context.getString(R.string.wind_vane_dialog_rvi));
            tv_bearish.setText("<0");
            tv_neutral.setText("=0");
            tv_see_more.setText(">0");
        } else if (title.contains("Force")) {
            tv_calculation_content.setText(context.getString(R.string.wind_vane_dialog_force));
            tv_bearish.setText("<0");
            tv_neutral.setText("=0");
            tv_see_more.setText(">0");
        } else if (title.contains("OsMA")) {
            tv_calculation_content.setText(context.getString(R.string.wind_vane_dialog_osma));
            tv_bearish.setText("<-0.3");
            tv_neutral.setText("-0.3 ~ 0.3");
            tv_see_more.setText(">0.3");
        } else if (title.equals("MACD (12,26,9)")) {
            tv_calculation_content.setText(context.getString(R.string.wind_vane_dialog_macd));
            tv_bearish.setText("<0");
            tv_neutral.setText("=0");
            tv_see_more.setText(">0");
        } else if (title.equals("MACD (24,52,18)")) {
            tv_calculation_content.setText(context.getString(R.string.wind_vane_dialog_macd2));
            tv_bearish.setText("<0");
            tv_neutral.setText("=0");
            tv_see_more.setText(">0");
        } else if (title.contains("CCI")) {
            tv_calculation_content.setText(context.getString(R.string.wind_vane_dialog_cci));
            tv_bearish.setText("<-100");
            tv_neutral.setText("-100 ~ 100");
            tv_see_more.setText(">100");
        } else if (title.contains("DeM")) {
            // DeM labels run the other way from the rest: the high range goes under bearish and
            // the low range under see-more.
            tv_calculation_content.setText(context.getString(R.string.wind_vane_dialog_dem));
            tv_bearish.setText(">0.7");
            tv_neutral.setText("0.3 ~ 0.7");
            tv_see_more.setText("<0.3");
        } else if (title.contains("ADX")) {
            tv_calculation_content.setText(context.getString(R.string.wind_vane_dialog_adx));
            tv_bearish.setText("ADX<20+DI<-DI");
            tv_neutral.setText("ADX<20");
            tv_see_more.setText("ADX>20+DI>-DI");
        } else if (title.contains(context.getString(R.string.jf_bbi_index))) {
            tv_calculation_content.setText(context.getString(R.string.wind_vane_dialog_xins));
            tv_bearish.setText(">74.8");
            tv_see_more.setText("<35.2");
        }

        // Only the six exact MA titles give a non-empty s; for MA20 the resource is formatted with
        // "20" substituted, and any other title leaves s empty and skips the override below.
        String s = "";
        switch (title) {
            case "MA5":
                s = String.format(context.getString(R.string.wind_vane_dialog_ma), "5");
                break;
            case "MA10":
                s = String.format(context.getString(R.string.wind_vane_dialog_ma), "10");
                break;
            case "MA20":
                s = String.format(context.getString(R.string.wind_vane_dialog_ma), "20");
                break;
            case "MA50":
                s = String.format(context.getString(R.string.wind_vane_dialog_ma), "50");
                break;
            case "MA100":
                s = String.format(context.getString(R.string.wind_vane_dialog_ma), "100");
                break;
            case "MA200":
                s = String.format(context.getString(R.string.wind_vane_dialog_ma), "200");
                break;
        }
        // Runs after the chain, so for an MA title it replaces whatever the chain set; the three
        // labels say today's value is lower than, equal to or higher than yesterday's.
        if (!TextUtils.isEmpty(s)) {
            tv_calculation_content.setText(s);
            tv_bearish.setText("今日数值低于昨日");
            tv_neutral.setText("今日数值等于昨日");
            tv_see_more.setText("今日数值高于昨日");
        }

    }

}
