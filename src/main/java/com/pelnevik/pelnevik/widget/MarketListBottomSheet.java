/*
 * Adds a collapsible panel of account capital figures: profit, balance, net value, free margin,
 * used margin and margin percent. init inflates the panel and adds it to this layout. Tapping the
 * header toggles the extra-data section and rotates the arrow; tapping deposit calls
 * GetJFDepositType.getType unless the tap is a repeat. computerMoney must be called to fill the
 * figures; it shows or hides the demo badge, then, for a logged-in user, subscribes to
 * ComputeCapitalHelper and writes the formatted values on the main thread.
 */
package com.pelnevik.pelnevik.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.model.mt4trade.entity.UserCapitalEntity;
import com.pelnevik.pelnevik.model.mt4trade.util.ComputeCapitalHelper;
import com.pelnevik.pelnevik.utils.GetJFDepositType;
import com.pelnevik.pelnevik.utils.NumUtil;
import com.pelnevik.pelnevik.utils.SysUtil;
import com.pelnevik.pelnevik.utils.sp.SPManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class MarketListBottomSheet extends LinearLayout {

    private ComputeCapitalHelper computeCapitalHelper;
    private LinearLayout ll_more_data, ll_all;
    private ImageView img_openmore;
    private ImageView iv_demo_tips;

    private TextView tv_profit, tv_account, tv_bondpercent, tv_netvalue, tv_canuse, tv_used_money, tv_deposit;

    private boolean isRealMode = true;


    public MarketListBottomSheet(Context context) {
        super(context);
        init();
    }

    public MarketListBottomSheet(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        isRealMode = SPManager.getIsReal();
        // attachToRoot is false, so the root is given only for layout parameters, and the view is
        // attached by addView at the end of init.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_bottom_market, (ViewGroup) this.getRootView(), false);
        ll_more_data = view.findViewById(R.id.ll_more_data);
        iv_demo_tips = view.findViewById(R.id.iv_demo_tips);
        img_openmore = view.findViewById(R.id.img_openmore);
        // Fields map to the ids given here, not to ids of the same name. For example, tv_profit
        // uses tv_have and tv_bondpercent uses tv_money.
        tv_profit = view.findViewById(R.id.tv_have);
        tv_account = view.findViewById(R.id.tv_account);
        tv_canuse = view.findViewById(R.id.tv_available_money);
        tv_netvalue = view.findViewById(R.id.tv_net_worth);
        tv_bondpercent = view.findViewById(R.id.tv_money);
        tv_used_money = view.findViewById(R.id.tv_used_money);
        tv_deposit = view.findViewById(R.id.tv_deposit);

        ll_all = view.findViewById(R.id.ll_all);
        ll_all.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current visibility of the extra section decides the direction. Opening turns
                // the arrow from 0 to 180 degrees; closing turns it back.
                if (MarketListBottomSheet.this.ll_more_data.getVisibility() == VISIBLE) {
                    MarketListBottomSheet.this.ll_more_data.setVisibility(GONE);
                    hideAnima();
                } else {
                    MarketListBottomSheet.this.ll_more_data.setVisibility(VISIBLE);
                    showAnima();
                }
            }
        });

        tv_deposit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when SysUtil.isDoubleClick() reports a repeated tap, so the
                // deposit flow is not started twice.
                if (SysUtil.isDoubleClick()) {
                    return;
                }
                GetJFDepositType.getType(getContext());
            }
        });

        addView(view);
    }

    private void showAnima() {
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(img_openmore, "rotation", 0f, 180.0f);
        ofFloat.start();
    }

    private void hideAnima() {
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(img_openmore, "rotation", 180.0f, 0f);
        ofFloat.start();
    }


    /**
     * The demo badge is visible only when isReal is false. A new helper is created on every call.
     * When the user is not logged in, the method returns before any request and the text views
     * keep their current values.
     */
    public void computerMoney(boolean isReal) {

        if (isReal) {
            iv_demo_tips.setVisibility(GONE);
        } else {
            iv_demo_tips.setVisibility(VISIBLE);
        }
        computeCapitalHelper = new ComputeCapitalHelper(isReal);
        if (!SPManager.getisLogin()) {
            return;
        }

        if (computeCapitalHelper != null) {
            // observeOn moves the result onto the main thread, because the TextViews may only be
            // changed there.
            computeCapitalHelper.computeUserCapitalInfo()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<UserCapitalEntity>() {
                        @Override
                        public void accept(UserCapitalEntity userCapitalEntity) {

                            tv_profit.setText(NumUtil.format(userCapitalEntity.getProfit()));
                            //可用资金
                            tv_canuse.setText(NumUtil.format(userCapitalEntity.getFreemargin()));
                            tv_account.setText(NumUtil.format(userCapitalEntity.getBalance()));
                            tv_netvalue.setText(NumUtil.format(userCapitalEntity.getNetvalue()));
                            //占用保证金
                            tv_used_money.setText(NumUtil.format(userCapitalEntity.getMargin()));
                            // A margin percent of exactly zero is shown as "--" rather than as a
                            // formatted percentage.
                            if (userCapitalEntity.getMarginPercent() == 0d) {
                                tv_bondpercent.setText("--");
                            } else {
                                tv_bondpercent.setText(NumUtil.formatPercent(userCapitalEntity.getMarginPercent()));
                            }
                        }
                    }, new Consumer<Throwable>() {
                        // The error consumer does nothing, so a failed computation leaves the
                        // previous figures on screen. Because an error handler is supplied, RxJava
                        // does not raise its missing-handler exception.
                        @Override
                        public void accept(Throwable throwable) {

                        }
                    });

        }
    }
}
